package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

import org.cts.CRSFactory;
import org.cts.crs.GeodeticCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;
import org.cts.registry.EPSGRegistry;
import org.cts.registry.RegistryManager;

/**
 * The export runs in the static exportShapes, so it needs no instance of this abstract class.
 */
public abstract class CoordinateExporter implements ExportListener, ExportHandler, ExportComponent
{
    public static int DEFAULT_MODE;
    public static ExportFormatRegistry FORMAT_WKT;
    public static ColorCodec FORMAT_KML;
    public static ExportTypeRegistry FORMAT_GEOJSON;

    /**
     * Exports the stored points and route features that lie inside or outside one route's shape to
     * the document at url, and returns false only if building or writing the output throws.
     * displayCRS 0 writes decimal degrees, 1 writes UTM easting and northing, and any other value
     * projects into the CRS from AppSettings3, either PRJ text or a CRS code. inside true keeps
     * objects the route shape contains, false keeps the rest. Any failure on a single row, point
     * or vertex is swallowed, so a partly filled export still returns true.
     */
    public static boolean exportShapes(Uri url, Context context, int displayCRS, String routeID, boolean inside )
    {
        CRSFactory CRSFactory = new CRSFactory();
        RegistryManager registryManager = CRSFactory.getRegistryManager();
        // The EPSG registry must be added before any getCRS("EPSG:...") call can resolve a code.
        // This same factory serves every lookup below.
        registryManager.addRegistry(new EPSGRegistry());

        url.toString();
        // Every point and polyline goes into this request's renderer. Nothing is written to url
        // until all three queries have been processed.
        FeatureGroupRequest Type_WKT = new FeatureGroupRequest((byte) 2);
        GeometryRenderer render_WKT = (GeometryRenderer) Type_WKT.renderer;

        boolean success = true;

        WktReader wktReader = new WktReader((byte) 9);

        SurveyDatabaseHelper databaseHelper = new SurveyDatabaseHelper(context, (byte) 0);
        // Column 2 of each returned row holds the route geometry as WKT text.
        Cursor routeCoordinateCursor = databaseHelper.queryRoute3dById(routeID);
        int rowCount = routeCoordinateCursor.getCount();
        Geometry routeShapeWkt = null;
        if (rowCount != 0)
        {

            while (routeCoordinateCursor.moveToNext())
            {

                String shapeWkt = routeCoordinateCursor.getString(2);

                try
                {
                    // Each successful parse overwrites the last, so the final parsable row wins. A
                    // row that fails to parse leaves the previous shape in place, and if no row
                    // parses the shape stays null.
                    routeShapeWkt = wktReader.read(shapeWkt);
                }
                catch (Exception e1)
                {
                }
            }
        }

        // Wraps each GeoPoint in a PointGeometry so the route shape can test whether it contains
        // the point.
        MapProjection projectionHelper = new MapProjection();
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(context, (byte) 1);
        Cursor coordinateCursor = db.queryCoordinates();
        int pointRowCount = coordinateCursor.getCount();
        if (pointRowCount != 0)
        {
            while (coordinateCursor.moveToNext())
            {
                String name = coordinateCursor.getString(0);
                String gpsCoordinateString = coordinateCursor.getString(1);
                String pointRadiusString = coordinateCursor.getString(7);
                double pointRadius = 0D;
                if (pointRadiusString != null)
                {
                    try
                    {
                        String[] pointRadiusStringArr = pointRadiusString.split(" ");
                        // Only the first space-separated token is read, so "12.5 m" gives 12.5. A
                        // blank or non-numeric value leaves the radius at 0.
                        pointRadius = Double.parseDouble(pointRadiusStringArr[0]);
                    }
                    catch (Exception e)
                    {
                    }

                }

                String pointColorString = coordinateCursor.getString(16);
                int pointColor = Color.RED;
                // The literal string "null" is treated like a missing value. The color is read as
                // a signed decimal ARGB int, so Color.RED is stored as "-65536". A hex form such
                // as "#FF0000" fails parseInt and falls back to red.
                if (pointColorString != null && !pointColorString.isEmpty() && !pointColorString.equals("null"))
                {
                    try
                    {
                        pointColor = Integer.parseInt(pointColorString);
                    }
                    catch (Exception e)
                    {
                        pointColor  = Color.RED;
                    }
                }

                Paint markerColor = new Paint();
                markerColor.setColor(pointColor);

                if (gpsCoordinateString != null)
                {
                    String gpsCoordinateStringArr[] = {null, null};
                    double lon = 0D;
                    double lat = 0D;
                    try
                    {
                        // On a non-null string split always returns an array, even "" gives one
                        // element. A short array is handled by the index check in the next try.
                        gpsCoordinateStringArr = gpsCoordinateString.split(",");
                    }
                    catch (Exception e)
                    {
                        continue;
                    }
                    try
                    {
                        // Coordinates are stored as "lon,lat", so "13.4,52.5" gives lon 13.4 and
                        // lat 52.5. Parts past the second are ignored. A missing second part
                        // throws, and the outer catch skips the point.
                        lon = Double.parseDouble(gpsCoordinateStringArr[0]);
                        lat = Double.parseDouble(gpsCoordinateStringArr[1]);
                        GeoPoint gpsPoint = new GeoPoint(lon, lat);
                        boolean containment = false;
                        PointGeometry gpsShape = projectionHelper.createPoint(gpsPoint);
                        // Without a parsed route shape no point can be classed, so every point is
                        // skipped, whatever inside is set to.
                        if(routeShapeWkt == null){
                            // This continue and the ones below move to the next coordinate row, so
                            // nothing is added for this point.
                            continue;
                        }
                        try
                        {
                            // A point whose containment test throws is skipped in both modes.
                            containment = routeShapeWkt.contains(gpsShape);
                        }
                        catch (Exception e)
                        {
                            continue;
                        }

                        // With inside true, only contained points are written. With inside false,
                        // only the others are, in the else branch.
                        if(containment == true)
                        {
                            if(inside == true){
                                if(displayCRS == 0){
                                    //DECIMAL DEGREE
                                    try
                                    {
                                        // In degree mode the first slot gets latitude. In UTM and
                                        // projected modes it gets easting, so the axis order in
                                        // the output depends on displayCRS.
                                        render_WKT.addPoint(lat, lon, pointRadius, markerColor);
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }
                                else if(displayCRS == 1)
                                {
                                    //UTM
                                    try
                                    {
                                        String[] utmCoordinateStringArr = CoordinateFormatter.toUtm(lon, lat).split(" ");
                                        // Tokens 2 and 3 of the space-separated UTM string are
                                        // read as easting and northing. Every character except
                                        // digits and '.' is removed first, a minus sign included.
                                        // For example, "4649776.22mN" becomes 4649776.22.
                                        String utmNorthingStr = utmCoordinateStringArr[3].replaceAll("[^\\d.]", "");
                                        utmCoordinateStringArr[2] = utmCoordinateStringArr[2].replaceAll("[^\\d.]", "");
                                        double utmEasting = Double.parseDouble(utmCoordinateStringArr[2]);
                                        double utmNorthing = Double.parseDouble(utmNorthingStr);
                                        render_WKT.addPoint(utmEasting, utmNorthing, pointRadius, markerColor);
                                    }
                                    catch (Exception e)
                                    {
                                    }

                                }
                                else
                                {
                                    try
                                    {
                                        // Latitude goes first, the same order degree mode writes.
                                        // Every branch below keeps this {y, x} order.
                                        double coordinates[] =
                                            {
                                                lat,
                                                lon
                                            };
                                        Set<CoordinateOperation> coordinateOperations;

                                        if(AppSettings3.useCustomPrj)
                                        {
                                            // useCustomPrj selects the PRJ text over activeCrsCode. If
                                            // either lookup returns a CRS that is not a
                                            // GeodeticCRS, the cast throws ClassCastException and
                                            // the catch below drops the point.
                                            coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.createFromPrj(AppSettings3.customPrjText));
                                        }
                                        else
                                        {
                                            coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.getCRS(AppSettings3.activeCrsCode));
                                        }

                                        // The output stays "NaN NaN" when no operation is found or
                                        // the transform returns an empty array. Double.parseDouble
                                        // accepts "NaN", so the point is still added, with NaN
                                        // coordinates, instead of being skipped.
                                        String output = "NaN NaN";
                                        if (coordinateOperations.isEmpty() == false)
                                        {
                                            Iterator<CoordinateOperation> coordinateOperationIterator = coordinateOperations.iterator();
                                            if (coordinateOperationIterator.hasNext())
                                            {
                                                // Only the first operation the Set yields is used,
                                                // and which one comes first depends on the Set
                                                // implementation returned.
                                                double[] transformedCoordinates = coordinateOperationIterator.next().transform(coordinates);

                                                // The loop body doesn't use i, so any length of one
                                                // or more writes the same string. An empty array
                                                // keeps "NaN NaN". An array of length one throws at
                                                // index 1, and the catch drops the point.
                                                for (int i = 0; i < transformedCoordinates.length; ++i)
                                                {
                                                    if(AppSettings3.useCustomPrj)
                                                    {
                                                        // The transformed values go through the formatter
                                                        // and are parsed back at the split below. Each
                                                        // formatted value must be one token with no space
                                                        // that Double.parseDouble accepts, otherwise the
                                                        // point is dropped. The exported precision is
                                                        // whatever the formatter keeps.
                                                        output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                    }
                                                    else if(AppSettings3.activeCrsCode.equals("EPSG:4326"))
                                                    {
                                                        output = CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[1]);
                                                    }
                                                    else
                                                    {
                                                        output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                    }
                                                }
                                            }
                                        }

                                        String[] transformedCoordinatesStrArr = output.split(" ");
                                        double eastingUTM = Double.parseDouble(transformedCoordinatesStrArr[0]);
                                        double northingUTM = Double.parseDouble(transformedCoordinatesStrArr[1]);
                                        render_WKT.addPoint(eastingUTM, northingUTM, pointRadius, markerColor);
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Same three output modes as the contained branch above, applied to
                            // points the route shape does not contain.
                            if (inside == false)
                            {

                                if(displayCRS == 0){
                                    //DECIMAL DEGREE
                                    try
                                    {
                                        render_WKT.addPoint(lat, lon, pointRadius, markerColor);
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }
                                else if(displayCRS == 1)
                                {
                                    //UTM
                                    try
                                    {
                                        String[] utmCoordinateStringArr = CoordinateFormatter.toUtm(lon, lat).split(" ");
                                        String utmNorthingStr = utmCoordinateStringArr[3].replaceAll("[^\\d.]", "");
                                        utmCoordinateStringArr[2] = utmCoordinateStringArr[2].replaceAll("[^\\d.]", "");
                                        double utmEasting = Double.parseDouble(utmCoordinateStringArr[2]);
                                        double utmNorthing = Double.parseDouble(utmNorthingStr);
                                        render_WKT.addPoint(utmEasting, utmNorthing, pointRadius, markerColor);
                                    }
                                    catch (Exception e)
                                    {
                                    }

                                }
                                else
                                {
                                    try
                                    {
                                        double coordinates[] =
                                            {
                                                lat,
                                                lon
                                            };
                                        Set<CoordinateOperation> coordinateOperations;

                                        if(AppSettings3.useCustomPrj)
                                        {
                                            coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.createFromPrj(AppSettings3.customPrjText));
                                        }
                                        else
                                        {
                                            coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.getCRS(AppSettings3.activeCrsCode));
                                        }

                                        String output = "NaN NaN";
                                        if (coordinateOperations.isEmpty() == false)
                                        {
                                            Iterator<CoordinateOperation> coordinateOperationIterator = coordinateOperations.iterator();
                                            if (coordinateOperationIterator.hasNext())
                                            {
                                                double[] transformedCoordinates = coordinateOperationIterator.next().transform(coordinates);

                                                for (int i = 0; i < transformedCoordinates.length; ++i)
                                                {
                                                    if(AppSettings3.useCustomPrj)
                                                    {
                                                        output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                    }
                                                    else if(AppSettings3.activeCrsCode.equals("EPSG:4326"))
                                                    {
                                                        output = CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[1]);
                                                    }
                                                    else
                                                    {
                                                        output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                    }
                                                }
                                            }
                                        }

                                        String[] transformedCoordinatesStrArr = output.split(" ");
                                        double eastingUTM = Double.parseDouble(transformedCoordinatesStrArr[0]);
                                        double northingUTM = Double.parseDouble(transformedCoordinatesStrArr[1]);
                                        render_WKT.addPoint(eastingUTM, northingUTM, pointRadius, markerColor);
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }
                            }
                        }

                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }


        // Features are read through the same helper as the route query. Column 0 is the ID
        // compared with routeID, column 2 is WKT, and column 5 is the color.
        Cursor geoFeatureCursor = databaseHelper.queryRoute3dFeatures();
        int rowCount2 = geoFeatureCursor.getCount();
        if (rowCount2 != 0)
        {
            while (geoFeatureCursor.moveToNext())
            {
                String routeOrFeatureID = geoFeatureCursor.getString(0);
                String featureName = geoFeatureCursor.getString(1);
                String gpsCoordinateString = geoFeatureCursor.getString(2);
                int shapeAlpha= 128;
                int shapeRed = 255;
                int shapeGreen = 0;
                int shapeBlue = 0;
                int shapeColor;
                // stored as "alpha,red,green,blue"
                String shapeColorStr = geoFeatureCursor.getString(5);
                if (shapeColorStr != null)
                {
                    try
                    {
                        // Fewer than four parts, or any part that isn't an integer, resets all
                        // four channels to the default. For example, "255,0,0" gives the default
                        // color.
                        String colorArr[] = shapeColorStr.split(",");
                        shapeAlpha = Integer.parseInt(colorArr[0]);
                        shapeRed = Integer.parseInt(colorArr[1]);
                        shapeGreen = Integer.parseInt(colorArr[2]);
                        shapeBlue = Integer.parseInt(colorArr[3]);
                    }
                    catch (Exception e)
                    {
                        shapeAlpha = 128;
                        shapeRed = 255;
                        shapeGreen = 0;
                        shapeBlue = 0;
                    }
                }
                // Each component is expected in 0..255, and nothing here clamps them. The default
                // 128,255,0,0 is red at about half opacity, since 128/255 is about 0.5.
                shapeColor = Color.argb(shapeAlpha, shapeRed, shapeGreen, shapeBlue);

                Paint drawer = new Paint();
                drawer.setColor(shapeColor);


                boolean containment = false;
                Geometry gpsShape1 = null;

                try
                {
                    // A row whose geometry fails to parse is skipped before any containment test.
                    gpsShape1 = wktReader.read(gpsCoordinateString);
                    // A feature whose ID equals routeID is the route itself, and Objects.equals
                    // also counts two nulls as equal. Setting containment up front skips the whole
                    // block below, so that row is never exported in either mode. With no route
                    // shape at all, every feature is skipped as well.
                    containment = Objects.equals(routeID, routeOrFeatureID);
                }
                catch (Exception e)
                {
                    continue;
                }
                if(containment == false && routeShapeWkt!=null)
                {
                    try {
                        containment = routeShapeWkt.contains(gpsShape1);
                    }
                    catch (Exception e)
                    {
                        continue;
                    }
                    // Same inside/outside selection as for points. The first branch writes
                    // contained features when inside is true, and the else branch writes the
                    // others when inside is false.
                    if(containment == true)
                    {
                        if(inside == true)
                        {
                            try
                            {
                                double alt = 0;
                                // The type name is compared without regard to case. Any other
                                // geometry is drawn through the else branch as one polyline of all
                                // its coordinates.
                                if (gpsShape1.getGeometryType().equalsIgnoreCase("Polygon"))
                                {
                                    PolygonGeometry polygon = null;
                                    GeoPoint[] interiorPolygonPoints = null;
                                    int rings = 0;
                                    boolean _3D = true;
                                    Vector<Point3D> points3D = null;
                                    try
                                    {
                                        // The type name decides this cast. A "Polygon" that is not
                                        // a PolygonGeometry throws ClassCastException, and the
                                        // continue below skips the feature.
                                        polygon = (PolygonGeometry) gpsShape1;
                                        rings = polygon.getInteriorRingCount();
                                        // With interior rings present, only the exterior ring
                                        // forms this first polyline and each interior ring gets
                                        // its own below. Without them, the geometry's full
                                        // coordinate list forms the single polyline.
                                        if(rings > 0)
                                        {
                                            interiorPolygonPoints = polygon.exteriorRing.getCoordinates();
                                        }
                                        else
                                        {
                                            interiorPolygonPoints = gpsShape1.getCoordinates();
                                        }
                                        points3D = new Vector<Point3D>();
                                        for (GeoPoint point : interiorPolygonPoints)
                                        {
                                            // A NaN altitude is written as 0.
                                            alt = point.z;
                                            if (Double.isNaN(alt))
                                            {
                                                alt = 0D;
                                            }
                                            // x goes where lon goes for points above and y where
                                            // lat goes: toUtm(x, y) matches toUtm(lon,
                                            // lat), and Point3D(y, x, ...) matches addPoint(lat,
                                            // lon, ...).
                                            if(displayCRS == 0){
                                                //DECIMAL DEGREE
                                                points3D.add(new Point3D(point.y, point.x, alt));
                                            }
                                            else if(displayCRS == 1)
                                            {
                                                //UTM
                                                String[] utmCoordinateStringArr = CoordinateFormatter.toUtm(point.x, point.y).split(" ");
                                                // This parse has no try of its own. One vertex whose
                                                // UTM string can't be read drops the whole feature:
                                                // a polygon through the continue in its catch,
                                                // anything else through the outer catch.
                                                double utmEasting = Double.parseDouble(utmCoordinateStringArr[2].replaceAll("[^\\d.]", ""));
                                                double utmNorthing = Double.parseDouble(utmCoordinateStringArr[3].replaceAll("[^\\d.]", ""));
                                                points3D.add(new Point3D(utmEasting, utmNorthing, alt));
                                            }
                                            else
                                            {
                                                double coordinates[] =
                                                    {
                                                        point.y,
                                                        point.x
                                                    };
                                                Set<CoordinateOperation> coordinateOperations;

                                                if(AppSettings3.useCustomPrj)
                                                {
                                                    coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.createFromPrj(AppSettings3.customPrjText));
                                                }
                                                else
                                                {
                                                    coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.getCRS(AppSettings3.activeCrsCode));
                                                }

                                                String output = "NaN NaN";
                                                if (coordinateOperations.isEmpty() == false)
                                                {
                                                    Iterator<CoordinateOperation> coordinateOperationIterator = coordinateOperations.iterator();
                                                    if (coordinateOperationIterator.hasNext())
                                                    {
                                                        double[] transformedCoordinates = coordinateOperationIterator.next().transform(coordinates);

                                                        for (int i = 0; i < transformedCoordinates.length; ++i)
                                                        {
                                                            if(AppSettings3.useCustomPrj)
                                                            {
                                                                output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                            }
                                                            else if(AppSettings3.activeCrsCode.equals("EPSG:4326"))
                                                            {
                                                                output = CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[1]);
                                                            }
                                                            else
                                                            {
                                                                output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                            }
                                                        }
                                                    }
                                                }

                                                // This try covers only the final parse, so a bad
                                                // projected value drops just this vertex and the
                                                // polyline goes on with fewer points. A failure in
                                                // the CRS lookup above is outside this try and drops
                                                // the whole feature.
                                                try
                                                {
                                                    String[] transformedCoordinatesStrArr = output.split(" ");
                                                    double eastingUTM = Double.parseDouble(transformedCoordinatesStrArr[0]);
                                                    double northingUTM = Double.parseDouble(transformedCoordinatesStrArr[1]);
                                                    points3D.add(new Point3D(eastingUTM, northingUTM, alt));
                                                }
                                                catch (Exception e)
                                                {
                                                }
                                            }
                                        }
                                        render_WKT.addPolyline(points3D.size(), points3D, _3D, drawer);


                                        // Interior rings are emitted after the exterior ring has
                                        // already been added to the renderer. If a ring fails,
                                        // control jumps to the catch below, and the outer polyline
                                        // stays in the output without its holes. Nothing is rolled
                                        // back.
                                        for(int i=0; i< rings;i++)
                                        {
                                            GeoPoint[] routeExteriorPolygonPoints = polygon.getInteriorRing(i).getCoordinates();
                                            Vector<Point3D> points3D_ = new Vector<Point3D>();
                                            for (GeoPoint point : routeExteriorPolygonPoints)
                                            {
                                                alt = point.z;
                                                if (Double.isNaN(alt))
                                                {
                                                    alt = 0D;
                                                }
                                                if(displayCRS == 0){
                                                    //DECIMAL DEGREE
                                                    points3D_.add(new Point3D(point.y, point.x, alt));
                                                }
                                                else if(displayCRS == 1)
                                                {
                                                    //UTM
                                                    String[] utmCoordinateStringArr = CoordinateFormatter.toUtm(point.x, point.y).split(" ");
                                                    double utmEasting = Double.parseDouble(utmCoordinateStringArr[2].replaceAll("[^\\d.]", ""));
                                                    double utmNorthing = Double.parseDouble(utmCoordinateStringArr[3].replaceAll("[^\\d.]", ""));
                                                    points3D_.add(new Point3D(utmEasting, utmNorthing, alt));
                                                }
                                                else
                                                {
                                                    double coordinates[] =
                                                        {
                                                            point.y,
                                                            point.x
                                                        };
                                                    Set<CoordinateOperation> coordinateOperations;

                                                    if(AppSettings3.useCustomPrj)
                                                    {
                                                        coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.createFromPrj(AppSettings3.customPrjText));
                                                    }
                                                    else
                                                    {
                                                        coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.getCRS(AppSettings3.activeCrsCode));
                                                    }

                                                    String output = "NaN NaN";
                                                    if (coordinateOperations.isEmpty() == false)
                                                    {
                                                        Iterator<CoordinateOperation> coordinateOperationIterator = coordinateOperations.iterator();
                                                        if (coordinateOperationIterator.hasNext())
                                                        {
                                                            double[] transformedCoordinates = coordinateOperationIterator.next().transform(coordinates);

                                                            for (int j = 0; j < transformedCoordinates.length; ++j)
                                                            {
                                                                if(AppSettings3.useCustomPrj)
                                                                {
                                                                    output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                                }
                                                                else if(AppSettings3.activeCrsCode.equals("EPSG:4326"))
                                                                {
                                                                    output = CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[1]);
                                                                }
                                                                else
                                                                {
                                                                    output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                                }
                                                            }
                                                        }
                                                    }

                                                    try
                                                    {
                                                        String[] transformedCoordinatesStrArr = output.split(" ");
                                                        double eastingUTM = Double.parseDouble(transformedCoordinatesStrArr[0]);
                                                        double northingUTM = Double.parseDouble(transformedCoordinatesStrArr[1]);
                                                        points3D_.add(new Point3D(eastingUTM, northingUTM, alt));
                                                    }
                                                    catch (Exception e)
                                                    {
                                                    }
                                                }
                                            }

                                            render_WKT.addPolyline(points3D_.size(), points3D_, _3D, drawer);
                                        }

                                    }
                                    catch (Exception e)
                                    {
                                        // Skips the rest of this feature. Polylines already added
                                        // for it stay in the output.
                                        continue;
                                    }

                                }
                                else
                                {
                                    GeoPoint[] interiorPolygonPoints = gpsShape1.getCoordinates();
                                    Vector<Point3D> points3D = new Vector<Point3D>();
                                    for (GeoPoint point : interiorPolygonPoints)
                                    {
                                        alt = point.z;
                                        if (Double.isNaN(alt))
                                        {
                                            alt = 0D;
                                        }

                                        if(displayCRS == 0){
                                            //DECIMAL DEGREE
                                            points3D.add(new Point3D(point.y, point.x, alt));
                                        }
                                        else if(displayCRS == 1)
                                        {
                                            //UTM
                                            String[] utmCoordinateStringArr = CoordinateFormatter.toUtm(point.x, point.y).split(" ");
                                            double utmEasting = Double.parseDouble(utmCoordinateStringArr[2].replaceAll("[^\\d.]", ""));
                                            double utmNorthing = Double.parseDouble(utmCoordinateStringArr[3].replaceAll("[^\\d.]", ""));
                                            points3D.add(new Point3D(utmEasting, utmNorthing, alt));
                                        }
                                        else
                                        {
                                            double coordinates[] =
                                                {
                                                    point.y,
                                                    point.x
                                                };
                                            Set<CoordinateOperation> coordinateOperations;

                                            if(AppSettings3.useCustomPrj)
                                            {
                                                coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.createFromPrj(AppSettings3.customPrjText));
                                            }
                                            else
                                            {
                                                coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.getCRS(AppSettings3.activeCrsCode));
                                            }

                                            String output = "NaN NaN";
                                            if (coordinateOperations.isEmpty() == false)
                                            {
                                                Iterator<CoordinateOperation> coordinateOperationIterator = coordinateOperations.iterator();
                                                if (coordinateOperationIterator.hasNext())
                                                {
                                                    double[] transformedCoordinates = coordinateOperationIterator.next().transform(coordinates);

                                                    for (int i = 0; i < transformedCoordinates.length; ++i)
                                                    {
                                                        if(AppSettings3.useCustomPrj)
                                                        {
                                                            output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                        }
                                                        else if(AppSettings3.activeCrsCode.equals("EPSG:4326"))
                                                        {
                                                            output = CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[1]);
                                                        }
                                                        else
                                                        {
                                                            output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                        }
                                                    }
                                                }
                                            }

                                            try
                                            {
                                                String[] transformedCoordinatesStrArr = output.split(" ");
                                                double eastingUTM = Double.parseDouble(transformedCoordinatesStrArr[0]);
                                                double northingUTM = Double.parseDouble(transformedCoordinatesStrArr[1]);
                                                points3D.add(new Point3D(eastingUTM, northingUTM, alt));
                                            }
                                            catch (Exception e)
                                            {
                                            }
                                        }
                                    }
                                    // Polygon rings pass _3D, which is true. Every other geometry
                                    // passes false here.
                                    render_WKT.addPolyline(points3D.size(), points3D, false, drawer);
                                }
                            }
                            catch (Exception e)
                            {

                            }
                        }
                    }
                    else{
                        // Same polygon and polyline conversion as the contained branch above,
                        // including its failure rules: a UTM failure drops the feature, while a
                        // projected parse failure drops only the vertex.
                        if(inside == false)
                        {

                            try
                            {
                                double alt = 0;
                                if (gpsShape1.getGeometryType().equalsIgnoreCase("Polygon"))
                                {
                                    PolygonGeometry polygon = null;
                                    GeoPoint[] interiorPolygonPoints = null;
                                    int rings = 0;
                                    boolean _3D = true;
                                    Vector<Point3D> points3D = null;
                                    try
                                    {
                                        polygon = (PolygonGeometry) gpsShape1;
                                        rings = polygon.getInteriorRingCount();
                                        if(rings > 0)
                                        {
                                            interiorPolygonPoints = polygon.exteriorRing.getCoordinates();
                                        }
                                        else
                                        {
                                            interiorPolygonPoints = gpsShape1.getCoordinates();
                                        }
                                        points3D = new Vector<Point3D>();
                                        for (GeoPoint point : interiorPolygonPoints)
                                        {
                                            alt = point.z;
                                            if (Double.isNaN(alt))
                                            {
                                                alt = 0D;
                                            }
                                            if(displayCRS == 0){
                                                //DECIMAL DEGREE
                                                points3D.add(new Point3D(point.y, point.x, alt));
                                            }
                                            else if(displayCRS == 1)
                                            {
                                                //UTM
                                                String[] utmCoordinateStringArr = CoordinateFormatter.toUtm(point.x, point.y).split(" ");
                                                double utmEasting = Double.parseDouble(utmCoordinateStringArr[2].replaceAll("[^\\d.]", ""));
                                                double utmNorthing = Double.parseDouble(utmCoordinateStringArr[3].replaceAll("[^\\d.]", ""));
                                                points3D.add(new Point3D(utmEasting, utmNorthing, alt));
                                            }
                                            else
                                            {
                                                double coordinates[] =
                                                    {
                                                        point.y,
                                                        point.x
                                                    };
                                                Set<CoordinateOperation> coordinateOperations;

                                                if(AppSettings3.useCustomPrj)
                                                {
                                                    coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.createFromPrj(AppSettings3.customPrjText));
                                                }
                                                else
                                                {
                                                    coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.getCRS(AppSettings3.activeCrsCode));
                                                }

                                                String output = "NaN NaN";
                                                if (coordinateOperations.isEmpty() == false)
                                                {
                                                    Iterator<CoordinateOperation> coordinateOperationIterator = coordinateOperations.iterator();
                                                    if (coordinateOperationIterator.hasNext())
                                                    {
                                                        double[] transformedCoordinates = coordinateOperationIterator.next().transform(coordinates);

                                                        for (int i = 0; i < transformedCoordinates.length; ++i)
                                                        {
                                                            if(AppSettings3.useCustomPrj)
                                                            {
                                                                output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                            }
                                                            else if(AppSettings3.activeCrsCode.equals("EPSG:4326"))
                                                            {
                                                                output = CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[1]);
                                                            }
                                                            else
                                                            {
                                                                output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                            }
                                                        }
                                                    }
                                                }

                                                try
                                                {
                                                    String[] transformedCoordinatesStrArr = output.split(" ");
                                                    double eastingUTM = Double.parseDouble(transformedCoordinatesStrArr[0]);
                                                    double northingUTM = Double.parseDouble(transformedCoordinatesStrArr[1]);
                                                    points3D.add(new Point3D(eastingUTM, northingUTM, alt));
                                                }
                                                catch (Exception e)
                                                {
                                                }
                                            }
                                        }
                                        render_WKT.addPolyline(points3D.size(), points3D, _3D, drawer);


                                        for(int i=0; i< rings;i++)
                                        {
                                            GeoPoint[] routeExteriorPolygonPoints = polygon.getInteriorRing(i).getCoordinates();
                                            Vector<Point3D> points3D_ = new Vector<Point3D>();
                                            for (GeoPoint point : routeExteriorPolygonPoints)
                                            {
                                                alt = point.z;
                                                if (Double.isNaN(alt))
                                                {
                                                    alt = 0D;
                                                }
                                                if(displayCRS == 0){
                                                    //DECIMAL DEGREE
                                                    points3D_.add(new Point3D(point.y, point.x, alt));
                                                }
                                                else if(displayCRS == 1)
                                                {
                                                    //UTM
                                                    String[] utmCoordinateStringArr = CoordinateFormatter.toUtm(point.x, point.y).split(" ");
                                                    double utmEasting = Double.parseDouble(utmCoordinateStringArr[2].replaceAll("[^\\d.]", ""));
                                                    double utmNorthing = Double.parseDouble(utmCoordinateStringArr[3].replaceAll("[^\\d.]", ""));
                                                    points3D_.add(new Point3D(utmEasting, utmNorthing, alt));
                                                }
                                                else
                                                {
                                                    double coordinates[] =
                                                        {
                                                            point.y,
                                                            point.x
                                                        };
                                                    Set<CoordinateOperation> coordinateOperations;

                                                    if(AppSettings3.useCustomPrj)
                                                    {
                                                        coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.createFromPrj(AppSettings3.customPrjText));
                                                    }
                                                    else
                                                    {
                                                        coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.getCRS(AppSettings3.activeCrsCode));
                                                    }

                                                    String output = "NaN NaN";
                                                    if (coordinateOperations.isEmpty() == false)
                                                    {
                                                        Iterator<CoordinateOperation> coordinateOperationIterator = coordinateOperations.iterator();
                                                        if (coordinateOperationIterator.hasNext())
                                                        {
                                                            double[] transformedCoordinates = coordinateOperationIterator.next().transform(coordinates);

                                                            for (int j = 0; j < transformedCoordinates.length; ++j)
                                                            {
                                                                if(AppSettings3.useCustomPrj)
                                                                {
                                                                    output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                                }
                                                                else if(AppSettings3.activeCrsCode.equals("EPSG:4326"))
                                                                {
                                                                    output = CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[1]);
                                                                }
                                                                else
                                                                {
                                                                    output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                                }
                                                            }
                                                        }
                                                    }

                                                    try
                                                    {
                                                        String[] transformedCoordinatesStrArr = output.split(" ");
                                                        double eastingUTM = Double.parseDouble(transformedCoordinatesStrArr[0]);
                                                        double northingUTM = Double.parseDouble(transformedCoordinatesStrArr[1]);
                                                        points3D_.add(new Point3D(eastingUTM, northingUTM, alt));
                                                    }
                                                    catch (Exception e)
                                                    {
                                                    }
                                                }
                                            }

                                            render_WKT.addPolyline(points3D_.size(), points3D_, _3D, drawer);
                                        }

                                    }
                                    catch (Exception e)
                                    {
                                        continue;
                                    }

                                }
                                else
                                {
                                    GeoPoint[] interiorPolygonPoints = gpsShape1.getCoordinates();
                                    Vector<Point3D> points3D = new Vector<Point3D>();
                                    for (GeoPoint point : interiorPolygonPoints)
                                    {
                                        alt = point.z;
                                        if (Double.isNaN(alt))
                                        {
                                            alt = 0D;
                                        }

                                        if(displayCRS == 0){
                                            //DECIMAL DEGREE
                                            points3D.add(new Point3D(point.y, point.x, alt));
                                        }
                                        else if(displayCRS == 1)
                                        {
                                            //UTM
                                            String[] utmCoordinateStringArr = CoordinateFormatter.toUtm(point.x, point.y).split(" ");
                                            double utmEasting = Double.parseDouble(utmCoordinateStringArr[2].replaceAll("[^\\d.]", ""));
                                            double utmNorthing = Double.parseDouble(utmCoordinateStringArr[3].replaceAll("[^\\d.]", ""));
                                            points3D.add(new Point3D(utmEasting, utmNorthing, alt));
                                        }
                                        else
                                        {
                                            double coordinates[] =
                                                {
                                                    point.y,
                                                    point.x
                                                };
                                            Set<CoordinateOperation> coordinateOperations;

                                            if(AppSettings3.useCustomPrj)
                                            {
                                                coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.createFromPrj(AppSettings3.customPrjText));
                                            }
                                            else
                                            {
                                                coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.getCRS(AppSettings3.activeCrsCode));
                                            }

                                            String output = "NaN NaN";
                                            if (coordinateOperations.isEmpty() == false)
                                            {
                                                Iterator<CoordinateOperation> coordinateOperationIterator = coordinateOperations.iterator();
                                                if (coordinateOperationIterator.hasNext())
                                                {
                                                    double[] transformedCoordinates = coordinateOperationIterator.next().transform(coordinates);

                                                    for (int i = 0; i < transformedCoordinates.length; ++i)
                                                    {
                                                        if(AppSettings3.useCustomPrj)
                                                        {
                                                            output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                        }
                                                        else if(AppSettings3.activeCrsCode.equals("EPSG:4326"))
                                                        {
                                                            output = CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[1]);
                                                        }
                                                        else
                                                        {
                                                            output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                        }
                                                    }
                                                }
                                            }

                                            try
                                            {
                                                String[] transformedCoordinatesStrArr = output.split(" ");
                                                double eastingUTM = Double.parseDouble(transformedCoordinatesStrArr[0]);
                                                double northingUTM = Double.parseDouble(transformedCoordinatesStrArr[1]);
                                                points3D.add(new Point3D(eastingUTM, northingUTM, alt));
                                            }
                                            catch (Exception e)
                                            {
                                            }
                                        }
                                    }
                                    render_WKT.addPolyline(points3D.size(), points3D, false, drawer);
                                }
                            }
                            catch (Exception e)
                            {

                            }
                        }
                    }
                }

            }
        }
        try
        {
            // All rows have been processed by now, so this is the complete text, and it is written
            // in a single print.
            String wktText = Type_WKT.getOutput();
            OutputStream outputStream = context.getContentResolver().openOutputStream(url);
            PrintStream printStream = new PrintStream(outputStream);
            // PrintStream does not throw IOException from print, flush or close. It records the
            // error for checkError(), which is not consulted here. success turns false only for
            // exceptions that escape, such as a failure while opening the stream, or the
            // NullPointerException PrintStream throws when openOutputStream returns null.
            printStream.print(wktText);
            printStream.flush();
            printStream.close();
        }
        catch (Exception e)
        {
            success = false;
        }

        // Row-level failures never reach here, so true does not mean every row was exported.
        return success;
    }

}
