package info.evdeza.utmgeomap;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.registry.EPSGRegistry;

/** The description and the WKT of an EPSG code, from the CTS registry, for ListCRSActivity. */
class WktUtils {

    static String crsDescription(String code) {
        try {
            return crs(code).toString();
        } catch (Exception e) {
            return "Unknown CRS: " + e.getMessage();
        }
    }

    /** The WKT of the code, or empty when the registry does not know it. */
    static String wktFor(String code) {
        try {
            return crs(code).toWKT();
        } catch (Exception e) {
            return "";
        }
    }

    private static CoordinateReferenceSystem crs(String code) throws Exception {
        CRSFactory factory = new CRSFactory();
        factory.getRegistryManager().addRegistry(new EPSGRegistry());
        return factory.getCRS(code);
    }
}
