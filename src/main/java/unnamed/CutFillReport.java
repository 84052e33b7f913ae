package unnamed;

/**
 * The outcome of a cut and fill against a comparison surface (CutFillTask), handed to the TIN
 * screen's UI thread: status 0 done (report holds the text), 1 cancelled, 2 failed (error says why).
 */
public final class CutFillReport {
    public int status;
    public String error;
    public String report;
}
