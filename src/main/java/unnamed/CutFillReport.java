package unnamed;

/**
 * The outcome of a cut and fill job against a comparison surface (CutFillTask), handed to the
 * TIN screen on its UI thread. status is 0 when report holds the finished report, 1 when the job
 * stopped without one (cancelled, or no surface read), and 2 when it failed with error.
 */
public final class CutFillReport {
    public int status;
    public String error;
    public String report;
}
