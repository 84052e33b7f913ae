/*
 * Builds a path of map vertices and shows the elevation along it as a chart plus a length, minimum
 * and maximum summary. Vertices come from map taps, from a saved line or polygon, from a saved
 * point's menu, or from a decoded route polyline; each goes onto pointStack with a matching entry
 * on markerStack, and the blue pathLine is redrawn. updateChart uses elevations from
 * ElevationCache when every vertex has one. Otherwise fetchElevations queries the Google Elevation
 * web service on the single worker thread and calls updateChart back on the UI thread with the
 * sampled values. The map and its layer collections exist only after getMapAsync delivers, so
 * every drawing method first checks that map is not null.
 */
package info.evdeza.utmgeomap;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.triangulate.DelaunayTriangulationBuilder;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.WKTReader;
import org.locationtech.jts.io.WKTWriter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActionHandler;
import unnamed.AppSettings3;
import unnamed.BaseActivity;
import unnamed.CoordinateDialogListener;
import unnamed.CoordinateFormatter;
import unnamed.CreateProjectClickListener;
import unnamed.DeleteByNameListener;
import unnamed.DialogUtils;
import unnamed.ElevationCache;
import unnamed.BillingManager;
import unnamed.DialogChoiceListener;
import unnamed.DispatchTask2;
import unnamed.ElevationMenuClickListener;
import unnamed.ElevationProfileClickHandler;
import unnamed.ExportDocument;
import unnamed.Point3D;
import unnamed.ScreenEventListener;
import unnamed.SurveyDatabaseHelper;
import unnamed.ToolkitUtils;
import unnamed.TypedDelegate;

/**
 * Elevation profile along a path drawn on the map (taps add vertices), along a saved line or
 * polygon, or along a route. Elevations come from the vertices themselves where they carry one
 * (3D features of route_3d_feature, saved points with ELEV; kept in ElevationCache), otherwise
 * from the Google Elevation web service. One free run, then the elevation purchase.
 */
public class ElevationProfileActivity extends BaseActivity {
    /**
     * Icon for the saved-point markers placed by refreshMarkers; while it is null those markers
     * keep the default icon.
     */
    public static BitmapDescriptor markerIcon;
    public static BitmapDescriptor markerStyleIcons2;
    public static BitmapDescriptor session;
    public static BitmapDescriptor sessionHolder;
    /** Elevations in metres (else feet) in the profile views. */
    public static boolean useMeters = true;

    public FrameLayout adContainer;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public NativeAd nativeAd;
    /**
     * Null until getMapAsync delivers the map; every method here that draws or moves the camera
     * returns early or skips that step while it is null.
     */
    public GoogleMap map;
    /** The map centre, kept by the camera listener (TypedDelegate). */
    public double latitude;
    public double longitude;
    /** The TIN of the saved contours' vertices at their levels, for the elevation at the map centre. */
    public DelaunayTriangulationBuilder elevationLookup;
    public TextView cursorDialogText;
    /** When on (menu item 13, with the elevation purchase), the camera listener redraws the profile with the map centre as the path's last vertex. */
    public boolean followMapCentre;
    public View undoButton;
    public View redrawButton;
    public View directionButton;
    public TextView summaryText;
    public ElevationView elevationView;
    /**
     * At most one is open, because showProgressDialog dismisses the previous dialog before it
     * creates a new one.
     */
    public ProgressDialog progressDialog;
    /**
     * Its view reads the activity's current pointStack and profileData each time the sheet creates
     * it, so it shows whatever profile exists at that moment.
     */
    public BottomSheetDialogFragment profileSheet;
    /**
     * prefs and preferences are assigned the same myPref object in onCreate, so writes through
     * either one are seen by both.
     */
    public SharedPreferences prefs;
    public SharedPreferences preferences;
    /** "done" once the free run is used. */
    public String demoPrefs = "";

    /**
     * One worker thread, so elevation fetches and address lookups run one after another and off
     * the UI thread. onDestroy calls shutdownNow, which interrupts a running task and drops any
     * queued ones.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final GeometryFactory geometryFactory = new GeometryFactory();
    /**
     * Parses the WKT text read from column 2 of the saved-feature and contour rows; shapeReader
     * refers to this same reader.
     */
    public final WKTReader geometryParser = new WKTReader(geometryFactory);
    public final WKTReader shapeReader = geometryParser;
    public final WKTWriter wktWriter = new WKTWriter(3);
    /**
     * mainDatabase is opened with kind 0 and serves the saved features, contours and routes;
     * pointDatabase is opened with kind 1 and serves the saved points; lineDatabase is the same
     * object as mainDatabase.
     */
    public SurveyDatabaseHelper mainDatabase;
    public SurveyDatabaseHelper lineDatabase;
    public SurveyDatabaseHelper pointDatabase;

    /** Vertices of the path. */
    public final Stack<LatLng> pointStack = new Stack<>();
    /** Markers of the vertices, in the order of pointStack. */
    public final Stack<Marker> markerStack = new Stack<>();
    /** Route (direction) markers. */
    public final ArrayList<Marker> routeMarkers = new ArrayList<>();
    /**
     * Separate collections let each layer have its own click listener and be cleared and redrawn
     * without touching the others.
     */
    public MarkerManager markerManager;
    public PolylineManager polylineManager;
    /** Labels of the saved contours. */
    public MarkerManager.Collection labelLayer;
    /** Saved points. */
    public MarkerManager.Collection pointLayer;
    /** Saved lines; their ids are the z-index. */
    public PolylineManager.Collection routeLayer;
    /** Saved contours (contour_save_table) and saved routes (route_table); their ids are the z-index. */
    public PolylineManager.Collection contourLayer;
    /**
     * Drawn in blue from each row's encoded polyline; a click uses ElevationProfileClickHandler
     * kind 1.
     */
    public PolylineManager.Collection savedRouteLayer;
    /**
     * Closed shapes from route_3d_feature, drawn in magenta; they share click kind 2 with the
     * saved lines.
     */
    public PolygonManager.Collection polygonLayer;
    /**
     * Recreated on every refreshRouteOverlay call, and null while the path has fewer than two
     * vertices.
     */
    public Polyline pathLine;

    /** Elevations along the path, in metres, NaN where missing. */
    public float[] profileData;
    public double[] elevationValues;
    /**
     * Latitude and longitude text of the last point whose menu showItemMenu opened; both start as
     * "0".
     */
    public String[] coordParts = new String[]{"0", "0"};
    public String markerType = "normal";
    public String targetName;
    public String selectedObjectId;
    public String lastQuery = "levelModeAuto";
    /**
     * Sum in metres of the great-circle legs between successive vertices, added to by
     * addProfilePoint and zeroed by refreshMap. For example, legs of 100 m and then 250 m give
     * 350.
     */
    public float totalDistance;
    /**
     * Taken from every map tap, even when editMode is off and the tap adds no vertex.
     */
    public double clickedLatitude;
    public double clickedLongitude;
    public double gradientThreshold = 10.0;
    public double noDataValue;
    public int inputType;
    public int pointIndex;
    public int routeLineWidth = 3;
    public int viewState;
    /**
     * While true, map taps extend the path. It is set false after a saved feature or route is
     * loaded and during a selection, so taps cannot change that path, and refreshMap sets it true
     * again.
     */
    public boolean editMode = true;
    /**
     * True only after updateChart has had elevation data for a path of two or more vertices.
     */
    public boolean profileReady;
    public boolean showContourLabels;
    public boolean gradientEnabled;
    public boolean isSelectionActive;
    public boolean filterActive;
    public boolean searchMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elevation_profile);
        // The stored demo flag, the units choice and the map type are all read from this one
        // preferences file.
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        preferences = prefs;
        demoPrefs = prefs.getString("elevationDemoValue", "");
        // The saved units choice wins; AppSettings3.elevationMetric is used only when nothing has
        // been saved yet.
        useMeters = prefs.getBoolean("isElevationMetricValue", AppSettings3.elevationMetric);
        // The byte selects which database the helper opens; see the notes on the database fields.
        mainDatabase = new SurveyDatabaseHelper(this, (byte) 0);
        lineDatabase = mainDatabase;
        pointDatabase = new SurveyDatabaseHelper(this, (byte) 1);
        undoButton = findViewById(R.id.elevation_profile_undo);
        redrawButton = findViewById(R.id.elevation_profile_redraw);
        directionButton = findViewById(R.id.elevation_profile_direction);
        summaryText = findViewById(R.id.elevation_profile_summary);
        // The elevation at the map centre, while the saved contours are shown.
        cursorDialogText = new TextView(this);
        cursorDialogText.setVisibility(View.GONE);
        ((ViewGroup) summaryText.getParent()).addView(cursorDialogText);
        elevationView = findViewById(R.id.elevation_profile_view);
        elevationView.setElevationMetric(useMeters);
        adContainer = findViewById(R.id.elevation_profile_ad_container);
        // Created once here and shown later; its contents are built from the activity when the
        // sheet is displayed.
        profileSheet = new ProfileSheet();
        // The buttons and the menu items are the kinds of ElevationMenuClickListener.
        undoButton.setOnClickListener(new ElevationMenuClickListener(this, (byte) 6));
        redrawButton.setOnClickListener(new ElevationMenuClickListener(this, (byte) 4));
        directionButton.setOnClickListener(new ElevationMenuClickListener(this, (byte) 7));
        // Needs at least two vertices. The profile is shown if the purchase is owned or the free
        // run has not been used, and updateChart then records the free run; otherwise the purchase
        // dialog is offered.
        findViewById(R.id.elevation_profile_show).setOnClickListener(v -> {
            if (pointStack.size() < 2) {
                showMessage(getString(R.string.elevation_profile_not_ready));
            } else if (AppSettings3.elevationPurchased || !demoPrefs.contains("done")) {
                updateChart(null);
            } else {
                showPremiumDialog();
            }
        });
        findViewById(R.id.elevation_profile_map_type).setOnClickListener(new ElevationMenuClickListener(this, (byte) 0));
        findViewById(R.id.elevation_profile_layers).setOnClickListener(new ElevationMenuClickListener(this, (byte) 3));
        // Connected here and ended in onDestroy; the purchase dialogs use this connection.
        optionHandler = new BillingManager();
        optionHandler.startConnection(this, false);
        // Inserted at index 0 of the root so that it sits above the other children, then made the
        // action bar so the options menu appears in it.
        androidx.appcompat.widget.Toolbar toolbar = new androidx.appcompat.widget.Toolbar(this);
        ((ViewGroup) findViewById(R.id.elevation_profile_root)).addView(toolbar, 0);
        setSupportActionBar(toolbar);
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Everything that needs the map, its managers or its layer collections is set up only
        // inside this callback.
        fragment.getMapAsync(googleMap -> {
            map = googleMap;
            // The saved index is capped at 3 and shifted up by one, so 0 to 3 become the GoogleMap
            // types 1 to 4 (normal, satellite, terrain, hybrid). For example, a saved 5 gives type
            // 4 (hybrid).
            map.setMapType(Math.min(prefs.getInt("mapTypeValue", 0), 3) + 1);
            // Any kind but 7 (the contour screen's) is this screen's camera listener.
            map.setOnCameraMoveListener(new TypedDelegate(this, (byte) 8));
            // The tap position is stored before the editMode check, so it is kept even when the
            // tap adds no vertex.
            map.setOnMapClickListener(latLng -> {
                clickedLatitude = latLng.latitude;
                clickedLongitude = latLng.longitude;
                if (editMode) {
                    addProfilePoint(latLng);
                }
            });
            // The managers take over the map's click dispatch, so collection listeners must be
            // used rather than listeners set on the map.
            markerManager = new MarkerManager(map);
            polylineManager = new PolylineManager(map);
            labelLayer = markerManager.newCollection();
            pointLayer = markerManager.newCollection();
            routeLayer = polylineManager.newCollection();
            contourLayer = polylineManager.newCollection();
            savedRouteLayer = polylineManager.newCollection();
            polygonLayer = new PolygonManager(map).newCollection();
            // A saved point opens its menu; a saved line or polygon offers its profile.
            pointLayer.setOnMarkerClickListener(new ElevationProfileClickHandler(this, (byte) 4));
            routeLayer.setOnPolylineClickListener(new ElevationProfileClickHandler(this, (byte) 2));
            polygonLayer.setOnPolygonClickListener(new ElevationProfileClickHandler(this, (byte) 2));
            // A saved contour opens the contour menu, a saved route the route menu.
            contourLayer.setOnPolylineClickListener(new ElevationProfileClickHandler(this, (byte) 0));
            savedRouteLayer.setOnPolylineClickListener(new ElevationProfileClickHandler(this, (byte) 1));
            // Must run after the collections exist, because drawRoutes clears and fills them.
            drawRoutes();
            // Runs after drawRoutes, whose refreshMarkers call puts the saved points into
            // ElevationCache, so the camera can fit those points.
            zoomToExtent();
        });
    }

    @Override
    protected void onDestroy() {
        // Interrupts an elevation fetch or address lookup in progress before the billing
        // connection is ended.
        executor.shutdownNow();
        optionHandler.endConnection();
        super.onDestroy();
    }

    /** Adds a vertex to the path. */
    public void addProfilePoint(LatLng point) {
        // The leg from the previous vertex is added before the push, so the first vertex adds no
        // distance.
        if (!pointStack.isEmpty()) {
            totalDistance += (float) SphericalUtil.computeDistanceBetween(pointStack.peek(), point);
        }
        pointStack.push(point);
        // A null entry keeps markerStack aligned index by index with pointStack when the map is
        // not ready; refreshMap skips null entries.
        if (map != null) {
            markerStack.push(map.addMarker(new MarkerOptions().position(point)));
        } else {
            markerStack.push(null);
        }
        undoButton.setVisibility(View.VISIBLE);
        redrawButton.setVisibility(View.VISIBLE);
        // The line is redrawn on each addition, so with two or more vertices it always runs
        // through the whole path.
        refreshRouteOverlay();
    }

    /** Adds a point of a route (direction) request. */
    public void addRouteMarker(LatLng point) {
        if (map != null) {
            // The title is the position with rounded latitude and longitude, joined by a comma.
            routeMarkers.add(map.addMarker(new MarkerOptions().position(point).title(
                    CoordinateFormatter.roundCoordinate(point.latitude) + "," + CoordinateFormatter.roundCoordinate(point.longitude))));
        }
        addProfilePoint(point);
        // The direction button needs at least two vertices, a start and an end.
        if (pointStack.size() > 1) {
            directionButton.setVisibility(View.VISIBLE);
        }
    }

    /** Redraws the path through the vertices. */
    public void refreshRouteOverlay() {
        // The old line is removed first so that lines do not pile up; with fewer than two vertices
        // none is drawn, and pathLine stays null.
        if (pathLine != null) {
            pathLine.remove();
            pathLine = null;
        }
        if (map != null && pointStack.size() > 1) {
            pathLine = map.addPolyline(new PolylineOptions().addAll(pointStack).color(Color.BLUE).width(4f));
        }
    }

    /**
     * Shows the profile. With data null it is taken from the known elevations of the vertices
     * (ElevationCache), or fetched from the web service when a vertex has none.
     */
    public void updateChart(float[] data) {
        updateChart(data, pointStack);
    }

    /** The profile of this path, which may end at the map centre (TypedDelegate) that is no longer on pointStack. */
    public void updateChart(float[] data, List<LatLng> path) {
        // A path with fewer than two vertices hides the chart and clears the summary, and leaves
        // profileData unchanged.
        if (path.size() < 2) {
            profileReady = false;
            elevationView.setVisibility(View.GONE);
            summaryText.setText("");
            return;
        }
        // A fetch ends by calling this method again with data that is not null, so this branch
        // cannot loop. If even one vertex has no cached value, the whole path is fetched.
        if (data == null) {
            float[] known = knownElevations(path);
            if (known == null) {
                fetchElevations(path);
                return;
            }
            data = known;
        }
        profileData = data;
        profileReady = true;
        // The first profile shown without the purchase uses up the free run, which is saved so
        // that it still counts after a restart.
        if (!AppSettings3.elevationPurchased && !demoPrefs.contains("done")) {
            demoPrefs = "done";
            prefs.edit().putString("elevationDemoValue", demoPrefs).apply();
        }
        // The length is measured on the path that was passed in, not taken from totalDistance, so
        // a path ending at the map centre is measured correctly.
        double length = SphericalUtil.computeLength(path);
        elevationView.setProfileLength(CoordinateFormatter.formatLength(length));
        elevationView.setElevationData(data);
        elevationView.setVisibility(View.VISIBLE);
        // Starting at NaN lets the first real sample set both values, and NaN samples are skipped.
        // For example, {NaN, 120, 95} gives min 95 and max 120. If every sample is NaN, both stay
        // NaN.
        float min = Float.NaN;
        float max = Float.NaN;
        for (float v : data) {
            if (!Float.isNaN(v)) {
                min = Float.isNaN(min) ? v : Math.min(min, v);
                max = Float.isNaN(max) ? v : Math.max(max, v);
            }
        }
        summaryText.setText(getString(R.string.length) + ": " + CoordinateFormatter.formatLength(length)
                + "  Min: " + formatElevation(min) + "  Max: " + formatElevation(max));
    }

    /**
     * Its input is always in metres; when feet are selected it converts the value, so stored
     * profiles never need to be refetched after a change of units.
     */
    public static String formatElevation(double meters) {
        return useMeters ? CoordinateFormatter.formatNumber(meters) + " m"
                : CoordinateFormatter.formatNumber(CoordinateFormatter.metersToFeet(meters)) + " ft";
    }

    /** Elevations of the vertices from ElevationCache, null when one has none. */
    public static float[] knownElevations(List<LatLng> points) {
        // Lookups depend on LatLng value equality, so a vertex matches only if its coordinates
        // equal those stored by generateProfile or refreshMarkers. A tap near a saved point
        // usually finds nothing.
        float[] result = new float[points.size()];
        for (int i = 0; i < result.length; i++) {
            Object value = ElevationCache.cache.get(points.get(i));
            // A missing entry, or any value that is not a Double, makes the whole result null,
            // which makes updateChart fetch the path.
            if (!(value instanceof Double)) {
                return null;
            }
            result[i] = ((Double) value).floatValue();
        }
        return result;
    }

    /** Fetches elevations along the path from the Google Elevation web service, then shows them. */
    public void fetchElevations(final List<LatLng> points) {
        // A copy, so that changes made to pointStack on the UI thread cannot affect the request or
        // the path handed back to updateChart.
        final ArrayList<LatLng> path = new ArrayList<>(points);
        showProgressDialog(getString(R.string.getting_elevation));
        final String key = getString(R.string.api_key);
        executor.execute(() -> {
            try {
                // Vertices are written as lat,lng pairs separated by '|', in path order.
                StringBuilder pathText = new StringBuilder();
                for (LatLng p : path) {
                    if (pathText.length() > 0) {
                        pathText.append('|');
                    }
                    pathText.append(p.latitude).append(',').append(p.longitude);
                }
                // Twenty samples per vertex, kept between 2 and 256. For example, 3 vertices ask
                // for 60 samples, and 15 vertices (300) are capped at 256.
                int samples = Math.max(2, Math.min(256, path.size() * 20));
                URL url = new URL(AppSettings3.serviceUrl(this, "https://maps.googleapis.com/maps/api/elevation/json?path=" + pathText + "&samples=" + samples + "&key=" + key));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Both connecting and reading are limited to 15 seconds, so a stalled connection
                // ends in the failure message rather than leaving the progress dialog open
                // indefinitely.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                StringBuilder body = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        body.append(line);
                    }
                }
                // A body without "results", or a sample whose elevation is not a number, throws
                // and ends in the catch below.
                JSONArray results = new JSONObject(body.toString()).getJSONArray("results");
                // One value per returned sample, so the profile may have many more points than the
                // path has vertices.
                final float[] data = new float[results.length()];
                for (int i = 0; i < data.length; i++) {
                    data[i] = (float) results.getJSONObject(i).getDouble("elevation");
                }
                // Views may be touched only on the UI thread, so the dialog and the chart are
                // updated from here.
                runOnUiThread(() -> {
                    dismissProgressDialog();
                    // Fewer than two samples cannot make a profile and are reported as a failure.
                    if (data.length < 2) {
                        showMessage(getString(R.string.elevation_failed));
                    } else {
                        updateChart(data, path);
                    }
                });
            } catch (Exception e) {
                runOnUiThread(() -> {
                    dismissProgressDialog();
                    showMessage(getString(R.string.elevation_failed));
                });
            }
        });
    }

    /** Asks to make the profile of the saved line or polygon of route_3d_feature with this id. */
    public void askGenerateProfile(final String id) {
        // Skips the dialog once the activity is finishing, since a dialog cannot be shown on a
        // window that is going away.
        if (isFinishing()) {
            return;
        }
        new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme)
                .setTitle(getString(R.string.title_elevation_profile))
                .setMessage(getString(R.string.ask_generate_elavation_profile))
                .setPositiveButton(getString(R.string.yes), (d, w) -> generateProfile(id))
                .setNegativeButton(getString(R.string.no), null)
                .show();
    }

    /** The profile of a saved feature; the z of its vertices, where it has them, go to ElevationCache. */
    public void generateProfile(String id) {
        Cursor cursor = mainDatabase.queryRoute3dById(id);
        Geometry geometry = null;
        // Only the first row is read. A missing row, or WKT that cannot be parsed, leaves geometry
        // null and shows "no data".
        if (cursor.moveToNext()) {
            try {
                geometry = geometryParser.read(cursor.getString(2));
            } catch (Exception e) {
                geometry = null;
            }
        }
        cursor.close();
        if (geometry == null) {
            showMessage(getString(R.string.no_data));
            return;
        }
        // Clears the current path first. refreshMap also sets editMode back to true, which is why
        // it is set to false again after the vertices are added.
        refreshMap();
        // For a polygon, only the exterior ring is used; the ring is closed, so the profile ends
        // back at its starting vertex.
        Coordinate[] coordinates = geometry instanceof Polygon ? ((Polygon) geometry).getExteriorRing().getCoordinates() : geometry.getCoordinates();
        for (Coordinate c : coordinates) {
            // Stored geometries keep latitude in x and longitude in y, the same order toLatLngs
            // and searchPolygons use.
            LatLng point = new LatLng(c.x, c.y);
            // A 2D coordinate has z NaN and gets no cache entry, so one such vertex makes
            // updateChart fetch the whole path.
            if (!Double.isNaN(c.z)) {
                ElevationCache.cache.put(point, c.z);
            }
            addProfilePoint(point);
        }
        editMode = false;
        updateChart(null);
    }

    /** Removes the path, its markers and the profile. */
    public void refreshMap() {
        // Markers are removed from the map before the lists are cleared; after that the objects
        // are lost and could not be removed.
        for (Marker marker : markerStack) {
            if (marker != null) {
                marker.remove();
            }
        }
        for (Marker marker : routeMarkers) {
            marker.remove();
        }
        markerStack.clear();
        routeMarkers.clear();
        pointStack.clear();
        totalDistance = 0f;
        profileData = null;
        profileReady = false;
        editMode = true;
        // With pointStack now empty, this only removes the old line.
        refreshRouteOverlay();
        undoButton.setVisibility(View.GONE);
        redrawButton.setVisibility(View.GONE);
        directionButton.setVisibility(View.GONE);
        elevationView.setVisibility(View.GONE);
        summaryText.setText("");
        // Also redraws the saved layers and markers, so they match the database after any change.
        drawRoutes();
    }

    /** Draws the saved lines and polygons (route_3d_feature) and the saved points; their ids are the z-index. */
    public void drawRoutes() {
        if (map == null) {
            return;
        }
        // All four collections are emptied first, so redrawing does not duplicate shapes.
        routeLayer.clear();
        polygonLayer.clear();
        contourLayer.clear();
        savedRouteLayer.clear();
        Cursor cursor = mainDatabase.queryRoute3dFeatures();
        // The setting is checked in the loop condition: when it is off, nothing is added, but the
        // cursor is still closed below.
        while (AppSettings3.showMeasure && cursor.moveToNext()) {
            try {
                Geometry geometry = geometryParser.read(cursor.getString(2));
                if (geometry instanceof Polygon) {
                    // The row id in column 0 becomes the z-index, which the click handlers use to
                    // find the row.
                    polygonLayer.addPolygon(new PolygonOptions().add(toLatLngs(((Polygon) geometry).getExteriorRing().getCoordinates()))
                            .zIndex(cursor.getInt(0)).clickable(true).strokeColor(Color.MAGENTA));
                } else {
                    routeLayer.addPolyline(new PolylineOptions().add(toLatLngs(geometry.getCoordinates()))
                            .zIndex(cursor.getInt(0)).clickable(true).color(Color.MAGENTA));
                }
            } catch (Exception e) {
                // rows that cannot be parsed are skipped
            }
        }
        cursor.close();
        // The contour rows use the same layout, with the id in column 0 and the WKT in column 2.
        Cursor contours = mainDatabase.queryContourSaves();
        while (AppSettings3.showContour && contours.moveToNext()) {
            try {
                contourLayer.addPolyline(new PolylineOptions().add(toLatLngs(geometryParser.read(contours.getString(2)).getCoordinates()))
                        .zIndex(contours.getInt(0)).clickable(true).color(Color.DKGRAY));
            } catch (Exception e) {
                // rows that cannot be parsed are skipped
            }
        }
        contours.close();
        Cursor routes = mainDatabase.queryRoutes();
        while (AppSettings3.showRoute && routes.moveToNext()) {
            // Column 2 holds the route as an encoded polyline rather than WKT.
            savedRouteLayer.addPolyline(new PolylineOptions().addAll(com.google.maps.android.PolyUtil.decode(routes.getString(2)))
                    .zIndex(routes.getInt(0)).clickable(true).color(Color.BLUE));
        }
        routes.close();
        // The points are redrawn as well, which also refreshes their entries in ElevationCache.
        refreshMarkers();
    }

    /** Markers of the saved points; the known elevation of each goes to ElevationCache. */
    public void refreshMarkers() {
        if (map == null) {
            return;
        }
        // Cleared before filling, so hiding points through the setting removes the markers already
        // shown.
        pointLayer.clear();
        Cursor cursor = pointDatabase.queryCoordinates();
        while (AppSettings3.showPoint && cursor.moveToNext()) {
            // Columns 1 and 2 hold the coordinate text; a row that cannot be parsed is skipped.
            double[] latLon = TINActivity.parseLatLon(cursor.getString(1), cursor.getString(2));
            if (latLon == null) {
                continue;
            }
            LatLng point = new LatLng(latLon[0], latLon[1]);
            // Column 7 holds the elevation text; only a value that parses to a number is cached.
            double elevation = TINActivity.parseElevation(cursor.getString(7));
            if (!Double.isNaN(elevation)) {
                ElevationCache.cache.put(point, elevation);
            }
            // The title is the point's id: a tap finds the point by it (ElevationProfileClickHandler kind 4).
            MarkerOptions options = new MarkerOptions().position(point).title(cursor.getString(0)).snippet(cursor.getString(12));
            if (markerIcon != null) {
                options.icon(markerIcon);
            }
            pointLayer.addMarker(options);
        }
        cursor.close();
    }

    /** The active project (DeleteByNameListener kind 5); its create button opens the create project dialog (ScaleDialogOkListener kind 5). */
    public void showSelectProjectDialog() {
        if (isFinishing()) {
            return;
        }
        // Built on the points database, whose projects the spinner lists.
        View view = DialogUtils.selectProjectView(this, pointDatabase);
        // The OK listener gets the spinner and a preferences editor so that it can save the chosen
        // project.
        android.app.Dialog dialog = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme).setTitle(getString(R.string.select_project)).setView(view)
                .setPositiveButton(getString(R.string.ok), new DeleteByNameListener(this, view.findViewById(R.id.spinner_project_select_project_dialog), prefs.edit(), (byte) 5))
                .setNegativeButton(getString(R.string.cancel), null).show();
        // Wired after show(), because the create listener needs the dialog object that show()
        // returns.
        view.findViewById(R.id.button_create_project_select_project_dialog).setOnClickListener(new CreateProjectClickListener(this, dialog, (byte) 2));
    }

    /** The menu of the saved point id (titled with its name, or its id when it has none): add it to the path, or show its elevation. */
    public void showItemMenu(final String id, final String pointName) {
        if (isFinishing()) {
            return;
        }
        // A point without a name is titled by its id, e.g. "ID 42".
        final String name = pointName != null ? pointName : "ID " + id;
        final Cursor cursor = pointDatabase.queryCoordinateById(id);
        double[] latLon = null;
        String elevation = null;
        if (cursor.moveToNext()) {
            latLon = TINActivity.parseLatLon(cursor.getString(1), cursor.getString(2));
            elevation = cursor.getString(7);
        }
        cursor.close();
        // A point whose coordinates cannot be parsed gets no menu.
        if (latLon == null) {
            return;
        }
        final LatLng point = new LatLng(latLon[0], latLon[1]);
        // The parsed position is kept as text for use by other handlers.
        coordParts = new String[]{String.valueOf(latLon[0]), String.valueOf(latLon[1])};
        final String elevationText = elevation;
        String[] items = new String[]{getString(R.string.profile_from_points), getString(R.string.elevation_)};
        new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme)
                .setTitle(name)
                .setItems(items, (d, which) -> {
                    if (which == 0) {
                        // The point is added regardless of editMode, so it can extend even a
                        // loaded path.
                        addProfilePoint(point);
                    } else {
                        // The stored elevation text is shown as it is, or "no data" when the
                        // column is null.
                        showInfoDialog(name, getString(R.string.elevation_) + (elevationText == null ? getString(R.string.no_data) : elevationText));
                    }
                }).show();
    }

    public void drawContourLabels() {
        if (map == null) {
            return;
        }
        // The labels are always cleared first, so turning showContourLabels off removes them and
        // hides the centre elevation text.
        labelLayer.clear();
        cursorDialogText.setVisibility(showContourLabels ? View.VISIBLE : View.GONE);
        if (!showContourLabels) {
            return;
        }
        ArrayList<Coordinate> sites = new ArrayList<>();
        Cursor cursor = mainDatabase.queryContourSaves();
        while (cursor.moveToNext()) {
            try {
                Coordinate[] coordinates = geometryParser.read(cursor.getString(2)).getCoordinates();
                if (coordinates.length > 0) {
                    // One label per contour, at its first vertex, titled with the level text from
                    // column 3.
                    labelLayer.addMarker(new MarkerOptions().position(new LatLng(coordinates[0].x, coordinates[0].y)).title(cursor.getString(3)));
                }
                // The vertices at the contour's level make the surface of the elevation at the map centre.
                double level = Double.parseDouble(cursor.getString(3));
                for (Coordinate c : coordinates) {
                    sites.add(new Coordinate(c.x, c.y, level));
                }
            } catch (Exception e) {
                // rows that cannot be parsed are skipped
            }
        }
        cursor.close();
        // Reset before rebuilding, so a surface from earlier data cannot remain.
        elevationLookup = null;
        // A triangulation needs at least three sites; with fewer, no surface is built and
        // elevationLookup stays null.
        if (sites.size() >= 3) {
            elevationLookup = new DelaunayTriangulationBuilder();
            elevationLookup.setSites(sites);
        }
    }

    /**
     * Contours are drawn by drawRoutes; this only refreshes the labels and the centre-elevation
     * surface.
     */
    public void drawContours() {
        drawContourLabels();
    }

    public void zoomToExtent() {
        if (map == null) {
            return;
        }
        // Fits both the vertices and every cached point position.
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        boolean any = false;
        for (LatLng p : pointStack) {
            bounds.include(p);
            any = true;
        }
        for (Object key : ElevationCache.cache.keySet()) {
            if (key instanceof LatLng) {
                bounds.include((LatLng) key);
                any = true;
            }
        }
        // LatLngBounds.Builder.build throws when no point was included, so the camera is moved
        // only when at least one was.
        if (any) {
            android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Fits the bounds to the full screen width and half its height, with a 50-pixel
            // margin, so it works before the map view has been laid out.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), metrics.widthPixels, metrics.heightPixels / 2, 50));
        }
    }

    /**
     * Keeps the current zoom and does nothing while the map is not ready.
     */
    public void moveCamera(double latitude, double longitude) {
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        }
    }

    /** Looks the address up with the device's geocoder, then (DispatchTask2 kind 13) with the geocoding service behind its purchase. */
    public void searchAddress(String text) {
        showProgressDialog(getString(R.string.searching_location));
        // The device geocoder runs on the worker thread, and its result is handed to DispatchTask2
        // on the UI thread.
        executor.execute(() -> runOnUiThread(new DispatchTask2(this, ToolkitUtils.geocodeLocation(this, text), text, (byte) 13)));
    }

    /** Asks for a position in one of the forms of the type spinner; OK moves the map there (CoordinateDialogListener mode 1). */
    public void showCoordinateSearchDialog() {
        if (!isFinishing()) {
            CoordinateDialogListener.showSearchDialog(this, (byte) 1);
        }
    }

    /** Search by name or by note (DialogChoiceListener kind 6 keeps it in searchMode). */
    public void showSearchOptionDialog() {
        new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme).setTitle(getString(R.string.search_option))
                .setItems(getResources().getStringArray(R.array.menu_array_search_marker_dialog), new DialogChoiceListener(this, (byte) 6)).show();
    }

    public void showSearchError() {
        // Also used by searchPolygons both when nothing matches and when the match cannot be
        // parsed.
        showMessage(getString(R.string.no_data));
    }

    public void showUnitsDialog() {
        String[] items = new String[]{"m", "ft"};
        new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme)
                .setTitle(getString(R.string.select_elevation_units))
                .setSingleChoiceItems(items, useMeters ? 0 : 1, (d, which) -> {
                    // Saved to preferences and kept in the static field, so formatElevation and
                    // later ProfileSheet views use the new units.
                    useMeters = which == 0;
                    prefs.edit().putBoolean("isElevationMetricValue", useMeters).apply();
                    elevationView.setElevationMetric(useMeters);
                    // The stored data is in metres and not null, so the chart is redrawn without a
                    // new fetch.
                    if (profileData != null) {
                        updateChart(profileData);
                    }
                    d.dismiss();
                }).show();
    }

    public void showInfoDialog(String title, String message) {
        if (isFinishing()) {
            return;
        }
        new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }

    /** The elevation purchase; the one free run is used. */
    public void showPremiumDialog() {
        if (isFinishing()) {
            return;
        }
        // Only a buy button is offered; it goes to DialogChoiceListener kind 2.
        new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme)
                .setTitle(getString(R.string.buy_elevation))
                .setMessage(getString(R.string.buy_elevation_caption_new_dialog))
                .setPositiveButton(getString(R.string.buy), new DialogChoiceListener(this, (byte) 2))
                .show();
    }

    public void showLineWidthDialog(int width, final String id) {
        final EditText input = new EditText(this);
        input.setText(String.valueOf(width));
        new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme)
                .setView(input)
                .setPositiveButton(getString(R.string.ok), (d, w) -> {
                    // The trimmed text is saved as typed, and the layers are redrawn afterwards.
                    mainDatabase.updateRouteWidth(id, input.getText().toString().trim());
                    drawRoutes();
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    public void startSelection() {
        // Also turns editMode off, so map taps do not add vertices while a selection is active.
        isSelectionActive = true;
        editMode = false;
    }

    public void refreshSelection() {
        isSelectionActive = false;
        // Ends the selection, turns editMode back on and redraws the layers.
        selectedObjectId = null;
        editMode = true;
        drawRoutes();
    }

    /**
     * Both the point and line filters search the saved features by name.
     */
    public void filterPointList(String text) {
        searchPolygons(text);
    }

    public void filterLineList(String text) {
        searchPolygons(text);
    }

    /** Moves to the first saved feature whose name contains the text. */
    public void searchPolygons(String text) {
        // Only the first match is used.
        Cursor cursor = mainDatabase.searchRoute3dByName(text);
        try {
            if (cursor.moveToNext()) {
                Coordinate[] coordinates = geometryParser.read(cursor.getString(2)).getCoordinates();
                // The camera moves to the first vertex; x is latitude.
                moveCamera(coordinates[0].x, coordinates[0].y);
            } else {
                showSearchError();
            }
        } catch (Exception e) {
            // An empty coordinate array or unparseable WKT throws, and the error is reported in
            // the same way.
            showSearchError();
        }
        cursor.close();
    }

    /** Gives the rows with no project the active project. */
    public void fixNoDataProjects() {
        // The active project is bound as a parameter rather than placed in the SQL text.
        pointDatabase.getWritableDatabase().execSQL("UPDATE coordinate_table SET PROJECT = ? WHERE PROJECT IS NULL", new Object[]{AppSettings3.activeProject});
    }

    /**
     * x becomes latitude and y becomes longitude, matching how the geometries are stored.
     */
    public static LatLng[] toLatLngs(Coordinate[] coordinates) {
        LatLng[] result = new LatLng[coordinates.length];
        for (int i = 0; i < coordinates.length; i++) {
            result[i] = new LatLng(coordinates[i].x, coordinates[i].y);
        }
        return result;
    }

    public void showProgressDialog(String message) {
        // Any open dialog is closed first, so only one is ever showing.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        // Cannot be cancelled with back, so it stays open until the task dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Safe to call when nothing is open; the field is reset to null in every case.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void dismissAlertDialog() {
        dismissProgressDialog();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** The purchase dialogs (DialogChoiceListener kinds 2 and 3). */
    public BillingManager optionHandler;

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // The item ids are the kinds of ElevationMenuClickListener; 11 is the export.
        menu.add(0, 1, 0, getString(R.string.units));
        // The ids are not in sequence: 3, 4, 6 and 7 belong to the on-screen buttons.
        menu.add(0, 2, 0, getString(R.string.contour));
        menu.add(0, 5, 0, getString(R.string.save) + " " + getString(R.string.route));
        menu.add(0, 8, 0, getString(R.string.title_elevation_profile));
        menu.add(0, 9, 0, getString(R.string.route));
        menu.add(0, 10, 0, getString(R.string.search_coordinates));
        menu.add(0, 11, 0, getString(R.string.export_to_dxf));
        // Checkable, so its tick can show whether followMapCentre is on.
        menu.add(0, 13, 0, getString(R.string.profile_to_map_centre)).setCheckable(true);
        menu.add(0, 14, 0, getString(R.string.point_clustering));
        menu.add(0, 15, 0, getString(R.string.search_option));
        menu.add(0, 16, 0, getString(R.string.select_project));
        // The search box's text filters the points, lines or polygons (viewState) by name or note (searchMode).
        filterActive = true;
        androidx.appcompat.widget.SearchView search = new androidx.appcompat.widget.SearchView(this);
        search.setOnQueryTextListener(new ScreenEventListener(this, (byte) 14));
        // Item 12 carries the search view, and onOptionsItemSelected passes it to the superclass.
        menu.add(0, 12, 0, getString(R.string.search)).setActionView(search);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Specific ids are checked before the range test below, so 11, 13, 14, 15 and 16 never
        // reach the listener; 12 falls through to the superclass.
        if (item.getItemId() == 11) {
            new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme).setTitle(getString(R.string.export))
                    .setItems(new String[]{getString(R.string.export_to_dxf)}, new DialogChoiceListener(this, (byte) 0)).show();
            return true;
        } else if (item.getItemId() == 14) {
            new ActionHandler(this, (byte) 14).onClusterSettingsRequested();
            return true;
        } else if (item.getItemId() == 15) {
            new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme).setTitle(getString(R.string.search_option))
                    .setItems(new String[]{getString(R.string.point), getString(R.string.line), getString(R.string.poly)}, new DialogChoiceListener(this, (byte) 7)).show();
            return true;
        } else if (item.getItemId() == 16) {
            showSelectProjectDialog();
            return true;
        } else if (item.getItemId() == 13) {
            // Without the purchase, the item stays unchecked and the purchase dialog is shown.
            if (AppSettings3.elevationPurchased) {
                followMapCentre = !followMapCentre;
                item.setChecked(followMapCentre);
            } else {
                showPremiumDialog();
            }
            return true;
        } else if (item.getItemId() <= 10) {
            new ElevationMenuClickListener(this, (byte) item.getItemId()).onClick(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The route found by RouteRequestTask (an encoded polyline) becomes the path, and its profile is shown. */
    public void showRoute(String encoded) {
        dismissProgressDialog();
        // A null result means the route request failed; the current path is kept.
        if (encoded == null) {
            showMessage(getString(R.string.error_) + getString(R.string.route));
            return;
        }
        // Clears the current path first. refreshMap sets editMode to true, so it is set to false
        // after the points are added.
        refreshMap();
        for (LatLng point : com.google.maps.android.PolyUtil.decode(encoded)) {
            addProfilePoint(point);
        }
        editMode = false;
        updateChart(null);
    }

    /** 1001: the profile as a DXF drawing, distance along the path (m) against elevation (m). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 1001 with a result URI; any other result returns here.
        if (requestCode != 1001 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        if (profileData == null) {
            showMessage(getString(R.string.elevation_profile_not_ready));
            return;
        }
        // The length comes from pointStack, so the exported distances span the current path.
        writeProfileDxf(this, data.getData(), profileData, SphericalUtil.computeLength(pointStack));
    }

    /** A profile as a DXF polyline (this screen's 1001, the TIN screen's 91). */
    public static void writeProfileDxf(BaseActivity activity, android.net.Uri uri, float[] profileData, double length) {
        java.util.Vector<Point3D> profile = new java.util.Vector<>();
        for (int i = 0; i < profileData.length; i++) {
            // Samples are spread evenly over the length. For example, a 1000 m path with 5 samples
            // gives x = 0, 250, 500, 750 and 1000.
            profile.add(new Point3D(length * i / (profileData.length - 1), profileData[i], 0.0));
        }
        ExportDocument dxf = new ExportDocument();
        // The last argument false means the polyline is not closed.
        dxf.renderer.addPolyline(profile.size(), profile, false, new android.graphics.Paint());
        // The stream from the content resolver is closed by try-with-resources; any write error
        // shows the file error message.
        try (java.io.OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            out.write(dxf.toDxfString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            Toast.makeText(activity, activity.getString(R.string.finish), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.error_write_file), Toast.LENGTH_SHORT).show();
        }
    }

    /** The profile of the path in a bottom sheet. */
    public static class ProfileSheet extends BottomSheetDialogFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The sheet is shown only from this activity, so the cast picks up its pointStack and
            // profileData.
            ElevationProfileActivity activity = (ElevationProfileActivity) requireActivity();
            ElevationView view = new ElevationView(activity);
            // At least 240 dp tall, converted to pixels with the screen density.
            view.setMinimumHeight((int) (240 * activity.getResources().getDisplayMetrics().density));
            view.setElevationMetric(useMeters);
            view.setProfileLength(CoordinateFormatter.formatLength(SphericalUtil.computeLength(activity.pointStack)));
            view.setElevationData(activity.profileData);
            return view;
        }
    }
}
