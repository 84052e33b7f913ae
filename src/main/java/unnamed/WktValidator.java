package unnamed;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;

/**
 * Checks a custom CRS typed as WKT (the text of a .prj file) before it becomes the active CRS.
 */
public final class WktValidator {

    private WktValidator() {
    }

    /** True when CTS can build a coordinate reference system from the WKT. */
    public static boolean isValidWkt(String wkt) {
        try {
            CoordinateReferenceSystem crs = new CRSFactory().createFromPrj(wkt);
            return crs != null;
        } catch (Exception e) {
            return false;
        }
    }
}
