package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolylineManager;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.Stack;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cts.CRSFactory;
import org.cts.registry.EPSGRegistry;
import unnamed.GeoPoint;
import unnamed.WmsMapUtils;
import unnamed.ToolkitUtils;
import unnamed.CompassMenuClickListener;
import unnamed.MapController;
import unnamed.MapProjection;
import unnamed.MarginInsetsApplier;
import unnamed.DispatchReceiver;
import unnamed.CompassListener;
import unnamed.Lists;
import unnamed.UriLoadTask;
import unnamed.DialogParams;
import unnamed.MapTask;
import unnamed.AppDialogBuilder;
import unnamed.GpxParsing;
import unnamed.WktReader;
import unnamed.CompassMapDialogListener2;
import unnamed.DismissClickListener;
import unnamed.CoordinateFormatter;
import unnamed.PointDialogClickListener;
import unnamed.CoordinateExporter;
import unnamed.SurveyDatabaseHelper;
import unnamed.InsetsUtil;
import unnamed.InsetsControllerLegacy;
import unnamed.BaseActivity;
import unnamed.Api30WindowInsetsController;
import unnamed.ContourParser;
import unnamed.Api35WindowInsetsController;
import unnamed.CheckBoxClickListener2;
import unnamed.KmlUtils;
import unnamed.BillingManager;
import unnamed.MultiRoleHandler2;
import unnamed.ActivityTask;
import unnamed.ViewRegistry;
import unnamed.AppSettings3;
import unnamed.Geometry;
import unnamed.StringFormatter2;
import unnamed.PointGeometry;

/**
 * Map screen with a live compass, a bearing line from position to target, saved contours and
 * dynamic TIN, Voronoi and convex hull overlays that follow the current position.
 */
@SuppressWarnings({"deprecation", "ExtractMethodRecommender"})
public class CompassMap extends BaseActivity implements OnMapReadyCallback {

    public BillingManager mapController;
    public SharedPreferences directionDemoPrefs;
    public DispatchReceiver broadcastReceiver;
    public CRSFactory crsFactory;
    public TextView distanceLabel;
    public TextView bearingLabel;
    public TextView areaLabel;
    public CompassListener compassHelper;
    public Button button1;
    public WktReader geometryParser;
    public Button redoButton;
    public Button clearButton;
    public ExecutorService executor; // use one thread background
    public Button plotButton;
    public MultiRoleHandler2 elevationChecker;
    public Button button4;
    public FrameLayout adContainer;
    public Button traceButton;
    public Button button6;
    public Button actionButton;
    public Button button2;
    public TextView statusLabel;
    public TextView azimuthLabel;
    public TextView distanceLabel2;
    public TextView declinationLabel;
    public TextView gpsStatusView;
    public TextView elevationText;
    public TextView surfaceElevationText;
    public String encodedSnapPoly;
    public TextView accuracyLabel;
    public String encodedSnapPolyPos;
    public boolean isFeaturePolygon;
    public MapController elevationGrid;
    public double lastDistance;
    public MarkerManager.Collection contourLabelLayer;
    public String lastQuery2;
    public String bearingText2;
    public String pendingMode;
    public String accuracyText;
    public PolylineManager.Collection contourRenderer;
    public String addressText;
    public SurveyDatabaseHelper pointDatabase;
    public SurveyDatabaseHelper dbHelper;
    public MapProjection crsTransformer;
    public SharedPreferences preferences;
    public Double posLat;
    public Double posLng;
    public Double targetLat;
    public Double targetLng;
    public String labelMode;
    public boolean isDynamicCursorVoronoi;
    public boolean isDynamicCursorTIN;
    public boolean isDrawing;
    public boolean isLabelsVisible;
    public boolean isGeofenceEnabled;
    public Geometry currentPolygon;
    public int fillAlpha;
    public int fillRed;
    public int fillGreen;
    public int lineAlpha;
    public int lineWidth;
    public final ArrayList lineList;
    public final ArrayList circles;
    public final ArrayList chCursorListeners;
    public final ArrayList cursorPath;
    public boolean isFillPolygon;
    public boolean isShowDirectionPoints3D;
    public String currentArrowID3D;
    public boolean isShowRouteDirectionPoints;
    public String currentRouteArrowID;
    public boolean comboDataFailed;
    public boolean isTargetLinePoly;
    public boolean isTargetLinePolyRoute;
    public int pointCount;

    // Reloads saved contour lines for the project onto the map, drawing at most 500 and warning
    // when more exist.
    public final void loadContourLayers() {

        if (isLowMemory()) {
            showErrorDialog(getString(R.string.memory_low_caption_contour));
        } else {
            Stack stack = new Stack<>();
            boolean hasExceededLimit = false;

            // Existing contours are cleared first so a reload does not draw every line twice. In
            // the low-memory branch nothing is cleared and the current contours stay.
            contourRenderer.clear();

            Cursor cursor = dbHelper.queryContourSavesByProject();
            // The count grows for every row read, including non-Contour rows and rows that later
            // fail to parse. So the 500 cap is on rows read, not on lines drawn: with 600 rows,
            // any Contour row from the 501st onward is left off even if earlier rows were skipped.
            if (cursor.getCount() != 0) {
                int count = 0;
                while (cursor.moveToNext()) {
                    count++;
                    String scaleRenderer = cursor.getString(0);
                    String layerType = cursor.getString(1);
                    String aContourCoords = cursor.getString(2);

                    try {
                        // The stack is reused for every row and must be emptied so a line does not
                        // carry points from the previous row.
                        stack.clear();
                        for (GeoPoint geoPoint : geometryParser.read(aContourCoords).getCoordinates()) {
                            // geoPoint.x is passed as latitude and y as longitude, so stored
                            // contour geometry must be in latitude, longitude order.
                            stack.add(new LatLng(geoPoint.x, geoPoint.y));
                        }

                        if (layerType.equals("Contour")) {

                            // Column 5 holds "r,g,b". If it is null, has fewer than three parts or
                            // holds a non-number, the line is drawn black.
                            String lineColorStringRGB = cursor.getString(5);
                            int red = 0;
                            int green = red;
                            int blue = red;
                            if (lineColorStringRGB != null) {
                                try {
                                    String[] rgbValuesString = lineColorStringRGB.split(",");
                                    red = Integer.parseInt(rgbValuesString[0]);
                                    green = Integer.parseInt(rgbValuesString[1]);
                                    blue = Integer.parseInt(rgbValuesString[2]);
                                } catch (Exception e) {
                                    blue = 0;
                                    red = 0;
                                    green = 0;
                                }
                            }
                            int lineColor = Color.rgb(red, green, blue);

                            int lineWidth;
                            String lineWidthString = cursor.getString(6);

                            if (lineWidthString != null) {
                                // A non-numeric width throws to the outer catch and the whole row
                                // is skipped; only null falls back to width 3.
                                lineWidth = Integer.parseInt(lineWidthString);
                            } else {
                                lineWidth = 3;
                            }

                            boolean contourFlag = AppSettings3.showContour;

                            //limit the number of geometries to be displayed on map
                            int maximumMapItems = 500;
                            if (count <= maximumMapItems) {
                                PolylineManager.Collection renderer = contourRenderer;
                                PolylineOptions lineStyle = new PolylineOptions();
                                lineStyle.color(lineColor);
                                lineStyle.width(lineWidth);
                                lineStyle.addAll(stack);
                                lineStyle.clickable(true);
                                // Column 0 sets the draw order. A value that is not a float also
                                // sends the row to the outer catch.
                                lineStyle.zIndex(Float.parseFloat(scaleRenderer));
                                renderer.addPolyline(lineStyle);
                            } else {
                                hasExceededLimit = true;
                            }
                        }
                    } catch (Exception ex) {
                        // rows that cannot be parsed are skipped
                    }
                }
            }

            // The limit message is shown once, after all rows, however many rows went over.
            if (hasExceededLimit) {
                showErrorDialog(getString(R.string.exceed_caption_contour));
            }
        }

    }

    // Recomputes everything tied to the current position: elevation, text fields, snapping,
    // bearing line, cursor-based overlays and geofence state.
    public final void refreshPosition() {
        // Set before any snapping, so it always holds the position as given, e.g. "-6.2,106.8".
        lastQuery2 = posLat + "," + posLng;
        // Surface elevation is looked up only while comboDataFailed is set. NaN means no value at
        // that point and shows the no-data text.
        if (comboDataFailed) {
            GeoPoint geoPoint = new GeoPoint(posLat, posLng);
            double elevation = CoordinateFormatter.interpolateElevation(elevationGrid, geoPoint);

            if (Double.isNaN(elevation)) {
                surfaceElevationText.setText(getString(R.string.no_data));
            } else {
                if (AppSettings3.elevationMetric) {
                    StringFormatter2.setLabeledValue(elevation, new StringBuilder("Elevation: "), " m", surfaceElevationText);
                } else {
                    surfaceElevationText.setText("Elevation: " + CoordinateFormatter.formatNumber(CoordinateFormatter.metersToFeet(elevation)) + " ft");
                }
            }
        }

        // The accuracy, bearing and address texts are built from the position before any route
        // snap below.
        if (AppSettings3.utmLetter)
            accuracyText = CoordinateFormatter.toUtmWithLetter(posLat, posLng);
        else
            accuracyText = CoordinateFormatter.toUtm(posLat, posLng);

        bearingText2 = CoordinateFormatter.toDms(posLat, posLng);
        addressText = CoordinateFormatter.toMgrs(posLat, posLng);

        // The target snap is checked first, so when both isTargetLinePoly and
        // isTargetLinePolyRoute are set, only the target is snapped and the position stays as
        // given.
        if (isTargetLinePoly) {

            double[] pointNearest;
            pointNearest = WmsMapUtils.snapPointToPolyline(encodedSnapPoly, posLat, posLng, isFeaturePolygon); //get a nearest snap lat/lng

            // target set to nearest snap lat/lng
            targetLat = pointNearest[0];
            targetLng = pointNearest[1];
            updateBearingLine(posLat, posLng, targetLat, targetLng);
            setTargetMarker(targetLat, targetLng);
        } else if (isTargetLinePolyRoute) {
            double[] pointNearest;
            pointNearest = WmsMapUtils.snapPointToPolyline(encodedSnapPolyPos, posLat, posLng, isFeaturePolygon); //get a nearest snap lat/lng

            // current pos (posLat/posLng) set to nearest snap lat/lng
            posLat = pointNearest[0];
            posLng = pointNearest[1];
            updateBearingLine(posLat, posLng, targetLat, targetLng);
            animateToLocation(posLat, posLng);
        } else {
            updateBearingLine(posLat, posLng, targetLat, targetLng);
            setTargetMarker(targetLat, targetLng);
        }

        // TIN with the current position temporarily added
        if (isDynamicCursorTIN) {
            // The current position is appended only for this redraw and removed right after. The
            // removal takes the last element, so nothing may be added to cursorPath between these
            // two steps. A failure in addPolygon is caught, so the removal still runs.
            cursorPath.add(new GeoPoint(posLat, posLng));
            // Old lines are removed before the redraw so repeated position updates do not stack
            // copies on the map.
            for (Object lineCheckpoint : lineList) {
                ((Polyline) lineCheckpoint).remove();
            }
            try {
                addPolygon(cursorPath);
            } catch (Exception e) {
                Lists.showMessage(this, R.string.failed, this, 0);
            }
            cursorPath.remove(cursorPath.size() - 1);
        }

        // Voronoi with the current position temporarily added
        if (isDynamicCursorVoronoi) {
            cursorPath.add(new GeoPoint(posLat, posLng));
            for (Object circle : circles) {
                ((Polygon) circle).remove();
            }
            loadCoordinates();
            cursorPath.remove(cursorPath.size() - 1);
        }
        // convex hull with the current position temporarily added
        if (isDrawing) {

            cursorPath.add(new GeoPoint(posLat, posLng));
            for (Object chCursorListener : chCursorListeners) {
                ((Polygon) chCursorListener).remove();
            }
            try {
                addPolylines(cursorPath);
            } catch (Exception e) {
                Lists.showMessage(this, R.string.failed, this, 0);
            }
            cursorPath.remove(cursorPath.size() - 1);
        }

        // The position is turned into a PointGeometry by crsTransformer before the containment
        // test. Without a current polygon, the error text is shown instead.
        if (isGeofenceEnabled) {
            accuracyLabel.setVisibility(View.VISIBLE);
            if (currentPolygon != null) {

                GeoPoint geoPoint = new GeoPoint(posLat, posLng);
                PointGeometry point = crsTransformer.toPoint(geoPoint);

                boolean boolValue = (currentPolygon).contains(point);

                if (boolValue) {
                    accuracyLabel.setText(getString(R.string.geofence_inside));
                } else {
                    accuracyLabel.setText(getString(R.string.geofence_outside));
                }
            } else {
                accuracyLabel.setText(getString(R.string.geofence_error));
            }
        } else {
            accuracyLabel.setVisibility(View.GONE);
        }

    }

    public final void showPointDialog(String pointID, String layerType, final String name) {

        // No dialog is shown while the activity is finishing, since its window may already be
        // gone.
        if (!isFinishing()) {
            final String[] list_options = getResources().
                    getStringArray(R.array.on_click_dialog_item_compass_map);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // A name that is null, empty or the literal text "null" falls back to the point ID in
            // the title.
            if (name != null && !name.equals("") && !name.equals("null")) {
                builder.setTitle(getString(R.string.point) + name);
            } else {
                builder.setTitle(getString(R.string.point) + "ID " + pointID);
            }
            builder.setItems(list_options, new PointDialogClickListener(this, pointID, name, layerType, (byte) 0));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    // Loads the route geometry into encodedSnapPolyPos, then offers the options for using it as
    // the position path.
    @SuppressWarnings("SameParameterValue")
    public final void showRouteGotoDialog(String routeID, String routeDataType, final boolean isForTargetOnly) {

        // For "Route" the encoded path is read as stored; if there are several rows, the last one
        // wins. With no rows, encodedSnapPolyPos keeps its previous value.
        if (routeDataType.equals("Route")) {
            Cursor cursor = dbHelper.queryRouteById(routeID);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    encodedSnapPolyPos = cursor.getString(2);
                }
            }
        } else {
            Cursor cursor = dbHelper.queryRoute3dById(routeID);
            // For other types, the points of every parsable row build up in one stack and are
            // re-encoded after each row. The final path joins all such rows in cursor order.
            Stack stack = new Stack<>();
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    String string;
                    try {
                        string = cursor.getString(2);
                        GeoPoint[] points = geometryParser.read(string).getCoordinates();
                        stack.addAll(Arrays.asList(toLatLngArray(points)));
                        encodedSnapPolyPos = ContourParser.encodePath(stack);
                    } catch (Exception ex) {
                        // geometry that cannot be parsed is skipped
                    }
                }

            }
        }

        if (!isFinishing()) {

            final String[] list_options = getResources().
                    getStringArray(R.array.menu_array_on_route_click_dialog_goto);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.set_as_pos_on));
            builder.setItems(list_options, new CompassMapDialogListener2(this, isForTargetOnly, (byte) 1));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data1) {
        // Only RESULT_OK is handled; super.onActivityResult is also called only in that case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 1178:
                    if (data1 != null) {
                        Uri d = data1.getData();
                        if (d != null) {
                            // The two request codes for this export differ only in the mode
                            // argument, 1 here and 0 for 1177. The write runs on the main thread.
                            if (CoordinateExporter.writeAllLayersToFile(d, this, 1)) {
                                showFileDialog();
                            } else
                                Lists.showMessage(this, R.string.failed, this, 0);
                        }
                    }
                    break;
                case 1177:
                    if (data1 != null) {
                        Uri d = data1.getData();
                        if (d != null) {
                            if (CoordinateExporter.writeAllLayersToFile(d, this, 0)) {
                                showFileDialog();
                            } else
                                Lists.showMessage(this, R.string.failed, this, 0);
                        }
                    }
                    break;
                case 1179:

                    if (data1 != null) {
                        Uri d = data1.getData();
                        if (d != null) {
                            try {
                                // The progress display is shown before the task is queued, so it
                                // is up before the background work starts.
                                showProgress(getString(R.string.transforming_coordinates_and_creating_dxf));
                                // The executor has one thread, so loads run one at a time in the
                                // order submitted. A rejected submission is shown as an error
                                // dialog.
                                executor.execute(new UriLoadTask(this, d, (byte) 0));// do stuff in background
                            } catch (Exception e) {
                                showErrorDialog("Error: " + e);
                            }

                        }
                    }
                    break;
                case 11725:
                    if (data1 != null) {
                        Uri d = data1.getData();
                        if (d != null) {
                            try {
                                showProgress(getString(R.string.transforming_coordinates_and_creating_dxf));
                                executor.execute(new UriLoadTask(this, d, (byte) 1));// do stuff in background
                            } catch (Exception e) {
                                showErrorDialog("Error: " + e);
                            }
                        }
                    }
                    break;
                case 11726:
                    if (data1 != null) {
                        Uri d = data1.getData();
                        if (d != null) {
                            // pendingMode must be set before the picker is launched, since it is
                            // read here when the result comes back.
                            if (CoordinateExporter.writeColoredPathsToUri(1, this, d, pendingMode)) {
                                showFileDialog();
                            } else
                                Lists.showMessage(this, R.string.failed, this, 0);

                        }
                    }
                    break;
                case 11727:
                    if (data1 != null) {
                        Uri d = data1.getData();
                        if (d != null) {


                            if (CoordinateExporter.writeColoredPathsToUri(0, this, d, pendingMode)) {
                                showFileDialog();
                            } else
                                Lists.showMessage(this, R.string.failed, this, 0);

                        }
                    }
                    break;
                case 1145:
                    if (data1 != null) {
                        Uri d = data1.getData();
                        if (d != null) {
                            if (KmlUtils.exportRoutesKml(this, d)) {
                                showFileDialog();
                            } else
                                Lists.showMessage(this, R.string.failed, this, 0);
                        }
                    }
                    break;
                case 11417:
                    if (data1 != null) {
                        Uri d = data1.getData();
                        if (d != null) {
                            if (KmlUtils.exportRoutesFilteredKml(d, this, pendingMode)) {
                                showFileDialog();
                            } else
                                Lists.showMessage(this, R.string.failed, this, 0);
                        }
                    }
                    break;

            }
            super.onActivityResult(requestCode, resultCode, data1);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // enable edge-to-edge
        ToolkitUtils.attachEdgeToEdgeHelper(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass_map);

        View myLayout = findViewById(R.id.myLayoutCompassMapActivity);
        Window window = getWindow();
        getWindow().getDecorView();
        // The insets controller is chosen by API level: 35 and up, 30 to 34, or below 30. Passing
        // false keeps the status bar icons light.
        int sdkInt = Build.VERSION.SDK_INT;
        (sdkInt >= 35 ? new Api35WindowInsetsController(window)
                : sdkInt >= 30 ? new Api30WindowInsetsController(window)
                : new InsetsControllerLegacy(window)).setLightStatusBars(false);
        MarginInsetsApplier insetsListener = new MarginInsetsApplier((byte) 12);
        WeakHashMap views = ViewRegistry.views;
        InsetsUtil.setInsetsListener(myLayout, insetsListener);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbarCompassMapActivity));
        GpxParsing actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setEnabledState(true);
        getSupportActionBar().reset();
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container_compass_map);

        // The ad task runs on its own thread and only when the app is not ad-free.
        if (!AppSettings3.removeAdsPurchased) new Thread(new MapTask(this, (byte) 0)).start();
        // Bundle.getDouble returns 0.0 for a missing key, so an absent target or position comes
        // back as 0,0. Labels are always made visible on restore, whatever they were before.
        if (savedInstanceState != null) {// restore saved state
            isLabelsVisible = true;
            isDynamicCursorTIN = savedInstanceState.getBoolean("isDynamicCursorTIN");
            isDynamicCursorVoronoi = savedInstanceState.getBoolean("isDynamicCursorVoronoi");
            // The saved key for isDrawing is "isDynamicCursorCH", so the save side must use the
            // same key.
            isDrawing = savedInstanceState.getBoolean("isDynamicCursorCH");
            targetLat = savedInstanceState.getDouble("Lat_Target");
            targetLng = savedInstanceState.getDouble("Lng_Target");
            posLat = savedInstanceState.getDouble("Lat_Pos");
            posLng = savedInstanceState.getDouble("Lng_Pos");
            encodedSnapPoly = savedInstanceState.getString("encodePolyToSnap");
            encodedSnapPolyPos = savedInstanceState.getString("encodePolyToSnapPos");
            isTargetLinePoly = savedInstanceState.getBoolean("isTargetLinePoly");
            isFeaturePolygon = savedInstanceState.getBoolean("isFeaturePolygon");
            isTargetLinePolyRoute = savedInstanceState.getBoolean("isTargetLinePolyRoute");
            isShowRouteDirectionPoints = savedInstanceState.getBoolean("isShowRouteDirectionPoints");
            isShowDirectionPoints3D = savedInstanceState.getBoolean("isShowDirectionPoints3D");
            currentRouteArrowID = savedInstanceState.getString("currentRouteArrowID");
            currentArrowID3D = savedInstanceState.getString("currentArrowID3D");
            isFillPolygon = savedInstanceState.getBoolean("isFillPolygon");

        }
        mapController = new BillingManager();
        broadcastReceiver = new DispatchReceiver(this, (byte) 3);
        // getMapAsync delivers its callback on the main thread, which is busy until onCreate
        // returns. So the helpers created below are ready before the map callback runs.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_compass_map);
        mapFragment.getMapAsync(this);

        pointDatabase = new SurveyDatabaseHelper(this, (byte) 1);
        dbHelper = new SurveyDatabaseHelper(this, (byte) 0);
        crsTransformer = new MapProjection();
        geometryParser = new WktReader((byte) 9);
        executor = Executors.newSingleThreadExecutor();
        elevationChecker = new MultiRoleHandler2(this);

        // This lifts every StrictMode check on the main thread, so the file writes in
        // onActivityResult are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        if (AppSettings3.showHvGuidance) {//show dot line as guide
            findViewById(R.id.h_guidance_compass_map_activity).setVisibility(View.VISIBLE);
            findViewById(R.id.v_guidance_compass_map_activity).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.h_guidance_compass_map_activity).setVisibility(View.GONE);
            findViewById(R.id.v_guidance_compass_map_activity).setVisibility(View.GONE);
        }

        button1 = findViewById(R.id.button_maptype_compass_map);
        redoButton = findViewById(R.id.button_target_compass_map);
        clearButton = findViewById(R.id.button_pos_compass_map);
        plotButton = findViewById(R.id.button_plot_compass_map);
        button2 = findViewById(R.id.button_layer_compass_map);

        distanceLabel = findViewById(R.id.latitude_text_compass_map);
        distanceLabel.setTextColor(Color.MAGENTA);

        bearingLabel = findViewById(R.id.longitude_text_compass_map);
        bearingLabel.setTextColor(Color.MAGENTA);
        if (!AppSettings3.showCoordinates) {//hide Label lat lon measurement
            distanceLabel.setVisibility(View.GONE);
            bearingLabel.setVisibility(View.GONE);
        } else {//activate measurement overlay only if enabled
            // The CRS factory with the EPSG registry is created only when the lat/lng labels are
            // shown.
            crsFactory = new CRSFactory();
            crsFactory.getRegistryManager().addRegistry(new EPSGRegistry());
        }

        areaLabel = findViewById(R.id.text_cursor_hint_compass_map_activity);
        areaLabel.setTextColor(Color.RED);

        statusLabel = findViewById(R.id.text_target_compass_map);
        azimuthLabel = findViewById(R.id.text_bearing_compass_map);
        distanceLabel2 = findViewById(R.id.text_distance_compass_map);
        declinationLabel = findViewById(R.id.text_compass_declination_compass_map);
        gpsStatusView = findViewById(R.id.text_speed_compass_map);
        gpsStatusView.setOnClickListener(new CompassMenuClickListener(this, (byte) 6));
        elevationText = findViewById(R.id.text_elevation_compass_map);
        surfaceElevationText = findViewById(R.id.text_surface_elevation_compass_map);

        surfaceElevationText.setVisibility(View.GONE);

        accuracyLabel = findViewById(R.id.text_geoFence_compass_map);

        CompassListener compass = new CompassListener();
        compass.gravityValues = new float[3];
        compass.geomagneticValues = new float[3];
        compass.azimuth = 0.0F;
        compass.currentDegree = 0.0F;
        compass.compassImage = null;
        compass.degreeText = null;
        compass.numberFormat = NumberFormat.getInstance(Locale.getDefault());
        SensorManager sensorManager = (SensorManager) getSystemService("sensor");
        compass.sensorManager = sensorManager;
        // getDefaultSensor returns null when the device lacks that sensor.
        compass.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        compass.magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        compassHelper = compass;

        compass.compassImage = (ImageView) findViewById(R.id.main_image_hands);
        compassHelper.degreeText = (TextView) findViewById(R.id.text_compass_bearing_compass_map);

        redoButton.setOnClickListener(new CompassMenuClickListener(this, (byte) 7));
        clearButton.setOnClickListener(new CompassMenuClickListener(this, (byte) 8));
        statusLabel.setOnClickListener(new CompassMenuClickListener(this, (byte) 9));
        distanceLabel2.setOnClickListener(new CompassMenuClickListener(this, (byte) 10));
        azimuthLabel.setOnClickListener(new CompassMenuClickListener(this, (byte) 11));
        plotButton.setOnClickListener(new CompassMenuClickListener(this, (byte) 12));

        button4 = findViewById(R.id.button_direction_compass_map);
        traceButton = findViewById(R.id.button_trace_compass_map);
        button6 = findViewById(R.id.button_tools_compass_map);
        actionButton = findViewById(R.id.button_wms_layer_compass_map);
        actionButton.setVisibility(View.GONE);

        preferences = getSharedPreferences("myPref", 0);

        labelMode = preferences.getString("markerTypeValue", "name");

        // pointCount is read from the "isSpeedUnitsValue" key with a default of 1.
        pointCount = preferences.getInt("isSpeedUnitsValue", 1);
        AppSettings3.latLongFormat = preferences.getInt("isLatLongDisplayFormatValue", 0);

        // The stored value must hold four comma-separated integers, taken in order. The default
        // 255,255,0,0 gives fillAlpha 255, fillRed 255, fillGreen 0 and lineAlpha 0.
        String fillColorStringRGBA = preferences.getString("targetLineLineColorValue", "255,255,0,0");
        String[] rgbValuesString = fillColorStringRGBA.split(",");
        fillAlpha = Integer.parseInt(rgbValuesString[0]);
        fillRed = Integer.parseInt(rgbValuesString[1]);
        fillGreen = Integer.parseInt(rgbValuesString[2]);
        lineAlpha = Integer.parseInt(rgbValuesString[3]);
        lineWidth = preferences.getInt("targetLineLineWidthValue", 4);

        directionDemoPrefs = getSharedPreferences("direction_demo_version", 0);

        CheckBox checkBox4 = findViewById(R.id.checkBox_apply_declination_compass_map);
        checkBox4.setOnClickListener(new CheckBoxClickListener2());

        // A device without a compass only gets a warning; the activity stays open.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS) && !isFinishing()) {

            AppDialogBuilder dialogBuilder = new AppDialogBuilder(this, R.style.NormalButtonDialogTheme);
            DialogParams params = (DialogParams) dialogBuilder.params;
            params.title = getString(R.string.caution);
            params.message = getString(R.string.no_compass);
            dialogBuilder.setPositiveButton(getString(R.string.ok), new DismissClickListener((byte) 5));
            dialogBuilder.show();
        }

        // Passing this activity as owner ties the back callback to its lifecycle.
        getOnBackPressedDispatcher().addCallback(new ActivityTask(this, (byte) 8), this);

    }

}
