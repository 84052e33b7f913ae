/*
 * Shows a user-picked KML file on a map and lets the user trace a line or polygon over it, which
 * is measured and saved to a local database. onCreate builds the views and, on a fresh start,
 * opens the system document picker. onActivityResult then hands the chosen Uri to an import task,
 * while a recreated activity re-imports the remembered Uri instead. Once onMapReady supplies the
 * map, redrawShapes repaints the shared pointStack into marker, polygon and line collections, and
 * getMeasurementText turns that stack into an area or length string. saveData writes the trace as
 * WKT with the current drawing style, and the lifecycle methods pause, resume and destroy the
 * banner ad and the billing connection.
 */
package info.evdeza.utmgeomap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowMetrics;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;
import com.google.maps.android.data.Geometry;
import com.google.maps.android.data.kml.KmlContainer;
import com.google.maps.android.data.kml.KmlLayer;
import com.google.maps.android.data.kml.KmlLineString;
import com.google.maps.android.data.kml.KmlPlacemark;
import com.google.maps.android.data.kml.KmlPoint;
import com.google.maps.android.data.kml.KmlPolygon;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.Executors;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.crs.GeodeticCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;
import org.cts.registry.EPSGRegistry;
import org.cts.registry.RegistryManager;

import unnamed.ScreenBackCallback;
import unnamed.AdLoadRunnable;
import unnamed.AppSettings3;
import unnamed.BaseActivity;
import unnamed.BannerRetryListener;
import unnamed.BillingManager;
import unnamed.KmlButtonClickListener;
import unnamed.PolylineDecoder;
import unnamed.ColorUtils;
import unnamed.SurveyDatabaseHelper;
import unnamed.CoordinateFormatter;
import unnamed.CreateProjectClickListener;
import unnamed.DeleteByNameListener;
import unnamed.DismissClickListener3;
import unnamed.FileNameUtils;
import unnamed.ImportTask;
import unnamed.InterstitialCallback;
import unnamed.ListenerBinder;
import unnamed.MarginInsetsApplier;
import unnamed.MultiRoleHandler;
import unnamed.MultiRoleHandler2;
import unnamed.MapCentreIdleListener;
import unnamed.SaveChoiceListener;
import unnamed.SearchRunnable;
import unnamed.ProjectSelectionListener;
import unnamed.EdgeToEdgeHelper;
import unnamed.StringFormatter2;
import com.google.maps.android.SphericalUtil;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.impl.CoordinateArraySequence;
import org.locationtech.jts.io.WKTWriter;

/**
 * Receives the map through onMapReady once the fragment requested in onCreate is ready. Until then
 * map and the three shape collections are null, so methods that draw or move the camera depend on
 * that call having happened.
 */
public class KMLActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Default spinner position in the select-project dialog, used when no project name matches the
     * active project.
     */
    public static final int initialZero = 0;

    /**
     * Ordered vertices of the current trace. Its size decides the state of the screen: empty hides
     * the undo button, fewer than two hides the save button, and area needs three points before it
     * is computed.
     */
    public final Stack<LatLng> pointStack = new Stack<>();
    public GoogleMap map;
    /**
     * The managers and their collections are created in onMapReady. Each collection is cleared and
     * refilled as a whole by redrawShapes rather than updated shape by shape.
     */
    public MarkerManager pointSource;
    public PolygonManager polygonSource;
    public PolylineManager lineSource;
    public MarkerManager.Collection markerLayer;
    public SharedPreferences preferences;
    public PolygonManager.Collection polygonLayer;
    public PolylineManager.Collection lineLayer;
    public Button mapTypeButton, saveButton, unitsButton, searchButton, loadKmlButton, undoButton;
    public TextView valueText, latitudeText, longitudeText;
    /**
     * Document Uri of the loaded KML. onSaveInstanceState persists it only while isKmlReference is
     * true.
     */
    public Uri kmlUri;
    public int inputType;
    public String pendingValue, dataNote = null, projectName = null;
    /**
     * restoredState marks a start from saved state, which skips the document picker.
     * isKmlReference says whether kmlUri should be saved and reloaded.
     */
    public boolean restoredState = false, isKmlReference = false;
    /**
     * Two progress dialog slots: showProgress fills progressAlert, while dismissProgress and
     * dismissAlert close whichever one is showing.
     */
    public ProgressDialog progressDialog;
    public AlertDialog progressAlert;
    /**
     * Formats measurement numbers with the grouping and decimal separators of the device locale.
     */
    public final NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
    /**
     * Created in onCreate only when coordinates are shown; formatCoordinates depends on it.
     */
    public CRSFactory crsFactory;
    /**
     * The layer currently on the map. onActivityResult removes it before importing another file,
     * and the zoom menu item fits the camera to it.
     */
    public KmlLayer kmlDocument = null;
    public SurveyDatabaseHelper dataDatabase, projectDatabase;
    /**
     * Markers placed by addSavedMarker after each successful save. They are kept so they can be
     * removed together when a new KML file is picked.
     */
    public final ArrayList<Marker> savedMarkers = new ArrayList<>();
    public double storedLatitude, storedLongitude;
    public BillingManager billingManager;
    //----------------------ADVERTISEMENT---------------
    public AdView adView;
    public InterstitialAd interstitialAd;
    public FrameLayout adContainerView;
    /**
     * Either "Area" or "Distance". It selects polygon versus polyline drawing, area versus length
     * measuring, and POLYGON versus LINESTRING when saving.
     */
    public String measureMode = "Area";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the window is configured before the content view is
        // attached.
        EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kml);

        // Root layout of this screen
        View rootView = findViewById(R.id.myLayoutKMLActivity);

        Window window = getWindow();
        window.getDecorView();

        // Status bar icons use their light variant, for a dark bar behind them.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);

        // Set a listener to handle window insets
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new MarginInsetsApplier((byte) 19));

        Toolbar myToolbar = findViewById(R.id.toolbarKmlActivity);
        setSupportActionBar(myToolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        adContainerView = findViewById(R.id.ad_view_container_kml_activity);

        // Ads are loaded from a background thread unless they were removed
        if (!AppSettings3.removeAdsPurchased) {
            new Thread(new AdLoadRunnable(this, (byte) 0)).start();
        }

        // A non-null bundle means the activity is being recreated. restoredState then suppresses
        // the document picker below, and the remembered Uri, if any, is re-imported instead.
        if (savedInstanceState != null) {
            restoredState = true;

            isKmlReference = savedInstanceState.getBoolean("isKMLReference");
            if (isKmlReference) {
                // The key is only written when isKmlReference was true, so the string is present
                // whenever this branch runs.
                kmlUri = Uri.parse(savedInstanceState.getString("currentKMLReferenceUri"));
            }

        }

        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_kml_activity);
        // onMapReady is delivered asynchronously, so the map, the shape collections and most
        // button listeners are not available until after onCreate returns.
        mapFragment.getMapAsync(this);

        StrictMode.ThreadPolicy policy =
                new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        billingManager = new BillingManager();
        // Two helpers of the same class. dataDatabase holds saved geometry and is checked for
        // duplicates in saveData; projectDatabase lists projects for the select-project dialog.
        dataDatabase = new SurveyDatabaseHelper(KMLActivity.this, (byte) 0);
        projectDatabase = new SurveyDatabaseHelper(KMLActivity.this, (byte) 1);

        // The horizontal and vertical guide views follow the showHvGuidance setting at creation
        // time only.
        if (AppSettings3.showHvGuidance) {
            findViewById(R.id.h_guidance_kml_activity).setVisibility(View.VISIBLE);
            findViewById(R.id.v_guidance_kml_activity).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.h_guidance_kml_activity).setVisibility(View.GONE);
            findViewById(R.id.v_guidance_kml_activity).setVisibility(View.GONE);
        }

        mapTypeButton = findViewById(R.id.button_maptype_kml_activity);
        saveButton = findViewById(R.id.button_save_kml_activity);
        // Save and undo stay hidden until getMeasurementText finds enough points in the trace.
        saveButton.setVisibility(View.GONE);
        unitsButton = findViewById(R.id.button_units_kml_activity);
        valueText = findViewById(R.id.text_value_kml_activity);
        valueText.setText(getString(R.string.click_kml_object_to_trace));
        searchButton = findViewById(R.id.button_search_kml_activity);
        loadKmlButton = findViewById(R.id.button_load_kml_kml_activity);
        undoButton = findViewById(R.id.button_undo_kml_activity);
        undoButton.setVisibility(View.GONE);
        latitudeText = findViewById(R.id.latitude_text_map_kml);
        latitudeText.setTextColor(Color.MAGENTA);
        longitudeText = findViewById(R.id.longitude_text_map_kml);
        longitudeText.setTextColor(Color.MAGENTA);

        // Without visible coordinates crsFactory is left null, and no EPSG registry is loaded.
        if (!AppSettings3.showCoordinates) {
            latitudeText.setVisibility(View.GONE);
            longitudeText.setVisibility(View.GONE);

        } else {
            crsFactory = new CRSFactory();
            // Registry containing all the CRS managed by CTS
            RegistryManager registryManager = crsFactory.getRegistryManager();
            // Registering the EPSG registry lets crsFactory resolve codes such as EPSG:4326, which
            // formatCoordinates uses.
            registryManager.addRegistry(new EPSGRegistry());

        }

        // Initialize shared preferences
        preferences = getSharedPreferences("myPref", Context.MODE_PRIVATE);
        preferences.getString("markerTypeValue", "normal");

        searchButton.setOnClickListener(new KmlButtonClickListener(this, (byte) 2));

        // Only a fresh start opens the picker. Its result arrives in onActivityResult under the
        // matching request code 2. A failure to launch the picker is ignored, which leaves the map
        // without a KML layer.
        if (!restoredState) {
            try {
                Intent intentSys = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intentSys.addCategory(Intent.CATEGORY_OPENABLE);
                intentSys.setType("*/*"); // Allow selecting any file type
                startActivityForResult(intentSys, 2);
            } catch (Exception ignored) {
            }
        } else if (isKmlReference) {

            try {
                // Recreation reloads the previously imported file straight from the saved Uri. The
                // size check that applies to newly picked files is not repeated here.
                new ImportTask(this, (byte) 0).execute(kmlUri);
            } catch (Exception e) {
                Toast.makeText(KMLActivity.this, getString(R.string.failed) + e, Toast.LENGTH_SHORT).show();
            }
        }

        // Back presses go through the dispatcher callback rather than an onBackPressed override.
        getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(this, (byte) 16));

    }


    /**
     * Builds a fresh adaptive banner and then requests an interstitial. Any previous banner is
     * first removed from its container and destroyed, so repeated calls leave exactly one banner
     * in adContainerView.
     */
    public final void loadAds() {

        if (adView != null) {
            adView.clearFocus();
            adContainerView.removeAllViews();
            adView.destroy();
            adView = null;
        }

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adView.setFocusable(false);
        adView.setFocusableInTouchMode(false);

        AdRequest.Builder adRequestBuilder;

        AdSize adSize = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = this.getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();

            float widthPixels;
            // Before layout the container reports width 0, so the window width is used instead.
            // Example: 1080 px at density 2.75 gives a banner width of 392 dp, because the cast
            // truncates 392.7.
            if (adContainerView.getWidth() == 0) {
                widthPixels = bounds.width();
            } else {
                widthPixels = adContainerView.getWidth();
            }

            float density = this.getResources().getDisplayMetrics().density;

            int adWidth = (int) (widthPixels / density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        } else {
            // Before Android R, WindowMetrics is not available, so the full display width is used
            // instead of the container's width.
            DisplayMetrics displayMetrics = ColorUtils.getDisplayMetrics(this.getWindowManager().getDefaultDisplay());
            float widthPixels = displayMetrics.widthPixels;
            float density = displayMetrics.density;
            int adWidth = (int) (widthPixels / density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        }
        adView.setAdSize(adSize);

        adContainerView.addView(adView);
        adRequestBuilder = new AdRequest.Builder();

        AdRequest adRequest = adRequestBuilder.build();

        adView.loadAd(adRequest);
        adView.setAdListener(new BannerRetryListener(this, (byte) 13));

        // Create the interstitial.
        InterstitialCallback interstitialCallback = new InterstitialCallback(this, (byte) 15);
        String unitId = getString(R.string.interstitial_ad_unit_id);
        AdRequest.Builder interstitialAdRequest = new AdRequest.Builder();
        // The interstitial loads asynchronously. interstitialAd is only read in
        // onOptionsItemSelected, and while it is null the home button goes to confirmExit.
        InterstitialAd.load(KMLActivity.this, unitId
                , interstitialAdRequest.build()
                , new ListenerBinder(this, interstitialCallback, (byte) 15, false)
        );

    }

    /**
     * Shows a dialog with the given text and keeps it in progressAlert. The user cannot dismiss
     * it, so dismissAlert has to close it.
     */
    public final void showProgress(String text) {
        // Skipped while the activity is finishing, because showing a dialog on a finishing
        // activity's window can fail.
        if (!isFinishing()) {
            View progressContainer = this.getLayoutInflater().inflate(R.layout.progress_layout, null);

            TextView textProgress = progressContainer.findViewById(R.id.progress_text);
            textProgress.setText(text);

            // Create an AlertDialog to display the progress bar
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setView(progressContainer)
                    .setCancelable(false); // Prevent the user from dismissing the dialog manually

            progressAlert = builder.create();
            progressAlert.show();
        }
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        // Stored first, because redrawShapes, moveToLocation, addSavedMarker and zoomToKml all go
        // through this field.
        this.map = map;


        pointSource = new MarkerManager(map);
        polygonSource = new PolygonManager(this.map);
        lineSource = new PolylineManager(this.map);

        // One collection per shape kind. redrawShapes clears these collections rather than the
        // whole map, so saved markers added directly to the map survive a redraw.
        markerLayer = pointSource.newCollection();
        markerLayer.setOnMarkerClickListener(new MarginInsetsApplier((byte) 20));

        polygonLayer = polygonSource.newCollection();
        polygonLayer.setOnPolygonClickListener(new MarginInsetsApplier((byte) 21));

        lineLayer = lineSource.newCollection();
        lineLayer.setOnPolylineClickListener(new MarginInsetsApplier((byte) 22));

        this.map.getUiSettings().setZoomControlsEnabled(true);
        this.map.getUiSettings().setCompassEnabled(true);


        try {
            // The my-location layer is enabled only when fine location permission is already
            // granted; no permission request is made here.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Location permission is granted
                this.map.setMyLocationEnabled(true);

            }
        } catch (Exception e) {
            Toast.makeText(KMLActivity.this, "Something wrong with GPS permission.", Toast.LENGTH_SHORT).show();
        }


        // Set onClick listeners
        mapTypeButton.setOnClickListener(new KmlButtonClickListener(this, (byte) 3));

        // These buttons get their listeners only once the map exists, so before onMapReady they do
        // nothing. The search button is the exception, since it is bound in onCreate.
        unitsButton.setOnClickListener(new KmlButtonClickListener(this, (byte) 4));

        valueText.setOnClickListener(new KmlButtonClickListener(this, (byte) 5));

        saveButton.setOnClickListener(new KmlButtonClickListener(this, (byte) 6));

        undoButton.setOnClickListener(new KmlButtonClickListener(this, (byte) 0));


        // Restore map type state
        preferences = getSharedPreferences("myPref", Context.MODE_PRIVATE);
        // Stored values 1–3 select the satellite, terrain and hybrid map types, and 4–6 load the
        // night, retro or dark style resource. 0 and any unknown value fall back to the normal type.
        int mapType = preferences.getInt("mapTypeValue", 0);

        if (mapType == 1) {
            this.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (mapType == 2) {
            this.map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        } else if (mapType == 3) {
            this.map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else if (mapType == 4) {
            // The style-based entries keep the default map type and only change the styling.
            this.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_night));
        } else if (mapType == 5) {
            this.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_retro));
        } else if (mapType == 6) {
            this.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_dark));

        } else {
            this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }


        this.map.setOnCameraMoveListener(new MultiRoleHandler2(KMLActivity.this, (byte) 17));

        loadKmlButton.setOnClickListener(new KmlButtonClickListener(this, (byte) 1));

        this.map.setOnCameraIdleListener(new MapCentreIdleListener(this, (byte) 18));
    }


    /**
     * Repaints the trace from pointStack: a polyline in Distance mode or a polygon in Area mode,
     * plus one numbered marker per vertex, then refreshes the measurement text. With an empty
     * stack nothing is drawn and only the text and button visibility are updated, which is why
     * resetDrawing clears the collections itself.
     */
    public final void redrawShapes() {
        if (!pointStack.isEmpty()) {
            // redraw
            if (measureMode.equalsIgnoreCase("Distance")) {
                // Only the collection of the current mode is cleared, so a shape drawn in the
                // other mode stays until resetDrawing clears both.
                lineLayer.clear();
                PolylineManager.Collection lineCollection = lineLayer;
                PolylineOptions lineStyle = new PolylineOptions();
                lineStyle.width(AppSettings3.drawingPolygonStrokeWidth);
                lineStyle.color(AppSettings3.drawingPolygonStrokeColor);

                // The polyline uses the polygon stroke width and colour settings, the same ones
                // used for the polygon outline.
                lineStyle.addAll(pointStack);
                lineCollection.addPolyline(lineStyle);

            } else {
                polygonLayer.clear();
                PolygonManager.Collection polygonCollection = polygonLayer;
                // Map polygons are closed automatically, so the first point does not need to be
                // repeated at the end.
                PolygonOptions polygonOptions
                        = new PolygonOptions().addAll(pointStack);

                polygonOptions.strokeWidth(AppSettings3.drawingPolygonStrokeWidth);
                polygonOptions.strokeColor(AppSettings3.drawingPolygonStrokeColor);
                polygonOptions.fillColor(AppSettings3.drawingPolygonColor);
                polygonCollection.addPolygon(polygonOptions);
            }

            // Remove old markers from the map
            markerLayer.clear();
            // Marker titles are 1-based positions in the stack; for three points they read 1, 2
            // and 3.
            for (int u = 0; u < pointStack.size(); ++u) {
                LatLng currentPoint = pointStack.get(u);

                MarkerManager.Collection markerCollection = markerLayer;
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(currentPoint);
                markerOptions.flat(true);
                markerOptions.title(String.valueOf(u + 1));
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));

                markerCollection.addMarker(markerOptions);
            }


        }
        valueText.setText(getMeasurementText());

    }


    /**
     * Stores the trace as WKT in dataDatabase with the current style. If an identical geometry
     * string is already stored, the user is asked whether to copy it instead. Fewer than two
     * points only shows a toast.
     */
    public final void saveData() {
        if (!pointStack.isEmpty() && pointStack.size() > 1) {
            //must be at least 2 points
            String previousMode = measureMode;
            // Two points cannot form an area, so the mode is switched to Distance and the screen
            // is redrawn as a line before the WKT is built. previousMode holds the mode to restore
            // after a successful insert.
            if (pointStack.size() == 2) {
                // two points can only be saved as a line
                measureMode = "Distance";
                redrawShapes();
            }

            String wktString;

            int size = pointStack.size();

            String geometrytype;


            ArrayList<Coordinate> coords = new ArrayList<>();
            for (int u = 0; u < size; ++u) {
                // Each JTS Coordinate gets latitude as x and longitude as y, so the written WKT
                // lists latitude first in every pair.
                coords.add(new Coordinate(pointStack.get(u).latitude, pointStack.get(u).longitude));
            }
            GeometryFactory geometryFactory = new GeometryFactory();
            if (measureMode.equalsIgnoreCase("Area")) {

                // A JTS polygon ring must end on its first coordinate. Three distinct points
                // therefore become a four-coordinate ring whose last entry copies the first, while
                // a ring that is already closed is left unchanged.
                if (!CoordinateFormatter.isClosed(coords)) {
                    coords.add(coords.get(0));
                }

                final CoordinateArraySequence cs = new CoordinateArraySequence(coords.toArray(new Coordinate[coords.size()]));

                Polygon loopedPolygon = geometryFactory.createPolygon(cs);
                WKTWriter writer = new WKTWriter(3);
                wktString = writer.write(loopedPolygon);
                geometrytype = "POLYGON";

            } else {
                final CoordinateArraySequence cs = new CoordinateArraySequence(coords.toArray(new Coordinate[coords.size()]));
                final LineString cSeq =
                        new LineString(cs, geometryFactory);

                WKTWriter writer = new WKTWriter(3);
                wktString = writer.write(cSeq);
                geometrytype = "LINESTRING";
            }


            // The exact WKT text is the duplicate key, so the same shape with one vertex moved
            // counts as new.
            if (dataDatabase.hasRoute3dForCoord(wktString)) {
                if (!isFinishing()) {
                    //stop saving the same data again
                    AlertDialog.Builder builder = new AlertDialog.Builder(KMLActivity.this);
                    builder.setTitle(getString(R.string.warning));
                    builder.setMessage(getString(R.string.similar_data_found_in_your_database_copy_it_anyway));
                    // Confirming hands the geometry type and WKT to the listener. The rest of this
                    // method does not run on that path, so the trace is not reset here.
                    builder.setPositiveButton(getString(R.string.yes),
                            new DeleteByNameListener(KMLActivity.this, geometrytype, wktString, (byte) 8));
                    builder.setNegativeButton(getString(R.string.cancel), new DismissClickListener3((byte) 10));
                    AlertDialog dlg = builder.create();
                    dlg.show();
                }
            } else {

                // Each colour is turned into a string by calling the FileNameUtils helpers in
                // alpha, red, green order with a comma separator, and then finishColor.
                StringBuilder columnA = new StringBuilder();
                FileNameUtils.appendAlpha(AppSettings3.drawingLineColor, ",", columnA);
                FileNameUtils.appendRed(AppSettings3.drawingLineColor, ",", columnA);
                FileNameUtils.appendGreen(AppSettings3.drawingLineColor, ",", columnA);
                String selectedColumnContent1 = FileNameUtils.finishColor(AppSettings3.drawingLineColor, columnA);


                StringBuilder columnB = new StringBuilder();
                FileNameUtils.appendAlpha(AppSettings3.drawingPolygonStrokeColor, ",", columnB);
                FileNameUtils.appendRed(AppSettings3.drawingPolygonStrokeColor, ",", columnB);
                FileNameUtils.appendGreen(AppSettings3.drawingPolygonStrokeColor, ",", columnB);
                String selectedColumnContent2 = FileNameUtils.finishColor(AppSettings3.drawingPolygonStrokeColor, columnB);

                StringBuilder columnC = new StringBuilder();
                FileNameUtils.appendAlpha(AppSettings3.drawingPolygonColor, ",", columnC);
                FileNameUtils.appendRed(AppSettings3.drawingPolygonColor, ",", columnC);
                FileNameUtils.appendGreen(AppSettings3.drawingPolygonColor, ",", columnC);
                String selectedColumnContent3 = FileNameUtils.finishColor(AppSettings3.drawingPolygonColor, columnC);


                boolean inserted;
                // Polygons store the drawingPolygonColor list with the polygon colour and width. Lines store
                // the drawingLineColor list with the line colour and width. Both pass the drawingPolygonStrokeColor list
                // last.
                if (geometrytype.equalsIgnoreCase("POLYGON")) {
                    inserted = dataDatabase.insertRoute3dSimple(geometrytype
                            , wktString, getMeasurementText()
                            , dataNote, selectedColumnContent3, null, projectName
                            , String.valueOf(AppSettings3.drawingPolygonStrokeWidth)
                            , AppSettings3.drawingPolygonStrokeStyle
                            , selectedColumnContent2);
                } else {
                    inserted = dataDatabase.insertRoute3dSimple(geometrytype
                            , wktString, getMeasurementText()
                            , dataNote, selectedColumnContent1, null, projectName
                            , String.valueOf(AppSettings3.drawingLineWidth)
                            , AppSettings3.drawingLineStyle
                            , selectedColumnContent2);
                }
                // Only a successful insert restores the previous mode and clears the trace; a
                // failed insert leaves the points on screen.
                if (inserted) {
                    Toast.makeText(KMLActivity.this, getString(R.string.data_inserted), Toast.LENGTH_SHORT).show();

                    // Add a saved marker
                    if (measureMode.equals("Distance")) {
                        // The centre is computed from the same points, with the mode name passed
                        // to getCenter. The marker is placed there before the stack is cleared.
                        double[] center = CoordinateFormatter.getCenter(PolylineDecoder.toPointArray(pointStack), "Distance");
                        LatLng markerPosition = new LatLng(center[0], center[1]);
                        addSavedMarker(markerPosition);
                    } else {
                        double[] center = CoordinateFormatter.getCenter(PolylineDecoder.toPointArray(pointStack), "Area");
                        LatLng markerPosition = new LatLng(center[0], center[1]);
                        addSavedMarker(markerPosition);
                    }

                    // The mode is restored before resetDrawing, so the cleared screen redraws in
                    // the user's original mode. A two-point save made in Area mode returns to
                    // Area.
                    measureMode = previousMode;
                    resetDrawing();
                }


            }


        } else {
            Toast.makeText(KMLActivity.this, getString(R.string.nothings_to_save), Toast.LENGTH_SHORT).show();
        }

    }

    /** Shows the trace's measurement again, in the units now chosen. */
    public final void refreshMeasurements() {
        valueText.setText(getMeasurementText());
    }

    /**
     * Builds the display string for the trace. As a side effect it shows undo once there is one
     * point and save once there are two. Area mode reports spherical area in square metres scaled
     * to areaUnits, and Distance mode reports path length in metres scaled to distanceUnits. An
     * unknown unit index returns the plain string "0".
     */
    public final String getMeasurementText() {
        if (pointStack.isEmpty()) {
            undoButton.setVisibility(View.GONE);
        } else {
            undoButton.setVisibility(View.VISIBLE);
        }

        if (pointStack.size() < 2) {
            saveButton.setVisibility(View.GONE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
        }

        if (measureMode.equalsIgnoreCase("Area")) {
            double areaValue;

            // Area needs at least three points; below that it reports 0 rather than calling SphericalUtil.computeArea.
            areaValue = pointStack.size() < 3 ? 0.0 : SphericalUtil.computeArea(pointStack);

            // Each case multiplies the square-metre value by a fixed factor. Example: 25,000 m²
            // with units 5 gives 25,000 × 1.0e-4 = 2.5 ha, and with units 1 gives 0.025 km².
            switch (AppSettings3.areaUnits) {
                case 0: { // M_SQ
                    return FileNameUtils.formatValue(areaValue, numberFormat, new StringBuilder(), " m\u00B2");
                }
                case 1: { // KM_SQ
                    return StringFormatter2.concat(FileNameUtils.formatScaled(areaValue, 1.0e-6, numberFormat), " km\u00B2");
                }
                case 2: { // MI_SQ
                    return StringFormatter2.concat(FileNameUtils.formatScaled(areaValue, 3.86102159e-7, numberFormat), " mi\u00B2");
                }
                case 3: { // YD_SQ
                    return StringFormatter2.concat(FileNameUtils.formatScaled(areaValue, 1.19599005, numberFormat), " yd\u00B2");
                }
                case 4: { // FT_SQ
                    return StringFormatter2.concat(FileNameUtils.formatScaled(areaValue, 10.7639104, numberFormat), " ft\u00B2");
                }
                case 5: { // HA
                    return StringFormatter2.concat(FileNameUtils.formatScaled(areaValue, 1.0e-4, numberFormat), " ha");
                }
                case 6: { // AC
                    return StringFormatter2.concat(FileNameUtils.formatScaled(areaValue, 0.000247105381, numberFormat), " ac");
                }
                default: {
                    break;
                }
            }
        } else {
            double lengthValue;

            // A single point yields length 0. Two or more points use the geodesic length of the
            // open path, so no closing segment back to the first point is counted.
            lengthValue = pointStack.size() < 2 ? 0.0 : SphericalUtil.computeLength(pointStack);

            // Example: a 1,500 m path with units 1 gives 1,500 × 1.0e-3 = 1.5 km, and with units 5
            // about 4,921 ft.
            switch (AppSettings3.distanceUnits) {
                case 0: { // M
                    return FileNameUtils.formatValue(lengthValue, numberFormat, new StringBuilder(), " m");
                }
                case 1: { // KM
                    return StringFormatter2.concat(FileNameUtils.formatScaled(lengthValue, 1.0e-3, numberFormat), " km");
                }
                case 2: { // MI
                    return StringFormatter2.concat(FileNameUtils.formatScaled(lengthValue, 0.000621371192, numberFormat), " mi");
                }
                case 3: { // NM
                    return StringFormatter2.concat(FileNameUtils.formatScaled(lengthValue, 0.000539956803, numberFormat), " NM");
                }
                case 4: { // YD
                    return StringFormatter2.concat(FileNameUtils.formatScaled(lengthValue, 1.0936133, numberFormat), " yd");
                }
                case 5: { // FT
                    return StringFormatter2.concat(FileNameUtils.formatScaled(lengthValue, 3.280839895, numberFormat), " ft");
                }
                default: {
                    break;
                }
            }
        }

        // Reached only when the unit index matches no case.
        return "0";
    }


    /**
     * Shows the progress dialog, then runs the lookup on a new single-thread executor so the
     * search stays off the main thread.
     */
    public final void searchLocation(String keyword) {
        try {
            showProgress(getString(R.string.searching_location));

            Executors.newSingleThreadExecutor().execute(new SearchRunnable(this, keyword, (byte) 0));
        } catch (Exception es) {
            // Only failures while starting the search land here; errors inside the runnable are
            // not seen by this catch.
            showMessage("Error: " + es);
        }
    }


    /**
     * Empties the trace and all three shape collections, then redraws. With the stack empty,
     * redrawShapes only resets the text and hides undo and save.
     */
    public final void resetDrawing() {
        pointStack.clear();

        lineLayer.clear();
        polygonLayer.clear();
        markerLayer.clear();

        redrawShapes();
    }

    /**
     * Animates the camera to the position with a zoom of at least 16 and no tilt or bearing.
     * Example: from zoom 12 the camera zooms in to 16, while from zoom 18 it keeps 18. With no map
     * yet, a toast is shown instead. Unboxing the Double arguments throws on null.
     */
    public final void moveToLocation(Double latitude, Double longitude) {
        LatLng position = new LatLng(latitude, longitude);

        if (map != null) {
            float zoomLevel = map.getCameraPosition().zoom;
            if (zoomLevel < 16) {
                zoomLevel = 16;
            }

            map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(position, zoomLevel, 0, 0)));
        } else {
            Toast.makeText(KMLActivity.this, getString(R.string.map_not_ready), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a plain OK dialog unless the activity is finishing. The OK button has no listener and
     * only closes the dialog.
     */
    public final void showMessage(String message) {
        if (!isFinishing()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton("OK", null);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Adds a Saved marker directly to the map rather than to markerLayer, so redrawShapes and
     * resetDrawing leave it in place. It is tracked in savedMarkers so it can be removed when a
     * new file is loaded. The z-index of 14 draws it above markers at the default index 0.
     */
    public final void addSavedMarker(LatLng markerPosition) {

        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.savec_icon);

        MarkerOptions savedMarkerOptions = new MarkerOptions();
        savedMarkerOptions.position(markerPosition);
        savedMarkerOptions.title("Saved");
        savedMarkerOptions.zIndex(14f);
        savedMarkerOptions.icon(icon);

        Marker savedMarker = map.addMarker(savedMarkerOptions);
        savedMarkers.add(savedMarker);
    }

    /**
     * Transforms a WGS84 point into the chosen reference system and returns the two output values
     * separated by a space. They are formatted as decimal degrees only when the active code is
     * EPSG:4326 and no custom projection is used. Any failure, including a null crsFactory or a
     * pair of systems that yields no operation, returns "NaN NaN".
     */
    public final String formatCoordinates(double latitude, double longitude) {

        String crsDefinition;

        CoordinateReferenceSystem TARGET = null;
        Set<CoordinateOperation> ops;

        //use osgeo projection name or custom prj
        try {
            final CoordinateReferenceSystem WGS84 = this.crsFactory.getCRS("EPSG:4326");
            // A custom projection text takes precedence over the selected EPSG code.
            if (AppSettings3.useCustomPrj) {
                //use custom prj
                crsDefinition = AppSettings3.customPrjText;
                // Creation of a CoordinateReferenceSystem from the WKT string
                TARGET = this.crsFactory.createFromPrj(crsDefinition);
            } else {
                crsDefinition = AppSettings3.activeCrsCode;
                TARGET = this.crsFactory.getCRS(crsDefinition);
            }
            // Both systems are cast to GeodeticCRS. If a system is not geodetic the cast throws,
            // and the method ends with the NaN result.
            ops = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) WGS84, (GeodeticCRS) TARGET);

            // The transform takes longitude first, then latitude.
            double[] lonLat = {
                    longitude, latitude
            };

            double[] line;
            String displayResult;
            if (!ops.isEmpty()) { // check that at least 1 operation was found
                // When several operations are found, the one returned first by the set's iterator
                // is used.
                CoordinateOperation op = ops.iterator().next(); // retrieve the first operation

                // Transformation of the point coordinates
                line = op.transform(lonLat);


                displayResult = "NaN NaN";
                for (double doubleIs : line) {

                    if (!AppSettings3.useCustomPrj) {
                        if (AppSettings3.activeCrsCode.equals("EPSG:4326")) { //WGS84 coordinate system
                            displayResult = CoordinateFormatter.formatDecimalDegrees(line[0]) + " " + CoordinateFormatter.formatDecimalDegrees(line[1]);
                        } else {
                            displayResult = CoordinateFormatter.formatProjected(line[0]) + " " + CoordinateFormatter.formatProjected(line[1]);
                        }
                    } else {
                        displayResult = CoordinateFormatter.formatProjected(line[0]) + " " + CoordinateFormatter.formatProjected(line[1]);
                    }
                    break;

                }

                return displayResult;
            }


        } catch (Exception initialIgnored) {
        }


        return "NaN NaN";
    }

    /**
     * Called when leaving the screen. With unsaved points the user chooses to save, discard or
     * stay; otherwise the activity finishes at once. The dialog cannot be cancelled by tapping
     * outside it, so one of its three buttons must be chosen.
     */
    public final void confirmExit() {
        if (!pointStack.isEmpty()) {

            if (!isFinishing()) {
                //open dialog to confirm:save or not
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.last_data_not_yet_saved_save_it_now))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.yes), new SaveChoiceListener(this, (byte) 1))
                        .setNegativeButton(getString(R.string.no), new SaveChoiceListener(this, (byte) 0))
                        .setNeutralButton(getString(R.string.cancel), new DismissClickListener3((byte) 11));


                AlertDialog alert = builder.create();
                alert.show();
            }

        } else {
            //just finish
            finish();
        }
    }

    /**
     * Handles the picker result for request code 2. The previous KML layer and the saved markers
     * are removed, and the new file is then either rejected as too large or imported in the
     * background. Results other than RESULT_OK are ignored entirely.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2 && data != null) {
                // Get the Uri of the selected file
                kmlUri = data.getData();

                // Removal errors are swallowed, so a failed cleanup does not stop the new file
                // from loading.
                if (kmlDocument != null) {

                    try {
                        kmlDocument.removeLayerFromMap();
                        for (Marker savedMarker : savedMarkers) {
                            savedMarker.remove();
                        }
                        savedMarkers.clear();
                    } catch (Exception ignored) {
                    }
                }
                if (CoordinateFormatter.isFileTooLarge(getApplicationContext(), kmlUri)) {
                    showMessage(getString(R.string.file_too_large_caption));
                    // Clearing isKmlReference keeps the rejected Uri out of the saved state.
                    isKmlReference = false;

                } else {
                    try {
                        new ImportTask(this, (byte) 0).execute(kmlUri);
                    } catch (Exception e) {
                        Toast.makeText(KMLActivity.this, getString(R.string.failed) + e, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only the KML Uri and its flag are persisted. The trace in pointStack and the mode are not
     * saved, so recreation starts with an empty trace in Area mode.
     */
    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        if (isKmlReference) {
            outState.putBoolean("isKMLReference", true);
            outState.putString("currentKMLReferenceUri", kmlUri.toString());

        }

        super.onSaveInstanceState(outState);
    }


    /**
     * Fits the camera to every point, every line vertex and every outer polygon boundary found two
     * container levels deep, that is, in the placemarks of the child containers of the layer's
     * containers. Placemarks stored elsewhere in the hierarchy are not counted, and inner polygon
     * boundaries are ignored.
     */
    public final void zoomToKml(KmlLayer kmlDocument) {
        try {
            LatLngBounds.Builder bld = new LatLngBounds.Builder();
            for (KmlContainer f : kmlDocument.getContainers()) {
                for (KmlContainer p : f.getContainers()) {
                    for (KmlPlacemark placemark : p.getPlacemarks()) {
                        Geometry kmlGeometry = placemark.getGeometry();
                        // kmlPolygons
                        if (placemark.hasGeometry()
                                && kmlGeometry.getGeometryType().equals("Polygon")) {
                            for (LatLng P : ((KmlPolygon) kmlGeometry).getOuterBoundaryCoordinates()) {
                                bld.include(P);
                            }
                        }
                        // kmlLineStrings
                        if (placemark.hasGeometry()
                                && kmlGeometry.getGeometryType().equals("LineString")) {
                            for (LatLng P : ((KmlLineString) kmlGeometry).getGeometryObject()) {
                                bld.include(P);
                            }
                        }
                        // Point of Interests
                        if (placemark.hasGeometry()
                                && kmlGeometry.getGeometryType().equals("Point")) {
                            KmlPoint kmlPoint = (KmlPoint) kmlGeometry;
                            LatLng point = kmlPoint.getGeometryObject();
                            bld.include(new LatLng(point.latitude, point.longitude));
                        }
                    }
                }
            }


            // build throws when nothing was included, for example when a file's placemarks sit
            // outside the walked levels. The catch turns that, and a null layer, into a toast.
            LatLngBounds boundingBox = bld.build();
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            // Example: a screen 1080 px wide gives 129 px of padding, because 129.6 is truncated.
            int padding = (int) (width * 0.12); // offset from edges of the map, 12% of screen width

            // Passing the screen size lets the update be built even before the map view has been
            // laid out.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(boundingBox, width, height, padding);

            map.animateCamera(cu);//change camera to fit bounding box dimensions completely inside display window
        } catch (Exception e) {
            Toast.makeText(KMLActivity.this,
                    getString(R.string.error_zooming_to_kml_2) + e, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public final boolean onCreateOptionsMenu(@NonNull Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_kml, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search_kml).getActionView();
        searchView.setQueryHint("Search address/places..");
        searchView.setOnQueryTextListener(new MultiRoleHandler(this, (byte) 19));
        return true;
    }

    /**
     * Each handled branch returns true; any other id goes to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            if (!AppSettings3.removeAdsPurchased) {

                // When the interstitial exists, the exit is handed to it. If that throws, the screen
                // finishes directly, without the unsaved-data prompt from confirmExit.
                if (interstitialAd != null) {
                    try {
                        interstitialAd.show(KMLActivity.this);
                    } catch (Exception e) {
                        interstitialAd = null;
                        finish();
                    }
                } else {
                    confirmExit();
                }

            } else {
                confirmExit();
            }

            return true;

        } else if (id == R.id.action_zoom_kml) {
            try {
                // zoomToKml already reports its own failures as a toast, so this catch only covers
                // what escapes it.
                zoomToKml(kmlDocument);
            } catch (Exception e) {
                Toast.makeText(KMLActivity.this, "Error, failed to zoom KML.", Toast.LENGTH_SHORT).show();
            }
            return true;

        } else if (id == R.id.action_premium_kml) {
            // When every premium item is owned, a message is shown instead of the purchase list.
            if (CoordinateFormatter.isAllPremiumPurchased()) {
                showMessage(getString(R.string.you_have_purchased_all_premium_item));
            } else if (!isFinishing()) {
                billingManager.showPremiumListDialog();
            }

            return true;
        } else if (id == R.id.action_select_project_kml) {
            if (!isFinishing()) {
                // The editor is created before the dialog and is handed to the OK listener
                // together with the spinner.
                SharedPreferences.Editor editor = preferences.edit();

                AlertDialog.Builder builder = new AlertDialog.Builder(KMLActivity.this);

                // Get the layout inflater
                LayoutInflater inflater = KMLActivity.this.getLayoutInflater();
                @SuppressLint("InflateParams") View mView = inflater.inflate(R.layout.custom_dialog_select_project, null);
                // Inflate and set the layout for the dialog
                // Pass null as the parent view because its going in the dialog layout
                builder.setView(mView);

                //set the TitleBar of the AlertDialog
                builder.setTitle(getString(R.string.select_project));

                TextView textView1 = mView.findViewById(R.id.textActiveProject_select_project_dialog);
                textView1.setText(getString(R.string.current_active_project_is) + AppSettings3.activeProject);

                // hm mirrors the spinner list: key 0 is no_project and the projects follow from
                // key 1 in cursor order, so each key is also a spinner position. Example: projects
                // A and B with B active give keys 0, 1 and 2, and position 2 is selected.
                Map<Integer, String> hm = new HashMap<>();
                hm.put(0, "no_project");
                //show all projects in the spinner

                List<String> list = new ArrayList<>();
                list.add("no_project");

                Cursor projectResults = projectDatabase.queryProjects();

                if (projectResults.getCount() != 0) {
                    int a = 1;
                    while (projectResults.moveToNext()) {
                        // Column 1 of each row is read as the project name.
                        String projectname = projectResults.getString(1);
                        list.add(projectname);
                        hm.put(a, projectname);
                        ++a;
                    }
                }
                projectResults.close();

                // Creating adapter for spinner
                Spinner spinner = mView.findViewById(R.id.spinner_project_select_project_dialog);
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
                // Drop down layout style - list view with radio button
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Set the adapter to the spinner
                spinner.setAdapter(dataAdapter);


                // If no name matches the active project, position 0, which is no_project, stays
                // selected.
                int number = initialZero;
                for (Map.Entry<Integer, String> entry : hm.entrySet()) {
                    if (entry.getValue().equals(AppSettings3.activeProject)) {
                        number = entry.getKey();
                    }
                }

                spinner.setSelection(number);//set active item when spinner is loaded

                EditText projectDescription = mView.findViewById(R.id.editText_project_description_select_project);

                TextView numberOfPointsInProject = mView.findViewById(R.id.textNumberOfPointsSelectProject);

                TextView numberOfLinearInProject = mView.findViewById(R.id.textNumberOfLinearSelectProject);

                spinner.setOnItemSelectedListener(new ProjectSelectionListener(this, spinner, projectDescription, numberOfPointsInProject, numberOfLinearInProject, (byte) 3));

                builder.setPositiveButton(getString(R.string.ok), new DeleteByNameListener(this, spinner, editor, (byte) 9));
                builder.setNegativeButton(R.string.cancel, new DismissClickListener3((byte) 13));
                // The dialog is created before the create-project button listener so that the
                // listener can receive it.
                Dialog alertDialog = builder.create();

                Button addProjectName = mView.findViewById(R.id.button_create_project_select_project_dialog);
                addProjectName.setOnClickListener(new CreateProjectClickListener(this, alertDialog, (byte) 8));


                alertDialog.show();
            }

            return true;
        } else if (id == R.id.action_rate_us_kml) {
            //view item in google play
            try {
                // If no app can handle the store link, startActivity throws and the error is shown
                // as a toast.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=com.example.mapapp"));
                startActivity(goToMarket);
            } catch (Exception e) {
                Toast.makeText(KMLActivity.this, getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();

            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Pauses the banner only when ads are shown and a banner exists.
     */
    @Override
    public final void onPause() {
        if (!AppSettings3.removeAdsPurchased) {
            if (adView != null) {
                adView.pause();
            }
        }

        super.onPause();
    }

    /**
     * Closes both progress dialogs, ends the billing connection opened in onStart, destroys the
     * banner and clears the map before the superclass tears down the activity.
     */
    @Override
    public final void onDestroy() {

        dismissProgress();
        dismissAlert();

        billingManager.endConnection();

        dismissProgress();
        if (!AppSettings3.removeAdsPurchased) {
            if (adView != null) {
                adView.destroy();
            }
        }

        if (map != null) {
            map.clear();
        }
        super.onDestroy();
    }


    /**
     * Dismisses progressDialog only when it is set and showing; any exception from dismiss is
     * ignored.
     */
    public final void dismissProgress() {
        try {
            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Closes the dialog opened by showProgress if it is still showing; any exception is ignored.
     */
    public final void dismissAlert() {
        try {
            if ((progressAlert != null) && progressAlert.isShowing()) {
                progressAlert.dismiss();
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * With ads active the banner resumes. Once ads have been removed, an existing banner is
     * destroyed and hidden instead.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!AppSettings3.removeAdsPurchased) {// true means premium has been purchased
            if (adView != null) {
                adView.resume();
            }
        } else {
            if (adView != null) {
                adView.destroy();
                adView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Billing connects on every start, and onDestroy ends the connection.
        billingManager.startConnection(KMLActivity.this, false);
    }


}
