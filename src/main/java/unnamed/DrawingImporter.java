package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.WKTReader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import info.evdeza.utmgeomap.R;

/** Import of a drawing file into the app's tables, for the map screens' import dialogs. */
public final class DrawingImporter {
    /**
     * Reads the DXF file or shapefile uri in the coordinate type chosen in the import dialog (mode 0
     * longitude/latitude, 1 UTM metres of zone, north hemisphere when north is set, 2 the
     * coordinate reference system crsCode, for example "EPSG:32748") and saves its points to
     * coordinate_table and its lines and polygons to route_3d_feature, in the active project.
     * A shapefile (uri its .shp, or a zip of one) is read with its companions dbfUri and prjUri,
     * either of which may be null.
     * True when something was saved; a file that cannot be read throws with the reason.
     */
    public static boolean importDocument(Context context, Uri uri, Uri dbfUri, Uri prjUri, byte mode, int zone, boolean north, String crsCode) throws Exception {
        DxfOptions options = new DxfOptions();
        switch (mode) {
            case 1:
                options.coordinateMode = 1;
                options.utmZone = zone;
                options.southernHemisphere = !north;
                break;
            case 2:
                options.crsDefinition = crsCode;
                break;
            default:
                options.coordinateMode = 2;
                break;
        }
        DxfDocument document = isShapefile(context, uri) ? GeoFileUtils.loadShapefile(context, uri, dbfUri, prjUri, options)
                : DxfParser.readDxfFile(context, uri, options);
        SurveyDatabaseHelper pointDb = new SurveyDatabaseHelper(context, (byte) 1);
        SurveyDatabaseHelper featureDb = new SurveyDatabaseHelper(context, (byte) 0);
        WKTReader reader = new WKTReader();
        int saved = 0;
        for (Object o : document.points) {
            PointFeature point = (PointFeature) o;
            double lat = point.latitude;
            double lng = point.longitude;
            String utm = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(lat, lng) : CoordinateFormatter.toUtm(lat, lng);
            String elevation = Double.isNaN(point.elevation) ? null : String.valueOf(point.elevation);
            if (pointDb.insertCoordinateDefault(lat + "," + lng, CoordinateFormatter.toDms(lat, lng), utm, CoordinateFormatter.toMgrs(lat, lng),
                    elevation, null, CoordinateFormatter.convertToCrs(lat, lng), null, point.name, null)) {
                saved++;
            }
        }
        for (Object o : document.lines) {
            LineFeature line = (LineFeature) o;
            Geometry geometry = reader.read(line.wkt);
            String argb = argbText(line.color);
            String result = context.getString(R.string.length) + ": " + CoordinateFormatter.formatLength(SphericalUtil.computeLength(toLatLngs(geometry.getCoordinates())));
            if (featureDb.insertRoute3dSimple("LINESTRING", geometry.toText(), result, line.description, argb, null, line.name,
                    String.valueOf(AppSettings3.drawingLineWidth), AppSettings3.drawingLineStyle, argb)) {
                saved++;
            }
        }
        for (Object o : document.polygons) {
            PolygonFeature feature = (PolygonFeature) o;
            Polygon polygon = (Polygon) reader.read(feature.wkt);
            List<LatLng> shell = toLatLngs(polygon.getExteriorRing().getCoordinates());
            double area = SphericalUtil.computeArea(shell);
            for (int h = 0; h < polygon.getNumInteriorRing(); h++) {
                area -= SphericalUtil.computeArea(toLatLngs(polygon.getInteriorRingN(h).getCoordinates()));
            }
            String result = context.getString(R.string.area) + ": " + CoordinateFormatter.formatArea(area) + ", " + context.getString(R.string.length) + ": "
                    + CoordinateFormatter.formatLength(SphericalUtil.computeLength(shell));
            if (featureDb.insertRoute3dSimple("POLYGON", polygon.toText(), result, feature.description,
                    argbText(feature.fillColor != null ? feature.fillColor : feature.styleColor), null, feature.name,
                    String.valueOf(AppSettings3.drawingPolygonStrokeWidth), AppSettings3.drawingPolygonStrokeStyle, argbText(feature.strokeColor))) {
                saved++;
            }
        }
        return saved > 0;
    }

    /** True when uri holds a shapefile's .shp (file code 9994) or a zip (a shapefile zip) rather than a DXF drawing. */
    private static boolean isShapefile(Context context, Uri uri) throws Exception {
        byte[] head = new byte[4];
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null || in.read(head) < 4) {
                return false;
            }
        }
        return GeoFileUtils.readBigEndianInt(head, 0) == 9994 || (head[0] == 'P' && head[1] == 'K');
    }

    /** Positions of coordinates whose x is the latitude and y the longitude. */
    private static List<LatLng> toLatLngs(Coordinate[] coordinates) {
        ArrayList<LatLng> points = new ArrayList<>();
        for (Coordinate c : coordinates) {
            points.add(new LatLng(c.x, c.y));
        }
        return points;
    }

    /** "#AARRGGBB" as the "alpha,red,green,blue" text of the ARGB and STROKE columns; null stays null. */
    private static String argbText(String color) {
        if (color == null) {
            return null;
        }
        int value = Color.parseColor(color);
        return Color.alpha(value) + "," + Color.red(value) + "," + Color.green(value) + "," + Color.blue(value);
    }
}
