/*
 * Builds an elevation grid from the active project's saved points, contours or both, shows the
 * data on a map, and exports the grid as points, text, an ASCII grid or traced contours. onCreate
 * opens the two database helpers, reads the data extents with computeExtents and, once the map is
 * ready, draws markers and contours and fits the camera to them. The gridding dialog picks the
 * source, the extent and the node spacing, sizes gridRows and gridColumns from them, and hands the
 * build to GridBuilderTask on the single background executor. Every export then reads
 * elevationGrid together with originX, originY, cellHeight and cellWidth, using the same row-major
 * index i * gridColumns + j. File exports first open the system document picker, and
 * onActivityResult writes the chosen file on the background thread before reporting on the UI
 * thread.
 */
package info.evdeza.utmgeomap;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.io.WKTReader;

import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.MultiLineString;
import org.locationtech.jts.io.WKTWriter;
import org.locationtech.jts.operation.linemerge.LineMerger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActionHandler2;
import unnamed.AppSettings3;
import unnamed.BaseActivity;
import unnamed.BillingManager;
import unnamed.CoordinateFormatter;
import unnamed.CreateProjectClickListener;
import unnamed.DeleteByNameListener;
import unnamed.DialogUtils;
import unnamed.GridBuilderTask;
import unnamed.GriddingActivityTask;
import unnamed.GeoUtils;
import unnamed.GriddingDialogClickListener;
import unnamed.ModeSelectionListener;
import unnamed.ModeSpinnerListener;
import unnamed.MultiHandler;
import unnamed.KmlUtils;
import unnamed.SurveyDatabaseHelper;
import unnamed.ScreenEventListener;

/**
 * The gridding screen: an interpolated elevation grid (a DEM) over the extent of the saved points,
 * the saved contours or both. The grid is kept in elevationGrid (row by row, gridRows by
 * gridColumns cells from originX/originY with cellHeight/cellWidth steps) and can be written as an
 * ESRI ASCII grid.
 */
public class GriddingActivity extends BaseActivity {
    /**
     * Holds the banner; loadBannerAd empties it before adding a new banner.
     */
    public FrameLayout adContainer;
    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    /**
     * Combined extent of points and contours, with x as latitude and y as longitude, filled by
     * computeExtents.
     */
    public double allMinX;
    public double allMinY;
    public double allMaxX;
    public double allMaxY;
    /**
     * Extent of the saved contours; it keeps the ±Double.MAX_VALUE starting values while
     * hasContourData is false.
     */
    public double contourMinX;
    public double contourMinY;
    public double contourMaxX;
    public double contourMaxY;
    /**
     * Extent of the points that have a readable position and elevation; it keeps the
     * ±Double.MAX_VALUE starting values while hasPointData is false.
     */
    public double pointMinX;
    public double pointMinY;
    public double pointMaxX;
    public double pointMaxY;
    /**
     * The visible map bounds taken in showGriddingDialog, used as the grid box when isGridReady is
     * true.
     */
    public double minLatitude;
    public double minLongitude;
    public double maxLatitude;
    public double maxLongitude;
    /**
     * South-west node of the grid: originX is the latitude of row 0 and originY the longitude of
     * column 0.
     */
    public double originX;
    public double originY;
    public double extentEastX;
    public double extentNorthY;
    public double extentWidth;
    public double extentHeight;
    /**
     * Longitude step between columns; cellHeight is the latitude step between rows.
     */
    public double cellWidth;
    public double cellHeight;
    public double searchRadius;
    public double comboX1;
    public double comboY1;
    public double comboX2;
    public double comboY2;
    public double contourX1;
    public double contourY1;
    public double contourX2;
    public double contourY2;
    public double gridX1;
    public double gridY1;
    public double gridX2;
    public double gridY2;
    public double manualX1;
    public double manualY1;
    public double manualX2;
    public double manualY2;
    public double pointX1;
    public double pointY1;
    public double pointX2;
    public double pointY2;
    /**
     * Single-thread executor, so the ads start-up, the grid build and the file writes run one at a
     * time in the order they were submitted.
     */
    public ExecutorService backgroundExecutor;
    public ExecutorService executor;
    public AtomicBoolean cancelRequested = new AtomicBoolean(false);
    /**
     * Cleared by startGriddingByMode before each build is queued.
     */
    public AtomicBoolean isCancelled = new AtomicBoolean(false);
    public double centerLatitude;
    public double centerLongitude;
    public GoogleMap googleMap;
    public GoogleMap map;
    public SurveyDatabaseHelper contourDb;
    public SurveyDatabaseHelper pointDb;
    public SurveyDatabaseHelper featureDatabase;
    public SurveyDatabaseHelper projectDatabase;
    public ArrayList<Polyline> contourLayerAlt = new ArrayList<>();
    public ArrayList<Marker> markerCollection = new ArrayList<>();
    public String coordinateFormat;
    public int dtmState;
    public String dataSource;
    public String levelMode;
    /**
     * "points", "contours" or "combo"; it picks the data source, and dataSource is kept equal to
     * it.
     */
    public String pointMode;
    public String markerStyle;
    /**
     * Grid elevations in row-major order, gridRows * gridColumns values, where the node at row i
     * and column j is at index i * gridColumns + j; null until a grid is made, and every export
     * checks for that.
     */
    public double[] elevationGrid;
    public GeometryFactory geometryFactory;
    public WKTReader wktReader;
    public int gridColumns;
    public int gridRows;
    public boolean hasContourData;
    public boolean hasPointData;
    public boolean isElevationMetric;
    /**
     * When true, showGriddingDialog uses the visible map bounds as the grid box instead of the
     * chosen data extent.
     */
    public boolean isGridReady;
    public boolean isLargeGrid;
    public boolean isLoadingPoints;
    public boolean useManualBounds;
    public int inputType;
    public TextView latitudeText;
    public TextView longitudeText;
    public TextView progressText;
    public int utmZone;
    public String utmHemisphere;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before the findViewById calls that follow.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gridding);
        // Points and projects are in the coordinate database, contours and 3D features in the measure one.
        pointDb = new SurveyDatabaseHelper(this, (byte) 1);
        // projectDatabase and pointDb refer to the same helper, and featureDatabase and contourDb
        // refer to the same helper.
        projectDatabase = pointDb;
        contourDb = new SurveyDatabaseHelper(this, (byte) 0);
        featureDatabase = contourDb;
        geometryFactory = new GeometryFactory();
        wktReader = new WKTReader(geometryFactory);
        // executor refers to this same single thread, so work queued through either name runs in
        // one queue.
        backgroundExecutor = Executors.newSingleThreadExecutor();
        executor = backgroundExecutor;
        isElevationMetric = AppSettings3.elevationMetric;
        String source = getIntent().getStringExtra("source");
        // Only the extra "contour" starts in contour mode; any other value, including a missing
        // extra, starts with points.
        pointMode = "contour".equals(source) ? "contours" : "points";
        dataSource = pointMode;
        coordinateFormat = "latlong";
        markerStyle = "normal";
        // A 50 by 50 default until the gridding dialog sizes the grid from the spacing.
        gridRows = 50;
        gridColumns = 50;
        adContainer = findViewById(R.id.gridding_ad_container);
        latitudeText = findViewById(R.id.gridding_latitude_text);
        longitudeText = findViewById(R.id.gridding_longitude_text);
        progressText = findViewById(R.id.gridding_progress_text);
        findViewById(R.id.gridding_start_button).setOnClickListener(v -> showGriddingDialog());
        // The grid menu (GriddingDialogClickListener mode 2): the nodes as points of the project,
        // the grid as TXT (request 2), as an ASCII grid (request 92), contours through it.
        findViewById(R.id.gridding_export_button).setOnClickListener(v -> {
            // The export menu needs a finished grid, so nothing is offered before the first build.
            if (elevationGrid == null) {
                showMessage(getString(R.string.no_data));
            } else if (!isFinishing()) {
                String[] items = {"Save the nodes as points", getString(R.string.save_dtm) + " (TXT)", "ASCII grid (.asc)", getString(R.string.contour)};
                new AlertDialog.Builder(this).setTitle(getString(R.string.export))
                        .setItems(items, new GriddingDialogClickListener(this, (byte) 2)).show();
            }
        });
        findViewById(R.id.gridding_project_button).setOnClickListener(v -> showSelectProjectDialog());
        billingManager = new BillingManager();
        billingManager.startConnection(this, false);
        // The extents are read here, before the map callback, so zoomToData already has them when
        // the map arrives.
        computeExtents();
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        fragment.getMapAsync(m -> {
            // The marker and contour loaders return early while googleMap is null, so they are
            // called only after it is assigned.
            googleMap = m;
            map = m;
            // The centre in the coordinate format of the settings (ScreenEventListener.onCameraIdle; it reads no kind).
            m.setOnCameraIdleListener(new ScreenEventListener(this, (byte) 15));
            // A point opens its menu (the id is the marker's title), a contour shows its level.
            m.setOnMarkerClickListener(new ActionHandler2(this, (byte) 7));
            m.setOnPolylineClickListener(new MultiHandler(this, (byte) 7));
            // Markers are loaded first, then contours, and only then is the camera fitted to the
            // extents.
            loadPointMarkers();
            loadContoursToMap();
            zoomToData();
        });
        // The ads SDK starts off the UI thread; the banner then loads on it.
        backgroundExecutor.execute(new GriddingActivityTask(this, (byte) 5));
    }

    /**
     * The extents (x latitude, y longitude) of the points with an elevation and of the saved
     * contours of the active project, and of both together.
     */
    private void computeExtents() {
        // The min slots start at Double.MAX_VALUE and the max slots at -Double.MAX_VALUE, so the
        // first included coordinate sets all four.
        double[] points = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        Cursor cursor = pointDb.queryCoordinates();
        hasPointData = false;
        while (cursor.moveToNext()) {
            // Column 7 holds the elevation text and column 1 the "lat,lon" position; a row missing
            // either one is skipped.
            if (cursor.getString(7) == null || cursor.getString(1) == null) {
                continue;
            }
            try {
                String[] xy = cursor.getString(1).split(",");
                // The result is thrown away: this parse only checks that the first word of the
                // elevation, such as 12.500 in "12.500 m", is a number, and the catch drops the
                // point if it is not.
                Double.parseDouble(cursor.getString(7).split(" ")[0]);
                include(points, Double.parseDouble(xy[0]), Double.parseDouble(xy[1]));
                hasPointData = true;
            } catch (Exception e) {
                // Points without a readable position or elevation are left out
            }
        }
        cursor.close();
        double[] contours = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        hasContourData = false;
        cursor = contourDb.queryContourSavesByProject();
        while (cursor.moveToNext()) {
            try {
                // Column 2 holds the contour's WKT geometry; every vertex widens the contour
                // extent.
                for (Coordinate c : wktReader.read(cursor.getString(2)).getCoordinates()) {
                    include(contours, c.x, c.y);
                    hasContourData = true;
                }
            } catch (Exception e) {
                // Unreadable geometry is left out
            }
        }
        cursor.close();
        pointMinX = points[0];
        pointMinY = points[1];
        pointMaxX = points[2];
        pointMaxY = points[3];
        contourMinX = contours[0];
        contourMinY = contours[1];
        contourMaxX = contours[2];
        contourMaxY = contours[3];
        // A source with no data keeps its sentinels, which never win a min or max. With points
        // only, allMinX therefore equals pointMinX.
        allMinX = Math.min(pointMinX, contourMinX);
        allMinY = Math.min(pointMinY, contourMinY);
        allMaxX = Math.max(pointMaxX, contourMaxX);
        allMaxY = Math.max(pointMaxY, contourMaxY);
        // The pointX/contourX/comboX copies get the same values as the extents above.
        pointX1 = pointMinX;
        pointY1 = pointMinY;
        pointX2 = pointMaxX;
        pointY2 = pointMaxY;
        contourX1 = contourMinX;
        contourY1 = contourMinY;
        contourX2 = contourMaxX;
        contourY2 = contourMaxY;
        comboX1 = allMinX;
        comboY1 = allMinY;
        comboX2 = allMaxX;
        comboY2 = allMaxY;
    }

    /**
     * Widens a {minX, minY, maxX, maxY} array in place to take in one coordinate.
     */
    private static void include(double[] extent, double x, double y) {
        extent[0] = Math.min(extent[0], x);
        extent[1] = Math.min(extent[1], y);
        extent[2] = Math.max(extent[2], x);
        extent[3] = Math.max(extent[3], y);
    }

    public void confirmExit() {
        finish();
    }

    public void dismissLoadingDialog() {
        // Checks isShowing so a dialog that is already gone is not dismissed again.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Clearing the reference makes the next showWaitDialog create a new dialog.
        progressDialog = null;
    }

    /** A source without data falls back to the one that has data. */
    public void fixNoDataProjects() {
        // For example, "points" mode with no points but some contours switches to "contours".
        // "combo" mode is never changed.
        if (pointMode.equalsIgnoreCase("points") && !hasPointData && hasContourData) {
            pointMode = "contours";
        } else if (pointMode.equalsIgnoreCase("contours") && !hasContourData && hasPointData) {
            pointMode = "points";
        }
        dataSource = pointMode;
    }

    /** The map centre in the chosen coordinate format, the parts separated by spaces. */
    public String formatCustom(double latitude, double longitude) {
        // Any format other than "utm" falls back to rounded latitude and longitude.
        if ("utm".equals(coordinateFormat)) {
            return CoordinateFormatter.toUtm(latitude, longitude);
        }
        return CoordinateFormatter.roundCoordinate(latitude) + " " + CoordinateFormatter.roundCoordinate(longitude);
    }

    /** Reads the saved contours of the project again (their extent and whether there are any). */
    public void importContoursFromDb() {
        computeExtents();
    }

    public void loadBannerAd() {
        // No banner is made after the remove-ads purchase, or when the layout has no container.
        if (AppSettings3.removeAdsPurchased || adContainer == null) {
            return;
        }
        if (bannerAd != null) {
            // The old banner is removed and destroyed first, so the container never holds more
            // than one.
            adContainer.removeAllViews();
            bannerAd.destroy();
        }
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
        // An anchored adaptive banner sized for a width of 360 dp.
        bannerAd.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, 360));
        adContainer.addView(bannerAd);
        bannerAd.loadAd(new AdRequest.Builder().build());
    }

    /** Draws the saved contours of the project. */
    public void loadContoursToMap() {
        // The old lines are removed first, so reloading does not leave duplicates on the map.
        for (Polyline line : contourLayerAlt) {
            line.remove();
        }
        contourLayerAlt.clear();
        if (googleMap == null) {
            return;
        }
        Cursor cursor = contourDb.queryContourSavesByProject();
        while (cursor.moveToNext()) {
            try {
                ArrayList<LatLng> points = new ArrayList<>();
                for (Coordinate c : wktReader.read(cursor.getString(2)).getCoordinates()) {
                    // WKT x is used as latitude and y as longitude, the same order computeExtents
                    // uses for points.
                    points.add(new LatLng(c.x, c.y));
                }
                // Column 0 of the row sets the draw order (zIndex), and clickable lets the
                // polyline click listener show the level.
                contourLayerAlt.add(googleMap.addPolyline(new PolylineOptions().addAll(points).color(Color.RED).width(3).zIndex(cursor.getInt(0)).clickable(true)));
            } catch (Exception e) {
                // Unreadable geometry is not drawn
            }
        }
        cursor.close();
    }

    /** Draws the points of the project, titled with their id; the snippet is their name or elevation. */
    public void loadPointMarkers() {
        // Old markers are removed before the reload so each point appears once.
        for (Marker marker : markerCollection) {
            marker.remove();
        }
        markerCollection.clear();
        if (googleMap == null) {
            return;
        }
        Cursor cursor = pointDb.queryCoordinates();
        while (cursor.moveToNext()) {
            try {
                String[] xy = cursor.getString(1).split(",");
                LatLng position = new LatLng(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]));
                // With the "name" style the snippet is column 12; otherwise it is the elevation
                // text in column 7.
                String title = "name".equals(markerStyle) ? cursor.getString(12) : cursor.getString(7);
                // The title carries the row id from column 0, which the marker click handler
                // reads.
                markerCollection.add(googleMap.addMarker(new MarkerOptions().position(position).title(cursor.getString(0)).snippet(title)));
            } catch (Exception e) {
                // Points without a readable position are not drawn
            }
        }
        cursor.close();
    }

    public void moveCamera(double latitude, double longitude) {
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        }
    }

    /** Draws the outline of the grid made. */
    public void refreshGrid() {
        // There is nothing to outline before a grid exists or while the map is not ready.
        if (googleMap == null || elevationGrid == null) {
            return;
        }
        // Each call adds another outline; the method removes no earlier ones.
        googleMap.addPolygon(new PolygonOptions()
                .add(new LatLng(originX, originY), new LatLng(extentEastX, originY),
                        new LatLng(extentEastX, extentNorthY), new LatLng(originX, extentNorthY))
                .strokeColor(Color.BLUE).strokeWidth(2));
    }

    public void reloadPoints() {
        // The extents are read before the markers so the two stay in step with the database.
        computeExtents();
        loadPointMarkers();
    }

    /** Traces contours through the grid and saves them to the project. */
    public void saveAllContours() {
        // Contours are traced from the current grid only.
        if (elevationGrid == null) {
            showMessage(getString(R.string.no_data));
            return;
        }
        // Saves to the database first, then redraws from it, so the map shows the new contours.
        generateContours(elevationGrid);
        loadContoursToMap();
        Toast.makeText(this, getString(R.string.finish), Toast.LENGTH_SHORT).show();
    }

    /** Saves every node of the grid as a point (its elevation in metres) of the project. */
    public boolean savePointsToDb() {
        if (elevationGrid == null) {
            return false;
        }
        // Starts true and is ANDed with each insert result, so one failed insert makes the whole
        // call return false while the remaining nodes are still inserted.
        boolean saved = true;
        int n = 0;
        for (int i = 0; i < gridRows; i++) {
            for (int j = 0; j < gridColumns; j++) {
                // Same layout as node(): the row steps latitude by cellHeight and the column steps
                // longitude by cellWidth.
                double x = originX + i * cellHeight;
                double y = originY + j * cellWidth;
                // "%.3f m" with Locale.US keeps a decimal point, so computeExtents can later read
                // the first word back as a number.
                String elevation = String.format(Locale.US, "%.3f m", elevationGrid[n++]);
                // n has already been incremented here, so the nodes are named "DTM 1" up to "DTM
                // rows*columns". The position is stored as "x,y", the format computeExtents
                // splits.
                saved &= pointDb.insertCoordinateDefault(x + "," + y, "", CoordinateFormatter.toUtm(x, y), "", elevation,
                        null, null, null, "DTM " + n, null);
            }
        }
        return saved;
    }

    /** "DTM Point" grids the points, "DTM Contour" the contours, anything else both. */
    public void selectDataType(String dataType) {
        // The match is exact and case-sensitive; any other string, such as "dtm point", gives
        // "combo".
        if (dataType.equals("DTM Point")) {
            pointMode = "points";
        } else if (dataType.equals("DTM Contour")) {
            pointMode = "contours";
        } else {
            pointMode = "combo";
        }
        dataSource = pointMode;
    }

    /**
     * The active project: a picked project shows its description and its numbers of points and 3D features
     * (ModeSpinnerListener kind 2); OK keeps it (DeleteByNameListener kind 7); the create button opens the
     * create project dialog (ScaleDialogOkListener kind 7).
     */
    public void showSelectProjectDialog() {
        if (isFinishing()) {
            return;
        }
        // The spinner listener fills in the description and counts for the picked project, and OK
        // stores the choice through an editor of the "myPref" preferences.
        View view = DialogUtils.selectProjectView(this, projectDatabase);
        Spinner spinner = view.findViewById(R.id.spinner_project_select_project_dialog);
        spinner.setOnItemSelectedListener(new ModeSpinnerListener(this, spinner, view.findViewById(R.id.editText_project_description_select_project),
                view.findViewById(R.id.textNumberOfPointsSelectProject), view.findViewById(R.id.textNumberOfLinearSelectProject)));
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.select_project)).setView(view)
                .setPositiveButton(getString(R.string.ok), new DeleteByNameListener(this, spinner, getSharedPreferences("myPref", MODE_PRIVATE).edit(), (byte) 7))
                .setNegativeButton(getString(R.string.cancel), null).show();
        // The create button is wired after show(), so the listener receives the dialog it is shown
        // in.
        view.findViewById(R.id.button_create_project_select_project_dialog).setOnClickListener(new CreateProjectClickListener(this, dialog, (byte) 7));
    }

    public void showMessage(String message) {
        showTitledMessage(null, message);
    }

    public void showPremiumRequired() {
        if (isFinishing()) {
            return;
        }
        // The buy button goes through GriddingDialogClickListener kind 13.
        new AlertDialog.Builder(this).setTitle(getString(R.string.buy_contour_generator)).setMessage(getString(R.string.buy_contour_generator_caption_new_dialog))
                .setPositiveButton(getString(R.string.buy), new GriddingDialogClickListener(this, (byte) 13))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    /** The value of the contour level mode: a number of levels, one level, or the interval. */
    public double levelValue = 10.0;

    /**
     * The grid's settings: the data source (ModeSpinnerListener kind 0), the extent
     * (ModeSelectionListener: the visible map area or the data's), the node spacing in metres, and
     * the level mode of the contours through the grid (ModeSpinnerListener kind 1; two of its modes
     * need the contour purchase). OK makes the grid.
     */
    public void showGriddingDialog() {
        // The extents are read again so the data-extent choices reflect the current database.
        computeExtents();
        if (googleMap != null) {
            // The visible region's south-west and north-east corners become the min and max
            // latitude and longitude.
            LatLngBounds view = googleMap.getProjection().getVisibleRegion().latLngBounds;
            minLatitude = view.southwest.latitude;
            minLongitude = view.southwest.longitude;
            maxLatitude = view.northeast.latitude;
            maxLongitude = view.northeast.longitude;
        }
        android.widget.LinearLayout layout = new android.widget.LinearLayout(this);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        android.widget.Spinner source = addSpinner(layout, "Contours", "Points", "Contours and points", "XYZ file");
        android.widget.Spinner extent = addSpinner(layout, "Visible map area", "Data extent");
        TextView title = new TextView(this);
        android.widget.EditText spacing = new android.widget.EditText(this);
        TextView hint = new TextView(this);
        layout.addView(title);
        layout.addView(spacing);
        layout.addView(hint);
        android.widget.Spinner levels = addSpinner(layout, getString(R.string.number_of_contour), getString(R.string.desired_contour_elevation), getString(R.string.contour_interval));
        TextView levelTitle = new TextView(this);
        android.widget.EditText level = new android.widget.EditText(this);
        TextView levelHint = new TextView(this);
        layout.addView(levelTitle);
        layout.addView(level);
        layout.addView(levelHint);
        // The source spinner starts at the current pointMode; "combo" maps to position 2.
        source.setSelection(pointMode.equalsIgnoreCase("contours") ? 0 : pointMode.equalsIgnoreCase("points") ? 1 : 2);
        // Starts on "Data extent".
        extent.setSelection(1);
        source.setOnItemSelectedListener(new ModeSpinnerListener(this, spacing, title, hint, source));
        extent.setOnItemSelectedListener(new ModeSelectionListener(this, spacing, title, hint));
        levels.setOnItemSelectedListener(new ModeSpinnerListener(this, levelTitle, level, levelHint, levels));
        new AlertDialog.Builder(this).setTitle(getString(R.string.calculating_dem)).setView(layout)
                .setPositiveButton(getString(R.string.ok), (d, w) -> {
                    try {
                        // An empty or non-numeric spacing or level throws NumberFormatException,
                        // which shows a message and builds nothing.
                        double step = Double.parseDouble(spacing.getText().toString());
                        levelValue = Double.parseDouble(level.getText().toString());
                        // The box is {min lat, min lon, max lat, max lon}: the visible bounds if
                        // isGridReady, otherwise the extent of the current pointMode.
                        double[] box = isGridReady ? new double[]{minLatitude, minLongitude, maxLatitude, maxLongitude}
                                : pointMode.equalsIgnoreCase("points") ? new double[]{pointMinX, pointMinY, pointMaxX, pointMaxY}
                                : pointMode.equalsIgnoreCase("contours") ? new double[]{contourMinX, contourMinY, contourMaxX, contourMaxY}
                                : new double[]{allMinX, allMinY, allMaxX, allMaxY};
                        // Rows follow the north-south distance and columns the east-west distance.
                        // For example, a distance of 1000 with a step of 50 gives round(20) + 1 =
                        // 21 nodes. At least 2 are kept so there is always one cell.
                        gridRows = Math.max(2, (int) Math.round(GeoUtils.distance(box[0], box[1], box[2], box[1]) / step) + 1);
                        gridColumns = Math.max(2, (int) Math.round(GeoUtils.distance(box[0], box[1], box[0], box[3]) / step) + 1);
                    } catch (NumberFormatException e) {
                        showMessage(getString(R.string.some_parameters_is_empty));
                        return;
                    }
                    // Runs only after the sizes are parsed; the earlier return skips the build on
                    // bad input.
                    startGriddingByMode();
                }).setNegativeButton(getString(R.string.cancel), null).show();
    }

    private android.widget.Spinner addSpinner(android.widget.LinearLayout layout, String... items) {
        android.widget.Spinner spinner = new android.widget.Spinner(this);
        // Each spinner gets the platform's standard item and drop-down layouts.
        android.widget.ArrayAdapter<String> adapter = new android.widget.ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        layout.addView(spinner);
        return spinner;
    }

    public void showProgress(String message) {
        showWaitDialog(message);
    }

    public void showTitledMessage(String title, String message) {
        // Dialogs are not shown on a finishing activity.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(getString(R.string.ok), null).show();
    }

    public void showWaitDialog(String message) {
        // A dialog that is already showing only gets its text changed, so repeated calls never
        // stack dialogs.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            return;
        }
        progressDialog = ProgressDialog.show(this, null, message, true);
    }

    public void startCreateDocument(int requestCode, String fileName) {
        // The picked URI comes back in onActivityResult with this requestCode, which selects the
        // writer.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any MIME type is accepted, and EXTRA_TITLE proposes the file name.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        startActivityForResult(intent, requestCode);
    }

    /** Makes the grid from the chosen data source in the background. */
    public void startGriddingByMode() {
        // The checks below depend on hasPointData and hasContourData, so these are read again
        // first.
        computeExtents();
        // Refuses when the chosen source is empty or when both sources are empty. "combo" with
        // only one source still builds.
        if ((pointMode.equalsIgnoreCase("points") && !hasPointData)
                || (pointMode.equalsIgnoreCase("contours") && !hasContourData)
                || (!hasPointData && !hasContourData)) {
            showMessage(getString(R.string.no_data));
            return;
        }
        isCancelled.set(false);
        showWaitDialog(getString(R.string.calculating_dem));
        // Runs on the background thread, behind any task already queued.
        backgroundExecutor.execute(new GridBuilderTask(this, null, false, false, false));
    }

    public void startOpenDocument(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing URI does nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // Request 2 writes the node text; the write runs off the UI thread, and runOnUiThread
        // closes the wait dialog and shows the result.
        if (requestCode == 2) {
            showWaitDialog(getString(R.string.writing_grid_file));
            backgroundExecutor.execute(() -> {
                String warning = writeGridText(uri);
                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    showMessage(warning == null ? getString(R.string.finish) : warning);
                });
            });
        }
        // Requests 92 and 112 both write the ESRI ASCII grid.
        if (requestCode == 92 || requestCode == 112) {
            showWaitDialog(getString(R.string.writing_grid_file));
            backgroundExecutor.execute(() -> {
                String warning = writeAsciiGrid(uri);
                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    showMessage(warning == null ? getString(R.string.finish) : warning);
                });
            });
        }
    }

    /**
     * Writes the grid as an ESRI ASCII grid (rows from north to south, columns from west to east,
     * dx and dy the cell sizes in degrees). Returns null, or the error text.
     */
    public String writeAsciiGrid(Uri uri) {
        // Without a grid only the no-data text is returned, and no file is opened.
        if (elevationGrid == null) {
            return getString(R.string.no_data);
        }
        // try-with-resources closes the stream; any exception becomes the returned text, so the
        // caller shows it as the message.
        try (OutputStream out = getContentResolver().openOutputStream(uri)) {
            PrintStream print = new PrintStream(out);
            print.println("ncols " + gridColumns);
            print.println("nrows " + gridRows);
            // The lower-left corner gets originY (longitude) as x and originX (latitude) as y.
            print.println("xllcorner " + originY);
            print.println("yllcorner " + originX);
            print.println("dx " + cellWidth);
            print.println("dy " + cellHeight);
            print.println("NODATA_value -9999");
            // Rows are written from the last index down to 0, the reverse of elevationGrid's
            // order.
            for (int i = gridRows - 1; i >= 0; i--) {
                StringBuilder row = new StringBuilder();
                for (int j = 0; j < gridColumns; j++) {
                    if (j > 0) {
                        row.append(' ');
                    }
                    // The same row-major index as elevationGrid, with Locale.US so values use a
                    // decimal point.
                    row.append(String.format(Locale.US, "%.3f", elevationGrid[i * gridColumns + j]));
                }
                print.println(row);
            }
            print.flush();
            return null;
        } catch (Exception e) {
            return e.toString();
        }
    }

    /** Fits the map to the points and contours. */
    public void zoomToData() {
        // Without data the extents still hold the ±Double.MAX_VALUE sentinels, so the camera is
        // not moved.
        if (googleMap == null || (!hasPointData && !hasContourData)) {
            return;
        }
        LatLngBounds bounds = new LatLngBounds(new LatLng(allMinX, allMinY), new LatLng(allMaxX, allMaxY));
        // Before the map is laid out its size is unknown: the map then only centres on the data.
        View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();
        if (mapView != null && mapView.getWidth() > 0 && mapView.getHeight() > 0) {
            // Fits the bounds into the map view's measured size with 50 pixels of padding.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, mapView.getWidth(), mapView.getHeight(), 50));
        } else {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(bounds.getCenter()));
        }
    }

    /**
     * Traces contours through the grid at the levels of levelMode and saves
     * them to contour_save_table.
     */
    public void generateContours(double[] grid) {
        // The lowest and highest grid values, used for the evenly spaced levels and the colour
        // range.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (double z : grid) {
            min = Math.min(min, z);
            max = Math.max(max, z);
        }
        ArrayList<Coordinate[]> triangles = new ArrayList<>();
        // Each cell is cut along the diagonal from c00 to c11 into two triangles. Each triangle
        // repeats its first corner at the end to close the ring.
        for (int i = 0; i < gridRows - 1; i++) {
            for (int j = 0; j < gridColumns - 1; j++) {
                Coordinate c00 = node(grid, i, j);
                Coordinate c10 = node(grid, i + 1, j);
                Coordinate c11 = node(grid, i + 1, j + 1);
                Coordinate c01 = node(grid, i, j + 1);
                triangles.add(new Coordinate[]{c00, c10, c11, c00});
                triangles.add(new Coordinate[]{c00, c11, c01, c00});
            }
        }
        WKTWriter writer = new WKTWriter();
        // The levels of levelMode: levelValue levels evenly between the lowest and highest value,
        // the one level levelValue, or every multiple of the interval levelValue.
        ArrayList<Double> levels = new ArrayList<>();
        // "levelModeCustom" gives the single level levelValue.
        if ("levelModeCustom".equals(levelMode)) {
            levels.add(levelValue);
        } else if ("levelInterval".equals(levelMode)) {
            // Starts at the first multiple of the interval at or above the minimum. With min 103,
            // max 140 and interval 10 this gives 110, 120, 130, 140. The levelValue > 0 test stops
            // the loop when the interval is zero or negative.
            for (double z = Math.ceil(min / levelValue) * levelValue; levelValue > 0.0d && z <= max; z += levelValue) {
                levels.add(z);
            }
        } else {
            // Otherwise levelValue sets a count. With min 100, max 200 and levelValue 4 the levels
            // are 120, 140, 160, 180; the extremes themselves are never used.
            for (int k = 1; k <= levelValue; k++) {
                levels.add(min + k * (max - min) / (levelValue + 1));
            }
        }
        for (double level : levels) {
            // Skips levels that cross no triangle.
            ArrayList<LineString> segments = KmlUtils.contourSegments(triangles, level, geometryFactory);
            if (segments.isEmpty()) {
                continue;
            }
            // Joins the segments that meet end to end into longer lines before saving.
            LineMerger merger = new LineMerger();
            merger.add(new MultiLineString(segments.toArray(new LineString[0]), geometryFactory));
            for (Object line : merger.getMergedLineStrings()) {
                // Each merged line is saved as WKT, with a label holding the level to two decimals
                // and the metric setting's unit, and a colour graded from min to max.
                contourDb.insertContour(writer.write((LineString) line), String.format(Locale.US, "%.2f", level) + (AppSettings3.elevationMetric ? " m" : " ft"), null,
                        CoordinateFormatter.formatGradientColor(level, min, max), "3");
            }
        }
    }

    private Coordinate node(double[] grid, int i, int j) {
        // x (latitude) follows the row and y (longitude) the column, and z is read from the
        // row-major grid.
        return new Coordinate(originX + i * cellHeight, originY + j * cellWidth, grid[i * gridColumns + j]);
    }

    /** The purchase dialogs of the grid's premium options. */
    public BillingManager billingManager;
    /** The field separator of a CSV import (ImportSpinnerListener kind 1). */
    public String importSeparator = ",";

    @Override
    protected void onDestroy() {
        // Ends the billing connection opened in onCreate before the activity is torn down.
        billingManager.endConnection();
        super.onDestroy();
    }

    /**
     * Writes the grid nodes as text, one node a line: its position in coordinateFormat (lat/long,
     * UTM, MGRS or the active CRS) and its elevation in metres, separated by spaces. Returns null,
     * or the error text.
     */
    public String writeGridText(Uri uri) {
        // Without a grid the no-data text is returned and no file is written.
        if (elevationGrid == null) {
            return getString(R.string.no_data);
        }
        try (OutputStream out = getContentResolver().openOutputStream(uri)) {
            PrintStream print = new PrintStream(out);
            int n = 0;
            // Nodes are written in the order they are stored in elevationGrid, so n matches i *
            // gridColumns + j.
            for (int i = 0; i < gridRows; i++) {
                for (int j = 0; j < gridColumns; j++) {
                    double x = originX + i * cellHeight;
                    double y = originY + j * cellWidth;
                    String position;
                    // Only "utm", "mgrs" and "crs" are converted; any other format writes raw
                    // latitude and longitude.
                    if ("utm".equals(coordinateFormat)) {
                        position = CoordinateFormatter.toUtm(x, y);
                    } else if ("mgrs".equals(coordinateFormat)) {
                        position = CoordinateFormatter.toMgrs(x, y);
                    } else if ("crs".equals(coordinateFormat)) {
                        position = CoordinateFormatter.convertToCrs(x, y);
                    } else {
                        position = x + " " + y;
                    }
                    // Locale.US keeps the decimal point whatever the device locale is.
                    print.println(position + " " + String.format(Locale.US, "%.3f", elevationGrid[n++]));
                }
            }
            print.flush();
            // null tells onActivityResult the write succeeded, so it shows the finish text.
            return null;
        } catch (Exception e) {
            return e.toString();
        }
    }
}
