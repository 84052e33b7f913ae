/*
 * Runs the whole contour workflow around one map and the contour tables. onCreate opens the
 * database helpers, sets the defaults and wires the buttons and map listeners. Generating is a
 * chain of steps: showGenerateDialog sets the level mode, fetchElevations reads a grid of
 * elevations from the web service on the background thread, and generateDem builds a TIN and
 * queues ContourTask2, which ends in generateContours writing rows to the temp table. Database,
 * network and file work queue on one single-thread executor, and UI changes are posted back with
 * runOnUiThread. Almost every change ends in refreshOverlays, which redraws everything from the
 * tables. Throughout, Coordinate.x holds latitude and Coordinate.y holds longitude.
 */
package info.evdeza.utmgeomap;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.triangulate.DelaunayTriangulationBuilder;
import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.io.WKTReader;
import org.locationtech.jts.io.WKTWriter;

import android.content.ContentValues;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.MultiLineString;
import org.locationtech.jts.operation.linemerge.LineMerger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.Stack;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActionHandler2;
import unnamed.AppSettings3;
import unnamed.ColorPickerDialog;
import unnamed.BaseActivity;
import unnamed.ContourActionListener;
import unnamed.ContourActivityTask;
import unnamed.ContourDialogListener2;
import unnamed.ContourDialogListener3;
import unnamed.ContourListener;
import unnamed.ContourSpinnerListener;
import unnamed.CreateProjectClickListener;
import unnamed.DeleteByNameListener;
import unnamed.ContourTask2;
import unnamed.CoordinateExporter;
import unnamed.CoordinateFormatter;
import unnamed.DataRestoreUtil;
import unnamed.DispatchTask2;
import unnamed.KmlUtils;
import unnamed.WmsLayerSource;
import unnamed.MultiHandler;
import unnamed.SurveyDatabaseHelper;
import unnamed.ToolkitUtils;
import unnamed.TypedDelegate;

/**
 * The contour screen. The user picks the area of interest on the map (the picked points are kept in
 * selectedPoints), the elevations of a regular grid over it are gathered (from the saved points of
 * the active project), and contour lines are traced through the grid at the chosen levels. The lines
 * go to contour_temp_table and are drawn on the map; saving copies them to contour_save_table.
 */
public class ContourActivity extends BaseActivity {
    public FrameLayout adContainer;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public int selectorRed;
    public int selectorGreen;
    public int selectorBlue;
    public int selectorAlpha;
    public int selectorColor;
    public boolean alternateContourMode;
    public ExecutorService backgroundExecutor;
    public Button cancelEditButton;
    public Button saveEditButton;
    public Button exportButton;
    public int colorRed;
    public int colorGreen;
    public int colorBlue;
    public int colorValue;
    public int colorIndex;
    public int selectedRed;
    public int selectedGreen;
    public int selectedBlue;
    public int selectedColor;
    public byte contourAction;
    public double contourArea;
    public double contourPerimeter;
    public int contourColor;
    /**
     * The contour helper (kind 0) serves both contour tables and the 3D feature table; the helpers
     * are opened in onCreate.
     */
    public SurveyDatabaseHelper contourDb;
    public SurveyDatabaseHelper projectDb;
    /**
     * Set to the same helper object as projectDb, so both fields reach one database.
     */
    public SurveyDatabaseHelper pointDatabase;
    public String contourNote;
    public String contourStyle;
    public String contourProjectName;
    public String colorText;
    public String selectedContourElevation;
    public String selectedContourWidth;
    public String selectedContourId;
    public String levelColor;
    public String wmsLayer;
    public String wmsStyle;
    public String lastSearch;
    public String markerType;
    public String pointColor;
    public String pointLabel;
    public String pointNote;
    public String pointWidth;
    public String levelMode;
    public int contourWidth;
    public int smoothPasses;
    public double smoothVertexLength;
    public double minRatio;
    public double defaultElevation;
    public double defaultInterval;
    public double maxElevation;
    public double minElevation;
    public SharedPreferences demoPrefs;
    public SharedPreferences prefs;
    public View dialogView;
    public int dxfCoordinateType;
    /**
     * Row-major grid elevations (gridRows × gridCols) from the last generateGridElevations call.
     */
    public double[] elevations;
    public double[] gridValues;
    public boolean exportSelected;
    /** Coordinates of the CSV export: 0 latitude/longitude, 1 UTM, 2 the active CRS (CrsSelectListener). */
    public byte exportWhat;
    public boolean generating;
    public boolean hasPendingData;
    public boolean hasSavedContours;
    public boolean isSelectionMode;
    public boolean isSingleLayer;
    public boolean isWmsRetrieved;
    public boolean labelsVisible;
    public boolean insideBoundary;
    public boolean searchOption;
    public boolean show3dFeatures;
    public boolean showMeasureLayer;
    public boolean showPointLayer;
    public boolean showSurfaceElevation;
    public boolean strokeEnabled;
    public boolean useFixedLevels;
    public boolean useProjectLayer;
    public boolean wmsShowing;
    public GeometryFactory geometryFactory;
    public WKTReader wktReader;
    public WKTWriter wktWriter;
    public GoogleMap googleMap;
    /** The map centre, kept by the camera listener (TypedDelegate kind 7). */
    public double latitude;
    public double longitude;
    /** While on, the camera listener shows the elevation at the map centre (from elevationLookup) in cursorDialogText. */
    public boolean showCentreElevation;
    /** The TIN of the elevation grid of the last generation. */
    public DelaunayTriangulationBuilder elevationLookup;
    public TextView cursorDialogText;
    /**
     * The grid size. Spacing divides by gridCols - 1 and gridRows - 1; the default 20 × 20 gives
     * 400 samples.
     */
    public int gridCols;
    public int gridRows;
    public int levelCount;
    public byte searchType;
    public int inputType;
    public ArrayList<Marker> labelLayer;
    public ArrayAdapter layerAdapter;
    public ArrayAdapter styleAdapter;
    public Spinner layerSpinner;
    public Spinner styleSpinner;
    /**
     * The bounding box of the contour area. Every grid position is interpolated between these
     * corners.
     */
    public double maxLat;
    public double maxLng;
    public double minLat;
    public double minLng;
    public ProgressBar progressBar;
    public TextView progressText;
    public ArrayList<String> savedOverlays;
    public ArrayList selectedLayers;
    public ArrayList<String> wmsLayers;
    public ArrayList<String> wmsStyles;
    /**
     * The vertices being edited, as LatLng. When this is empty there is no edit in progress.
     */
    public Stack<LatLng> selectedPoints;
    public Stack<LatLng> undoStack;
    public Vector vertexList;
    /**
     * The single progress dialog. It is null when none is showing, and showProgress reuses it
     * while it is visible.
     */
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contour);
        // The contour tables and the 3D features are in the measure database, points and projects in
        // the coordinate one.
        contourDb = new SurveyDatabaseHelper(this, (byte) 0);
        projectDb = new SurveyDatabaseHelper(this, (byte) 1);
        // pointDatabase and projectDb name the same helper object, so reads through either hit the
        // coordinate database.
        pointDatabase = projectDb;
        geometryFactory = new GeometryFactory();
        wktReader = new WKTReader(geometryFactory);
        wktWriter = new WKTWriter();
        selectedPoints = new Stack<>();
        undoStack = new Stack<>();
        // The vertex menu (ContourDialogClickListener kind 0) edits the vertices being edited.
        vertexList = selectedPoints;
        savedOverlays = new ArrayList<>();
        selectedLayers = new ArrayList();
        wmsLayers = new ArrayList<>();
        wmsStyles = new ArrayList<>();
        labelLayer = new ArrayList<>();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        demoPrefs = getSharedPreferences("contour_demo", MODE_PRIVATE);
        // The defaults are an automatic split into 10 levels, a 10-unit interval, a 20 × 20 grid,
        // width-3 lines and three smoothing passes at ratio 0.25.
        levelMode = "levelModeAuto";
        levelCount = 10;
        defaultInterval = 10.0d;
        gridRows = 20;
        gridCols = 20;
        useFixedLevels = true;
        labelsVisible = true;
        showPointLayer = true;
        contourWidth = 3;
        smoothVertexLength = 10.0d;
        smoothPasses = 3;
        minRatio = 0.25d;
        // A single thread runs the queued jobs one after another in submission order. An export
        // queued during a generation therefore waits for that generation to finish.
        backgroundExecutor = Executors.newSingleThreadExecutor();
        adContainer = findViewById(R.id.contour_ad_container);
        progressBar = findViewById(R.id.contour_progress_bar);
        progressText = findViewById(R.id.contour_progress_text);
        exportButton = findViewById(R.id.contour_export_button);
        saveEditButton = findViewById(R.id.contour_save_button);
        cancelEditButton = findViewById(R.id.contour_cancel_button);
        // Stays hidden until refreshOverlays finds saved or new contours.
        exportButton.setVisibility(View.GONE);
        // The screen's menu (select project) is in a toolbar above the buttons.
        androidx.appcompat.widget.Toolbar toolbar = new androidx.appcompat.widget.Toolbar(this);
        ((LinearLayout) exportButton.getParent().getParent()).addView(toolbar, 0);
        // The toolbar is added at index 0 of the button bar's grandparent layout, so this line
        // depends on that layout nesting.
        setSupportActionBar(toolbar);
        // The elevation at the map centre, shown once a generation gives a surface (showCentreElevation).
        cursorDialogText = new TextView(this);
        cursorDialogText.setVisibility(View.GONE);
        ((LinearLayout) exportButton.getParent().getParent()).addView(cursorDialogText, 1);
        exportButton.setOnClickListener(v -> showExportMenu());
        saveEditButton.setOnClickListener(v -> {
            // With no vertices being edited, Save moves the new contours into the project straight
            // away.
            if (selectedPoints.isEmpty()) {
                saveContourResults();
                return;
            }
            // The vertices of a saved contour being edited: Save stores them (ContourDialogListener2 kind 15), No drops the edit (16).
            new AlertDialog.Builder(this).setTitle(getString(R.string.edit_contour)).setMessage(getString(R.string.save_edited_contour))
                    .setPositiveButton(getString(R.string.save), new ContourDialogListener2(this, (byte) 15))
                    .setNegativeButton(getString(R.string.no), new ContourDialogListener2(this, (byte) 16)).show();
        });
        cancelEditButton.setOnClickListener(v -> resetEditor());
        // Generation starts through MultiHandler kind 8, not directly through showGenerateDialog.
        findViewById(R.id.contour_generate_button).setOnClickListener(v -> new MultiHandler(this, (byte) 8).onConfirm());
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        fragment.getMapAsync(map -> {
            // googleMap stays null until this callback runs, and every method that draws checks
            // for that.
            googleMap = map;
            // A tapped saved contour opens its tools menu, the inside of a closed one its info menu, a new one shows its
            // level (the tags hold these ContourActionListener kinds); the vertices being edited can be dragged.
            map.setOnPolylineClickListener(line -> new ContourActionListener(this, line.getTag() == null ? (byte) 0 : (Byte) line.getTag()).onPolylineClick(line));
            // A line with no tag falls back to kind 0 and a polygon with no tag to kind 2.
            map.setOnPolygonClickListener(polygon -> new ContourActionListener(this, polygon.getTag() == null ? (byte) 2 : (Byte) polygon.getTag()).onPolygonClick(polygon));
            map.setOnMarkerDragListener(new ContourListener(this));
            // A vertex being edited (the draggable markers) opens the vertex menu, a saved point its options; a label shows its info window.
            map.setOnMarkerClickListener(marker -> marker.isDraggable() ? new ContourActionListener(this, (byte) 4).onMarkerClick(marker)
                    : marker.getTag() != null && new ContourActionListener(this, (Byte) marker.getTag()).onMarkerClick(marker));
            map.setOnCameraMoveListener(new TypedDelegate(this, (byte) 7));
            // Earlier refreshOverlays calls only toggled the export button, because the map did
            // not exist yet. This is the first full draw.
            refreshOverlays();
        });
        // The ads SDK starts off the UI thread; the banner then loads on it.
        backgroundExecutor.execute(new ContourActivityTask(this, (byte) 1));
    }

    public void confirmExit() {
        if (isFinishing()) {
            return;
        }
        // Temp rows exist only while new contours are unsaved, so an empty temp table lets the
        // screen close at once.
        Cursor temps = contourDb.queryContourTemps();
        int tempCount = temps.getCount();
        temps.close();
        if (tempCount == 0) {
            finish();
            return;
        }
        // Unsaved contours: save them, or leave without saving.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.confirmation))
                .setMessage(getString(R.string.contour))
                .setPositiveButton(getString(R.string.save), (d, w) -> {
                    // Saving comes before finish, so the temp rows reach contour_save_table before
                    // the screen closes.
                    saveContourResults();
                    finish();
                })
                .setNegativeButton(getString(R.string.no), (d, w) -> finish())
                .show();
    }

    public void createDocumentFile(int requestCode, String fileName) {
        // The user picks the target file through the system document picker. The chosen URI comes
        // back in onActivityResult under requestCode.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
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
        // 1143: KML of the project's saved contours.
        if (requestCode == 1143) {
            // The KML write runs on the UI thread and reports success with a toast.
            boolean written = KmlUtils.exportContoursToKml(uri, this, false);
            Toast.makeText(this, getString(written ? R.string.finish : R.string.error_write_file), Toast.LENGTH_SHORT).show();
            return;
        }
        // 1154 to 1156: CSV in latitude/longitude, UTM or the configured CRS (exportWhat).
        if (requestCode >= 1154 && requestCode <= 1156) {
            // The request code picks the coordinate mode; for example, 1155 gives mode 1, UTM.
            final int csvMode = requestCode - 1154;
            showProgress(getString(R.string.exporting_contours));
            backgroundExecutor.execute(() -> {
                // The export returns null on success and the exception otherwise, which is then
                // shown in a message.
                Exception error = DataRestoreUtil.exportContoursCsv(uri, this, csvMode, false);
                runOnUiThread(() -> {
                    dismissLoading();
                    if (error == null) {
                        Toast.makeText(this, getString(R.string.finish), Toast.LENGTH_SHORT).show();
                    } else {
                        showMessage(getString(R.string.error_) + error);
                    }
                });
            });
            return;
        }
        if (requestCode == 1177) {
            // The level range comes from exportMinLevel and exportMaxLevel, which must be set
            // before the picker opens.
            boolean written = writeContoursKml(uri, exportMinLevel, exportMaxLevel);
            Toast.makeText(this, getString(written ? R.string.finish : R.string.error_write_file), Toast.LENGTH_SHORT).show();
            return;
        }
        // 1174 to 1176: DXF in longitude/latitude, UTM or the configured CRS.
        if (requestCode >= 1174 && requestCode <= 1176) {
            // For example, 1176 gives mode 2, the configured CRS.
            final int crsMode = requestCode - 1174;
            showProgress(getString(R.string.exporting_contours));
            backgroundExecutor.execute(() -> {
                boolean written = CoordinateExporter.writeContoursToUri(uri, this, crsMode, false, new ContourActionListener(this, (byte) 4));
                runOnUiThread(() -> {
                    dismissLoading();
                    Toast.makeText(this, getString(written ? R.string.finish : R.string.error_write_file), Toast.LENGTH_SHORT).show();
                });
            });
        }
    }

    /** Deletes the saved contours of the project whose level lies between the two values. */
    public void deleteByRange(double minValue, double maxValue) {
        Cursor cursor = contourDb.queryContourSavesByProject();
        while (cursor.moveToNext()) {
            // An unreadable level parses to NaN, which fails both comparisons, so such rows are
            // never deleted. For example, "125.0 m" gives 125.0, which a 100–150 range deletes.
            double level = parseLevel(cursor.getString(3));
            if (level >= minValue && level <= maxValue) {
                contourDb.deleteContourSave(cursor.getString(0));
            }
        }
        cursor.close();
        // Redraws so that the deleted lines disappear from the map.
        refreshOverlays();
    }

    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was already hidden, so the next showProgress
        // creates a new one.
        progressDialog = null;
    }

    /** Puts a label with its level at the middle vertex of every drawn contour. */
    public void drawLabels() {
        // Old labels are removed first, so repeated calls do not stack markers.
        for (Marker marker : labelLayer) {
            marker.remove();
        }
        labelLayer.clear();
        // With labels off, the old labels are removed and no new ones are added.
        if (googleMap == null || !labelsVisible) {
            return;
        }
        Cursor cursor = contourDb.queryContourSavesByProject();
        // Saved contours are labelled first, then new ones, each from its own cursor.
        addLabels(cursor);
        cursor = contourDb.queryContourTemps();
        addLabels(cursor);
    }

    private void addLabels(Cursor cursor) {
        while (cursor.moveToNext()) {
            try {
                Coordinate[] coordinates = wktReader.read(cursor.getString(2)).getCoordinates();
                // The middle vertex is at index length / 2: a 5-vertex line is labelled at its
                // third vertex (index 2), and so is a 4-vertex line.
                Coordinate middle = coordinates[coordinates.length / 2];
                labelLayer.add(googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(middle.x, middle.y))
                        .title(cursor.getString(3))));
            } catch (Exception e) {
                // Rows with unreadable geometry get no label
            }
        }
        cursor.close();
    }

    /**
     * The elevations of the grid over the contour area, interpolated (inverse distance) from the
     * vertices of the saved contours, which carry their level. Used to show the surface elevation
     * after the contours change.
     */
    public void generateGridElevations() {
        ArrayList<Coordinate> known = new ArrayList<>();
        Cursor cursor = contourDb.queryContourSavesByProject();
        while (cursor.moveToNext()) {
            double level = parseLevel(cursor.getString(3));
            try {
                for (Coordinate c : wktReader.read(cursor.getString(2)).getCoordinates()) {
                    // Each vertex of a saved contour becomes a known point whose z is the line's
                    // level.
                    known.add(new Coordinate(c.x, c.y, level));
                }
            } catch (Exception e) {
                // Rows with unreadable geometry are skipped
            }
        }
        cursor.close();
        // With no known points there is nothing to interpolate. Fewer than 2 rows or columns would
        // make the spacing divide by zero.
        if (known.isEmpty() || gridRows < 2 || gridCols < 2) {
            return;
        }
        double[] values = new double[gridRows * gridCols];
        int n = 0;
        for (int r = 0; r < gridRows; r++) {
            for (int c = 0; c < gridCols; c++) {
                // Row r lies r steps north of minLat. For example, minLat 10, maxLat 10.19 and 20
                // rows give 0.01° steps.
                double lat = minLat + r * (maxLat - minLat) / (gridRows - 1);
                double lng = minLng + c * (maxLng - minLng) / (gridCols - 1);
                double sum = 0.0d;
                double weights = 0.0d;
                double exact = Double.NaN;
                for (Coordinate k : known) {
                    // The distance is squared in degrees, so each known point weighs 1/d². For
                    // example, points at d² = 1 (z 100) and d² = 4 (z 200) give (100 + 50) / 1.25
                    // = 120.
                    double d2 = (k.x - lat) * (k.x - lat) + (k.y - lng) * (k.y - lng);
                    // A grid point that sits exactly on a known vertex takes that vertex's level,
                    // which also avoids dividing by zero.
                    if (d2 == 0.0d) {
                        exact = k.z;
                        break;
                    }
                    sum += k.z / d2;
                    weights += 1.0d / d2;
                }
                values[n++] = Double.isNaN(exact) ? sum / weights : exact;
            }
        }
        // Only the field is updated; no contours are generated here.
        elevations = values;
    }

    /**
     * Starts the contour generation from the elevations of the grid (gridRows rows from minLat to
     * maxLat, gridCols columns from minLng to maxLng, row by row from the south-west corner).
     */
    public void generateDem(double[] values) {
        // The grid must match gridRows × gridCols exactly, or the row and column arithmetic below
        // would misplace the values.
        if (values == null || values.length != gridRows * gridCols) {
            showMessage(getString(R.string.no_contour_data));
            return;
        }
        // The starting values let any finite elevation replace them. The range later drives the
        // gradient colours in generateContours.
        minElevation = Double.MAX_VALUE;
        maxElevation = -Double.MAX_VALUE;
        ArrayList<Coordinate> sites = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            double v = values[i];
            minElevation = Math.min(minElevation, v);
            maxElevation = Math.max(maxElevation, v);
            // Index i sits at row i / gridCols and column i % gridCols. With 20 columns, i = 45 is
            // row 2, column 5.
            sites.add(new Coordinate(minLat + (i / gridCols) * (maxLat - minLat) / (gridRows - 1),
                    minLng + (i % gridCols) * (maxLng - minLng) / (gridCols - 1), v));
        }
        // The TIN is built from the same grid, so the camera listener can read the elevation at
        // the map centre.
        elevationLookup = new DelaunayTriangulationBuilder();
        elevationLookup.setSites(sites);
        showCentreElevation = true;
        cursorDialogText.setVisibility(View.VISIBLE);
        // The free run is used up.
        if (!AppSettings3.contourPurchased) {
            // Without the purchase, this flag marks the free run as used.
            demoPrefs.edit().putString("done", "done").apply();
        }
        // generating stays true until loadSavedRecords clears it when the run ends.
        generating = true;
        // The temp table is cleared first, so a new run replaces the unsaved contours of the last
        // one instead of adding to them.
        contourDb.clearContourTempTable();
        showProgress(getString(R.string.generating_contours));
        // The generation itself runs on the background executor with ContourTask2 mode 1.
        backgroundExecutor.execute(new ContourTask2(this, values, (byte) 1));
    }

    /**
     * Traces the contours of the grid d at the levels z into contour_temp_table. d[i][j] lies at
     * row x[i] and column y[j] (numbered from 1); ie and je are the last cell indexes. Each cell is
     * split into two triangles, the pieces of each level are joined into lines.
     */
    public void generateContours(double[][] d, int ie, int je, double[] x, double[] y, double[] z) {
        // A single row or column has no spacing, so its step is 0.
        double latStep = gridRows > 1 ? (maxLat - minLat) / (gridRows - 1) : 0.0d;
        double lngStep = gridCols > 1 ? (maxLng - minLng) / (gridCols - 1) : 0.0d;
        ArrayList<Coordinate[]> triangles = new ArrayList<>();
        for (int i = 0; i < ie; i++) {
            for (int j = 0; j < je; j++) {
                // x and y hold 1-based grid numbers, so x[i] = 1 maps to minLat and x[i] = 2 to
                // minLat + latStep.
                Coordinate c00 = new Coordinate(minLat + (x[i] - 1) * latStep, minLng + (y[j] - 1) * lngStep, d[i][j]);
                Coordinate c10 = new Coordinate(minLat + (x[i + 1] - 1) * latStep, minLng + (y[j] - 1) * lngStep, d[i + 1][j]);
                Coordinate c11 = new Coordinate(minLat + (x[i + 1] - 1) * latStep, minLng + (y[j + 1] - 1) * lngStep, d[i + 1][j + 1]);
                Coordinate c01 = new Coordinate(minLat + (x[i] - 1) * latStep, minLng + (y[j + 1] - 1) * lngStep, d[i][j + 1]);
                // Each cell is split along the c00–c11 diagonal. Both triangles are stored as
                // closed rings whose first vertex is repeated, and every vertex carries its
                // elevation in z.
                triangles.add(new Coordinate[]{c00, c10, c11, c00});
                triangles.add(new Coordinate[]{c00, c11, c01, c00});
            }
        }
        for (double level : z) {
            // A level that crosses no triangle yields no segments and is skipped.
            ArrayList<LineString> segments = KmlUtils.contourSegments(triangles, level, geometryFactory);
            if (segments.isEmpty()) {
                continue;
            }
            // LineMerger joins segments that share endpoints into longer lines, so one level can
            // still give several separate lines.
            LineMerger merger = new LineMerger();
            merger.add(new MultiLineString(segments.toArray(new LineString[0]), geometryFactory));
            // With useFixedLevels, the colour follows the level's place between minElevation and
            // maxElevation; otherwise every line is red ("255,0,0").
            String color = useFixedLevels ? CoordinateFormatter.formatGradientColor(level, minElevation, maxElevation) : "255,0,0";
            for (Object line : merger.getMergedLineStrings()) {
                // The level is stored with its unit, such as "120.0 m". parseLevel later reads
                // back only the number before the space.
                contourDb.insertContourTemp(wktWriter.write((Geometry) line), level + (AppSettings3.elevationMetric ? " m" : " ft"), color);
            }
        }
    }

    public boolean hasMultipleZones(ArrayList coordinates) {
        // -1 marks that no zone has been seen yet. An empty list, or one with a single point,
        // returns false.
        int zone = -1;
        for (Object o : coordinates) {
            Coordinate c = (Coordinate) o;
            int z = CoordinateFormatter.utmZone(c.x, c.y);
            // Returns at the first point whose zone differs from the previous point's zone.
            if (zone != -1 && z != zone) {
                return true;
            }
            zone = z;
        }
        return false;
    }

    public void loadBannerAd() {
        // Nothing loads after the ad-removal purchase or without a container.
        if (AppSettings3.removeAdsPurchased || adContainer == null) {
            return;
        }
        if (adView != null) {
            // The old banner is removed and destroyed before a new one replaces it.
            adContainer.removeAllViews();
            adView.destroy();
        }
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        // The adaptive banner is sized for a width of 360 dp in the current orientation.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, 360));
        adContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void loadContourData() {
        // The interpolated grid is refreshed before the redraw.
        generateGridElevations();
        refreshOverlays();
    }

    public void loadContours() {
        refreshOverlays();
    }

    public void loadLinearFeatures(String query) {
        refreshOverlays();
    }

    /** The search box's text (MultiRoleHandler kind 8) filters the saved points drawn. */
    public void loadPoints(String query) {
        // The query is kept, so every later redraw applies the same point filter.
        pointQuery = query;
        refreshOverlays();
    }

    /** The generation is over: the new contours are drawn. */
    public void loadSavedRecords() {
        // Clearing generating before the redraw marks the run as over.
        generating = false;
        refreshOverlays();
    }

    public void moveCamera(double latitude, double longitude) {
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        }
    }

    public void moveCameraTo(double latitude, double longitude) {
        moveCamera(latitude, longitude);
    }

    public void onBackRequested() {
        confirmExit();
    }

    public void redrawContours() {
        refreshOverlays();
    }

    /** Draws the vertices being edited, numbered from 1, as draggable markers joined by a line. */
    public void redrawSelection() {
        // refreshOverlays clears the map, so the edit markers must be added after it.
        refreshOverlays();
        if (googleMap == null || selectedPoints.isEmpty()) {
            return;
        }
        for (int i = 0; i < selectedPoints.size(); i++) {
            // The titles number the vertices from 1. Draggable markers send drags to
            // ContourListener and taps to the vertex menu.
            googleMap.addMarker(new MarkerOptions().position(selectedPoints.get(i)).title(String.valueOf(i + 1)).draggable(true));
        }
        googleMap.addPolyline(new PolylineOptions().addAll(selectedPoints).color(Color.YELLOW).width(contourWidth));
    }

    public void refreshAll() {
        refreshOverlays();
    }

    /** Draws the saved contours of the project and the new (unsaved) ones; zIndex holds the row id. */
    public void refreshOverlays() {
        // The export button shows once there are contours, saved or new.
        Cursor savedRows = contourDb.queryContourSavesByProject();
        // hasSavedContours is updated on every redraw, even while the map is not ready.
        hasSavedContours = savedRows.getCount() > 0;
        savedRows.close();
        Cursor newRows = contourDb.queryContourTemps();
        exportButton.setVisibility(hasSavedContours || newRows.getCount() > 0 ? View.VISIBLE : View.GONE);
        newRows.close();
        if (googleMap == null) {
            return;
        }
        // clear removes every overlay, including labels and edit markers, so all of them are drawn
        // again below.
        googleMap.clear();
        // The label markers are already gone from the map, so only the list needs emptying.
        labelLayer.clear();
        if (AppSettings3.showContour) {
            Cursor saved = contourDb.queryContourSavesByProject();
            // Saved lines get tag 0 (tools menu) and new lines tag 5; the flag named dashed only
            // sets these tags and the polygon fill.
            drawContours(saved, false);
            Cursor temps = contourDb.queryContourTemps();
            drawContours(temps, true);
            drawLabels();
        }
        if (showPointLayer) {
            // The saved points of the project whose name (or note, searchOption) holds pointQuery; the title is the id.
            Cursor points = searchOption ? projectDb.searchCoordinatesByNote(pointQuery) : projectDb.searchCoordinatesByName(pointQuery);
            while (points.moveToNext()) {
                double[] latLon = TINActivity.parseLatLon(points.getString(1), points.getString(2));
                // Points whose stored coordinates cannot be parsed are not drawn.
                if (latLon != null) {
                    // Tag 3 routes a tap on the point to ContourActionListener kind 3.
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(latLon[0], latLon[1])).title(points.getString(0))).setTag((byte) 3);
                }
            }
            points.close();
        }
    }

    private void drawContours(Cursor cursor, boolean dashed) {
        while (cursor.moveToNext()) {
            try {
                Geometry geometry = wktReader.read(cursor.getString(2));
                ArrayList<LatLng> points = new ArrayList<>();
                for (Coordinate c : geometry.getCoordinates()) {
                    points.add(new LatLng(c.x, c.y));
                }
                int color = parseColor(cursor.getString(5));
                PolylineOptions options = new PolylineOptions().addAll(points).color(color)
                        .width(contourWidth).clickable(true).zIndex(cursor.getInt(0));
                googleMap.addPolyline(options).setTag(dashed ? (byte) 5 : (byte) 0);
                // A closed saved line has at least four points with the last equal to the first.
                // For example, a closed triangle (4 points) qualifies; new contours never get a
                // polygon.
                if (!dashed && points.size() > 3 && points.get(0).equals(points.get(points.size() - 1))) {
                    // A closed saved contour is also an area, filled when fillClosedContours is on.
                    googleMap.addPolygon(new PolygonOptions().addAll(points).strokeWidth(0f).clickable(true).zIndex(cursor.getInt(0))
                            .fillColor(AppSettings3.fillClosedContours ? (color & 0x00FFFFFF) | 0x40000000 : Color.TRANSPARENT)).setTag((byte) 0);
                }
            } catch (Exception e) {
                // Rows with unreadable geometry are not drawn
            }
        }
        cursor.close();
    }

    /** "r,g,b" or "a,r,g,b" as stored in the ARGB column. */
    private static int parseColor(String text) {
        // For example, "255,0,0" gives opaque red and "128,255,0,0" gives half-transparent red.
        // Any parse failure, null included, gives red.
        try {
            String[] parts = text.split(",");
            if (parts.length == 4) {
                return Color.argb(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()));
            }
            return Color.rgb(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
        } catch (Exception e) {
            return Color.RED;
        }
    }

    /** The level of a RESULT text such as "125.0" or "125.0 m". */
    private static double parseLevel(String text) {
        try {
            // Only the text before the first space counts, so "125.0 m" gives 125.0. Anything
            // unparseable or null gives NaN.
            return Double.parseDouble(text.split(" ")[0]);
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    public void refreshView() {
        refreshOverlays();
    }

    public void reloadPoints() {
        refreshOverlays();
    }

    public void resetEditor() {
        // Clearing one field empties the shared stack; then the redraw drops the edit markers.
        selectedPoints.clear();
        vertexList.clear();
        refreshOverlays();
    }

    /** Moves the new contours into contour_save_table (the active project). */
    public void saveContourResults() {
        Cursor cursor = contourDb.queryContourTemps();
        int count = 0;
        while (cursor.moveToNext()) {
            // Columns 2 to 6 are the geometry, level, note, colour and width. Only successful
            // inserts are counted.
            if (contourDb.insertContour(cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6))) {
                count++;
            }
        }
        cursor.close();
        // The temp table is emptied even if some inserts failed, so rows that failed are not kept.
        contourDb.clearContourTempTable();
        // A save that inserts nothing keeps any earlier true value.
        hasSavedContours = count > 0 || hasSavedContours;
        if (count > 0) {
            Toast.makeText(this, getString(R.string.finish), Toast.LENGTH_SHORT).show();
        }
        refreshOverlays();
    }

    /** Looks the address up with the device's geocoder, then (DispatchTask2 kind 6) with the geocoding service behind its purchase. */
    public void searchAddress(String address) {
        showProgress(getString(R.string.searching_location));
        // Geocoding runs on the background thread and its result is posted to the UI through
        // DispatchTask2 kind 6.
        backgroundExecutor.execute(() -> runOnUiThread(new DispatchTask2(this, ToolkitUtils.geocodeLocation(this, address), address, (byte) 6)));
    }

    public void searchAreas(String query) {
        refreshOverlays();
    }

    /** Gives the saved contours whose level lies between the two values the new level. */
    public void setElevationByRange(double minValue, double maxValue, double elevation) {
        Cursor cursor = contourDb.queryContourSavesByProject();
        while (cursor.moveToNext()) {
            double level = parseLevel(cursor.getString(3));
            if (level >= minValue && level <= maxValue) {
                ContentValues values = new ContentValues();
                // The unit follows the current setting; for example, 130.0 in metric becomes
                // "130.0 m".
                values.put("RESULT", elevation + (AppSettings3.elevationMetric ? " m" : " ft"));
                // The row is changed directly by its ID in contour_save_table.
                contourDb.getWritableDatabase().update("contour_save_table", values, "ID = ?", new String[]{cursor.getString(0)});
            }
        }
        cursor.close();
        refreshOverlays();
    }

    /** Gives the saved contours whose level lies between the two values the colour. */
    public void recolorByRange(double minValue, double maxValue, int color) {
        Cursor cursor = contourDb.queryContourSavesByProject();
        while (cursor.moveToNext()) {
            double level = parseLevel(cursor.getString(3));
            if (level >= minValue && level <= maxValue) {
                // Only r,g,b are stored, so any alpha in color is dropped and parseColor draws the
                // line opaque.
                contourDb.updateContourSaveArgb(cursor.getString(0), Color.red(color) + "," + Color.green(color) + "," + Color.blue(color));
            }
        }
        cursor.close();
        refreshOverlays();
    }

    public void showAreaUnitsDialog() {
        showUnitsDialog();
    }

    /** The colour of the contour selectedContourId, saved by ActionHandler2 kind 9. */
    public void showColorPicker() {
        // An unreadable colorText starts the picker on red.
        int current = parseColor(colorText);
        ColorPickerDialog picker = new ColorPickerDialog(this, Color.red(current), Color.green(current), Color.blue(current));
        picker.show();
        picker.autoClose = true;
        // The callback is set after show; it stores the picked colour through ActionHandler2 kind
        // 9.
        picker.colorCallback = new ActionHandler2(this, (byte) 9);
    }

    public void showContourSettings() {
        showContourSettingsDialog();
    }

    /** The contour line width. */
    public void showContourSettingsDialog() {
        final EditText width = new EditText(this);
        width.setInputType(InputType.TYPE_CLASS_NUMBER);
        width.setText(String.valueOf(contourWidth));
        new AlertDialog.Builder(this).setTitle(getString(R.string.contour)).setView(width)
                .setPositiveButton(getString(R.string.ok), (d, w) -> {
                    try {
                        // Text that does not parse leaves the width unchanged, but the map is
                        // still redrawn.
                        contourWidth = Integer.parseInt(width.getText().toString());
                    } catch (NumberFormatException e) {
                        // The width stays as it was
                    }
                    refreshOverlays();
                }).setNegativeButton(getString(R.string.cancel), null).show();
    }

    public void showContours() {
        AppSettings3.showContour = true;
        refreshOverlays();
    }

    public void showExportCrsDialog() {
        final String[] items = getResources().getStringArray(R.array.menu_array_export_crs_spinner_new);
        new AlertDialog.Builder(this).setTitle(getString(R.string.export_to_dxf)).setItems(items, (d, which) -> {
            // Any choice past the third also maps to mode 2, so it writes with request code 1176.
            dxfCoordinateType = Math.min(which, 2);
            createDocumentFile(1174 + dxfCoordinateType, "Contours.dxf");
        }).show();
    }

    public void showExportDialog() {
        showExportMenu();
    }

    /**
     * The export menu. With new (unsaved) contours: KML or DXF, after saving them
     * (ContourDialogListener3 mode 1). Otherwise (ContourDialogListener2 kind 19): CSV, KML, DXF,
     * or saving as measure data.
     */
    public void showExportMenu() {
        if (isFinishing()) {
            return;
        }
        Cursor temps = contourDb.queryContourTemps();
        boolean unsaved = temps.getCount() > 0;
        temps.close();
        // Unsaved contours get the shorter menu, handled by ContourDialogListener3 mode 1.
        if (unsaved) {
            new AlertDialog.Builder(this).setTitle(getString(R.string.export))
                    .setItems(getResources().getStringArray(R.array.menu_array_export_geometry_dialog), new ContourDialogListener3(this, (byte) 1)).show();
            return;
        }
        String[] items = {getString(R.string.export_to_csv), "KML", getString(R.string.export_to_dxf), "Save as measure data"};
        new AlertDialog.Builder(this).setTitle(getString(R.string.export))
                .setItems(items, new ContourDialogListener2(this, (byte) 19)).show();
    }

    public void showFileFormatDialog() {
        showExportMenu();
    }

    /** The levels: a number of contours, one elevation, or an interval. */
    public void showGenerateDialog() {
        if (isFinishing()) {
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final Spinner mode = new Spinner(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                new String[]{getString(R.string.number_of_contour), getString(R.string.desired_contour_elevation), getString(R.string.contour_interval)});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mode.setAdapter(adapter);
        final EditText value = new EditText(this);
        value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The field opens with the current level count, which suits the default mode 0.
        value.setText(String.valueOf(levelCount));
        final TextView label = new TextView(this);
        final TextView hint = new TextView(this);
        layout.addView(mode);
        layout.addView(label);
        layout.addView(value);
        layout.addView(hint);
        // The mode sets the label, the default value and the hint; elevation and interval need the purchase.
        mode.setOnItemSelectedListener(new ContourSpinnerListener(this, label, value, hint, mode, (byte) 0));
        new AlertDialog.Builder(this).setTitle(getString(R.string.contour)).setView(layout)
                .setPositiveButton(getString(R.string.ok), (d, w) -> {
                    double number;
                    try {
                        number = Double.parseDouble(value.getText().toString());
                    } catch (NumberFormatException e) {
                        showMessage(getString(R.string.noDataReceived));
                        return;
                    }
                    // Position 0, and any other position, means a number of levels.
                    switch (mode.getSelectedItemPosition()) {
                        case 1:
                            levelMode = "levelModeCustom";
                            defaultElevation = number;
                            break;
                        case 2:
                            levelMode = "levelInterval";
                            defaultInterval = number;
                            break;
                        default:
                            levelMode = "levelModeAuto";
                            // The cast truncates, so 7.9 gives 7 levels.
                            levelCount = (int) number;
                            break;
                    }
                    // Every mode fetches fresh grid elevations before generating.
                    fetchElevations();
                }).setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * Asks the elevation web service for the elevations of the grid over the contour area, then
     * hands them to ContourTask2 (mode 0), which starts the generation.
     */
    private void fetchElevations() {
        // Without a network, nothing is requested and no progress is shown.
        if (!CoordinateFormatter.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress(getString(R.string.generating_contours));
        // The bounds are copied before the background job starts, so the whole grid uses one box
        // even if the fields change meanwhile.
        final double south = minLat, west = minLng, north = maxLat, east = maxLng;
        backgroundExecutor.execute(() -> {
            double[] values = new double[gridRows * gridCols];
            try {
                // One request a row of the grid.
                for (int r = 0; r < gridRows; r++) {
                    StringBuilder locations = new StringBuilder();
                    // Each request covers one row at a single latitude.
                    double lat = south + r * (north - south) / (gridRows - 1);
                    for (int c = 0; c < gridCols; c++) {
                        double lng = west + c * (east - west) / (gridCols - 1);
                        if (c > 0) {
                            locations.append('|');
                        }
                        // Locations are sent as "lat,lng" pairs joined by '|'.
                        locations.append(lat).append(',').append(lng);
                    }
                    URL url = new URL(AppSettings3.serviceUrl(this, "https://maps.googleapis.com/maps/api/elevation/json?locations="
                            + locations + "&key=" + getString(R.string.api_key)));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    StringBuilder text = new StringBuilder();
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            text.append(line);
                        }
                    }
                    JSONArray results = new JSONObject(text.toString()).getJSONArray("results");
                    for (int c = 0; c < gridCols; c++) {
                        // Results are read in request order, one per column. Index r × gridCols +
                        // c gives the same row-major layout that generateDem expects.
                        values[r * gridCols + c] = results.getJSONObject(c).getDouble("elevation");
                    }
                    // The progress percentage uses integer arithmetic; for example, row 10 of 20
                    // gives 50.
                    runOnUiThread(new unnamed.ProgressUpdater(this, (r + 1) * 100 / gridRows, (byte) 0));
                }
            } catch (Exception e) {
                // Any failure, whether network, HTTP or JSON, stops the whole run, so nothing is
                // generated from a partial grid.
                runOnUiThread(() -> {
                    dismissLoading();
                    showMessage(getString(R.string.noDataReceived));
                });
                return;
            }
            // The full grid goes to ContourTask2 mode 0 on the UI thread.
            runOnUiThread(new ContourTask2(this, values, (byte) 0));
        });
    }

    public void showMessage(String message) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(getString(R.string.ok), null).show();
    }

    public void showPointOptions(String pointId, String remark) {
        // The remark is shown when there is one; otherwise the point id.
        showMessage(remark != null ? remark : pointId);
    }

    /** The info menu of a closed saved contour (ContourDialogListener2 kind 13): level, area, perimeter, copy, colour, details. */
    public void showPolygonMenu() {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(getString(R.string.contour_tools))
                .setItems(getResources().getStringArray(R.array.menu_array_contour_click_polygon), new ContourDialogListener2(this, (byte) 13)).show();
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Item 2 is served by its SearchView, so onOptionsItemSelected only handles ids 1, 3 and
        // 4.
        menu.add(0, 1, 0, getString(R.string.select_project));
        // The search zooms to the saved points, lines or areas (searchType) that match.
        androidx.appcompat.widget.SearchView search = new androidx.appcompat.widget.SearchView(this);
        search.setOnQueryTextListener(new unnamed.MultiRoleHandler(this, (byte) 8));
        menu.add(0, 2, 0, getString(R.string.search)).setActionView(search);
        menu.add(0, 3, 0, getString(R.string.address));
        menu.add(0, 4, 0, getString(R.string.delete));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == 1) {
            showSelectProjectDialog();
            return true;
        } else if (item.getItemId() == 3) {
            showSearchDialog();
            return true;
        } else if (item.getItemId() == 4) {
            // Delete all the saved contours of the project (ContourDialogListener2 kind 7).
            new AlertDialog.Builder(this).setTitle(getString(R.string.confirmation)).setMessage(getString(R.string.delete_all_contours))
                    .setPositiveButton(getString(R.string.yes), new ContourDialogListener2(this, (byte) 7))
                    .setNegativeButton(getString(R.string.cancel), null).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The active project: a picked project shows its description and its numbers of points and 3D features. */
    public void showSelectProjectDialog() {
        if (isFinishing()) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_select_project, null);
        ((TextView) view.findViewById(R.id.textActiveProject_select_project_dialog)).setText(getString(R.string.current_active_project_is) + AppSettings3.activeProject);
        ArrayList<String> names = new ArrayList<>();
        // "no_project" is always the first entry, ahead of the projects from the database.
        names.add("no_project");
        Cursor cursor = projectDb.queryProjects();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(1));
        }
        cursor.close();
        Spinner spinner = view.findViewById(R.id.spinner_project_select_project_dialog);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // An active project missing from the list gives -1, which falls back to entry 0.
        spinner.setSelection(Math.max(0, names.indexOf(AppSettings3.activeProject)));
        spinner.setOnItemSelectedListener(new ContourSpinnerListener(this, spinner, view.findViewById(R.id.editText_project_description_select_project),
                view.findViewById(R.id.textNumberOfPointsSelectProject), view.findViewById(R.id.textNumberOfLinearSelectProject)));
        android.app.Dialog dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.select_project)).setView(view)
                .setPositiveButton(getString(R.string.ok), new DeleteByNameListener(this, spinner, getSharedPreferences("myPref", MODE_PRIVATE).edit(), (byte) 2))
                .setNegativeButton(getString(R.string.cancel), null).show();
        // The create button gets the open dialog, so its listener can act on it.
        view.findViewById(R.id.button_create_project_select_project_dialog).setOnClickListener(new CreateProjectClickListener(this, dialog, (byte) 3));
    }

    /** The contour generator is a purchase; the free run is used up. */
    public void showPremiumDialog() {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(getString(R.string.buy_contour_generator))
                .setMessage(getString(R.string.buy_contour_generator_caption_new_dialog))
                .setPositiveButton(getString(R.string.ok), null).show();
    }

    public void showProgress(String message) {
        // While the dialog is visible, only its message changes, so nested steps share one dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            return;
        }
        progressDialog = ProgressDialog.show(this, null, message, true);
    }

    public void showSearchDialog() {
        final EditText address = new EditText(this);
        new AlertDialog.Builder(this).setTitle(getString(R.string.searching_location)).setView(address)
                .setPositiveButton(getString(R.string.ok), (d, w) -> searchAddress(address.getText().toString()))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    public void showSearchError() {
        showMessage(getString(R.string.geocoding_failed));
    }

    public void showSearchOptions() {
        showSearchDialog();
    }

    /** Line style 5 is solid; the others are the widths 1 to 4. */
    public void showStyleDialog(int style, String id) {
        contourStyle = String.valueOf(style);
        // Styles 1 to 4 become the width; 5 and any other value give width 3.
        contourWidth = style >= 1 && style <= 4 ? style : 3;
        refreshOverlays();
    }

    public void showUnitsDialog() {
        // Toggles the unit used for new level texts; stored levels keep their suffix.
        AppSettings3.elevationMetric = !AppSettings3.elevationMetric;
        refreshOverlays();
    }

    public void showWmsSource() {
        refreshOverlays();
    }

    public void showWmsSourceDialog() {
        showMessage(getString(R.string.wms_main_help));
    }

    public void showWmsUrlDialog() {
        showMessage(getString(R.string.wms_layer_help));
    }

    public static CoordinateSequence toPolyline(ArrayList<Coordinate> coordinates) {
        return new GeometryFactory().getCoordinateSequenceFactory().create(coordinates.toArray(new Coordinate[0]));
    }

    public static CoordinateSequence toPolyline(Stack<Coordinate> coordinates) {
        return new GeometryFactory().getCoordinateSequenceFactory().create(coordinates.toArray(new Coordinate[0]));
    }

    /** The coordinates (latitude, longitude) in UTM metres (easting, northing) of the first one's zone. */
    public ArrayList toUtmRecords(ArrayList coordinates) {
        ArrayList<Coordinate> utm = new ArrayList<>();
        if (coordinates.isEmpty()) {
            return utm;
        }
        Coordinate first = (Coordinate) coordinates.get(0);
        // Every point is converted in the first point's zone, even points that lie in another zone
        // (see hasMultipleZones).
        int zone = CoordinateFormatter.utmZone(first.x, first.y);
        // The zone and hemisphere are kept so reprojectGeometry can undo this conversion.
        utmZone = zone;
        // A negative latitude means the southern hemisphere.
        utmSouthern = first.x < 0;
        for (Object o : coordinates) {
            Coordinate c = (Coordinate) o;
            double[] en = CoordinateFormatter.toUtmMeters(c.x, c.y, zone);
            // Easting and northing go into x and y, and the z value is carried over.
            utm.add(new Coordinate(en[0], en[1], c.z));
        }
        return utm;
    }

    public void updateControls() {
        Cursor temps = contourDb.queryContourTemps();
        int tempCount = temps.getCount();
        temps.close();
        // Save shows while there are new contours or an edit in progress.
        saveEditButton.setVisibility(tempCount > 0 || !selectedPoints.isEmpty() ? View.VISIBLE : View.GONE);
        refreshOverlays();
    }

    public void zoomToAllData() {
        zoomToContours();
    }

    /** Fits the map to every drawn contour. */
    public void zoomToContours() {
        if (googleMap == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean any = false;
        // The bounds cover both the saved and the new contours; each cursor is closed after use.
        for (Cursor cursor : new Cursor[]{contourDb.queryContourSavesByProject(), contourDb.queryContourTemps()}) {
            while (cursor.moveToNext()) {
                try {
                    for (Coordinate c : wktReader.read(cursor.getString(2)).getCoordinates()) {
                        builder.include(new LatLng(c.x, c.y));
                        any = true;
                    }
                } catch (Exception e) {
                    // Rows with unreadable geometry are left out
                }
            }
            cursor.close();
        }
        if (any) {
            // Before the map is laid out its size is unknown: the map then only centres on the contours.
            View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();
            if (mapView != null && mapView.getWidth() > 0 && mapView.getHeight() > 0) {
                // 50 px of padding keeps the lines off the map edges.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), mapView.getWidth(), mapView.getHeight(), 50));
            } else {
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(builder.build().getCenter()));
            }
        }
    }

    /** Smooths the contour id (Chaikin corner cutting, ratio minRatio, passes iterations). */
    public void clipContourSegments(double ratio, double vertexLength, int passes, String id) {
        Cursor cursor = contourDb.queryContourSaveById(id);
        if (cursor.moveToNext()) {
            try {
                Coordinate[] points = wktReader.read(cursor.getString(2)).getCoordinates();
                // Each pass replaces every segment a–b with the points at ratio and 1 − ratio
                // along it, and keeps both endpoints. With ratio 0.25, a = (0, 0) and b = (4, 0)
                // give (1, 0) and (3, 0). n points become 2n, so 5 points become 40 after three
                // passes.
                for (int p = 0; p < passes && points.length > 2; p++) {
                    ArrayList<Coordinate> next = new ArrayList<>();
                    next.add(points[0]);
                    for (int i = 0; i < points.length - 1; i++) {
                        Coordinate a = points[i];
                        Coordinate b = points[i + 1];
                        // The new points are 2D; any z of the original vertices is dropped.
                        next.add(new Coordinate(a.x + ratio * (b.x - a.x), a.y + ratio * (b.y - a.y)));
                        next.add(new Coordinate(b.x - ratio * (b.x - a.x), b.y - ratio * (b.y - a.y)));
                    }
                    next.add(points[points.length - 1]);
                    points = next.toArray(new Coordinate[0]);
                }
                // The result is always written back as a LINESTRING to the same row.
                contourDb.updateContourSaveCoord(id, wktWriter.write(geometryFactory.createLineString(points)));
            } catch (Exception e) {
                showMessage(getString(R.string.errorOccured) + e);
            }
        }
        cursor.close();
        refreshOverlays();
    }

    /** Copies the saved contour id into the project's measure data (3D features). */
    public void copyRecordsToProject(String id, boolean asPolygon) {
        Cursor cursor = contourDb.queryContourSaveById(id);
        boolean copied = false;
        if (cursor.moveToNext()) {
            // The row is copied as a POLYGON only when this is asked and the stored WKT is a
            // polygon; otherwise as a LINESTRING.
            String type = asPolygon && cursor.getString(2).startsWith("POLYGON") ? "POLYGON" : "LINESTRING";
            copied = contourDb.insertRoute3dNamed(type, cursor.getString(2), cursor.getString(3), "Contour Line",
                    "255," + cursor.getString(5), "Contour " + cursor.getString(3), cursor.getString(6));
        }
        cursor.close();
        Toast.makeText(this, getString(copied ? R.string.finish : R.string.failed), Toast.LENGTH_SHORT).show();
    }

    /** Saves the new contours to the project name. */
    public void saveContoursForProject(String project, boolean pending) {
        String active = AppSettings3.activeProject;
        // A null project leaves the active project as it is.
        if (project != null) {
            AppSettings3.activeProject = project;
        }
        try {
            saveContourResults();
        } finally {
            // The previous active project is restored even when saving throws, so the switch lasts
            // only for the save.
            AppSettings3.activeProject = active;
        }
    }

    /** Gives the saved contours inside (or outside) the boundary feature id the elevation. */
    public void setElevationInBoundary(String id, boolean inside, double elevation) {
        Cursor boundary = contourDb.queryRoute3dById(id);
        Geometry area = null;
        if (boundary.moveToNext()) {
            try {
                area = wktReader.read(boundary.getString(2));
            } catch (Exception e) {
                // No boundary: nothing changes
            }
        }
        boundary.close();
        // A missing or unreadable boundary changes no row.
        if (area == null) {
            return;
        }
        Cursor cursor = contourDb.queryContourSavesByProject();
        while (cursor.moveToNext()) {
            try {
                // A contour that only touches the boundary counts as inside.
                boolean within = area.intersects(wktReader.read(cursor.getString(2)));
                // With inside false, only the contours that do not touch the boundary are changed.
                if (within == inside) {
                    ContentValues values = new ContentValues();
                    values.put("RESULT", elevation + (AppSettings3.elevationMetric ? " m" : " ft"));
                    contourDb.getWritableDatabase().update("contour_save_table", values, "ID = ?", new String[]{cursor.getString(0)});
                }
            } catch (Exception e) {
                // Rows with unreadable geometry are left as they are
            }
        }
        cursor.close();
        refreshOverlays();
    }

    /** The level, length and vertex count of the saved contour id. */
    public void showContourDetails(String id, boolean metric) {
        Cursor cursor = contourDb.queryContourSaveById(id);
        if (cursor.moveToNext()) {
            try {
                Geometry line = wktReader.read(cursor.getString(2));
                ArrayList<LatLng> points = new ArrayList<>();
                for (Coordinate c : line.getCoordinates()) {
                    points.add(new LatLng(c.x, c.y));
                }
                // The length is measured along the sphere in metres, from vertex to vertex.
                double length = com.google.maps.android.SphericalUtil.computeLength(points);
                showMessage(getString(R.string.elevation_) + cursor.getString(3) + "\n"
                        + (metric ? CoordinateFormatter.formatLength(length) : String.valueOf(length)) + "\n"
                        + points.size());
            } catch (Exception e) {
                showMessage(getString(R.string.errorOccured) + e);
            }
        }
        cursor.close();
    }

    /** Where the WMS layer over the contour map comes from (URL, layers, version, styles). */
    public WmsLayerSource wmsSource;
    /** The UTM zone and hemisphere of the last toUtmRecords, for reprojectGeometry. */
    public int utmZone;
    public boolean utmSouthern;

    /**
     * Keeps a piece of a contour among the new contours, with the level, note, colour and width
     * of the row it came from (pointLabel, pointNote, pointColor, pointWidth).
     */
    public void saveGeometry(Geometry geometry) {
        // The level, note, colour and width come from the point fields, so callers set them first.
        contourDb.insertContourTempFull(wktWriter.write(geometry), pointLabel, pointNote, pointColor, pointWidth);
    }

    /** Saves a piece of a contour, with the row's level, note, colour and width, to the project. */
    public void saveToProject(Geometry geometry, String project) {
        ContentValues values = new ContentValues();
        values.put("TYPE", "Contour");
        values.put("COORD", wktWriter.write(geometry));
        values.put("RESULT", pointLabel);
        values.put("NOTE", pointNote);
        values.put("ARGB", pointColor);
        values.put("WIDTH", pointWidth);
        values.put("CONTOUR_PROJECT", project);
        // Inserted directly under the given project name, not the active one.
        contourDb.getWritableDatabase().insert("contour_save_table", null, values);
    }

    /**
     * Cuts the saved contours of the project with the polygon: mode 1 keeps the parts inside it,
     * mode 2 the parts outside. The pieces replace the project's contours.
     */
    public void saveContourGeometry(int mode, Geometry polygon) {
        Cursor cursor = contourDb.queryContourSavesByProject();
        // Counted before the loops, because the cursor moves on as they run.
        boolean found = cursor.getCount() != 0;
        // This pass cuts every contour once without storing anything, so an unreadable or
        // uncuttable row stops the run before any row is changed.
        while (cursor.moveToNext()) {
            try {
                Geometry line = wktReader.read(cursor.getString(2));
                Geometry kept = mode == 1 ? line.intersection(polygon) : line.difference(polygon);
            } catch (Exception e) {
                cursor.close();
                showMessage(getString(R.string.error_read_linear_data));
                return;
            }
        }
        // Rewinds the cursor so the second pass starts at the first row.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            // Each piece inherits its source row's level, note, colour and width through the point
            // fields read by saveGeometry.
            pointLabel = cursor.getString(3);
            pointNote = cursor.getString(4);
            pointColor = cursor.getString(5);
            pointWidth = cursor.getString(6);
            try {
                Geometry line = wktReader.read(cursor.getString(2));
                Geometry kept = mode == 1 ? line.intersection(polygon) : line.difference(polygon);
                // A cut can split a line into several parts; each non-empty part becomes its own
                // temp row.
                for (int i = 0; i < kept.getNumGeometries(); i++) {
                    if (!kept.getGeometryN(i).isEmpty()) {
                        saveGeometry(kept.getGeometryN(i));
                    }
                }
            } catch (Exception e) {
                // Every contour was already read and cut once above
            }
        }
        cursor.close();
        // With no saved contours, the project is left untouched.
        if (!found) {
            showMessage(getString(R.string.no_contour_data));
            return;
        }
        // The originals are deleted first, then saveContourResults moves the pieces into the
        // project, along with any other unsaved new contours.
        contourDb.deleteContourSavesByProject();
        saveContourResults();
        refreshAll();
    }

    /** Puts the vertices of the geometry (latitude, longitude) up for editing and draws them. */
    public void drawSelectionPoints(Geometry geometry) {
        selectedPoints.clear();
        for (Coordinate c : geometry.getCoordinates()) {
            // x is read as latitude and y as longitude, the order used everywhere on this screen.
            selectedPoints.add(new LatLng(c.x, c.y));
        }
        redrawSelection();
        // Shows the Save button now that vertices are being edited.
        updateControls();
    }

    /** The geometry in UTM metres of the last toUtmRecords zone, back in latitude and longitude. */
    public Geometry reprojectGeometry(Geometry geometry) {
        // The input is copied, so the caller's geometry keeps its UTM values.
        Geometry result = geometry.copy();
        double[] latLon = new double[2];
        for (Coordinate c : result.getCoordinates()) {
            // Uses the zone of the last toUtmRecords call, so this must follow it for the same
            // data.
            CoordinateFormatter.utmToLatLon(c.x, c.y, utmZone, utmSouthern, latLon);
            c.x = latLon[0];
            c.y = latLon[1];
        }
        // Tells the JTS geometry its coordinates changed in place, so cached values such as its
        // envelope are recomputed.
        result.geometryChanged();
        return result;
    }

    /** The filter of the saved points drawn (loadPoints). */
    public String pointQuery = "";

    /** The level range of the KML export (request code 1177). */
    public double exportMinLevel;
    public double exportMaxLevel;

    /** Writes the project's saved contours whose level lies in the range as KML lines to uri. */
    public boolean writeContoursKml(Uri uri, double minValue, double maxValue) {
        StringBuilder kml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><name>Contours</name>\n");
        Cursor cursor = contourDb.queryContourSavesByProject();
        while (cursor.moveToNext()) {
            double level = parseLevel(cursor.getString(3));
            // The test is negated so that a NaN level, which fails every comparison, is skipped.
            if (!(level >= minValue && level <= maxValue)) {
                continue;
            }
            try {
                Geometry line = wktReader.read(cursor.getString(2));
                kml.append("<Placemark><name>").append(cursor.getString(3)).append("</name><LineString><coordinates>");
                for (Coordinate c : line.getCoordinates()) {
                    // KML wants longitude, latitude, altitude, so y comes first and the level
                    // becomes the altitude.
                    kml.append(c.y).append(',').append(c.x).append(',').append(level).append(' ');
                }
                kml.append("</coordinates></LineString></Placemark>\n");
            } catch (Exception e) {
                // Rows with unreadable geometry are skipped
            }
        }
        cursor.close();
        kml.append("</Document></kml>\n");
        // The stream is opened through the content resolver, and any failure to open or write
        // returns false.
        try (java.io.OutputStream out = getContentResolver().openOutputStream(uri)) {
            out.write(kml.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
