/*
 * Runs a compass map screen that keeps the map centred on the user's position and turns it with
 * the device heading, marking a target point passed in by intent extras. onCreate reads the target
 * and the preferences, opens the database, registers the compass sensor and seeds the position
 * from the last known location. onMapReady builds the marker, polyline and polygon layers and
 * fills them from the database through reloadRoutes. After that, each sensor event moves the
 * camera using the shared currentLatitude, currentLongitude and zoomLevel fields. The location
 * service is bound in onStart and onResume and unbound in onPause and onStop, and export results
 * come back through onActivityResult as document URIs that are written to.
 */
package info.evdeza.utmgeomap;

import com.google.maps.android.PolyUtil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.collections.GroundOverlayManager;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;
import com.google.maps.android.ui.IconGenerator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.EdgeToEdgeHelper;
import com.google.android.gms.common.GoogleApiAvailability;
import unnamed.AppSettings3;
import unnamed.BackPressedCallback;
import unnamed.BackgroundTask;
import unnamed.BaseActivity;
import unnamed.BillingManager;
import unnamed.DismissDialogClickListener;
import unnamed.ColorUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.CoordinateExporter;
import unnamed.CoordinateFormatter;
import com.google.android.gms.maps.MapsInitializer;
import unnamed.DialogClickListener4;
import unnamed.SavedRouteClickListener;
import unnamed.DispatchReceiver;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import unnamed.BannerAdListener;
import unnamed.InterstitialCallback;
import unnamed.KmlUtils;
import unnamed.ListTaskAsync;
import unnamed.ListenerBinder;
import unnamed.TargetMapButtonListener;
import unnamed.MapStartupTask;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import unnamed.LocationServiceConnection;
import unnamed.NativeAdFileDialog;
import org.locationtech.jts.geom.Polygon;
import unnamed.MarginInsetsApplier;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import unnamed.SurveyDatabaseHelper;
import unnamed.TaggedHolder;
import org.locationtech.jts.io.WKTReader;
import unnamed.ZoomSeekBarListener;

public class TargetCompassMap extends BaseActivity implements OnMapReadyCallback, SensorEventListener, OnMapsSdkInitializedCallback {

    /**
     * Set only in onMapReady; onSensorChanged skips every camera move while it is false, because
     * googleMap is still null before then.
     */
    public boolean isMapReady = false;
    /**
     * The "myPref" preferences, from which this screen reads the map type code, the keep-screen-on
     * flag and the auto-tilt flag.
     */
    public SharedPreferences prefs;
    public SharedPreferences versionPrefs;
    public MarkerManager markerManager;

    public Button mapTypeButton;
    /**
     * The non-cancelable progress dialog that calculateDirection shows; dismissCalculatingDialog
     * closes it, including from onDestroy.
     */
    public AlertDialog calculatingDialog;

    /**
     * Target coordinates in degrees, read from the intent extras in onCreate; when the extras are
     * absent they take the defaults given there.
     */
    public double targetLatitude = 0;
    public double targetLongitude = 0;
    /**
     * Text drawn inside the target marker icon; onCreate replaces a missing extra with "Target" so
     * the icon never gets null text.
     */
    public String targetName = "Target";
    /**
     * Degrees from the current position to the target, folded into 0 up to just under 360 in
     * onCreate; it stays 0 when no last known location was found.
     */
    public double bearing;

    /**
     * Current position in degrees; every camera move centres on it and the POS marker is placed at
     * it, so it reads 0, 0 until a position is known.
     */
    public double currentLatitude = 0;
    public double currentLongitude = 0;


    /**
     * Dereferenced in onPause and onStop whenever isServiceBound is true, so it must be set before
     * that flag is.
     */
    public LocationUpdatesService locationService = null;
    /**
     * onPause and onStop unbind only while this is true, then reset it, so whichever of them runs
     * second skips the unbind.
     */
    public boolean isServiceBound = false;
    /**
     * Scratch buffers shared by all sensor events and, being static, by every instance, so the
     * rotation path allocates nothing per event; the 16-element matrix is the 4x4 form the sensor
     * calls accept.
     */
    public static final float[] rotationMatrix = new float[16];
    public static final float[] remappedMatrix = new float[16];
    public static final float[] orientationAngles = new float[3];
    /**
     * Holds only the first four rotation vector values for the fallback call.
     */
    public static final float[] vectorBuffer = new float[4];
    /**
     * Latched to true the first time the full values array is rejected; from then on every event,
     * in this and later instances, copies four values first and skips the try.
     */
    public static boolean useFallbackRotation = false;

    public Button directionButton;

    /**
     * The same connection object must reach both bindService and unbindService, so it is created
     * once and kept final.
     */
    public final LocationServiceConnection serviceConnection = new LocationServiceConnection(this, (byte) 8);

    /**
     * Registered for the local broadcast action in onResume and unregistered in onPause and
     * onStop.
     */
    public DispatchReceiver broadcastReceiver;
    public FrameLayout adContainer;
    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    public BillingManager purchaseHelper;
    public GoogleMap googleMap;
    /**
     * Each collection is a separate layer created in onMapReady; they stay null until then, so
     * touching them earlier throws.
     */
    public MarkerManager.Collection targetMarker;
    public MarkerManager.Collection positionMarker;
    public MarkerManager.Collection headingMarker;
    public PolylineManager.Collection bearingLine;
    /**
     * Holds the routes read by loadDirectionRoutes; reloadRoutes clears it before each reload.
     */
    public PolylineManager.Collection directionPolylines;
    /**
     * Polygon and line layers filled by loadSavedFeatures; reloadRoutes clears both before
     * refilling.
     */
    public PolygonManager.Collection polygonOverlays;
    public PolylineManager.Collection lineOverlays;
    public TextView valueText;

    /**
     * Reused Location objects that exist only so bearingTo can be called on the two positions.
     */
    public final Location currentLocation = new Location("");
    public final Location targetLocation = new Location("");

    public final NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
    /**
     * Single-thread executor, so direction calculations run one at a time in the order requested;
     * onDestroy shuts it down.
     */
    public ExecutorService executor;

    public String distanceText = "-";
    public String bearingText = "-";

    public SensorManager sensorManager;
    public PolygonManager polygonManager;
    public PolylineManager polylineManager;
    public byte selectedMode = 0;
    /**
     * The file name the exporters receive in onActivityResult; it must be set before the document
     * picker result comes back.
     */
    public String pendingFileName;
    /**
     * Native ad handed to the file-saved dialog; it is still null if no native ad has loaded.
     */
    public NativeAd fileSavedNativeAd;
    public NativeAdFileDialog fileSavedDialog;
    public boolean isAutoTilt = true;
    /**
     * Always true, so every saved polygon gets its fill colour.
     */
    public final boolean fillEnabled = true;
    public boolean isScreenAlwaysOn = false;
    public SurveyDatabaseHelper dbHelper;
    public ProgressDialog loadingDialog;
    public float zoomScale = 0;

    /**
     * Zoom used by every camera move; it starts at 17 and the options dialog seek bar starts from
     * it.
     */
    public int zoomLevel = 17;

    /**
     * False for the first sensor event only, so the first camera move uses zoomLevel as set rather
     * than the map's starting zoom.
     */
    public boolean hasLastZoom = false;

    /** Set once the target is known; location fixes draw the bearing line only after that. */
    public boolean targetSet = false;
    /** The direction of travel of the last fix, in degrees, for the heading marker. */
    public float lastHeading;
    /** The export format chosen in the export dialog; 0, 1 and 2 pick requests 1443, 1442 and 1441. */
    public int exportCoordinateType;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);
        // Asks for the latest renderer; onMapsSdkInitialized is told which renderer was actually
        // given.
        MapsInitializer.initialize(getApplicationContext(), MapsInitializer.Renderer.LATEST, this);
        setContentView(R.layout.activity_target_compass_map);

        // The map arrives later through onMapReady; until then every map layer field is null.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_target_compass_map_activity);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        @NonNull View mainLayout = findViewById(R.id.myLayoutTargetCompassMapActivity);
        @NonNull Window window = this.getWindow();
        getWindow().getDecorView();
        int sdk = Build.VERSION.SDK_INT;
        // Passing false turns light status bar appearance off, so status bar icons are drawn in a
        // light colour.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);
        MarginInsetsApplier insetsListener = new MarginInsetsApplier((byte) 23);
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, insetsListener);
        final Toolbar toolbar = findViewById(R.id.toolbarTargetCompassMapActivity);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        adContainer = findViewById(R.id.ad_view_container_target_compass_maps_activity);
        // The ad startup thread runs only when ad removal has not been purchased.
        if (!AppSettings3.removeAdsPurchased) {
            Thread thread = new Thread(new MapStartupTask(this, (byte) 0));
            thread.start();
        }

        // A global setting shows or hides both guidance views together.
        if (AppSettings3.showHvGuidance) {
            findViewById(R.id.h_guidance_target_compass_Map_activity).setVisibility(View.VISIBLE);
            findViewById(R.id.v_guidance_target_compass_Map_activity).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.h_guidance_target_compass_Map_activity).setVisibility(View.GONE);
            findViewById(R.id.v_guidance_target_compass_Map_activity).setVisibility(View.GONE);
        }

        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        versionPrefs = getSharedPreferences("direction_demo_version", MODE_PRIVATE);

        new SurveyDatabaseHelper(this, (byte) 1);
        // This helper is the one queried later for routes and saved features.
        dbHelper = new SurveyDatabaseHelper(this, (byte) 0);

        broadcastReceiver = new DispatchReceiver(this, (byte) 11);
        purchaseHelper = new BillingManager();
        // Created before any direction request can be made, since calculateDirection hands its
        // work straight to it.
        executor = Executors.newSingleThreadExecutor();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        registerCompassSensor();

        // Defaults of -6.9 and 107.6 apply when the caller passes no coordinates.
        targetLatitude = getIntent().getDoubleExtra("targetLatitude", -6.9);
        targetLongitude = getIntent().getDoubleExtra("targetLongitude", 107.6);
        targetSet = true;
        targetName = getIntent().getStringExtra("targetName");
        if (targetName == null) {
            targetName = "Target";
        }

        valueText = findViewById(R.id.text_value_target_compass_map_activity);

        mapTypeButton = findViewById(R.id.button_mapType_target_compass_maps_activity);
        // Applies the keep-screen-on preference; the flag is cleared explicitly when the
        // preference is off.
        isScreenAlwaysOn = prefs.getBoolean("isAlwaysScreenOnValue", false);
        if (isScreenAlwaysOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Toast.makeText(this, getString(R.string.screen_always_on), Toast.LENGTH_SHORT).show();
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Auto tilt defaults to on when the preference has never been saved.
        isAutoTilt = prefs.getBoolean("isTiltMapsAutomaticallyValue", true);

        Button optionButton = findViewById(R.id.button_options_target_compass_maps_activity);
        optionButton.setOnClickListener(new TargetMapButtonListener(this, (byte) 0));
        directionButton = findViewById(R.id.button_direction_target_compass_map);

        // Warns when the device reports no compass; the isFinishing check avoids showing a dialog
        // on a closing activity.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS) && !isFinishing()) {
            @NonNull MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
            builder.setTitle(this.getString(R.string.caution));
            builder.setMessage(this.getString(R.string.no_compass));
            builder.setPositiveButton(this.getString(R.string.ok), new DismissDialogClickListener((byte) 28));
            builder.show();
        }

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        registerCompassSensor();

        try {
            // Seeds the position and bearing before the location service reports anything; any
            // exception leaves the position at 0, 0 and the bearing at 0.
            @Nullable Location location = CoordinateFormatter.getLastKnownLocation(this);
            if (location != null) {
                currentLatitude = location.getLatitude();
                currentLongitude = location.getLongitude();
                currentLocation.setLatitude(currentLatitude);
                currentLocation.setLongitude(currentLongitude);
                targetLocation.setLatitude(targetLatitude);
                targetLocation.setLongitude(targetLongitude);
                // bearingTo returns -180 up to 180, so adding 360 and taking % 360 folds it into 0
                // up to 360; for example -90 gives 270 % 360 = 270, and 45 gives 405 % 360 = 45.
                bearing = (currentLocation.bearingTo(targetLocation) + 360) % 360;
            }
        } catch (Exception ignored) {
        }
        // Routes system back presses through a dispatcher callback instead of the default finish.
        this.getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, (byte) 0));

    }

    @Override
    public final void onMapReady(@NonNull GoogleMap map) {
        // googleMap and isMapReady are set first, so sensor events start moving the camera as soon
        // as the layers below exist.
        googleMap = map;
        isMapReady = true;
        // Each manager hands out collections that act as independent layers on the same map.
        markerManager = new MarkerManager(googleMap);
        new GroundOverlayManager(googleMap);
        polygonManager = new PolygonManager(googleMap);
        polylineManager = new PolylineManager(googleMap);

        polygonOverlays = polygonManager.newCollection();
        polygonOverlays.setOnPolygonClickListener(new MarginInsetsApplier((byte) 24));

        lineOverlays = polylineManager.newCollection();
        lineOverlays.setOnPolylineClickListener(new MarginInsetsApplier((byte) 25));

        targetMarker = markerManager.newCollection();
        targetMarker.setOnMarkerClickListener(new MarginInsetsApplier((byte) 26));
        positionMarker = markerManager.newCollection();
        headingMarker = markerManager.newCollection();

        // Renders the label text into a blue bubble bitmap used as the marker icon.
        IconGenerator collector1 = new IconGenerator(this);
        collector1.setStyle(IconGenerator.STYLE_BLUE);
        MarkerOptions markerss;

        markerss = new MarkerOptions();
        // The target marker sits at the target coordinates with targetName drawn on it.
        markerss.position(new LatLng(targetLatitude, targetLongitude));
        markerss.title("id");
        markerss.icon(BitmapDescriptorFactory.fromBitmap(collector1.makeIcon(targetName)));
        targetMarker.addMarker(markerss);

        markerss = new MarkerOptions();
        // The POS marker is placed at the current position as known at this moment, which is 0, 0
        // if no last known location was found.
        markerss.position(new LatLng(currentLatitude, currentLongitude));
        markerss.title("id");
        markerss.icon(BitmapDescriptorFactory.fromBitmap(collector1.makeIcon("POS")));

        positionMarker.addMarker(markerss);

        markerManager.getClass();
        markerManager.getClass();

        bearingLine = polylineManager.newCollection();
        bearingLine.setOnPolylineClickListener(new MarginInsetsApplier((byte) 27));

        directionPolylines = polylineManager.newCollection();
        // Click listener for the saved routes; the z-index of each route is the row id that a
        // click reads back.
        directionPolylines.setOnPolylineClickListener(new SavedRouteClickListener(this, (byte) 0));
        int mapSrc;
        // Stored map type codes: 1 to 3 select the satellite, terrain and hybrid types, 4 to 6 apply
        // a raw JSON style instead of changing the type, and 0 or any other value selects normal.
        mapSrc = prefs.getInt("mapTypeValue", 0);
        if (mapSrc == 1) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (mapSrc == 2) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        } else if (mapSrc == 3) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else if (mapSrc == 4) {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_night));
        } else if (mapSrc == 5) {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_retro));
        } else if (mapSrc == 6) {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_dark));
        } else {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }

        // The two buttons get click listeners only here, so a click before the map is ready does
        // nothing.
        mapTypeButton.setOnClickListener(new TargetMapButtonListener(this, (byte) 1));
        directionButton.setOnClickListener(new TargetMapButtonListener(this, (byte) 2));
        // Draws the stored routes and features now that every layer exists.
        reloadRoutes();
    }

    @Override
    public final void onSensorChanged(@NonNull SensorEvent event) {
        float azimuth;
        float elevation;
        // Only the rotation vector and legacy orientation sensors are handled; any other sensor
        // type returns without moving the camera.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ORIENTATION:
                // The legacy orientation sensor gives azimuth in degrees directly and no usable
                // pitch, so elevation is set to NaN.
                azimuth = event.values[0];
                elevation = Float.NaN;
                break;

            case Sensor.TYPE_ROTATION_VECTOR:
                if (!useFallbackRotation) {
                    try {
                        // The matrix is built from the raw vector; if this call rejects the array,
                        // the fallback latches and retries with four values.
                        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
                    } catch (IllegalArgumentException e) {
                        useFallbackRotation = true;
                        System.arraycopy(event.values, 0, vectorBuffer, 0, 4);
                        SensorManager.getRotationMatrixFromVector(rotationMatrix, vectorBuffer);
                    }
                } else {
                    System.arraycopy(event.values, 0, vectorBuffer, 0, 4);
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, vectorBuffer);
                }

                // Remaps axes by screen rotation so the azimuth points out of the top of the
                // screen as the user holds it; for ROTATION_90 the device Y axis becomes the new X
                // and minus X the new Y.
                switch (getWindowManager().getDefaultDisplay().getRotation()) {
                    case Surface.ROTATION_90:
                        SensorManager.remapCoordinateSystem(rotationMatrix,
                                SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, remappedMatrix);
                        SensorManager.getOrientation(remappedMatrix, orientationAngles);
                        break;
                    case Surface.ROTATION_180:
                        SensorManager.remapCoordinateSystem(rotationMatrix,
                                SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, remappedMatrix);
                        SensorManager.getOrientation(remappedMatrix, orientationAngles);
                        break;
                    case Surface.ROTATION_270:
                        SensorManager.remapCoordinateSystem(rotationMatrix,
                                SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, remappedMatrix);
                        SensorManager.getOrientation(remappedMatrix, orientationAngles);
                        break;
                    case Surface.ROTATION_0:
                    default:
                        SensorManager.getOrientation(rotationMatrix, orientationAngles);
                        break;
                }

                // getOrientation gives radians, azimuth from -pi to pi and pitch from -pi/2 to
                // pi/2; for example -pi/2 becomes -90 degrees.
                azimuth = (float) Math.toDegrees(orientationAngles[0]);
                elevation = (float) Math.toDegrees(orientationAngles[1]);
                break;

            default:
                return;
        }

        if (isMapReady) {
            float direction = azimuth;
            // Java's % keeps the sign of the dividend, so 90 is added before the second % to fold
            // any pitch into 0 up to just under 90. For example, -30 becomes -30, then 60, then
            // 60, and 45 becomes 135, then 45. When the orientation sensor is in use, elevation is
            // NaN and the tilt is 0.
            float tilt = Float.isNaN(elevation) ? 0 : ((elevation % 90) + 90) % 90;
            try {
                // From the second event on, the map's current zoom is read back and truncated, so
                // a user's pinch zoom survives the next camera move; for example 16.8 becomes 16.
                if (hasLastZoom) {
                    float districtZoom = googleMap.getCameraPosition().zoom;
                    zoomLevel = (int) districtZoom;
                }
                hasLastZoom = true;

                float guideTilt;
                // With auto tilt off the tilt is forced to 0; otherwise the folded pitch is used.
                if (!isAutoTilt) {
                    guideTilt = 0;
                    @NonNull LatLng latlng = new LatLng(currentLatitude, currentLongitude);
                    // The camera bearing is the device azimuth, so the map turns with the heading
                    // while staying centred on the current position.
                    @NonNull CameraPosition camPos = new CameraPosition(latlng, zoomLevel, guideTilt, direction);
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camPos));
                } else {
                    @NonNull LatLng latlng = new LatLng(currentLatitude, currentLongitude);
                    @NonNull CameraPosition camPos = new CameraPosition(latlng, zoomLevel, tilt, direction);
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camPos));
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onAccuracyChanged(@NonNull Sensor sensor, int accuracy) {
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Opens the billing connection each time the screen starts; onDestroy ends it.
        purchaseHelper.startConnection(this, false);
        @NonNull Intent intent = new Intent(this, LocationUpdatesService.class);
        // BIND_AUTO_CREATE starts the location service if it is not running; the service is bound
        // here and again in onResume.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker or failed result returns before anything is written.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // The request codes come from startCreateDocument; 1441 hands the picked document URI
            // to the list task with tag 3.
            case 1441:
                if (intent != null) {
                    @Nullable Uri treeUri = intent.getData();
                    if (treeUri != null) {
                        new ListTaskAsync(this, (byte) 3).execute(treeUri);
                    }
                }
                break;
            case 1443:
                if (intent != null) {
                    @Nullable Uri treeUri = intent.getData();
                    if (treeUri != null) {
                        // Codes 1443 and 1442 both call the same writer, with first argument 0 and
                        // 1 respectively, and show the saved dialog only when it reports success.
                        if (CoordinateExporter.writeColoredPathsToUri(0, this, treeUri, pendingFileName)) {
                            showFileSavedDialog();
                        } else {
                            Toast.makeText(this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            case 1444:
                if (intent != null) {
                    @Nullable Uri treeUri = intent.getData();
                    if (treeUri != null) {
                        // Code 1444 writes the routes as KML to the picked document; a false
                        // result shows the failure toast.
                        if (KmlUtils.exportRoutesFilteredKml(treeUri, this, pendingFileName)) {
                            showFileSavedDialog();
                        } else {
                            Toast.makeText(this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            case 1442:
                if (intent != null) {
                    @Nullable Uri treeUri = intent.getData();
                    if (treeUri != null) {
                        if (CoordinateExporter.writeColoredPathsToUri(1, this, treeUri, pendingFileName)) {
                            showFileSavedDialog();
                        } else {
                            Toast.makeText(this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void onStop() {
        // LocalBroadcastManager ignores a receiver that is not registered, so unregistering here
        // after onPause does not throw.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        if (isServiceBound) {
            unbindService(serviceConnection);
            // Stops updates on the service after unbinding; locationService must be non-null while
            // isServiceBound is true.
            locationService.removeLocationUpdates();
            isServiceBound = false;
        }
        super.onStop();
    }


    @Override
    public final boolean onCreateOptionsMenu(@NonNull Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_target_compass_map, menu);
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home shows a loaded interstitial instead of finishing; the activity stays open while
            // it shows, and a failed show drops the ad and finishes.
            if (!AppSettings3.removeAdsPurchased) {
                if (interstitialAd != null) {
                    try {
                        interstitialAd.show(this);
                        return true;
                    } catch (Exception e) {
                        interstitialAd = null;
                        finish();
                        return true;
                    }
                } else {
                    finish();
                    return true;
                }
            } else {
                finish();
                return true;
            }
        } else if (id == R.id.action_options_target_compass_map) {
            showOptionsDialog();
            return true;
        } else if (id == R.id.action_premium_target_compass_map) {
            // Opens the premium list only when something is left to buy; otherwise a message says
            // everything is bought.
            if (!CoordinateFormatter.isAllPremiumPurchased()) {
                if (!isFinishing()) {
                    purchaseHelper.showPremiumListDialog();
                }
            } else {
                showMessage(this.getString(R.string.you_have_purchased_all_premium_item));
            }
            return true;
        } else if (id == R.id.action_rate_us_target_compass_map) {
            try {
                // Opens the store listing; when no app handles the market link the exception text
                // is shown in a toast.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=info.evdeza.utmgeomap")));
                return true;
            } catch (Exception e) {
                Toast.makeText(this, this.getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
                return true;
            }
        } else if (id == R.id.action_help_target_compass_map) {
            // Opens the help page in the in-app web view, passing the address as the "url" extra.
            @NonNull Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", "https://utmgeomap.web.app/blog/find_point.html");
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a one-button message dialog unless the activity is finishing.
     */
    public final void showMessage(String body) {
        if (!isFinishing()) {
            @NonNull MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
            builder.setMessage(body);
            builder.setPositiveButton("OK", null);
            builder.show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // If ad removal was bought while the screen was away, the banner is destroyed and hidden
        // instead of resumed.
        boolean b = AppSettings3.removeAdsPurchased;
        if (!b) {
            if (bannerAd != null) {
                bannerAd.resume();
            }
        } else {
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd.setVisibility(View.GONE);
            }
        }
        // Registered here and unregistered in onPause, so broadcasts reach this screen only while
        // it is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("info.evdeza.utmgeomap.broadcast"));
        @NonNull Intent intent = new Intent(this, LocationUpdatesService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        // The global reload flag is cleared before reloading, so one request redraws the routes
        // once; without a map there is nothing to redraw and the flag stays set.
        if (googleMap != null && AppSettings3.reloadMapRequested) {
            AppSettings3.reloadMapRequested = false;
            try {
                reloadRoutes();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onPause() {
        // Mirrors onStop so the receiver and service are released as soon as the screen leaves the
        // foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        if (isServiceBound) {
            unbindService(serviceConnection);
            locationService.removeLocationUpdates();
            isServiceBound = false;
        }

        if (!AppSettings3.removeAdsPurchased) {
            if (bannerAd != null) {
                bannerAd.pause();
            }
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        try {
            // Dialogs are dismissed before super.onDestroy so none outlives the activity window.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

        } catch (Exception ignored) {
        }
        dismissCalculatingDialog();
        if (!AppSettings3.removeAdsPurchased) {
            if (bannerAd != null) {
                bannerAd.destroy();
            }
        }
        purchaseHelper.endConnection();
        if (sensorManager != null) {
            // Unregisters this listener from every sensor it was registered for.
            sensorManager.unregisterListener(this);
        }
        if (googleMap != null) {
            googleMap.clear();
        }
        if (executor != null) {
            // shutdown lets a queued direction task finish but accepts no new ones.
            executor.shutdown();
        }
        super.onDestroy();
    }

    public final void showOptionsDialog() {
        if (!isFinishing()) {
            @NonNull MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
            @NonNull LayoutInflater inflater = this.getLayoutInflater();
            @NonNull View dialogView = inflater.inflate(R.layout.custom_dialog_target_map_options, null);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setTitle(this.getString(R.string.options));

            SeekBar simpleSeekBar_zoom = dialogView.findViewById(R.id.simpleSeekBar_zoom_level_target_map_dialog);
            // The seek bar starts at the current zoom level; its listener is tagged 9.
            simpleSeekBar_zoom.setProgress(zoomLevel);
            simpleSeekBar_zoom.setOnSeekBarChangeListener(new ZoomSeekBarListener(this, (byte) 9));
            @NonNull CheckBox autoTilt_checkBox = dialogView.findViewById(R.id.checkBox_auto_tilt_map_target_map_dialog);

            // Both check boxes start from the live fields, not the stored preferences.
            if (isAutoTilt) {
                autoTilt_checkBox.setChecked(true);
            } else {
                autoTilt_checkBox.setChecked(false);
            }

            @NonNull CheckBox screenOn_checkBox = dialogView.findViewById(R.id.checkBox_screen_always_on_map_target_map_dialog);

            if (isScreenAlwaysOn) {
                screenOn_checkBox.setChecked(true);
            } else {
                screenOn_checkBox.setChecked(false);
            }

            // The OK listener receives both check boxes so it can read their state when pressed;
            // Cancel only dismisses.
            dialogBuilder.setPositiveButton(this.getString(R.string.ok), new DialogClickListener4(this, autoTilt_checkBox, screenOn_checkBox, (byte) 2));
            dialogBuilder.setNegativeButton(this.getString(R.string.cancel), new DismissDialogClickListener((byte) 27));
            dialogBuilder.show();
        }
    }

    /**
     * Maps JTS x to latitude and y to longitude, so stored WKT must list latitude first; for
     * example POINT (-6.9 107.6) gives LatLng(-6.9, 107.6). An empty array gives an empty result.
     */
    public static LatLng[] toLatLngArray(@NonNull Coordinate[] points) {
        List<LatLng> list = new ArrayList<>();
        for (@NonNull Coordinate point : points) {
            list.add(new LatLng(point.x, point.y));
        }
        return list.toArray(new LatLng[list.size()]);
    }

    public final void calculateDirection(String originInput, String destinationInput) {
        String msg = getString(R.string.calculate_direction);
        // The progress dialog is skipped when finishing, but the task is still queued.
        if (!isFinishing()) {
            LayoutInflater inflater = getLayoutInflater();
            @NonNull View layout = inflater.inflate(R.layout.progress_layout, null);
            TextView progressText = layout.findViewById(R.id.progress_text);
            progressText.setText(msg);

            calculatingDialog = new AlertDialog.Builder(this)
                    .setView(layout)
                    .setCancelable(false)
                    .create();
            calculatingDialog.show();
        }

        // The work runs on the single executor thread, so requests are handled one after another.
        executor.execute(new BackgroundTask(this, originInput, destinationInput, (byte) 0));
    }

    public final void loadDirectionRoutes() {
        @NonNull PolylineOptions style;
        // Each row read here is one saved route with its colour, encoded path, width and id.
        Cursor cursor = dbHelper.queryRoutes();

        String colorString;
        int a;
        int b;
        int color;
        int g;
        int r;
        String strokeWidthString;
        if (cursor.getCount() != 0) {

            while (cursor.moveToNext()) {
                String stringWidth = cursor.getString(0);
                colorString = cursor.getString(5);
                // Defaults are opaque red, used when column 5 is null or fails to parse.
                a = 255;
                b = 0;
                r = 255;
                g = 0;
                if (colorString != null) {
                    try {
                        // Column 5 holds "a,r,g,b"; all four parts are parsed into temporaries
                        // before any is assigned, so a bad or missing part leaves the whole
                        // default colour, never a mix. For example "128,0,0,255" gives
                        // half-transparent blue.
                        String[] colors = cursor.getString(5).split(",");
                        int parsedA = Integer.parseInt(colors[0]);
                        int parsedR = Integer.parseInt(colors[1]);
                        int parsedG = Integer.parseInt(colors[2]);
                        int parsedB = Integer.parseInt(colors[3]);
                        a = parsedA;
                        r = parsedR;
                        g = parsedG;
                        b = parsedB;
                    } catch (Exception ignored) {
                    }
                }
                color = Color.argb(a, r, g, b);

                // Column 8 sets the width, which defaults to 14; column 0, the id, is the z-index
                // that a click on the route reads back. Both are parsed without a guard, so a
                // non-numeric value throws out of the loop and stops loading at that row.
                strokeWidthString = cursor.getString(8);
                int strokeColor = 14;
                if (strokeWidthString != null) {
                    strokeColor = Integer.parseInt(strokeWidthString);
                }

                @NonNull PolylineManager.Collection directionPolyliness = this.directionPolylines;
                style = new PolylineOptions();
                style.color(color);
                style.zIndex(Float.parseFloat(stringWidth));
                // Column 2 is an encoded polyline string, decoded into the route's points.
                style.addAll(PolyUtil.decode(cursor.getString(2)));
                style.clickable(true);
                style.width(strokeColor);
                directionPolyliness.addPolyline(style);
            }
        }
        cursor.close();
    }

    public final void loadSavedFeatures() {
        @NonNull WKTReader reader = new WKTReader();
        PolylineOptions line;
        // Reused as a point list for each row and cleared at the start of each, so an empty stack
        // after parsing means the row is skipped.
        Stack<LatLng> stack2 = new Stack<>();

        try {
            // Column 0 is the stroke width, 1 the geometry label that picks polygon or line
            // styling, 2 the WKT shape, 5 the fill or line colour, 8 the z-index, 9 the pattern
            // code and 10 the polygon stroke colour.
            @NonNull Cursor c3 = dbHelper.queryRoute3dFeatures();
            if (c3.getCount() != 0) {

                while (c3.moveToNext()) {
                    String width1 = c3.getString(0);
                    String geometryType = c3.getString(1);
                    String wkt = c3.getString(2);

                    @NonNull PolygonOptions polygon2 = new PolygonOptions();
                    line = new PolylineOptions();

                    try {
                        stack2.clear();
                        @NonNull Geometry geom1 = reader.read(wkt);
                        // The parsed JTS type decides which options object receives the points,
                        // while column 1 decides which layer is drawn.
                        if (geom1.getGeometryType().equalsIgnoreCase("Polygon")) {
                            int j;
                            @NonNull Polygon polygonGeometry1 = (Polygon) geom1;
                            int holeCount = polygonGeometry1.getNumInteriorRing();
                            // A polygon with holes adds the exterior ring first and then each
                            // interior ring as a hole.
                            if (holeCount > 0) {
                                LatLng[] shell = toLatLngArray(polygonGeometry1.getExteriorRing().getCoordinates());
                                try {
                                    for (j = 0; j < shell.length; j++) {
                                        stack2.push(shell[j]);
                                    }
                                    polygon2.addAll(stack2);

                                    for (int i2 = 0; i2 < holeCount; i2++) {
                                        ArrayList<LatLng> holeList1 = new ArrayList<>();
                                        LatLng[] holePts = toLatLngArray(polygonGeometry1.getInteriorRingN(i2).getCoordinates());
                                        holeList1.addAll(Arrays.asList(holePts));
                                        polygon2.addHole(holeList1);
                                    }
                                } catch (Exception e2) {
                                    Toast.makeText(this, this.getString(R.string.error_read_linear_data), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                try {
                                    // Without holes, the polygon's coordinates are those of its
                                    // exterior ring.
                                    LatLng[] flatPoints = toLatLngArray(geom1.getCoordinates());
                                    for (j = 0; j < flatPoints.length; j++) {
                                        stack2.push(flatPoints[j]);
                                    }
                                    polygon2.addAll(stack2);
                                } catch (Exception e2) {
                                    Toast.makeText(this, this.getString(R.string.error_read_linear_data), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            try {
                                // Any non-polygon geometry, such as a line string, puts its
                                // coordinates into the line options.
                                LatLng[] flatPoints = toLatLngArray(geom1.getCoordinates());
                                for (int j = 0; j < flatPoints.length; j++) {
                                    stack2.push(flatPoints[j]);
                                }
                                line.addAll(stack2);
                            } catch (Exception e2) {
                                Toast.makeText(this, this.getString(R.string.error_read_linear_data), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, this.getString(R.string.error_read_linear_data), Toast.LENGTH_SHORT).show();
                    }

                    if (!stack2.isEmpty()) {
                        if (geometryType.equalsIgnoreCase("POLYGON")) {
                            // Polygon defaults are half-transparent red fill and stroke at z-index
                            // 4 when the columns are null or unparsable.
                            int green = 0;
                            int blue2 = 0;
                            int red = 255;
                            int alpha = 128;
                            if (c3.getString(5) != null) {
                                try {
                                    String[] colors1 = c3.getString(5).split(",");
                                    int alpha2 = Integer.parseInt(colors1[0]);
                                    int red2 = Integer.parseInt(colors1[1]);
                                    int green2 = Integer.parseInt(colors1[2]);
                                    int blue3 = Integer.parseInt(colors1[3]);

                                    blue2 = blue3;
                                    red = red2;
                                    green = green2;
                                    alpha = alpha2;
                                } catch (Exception ignored) {
                                }
                            }

                            int fillColor2 = Color.argb(alpha, red, green, blue2);

                            String stringWidth3 = c3.getString(8);
                            int polygonZ = 4;
                            if (stringWidth3 != null) {
                                // Parsed without a guard; a non-numeric value is caught by the
                                // outer handler, which shows an error toast and stops loading the
                                // remaining rows.
                                polygonZ = Integer.parseInt(stringWidth3);
                            }
                            String strokeColorString = c3.getString(10);
                            int strokeGreen = 0;
                            int strokeBlue = 0;
                            int strokeRed = 255;
                            int strokeAlpha = 128;
                            if (strokeColorString != null) {
                                try {
                                    String[] strokeColors = strokeColorString.split(",");
                                    int parsedAlpha = Integer.parseInt(strokeColors[0]);
                                    int parsedRed = Integer.parseInt(strokeColors[1]);
                                    int parsedGreen = Integer.parseInt(strokeColors[2]);
                                    int parsedBlue = Integer.parseInt(strokeColors[3]);

                                    strokeAlpha = parsedAlpha;
                                    strokeRed = parsedRed;
                                    strokeGreen = parsedGreen;
                                    strokeBlue = parsedBlue;
                                } catch (Exception ignored) {
                                }
                            }
                            int strokeColor2 = Color.argb(strokeAlpha, strokeRed, strokeGreen, strokeBlue);

                            if (fillEnabled) polygon2.fillColor(fillColor2);
                            polygon2.zIndex(polygonZ);
                            polygon2.strokeColor(strokeColor2);
                            polygon2.clickable(true);
                            // Column 0 is parsed as the stroke width; a non-numeric value also
                            // ends loading through the outer handler.
                            polygon2.strokeWidth(Float.parseFloat(width1));

                            String c2 = c3.getString(9);

                            // Pattern code null or "0" leaves a solid stroke; "1" is dashed, "2"
                            // dotted and any other value dash-dot.
                            if (c2 != null && !c2.equals("0")) {
                                if (c2.equals("1")) {
                                    polygon2.strokePattern(AppSettings3.dashPattern);
                                } else if (c2.equals("2")) {
                                    polygon2.strokePattern(AppSettings3.dotPattern);
                                } else {
                                    polygon2.strokePattern(AppSettings3.dashDotPattern);
                                }
                            }
                            polygonOverlays.addPolygon(polygon2);
                            //draw polygon
                        } else {
                            // Line defaults are half-transparent red at z-index 5.
                            int alpha2 = 128;
                            int red2 = 255;
                            int green2 = 0;
                            int blue2 = 0;
                            if (c3.getString(5) != null) {
                                try {
                                    String[] colors1 = c3.getString(5).split(",");
                                    int parsedAlpha = Integer.parseInt(colors1[0]);
                                    int parsedRed = Integer.parseInt(colors1[1]);
                                    int parsedGreen = Integer.parseInt(colors1[2]);
                                    int parsedBlue = Integer.parseInt(colors1[3]);

                                    alpha2 = parsedAlpha;
                                    red2 = parsedRed;
                                    green2 = parsedGreen;
                                    blue2 = parsedBlue;
                                } catch (Exception ignored) {
                                }
                            }
                            int color = Color.argb(alpha2, red2, green2, blue2);

                            String polylineZ = c3.getString(8);
                            int zIndex = 5;
                            if (polylineZ != null) {
                                zIndex = Integer.parseInt(polylineZ);
                            }
                            line.color(color);
                            line.clickable(true);
                            line.width(Float.parseFloat(width1));

                            String c1 = c3.getString(9);
                            // When column 9 is null the line keeps the default z-index and no
                            // pattern, since zIndex is set only inside these branches.
                            if (c1 != null) {
                                if (c1.equals("0")) {
                                    line.zIndex(zIndex);
                                } else if (c1.equals("1")) {
                                    line.pattern(AppSettings3.dashPattern);
                                    line.zIndex(zIndex);
                                } else if (c1.equals("2")) {
                                    // A dotted line is raised to at least z-index 4; for example 2
                                    // becomes 4 while 7 stays 7.
                                    if (zIndex <= 4) {
                                        zIndex = 4;
                                    }
                                    line.zIndex(zIndex);
                                    line.pattern(AppSettings3.dotPattern);
                                } else {
                                    line.pattern(AppSettings3.dashDotPattern);
                                    line.zIndex(zIndex);
                                }
                            }

                            lineOverlays.addPolyline(line);
                            //draw Line
                        }
                    }
                }
            }
            c3.close();
        } catch (Exception e) {
            // The toast shows the exception, which ends the loop, so rows after the failing one
            // are not drawn.
            Toast.makeText(this, getString(R.string.error) + e, Toast.LENGTH_SHORT).show();
        }
    }

    public final void reloadRoutes() {
        try {
            // Both loaders add to layers created in onMapReady, so this must run only after the
            // map is ready. The layers are emptied first, so a reload does not draw a route twice.
            directionPolylines.clear();
            polygonOverlays.clear();
            lineOverlays.clear();
            loadDirectionRoutes();
            loadSavedFeatures();
        } catch (Exception e) {
            // Any exception from the loaders, or from layers that are still null, ends here with a
            // toast, leaving any routes already added on the map.
            Toast.makeText(this, "Error: failed to load direction route..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onMapsSdkInitialized(MapsInitializer.Renderer renderer) {
        // The availability check runs only when the SDK fell back to the legacy renderer.
        if (renderer == MapsInitializer.Renderer.LEGACY) {
            @NonNull GoogleApiAvailability api = GoogleApiAvailability.getInstance();
            int result = api.isGooglePlayServicesAvailable(this, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
            // 0 means the services are available; codes 1, 2, 3 and 9 are the missing,
            // update-required, disabled and invalid states that get a resolution dialog, and any
            // other code returns silently.
            if (result != 0) {
                if (result != 1 && result != 2 && result != 3 && result != 9) {
                    return;
                }
                // Request code 9000 and no cancel listener are passed to the error dialog.
                @NonNull Dialog dialog = api.getErrorDialog(this, result, 9000, null);
                dialog.show();
            }
        }
    }

    public final void registerCompassSensor() {
        // Prefers the rotation vector sensor at a 16000 microsecond period, about 62 events a
        // second; otherwise the legacy orientation sensor at game rate; with neither, no listener
        // is registered and the map does not turn.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null) {
            @Nullable Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            sensorManager.registerListener(this, sensor, 16000);
        } else {
            @Nullable Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public final void showFileSavedDialog() {
        if (!isFinishing()) {
            // The dialog is given whichever native ad has loaded, possibly null; without a window
            // it is not resized and a toast confirms the file.
            NativeAd dl = fileSavedNativeAd;
            fileSavedDialog = new NativeAdFileDialog(this);
            fileSavedDialog.nativeAd = dl;
            fileSavedDialog.show();
            Window window = fileSavedDialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                Toast.makeText(this, getString(R.string.file_successfully_created), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void startCreateDocument(int requestCode, String fileName) {
        try {
            // The system picker lets the user choose the location and confirm the name; the result
            // returns to onActivityResult under requestCode.
            @NonNull Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            // fileName is only the suggested title; the user may change it in the picker.
            intent.putExtra(Intent.EXTRA_TITLE, fileName);

            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // Shown when no app can handle document creation.
            Toast.makeText(this, getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
        }
    }

    public final void dismissCalculatingDialog() {
        try {
            // Exceptions are swallowed, for example when the dialog's window is already gone.
            if (calculatingDialog != null && calculatingDialog.isShowing()) {
                calculatingDialog.dismiss();
            }

        } catch (Exception ignored) {
        }
    }

    public final void loadAds() {
        // Any existing banner is removed and destroyed first, so the container only ever holds one
        // banner.
        if (bannerAd != null) {
            bannerAd.clearFocus();
            adContainer.removeAllViews();
            bannerAd.destroy();
            bannerAd = null;
        }
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
        bannerAd.setFocusable(false);
        bannerAd.setFocusableInTouchMode(false);
        AdSize adSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            @NonNull WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            @NonNull Rect bounds = windowMetrics.getBounds();
            // Converts the container width in pixels to dp, using the window width when the
            // container is not yet laid out; for example 1080 px at density 2.75 gives 392 dp.
            float adWidthPixels = adContainer.getWidth();
            if (adWidthPixels == 0) {
                adWidthPixels = bounds.width();
            }
            @NonNull Resources resources = getResources();
            @NonNull DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            float density = displayMetrics.density;
            int adWidth = (int) (adWidthPixels / density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        } else {
            // Older releases read the full display width in pixels instead and divide by density
            // the same way.
            @NonNull Display display = getWindowManager().getDefaultDisplay();
            @NonNull DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            float widthPixels = displayMetrics.widthPixels;
            float adWidthPixels = widthPixels / displayMetrics.density;
            int adWidth = (int) adWidthPixels;
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }
        bannerAd.setAdSize(adSize);
        adContainer.addView(bannerAd);
        @NonNull AdRequest adRequest1 = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest1);

        // After the banner, an interstitial and a native ad are requested; the native ad is
        // handled by the holder tagged 2.
        bannerAd.setAdListener(new BannerAdListener(this, (byte) 4));
        InterstitialCallback interstitialCallback = new InterstitialCallback(this, (byte) 28);
        String interstitialAdUnitId = getString(R.string.interstitial_ad_unit_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        ListenerBinder adLoadCallback = new ListenerBinder(this, interstitialCallback, (byte) 28, false);
        InterstitialAd.load(this, interstitialAdUnitId, adRequest, adLoadCallback);

        @NonNull AdLoader.Builder adLoader = new AdLoader.Builder(this, getString(R.string.native_ad_unit_id));

        @NonNull NativeAdOptions adLoaderOptions = new NativeAdOptions.Builder().build();
        adLoader.withNativeAdOptions(adLoaderOptions);

        adLoader.forNativeAd(new TaggedHolder(this, (byte) 2));
        @NonNull AdLoader adLoader1 = adLoader.build();

        @NonNull AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        @NonNull AdRequest adRequest2 = builder.build();
        adLoader1.loadAd(adRequest2);
    }
}
