package unnamed;

import android.net.Uri;

import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.PatternItem;

import java.util.Arrays;
import java.util.List;

/**
 * The app's settings, held in static fields. MainActivity.onCreate loads them from the
 * SharedPreferences file "myPref" (the key of each stored setting is named below), and the
 * screens read them from here and write them back together with the preference. The defaults
 * are the ones MainActivity passes to the preference getters, so a fresh install starts with
 * the same values whether or not MainActivity has run.
 */
public final class AppSettings3 {
    private AppSettings3() {
    }

    // Drawer switches

    /** Key "isShowHVGuidanceValue": the horizontal and vertical guide lines on the map screens. */
    public static boolean showHvGuidance = true;
    /** Key "isShowCoordinatesValue": the cursor (map centre) coordinates on the map screens. */
    public static boolean showCoordinates = false;
    /** Key "showCoordinatesTypeValue": the format of the cursor coordinates, 0 to 5. */
    public static int coordinatesType = 3;
    /**
     * Key "isRecycleBinValue": the recycle bin. When set, data is copied into the backup tables
     * before it is deleted, so it can be restored later.
     */
    public static boolean backupBeforeDelete = true;

    // Coordinate reference system and project

    /** Key "CRSValue": the EPSG code of the active CRS. */
    public static String activeCrsCode = "EPSG:4326";
    /** Key "WKTValue": the WKT (or .prj text) of a custom CRS. */
    public static String customPrjText = "GEOGCS[\"WGS 84\",DATUM[\"World Geodetic System 1984\",SPHEROID[\"WGS 84\",6378137.0,298.257223563,AUTHORITY[\"EPSG\",\"7030\"]],TOWGS84[0,0,0,0,0,0,0],AUTHORITY[\"EPSG\",\"6326\"]],PRIMEM[\"Greenwich\",0.0,AUTHORITY[\"EPSG\",\"8901\"]],UNIT[\"degree\",0.017453292519943295,AUTHORITY[\"EPSG\",\"9122\"]],AXIS[\"Longitude\",EAST],AXIS[\"Latitude\",NORTH],AUTHORITY[\"EPSG\",\"4326\"]]";
    /** Key "isWKTValue": the active CRS is the custom WKT in customPrjText instead of activeCrsCode. */
    public static boolean useCustomPrj = false;
    /** Key "isCRSLoadedValue": the EPSG list has been imported into crs_table. */
    public static boolean isCrsLoaded = false;
    /** Key "currentActiveProjectValue": the project that new data is filed under. */
    public static String activeProject = "no_project";

    // Default style of new lines and polygons

    /** Key "drawingLineColorValue": ARGB line colour (0xFF0000FF, blue). */
    public static int drawingLineColor = -16776961;
    /** Key "drawingLineWidthValue". */
    public static int drawingLineWidth = 2;
    /** Key "drawingLineStyleValue": "0" plain, "1" dashed, "2" dotted, anything else dash-dot (menu_array_line_style). */
    public static String drawingLineStyle = "0";
    /** Key "drawingPolygonColorValue": ARGB fill colour (0x80FF0000, half transparent red). */
    public static int drawingPolygonColor = -2130771968;
    /** Key "drawingPolygonStrokeColorValue": ARGB outline colour. */
    public static int drawingPolygonStrokeColor = -16776961;
    /** Key "drawingPolygonStrokeWidthValue". */
    public static int drawingPolygonStrokeWidth = 2;
    /** Key "drawingPolygonStrokeStyleValue": the same codes as drawingLineStyle. */
    public static String drawingPolygonStrokeStyle = "0";
    /** Key "isShowSegmentLengthValue": segment lengths are labelled while drawing. */
    public static boolean showSegmentLength = true;
    /** Key "isDefaultSnapStyleValue". */
    public static boolean defaultSnapStyle = true;
    /** Key "isCheckContainOverlapPolygonValue": warn when a saved polygon overlaps another. */
    public static boolean checkContainOverlapPolygon = false;
    /** Key "isElevationFromContoursValue": elevations are taken from the loaded contours. */
    public static boolean elevationFromContours = false;

    /** Line style code "1", "Dash" in menu_array_line_style. */
    public static final List<PatternItem> dashPattern = Arrays.asList(new Dash(30), new Gap(20));
    /** Line style code "2", "Dot". */
    public static final List<PatternItem> dotPattern = Arrays.asList(new Dot(), new Gap(20));
    /** Any other line style code, "Dash-dot". */
    public static final List<PatternItem> dashDotPattern = Arrays.asList(new Dash(30), new Gap(20), new Dot(), new Gap(20));

    // Point clustering and data loading

    /** Key "markerCLusterThresholdValue": above this many points the markers are clustered. */
    public static int markerClusterThreshold = 100;
    /** Key "markerCLusterAnimationValue". */
    public static boolean markerClusterAnimation = true;
    /** Key "bigDataSplitThresholdValue". */
    public static int bigDataSplitThreshold = 500;
    /** Key "markerStyleValue": normal markers (true) or small dots. */
    public static boolean markerStyle = true;
    /** Key "labelStyleValue". */
    public static boolean labelStyle = false;

    // Names of new points and features

    /** Key "isAskedDataNameValue": ask a name for every new point. */
    public static boolean askDataName = true;
    /** Key "namePrefixValue". */
    public static String namePrefix = "PT_";
    /** Key "isAutoIncrementValue": new point names are the prefix plus a counter. */
    public static boolean autoIncrement = false;
    /** Key "currentIncrementNumberValue": the last point number used. */
    public static int currentIncrementNumber = 0;
    /** Key "isAskedDataNameMeasureValue": ask a name for every new line or polygon. */
    public static boolean askDataNameMeasure = true;
    /** Key "namePrefixValueMeasure". */
    public static String namePrefixMeasure = "OBJ_";
    /** Key "isAutoIncrementMeasureValue". */
    public static boolean autoIncrementMeasure = false;
    /** Key "currentIncrementNumberMeasureValue". */
    public static int currentIncrementNumberMeasure = 0;
    /** Key "namePrefixValueRoute", loaded by ListRoute. */
    public static String routeNamePrefix = "ROUTE_";

    // Units and formats

    /** Key "isLatLongDisplayFormatValue": 0 decimal degrees, 1 DMS, 2 degrees and minutes. */
    public static int latLongFormat = 0;
    /** Key "targetAzimuthDisplayFormatValue", loaded by TargetCompass and GpsActivity. */
    public static int bearingFormat = 0;
    /** Key "timeFormatValue": "Default", "GMT" or "UTC"; used for the record dates. */
    public static String timeFormat = "Default";
    /** Key "isUTMLetterValue": UTM with the latitude band letter rather than N/S. */
    public static boolean utmLetter = true;
    /** Key "isElevationMetricValue": elevations in metres (true) or feet. */
    public static boolean elevationMetric = true;
    /** Key "isSpeedUnitsValue". */
    public static int speedUnits = 1;
    /** Key "areaUnitsValue". */
    public static int areaUnits = 0;
    /** Key "newDistanceUnitsValue": 0 m, 1 km, 2 mi, 3 NM, 4 yd, 5 ft. */
    public static int distanceUnits = 0;
    /** Key "volumeUnitsValue". */
    public static int volumeUnits = 0;
    /** Key "isDefaultGPSReadingValue": location from the location service (true) or raw GPS. */
    public static boolean defaultGpsReading = true;

    // Layers shown on the maps

    /** Key "isShowPointValue". */
    public static boolean showPoint = true;
    /** Key "isShowMeasureNewValue". */
    public static boolean showMeasure = true;
    /** Key "isShowContourValue". */
    public static boolean showContour = true;
    /** Key "isShowRouteValue". */
    public static boolean showRoute = true;
    /** Key "isFillClosedContoursValue". */
    public static boolean fillClosedContours = false;

    // TIN and buffer styles

    /** Key "tinLineWidthValue". */
    public static int tinLineWidth = 3;
    /** Key "tinLineColorIntValue". */
    public static int tinLineColor = -16776961;
    /** Key "tinPolygonColorIntValue" (0x8000FF00, half transparent green). */
    public static int tinPolygonColor = -2147418368;
    /** Key "bufferLineWidthValue". */
    public static int bufferLineWidth = 5;
    /** Key "bufferLineColorIntValue". */
    public static int bufferLineColor = -2130771968;
    /** Key "bufferLineStyleIntValue". */
    public static String bufferLineStyle = "0";
    /** Key "bufferPolygonColorIntValue" (0x80FFFF00, half transparent yellow). */
    public static int bufferPolygonColor = -2130706688;
    /** Key "bufferCapStyleIntValue": 1 round, 2 flat, 3 square. */
    public static int bufferCapStyle = 1;

    // Spline

    /** Key "sfactorSplineValue". */
    public static float splineFactor = 0.5f;
    /** Key "vertexLengthSplineValue". */
    public static float splineVertexLength = 5.0f;
    /** Key "vertexNumberSplineValue". */
    public static int splineVertexNumber = 10;

    // Photo watermark

    /** Key "isPhotoWaterMarkValueNEW". */
    public static boolean photoWatermark = true;
    /** Key "isShowWaterMarkUTMValue". */
    public static boolean showWatermarkUtm = true;
    /** Key "isShowWaterMarkMGRSValue". */
    public static boolean showWatermarkMgrs = true;
    /** Key "isShowWaterMarkCRSValue". */
    public static boolean showWatermarkCrs = true;
    /** Key "isShowWaterMarkLinearGeometryTypeValue". */
    public static boolean showWatermarkGeometryType = true;
    /** Key "isShowWaterMarkLinearNotesValue". */
    public static boolean showWatermarkNotes = true;
    /** Key "customWatermarkIconValue", read by the camera screens; null means the app logo. */
    public static Uri customWatermarkIcon;

    // Point list

    /** Key "isisSortByLatestDataValue". */
    public static boolean sortByLatestData = false;
    /** Key "isShowPhotoValue". */
    public static boolean showPhoto = true;
    /** Key "isShowIDValue". */
    public static boolean showId = false;
    /** Key "isShowNameValue". */
    public static boolean showName = true;
    /** Key "isShowLatLongValue". */
    public static boolean showLatLong = true;
    /** Key "isShowLatLongDMSValue". */
    public static boolean showLatLongDms = true;
    /** Key "isShowUTMValue". */
    public static boolean showUtm = true;
    /** Key "isShowMGRSValue". */
    public static boolean showMgrs = true;
    /** Key "isShowCRSValue". */
    public static boolean showCrs = true;
    /** Key "isShowElevationValue". */
    public static boolean showElevation = true;
    /** Key "isShowElevationEllipsoidValue". */
    public static boolean showElevationEllipsoid = false;
    /** Key "isShowAccuracyValue". */
    public static boolean showAccuracy = true;
    /** Key "isShowGMTValue": the record date. */
    public static boolean showGmt = true;
    /** Key "isShowNoteValue". */
    public static boolean showNote = true;
    /** Key "isShowAddressValue". */
    public static boolean showAddress = true;

    // Line and polygon list, route list

    /** Key "isisSortByLatestDataMeasureValue". */
    public static boolean sortByLatestDataMeasure = false;
    /** Key "isShowPhotoMeasureValue". */
    public static boolean showPhotoMeasure = true;
    /** Key "isShowIDMeasureValue". */
    public static boolean showIdMeasure = false;
    /** Key "isisSortByLatestDataRouteValue". */
    public static boolean sortByLatestDataRoute = false;
    /** Key "isShowPhotoRouteValue". */
    public static boolean showPhotoRoute = true;
    /** Key "isShowIDRouteValue". */
    public static boolean showIdRoute = false;

    // Purchases. Billing sets these when it finds a purchase; nothing clears them.

    /** A remove-ads purchase (yearly or lifetime): no banner or interstitial is shown. */
    public static boolean removeAdsPurchased = false;
    /** The lifetime remove-ads purchase. */
    public static boolean lifetimeAdsRemoved = false;
    /** Online elevation lookups. */
    public static boolean elevationPurchased = false;
    /** Address lookups (geocoding and reverse geocoding). */
    public static boolean geocodingPurchased = false;
    /** Routes along roads (directions). */
    public static boolean directionPurchased = false;
    /** Custom contour levels and intervals. */
    public static boolean contourPurchased = false;
    /** The premium photo watermark options. */
    public static boolean watermarkPurchased = false;

    // Screen state shared between screens

    /** Set when stored data changed; the map screens reload their layers on the next resume. */
    public static boolean reloadMapRequested = false;
    /** Set when MeasureDetail3DActivity must reload its record on the next resume. */
    public static boolean refreshOnResume = false;
    /** An interstitial ad is on screen. */
    public static boolean isAdShowing = false;
    /** The contour screen's display toggle. */
    public static boolean contourDisplayFlag = false;
    /** The WMS server offers a style named "default". */
    public static boolean defaultStyle = false;
    /** WMS requests name the chosen style ("No Style" clears it). */
    public static boolean wmsUseStyles = false;
    /** Compass map: stored contours are converted on start. */
    public static boolean upgradeContours = false;
    /** The line to the target is drawn as a great-circle arc. */
    public static boolean geodesicLines = false;
    /** The "elevation from contours" option is hidden in the naming dialogs. */
    public static boolean hideElevationFromContours = false;
    /** GPS map: the copied text keeps the grid reference of the last fix. */
    public static boolean lockCoordinates = false;
    /** GPS map: the copied text includes the Plus Code. */
    public static boolean showPlusCodes = false;

    // Colour picker state of the style dialogs

    public static int pointColor;
    public static int lineColor;
    public static int fillColor;
    public static int polygonColor;
    public static int primaryColor;
    public static int secondaryColor;
    public static int accentColor;
    public static int lastColor;
    public static int markerColor;
    public static int crosshairColor;
    public static int selectedOverlayColor;

    // Seek bar positions of the style dialogs that have no setting of their own

    public static int primaryProgress;
    public static int secondaryProgress;
    public static int tertiaryProgress;
    public static int quaternaryProgress;

    /**
     * The url of a web service (Google's Geocoding, Elevation and Routes APIs, a WMS server) as the app
     * calls it: the url as the code names it, or, when "web_service_base" is set in "myPref" (for example
     * "http://localhost:8080" for a stand-in on this machine), the same path and query on that base.
     */
    public static String serviceUrl(android.content.Context context, String url) {
        String base = context.getSharedPreferences("myPref", android.content.Context.MODE_PRIVATE).getString("web_service_base", "");
        return base.isEmpty() ? url : url.replaceFirst("^[A-Za-z]+://[^/?#]*", base);
    }
}
