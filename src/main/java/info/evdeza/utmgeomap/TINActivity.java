/*
 * Builds a triangulated elevation surface from the active project's saved points and shows it on a
 * Google map, with tools for cut-and-fill volumes, contour lines, random points and exports.
 * onCreate loads the points into gridPoints and triangulates them with buildTin; once the map is
 * ready, the map callback draws them with drawTin. Each edit to gridPoints made here (tapped
 * points, imports, random points, area filters) is followed by buildTin and then drawTin, so the
 * triangles, the elevation range and the map stay in step. The Delaunay builder kept in tinSurface
 * answers elevation lookups for taps and camera idles, while triangles feeds the plane volumes and
 * the contours. Camera idle refreshes the centre's coordinates and elevation and redraws the
 * temporary previews on the overlay collections created in the map callback; exports and geocoding
 * run one at a time on a single background thread.
 */
package info.evdeza.utmgeomap;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;

import org.cts.CRSFactory;
import org.cts.crs.GeodeticCRS;
import org.cts.crs.ProjectedCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;
import org.cts.registry.EPSGRegistry;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.impl.CoordinateArraySequence;
import org.locationtech.jts.io.WKTReader;
import org.locationtech.jts.io.WKTWriter;
import org.locationtech.jts.triangulate.DelaunayTriangulationBuilder;
import org.locationtech.jts.triangulate.quadedge.QuadEdge;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BillingManager;
import unnamed.ClickDispatcher;
import unnamed.DialogClickListener5;
import unnamed.TinActionListener;
import unnamed.AppSettings3;
import unnamed.BaseActivity;
import unnamed.ComparisonSurface;
import unnamed.CoordinateDialogListener;
import unnamed.CoordinateFormatter;
import unnamed.CreateProjectClickListener;
import unnamed.DeleteByNameListener;
import unnamed.DialogClickHandler2;
import unnamed.DialogClickHandler4;
import unnamed.DispatchTask2;
import unnamed.ExportGridTask;
import unnamed.PointExportTask;
import unnamed.SeekBarSetting;
import unnamed.StrokeStyleListener;
import unnamed.SurveyDatabaseHelper;
import unnamed.TinDialogClickListener;
import unnamed.TinModeSelectionListener;
import unnamed.ToolkitUtils;
import unnamed.VolumeAccumulator;

/**
 * TIN / digital terrain model: the saved points of the active project that carry an elevation
 * (coordinate_table, LATLONG and ELEV) are triangulated (Delaunay, JTS) and drawn on the map.
 * Offers the cut and fill volume against a plane or another surface, TIN contours, a 3D view and
 * the exports of the tasks that work on it. Coordinates hold the latitude in x, the longitude in
 * y and the elevation in metres in z, as everywhere in the app.
 */
public class TINActivity extends BaseActivity implements GoogleMap.OnCameraIdleListener {
    public static BitmapDescriptor markerIcon;
    public static BitmapDescriptor sessionHolder;
    public BillingManager purchaseManager;

    public Button addButton;
    public Button stopRefinementButton;
    public TextView comparisonText;
    public TextView latitudeText;
    public TextView longitudeText;
    public TextView valueText;
    public TextView progressText;
    public View contentView;
    public View profileContainer;
    public ElevationView elevationProfileView;

    /**
     * Number of contour levels in the auto mode; showContourDialog shows it as the default value
     * and stores the entered value here, truncated to an int.
     */
    public int autoLevelCount = 10;
    public int drawMode;
    public int searchMode;
    public int spareFlag;
    public int selectionIndex;
    public int inputType;
    public int minLevelCount;
    public int randomPointCount;
    public int lineWidth;
    public int polygonStrokeWidth;
    public int fillColor;
    public int lineColor;
    public int polygonColor;

    /**
     * Last value entered in the single-elevation contour mode (levelModeCustom); buildContours
     * receives the value directly, so this field only remembers it.
     */
    public double customInterval = 9999.0;
    /**
     * Last interval entered in the levelInterval contour mode; kept in the same way as
     * customInterval.
     */
    public double fixedInterval = 10.0;
    /**
     * Highest and lowest z of gridPoints, set by buildTin only when triangulation succeeds, so
     * with fewer than three points they keep the previous range; used by the report and the
     * contour levels.
     */
    public double maxElevation;
    public double minElevation;
    /**
     * Elevation interpolated at the last tapped point or camera centre; NaN when that point has no
     * TIN value.
     */
    public double editedElevation;
    public double profileLength;
    /**
     * Boxed latitude and longitude of the last tapped point or camera centre; onCameraIdle
     * overwrites them on every idle.
     */
    public Double lastLatitude = 0.0;
    public Double lastLongitude = 0.0;
    public double[] savedCoords;
    public float[] profileElevations;

    /**
     * A single thread, so export tasks and address lookups run one after another in the order
     * submitted; onDestroy shuts it down.
     */
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    public final AtomicBoolean cancelRequested = new AtomicBoolean(false);
    /**
     * Set by the cancel button of showCancelableProgress and reset to false each time that dialog
     * opens.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Overlay collections are created in the map callback and stay null until then: bufferOverlay
     * holds the pending-point preview, extraOverlay the highlighted triangle, and the linear pair
     * the saved lines and polygons.
     */
    public PolylineManager.Collection bufferOverlay;
    public PolygonManager.Collection extraOverlay;
    public PolylineManager.Collection linearOverlay;
    public PolygonManager.Collection linearPolygonOverlay;
    /**
     * Writer with output dimension 3, so contour segments saved as WKT keep their z values.
     */
    public final WKTWriter cacheHolder = new WKTWriter(3);
    public final CRSFactory crsFactory = new CRSFactory();
    public final GeometryFactory geometryFactory = new GeometryFactory();
    /**
     * mapProjection and surfaceBuilder are the same GeometryFactory instance as geometryFactory,
     * not separate factories.
     */
    public final GeometryFactory mapProjection = geometryFactory;
    public final GeometryFactory surfaceBuilder = geometryFactory;
    public final WKTReader geometryReader = new WKTReader(geometryFactory);
    public GoogleMap googleMap;
    public InterstitialAd interstitialAd;
    public ProgressDialog progressDialog;
    public SharedPreferences preferences;
    public SurveyDatabaseHelper linearDatabase;
    public SurveyDatabaseHelper pointDatabase;
    /**
     * Null until at least three points triangulate into a surface; the dialogs check it before any
     * volume or contour work.
     */
    public DelaunayTriangulationBuilder tinSurface;
    /**
     * pendingArea is the triangle currently highlighted at camera idle, and selectedSurface is the
     * one located at the latest idle; comparing the two avoids redrawing the same triangle.
     */
    public Polygon pendingArea;
    public Polygon selectedSurface;
    public Uri importUri;

    /**
     * True when the comparison file picked for request 95 ends in ".asc", which triggers the
     * coordinate system prompt.
     */
    public boolean comparisonLoaded;
    public boolean drawing;
    public boolean gradientEnabled;
    /**
     * While true, onCameraIdle previews a line from the pending points to the camera centre; the
     * stop button clears it.
     */
    public boolean hasPendingPoints;
    /**
     * While true and a measurement has started, onCameraIdle previews the measured shape up to the
     * camera centre.
     */
    public boolean hasProfile;
    public boolean lineMode;
    public boolean pointCaptureEnabled;
    public boolean pointMode;
    /**
     * When true, each map tap also adds a TIN point, and both drawing buttons are shown.
     */
    public boolean pointPlacementMode;
    public boolean randomInsideOnly;
    public boolean regenerateTin;
    public boolean saveRandomToFile;
    public boolean showContourLines;
    public boolean showLabels = true;
    public boolean showMarkers = true;
    public boolean showShapes = true;
    public boolean showSurface = true;
    public boolean useComparisonSurface;
    public boolean unusedFlag;
    public boolean useAltSearch;
    public boolean useColorOverride;

    public String comparisonName;
    /**
     * Contour mode: "levelModeCustom" (one elevation), "levelInterval" (a fixed step), and any
     * other value is treated by buildContours as a count of evenly spaced levels.
     */
    public String contourMode = "levelModeAuto";
    public String coordinateFormat = "latlong";
    public String fillMode = "0";
    public String polygonLineStyle = "0";
    public String lineStyle = "0";
    public String markerStyle = "normal";
    /**
     * A measurement whose type equals "POLYGON", ignoring case, is previewed as a polygon once it
     * has three vertices; any other value is previewed as a line.
     */
    public String geometryType = "POLYGON";
    public String lastFileName;
    public String inputFormat = "latlong";

    /** The points of the TIN (x latitude, y longitude, z elevation). */
    public final ArrayList<Coordinate> gridPoints = new ArrayList<>();
    /** Elevations of gridPoints, in the same order. */
    public final ArrayList<Double> gridElevations = new ArrayList<>();
    /** Points read from a comparison file. */
    public final ArrayList<Coordinate> importedPoints = new ArrayList<>();
    /** Each surface point as {latitude, longitude, elevation}. */
    public final ArrayList<double[]> surfacePoints = new ArrayList<>();
    /**
     * Elevations of surfacePoints, in the same order; loadPoints fills both lists together.
     */
    public final ArrayList<Double> surfaceElevations = new ArrayList<>();
    /**
     * Vertices placed for a measurement; onCameraIdle pushes the camera centre onto it only for
     * the length of a preview and then pops it.
     */
    public final Stack<LatLng> measuredPoints = new Stack<>();
    /**
     * Points pushed by the add button; the first element is the start of the preview segment in
     * onCameraIdle.
     */
    public final Stack<LatLng> pendingPoints = new Stack<>();

    /** Triangles of the TIN, each as a closed ring of coordinates. */
    public Geometry triangles;
    /** Contour lines of the TIN by level. */
    public final TreeMap<Double, List<Coordinate[]>> contourLines = new TreeMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tin);
        // The billing connection opens here and is closed in onDestroy.
        purchaseManager = new BillingManager();
        purchaseManager.startConnection(this, false);
        // The EPSG registry must be registered before readEsriGrid asks crsFactory for "EPSG:..."
        // codes, or those lookups cannot resolve.
        crsFactory.getRegistryManager().addRegistry(new EPSGRegistry());
        preferences = getSharedPreferences("myPref", MODE_PRIVATE);
        // Two database helpers: the one built with byte 1 is queried for points, and the one built
        // with byte 0 for saved lines, polygons and contours, as the calls below show.
        pointDatabase = new SurveyDatabaseHelper(this, (byte) 1);
        linearDatabase = new SurveyDatabaseHelper(this, (byte) 0);
        lineWidth = AppSettings3.tinLineWidth;
        lineColor = AppSettings3.tinLineColor;
        polygonColor = AppSettings3.tinPolygonColor;
        // fillColor starts as the polygon colour; drawTin uses it for triangles only when
        // useColorOverride is set.
        fillColor = AppSettings3.tinPolygonColor;
        polygonStrokeWidth = 3;
        valueText = findViewById(R.id.tin_value_text);
        latitudeText = findViewById(R.id.tin_latitude_text);
        longitudeText = findViewById(R.id.tin_longitude_text);
        progressText = findViewById(R.id.tin_progress_text);
        addButton = findViewById(R.id.tin_add_button);
        stopRefinementButton = findViewById(R.id.tin_stop_button);
        profileContainer = findViewById(R.id.tin_profile_container);
        elevationProfileView = findViewById(R.id.elevationViewTinActivity);
        // The profile's menu: DXF (91) or share as a picture.
        elevationProfileView.setOnClickListener(v -> new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme)
                .setItems(new String[]{getString(R.string.export_to_dxf), getString(R.string.share)}, new TinDialogClickListener(this, (byte) 22)).show());
        // The screen's menu (select project, drawing styles) is in a toolbar at the top.
        androidx.appcompat.widget.Toolbar toolbar = new androidx.appcompat.widget.Toolbar(this);
        ((LinearLayout) valueText.getParent()).addView(toolbar, 0);
        setSupportActionBar(toolbar);
        findViewById(R.id.tin_build_button).setOnClickListener(v -> reloadMapLayers());
        latitudeText.setOnClickListener(v -> showCoordinatesMenu());
        longitudeText.setOnClickListener(v -> showCoordinatesMenu());
        findViewById(R.id.tin_cut_fill_button).setOnClickListener(v -> showReferenceElevationDialog());
        findViewById(R.id.tin_contour_button).setOnClickListener(v -> showContourDialog());
        findViewById(R.id.tin_3d_button).setOnClickListener(v -> showTinTools());
        // The camera target is pushed onto pendingPoints before the TIN point is added, so later
        // camera idles have a start for their preview segment; taps before the map is ready do
        // nothing.
        addButton.setOnClickListener(v -> {
            if (googleMap != null) {
                LatLng target = googleMap.getCameraPosition().target;
                pendingPoints.push(target);
                addPointAt(target);
            }
        });
        // Leaving placement mode clears both flags, and updateDrawingControls then hides both
        // buttons.
        stopRefinementButton.setOnClickListener(v -> {
            pointPlacementMode = false;
            hasPendingPoints = false;
            updateDrawingControls();
        });
        // The points are loaded and triangulated before the map exists, so tinSurface is ready for
        // the first tap or idle; drawing waits for the map callback.
        loadPoints();
        buildTin();
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        fragment.getMapAsync(map -> {
            googleMap = map;
            // The stored map type is zero-based, and the +1 shifts it onto GoogleMap's type
            // constants, where 0 would be MAP_TYPE_NONE.
            map.setMapType(preferences.getInt("mapTypeValue", 0) + 1);
            PolylineManager polylineManager = new PolylineManager(map);
            PolygonManager polygonManager = new PolygonManager(map);
            bufferOverlay = polylineManager.newCollection();
            linearOverlay = polylineManager.newCollection();
            extraOverlay = polygonManager.newCollection();
            linearPolygonOverlay = polygonManager.newCollection();
            // This is the only place the idle listener is registered, so onCameraIdle only runs
            // after googleMap and the overlay collections have been set.
            map.setOnCameraIdleListener(this);
            // A saved line or polygon (its id is the z-index) opens its menu.
            linearOverlay.setOnPolylineClickListener(line -> showObjectMenu(line.getZIndex(), false));
            linearPolygonOverlay.setOnPolygonClickListener(polygon -> showObjectMenu(polygon.getZIndex(), true));
            // Each tap records the point and shows its elevation; in placement mode it also
            // inserts a TIN point there, which triangulates and redraws the surface again.
            map.setOnMapClickListener(latLng -> {
                lastLatitude = latLng.latitude;
                lastLongitude = latLng.longitude;
                showElevationAt(latLng);
                if (pointPlacementMode) {
                    addPointAt(latLng);
                }
            });
            // First draw and zoom happen here, because drawTin and zoomToData return early while
            // googleMap is null.
            drawTin();
            zoomToData();
        });
    }

    @Override
    protected void onDestroy() {
        // shutdownNow interrupts a running export or lookup and drops queued ones, so no task
        // posts results to a destroyed activity through the executor.
        backgroundExecutor.shutdownNow();
        purchaseManager.endConnection();
        super.onDestroy();
    }

    /** Reads the saved points of the active project that carry an elevation. */
    public void loadPoints() {
        // All four lists are cleared, so a reload replaces the points instead of appending to
        // them.
        gridPoints.clear();
        gridElevations.clear();
        surfacePoints.clear();
        surfaceElevations.clear();
        // Column 1 (with column 2 as a possible longitude) gives the position and column 7 gives
        // the elevation text, as the parsing below reads them.
        Cursor cursor = pointDatabase.queryCoordinates();
        while (cursor.moveToNext()) {
            double[] latLon = parseLatLon(cursor.getString(1), cursor.getString(2));
            double elevation = parseElevation(cursor.getString(7));
            // Rows without a readable position or elevation are skipped as a whole, which keeps
            // the four lists the same length and in the same order.
            if (latLon == null || Double.isNaN(elevation)) {
                continue;
            }
            gridPoints.add(new Coordinate(latLon[0], latLon[1], elevation));
            gridElevations.add(elevation);
            surfacePoints.add(new double[]{latLon[0], latLon[1], elevation});
            surfaceElevations.add(elevation);
        }
        cursor.close();
    }

    /** LATLONG holds "lat,long" or the latitude alone with the longitude in the next column. */
    public static double[] parseLatLon(String latLong, String next) {
        // Example: ("12.5, 100.25", anything) gives {12.5, 100.25}; ("12.5", "100.25") gives the
        // same. A non-number, or a null next column when there is no comma, throws inside the try
        // and gives null.
        try {
            if (latLong == null) {
                return null;
            }
            String[] parts = latLong.split(",");
            if (parts.length >= 2) {
                return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
            }
            return new double[]{Double.parseDouble(latLong.trim()), Double.parseDouble(next.trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The number at the start of an ELEV text such as "125.3" or "125.3 m"; NaN when there is none. */
    public static double parseElevation(String text) {
        if (text == null) {
            return Double.NaN;
        }
        // A decimal comma becomes a dot, so "125,3 m" reads as 125.3.
        String value = text.trim().replace(',', '.');
        int end = 0;
        // The scan keeps the leading run of number characters: "125.3 m" stops at index 5 and
        // gives 125.3; "m 12" stops at 0 and gives NaN; "1-2" passes the scan but fails to parse
        // and gives NaN.
        while (end < value.length() && ("0123456789.-+eE".indexOf(value.charAt(end)) >= 0)) {
            end++;
        }
        try {
            return end == 0 ? Double.NaN : Double.parseDouble(value.substring(0, end));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Triangulates gridPoints; tinSurface stays null with fewer than 3 distinct points. */
    public void buildTin() {
        // State is reset first, so a failed build leaves no stale surface, triangles or contours;
        // the contours must be rebuilt after each triangulation.
        tinSurface = null;
        triangles = null;
        contourLines.clear();
        showContourLines = false;
        // With fewer than three points there is nothing to triangulate, and minElevation and
        // maxElevation keep their earlier values.
        if (gridPoints.size() < 3) {
            valueText.setText(getString(R.string.tin_need_three_points));
            return;
        }
        DelaunayTriangulationBuilder builder = new DelaunayTriangulationBuilder();
        // The sites carry their z values, so the triangle coordinates used for volumes and
        // contours keep the elevations.
        builder.setSites(gridPoints);
        Geometry result = builder.getTriangles(surfaceBuilder);
        // Points that are all on one line, or repeats of fewer than three positions, give no
        // triangles; this is handled the same way as too few points.
        if (result.getNumGeometries() == 0) {
            valueText.setText(getString(R.string.tin_need_three_points));
            return;
        }
        tinSurface = builder;
        triangles = result;
        // The range starts inverted, so the first point sets both ends; for z values 12, 40 and 25
        // it ends as 12 to 40.
        minElevation = Double.MAX_VALUE;
        maxElevation = -Double.MAX_VALUE;
        for (Coordinate c : gridPoints) {
            minElevation = Math.min(minElevation, c.z);
            maxElevation = Math.max(maxElevation, c.z);
        }
        valueText.setText(String.format(Locale.getDefault(), getString(R.string.tin_points_count), gridPoints.size(), result.getNumGeometries()));
    }

    /** Draws the triangles and the points of the TIN on the map. */
    public void drawTin() {
        if (googleMap == null) {
            return;
        }
        // clear removes every marker, polygon and polyline on the map, including the triangle
        // highlight and the previews, so everything wanted is drawn again below.
        googleMap.clear();
        if (showMarkers) {
            for (Coordinate c : gridPoints) {
                googleMap.addMarker(new MarkerOptions().position(new LatLng(c.x, c.y))
                        .title(showLabels ? CoordinateFormatter.formatNumber(c.z) + " m" : null));
            }
        }
        if (triangles != null && showSurface) {
            for (int i = 0; i < triangles.getNumGeometries(); i++) {
                // Triangles get z-indexes from 1 upward in builder order; the ring of each
                // triangle is passed whole.
                googleMap.addPolygon(new PolygonOptions().add(toLatLngArray(triangles.getGeometryN(i).getCoordinates()))
                        .strokeColor(lineColor).strokeWidth(lineWidth).fillColor(useColorOverride ? fillColor : polygonColor)
                        .zIndex(i + 1));
            }
        }
        // Contours are drawn only when buildContours found at least one segment and no later
        // buildTin has reset them.
        if (showContourLines) {
            for (java.util.Map.Entry<Double, List<Coordinate[]>> level : contourLines.entrySet()) {
                for (Coordinate[] segment : level.getValue()) {
                    googleMap.addPolyline(new PolylineOptions().add(toLatLngArray(segment)).color(Color.RED).width(2f));
                }
            }
        }
        // An empty name draws all saved lines and polygons again.
        drawLinearFeatures("");
    }

    /** The menu of a saved line (DialogClickListener5 kind 3) or polygon (ClickDispatcher kind 10). */
    public void showObjectMenu(float zIndex, boolean polygon) {
        // The z-index of a saved shape carries its row id, so rounding the float back to an
        // integer gives the id string, for example 12.0 gives "12".
        String id = String.valueOf(Math.round(zIndex));
        String width = null;
        Cursor cursor = linearDatabase.queryRoute3dById(id);
        if (cursor.moveToNext()) {
            // Column 8 of the row is passed to the line menu as its width; a row that is not found
            // leaves it null.
            width = cursor.getString(8);
        }
        cursor.close();
        new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme)
                .setItems(getResources().getStringArray(polygon ? R.array.menu_array_tin_polygon_click : R.array.menu_array_tin_line_click),
                        polygon ? new ClickDispatcher(this, id, (byte) 10) : new DialogClickListener5(this, id, width, (byte) 3)).show();
    }

    public void reloadMapLayers() {
        loadPoints();
        buildTin();
        drawTin();
    }

    public void addPointAt(LatLng latLng) {
        // The new point takes the surface's interpolated elevation, so a tap outside the TIN, or
        // before any TIN exists, gives NaN and adds nothing.
        double elevation = tinSurface == null ? Double.NaN : CoordinateFormatter.interpolateElevation(tinSurface, new Coordinate(latLng.latitude, latLng.longitude));
        if (Double.isNaN(elevation)) {
            showMessage(getString(R.string.no_data));
            return;
        }
        gridPoints.add(new Coordinate(latLng.latitude, latLng.longitude, elevation));
        gridElevations.add(elevation);
        // Each added point re-triangulates the whole set, which also clears the contours.
        buildTin();
        drawTin();
    }

    /** Shows the TIN elevation at a tapped point. */
    public void showElevationAt(LatLng latLng) {
        latitudeText.setText(String.valueOf(CoordinateFormatter.roundCoordinate(latLng.latitude)));
        longitudeText.setText(String.valueOf(CoordinateFormatter.roundCoordinate(latLng.longitude)));
        // The value is kept in editedElevation as well as shown, so it matches the last tap until
        // the next camera idle overwrites it.
        editedElevation = tinSurface == null ? Double.NaN : CoordinateFormatter.interpolateElevation(tinSurface, new Coordinate(latLng.latitude, latLng.longitude));
        if (Double.isNaN(editedElevation)) {
            valueText.setText(getString(R.string.no_data));
        } else {
            valueText.setText(getString(R.string.elevation_) + CoordinateFormatter.formatNumber(editedElevation) + " m");
        }
    }

    /** The mean elevation of the TIN points, NaN without points. */
    public double averageElevation() {
        if (gridPoints.isEmpty()) {
            return Double.NaN;
        }
        // Example: points at 10, 20 and 30 m give 20, the value offered as the reference plane.
        double sum = 0.0;
        for (Coordinate c : gridPoints) {
            sum += c.z;
        }
        return sum / gridPoints.size();
    }

    public void showReferenceElevationDialog() {
        if (tinSurface == null) {
            showMessage(getString(R.string.tin_need_three_points));
            return;
        }
        final EditText input = new EditText(this);
        // Signed decimals are allowed, so a reference plane below zero can be entered.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // The mean elevation is offered as the default plane; the report therefore always runs
        // with optimal set to false from this dialog.
        input.setText(CoordinateFormatter.formatNumber(averageElevation()));
        new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme)
                .setTitle(getString(R.string.tin_reference_elevation))
                .setView(input)
                .setPositiveButton(getString(R.string.ok), (d, w) -> {
                    try {
                        // A decimal comma is accepted by turning it into a dot before parsing;
                        // text that still is not a number shows the no-data message.
                        showCutAndFillReport(Double.parseDouble(input.getText().toString().trim().replace(',', '.')), false);
                    } catch (NumberFormatException e) {
                        showMessage(getString(R.string.no_data));
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Cut and fill of the TIN against the level plane at the given elevation (exact per triangle:
     * each triangle is split where it crosses the plane). optimal marks the plane as the one of
     * balanced volumes (the mean elevation).
     */
    public void showCutAndFillReport(double elevation, boolean optimal) {
        if (tinSurface == null || triangles == null) {
            showMessage(getString(R.string.tin_need_three_points));
            return;
        }
        VolumeAccumulator accumulator = new VolumeAccumulator();
        for (int i = 0; i < triangles.getNumGeometries(); i++) {
            Coordinate[] t = triangles.getGeometryN(i).getCoordinates();
            // The horizontal area of each triangle in square metres is taken from its latitude and
            // longitude; the heights then give volumes in cubic metres.
            double area = triangleArea(t[0], t[1], t[2]);
            // Heights are relative to the plane: a positive value means the ground is above it
            // (cut), a negative value means below it (fill).
            addPlaneVolume(new double[]{t[0].z - elevation, t[1].z - elevation, t[2].z - elevation}, area, accumulator);
        }
        String report = "CUT AND FILL REPORT\n\nEXISTING SURFACE\nMin Elevation: " + CoordinateFormatter.formatNumber(minElevation)
                + " m\nMax Elevation: " + CoordinateFormatter.formatNumber(maxElevation) + " m\n\nCOMPARISON SURFACE\nPlane at "
                + CoordinateFormatter.formatNumber(elevation) + " m" + (optimal ? " (mean elevation)" : "") + "\n"
                + buildVolumeReport(accumulator, "VOLUME", "AREA");
        showReport(report);
    }

    /** Adds the cut and fill of one triangle whose corners lie h[i] above a plane. */
    public static void addPlaneVolume(double[] h, double area, VolumeAccumulator accumulator) {
        // net is the signed volume of the prism between the triangle and the plane: area times
        // mean height, which equals cut minus fill for this triangle.
        double net = area * (h[0] + h[1] + h[2]) / 3.0;
        int positive = 0;
        for (double v : h) {
            if (v > 0) {
                positive++;
            }
        }
        // The total area always grows by the whole triangle; the cut and fill areas may together
        // be less when a triangle lies exactly on the plane.
        accumulator.area += area;
        // All corners at or above the plane with at least one strictly above is pure cut; for
        // example h = {2, 0, 1} on 30 m² adds 30 m³ of cut.
        if (positive == 3 || (positive > 0 && h[0] >= 0 && h[1] >= 0 && h[2] >= 0)) {
            accumulator.cut += net;
            accumulator.cutArea += area;
            return;
        }
        // No corner above means all at or below, which is pure fill; a triangle lying exactly on
        // the plane adds zero volume and no fill area.
        if (positive == 0) {
            accumulator.fill += -net;
            if (net < 0) {
                accumulator.fillArea += area;
            }
            return;
        }
        // One corner alone on its side: the small triangle at it holds the part on that side.
        boolean loneAbove = positive == 1;
        int lone = 0;
        // The lone corner is the only one on its side; with loneAbove false the test picks the
        // single corner at or below the plane, which the earlier case leaves strictly below.
        for (int i = 0; i < 3; i++) {
            if ((h[i] > 0) == loneAbove) {
                lone = i;
            }
        }
        double a = h[lone];
        double b = h[(lone + 1) % 3];
        double c = h[(lone + 2) % 3];
        // The tip triangle at the lone corner is cut at a/(a-b) and a/(a-c) along its two edges,
        // so its share of the area is their product; the denominators cannot be zero because a
        // lies strictly on the other side from b and c.
        double fraction = (a * a) / ((a - b) * (a - c));
        // The part on the lone side is a pyramid over the tip triangle with height a. Example: h =
        // {2, -1, -1} on 30 m² gives fraction 4/9 and volume 30 × 4/9 × 2/3 ≈ 8.89 m³.
        double loneVolume = area * fraction * a / 3.0;
        if (loneAbove) {
            accumulator.cut += loneVolume;
            // The other side follows from net = cut − fill. In the example net is 0, so fill is
            // also 8.89 m³, with 13.33 m² of cut area and 16.67 m² of fill area.
            accumulator.fill += loneVolume - net;
            accumulator.cutArea += area * fraction;
            accumulator.fillArea += area * (1 - fraction);
        } else {
            // Here a and loneVolume are negative, so the fill adds its magnitude and the cut takes
            // the rest of net.
            accumulator.fill += -loneVolume;
            accumulator.cut += net - loneVolume;
            accumulator.fillArea += area * fraction;
            accumulator.cutArea += area * (1 - fraction);
        }
    }

    /** The volume lines of a cut and fill report. */
    public String buildVolumeReport(VolumeAccumulator accumulator, String volumeTitle, String areaTitle) {
        // Net is cut minus fill, so a positive net means more material above the comparison than
        // below it.
        return "\n" + volumeTitle + "\nCut: " + CoordinateFormatter.formatNumber(accumulator.cut) + " m³\nFill: "
                + CoordinateFormatter.formatNumber(accumulator.fill) + " m³\nNet: "
                + CoordinateFormatter.formatNumber(accumulator.cut - accumulator.fill) + " m³\n\n" + areaTitle
                + "\nCut area: " + formatArea(accumulator.cutArea) + "\nFill area: " + formatArea(accumulator.fillArea)
                + "\nTotal area: " + formatArea(accumulator.area);
    }

    public void showReport(String report) {
        // No dialog is built for an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme)
                .setTitle(getString(R.string.tin_cut_fill))
                .setMessage(report)
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }

    /** The area in square metres of a triangle given in latitude (x) and longitude (y). */
    public static double triangleArea(Coordinate a, Coordinate b, Coordinate c) {
        // SphericalUtil works on the Earth's sphere, so the result is in square metres; x is the
        // latitude and y the longitude.
        return SphericalUtil.computeArea(Arrays.asList(new LatLng(a.x, a.y), new LatLng(b.x, b.y), new LatLng(c.x, c.y)));
    }

    /**
     * Cut and fill of one TIN triangle against a comparison surface, sampled on bands x bands
     * sub-triangles of equal area. Returns the area of the samples where the comparison surface
     * has no data (left out of the volumes).
     */
    public static double integrateCutFill(Coordinate a, Coordinate b, Coordinate c, double area, int bands,
            ComparisonSurface surface, VolumeAccumulator accumulator) {
        // The triangle is split into bands × bands sub-triangles of equal area; for example, 300
        // m² with 5 bands gives 25 pieces of 12 m² each.
        double piece = area / ((double) bands * bands);
        double outside = 0.0;
        for (int i = 0; i < bands; i++) {
            // Row i holds bands − i upright pieces and bands − i − 1 inverted ones, which sums to
            // bands²; with 2 bands that is 2 + 1 + 1 = 4 pieces.
            for (int j = 0; j < bands - i; j++) {
                // the upright sub-triangle at (i, j) and, but on the last row, the inverted one after it
                for (int k = 0; k < (j < bands - i - 1 ? 2 : 1); k++) {
                    // Each piece is sampled at its centroid in barycentric terms: the upright one
                    // at (i + 1/3, j + 1/3)/bands and the inverted one at (i + 2/3, j +
                    // 2/3)/bands; with 1 band this is the centroid (1/3, 1/3, 1/3).
                    double u = (i + (k == 0 ? 1.0 / 3.0 : 2.0 / 3.0)) / bands;
                    double v = (j + (k == 0 ? 1.0 / 3.0 : 2.0 / 3.0)) / bands;
                    double w = 1.0 - u - v;
                    double lat = w * a.x + u * b.x + v * c.x;
                    double lon = w * a.y + u * b.y + v * c.y;
                    // The TIN value at the sample is interpolated linearly from the three corners,
                    // with the same weights as the position.
                    double z = w * a.z + u * b.z + v * c.z;
                    double reference = surface.elevationAt(lat, lon);
                    // Samples where the comparison surface has no value add their piece to the
                    // returned area and no volume.
                    if (Double.isNaN(reference)) {
                        outside += piece;
                    } else {
                        accumulator.add(z - reference, piece);
                    }
                }
            }
        }
        return outside;
    }

    /**
     * Contour lines of the TIN: each triangle is cut at every level; the levels follow contourMode
     * (a number of levels, one given elevation, or a fixed interval).
     */
    public void buildContours(double value) {
        contourLines.clear();
        if (triangles == null) {
            return;
        }
        ArrayList<Double> levels = new ArrayList<>();
        // A single elevation yields one level even if it lies outside the TIN's range; that level
        // then simply crosses no triangle.
        if ("levelModeCustom".equals(contourMode)) {
            levels.add(value);
        } else if ("levelInterval".equals(contourMode)) {
            // A zero or negative interval would never advance the loop, so it yields no contours.
            if (value <= 0) {
                return;
            }
            // The first level is the smallest multiple of the interval at or above the minimum;
            // for a range of 12.3 to 47 with an interval of 10 the levels are 20, 30 and 40.
            for (double level = Math.ceil(minElevation / value) * value; level <= maxElevation; level += value) {
                levels.add(level);
            }
        } else {
            // Auto levels are spread strictly inside the range, leaving out both ends; for 100 to
            // 200 with 4 levels the step is 20, giving 120, 140, 160 and 180. Values below 1 are
            // treated as 1.
            int count = Math.max(1, (int) value);
            double step = (maxElevation - minElevation) / (count + 1);
            for (int i = 1; i <= count; i++) {
                levels.add(minElevation + i * step);
            }
        }
        for (double level : levels) {
            List<Coordinate[]> segments = new ArrayList<>();
            for (int i = 0; i < triangles.getNumGeometries(); i++) {
                // The triangle's ring repeats its first corner; the edge loop below uses only the
                // first three corners, wrapping with % 3.
                Coordinate[] t = triangles.getGeometryN(i).getCoordinates();
                ArrayList<Coordinate> crossing = new ArrayList<>();
                for (int e = 0; e < 3; e++) {
                    Coordinate p = t[e];
                    Coordinate q = t[(e + 1) % 3];
                    // The half-open test counts a corner that lies exactly on the level as above
                    // it, so each crossing edge flips sides and a triangle has either 0 or 2
                    // crossings.
                    if ((p.z < level && q.z >= level) || (p.z >= level && q.z < level)) {
                        // q.z − p.z cannot be zero here, because one end is below the level and
                        // the other at or above; f is the fraction along the edge, for example 0.5
                        // for level 15 between z 10 and 20.
                        double f = (level - p.z) / (q.z - p.z);
                        crossing.add(new Coordinate(p.x + f * (q.x - p.x), p.y + f * (q.y - p.y), level));
                    }
                }
                if (crossing.size() == 2) {
                    segments.add(crossing.toArray(new Coordinate[0]));
                }
            }
            // Levels that cross no triangle are not stored, so every key in contourLines has at
            // least one segment.
            if (!segments.isEmpty()) {
                contourLines.put(level, segments);
            }
        }
        showContourLines = !contourLines.isEmpty();
    }

    public void showContourDialog() {
        if (tinSurface == null) {
            showMessage(getString(R.string.tin_need_three_points));
            return;
        }
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Each opening starts in auto mode with the stored level count; TinModeSelectionListener
        // gets the label, the input, the hint and the spinner to update when the mode changes.
        contourMode = "levelModeAuto";
        input.setText(String.valueOf(autoLevelCount));
        // The mode (a number of levels, one elevation, an interval) sets the label, the value and the hint.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Spinner mode = new Spinner(this);
        ArrayAdapter<String> modes = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                new String[]{getString(R.string.number_of_contour), getString(R.string.contour_elevation), getString(R.string.contour_interval)});
        modes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mode.setAdapter(modes);
        TextView label = new TextView(this);
        TextView hint = new TextView(this);
        layout.addView(mode);
        layout.addView(label);
        layout.addView(input);
        layout.addView(hint);
        mode.setOnItemSelectedListener(new TinModeSelectionListener(this, label, input, hint, mode));
        new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme)
                .setTitle(getString(R.string.number_of_contour_to_generated))
                .setView(layout)
                .setPositiveButton(getString(R.string.ok), (d, w) -> {
                    double value;
                    try {
                        value = Double.parseDouble(input.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        showMessage(getString(R.string.no_data));
                        return;
                    }
                    // The value is kept in the field for the mode active when OK is pressed, and
                    // buildContours reads contourMode at that same moment.
                    if ("levelModeCustom".equals(contourMode)) {
                        customInterval = value;
                    } else if ("levelInterval".equals(contourMode)) {
                        fixedInterval = value;
                    } else {
                        // The count is truncated, so 7.9 gives 7 levels.
                        autoLevelCount = (int) value;
                    }
                    buildContours(value);
                    drawTin();
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /** Saves the TIN contour lines to contour_save_table (WKT, level, note, colour, width). */
    public void saveContourLayer() {
        for (java.util.Map.Entry<Double, List<Coordinate[]>> level : contourLines.entrySet()) {
            for (Coordinate[] segment : level.getValue()) {
                // Each two-point segment is saved as its own line in three-dimension WKT, with its
                // level as text such as "125 m", red colour and width 2.
                String wkt = cacheHolder.write(geometryFactory.createLineString(segment));
                linearDatabase.insertContour(wkt, CoordinateFormatter.formatNumber(level.getKey()) + " m", "TIN contour", "255,0,0", "2");
            }
        }
        showMessage(getString(R.string.data_inserted));
    }

    public void loadContours() {
        drawTin();
    }

    /**
     * The TIN tools (DialogClickHandler4 variant 3): refinement, manual refinement, grid from the TIN,
     * random points, cut and fill, elevation profile and, at index 6, the 3D view.
     */
    public void showTinTools() {
        // The number 6 and the byte 3 are passed to DialogClickHandler4 together with this
        // activity.
        new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme).setTitle(getString(R.string.tin_tools))
                .setItems(getResources().getStringArray(R.array.menu_array_tin_tools), new DialogClickHandler4(this, 6, (byte) 3)).show();
    }

    public void updateDrawingControls() {
        // The add button stays visible while points are pending even after placement mode ends;
        // the stop button only shows during placement.
        addButton.setVisibility(pointPlacementMode || hasPendingPoints ? View.VISIBLE : View.GONE);
        stopRefinementButton.setVisibility(pointPlacementMode ? View.VISIBLE : View.GONE);
    }

    public void zoomToData() {
        if (googleMap == null || gridPoints.isEmpty()) {
            return;
        }
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (Coordinate c : gridPoints) {
            bounds.include(new LatLng(c.x, c.y));
        }
        android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The bounds are fitted to the full screen width and half its height with 50 px of
        // padding.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), metrics.widthPixels, metrics.heightPixels / 2, 50));
    }

    public void moveCamera(double latitude, double longitude) {
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        }
    }

    public void moveCameraTo(double latitude, double longitude) {
        moveCamera(latitude, longitude);
    }

    public void showSegment(LatLng start, LatLng end) {
        if (googleMap != null) {
            // The segment is added straight to the map, outside the overlay collections, so only
            // the next drawTin or map clear removes it.
            googleMap.addPolyline(new PolylineOptions().add(start, end).color(lineColor).width(lineWidth));
        }
    }

    public void drawMeasurementLine() {
        if (googleMap != null && measuredPoints.size() > 1) {
            googleMap.addPolyline(new PolylineOptions().addAll(measuredPoints).color(lineColor).width(lineWidth));
        }
    }

    public void drawMeasurementPolygon() {
        if (googleMap != null && measuredPoints.size() > 2) {
            googleMap.addPolygon(new PolygonOptions().addAll(measuredPoints).strokeColor(lineColor).fillColor(fillColor));
        }
    }

    private com.google.android.gms.maps.model.Polyline measurePreviewLine;
    private com.google.android.gms.maps.model.Polygon measurePreviewShape;

    /** Replaces the temporary measurement preview (a line, or a polygon) drawn at camera idle. */
    private void drawMeasurementPreview(boolean polygon) {
        // The previous preview is removed first, so at most one preview line or polygon exists at
        // a time.
        if (measurePreviewLine != null) {
            measurePreviewLine.remove();
            measurePreviewLine = null;
        }
        if (measurePreviewShape != null) {
            measurePreviewShape.remove();
            measurePreviewShape = null;
        }
        if (googleMap == null) {
            return;
        }
        // A polygon preview needs at least three vertices and a line needs at least two; otherwise
        // nothing is drawn after the old preview is removed.
        if (polygon && measuredPoints.size() > 2) {
            measurePreviewShape = googleMap.addPolygon(new PolygonOptions().addAll(measuredPoints).strokeColor(lineColor).fillColor(fillColor));
        } else if (!polygon && measuredPoints.size() > 1) {
            measurePreviewLine = googleMap.addPolyline(new PolylineOptions().addAll(measuredPoints).color(lineColor).width(lineWidth));
        }
    }

    /** Draws the lines and polygons of route_3d_feature whose name contains the text ("" for all). */
    public void drawLinearFeatures(String name) {
        if (googleMap == null) {
            return;
        }
        // Both collections are cleared before the showShapes check, so turning shapes off removes
        // what was drawn.
        linearOverlay.clear();
        linearPolygonOverlay.clear();
        if (!showShapes) {
            return;
        }
        // A non-empty name is passed to the database's name search; the empty string selects every
        // feature.
        Cursor cursor = name.isEmpty() ? linearDatabase.queryRoute3dFeatures() : linearDatabase.searchRoute3dByName(name);
        while (cursor.moveToNext()) {
            try {
                // Column 2 holds the WKT and column 0 the id; the id becomes the z-index that
                // showObjectMenu turns back into the row id on a click.
                Geometry geometry = geometryReader.read(cursor.getString(2));
                if (geometry instanceof Polygon) {
                    // Only the exterior ring of a polygon is drawn.
                    linearPolygonOverlay.addPolygon(new PolygonOptions().add(toLatLngArray(((Polygon) geometry).getExteriorRing().getCoordinates()))
                            .strokeColor(polygonColor).zIndex(cursor.getInt(0)).clickable(true));
                } else {
                    linearOverlay.addPolyline(new PolylineOptions().add(toLatLngArray(geometry.getCoordinates()))
                            .color(lineColor).zIndex(cursor.getInt(0)).clickable(true));
                }
            } catch (Exception e) {
                // rows that cannot be parsed are skipped
            }
        }
        cursor.close();
    }

    /** Takes out of the TIN the points inside (or outside) the saved polygon with this id. */
    public void filterPointsByArea(String id, boolean inside) {
        try (Cursor cursor = linearDatabase.queryRoute3dById(id)) {
            // The first row of the id is read; a missing row or unreadable WKT throws and ends in
            // the error message without changing the points.
            cursor.moveToNext();
            Geometry area = geometryReader.read(cursor.getString(2));
            ArrayList<Coordinate> kept = new ArrayList<>();
            for (Coordinate c : gridPoints) {
                // A point is kept when its containment differs from inside: with inside true the
                // points in the polygon are removed, and with inside false those outside are
                // removed. Points on the border are not contained.
                if (area.contains(geometryFactory.createPoint(c)) != inside) {
                    kept.add(c);
                }
            }
            gridPoints.clear();
            gridPoints.addAll(kept);
            buildTin();
            drawTin();
        } catch (Exception e) {
            showMessage(getString(R.string.error_) + e);
        }
    }

    /** Gives the rows with no project the active project. */
    public void fixProjectlessRows() {
        // The active project is bound as a parameter, not joined into the SQL text.
        pointDatabase.getWritableDatabase().execSQL("UPDATE coordinate_table SET PROJECT = ? WHERE PROJECT IS NULL", new Object[]{AppSettings3.activeProject});
    }

    /** Adds count random points with TIN elevations inside the TIN. */
    public void generateRandomPoints(int count, Geometry within, boolean insideOnly) {
        if (triangles == null) {
            showMessage(getString(R.string.tin_need_three_points));
            return;
        }
        // Without a given area the points are placed in the union of all triangles, which is the
        // area the TIN covers.
        Geometry area = within != null ? within : triangles.union();
        org.locationtech.jts.shape.random.RandomPointsBuilder builder = new org.locationtech.jts.shape.random.RandomPointsBuilder(geometryFactory);
        builder.setExtent(area);
        builder.setNumPoints(count);
        // Each random point takes the TIN elevation at its position, and points whose value is NaN
        // are dropped, so fewer than count may be added.
        for (Coordinate c : builder.getGeometry().getCoordinates()) {
            double z = CoordinateFormatter.interpolateElevation(tinSurface, c);
            if (!Double.isNaN(z)) {
                gridPoints.add(new Coordinate(c.x, c.y, z));
            }
        }
        buildTin();
        drawTin();
    }

    /** Reads "lat,long,elev" lines (comma, semicolon, tab, space or pipe separated) into importedPoints. */
    public boolean importPoints(Uri uri, String name) {
        importedPoints.clear();
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                // Runs of separators count as one, so "12.5;100.2;35" and "12.5 | 100.2 | 35" both
                // split into three fields; extra fields after the third are ignored.
                String[] parts = line.trim().split("[,;\\t |]+");
                if (parts.length < 3) {
                    continue;
                }
                try {
                    importedPoints.add(new Coordinate(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2])));
                } catch (NumberFormatException e) {
                    // header lines are skipped
                }
            }
            // Success means the file was read, even when no line gave a point.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Reads an ESRI ASCII grid in the coordinate system name (null: latitude/longitude degrees) as a comparison surface. */
    public ComparisonSurface readEsriGrid(Uri uri, String name) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            java.util.HashMap<String, Double> header = new java.util.HashMap<>();
            ArrayList<Double> values = new ArrayList<>();
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length == 0 || parts[0].isEmpty()) {
                    continue;
                }
                // A line that starts with a letter is a header such as "ncols 200", stored with a
                // lower-case key; a header without a value, or a bad number anywhere, makes the
                // whole read return null.
                if (Character.isLetter(parts[0].charAt(0))) {
                    header.put(parts[0].toLowerCase(Locale.ROOT), Double.parseDouble(parts[1]));
                } else {
                    for (String p : parts) {
                        values.add(Double.parseDouble(p));
                    }
                }
            }
            final int ncols = header.get("ncols").intValue();
            final int nrows = header.get("nrows").intValue();
            final double cell = header.get("cellsize");
            // A corner origin is moved half a cell to the centre of the first cell; for example,
            // xllcorner 500000 with cellsize 10 gives 500005.
            final double x0 = header.containsKey("xllcenter") ? header.get("xllcenter") : header.get("xllcorner") + cell / 2;
            final double y0 = header.containsKey("yllcenter") ? header.get("yllcenter") : header.get("yllcorner") + cell / 2;
            // A grid without a NODATA_value line treats cells equal to -9999 as no data.
            final double noData = header.containsKey("nodata_value") ? header.get("nodata_value") : -9999.0;
            final double[] grid = new double[values.size()];
            for (int i = 0; i < grid.length; i++) {
                grid[i] = values.get(i);
            }
            // The grid's coordinate system (name, an EPSG code); without one, latitude and longitude degrees.
            final CoordinateOperation toGrid = name == null ? null : CoordinateOperationFactory.createCoordinateOperations(
                    (GeodeticCRS) crsFactory.getCRS("EPSG:4326"), (GeodeticCRS) crsFactory.getCRS(name)).iterator().next();
            final boolean degrees = toGrid == null || !(crsFactory.getCRS(name) instanceof ProjectedCRS);
            // The spacing is given in metres: for a degree grid it is the ground distance of one
            // cell northward at the origin, and for a projected grid it is the cell size itself.
            final double step = degrees ? SphericalUtil.computeDistanceBetween(new LatLng(y0, x0), new LatLng(y0 + cell, x0)) : cell;
            return new ComparisonSurface() {
                @Override
                public double elevationAt(double latitude, double longitude) {
                    // The grid's x is the longitude (or easting) and y the latitude (or northing),
                    // the reverse of the app's Coordinate order.
                    double[] xy = {longitude, latitude};
                    try {
                        xy = toGrid == null ? xy : toGrid.transform(xy);
                    } catch (Exception e) {
                        return Double.NaN;
                    }
                    int col = (int) Math.round((xy[0] - x0) / cell);
                    // Rows are stored from the top down, so the row is counted back from the last
                    // one; with 100 rows, a point at the origin's y lands in row 99.
                    int row = nrows - 1 - (int) Math.round((xy[1] - y0) / cell);
                    // The check also covers files holding fewer values than ncols × nrows.
                    if (col < 0 || row < 0 || col >= ncols || row >= nrows || row * ncols + col >= grid.length) {
                        return Double.NaN;
                    }
                    double value = grid[row * ncols + col];
                    // Only an exact match with the no-data value is treated as missing.
                    return value == noData ? Double.NaN : value;
                }

                @Override
                public double getSpacing() {
                    return step;
                }

                @Override
                public String getName() {
                    return "ESRI grid (" + ncols + " x " + nrows + ")";
                }
            };
        } catch (Exception e) {
            return null;
        }
    }

    public static String formatPlainNumber(double value) {
        // Six decimals are written with a dot, then trailing zeros and a trailing dot are removed:
        // 12.5 gives "12.5" and 3 gives "3".
        return String.format(Locale.US, "%.6f", value).replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    public static String formatDistance(double meters) {
        return CoordinateFormatter.formatLength(meters);
    }

    public String formatArea(double squareMeters) {
        return CoordinateFormatter.formatArea(squareMeters);
    }

    /** The UTM text "easting northing zone letter" of a point. */
    public String formatProjectedPoint(double latitude, double longitude) {
        return CoordinateFormatter.formatUtm(latitude, longitude);
    }

    /** The CRS text saved with a point made from a TIN node. */
    public String describeLocation(double latitude, double longitude) {
        // The active CRS code is returned for every point; the position is not used.
        return AppSettings3.activeCrsCode;
    }

    /** Camera idle: the centre's coordinates, its TIN elevation and triangle, and the measured line's preview to it. */
    @Override
    public final void onCameraIdle() {
        // Raw Stack aliases of the two point stacks are used by the preview code below.
        TINActivity activity = this;
        Stack measured = activity.measuredPoints;
        Stack pending = activity.pendingPoints;
        // The current camera center becomes the reference point for every step below.
        activity.lastLatitude = activity.googleMap.getCameraPosition().target.latitude;
        activity.lastLongitude = activity.googleMap.getCameraPosition().target.longitude;
        // Coordinate text is refreshed only when both settings are on. A format outside 0 to 5
        // leaves the text unchanged.
        if (AppSettings3.showCoordinates) {
            int format = AppSettings3.coordinatesType;
            if (format != 0) {
                Exception e;
                if (format != 1) {
                    if (format != 2) {
                        if (format != 3) {
                            if (format != 4) {
                                if (format == 5) {
                                    try {
                                        // The UTM text from formatProjectedPoint is split on
                                        // spaces, and its first two parts go to the two readouts
                                        // in the order returned.
                                        String[] parts = activity.formatProjectedPoint(activity.lastLatitude, activity.lastLongitude).split(" ");
                                        activity.latitudeText.setText(parts[0]);
                                        activity.longitudeText.setText(parts[1]);
                                    } catch (Exception ex) {
                                        // A formatting or split error is swallowed here and in the
                                        // branches below, so the previous text stays on screen.
                                        e = ex;
                                    }
                                }
                            } else {
                                try {
                                    String[] parts = CoordinateFormatter.formatMgrs(activity.lastLatitude, activity.lastLongitude).split(" ");
                                    // MGRS output is split on spaces. The first two parts are
                                    // joined and the third is appended after a space, for example
                                    // "49M GT 12345" above "67890".
                                    activity.latitudeText.setText(parts[0] + parts[1] + " " + parts[2]);
                                    activity.longitudeText.setText(parts[3]);
                                } catch (Exception ex) {
                                    e = ex;
                                }
                            }
                        } else {
                            try {
                                String[] parts = CoordinateFormatter.formatUtm(activity.lastLatitude, activity.lastLongitude).split(" ");
                                // UTM output is reordered so that parts[2] comes before parts[0]
                                // on the first line.
                                activity.latitudeText.setText(parts[2] + " " + parts[0]);
                                activity.longitudeText.setText(parts[1]);
                            } catch (Exception ex) {
                                e = ex;
                            }
                        }
                    } else {
                        try {
                            // DMS and DDM strings separate latitude from longitude with " | ", so
                            // the split pattern escapes the bar.
                            String[] parts = CoordinateFormatter.toDdm(activity.lastLatitude, activity.lastLongitude).split(" \\| ");
                            activity.latitudeText.setText(parts[0]);
                            activity.longitudeText.setText(parts[1]);
                        } catch (Exception ex) {
                            e = ex;
                        }
                    }
                } else {
                    try {
                        String[] parts = CoordinateFormatter.toDms(activity.lastLatitude, activity.lastLongitude).split(" \\| ");
                        activity.latitudeText.setText(parts[0]);
                        activity.longitudeText.setText(parts[1]);
                    } catch (Exception ex) {
                        e = ex;
                    }
                }
            } else {
                // Format 0 shows rounded decimal degrees, the same form a map tap shows.
                activity.latitudeText.setText(String.valueOf(CoordinateFormatter.roundCoordinate(activity.lastLatitude.doubleValue())));
                activity.longitudeText.setText(String.valueOf(CoordinateFormatter.roundCoordinate(activity.lastLongitude.doubleValue())));
            }
        }
        // The center is pushed only for preview and is popped again below, so the stack keeps only
        // placed points. At least one point must already exist for the preview segment to have a
        // start.
        if (activity.hasPendingPoints && pending.size() > 0) {
            // The preview needs at least one placed point, checked above; the pushed centre
            // becomes the end of both the path and the segment.
            pending.push(new LatLng(activity.lastLatitude, activity.lastLongitude));
            activity.bufferOverlay.clear();
            if (!pending.isEmpty()) {
                PolylineManager.Collection overlay = activity.bufferOverlay;
                PolylineOptions lineStyle = new PolylineOptions();
                lineStyle.color(-16777216);
                // The path through all pending points is drawn 7 px wide, under a segment in the
                // line colour and width.
                lineStyle.width(7.0F);
                lineStyle.addAll(pending);
                overlay.addPolyline(lineStyle);
                // The segment runs from the first placed point to the temporary center point.
                overlay.addPolyline(new PolylineOptions().add(new LatLng(((LatLng) pending.firstElement()).latitude, ((LatLng) pending.firstElement()).longitude),
                    new LatLng(((LatLng) pending.lastElement()).latitude, ((LatLng) pending.lastElement()).longitude)).color(activity.lineColor).width(activity.lineWidth));
            }
            // The pop removes the centre pushed above, leaving only the placed points on the
            // stack.
            pending.pop();
        }
        if (activity.showSurface) {
            // The point uses x for the latitude and y for the longitude, the same order as the TIN
            // sites.
            Coordinate point = new Coordinate(activity.lastLatitude.doubleValue(), activity.lastLongitude.doubleValue());
            // A NaN elevation means the center lies outside the surface. It shows the no-data text
            // and, further down, clears the contour overlay.
            if (Double.isNaN(activity.editedElevation = CoordinateFormatter.interpolateElevation(activity.tinSurface, point))) {
                activity.valueText.setText(activity.getString(R.string.no_data));
            } else {
                boolean metricUnits = AppSettings3.elevationMetric;
                TextView view = activity.valueText;
                if (metricUnits) {
                    StringBuilder builder = new StringBuilder().append(activity.getString(R.string.elevation_));
                    view.setText(builder.append(CoordinateFormatter.formatNumber(activity.editedElevation)).append(" m"));
                } else {
                    // Non-metric display converts meters to feet first.
                    view.setText(activity.getString(R.string.elevation_) + CoordinateFormatter.formatNumber(CoordinateFormatter.metersToFeet(activity.editedElevation)) + " ft");
                }
            }
            // The triangle under the centre is highlighted only while contours are shown.
            if (activity.showContourLines) {
                if (!Double.isNaN(activity.editedElevation)) {
                    try {
                        // The located edge has the triangle under the centre on its left: origin, destination, and the next edge's end.
                        QuadEdge edge = activity.tinSurface.getSubdivision().locate(point);
                        Stack stack = new Stack<>();
                        // The first vertex is added again at the end, so the ring is closed.
                        stack.add(edge.orig().getCoordinate());
                        stack.add(edge.dest().getCoordinate());
                        stack.add(edge.oNext().dest().getCoordinate());
                        stack.add(edge.orig().getCoordinate());
                        Stack stack1 = new Stack<>();
                        // The fill uses the surface color at alpha 128, which is about half
                        // transparent.
                        int argb = Color.argb(128, Color.red(AppSettings3.tinPolygonColor), Color.green(AppSettings3.tinPolygonColor), Color.blue(AppSettings3.tinPolygonColor));
                        // The repeated first vertex makes the ring closed, which createPolygon
                        // needs.
                        Polygon triangle = activity.geometryFactory.createPolygon(TINActivity.toSurfaceGeometry(stack));
                        activity.selectedSurface = triangle;
                        Polygon previous = activity.pendingArea;
                        // The overlay is redrawn only when no triangle is held yet or the triangle
                        // under the center has changed, so repeated idles inside one triangle do
                        // nothing.
                        if (previous == null) {
                            activity.pendingArea = triangle;
                            for (Coordinate vertex : (Stack<Coordinate>) stack) {
                                stack1.push(new LatLng(vertex.x, vertex.y));
                            }
                            activity.extraOverlay.clear();
                            PolygonManager.Collection overlay = activity.extraOverlay;
                            PolygonOptions polygonOptions = new PolygonOptions();
                            polygonOptions.addAll(stack1);
                            polygonOptions.strokeWidth(4.0F);
                            polygonOptions.fillColor(argb);
                            overlay.addPolygon(polygonOptions);
                        } else if (!previous.equalsTopo(triangle)) {
                            activity.pendingArea = activity.selectedSurface;
                            for (Coordinate vertex : (Stack<Coordinate>) stack) {
                                stack1.push(new LatLng(vertex.x, vertex.y));
                            }
                            activity.extraOverlay.clear();
                            PolygonManager.Collection overlay = activity.extraOverlay;
                            PolygonOptions polygonOptions = new PolygonOptions();
                            polygonOptions.addAll(stack1);
                            polygonOptions.strokeWidth(4.0F);
                            polygonOptions.fillColor(argb);
                            overlay.addPolygon(polygonOptions);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    activity.extraOverlay.clear();
                }
            }
        }
        // As with the pending points, the center is pushed at elevation 0 only while drawing and
        // is then popped.
        if (activity.hasProfile && measured.size() > 0) {
            measured.push(new LatLng(activity.lastLatitude.doubleValue(), activity.lastLongitude.doubleValue()));
            // With one placed point plus the centre there are two vertices, and the preview falls
            // back to a line until a third vertex exists.
            if (activity.geometryType.equalsIgnoreCase("POLYGON")) {
                // With one placed point plus the center there are only two vertices, so a polygon
                // is drawn as a line until a third vertex exists.
                if (measured.size() == 2) {
                    activity.drawMeasurementPreview(false);
                } else {
                    activity.drawMeasurementPreview(true);
                }
            } else {
                activity.drawMeasurementPreview(false);
            }
            // The pop restores the measured stack to the placed vertices only.
            measured.pop();
        }
    }

    public static LatLng[] toLatLngArray(Coordinate[] coordinates) {
        // x becomes the latitude and y the longitude, with z dropped.
        LatLng[] result = new LatLng[coordinates.length];
        for (int i = 0; i < coordinates.length; i++) {
            result[i] = new LatLng(coordinates[i].x, coordinates[i].y);
        }
        return result;
    }

    public static CoordinateSequence toSurfaceGeometry(ArrayList points) {
        // Both overloads build the same sequence from toCoordinates; a Stack is a List, so either
        // kind of point list can be passed.
        return new CoordinateArraySequence(toCoordinates(points));
    }

    public static CoordinateSequence toSurfaceGeometry(Stack points) {
        return new CoordinateArraySequence(toCoordinates(points));
    }

    /** Coordinates of a list of Coordinates or LatLngs. */
    public static Coordinate[] toCoordinates(List points) {
        Coordinate[] result = new Coordinate[points.size()];
        for (int i = 0; i < result.length; i++) {
            Object p = points.get(i);
            // LatLng entries become new two-dimension Coordinates, and any other entry is cast and
            // used as the same Coordinate object, so a non-Coordinate entry throws a
            // ClassCastException.
            result[i] = p instanceof LatLng ? new Coordinate(((LatLng) p).latitude, ((LatLng) p).longitude) : (Coordinate) p;
        }
        return result;
    }

    public void confirmDeleteObject(final String id) {
        if (isFinishing()) {
            return;
        }
        // Confirming hands the id to TinActionListener kind 0 under the red dialog theme.
        new MaterialAlertDialogBuilder(this, R.style.RedButtonDialogTheme)
                .setTitle(getString(R.string.confirmation))
                .setMessage(getString(R.string.are_you_sure_to_delete_this_object))
                .setPositiveButton(getString(R.string.yes), new TinActionListener(this, id, (byte) 0))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /** The width of a saved line, picked from 0 to 20 (selectionIndex) and saved by TinActionListener kind 1. */
    public void showLineWidthDialog(int width, final String id) {
        String[] widths = new String[21];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = String.valueOf(i);
        }
        // selectionIndex starts at the current width, so OK without a new pick keeps that width;
        // the list is capped at index 20, so a larger width shows 20 checked while selectionIndex
        // keeps the larger value until a pick.
        selectionIndex = width;
        new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme)
                .setSingleChoiceItems(widths, Math.min(width, 20), (d, which) -> selectionIndex = which)
                .setPositiveButton(getString(R.string.ok), new TinActionListener(this, id, (byte) 1))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // The item ids 1 to 6 added here are the ones onOptionsItemSelected matches.
        menu.add(0, 1, 0, getString(R.string.select_project));
        menu.add(0, 2, 0, getString(R.string.default_line_style));
        menu.add(0, 3, 0, getString(R.string.default_polygon_style));
        menu.add(0, 4, 0, getString(R.string.save));
        menu.add(0, 5, 0, getString(R.string.search));
        menu.add(0, 6, 0, getString(R.string.layers));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == 1) {
            showSelectProjectDialog();
            return true;
        } else if (item.getItemId() == 2 || item.getItemId() == 3) {
            // Item 3 (polygon style) passes kind 0 and item 2 (line style) passes kind 1, matching
            // the kinds showDrawingStyleDialog reads.
            showDrawingStyleDialog(item.getItemId() == 3 ? (byte) 0 : (byte) 1);
            return true;
        } else if (item.getItemId() == 4) {
            // Save: the TIN contours or points to the project, or the points as a text file.
            new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme).setTitle(getString(R.string.save))
                    .setItems(getResources().getStringArray(R.array.menu_array_tin_save), new TinDialogClickListener(this, (byte) 10)).show();
            return true;
        } else if (item.getItemId() == 5) {
            // What is searched (TinDialogClickListener kind 3), or Search (kind 4).
            new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme).setTitle(getString(R.string.search_option))
                    .setItems(getResources().getStringArray(R.array.menu_array_search_type_mapfullscreen), new TinDialogClickListener(this, (byte) 3))
                    .setPositiveButton(getString(R.string.search), new TinDialogClickListener(this, (byte) 4)).show();
            return true;
        } else if (item.getItemId() == 6) {
            showLayersDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The active project: a picked project shows its description and its numbers of points and lines. */
    public void showSelectProjectDialog() {
        if (isFinishing()) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_select_project, null);
        ((TextView) view.findViewById(R.id.textActiveProject_select_project_dialog)).setText(getString(R.string.current_active_project_is) + AppSettings3.activeProject);
        ArrayList<String> names = new ArrayList<>();
        // "no_project" is always the first entry, followed by the project names from column 1 of
        // the projects query.
        names.add("no_project");
        Cursor cursor = pointDatabase.queryProjects();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(1));
        }
        cursor.close();
        Spinner spinner = view.findViewById(R.id.spinner_project_select_project_dialog);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // An active project not in the list gives indexOf −1, so the selection falls back to
        // "no_project" at position 0.
        spinner.setSelection(Math.max(0, names.indexOf(AppSettings3.activeProject)));
        spinner.setOnItemSelectedListener(new TinModeSelectionListener(this, spinner, view.findViewById(R.id.editText_project_description_select_project),
                view.findViewById(R.id.textNumberOfPointsSelectProject), view.findViewById(R.id.textNumberOfLinearSelectProject)));
        android.app.Dialog dialog = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme).setTitle(getString(R.string.select_project)).setView(view)
                .setPositiveButton(getString(R.string.ok), new DeleteByNameListener(this, spinner, preferences.edit(), (byte) 29))
                .setNegativeButton(getString(R.string.cancel), null).show();
        // The create-project button listener gets the shown dialog along with this activity.
        view.findViewById(R.id.button_create_project_select_project_dialog).setOnClickListener(new CreateProjectClickListener(this, dialog, (byte) 16));
    }

    /** The width and stroke style of the lines (kind 1) or polygons (kind 0) drawn on the map. */
    public void showDrawingStyleDialog(final byte kind) {
        if (isFinishing()) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_linewidth, null);
        SeekBar width = view.findViewById(R.id.simpleSeekBar_line_width_dialog);
        width.setProgress(kind == 0 ? AppSettings3.drawingPolygonStrokeWidth : AppSettings3.drawingLineWidth);
        // The seek bar listener kind is 3 for polygons and 2 for lines.
        width.setOnSeekBarChangeListener(new SeekBarSetting(kind == 0 ? (byte) 3 : (byte) 2));
        view.findViewById(R.id.textLineStyleHeader_line_width_dialog).setVisibility(View.VISIBLE);
        Spinner style = view.findViewById(R.id.spinner_line_style_line_width_dialog);
        style.setVisibility(View.VISIBLE);
        ArrayAdapter<String> styles = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.menu_array_line_style));
        styles.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        style.setAdapter(styles);
        String current = kind == 0 ? AppSettings3.drawingPolygonStrokeStyle : AppSettings3.drawingLineStyle;
        // Saved style strings "0", "1" and "2" select those positions, and any other value selects
        // position 3.
        style.setSelection("0".equals(current) ? 0 : "1".equals(current) ? 1 : "2".equals(current) ? 2 : 3);
        new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme)
                .setTitle(getString(kind == 0 ? R.string.default_polygon_style : R.string.default_line_style)).setView(view)
                .setPositiveButton(getString(R.string.ok), new StrokeStyleListener(this, style, kind))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    /** The contour modes other than "auto" need the contour purchase. */
    public void showPremiumContourDialog() {
        if (isFinishing()) {
            return;
        }
        new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme)
                .setTitle(getString(R.string.buy_contour_generator))
                .setMessage(getString(R.string.buy_contour_generator_caption_new_dialog))
                .setPositiveButton(getString(R.string.buy), new TinDialogClickListener(this, (byte) 0))
                .setNeutralButton(getString(R.string.select_premium), new TinDialogClickListener(this, (byte) 1))
                .show();
    }

    /** Search by name or by note (TinDialogClickListener kind 2 keeps it in useAltSearch). */
    public void showSearchOptionDialog() {
        new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme).setTitle(getString(R.string.search_option))
                .setItems(getResources().getStringArray(R.array.menu_array_search_marker_dialog), new TinDialogClickListener(this, (byte) 2)).show();
    }

    /** The search: a position (searchMode 2, CoordinateDialogListener mode 7), else a text for searchSaved. */
    public void showSearchDialog() {
        if (searchMode == 2) {
            CoordinateDialogListener.showSearchDialog(this, (byte) 7);
            return;
        }
        final EditText input = new EditText(this);
        new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme).setTitle(getString(R.string.search))
                .setView(input)
                .setPositiveButton(getString(R.string.ok), (d, w) -> searchSaved(input.getText().toString().toLowerCase(Locale.getDefault())))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /** Zooms to the saved points (searchMode 0) or lines and polygons (1) whose name, or note (useAltSearch), holds the text. */
    public void searchSaved(String text) {
        // Four queries are possible: points or saved shapes (searchMode 0 or not), each searched
        // by name or by note (useAltSearch).
        Cursor cursor = searchMode == 0 ? (useAltSearch ? pointDatabase.searchCoordinatesByNote(text) : pointDatabase.searchCoordinatesByName(text))
                : useAltSearch ? linearDatabase.searchRoute3dByNote(text) : linearDatabase.searchRoute3dByName(text);
        ArrayList<Coordinate> found = new ArrayList<>();
        while (cursor.moveToNext()) {
            try {
                if (searchMode == 0) {
                    double[] latLon = parseLatLon(cursor.getString(1), cursor.getString(2));
                    // A row whose position does not parse gives a null array, and the null access
                    // throws inside the try, so the row is skipped.
                    found.add(new Coordinate(latLon[0], latLon[1]));
                } else {
                    // Every vertex of a found line or polygon is included, so the bounds cover
                    // whole shapes, not only one point.
                    found.addAll(Arrays.asList(geometryReader.read(cursor.getString(2)).getCoordinates()));
                }
            } catch (Exception e) {
                // rows that cannot be read are skipped
            }
        }
        cursor.close();
        if (found.isEmpty() || googleMap == null) {
            showMessage(getString(R.string.no_data));
            return;
        }
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (Coordinate c : found) {
            bounds.include(new LatLng(c.x, c.y));
        }
        android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The camera fits the found items with the same fit as zoomToData: full width, half height
        // and 50 px of padding.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), metrics.widthPixels, metrics.heightPixels / 2, 50));
    }

    /** Looks the address up with the device's geocoder, then (DispatchTask2 kind 28) with the geocoding service behind its purchase. */
    public void searchAddress(String text) {
        showLoadingDialog(getString(R.string.searching_location));
        // The lookup runs on the background thread, and its result is passed to DispatchTask2 kind
        // 28 on the UI thread; the loading dialog opens before the work is queued.
        backgroundExecutor.execute(() -> runOnUiThread(new DispatchTask2(this, ToolkitUtils.geocodeLocation(this, text), text, (byte) 28)));
    }

    /** Layers (menu): the points' labels, the points and the saved lines and polygons (DialogClickHandler2 kind 24 keeps them). */
    public void showLayersDialog() {
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_layers, null);
        CheckBox markers = view.findViewById(R.id.checkBox_point);
        CheckBox shapes = view.findViewById(R.id.checkBox_measure);
        // The labels box is created in code and inserted at the top of the point box's parent
        // layout.
        CheckBox labels = new CheckBox(this);
        labels.setText(getString(R.string.labels));
        ((ViewGroup) markers.getParent()).addView(labels, 0);
        // The contour, route and 3D feature boxes of the shared layout are hidden.
        for (int id : new int[]{R.id.checkBox_contours, R.id.checkBox_routes, R.id.checkBox_3d_features}) {
            view.findViewById(id).setVisibility(View.GONE);
        }
        labels.setChecked(showLabels);
        markers.setChecked(showMarkers);
        shapes.setChecked(showShapes);
        new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme).setTitle(getString(R.string.layers)).setView(view)
                .setPositiveButton(getString(R.string.ok), new DialogClickHandler2(this, labels, markers, shapes, (byte) 24))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    /** The coordinates shown (the map centre or the tapped point): share them (TinActionListener kind 4) or copy them (5). */
    public void showCoordinatesMenu() {
        // The text is taken from the readouts, so it uses whatever coordinate format is shown,
        // joined by a comma.
        String text = latitudeText.getText() + "," + longitudeText.getText();
        new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme).setTitle(getString(R.string.coordinates)).setMessage(text)
                .setPositiveButton(getString(R.string.share), new TinActionListener(this, text, (byte) 4))
                .setNeutralButton(getString(R.string.copy), new TinActionListener(this, text, (byte) 5))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    public void startOpenDocument(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any file type can be picked; the caller's request code decides how onActivityResult
        // reads it.
        intent.setType("*/*");
        startActivityForResult(intent, requestCode);
    }

    public void startCreateDocument(int requestCode, String fileName) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        startActivityForResult(intent, requestCode);
    }

    public void createDocument(int requestCode, String fileName) {
        startCreateDocument(requestCode, fileName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a document, is ignored for every request code.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // Requests 5, 8 and 9 are all read as point text files and added to the TIN.
        if (requestCode == 5 || requestCode == 8 || requestCode == 9) {
            // TXT/CSV points: lat, long, elevation; they join the TIN
            if (importPoints(uri, "")) {
                // The imported points are appended to the existing ones, and triangulation and
                // drawing run again.
                gridPoints.addAll(importedPoints);
                buildTin();
                drawTin();
            }
        } else if (requestCode == 94) {
            // the grid made from the TIN as an ASCII grid
            showCancelableProgress(getString(R.string.writing_grid_file));
            // The grid size last stored in gridColumns and gridRows is passed to the export task
            // with the picked file.
            backgroundExecutor.execute(new ExportGridTask(this, gridColumns, gridRows, uri, false));
        } else if (requestCode == 93) {
            // random points as CSV; up to 500 of them also join the TIN
            showCancelableProgress(getString(R.string.exporting_txt_file));
            // The last argument is true only for 500 points or fewer.
            backgroundExecutor.execute(new PointExportTask(this, randomPointCount, uri, randomPointCount <= 500));
        } else if (requestCode == 91) {
            ElevationProfileActivity.writeProfileDxf(this, uri, profileElevations, profileLength);
        } else if (requestCode == 6) {
            // the TIN points as TXT: lat, long, elevation
            try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                StringBuilder text = new StringBuilder();
                for (Coordinate c : gridPoints) {
                    // Each point is written as "latitude,longitude,elevation", for example
                    // "12.5,100.25,35.0", one per line.
                    text.append(c.x).append(',').append(c.y).append(',').append(c.z).append('\n');
                }
                out.write(text.toString().getBytes());
                showMessage(getString(R.string.data_inserted));
            } catch (Exception e) {
                showMessage(getString(R.string.error_) + e);
            }
        } else {
            // Any request code not matched above only keeps the picked file in importUri.
            importUri = uri;
            if (requestCode == 95 && comparisonText != null) {
                // the comparison surface picked in the cut-and-fill dialog: TXT points, or an ESRI ASCII grid
                // (comparisonLoaded) whose coordinate system is asked (DialogClickListener5 kind 4)
                String name = CoordinateFormatter.displayName(getContentResolver(), uri);
                // The extension test ignores case, so "Surface.ASC" also counts as a grid.
                comparisonLoaded = name.toLowerCase(Locale.ROOT).endsWith(".asc");
                comparisonName = null;
                comparisonText.setText(getString(R.string.comparison_surface_) + " " + name);
                if (comparisonLoaded) {
                    EditText crs = new EditText(this);
                    // The coordinate system prompt is prefilled with 4326, and its OK button gives
                    // DialogClickListener5 the field and the file name.
                    crs.setText("4326");
                    new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme).setMessage(getString(R.string.crs_content)).setView(crs)
                            .setPositiveButton(getString(R.string.ok), new DialogClickListener5(this, crs, name)).show();
                }
            }
        }
    }

    public void showCancelableProgress(String message) {
        // The flag is reset before the dialog opens, so an earlier cancel does not stop the new
        // task.
        cancelled.set(false);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        // The dialog cannot be closed by back or by tapping outside; its cancel button only sets
        // the flag, and this method does not interrupt work on the executor.
        progressDialog.setCancelable(false);
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel), (d, w) -> cancelled.set(true));
        progressDialog.show();
    }

    public void showLoadingDialog(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Safe to call when no dialog is open; the field is set to null either way, so a second
        // call does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void dismissLoadingDialog() {
        dismissProgressDialog();
    }

    public void dismissProgressAlert() {
        dismissProgressDialog();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** The last grid made from the TIN (GridFromTinListener); its size is written out by request 94. */
    public final ArrayList<Coordinate> tinGrid = new ArrayList<>();
    /**
     * Columns and rows of the grid made from the TIN, read when the grid export of request 94
     * starts.
     */
    public int gridColumns;
    public int gridRows;
}
