package unnamed;

/**
 * The outcome of a TIN export task (ExportGridTask, PointExportTask): status 0 finished, 1
 * cancelled, 2 failed (with message), and the points made with their elevations when the task
 * collects them.
 */
public final class ExportResult {
    public int status = 2;
    public String message;
    public Object points;
    public Object elevations;
}
