package info.evdeza.utmgeomap;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.concurrent.ExecutorService;

import org.cts.CRSFactory;
import unnamed.NativeAdFileDialog;
import unnamed.GeoPoint;
import unnamed.CoordinateSequence;
import unnamed.MapController;
import unnamed.MapProjection;
import unnamed.MarkerData;
import unnamed.MenuListener;
import unnamed.DispatchReceiver;
import unnamed.ContourGrid;
import unnamed.CompassListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.maps.android.SphericalUtil;
import unnamed.WktReader;
import unnamed.LocationHelper;
import unnamed.DismissClickListener;
import unnamed.CoordinateFormatter;
import unnamed.LocationTask;
import unnamed.OffsetConfirmListener;
import unnamed.SurveyDatabaseHelper;
import unnamed.BaseActivity;
import unnamed.DialogUtils;
import unnamed.MapDialogClickListener4;
import unnamed.ContourParser;
import unnamed.CompassSpinnerListener;
import unnamed.GpxRouteData;
import unnamed.BillingManager;
import unnamed.MultiRoleHandler2;
import unnamed.AppSettings3;
import unnamed.Geometry;
import unnamed.PointGeometry;

public class CompassMap extends BaseActivity implements OnMapReadyCallback {
    public static double magneticDeclination;
    public static boolean isMeasuring;
    public static BitmapDescriptor activeOverlay;
    public static int geoidCacheIndex = -1;
    public static int geoidCacheHeight;
    public BillingManager billingManager;
    public LocationHelper mapHandler;
    public SharedPreferences preferences;
    public DispatchReceiver broadcastReceiver;
    public CRSFactory crsFactory;
    public String exportPath;
    public TextView gpsStatusView;
    public String importPath;
    public TextView azimuthLabel;
    public String lastQuery;
    public TextView statusLabel;
    public GoogleMap googleMap;
    public CompassListener compassHelper;
    public Button actionButton;
    public WktReader geometryParser;
    public Button traceButton;
    public AlertDialog progressDialog;
    public Button plotButton;
    public ExecutorService executor;
    public Button clearButton;
    public MultiRoleHandler2 elevationChecker;
    public Button redoButton;
    public FrameLayout adContainer;
    public Button undoButton;
    public AdView adBanner;
    public Button addPointButton;
    public NativeAd routeModel;
    public Button measureButton;
    public NativeAdFileDialog fileDialog;
    public int utmZone;
    public Button layerButton;
    public boolean isSouthHemisphere;
    public TextView addressLabel;
    public TextView accuracyLabel;
    public ClusterManager<MarkerData> gpsTracker;
    public TextView coordinateLabel;
    public TextView elevationLabel;
    public TextView bearingLabel;
    public TextView distanceLabel;
    public String lastCoordinate;
    public TextView areaLabel;
    public String lastAddress;
    public TextView declinationLabel;
    public String geoidModelMsg;
    public boolean isGpsEnabled;
    public MarkerManager locationCallback;
    public PolygonManager trackingCallback;
    public PolylineManager headingCallback;
    public double currentLatitude;
    public MarkerManager.Collection measureCollection;
    public MapController elevationGrid;
    public double currentLongitude;
    public MarkerManager.Collection polyMarkerCollection;
    public String lngText;
    public MarkerManager.Collection bearCollection;
    public String elevText;
    public MarkerManager.Collection cursorCollection;
    public String addressText;
    public MarkerManager.Collection arrowCollection;
    public String accuracyText;
    public MarkerManager.Collection distanceCollection;
    public String pendingTitle;
    public String altitudeInfo;
    public PolylineManager.Collection contourRenderer;
    public int pendingCount;
    public String sourceText;
    public PolylineManager.Collection measureRenderer;
    public String pendingMode;
    public PolylineManager.Collection contourGroupRenderer;
    public String pendingFileName;
    public PolylineManager.Collection routeRenderer;
    public String routeName;
    public PolygonManager.Collection overlayLayer;
    public SurveyDatabaseHelper pointDatabase;
    public PolylineManager.Collection gridRenderer;
    public int drawMode;
    public SurveyDatabaseHelper dbHelper;
    public MarkerManager.Collection originCollection;
    public boolean autoIncrementEnabled;
    public View panelView;
    public Spinner layerSpinner;
    public InterstitialAd interstitialAd;
    public Spinner typeSpinner;
    public MapProjection mapProjection;
    public ArrayAdapter layerAdapter;
    public SharedPreferences defaultPreferences;
    public ArrayAdapter typeAdapter;
    public double lastBearing;
    public LocationUpdatesService locationService = null;
    public boolean isBound = false;
    // Service connection
    public final MenuListener serviceConnection = new MenuListener(this, (byte) 1);
    public Double posLat;
    public Double posLng;
    public Double targetLat;
    public Double targetLng;
    public final NumberFormat numberFormat;
    public String positionKey;
    public String labelMode;
    public boolean isDynamicCursorVoronoi;
    public boolean isDynamicCursorTIN;
    public boolean isDrawing;
    public boolean isRecording;
    public boolean isLabelsVisible;
    public boolean isGeofenceEnabled;
    public Geometry currentPolygon;
    public int strokeAlpha;
    public int strokeRed;
    public int strokeGreen;
    public int strokeBlue;
    public int fillAlpha;
    public int strokeWidth;
    public ArrayList vertexRefs;
    public ArrayList selectedFeatures;
    public boolean isElevationGrid;
    public boolean isLineGradientRoute;
    public float markerAnchor;
    public final ArrayList polygonPoints;
    public String recallPolygonLabel;
    public final ArrayList routePoints;
    public final ArrayList markerList;
    public final Stack routeStack;
    public final Stack pointStack;
    public final Stack cursorStack;
    public final ArrayList measureMarkers;
    public final ArrayList measureLines;
    public final ArrayList areaMarkers;
    public final ArrayList areaPolygons;
    public boolean hasPointLayer;
    public boolean errorShown;
    public boolean isTargetLinePoly;
    public boolean isFillPolygon;
    public boolean isRouteLabelShown;
    public String routeLabelId;
    public boolean isBearingLabelShown;
    public String bearingRouteId;
    public boolean isDistanceLabelShown;
    public String distanceRouteId;
    public boolean isShowDirectionPoints3D;
    public boolean isTargetLinePolyRoute;
    public boolean isEditing;
    public boolean isLineGradient;
    public boolean isLineDashArrow;
    public boolean isDemTin;
    public boolean isDemVoronoi;
    public boolean isDialogOpen;
    public byte angleMode;
    public String rId;
    public String rId3D;
    public String polyList;
    public int selectedLayerIndex;
    public boolean isSearchByAddress;
    public boolean isFollowingLocation;
    public byte positionMode;

    public CompassMap() {
        Double zero = 0.0;
        posLat = zero;
        posLng = zero;
        targetLat = zero;
        targetLng = zero;
        // The number format uses the default locale captured when the activity is created. A later
        // locale change does not affect this instance.
        numberFormat = NumberFormat.getInstance(Locale.getDefault());
        positionKey = "pos";
        labelMode = "name";
        isDynamicCursorVoronoi = false;
        isDynamicCursorTIN = false;
        isDrawing = false;
        isRecording = false;
        isLabelsVisible = false;
        isGeofenceEnabled = false;
        currentPolygon = null;
        // The default stroke is opaque blue (255, 0, 0, 255) at width 4. A fill alpha of 0 means
        // new shapes have an invisible fill until it is changed.
        strokeAlpha = 255;
        strokeRed = 0;
        strokeGreen = 0;
        strokeBlue = 255;
        fillAlpha = 0;
        strokeWidth = 4;
        vertexRefs = new ArrayList<>();
        selectedFeatures = new ArrayList<>();
        isElevationGrid = false;
        isLineGradientRoute = false;
        markerAnchor = 0.5F;
        polygonPoints = new ArrayList<>();
        recallPolygonLabel = null;
        routePoints = new ArrayList<>();
        markerList = new ArrayList<>();
        routeStack = new Stack<>();
        pointStack = new Stack<>();
        cursorStack = new Stack<>();
        measureMarkers = new ArrayList<>();
        measureLines = new ArrayList<>();
        areaMarkers = new ArrayList<>();
        areaPolygons = new ArrayList<>();
        hasPointLayer = false;
        errorShown = false;
        isTargetLinePoly = false;
        isFillPolygon = true;
        isRouteLabelShown = false;
        // Route ids are kept as strings, and "0" is the starting value for the route-label,
        // bearing and distance ids.
        routeLabelId = "0";
        isBearingLabelShown = false;
        bearingRouteId = "0";
        isDistanceLabelShown = false;
        distanceRouteId = "0";
        isShowDirectionPoints3D = false;
        isTargetLinePolyRoute = false;
        isEditing = false;
        isLineGradient = false;
        isLineDashArrow = false;
        isDemTin = false;
        isDemVoronoi = false;
        isDialogOpen = false;
        angleMode = 0;
        rId = null;
        rId3D = null;
        polyList = null;
        selectedLayerIndex = 0;
        isSearchByAddress = false;
        isFollowingLocation = false;
        positionMode = 0;
    }

    /**
     * Stack order is insertion order, bottom first, so the path runs from the first point pushed
     * to the last. The array is sized exactly, so toArray fills it in place, and a non-GeoPoint
     * element throws ArrayStoreException.
     */
    public static CoordinateSequence stackToPath(Stack st) {
        GeoPoint[] points = new GeoPoint[st.size()];
        points = (GeoPoint[]) st.toArray(points);
        return new CoordinateSequence(points);
    }

    /**
     * Keeps the input order. An empty array gives an empty LatLng array.
     */
    public static LatLng[] toLatLngArray(GeoPoint[] points) {
        ArrayList<LatLng> routePoints = new ArrayList<>();
        for (GeoPoint cd : points) {
            LatLng point = new LatLng(cd.lat, cd.lng);
            routePoints.add(point);
        }
        return routePoints.toArray(new LatLng[routePoints.size()]);
    }

    // Builds the geometries for the given items and draws each one after converting its UTM coordinates to lat/lng
    public final void pushUtmPolygons(ArrayList items) {

        // Every feature in the built geometry is drawn through the shared pointStack, one feature
        // at a time.
        GpxRouteData model = new GpxRouteData((byte) 16);
        model.setPoints(items);
        // Retrieve the built geometry objects
        Geometry[] shapeFeatures = model.build(mapProjection).features;

        // The features are copied into a fresh array, so the loop below works on its own array
        // rather than on the one returned by the built model.
        Geometry[] features = new Geometry[shapeFeatures.length];
        for (int i = 0; i < shapeFeatures.length; i++) {
            features[i] = shapeFeatures[i];
        }

        for (int i = 0; i < features.length; i++) {
            GeoPoint[] coords = features[i].getCoordinates();

            ArrayList<LatLng> polyData = new ArrayList<>();

            for (GeoPoint cd : coords) {
                double[] result = new double[2];
                // This uses the current utmZone and isSouthHemisphere, so they must match the zone
                // of the items before this is called.
                CoordinateFormatter.utmToLatLon(cd.lat, cd.lng, utmZone, isSouthHemisphere, result);
                double latitude = CoordinateFormatter.roundCoordinate(result[0]);
                double longitude = CoordinateFormatter.roundCoordinate(result[1]);

                polyData.add(new LatLng(latitude, longitude));
            }

            LatLng[] sArea = polyData.toArray(new LatLng[polyData.size()]);
            for (int index = 0; index < sArea.length; index++) {
                // Points are pushed on top of whatever pointStack already holds, so anything left
                // in it before this call ends up in the first feature's shape.
                pointStack.push(sArea[index]);
            }
            addCircle();
            // Clearing after each addCircle keeps one feature's vertices out of the next feature's
            // shape. On return the stack is always empty.
            pointStack.clear();

        }
    }

    public final void showOffsetPointDialog(final double varOutX, final double varOutY) {

        // A dialog shown while the activity is finishing has no valid window to attach to, so
        // nothing is shown in that case.
        if (!isFinishing()) {
            MaterialAlertDialogBuilder dialog;
            LayoutInflater li;
            View promptsView;
            Spinner angleModeSpinner;

            // The flag is reset before the dialog is built, so it reads false while this dialog is
            // open.
            isDialogOpen = false;

            // The two inputs are deliberately swapped. The listener below receives varOutY first
            // and varOutX second, so changing the parameter order here changes which offset it
            // sees as X.
            final double inY = varOutX;
            final double inX = varOutY;
            dialog = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
            li = getLayoutInflater();
            promptsView = li.inflate(R.layout.custom_dialog_offset_point, null);
            dialog.setView(promptsView);
            dialog.setTitle(getString(R.string.offset_point));

            List<String> angleModeValue = new ArrayList<>();
            Collections.addAll(angleModeValue, getResources().getStringArray(R.array.menu_array_azimuth_type_find_point));

            angleModeSpinner = promptsView.findViewById(R.id.spinner_azimuth_type_custom_dialog);

            ArrayAdapter<String> angleModeAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, angleModeValue);

            // Drop down layout style - list view with radio button
            angleModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            angleModeSpinner.setAdapter(angleModeAdapter);
            // The spinner listener gets promptsView so it can update fields inside this dialog's
            // layout when the azimuth type changes.
            angleModeSpinner.setOnItemSelectedListener(new CompassSpinnerListener(this, promptsView, (byte) 2));

            dialog.setPositiveButton(getString(R.string.ok), new OffsetConfirmListener(this, promptsView, inX, inY, (byte) 0));
            dialog.setNegativeButton(getString(R.string.cancel), new DismissClickListener((byte) 24));
            dialog.show();
        }
    }

    public final void fetchElevation(String latLong) {
        // Obtains elevation information in the background
        showProgress(getString(R.string.getting_elevation));
        executor.execute(new LocationTask(this, latLong, (byte) 4));
    }

    public final void drawBearingLabels() {
        // Reads the route whose id is in bearingRouteId. Column 2 holds the encoded point list
        // that ContourParser turns into LatLngs.
        Cursor dataFromRoute = dbHelper.queryRouteById(bearingRouteId);
        if (dataFromRoute.getCount() != 0) { // Check if there's any data in the route
            String aRoute;
            ArrayList<LatLng> aPolylineData;
            while (dataFromRoute.moveToNext()) {
                aRoute = dataFromRoute.getString(2);
                aPolylineData = ContourParser.parse(aRoute);
                // One bearing marker per segment, placed at the segment's start point. Routes with
                // fewer than two points add nothing.
                for (int z = 0; z < aPolylineData.size() - 1; z++) {
                    Location startLoc = new Location("");
                    startLoc.setLatitude(aPolylineData.get(z).latitude);
                    startLoc.setLongitude(aPolylineData.get(z).longitude);

                    Location endLoc = new Location("");
                    endLoc.setLatitude(aPolylineData.get(z + 1).latitude);
                    endLoc.setLongitude(aPolylineData.get(z + 1).longitude);
                    float bearing = startLoc.bearingTo(endLoc);
                    // Maps bearingTo's -180..180 range onto 0..360, so -90 becomes 270 and 45
                    // stays 45.
                    bearing = (bearing + 360) % 360;
                    String prepareMsg;
                    int angleFormat = AppSettings3.bearingFormat;
                    // An bearingFormat of 0 shows decimal degrees with a degree sign, and 1 shows
                    // the formatAngleDms form. Any other value falls through to formatAngleDm.
                    if (angleFormat == 0)
                        prepareMsg = CoordinateFormatter.formatNumber(bearing) + "\u00B0";
                    else
                        prepareMsg = angleFormat == 1 ? CoordinateFormatter.formatAngleDms(bearing) : CoordinateFormatter.formatAngleDm(bearing);

                    MarkerOptions marker = new MarkerOptions();
                    marker.position(aPolylineData.get(z));
                    marker.title(prepareMsg);
                    marker.zIndex(2f);
                    // The vertex icon is rotated to the segment's direction, using the same 0..360
                    // value that is shown in the title.
                    marker.rotation(bearing);
                    marker.anchor(0.5F, 0.5F);
                    marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.line_measure_dashed_vertex));
                    // Markers are appended to bearCollection, and this method does not clear the
                    // collection.
                    bearCollection.addMarker(marker);
                }
            }
        }
    }

    public final void searchLocation(String query) {
        try {
            // The progress dialog is shown before execute. If queuing throws, the catch reports
            // the error while that progress dialog is already up.
            showProgress(getString(R.string.searching_location));
            executor.execute(new LocationTask(this, query, (byte) 0));
        } catch (Exception e) {
            showErrorDialog("Error: " + e);
        }
    }

    public final void drawRouteArrows() {
        double eLat, eLong, sLat, sLong;
        // Clearing first means each call replaces the distance labels instead of adding a second
        // set.
        distanceCollection.clear();
        Cursor dataFromRoute = dbHelper.queryRouteById(distanceRouteId);

        if (dataFromRoute.getCount() != 0) { // Check if there's any data in the route
            String aRoute;
            ArrayList<LatLng> aPolylineData;
            while (dataFromRoute.moveToNext()) {
                // The try is inside the loop, so a row that fails to parse or measure shows a
                // toast and the loop moves on to the next row.
                try {
                    aRoute = dataFromRoute.getString(2);
                    aPolylineData = ContourParser.parse(aRoute);
                    // There is one label per segment between consecutive points. A route with zero
                    // or one point produces none.
                    for (int z = 0; z < aPolylineData.size() - 1; z++) {
                        Location startLoc = new Location("");
                        startLoc.setLatitude(aPolylineData.get(z).latitude);
                        startLoc.setLongitude(aPolylineData.get(z).longitude);

                        Location endLoc = new Location("");
                        endLoc.setLatitude(aPolylineData.get(z + 1).latitude);
                        endLoc.setLongitude(aPolylineData.get(z + 1).longitude);
                        // bearingTo returns degrees in -180..180, so after adding 270 and taking
                        // the remainder the value lies in 0..360. Worked numbers: north (0) gives
                        // 270, east (90) gives 0, south (180) gives 90, west (-90) gives 180.
                        double bearing = (startLoc.bearingTo(endLoc) + 270.0F) % 360.0F;

                        // Any value below 270 is turned half a circle. East moves from 0 to 180,
                        // south from 90 to 270 and west from 180 to 0, while north stays at 270.
                        if (bearing < 270) // redirect bearing value (1st lap): 90-270 degree to 270-90 degree
                            bearing = ((bearing + 180) % 360);

                        // A value strictly between 180 and 270 is turned back by 180. For example,
                        // 200 becomes 20. The result is always 0..90, exactly 180, or 270..360,
                        // and that is used as the label rotation.
                        if (bearing > 180 && bearing < 270) // redirect bearing value (2nd lap): 270-90 degree to 90-180 degree
                            bearing = ((bearing - 180) % 360);

                        sLat = startLoc.getLatitude();
                        sLong = startLoc.getLongitude();
                        LatLng sPoint = new LatLng(sLat, sLong);

                        eLat = endLoc.getLatitude();
                        eLong = endLoc.getLongitude();
                        LatLng ePoint = new LatLng(eLat, eLong);

                        Stack<GeoPoint> r1 = new Stack<>();
                        // 1. Converts slat and slong to start Coordinate
                        GeoPoint start = new GeoPoint(sPoint.latitude, sPoint.longitude);

                        // 2. Converts elat and elong to end Coordinate
                        GeoPoint end = new GeoPoint(ePoint.latitude, ePoint.longitude);

                        // 3. Pushes start Coordinate into r1 stack
                        r1.add(start);

                        // 4. Pushes end Coordinate into r1 stack
                        r1.add(end);

                        // 5. Computes the middle point of the segment
                        ContourGrid zCG = new ContourGrid(stackToPath(r1), mapProjection);

                        // The two-point path gives the segment's midpoint, and the distance label
                        // is anchored there rather than at either end.
                        PointGeometry centroid = zCG.compute();

                        double oX, oY;
                        LatLng oLatLong;
                        oX = centroid.getX();
                        oY = centroid.getY();
                        // The centroid's X is passed as latitude and its Y as longitude, in the
                        // same order the GeoPoints were built from lat and lng.
                        oLatLong = new LatLng(oX, oY);

                        double routeDist;

                        routeDist = SphericalUtil.computeDistanceBetween(sPoint, ePoint);

                        String displayMsg = formatDistance(routeDist);

                        MarkerOptions marker = new MarkerOptions();
                        marker.position(oLatLong);
                        marker.draggable(true);
                        marker.rotation((float) bearing);
                        marker.icon(createLabelIcon(displayMsg));
                        distanceCollection.addMarker(marker);
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "Error: " + e, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public final void loadPolygonsFromDb() {
        String routeId;
        Cursor allPolygons = dbHelper.queryRoutes();
        int borderA, borderR, borderG, borderB, lineWidth;
        if (allPolygons.getCount() != 0) {
            while (allPolygons.moveToNext()) {
                routeId = allPolygons.getString(0);
                String strokeRGBA = allPolygons.getString(5);
                borderA = 128;
                borderR = borderG = borderB = 0;

                if (strokeRGBA != null) {
                    try {
                        // The stored colour is "A,R,G,B". The four fields are assigned only after
                        // all of them parse, so a short list or a non-numeric field keeps the
                        // default of alpha 128 and black. With the default, Color.argb(128, 0, 0,
                        // 0) gives 0x80000000.
                        String[] rgbaValues = allPolygons.getString(5).split(",");
                        int parsedA = Integer.parseInt(rgbaValues[0]);
                        int parsedR = Integer.parseInt(rgbaValues[1]);
                        int parsedG = Integer.parseInt(rgbaValues[2]);
                        int parsedB = Integer.parseInt(rgbaValues[3]);
                        borderA = parsedA;
                        borderR = parsedR;
                        borderG = parsedG;
                        borderB = parsedB;
                    } catch (Exception e) {
                        borderR = borderG = borderB = 0;
                    }
                }

                int strokeColorARGB = Color.argb(borderA, borderR, borderG, borderB);
                String sWidth = allPolygons.getString(8);
                // A missing width falls back to 7. A non-numeric width throws
                // NumberFormatException here, and nothing in this method catches it.
                lineWidth = sWidth != null ? Integer.parseInt(sWidth) : 7;

                PolylineOptions style = new PolylineOptions();
                style.color(strokeColorARGB);
                style.width(lineWidth);
                style.addAll(ContourParser.parse(allPolygons.getString(2)));
                style.clickable(true);
                // The row id becomes the z-index, so "12" draws as 12.0 above "3". An id that is
                // not numeric throws.
                style.zIndex(Float.parseFloat(routeId));
                measureRenderer.addPolyline(style);
            }
        }
    }

    public final void showSearchOptionDialog() {
        if (!isFinishing()) {
            String[] searchOptions = getResources().getStringArray(R.array.menu_array_search_option);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.search_option));
            // Index 1 of the option array must be the address search and index 0 the other option,
            // because the checked row is chosen from isSearchByAddress this way.
            int checkedItem = isSearchByAddress ? 1 : 0; // Cek opsi awal yang ditandai
            builder.setSingleChoiceItems(searchOptions, checkedItem, new MapDialogClickListener4(this, (byte) 5));
            DialogUtils.showDialog(builder, true);
        }
    }
}
