package unnamed;

/**
 * The surface a TIN is compared with in a cut and fill computation: an elevation at each
 * point (NaN where it has no data), a name for the report, and a sampling length in metres.
 */
public interface ComparisonSurface {
    /** The elevation at the point (x latitude, y longitude, as everywhere in the app), or NaN. */
    double elevationAt(double latitude, double longitude);

    /** The length in metres below which the surface holds no finer detail (the sampling step). */
    double getSpacing();

    /** What the surface is, for the report. */
    String getName();
}
