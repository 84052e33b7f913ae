/*
 * The constructor resolves the source code once into a single CTS operation toward EPSG:4326,
 * sharing one registry-backed factory across instances through DxfParser.crsFactory. project then
 * only applies that operation, swapping the axis order and turning a failed transform into NaN.
 */
package unnamed;

import java.util.Set;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.crs.GeodeticCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;
import org.cts.registry.EPSGRegistry;

/**
 * Takes x, y of a coordinate reference system given by its code (for example "EPSG:32748") to
 * latitude/longitude (WGS 84), with CTS.
 */
public final class CrsProjection implements ProjectionFunction {
    public final CoordinateOperation operation;

    public CrsProjection(String crsDefinition) throws Exception {
        CRSFactory factory;
        // Locking on DxfParser.class means concurrent constructions build and store the factory
        // only once.
        synchronized (DxfParser.class) {
            factory = DxfParser.crsFactory;
            if (factory == null) {
                factory = new CRSFactory();
                factory.getRegistryManager().addRegistry(new EPSGRegistry());
                DxfParser.crsFactory = factory;
            }
        }
        String code = crsDefinition.trim();
        // Bare digits get the prefix: "32748" becomes "EPSG:32748", while "EPSG:32748" passes
        // unchanged.
        if (code.matches("\\d+")) {
            code = "EPSG:" + code;
        }
        CoordinateReferenceSystem source = factory.getCRS(code);
        CoordinateReferenceSystem target = factory.getCRS("EPSG:4326");
        // Only the source is checked; a non-geodetic code throws before any operation is looked
        // up.
        if (!(source instanceof GeodeticCRS)) {
            throw new Exception("Unsupported coordinate reference system " + crsDefinition);
        }
        Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) source, (GeodeticCRS) target);
        if (operations == null || operations.isEmpty()) {
            throw new Exception("No coordinate operation from " + crsDefinition + " to EPSG:4326");
        }
        // The first operation the set's iterator yields is kept for every later call.
        operation = operations.iterator().next();
    }

    @Override
    public double[] project(double x, double y) {
        try {
            // CTS gives longitude, latitude for EPSG:4326.
            double[] lonLat = operation.transform(new double[]{x, y});
            // A result of {106.8, -6.2} is returned as {-6.2, 106.8}, latitude first.
            return new double[]{lonLat[1], lonLat[0]};
        } catch (Exception e) {
            // DxfParser.projectCoordinates reports a point that cannot be taken over.
            return new double[]{Double.NaN, Double.NaN};
        }
    }
}
