/*
 * Turns source x/y points into geographic point features. projectCoordinate runs the transformer
 * and rejects results outside latitude -90..90 or longitude -180..180. addFeature wraps one
 * projected point as a PointFeature and appends it to featureSink.points, and projectCoordinates
 * projects a slice of two arrays into a flat lat/lon array. Callers set sourceName, description
 * and attributes before adding features; each new feature takes the current description and a copy
 * of the current attribute entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;

public final class CoordinateFeatureBuilder {

    public final DxfDocument featureSink;
    public final String layerId;
    public final DbfReader dbf;
    public final ProjectionFunction transformer;
    public final int zoneNumber;
    public String sourceName = "";
    public String description = "";
    public String featureName = "";
    public LinkedHashMap attributes = new LinkedHashMap();

    public CoordinateFeatureBuilder(DxfDocument featureSink, String layerId, DbfReader dbf, ProjectionFunction transformer, int zoneNumber) {
        this.featureSink = featureSink;
        this.layerId = layerId;
        this.dbf = dbf;
        this.transformer = transformer;
        this.zoneNumber = zoneNumber;
    }

    public final void addFeature(double x, double y, double z, String name) throws Exception {
        // Points with a NaN x or y are skipped without any error.
        if (Double.isNaN(x) || Double.isNaN(y)) {
            return;
        }
        double[] coords = projectCoordinate(x, y);
        double lat = coords[0];
        double lon = coords[1];

        PointFeature feature = new PointFeature();
        feature.name = name;
        feature.latitude = lat;
        feature.longitude = lon;
        // Elevations below -1E38 are treated as missing and stored as NaN, the same as a NaN z.
        feature.elevation = (Double.isNaN(z) || z < -1E38) ? Double.NaN : z;
        feature.description = this.description;

        // A positive zoneNumber selects the zone-based formatter, which gets the latitude band of
        // the projected latitude and the raw source x and y; otherwise the projected lat and lon
        // are used.
        if (this.zoneNumber > 0) {
            DxfParser.formatUtmString(this.zoneNumber, DxfParser.utmLatitudeBand(lat), x, y);
        } else {
            DxfParser.appendUtmCoordinate(lat, lon);
        }

        feature.layer = this.layerId;
        feature.color = ColorParser.asText((String) this.attributes.get("COLOR"));
        feature.attributes.putAll(this.attributes);

        ((ArrayList) this.featureSink.points).add(feature);
    }

    public final double[] projectCoordinate(double x, double y) throws Exception {
        double[] coords = this.transformer.project(x, y);
        double lat = coords[0];
        double lon = coords[1];

        // The explicit NaN tests are needed because every comparison with NaN is false, so the
        // range checks alone would let NaN through. For example, latitude 95.0 throws, and the
        // message names sourceName and the raw source X and Y.
        if (Double.isNaN(lat) || Double.isInfinite(lat) || Double.isNaN(lon) || Double.isInfinite(lon)
                || lat < -90.0 || lat > 90.0 || lon < -180.0 || lon > 180.0) {
            Locale locale = Locale.US;
            throw new Exception("Coordinate out of range in \"" + this.sourceName + "\": "
                    + "latitude=" + lat + ", longitude=" + lon
                    + " (valid: latitude -90..90, longitude -180..180)."
                    + " Source X=" + x + ", Y=" + y
                    + ". Check Options.epsgCode, utmZone, southernHemisphere or the .prj file.");
        }
        return coords;
    }

    public final double[] projectCoordinates(double[] xs, double[] ys, int start, int end) throws Exception {
        // There are two slots for each index in [start, end). With start 2 and end 5 the buffer
        // has 6 slots, and if index 3 has a NaN x the result is trimmed to 4 values. A single
        // projection failure aborts the whole batch.
        int length = (end - start) * 2;
        double[] result = new double[length];
        int index = 0;

        for (int i = start; i < end; i++) {
            if (!Double.isNaN(xs[i]) && !Double.isNaN(ys[i])) {
                double[] coords = this.projectCoordinate(xs[i], ys[i]);
                result[index++] = coords[0];
                result[index++] = coords[1];
            }
        }

        if (index == result.length) {
            return result;
        }
        return Arrays.copyOf(result, index);
    }
}
