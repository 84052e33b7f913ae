package info.evdeza.utmgeomap;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.content.ContextCompat;

import java.text.NumberFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import unnamed.MarginInsetsApplier;
import unnamed.UnitConverter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.DialogClickHandler3;
import org.locationtech.jts.geom.Coordinate;
import unnamed.WmsMapUtils;
import unnamed.EdgeToEdgeHelper;
import org.locationtech.jts.geom.GeometryFactory;
import unnamed.LocationServiceConnection;
import unnamed.DispatchReceiver;
import unnamed.BannerAdListener;
import unnamed.NumberFormatUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import unnamed.StringFormatter;
import org.locationtech.jts.io.WKTReader;
import unnamed.CoordinateFormatter;
import unnamed.SurveyDatabaseHelper;
import unnamed.DismissDialogClickListener;
import unnamed.BaseActivity;
import unnamed.ListenerBinder;
import unnamed.CompassDataListener;
import unnamed.BackgroundTask;
import unnamed.PermissionDialogListener3;
import unnamed.ScreenBackCallback;
import unnamed.TargetCompassDialogListener;
import unnamed.AppSettings3;
import org.locationtech.jts.geom.Geometry;
import unnamed.StringFormatter2;
import unnamed.TargetCompassClickListener;
import org.locationtech.jts.geom.Point;
import unnamed.CancelListener4;
import unnamed.InterstitialCallback;

public class TargetCompass extends BaseActivity implements SensorEventListener {

    /**
     * Smoothed accelerometer components kept between events; each new reading is blended with the
     * previous value stored here, so the array must persist across calls, and it starts at zero.
     */
    public final float[] filteredAcceleration = new float[3];
    /**
     * Tilt in units of g along the screen axes after display-rotation correction; written only by
     * accelerometer events and clamped to [-1, 1] before it reaches skyView.
     */
    public float tiltX;
    public float tiltY;
    /** Indicates whether location service is bound. */
    public boolean serviceBound = false;
    /**
     * Passed to bindService in onStart and onResume and to unbindService in onPause and onStop;
     * the unbind calls only run while serviceBound is true.
     */
    public final LocationServiceConnection serviceConnection = new LocationServiceConnection(this, (byte) 7);
    /** A reference to the service used to get location updates. */
    public LocationUpdatesService locationService = null;
    /**
     * Every element is cast to CompassDataListener in onSensorChanged, so adding any other type throws
     * there.
     */
    public final ArrayList bearingListeners = new ArrayList();
    /**
     * Current position in decimal degrees; it stays 0,0 until the last known location in onCreate
     * or a later update sets it, and updateDisplay copies it into currentLocation.
     */
    public double currentLatitude = 0.0;
    public double currentLongitude = 0.0;
    /**
     * Reused Location objects, so bearingTo and distanceTo run on every update without allocating;
     * the empty provider string is only a label.
     */
    public final Location currentLocation = new Location("");
    public final Location targetLocation = new Location("");
    public TextView targetNameView;
    public TextView targetCoordinatesView;
    public TextView bearingView;
    public TextView distanceView;
    public TextView currentCoordinatesView;
    public TextView accuracyView;
    public TextView withinRangeView;
    public TextView geofenceView;
    public TextView compassAccuracyView;
    public TextView speedView;
    public TextView arrivalTimeView;
    public Button mapsButton;
    /**
     * Target display name. onCreate replaces it with a database name, "Point ID: <id>", "Measure
     * ID: <id>", "Unknown" or the saved last name, and onDestroy persists it.
     */
    public String targetName = "0,0";
    public double targetLatitude = 0.0;
    public double targetLongitude = 0.0;
    /**
     * Selects how onCreate reads the target: "0" is a point row, "2" a raw "lat,lng" id, "3" the
     * last saved target, and anything else a measure row. A null extra is treated as "0".
     */
    public String featureCode = "0";
    public String pointId = null;
    public String geofenceNotesText;
    public boolean hasLocationFix = false;
    public TargetCompassView skyView;
    /**
     * Both are read from SharedPreferences in onCreate; updateDisplay checks them separately
     * before vibrating and before playing the tone when the target is in range.
     */
    public boolean vibrationEnabled = true;
    public boolean vibrationBeepEnabled = true;
    /**
     * Created lazily on the first in-range update and released in onDestroy, so at most one
     * generator is held at a time.
     */
    private ToneGenerator toneGenerator;
    /**
     * Bearing in degrees 0..360 toward the target (or searchAzimuth); updateDisplay writes it and
     * onSensorChanged forwards it with each heading.
     */
    public double bearing;
    /**
     * Distance to the target in metres, written by updateDisplay and forwarded by onSensorChanged
     * alongside the bearing.
     */
    public double distance;
    /**
     * Accuracy radius in metres, shown in accuracyView and used as the first in-range threshold;
     * while it stays 0 that branch can't be taken.
     */
    public double gpsAccuracy;
    /**
     * Ground speed in m/s; converted for display and divided into distance for the arrival time.
     */
    public float speed;
    public boolean azimuthInDms = false;
    public String notesText;
    /**
     * Geometry parsed from WKT for measure targets. It stays null for point and coordinate
     * targets, which also keeps the containment test from running.
     */
    public Geometry targetGeometry = null;
    /**
     * True when the measure row's type column equals "POLYGON" ignoring case; polygons aim at the
     * centroid and test containment, while other shapes re-snap the target to their nearest point
     * on each update.
     */
    public boolean isPolygonTarget;
    public boolean isMeasureTarget = false;
    public SurveyDatabaseHelper pointDatabase;
    public SurveyDatabaseHelper measureDatabase;
    /**
     * Builds the point used in the polygon containment test in updateDisplay.
     */
    public GeometryFactory geometryConverter;
    public int coordinateInputType;
    /**
     * When true, updateDisplay shows searchAzimuth as the bearing instead of the computed bearing
     * to the target; saved and restored with the instance state.
     */
    public boolean useSearchAzimuth = false;
    public double searchAzimuth = 0.0;
    public boolean changeTargetState = false;
    /** The address and the local (CRS) coordinates last typed in the change target dialog. */
    public String addressQuery;
    public String localCoordsString;
    public InterstitialAd interstitialAd;
    /**
     * Locale-dependent formatter used for distances, so separators follow the device locale.
     */
    public final NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());

    /**
     * Non-cancelable dialog created by showProgress and closed by dismissProgress, which onDestroy
     * also calls.
     */
    public AlertDialog progressDialog;

    // Banner Ads
    public FrameLayout adContainer;
    public AdView adView;

    // Compass sensors
    public SensorManager sensorManager;
    // Last calculated rotation matrix
    public final static float[] rotationMatrix = new float[16];
    /**
     * Static buffers shared by every instance of this activity; 16 elements give the 4×4 form that
     * getRotationMatrixFromVector and remapCoordinateSystem both accept.
     */
    public final static float[] remappedMatrix = new float[16];
    public final static float[] orientationAngles = new float[3];
    // reusable buffer for the rotation fallback
    public final static float[] rotationVector = new float[4];
    /**
     * Once a conversion fails this stays true for the rest of the process, so later events go
     * straight to the four-value copy.
     */
    public static boolean vectorRotationFailed;

    /**
     * The "myPref" store; read throughout onCreate and written in onDestroy.
     */
    public SharedPreferences preferences;
    /**
     * Either a "lat,lng" string saved by onDestroy or the literal text "null" when nothing was
     * saved; the featureCode "3" path splits it.
     */
    public String lastPositionLatLng;
    public String lastTargetName;
    public boolean screenAlwaysOn;
    public boolean showGpsAccuracy;
    public boolean showGpsSpeed;
    /**
     * Registered with LocalBroadcastManager in onResume and unregistered in onPause and onStop.
     */
    public DispatchReceiver locationReceiver;

    /**
     * Inflates progress_layout with the message and shows it as a non-cancelable dialog, skipped
     * while finishing so no dialog attaches to a closing window. Each call overwrites
     * progressDialog, so dismissProgress can only reach the newest one.
     */
    public final void showProgress(String message) {
        if (!isFinishing()) {
            View dialogView = getLayoutInflater().inflate(R.layout.progress_layout, null);
            TextView textView = dialogView.findViewById(R.id.progress_text);
            textView.setText(message);
            progressDialog = new AlertDialog.Builder(this).setView(dialogView).setCancelable(false).create();
            progressDialog.show();
        }
    }

    /**
     * Maps the reported status onto four labels; any status other than high, medium or low, such
     * as unreliable, shows the unknown text. It fires for every registered sensor, so
     * accelerometer accuracy changes also rewrite this compass label.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
            compassAccuracyView.setText(getString(R.string.compass_high));
        } else if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
            compassAccuracyView.setText(getString(R.string.compass_medium));
        } else if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW) {
            compassAccuracyView.setText(getString(R.string.compass_low));
        } else {
            compassAccuracyView.setText(getString(R.string.compass_unknown));
        }
    }

    /**
     * Builds the screen, reads preferences, registers sensors, resolves the target from the intent
     * and seeds a first bearing from the last known location. The saved-instance restore runs near
     * the end, so a restored target replaces the intent's one only after the target texts were
     * set; the next updateDisplay refreshes them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge mode is turned on before super.onCreate and setContentView; insets are then
        // applied to the root layout by MarginInsetsApplier.
        EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_compass);

        View rootLayout = findViewById(R.id.myLayoutTargetCompassActivity);

        Window window = getWindow();
        getWindow().getDecorView();
        int sdkInt = Build.VERSION.SDK_INT;
        // Passing false asks for light status bar icons instead of dark ones.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);

        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new MarginInsetsApplier((byte) 22));

        Toolbar myToolbar = findViewById(R.id.toolbarTargetCompassActivity);
        this.setSupportActionBar(myToolbar);
        Objects.requireNonNull(this.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        // Banner Ads
        adContainer = findViewById(R.id.ad_view_container_target_compass);
        // Ad work only starts when removeAdsPurchased is false; the BackgroundTask runs on its own
        // thread, so onCreate doesn't wait for it.
        if (!AppSettings3.removeAdsPurchased) {
            new Thread(new BackgroundTask(this, null, null, (byte) 3)).start();
        }
        locationReceiver = new DispatchReceiver(this, (byte) 10);
        // Set up Geometry Converter
        geometryConverter = new GeometryFactory();
        targetNameView = findViewById(R.id.textTargetName_target_compass);
        targetCoordinatesView = findViewById(R.id.textTargetCoordinates_target_compass);
        bearingView = findViewById(R.id.textTargetBearing_target_compass);
        // Underlined texts are the ones that respond to taps; each gets a
        // TargetCompassClickListener with its own byte code.
        bearingView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        bearingView.setOnClickListener(new TargetCompassClickListener(this, (byte) 0));
        distanceView = findViewById(R.id.textTargetDistance_target_compass);
        distanceView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        distanceView.setOnClickListener(new TargetCompassClickListener(this, (byte) 1));
        skyView = findViewById(R.id.sky_view);
        // Command Button
        Button compassOptionsButton = findViewById(R.id.button_target_target_compass);
        compassOptionsButton.setOnClickListener(new TargetCompassClickListener(this, (byte) 2));
        currentCoordinatesView = findViewById(R.id.texCurrentCoordinates_target_compass);
        accuracyView = findViewById(R.id.texCurrentAcc_target_compass);
        withinRangeView = findViewById(R.id.texTargetNotes_target_compass);
        withinRangeView.setTextColor(Color.RED);
        geofenceView = findViewById(R.id.texTargetNotes_geofence_target_compass);
        geofenceView.setTextColor(Color.RED);
        compassAccuracyView = findViewById(R.id.texCompassAccuracy_target_compass);
        compassAccuracyView.setTextColor(Color.BLUE);
        speedView = findViewById(R.id.texSpeed_target_compass);
        speedView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        speedView.setOnClickListener(new TargetCompassClickListener(this, (byte) 3));
        arrivalTimeView = findViewById(R.id.texSpeedNotes_target_compass);
        // One helper for stored points and one for measures; the featureCode branch below decides
        // which one is queried.
        pointDatabase = new SurveyDatabaseHelper(TargetCompass.this, (byte) 1);
        measureDatabase = new SurveyDatabaseHelper(TargetCompass.this, (byte) 0);
        preferences = getSharedPreferences("myPref", Context.MODE_PRIVATE);
//    Bearing Format
        AppSettings3.bearingFormat = preferences.getInt("targetAzimuthDisplayFormatValue", 0);
//    Last target position and name
        lastPositionLatLng = preferences.getString("myLastPositionLatLngFindTargetValue", "null");
        lastTargetName = preferences.getString("myLastTargetNameFindTargetValue", "unknown");
//    Keep screen on
        screenAlwaysOn = preferences.getBoolean("isAlwaysScreenOnValue", false);
        // The keep-screen-on flag is set or cleared explicitly, so the window matches the
        // preference on every creation.
        if (screenAlwaysOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Toast.makeText(this, getString(R.string.screen_always_on), Toast.LENGTH_SHORT).show();
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        showGpsAccuracy = preferences.getBoolean("isShowGPSAccuracyValue", true);
        showGpsSpeed = preferences.getBoolean("isShowGPSSpeedValue", false);
        vibrationEnabled = preferences.getBoolean("isVibrationValue", true);
        vibrationBeepEnabled = preferences.getBoolean("isVibrationBeepValue", true);
        // Warn when the device has no compass
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS) && !isFinishing()) {

            MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
            alertDialog.setTitle(getString(R.string.caution));
            alertDialog.setMessage(getString(R.string.no_compass));
            alertDialog.setPositiveButton(getString(R.string.ok), new DismissDialogClickListener((byte) 24));
            alertDialog.show();
        }
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Prefers the rotation vector sensor, sampled every 16000 microseconds (about 62 events a
        // second), since registerListener's third argument is a period in microseconds. The
        // accelerometer is registered in both branches because tilt comes only from it.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null) {
            Sensor rotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            sensorManager.registerListener(this, rotationVectorSensor, 16000);
            final Sensor acc = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (acc != null) {
                sensorManager.registerListener(this, acc, SensorManager.SENSOR_DELAY_GAME);
            }
        } else {
            // Fallback without a rotation vector sensor: the orientation sensor reports azimuth
            // directly in degrees. If neither sensor exists, only tilt updates arrive.
            final Sensor orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (orientationSensor != null) {
                sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_GAME);
            }
            final Sensor acc = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (acc != null) {
                sensorManager.registerListener(this, acc, SensorManager.SENSOR_DELAY_GAME);
            }
        }
        // The id extra means different things per featureCode: a row id for "0" and measures, or
        // the "lat,lng" text itself for "2".
        String id = getIntent().getStringExtra("id");
        pointId = id;
        String code = getIntent().getStringExtra("featureCode");
        featureCode = code;
        // A missing featureCode is treated as a point target.
        if (code == null) {
            code = "0";
            featureCode = code;
        }
        boolean pointCode = code.equals("0");
        if (pointCode) {
            if (id != null) {
                try {
                    // Column 1 holds "lat,lng" and column 12 the name. The loop keeps the last
                    // row's values, and an empty cursor leaves the target at 0,0 with the name
                    // "0,0".
                    Cursor cursor = pointDatabase.queryCoordinateById(id);
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            if (cursor.getString(1) != null) {
                                String[] splitStr = cursor.getString(1).split(",");
                                // If plain parsing fails, both parts go through
                                // CoordinateFormatter.normalizeNumber and are parsed again; if
                                // that fails too, whatever was already assigned stays. A value
                                // without a comma makes splitStr[1] throw
                                // ArrayIndexOutOfBoundsException, which the outer catch reports
                                // through showError.
                                try {
                                    targetLatitude = Double.parseDouble(splitStr[0]);
                                    targetLongitude = Double.parseDouble(splitStr[1]);
                                } catch (NumberFormatException e) {
                                    try {
                                        targetLatitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(splitStr[0]));
                                        targetLongitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(splitStr[1]));
                                    } catch (NumberFormatException ignored) {
                                    }
                                }
                            }
                            targetName = cursor.getString(12);
                            if (targetName == null || targetName.equals("")) {
                                targetName = "Point ID: " + id;
                            }
                        }
                    }
                    cursor.close();
                } catch (Exception e) {
                    showError("Error:" + e);
                }
            }
        } else {
            // For "2" the id itself is "lat,lng", e.g. "48.85,2.35" gives latitude 48.85 and
            // longitude 2.35. A null id throws NullPointerException here, which is caught and
            // shown as a toast, leaving 0,0.
            boolean latLngCode = featureCode.equals("2");
            if (latLngCode) {
                try {
                    String[] splitStr = id.split(",");
                    targetName = "Unknown";
                    targetLatitude = Double.parseDouble(splitStr[0]);
                    targetLongitude = Double.parseDouble(splitStr[1]);
                } catch (Exception e) {
                    Toast.makeText(this, "Error: " + e, Toast.LENGTH_SHORT).show();
                }
            } else {
                boolean lastTargetCode = featureCode.equals("3");
                if (lastTargetCode) {
                    try {
                        // lastPositionLatLng can't be null because getString was given a default,
                        // so the check is against the text "null".
                        boolean lastPositionFlag = lastPositionLatLng.equals("null");
                        if (!lastPositionFlag) {
                            String[] splitStr = lastPositionLatLng.split(",");
                            targetName = lastTargetName;
                            targetLatitude = Double.parseDouble(splitStr[0]);
                            targetLongitude = Double.parseDouble(splitStr[1]);
                        } else {
                            targetName = "Unknown";
                            targetLatitude = 0.0;
                            targetLongitude = 0.0;
                        }
                    } catch (Exception e) {
                        targetName = "Unknown";
                        targetLatitude = 0.0;
                        targetLongitude = 0.0;
                        Toast.makeText(this, "Error: " + e, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (id != null) {
                        try {
                            // Every other featureCode is read as a measure row: column 1 is the
                            // geometry type, column 7 the name and column 2 the WKT text.
                            // isMeasureTarget is set before the query, so updateDisplay treats the
                            // target as a measure even if the row is missing.
                            isMeasureTarget = true;
                            Cursor cursor = measureDatabase.queryRoute3dById(id);
                            if (cursor.getCount() != 0) {
                                while (cursor.moveToNext()) {
                                    isPolygonTarget = cursor.getString(1).equalsIgnoreCase("POLYGON");
                                    targetName = cursor.getString(7);
                                    if (targetName == null || targetName.equals("")) {
                                        targetName = "Measure ID: " + id;
                                    }
                                    // A WKT parse failure is swallowed, leaving targetGeometry
                                    // null and the target coordinates unchanged.
                                    try {
                                        WKTReader reader = new WKTReader();
                                        targetGeometry = reader.read(cursor.getString(2));
                                        // The centroid's X is used as latitude and Y as longitude,
                                        // matching the Coordinate(lat, lng) built for the
                                        // containment test in updateDisplay.
                                        if (isPolygonTarget) {
                                            Point pointGeometry = targetGeometry.getCentroid();
                                            targetLatitude = pointGeometry.getX();
                                            targetLongitude = pointGeometry.getY();
                                        } else {
                                            // For lines and other non-polygon shapes the target is
                                            // the point on the shape nearest the current position.
                                            // At this moment currentLatitude and currentLongitude
                                            // are still 0,0 because the last known location is
                                            // read further down, and updateDisplay snaps again on
                                            // every update.
                                            double[] closestLatLng = WmsMapUtils.snapPointToShape(targetGeometry, currentLatitude, currentLongitude);
                                            targetLatitude = closestLatLng[0];
                                            targetLongitude = closestLatLng[1];
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            cursor.close();
                        } catch (Exception e) {
                            showError("Error: " + e);
                        }
                    }
                }
            }
        }
        mapsButton = findViewById(R.id.button_maps_target_compass);
        mapsButton.setOnClickListener(new TargetCompassClickListener(this, (byte) 4));
        // The target texts appear before any fix arrives, and the current-coordinates text says
        // loading until updateDisplay first runs.
        targetNameView.setText(getString(R.string.target_2) + targetName);
        targetCoordinatesView.setText(getString(R.string.target_coordinates) + CoordinateFormatter.formatDecimalDegrees(targetLatitude) + "," + CoordinateFormatter.formatDecimalDegrees(targetLongitude));
        currentCoordinatesView.setText(getString(R.string.loading_gps_data));
        try {
            // Seeds the position and a first bearing so the compass view can point before the
            // service delivers a fix. bearingTo returns −180..180, so adding 360 and taking the
            // remainder gives 0..360, e.g. −90 becomes 270. Any exception leaves the position at
            // 0,0.
            Location lastLocation = CoordinateFormatter.getLastKnownLocation(this);
            if (lastLocation != null) {
                currentLatitude = lastLocation.getLatitude();
                currentLongitude = lastLocation.getLongitude();
                currentLocation.setLatitude(currentLatitude);
                currentLocation.setLongitude(currentLongitude);
                targetLocation.setLatitude(targetLatitude);
                targetLocation.setLongitude(targetLongitude);
                bearing = (currentLocation.bearingTo(targetLocation) + 360) % 360;
            }
        } catch(Exception ignored){ }
        getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(this, (byte) 29));
        // Restores what onSaveInstanceState stored; targetName comes back null if it was null when
        // saved.
        if (savedInstanceState != null) {
            this.targetLatitude = savedInstanceState.getDouble("currentTargetLatState");
            this.targetLongitude = savedInstanceState.getDouble("currentTargetLngState");
            this.changeTargetState = savedInstanceState.getBoolean("isChangeTargetState");
            this.useSearchAzimuth = savedInstanceState.getBoolean("isSearchAzimuthState");
            this.targetName = savedInstanceState.getString("targetNameState");
        }
        // The map floating button shares click code 4 with the maps button.
        findViewById(R.id.fab_ar_target_compass).setOnClickListener(new TargetCompassClickListener(this, (byte) 5));
        findViewById(R.id.fab_map_target_compass).setOnClickListener(new TargetCompassClickListener(this, (byte) 4));
    }

    /**
     * Binds to LocationUpdatesService, creating it if needed; onResume binds again with the same
     * connection object.
     */
    @Override
    public final void onStart() {
        super.onStart();
        Intent intent = new Intent(this, LocationUpdatesService.class);
        ServiceConnection serviceConnection = this.serviceConnection;
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_target_compass, menu);
        return true;
    }

    /**
     * Closes any progress dialog, stops sensor callbacks, releases the tone generator and destroys
     * the banner, then saves the target. The saved text is "lat,lng" built from double values,
     * e.g. "48.85,2.35", which the featureCode "3" path later splits and parses. A null targetName
     * removes the name key, so the next read gets "unknown".
     */
    @Override
    public final void onDestroy() {
        this.dismissProgress();
        if (sensorManager != null) sensorManager.unregisterListener(this);
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        if (!AppSettings3.removeAdsPurchased) {
            if (adView != null) {
                adView.destroy();
            }
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("myLastPositionLatLngFindTargetValue", String.valueOf(this.targetLatitude) + "," + this.targetLongitude);
        editor.putString("myLastTargetNameFindTargetValue", this.targetName);
        editor.apply();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // With ads enabled and an interstitial loaded, the ad is shown and the method returns
        // without finishing here; only if show throws is the ad dropped and the activity finished.
        // In every other case home finishes at once.
        if (id == android.R.id.home) {
            if (!AppSettings3.removeAdsPurchased) {
                if (interstitialAd != null) {
                    try {
                        interstitialAd.show(this);
                    } catch (Exception e) {
                        interstitialAd = null;
                        finish();
                    }
                    return true;
                } else {
                    finish();
                    return true;
                }
            }
            finish();
            return true;
        } else {
            if (id == R.id.action_options_target_compass) {
                if (!isFinishing()) {
                    // Each checkbox is seeded from its current preference field, and
                    // DialogClickHandler3 receives all five boxes for the OK button.
                    MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
                    View mDialogView = getLayoutInflater().inflate(R.layout.custom_dialog_tc_options, null);
                    dialog.setView(mDialogView);
                    final CheckBox screen_always_on = mDialogView.findViewById(R.id.checkBox_screen_always_on);
                    if (screenAlwaysOn) {
                        screen_always_on.setChecked(true);
                    } else {
                        screen_always_on.setChecked(false);
                    }
                    final CheckBox gps_accuracy = mDialogView.findViewById(R.id.checkBox_show_gps_accuracy);
                    if (showGpsAccuracy) {
                        gps_accuracy.setChecked(true);
                    } else {
                        gps_accuracy.setChecked(false);
                    }
                    final CheckBox gps_speed = mDialogView.findViewById(R.id.checkBox_show_speed);
                    if (showGpsSpeed) {
                        gps_speed.setChecked(true);
                    } else {
                        gps_speed.setChecked(false);
                    }
                    final CheckBox enableVibrate = mDialogView.findViewById(R.id.checkBox_vibrate_tc_options);
                    if (vibrationEnabled) {
                        enableVibrate.setChecked(true);
                    } else {
                        enableVibrate.setChecked(false);
                    }
                    final CheckBox enableVibrateBeeps = mDialogView.findViewById(R.id.checkBox_vibrate_beeps_options);
                    if (vibrationBeepEnabled) {
                        enableVibrateBeeps.setChecked(true);
                    } else {
                        enableVibrateBeeps.setChecked(false);
                    }
                    dialog.setTitle(getString(R.string.options));
                    dialog.setPositiveButton(getString(R.string.ok), new DialogClickHandler3(this, screen_always_on, gps_accuracy, gps_speed, enableVibrate, enableVibrateBeeps));
                    dialog.setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener((byte) 23));
                    dialog.show();
                }
                return true;
            } else if (id == R.id.action_map_target_compass) {
                openMapActivity();
                return true;
            } else if (id == R.id.action_camera_target_compass) {
                checkCameraAndOpenAr();
                return true;
            } else if (id == R.id.action_rate_us_target_compass) {
                try {
                    // Opens the store page through a market URI; without an app to handle it,
                    // startActivity throws ActivityNotFoundException and the error is shown as a
                    // toast.
                    Intent r = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.navigator"));
                    startActivity(r);
                    return true;
                } catch(Exception error) {
                    Toast.makeText(this, getString(R.string.error_)+error, Toast.LENGTH_SHORT).show();
                    return true;
                }
            } else if (id == R.id.action_help_target_compass) {
                // Help opens in WebViewActivity, which receives the page address in the "url"
                // extra.
                Intent webView = new Intent(this, WebViewActivity.class);
                webView.putExtra("url", "https://docs.example/blog/find_point.html");
                startActivity(webView);
                return true;
            } else {
                return super.onOptionsItemSelected(item);
            }
        }

    }

    /**
     * Returns true without changes, so the menu is always shown as inflated.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        // Request code 10 is treated as the camera request. A grant opens the AR screen; a denial
        // or an empty result, as from a cancelled request, shows a dialog whose yes button uses
        // PermissionDialogListener3.
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openArActivity();
            } else {
                final String message = getString(R.string.permission_required_to_access_camera);
                if (!isFinishing()) {
                    MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
                    alertDialog.setMessage(message);
                    alertDialog.setPositiveButton(getString(R.string.yes), new PermissionDialogListener3(this, (byte) 1));
                    alertDialog.setNegativeButton(getString(R.string.cancel), new CancelListener4((byte) 27));
                    alertDialog.show();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Resumes the banner, registers the receiver for the "info.evdeza.utmgeomap.broadcast" action
     * and binds the service; onPause undoes these.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!AppSettings3.removeAdsPurchased) {
            if (adView != null) {
                adView.resume();
            }
        }
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(locationReceiver,
                        new IntentFilter("info.evdeza.utmgeomap.broadcast"));
        // Bind to the location updates service.
        bindService(new Intent(this, LocationUpdatesService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * serviceBound guards the unbind, and resetting it keeps onStop from unbinding a second time
     * when it follows onPause. removeLocationUpdates is called on the service reference that is
     * still held after unbinding.
     */
    @Override
    public final void onPause() {
        if (!AppSettings3.removeAdsPurchased) {
            if (adView != null) {
                adView.pause();
            }
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        if (serviceBound) {
            // Unbind from the location updates service.
            unbindService(serviceConnection);
            locationService.removeLocationUpdates();
            serviceBound = false;
        }
        super.onPause();
    }

    /**
     * Saves the target coordinates, name and two flags under the keys that the end of onCreate
     * reads back.
     */
    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putDouble("currentTargetLatState", targetLatitude);
        savedInstanceState.putDouble("currentTargetLngState", targetLongitude);
        savedInstanceState.putBoolean("isChangeTargetState", changeTargetState);
        savedInstanceState.putBoolean("isSearchAzimuthState", useSearchAzimuth);
        savedInstanceState.putString("targetNameState", targetName);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Updates the azimuth from the orientation or rotation vector sensor and the tilt from the
     * accelerometer, then passes them to the listeners and the compass view.
     *
     * @param event an instance of {@link android.hardware.SensorEvent}
     */
    @Override
    public final void onSensorChanged(SensorEvent event) {
        // NaN stays the azimuth for accelerometer events, so listeners and skyView receive a NaN
        // azimuth on those calls together with the latest bearing and distance.
        double azimuth = Double.NaN;
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ORIENTATION:
                // The orientation sensor's values[0] is already an azimuth in degrees 0..360 from
                // magnetic north.
                azimuth = event.values[0];
                break;
            case Sensor.TYPE_ACCELEROMETER:
                // Low-pass filter the accelerometer values
                final float alpha = 0.15f;
                float filteredX = StringFormatter.lowPass(event.values[0], filteredAcceleration[0], alpha, filteredAcceleration[0]);
                filteredAcceleration[0] = filteredX;
                float filteredY = StringFormatter.lowPass(event.values[1], filteredAcceleration[1], alpha, filteredAcceleration[1]);
                filteredAcceleration[1] = filteredY;
                filteredAcceleration[2] = StringFormatter.lowPass(event.values[2], filteredAcceleration[2], alpha, filteredAcceleration[2]);
                float axisX;
                float axisY;
                // Axes are swapped and negated per display rotation so tilt follows the screen; at
                // ROTATION_90, for example, screen X is the negated device Y.
                int rotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                switch (rotation) {
                    case Surface.ROTATION_90:
                        axisX = -filteredY;
                        axisY = filteredX;
                        break;
                    case Surface.ROTATION_180:
                        axisX = -filteredX;
                        axisY = -filteredY;
                        break;
                    case Surface.ROTATION_270:
                        axisX = filteredY;
                        axisY = -filteredX;
                        break;
                    default:
                        axisX = filteredX;
                        axisY = filteredY;
                        break;
                }
                // Dividing by standard gravity 9.80665 m/s² expresses tilt as a fraction of g,
                // e.g. a filtered value of 4.9 gives about 0.5. The Y value is negated before it
                // becomes tiltY.
                tiltX = axisX / 9.80665f;
                tiltY = -axisY / 9.80665f;
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                // getRotationMatrixFromVector can throw IllegalArgumentException when the event
                // carries more than four values. The first failure sets the static flag and
                // retries with the first four values, and later events skip the full-array
                // attempt.
                if (!vectorRotationFailed) {
                    try {
                        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
                    } catch (IllegalArgumentException e) {
                        // Retry with only the first four values of the rotation vector
                        vectorRotationFailed = true;
                        // Copy event.values to shared array
                        System.arraycopy(event.values, 0, rotationVector, 0, 4);
                        SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector);
                    }
                } else {
                    // Copy event.values to shared array
                    System.arraycopy(event.values, 0, rotationVector, 0, 4);
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector);
                }
                final int worldAxisX;
                final int worldAxisY;
                // remapCoordinateSystem re-expresses the rotation in screen axes for the current
                // display rotation, so the azimuth is the direction the top of the screen faces;
                // ROTATION_0 uses the matrix unchanged.
                switch (getWindowManager().getDefaultDisplay().getRotation()) {
                    case Surface.ROTATION_90:
                        worldAxisX = SensorManager.AXIS_Y;
                        worldAxisY = SensorManager.AXIS_MINUS_X;
                        SensorManager.remapCoordinateSystem(rotationMatrix, worldAxisX, worldAxisY, remappedMatrix);
                        SensorManager.getOrientation(remappedMatrix, orientationAngles);
                        break;
                    case Surface.ROTATION_180:
                        worldAxisX = SensorManager.AXIS_MINUS_X;
                        worldAxisY = SensorManager.AXIS_MINUS_Y;
                        SensorManager.remapCoordinateSystem(rotationMatrix, worldAxisX, worldAxisY, remappedMatrix);
                        SensorManager.getOrientation(remappedMatrix, orientationAngles);
                        break;
                    case Surface.ROTATION_270:
                        worldAxisX = SensorManager.AXIS_MINUS_Y;
                        worldAxisY = SensorManager.AXIS_X;
                        SensorManager.remapCoordinateSystem(rotationMatrix, worldAxisX, worldAxisY, remappedMatrix);
                        SensorManager.getOrientation(remappedMatrix, orientationAngles);
                        break;
                    case Surface.ROTATION_0:
                    default:
                        SensorManager.getOrientation(rotationMatrix, orientationAngles);
                        break;
                }
                // getOrientation returns azimuth in radians −π..π, so this path yields −180..180
                // degrees, while the orientation sensor path yields 0..360; consumers receive
                // either range.
                azimuth = Math.toDegrees(orientationAngles[0]);
                break;
            default:
                return;
        }
        // Iterated with an enhanced for loop, so adding or removing listeners from inside
        // onCompassData throws ConcurrentModificationException.
        for (Object o : bearingListeners) {
            ((CompassDataListener) o)
                    .onCompassData(azimuth, bearing, distance);
        }
        // skyView gets the same data plus the clamped tilt as its offsets, then invalidate
        // schedules a redraw. Heading events reuse the latest tilt from the accelerometer, and a
        // tilt of 1.4 is drawn as 1.0.
        if (skyView != null) {
            skyView.onCompassData(azimuth, bearing, distance);
            // Tilt is clamped to [-1, 1]
            float clampedTiltX = Math.max(-1.0f, Math.min(1.0f, tiltX));
            float clampedTiltY = Math.max(-1.0f, Math.min(1.0f, tiltY));
            skyView.offsetX = clampedTiltX;
            skyView.offsetY = clampedTiltY;
            skyView.invalidate();
        }
    }

    /**
     * Recomputes everything shown from currentLatitude, currentLongitude, gpsAccuracy and speed,
     * and stores bearing and distance for onSensorChanged to forward. The loading panel is hidden
     * on each call, which matters only the first time.
     */
    public final void updateDisplay() {
        View loadingPanel = findViewById(R.id.loadingPanel_target_compass);
        loadingPanel.setVisibility(View.GONE);
        currentLocation.setLatitude(currentLatitude);
        currentLocation.setLongitude(currentLongitude);
        // Non-polygon measure targets are re-snapped to the nearest point on the shape from the
        // current position; a failure, such as a null targetGeometry, keeps the previous target.
        if (isMeasureTarget && !isPolygonTarget) {
            try {
                double[] closestLatLng = WmsMapUtils.snapPointToShape(targetGeometry, currentLatitude, currentLongitude);
                targetLatitude = closestLatLng[0];
                targetLongitude = closestLatLng[1];
            } catch (Exception ignored) { }
        }
        targetLocation.setLatitude(targetLatitude);
        targetLocation.setLongitude(targetLongitude);
        targetNameView.setText(getString(R.string.target_2) + targetName);
        targetCoordinatesView.setText(getString(R.string.target_coordinates) + CoordinateFormatter.formatDecimalDegrees(targetLatitude)+","+CoordinateFormatter.formatDecimalDegrees(targetLongitude));
        // With a search azimuth the bearing is fixed, while distance is still measured to the
        // target.
        if (useSearchAzimuth) {
            bearing = searchAzimuth;
        } else {
            bearing = (currentLocation.bearingTo(targetLocation) + 360) % 360;
        }
        // Format values outside 0..2 leave bearingView unchanged.
        int bearingFormat = AppSettings3.bearingFormat;
        switch (bearingFormat) {
            case 0:
                bearingView.setText(getString(R.string.target_bearing) + CoordinateFormatter.formatNumber(bearing) + "° " + CoordinateFormatter.cardinalDirection(bearing));
                break;
            case 1:
                bearingView.setText(getString(R.string.target_bearing) + CoordinateFormatter.formatAngleDms(bearing) + " " + CoordinateFormatter.cardinalDirection(bearing));
                break;
            case 2:
                bearingView.setText(getString(R.string.target_bearing) + CoordinateFormatter.formatMils(bearing) + " " + CoordinateFormatter.cardinalDirection(bearing));
                break;
        }
        // distanceTo gives metres. Each unit case uses one metre expressed in that unit (0.001 km,
        // 0.000621371192 mi, 0.000539956803 NM, 1.0936133 yd, 3.280839895 ft), so 1500 m shows as
        // 1.5 km. Unit values outside 0..5 leave the text unchanged.
        distance = currentLocation.distanceTo(targetLocation);
        final int distanceUnits = AppSettings3.distanceUnits;
        switch (distanceUnits) {
            case 0:
                StringBuilder distanceText = new StringBuilder().append(getString(R.string.target_distance));
                distanceView.setText(NumberFormatUtils.appendFormatted(distance, numberFormat, distanceText, " m"));
                break;
            case 1:
                distanceView.setText(getString(R.string.target_distance)+NumberFormatUtils.formatScaled(distance, 0.001, numberFormat) + " km");
                break;
            case 2:
                distanceView.setText(getString(R.string.target_distance)+NumberFormatUtils.formatScaled(distance, 0.000621371192, numberFormat) + " mi");
                break;
            case 3:
                distanceView.setText(getString(R.string.target_distance)+NumberFormatUtils.formatScaled(distance, 0.000539956803, numberFormat) + " NM");
                break;
            case 4:
                distanceView.setText(getString(R.string.target_distance)+NumberFormatUtils.formatScaled(distance, 1.0936133, numberFormat) + " yd");
                break;
            case 5:
                distanceView.setText(getString(R.string.target_distance)+NumberFormatUtils.formatScaled(distance, 3.280839895, numberFormat) + " ft");
                break;
        }
        currentCoordinatesView.setText("GPS Coordinates: " + CoordinateFormatter.formatDecimalDegrees(currentLatitude) + "," + CoordinateFormatter.formatDecimalDegrees(currentLongitude));
        StringFormatter2.setFormattedText(gpsAccuracy, new StringBuilder().append(getString(R.string.acc)).append(": "), " m", accuracyView);
        // speed is in m/s. Any unit value other than 0, 1 or 2 shows knots, computed as km/h ×
        // 0.539957, so 10 km/h is about 5.4 kn.
        final int speedUnits = AppSettings3.speedUnits;
        switch (speedUnits) {
            case 0:
                double speedMeter = (double) speed;
                StringFormatter2.setFormattedText(speedMeter, new StringBuilder().append(getString(R.string.speed)).append(" "), " m/sec", speedView);
                break;
            case 1:
                double speedKmh = UnitConverter.toKilometersPerHour(speed);
                StringFormatter2.setFormattedText(speedKmh, new StringBuilder().append(getString(R.string.speed)).append(" "), " km/h", speedView);
                break;
            case 2:
                double speedMile = UnitConverter.toMilesPerHour(speed);
                StringFormatter2.setFormattedText(speedMile, new StringBuilder().append(getString(R.string.speed)).append(" "), " mi/h", speedView);
                break;
            default:
                double speedKnot = UnitConverter.toKilometersPerHour(speed) * 0.539957;
                StringFormatter2.setFormattedText(speedKnot, new StringBuilder().append(getString(R.string.speed)).append(" "), " kn", speedView);
                break;
        }
        // Arrival time is distance over current speed, split into days, hours, minutes and
        // seconds; 4000 m at 1.2 m/s gives 3333 s, shown as 55 minutes and 33 seconds. At zero
        // speed the division gives infinity, which the cast turns into Long.MAX_VALUE and the
        // more-than-a-year text, while zero distance at zero speed gives NaN, cast to 0 seconds.
        long elapsedSeconds = (long) (distance / speed);
        long secondsDisplay = elapsedSeconds % 60;
        long elapsedMinutes = elapsedSeconds / 60;
        long minutesDisplay = elapsedMinutes % 60;
        long elapsedHours = elapsedMinutes / 60;
        long HoursDisplay = elapsedHours % 24;
        long elapsedDays = elapsedHours / 24;
        StringBuilder arrivalTime = new StringBuilder();
        // Beyond 365 days only the year text shows; otherwise zero days, hours and minutes are
        // omitted, but seconds always appear.
        if (elapsedDays > 365) {
            arrivalTime.append(getString(R.string.more_than_a_year));
        } else{
            if (elapsedDays > 0) {
                arrivalTime.append(elapsedDays).append(getString(R.string._days_));
            }
            if (HoursDisplay > 0) {
                arrivalTime.append(HoursDisplay).append(getString(R.string._hours_));
            }
            if (minutesDisplay > 0) {
                arrivalTime.append(minutesDisplay).append(getString(R.string._minutes_));
            }
            arrivalTime.append(secondsDisplay).append(getString(R.string._seconds));
        }
        arrivalTimeView.setText(getString(R.string.you_will_be_arrive_in) + arrivalTime.toString());
        // Visibility is applied on every update, so option changes take effect with the next fix.
        if (showGpsAccuracy) {
            accuracyView.setVisibility(View.VISIBLE);
        } else {
            accuracyView.setVisibility(View.GONE);
        }
        if (showGpsSpeed) {
            speedView.setVisibility(View.VISIBLE);
            arrivalTimeView.setVisibility(View.VISIBLE);
        } else {
            speedView.setVisibility(View.GONE);
            arrivalTimeView.setVisibility(View.GONE);
        }
        // Only measure targets write geofenceView. Polygons show the inside text when the current
        // point is contained and clear it otherwise, and other shapes show a fixed caption.
        if (isMeasureTarget) {
            if (isPolygonTarget) {
                if (targetGeometry != null) {
                    Coordinate currentPointCoordinate = new Coordinate(currentLatitude, currentLongitude);
                    Point currentPoint = geometryConverter.createPoint(currentPointCoordinate);
                    if (targetGeometry.contains(currentPoint)) {
                        geofenceView.setText(getString(R.string.you_are_inside_polygon_area));
                    } else {
                        geofenceView.setText("");
                    }
                }
            } else {
                geofenceView.setText(getString(R.string.find_line_caption));
            }
        }
        // Distance below the accuracy radius is checked first, e.g. 3 m at 5 m accuracy; failing
        // that, anything under 2 m counts as near, e.g. 1.5 m at 1 m accuracy. Both give a 150 ms
        // vibration and a 150 ms pip, repeated on every update while in range.
        if (distance < gpsAccuracy) {
            withinRangeView.setText(getString(R.string.target_within_gps_accuracy));
            if (vibrationEnabled) {
                vibrate2();
            }
            if (vibrationBeepEnabled) {
                try {
                    // ToneGenerator is created at volume 100 on the notification stream. Its
                    // constructor can throw RuntimeException when audio isn't available; that
                    // exception is swallowed, so the text and vibration still happen.
                    if (toneGenerator == null) toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
                    toneGenerator.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
                } catch (Exception ignored) {}
            }
        } else if (distance < 2d) {
            withinRangeView.setText(getString(R.string.target_near));
            if (vibrationEnabled) {
                vibrate2();
            }
            if (vibrationBeepEnabled) {
                try {
                    if (toneGenerator == null) toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
                    toneGenerator.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
                } catch (Exception ignored) {}
            }
        } else {
            withinRangeView.setText("");
        }
    }

    /**
     * Shows the message with an OK button through StringFormatter2.showWithButton; skipped while
     * finishing.
     */
    public final void showError(String error) {
        if (!isFinishing()) {
            MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
            alertDialog.setMessage(error);
            StringFormatter2.showWithButton(alertDialog, "OK", null);
        }
    }

    /**
     * Does nothing when there is no dialog or it isn't showing; exceptions from dismissing on a
     * torn-down window are swallowed.
     */
    public final void dismissProgress() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception ignored) { }
    }

    /**
     * One 150 ms pulse at default amplitude. From API 31 the vibrator comes from VibratorManager,
     * earlier from VIBRATOR_SERVICE; a missing service or any exception skips the pulse silently.
     */
    public final void vibrate2() {
        try {
            final Vibrator vibrator;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                VibratorManager vibratorManager = (VibratorManager) this.getSystemService(VIBRATOR_MANAGER_SERVICE);
                if (vibratorManager != null) {
                    vibrator = vibratorManager.getDefaultVibrator();
                } else {
                    return;
                }
            } else {
                vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            }
            if (vibrator != null) {
                vibrator.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Passes the target latitude, longitude and name as extras; openMapActivity uses the same
     * three keys for TargetCompassMap.
     */
    public final void openArActivity() {
        Intent intent = new Intent(this, ArActivity.class);
        intent.putExtra("targetLatitude", this.targetLatitude);
        intent.putExtra("targetLongitude", this.targetLongitude);
        intent.putExtra("targetName", this.targetName);
        startActivity(intent);
    }

    public final void openMapActivity(){
        Intent intent = new Intent(this, TargetCompassMap.class);
        intent.putExtra("targetLatitude", this.targetLatitude);
        intent.putExtra("targetLongitude", this.targetLongitude);
        intent.putExtra("targetName", this.targetName);
        startActivity(intent);
    }

    /**
     * Has three outcomes: a granted permission opens AR at once; when a rationale should be shown,
     * a dialog offers PermissionDialogListener3 on yes; otherwise a dialog says access must be
     * granted and hands OK to TargetCompassDialogListener.
     */
    public final void checkCameraAndOpenAr() {
        int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
            openArActivity();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                if (!isFinishing()) {
                    MaterialAlertDialogBuilder alertCamera = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
                    String message = getString(R.string.permission_required_to_access_camera);
                    alertCamera.setMessage(message);
                    alertCamera.setPositiveButton(getString(R.string.yes), new PermissionDialogListener3(this, (byte) 0));
                    alertCamera.setNegativeButton(getString(R.string.cancel), new CancelListener4((byte) 26));
                    alertCamera.show();
                }
            } else {
                String message = getString(R.string.you_need_to_grant_access_to_camera);
                TargetCompassDialogListener listener = new TargetCompassDialogListener(this, (byte) 1);
                if (!isFinishing()) {
                    MaterialAlertDialogBuilder alertCamera = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
                    alertCamera.setMessage(message);
                    alertCamera.setPositiveButton(getString(R.string.ok), listener);
                    alertCamera.setNegativeButton(getString(R.string.cancel), null);
                    alertCamera.create().show();
                }
            }
        }
    }

    // Load ad
    public final void loadAds() {
        // Any previous banner is removed from the container and destroyed first, so repeated calls
        // leave a single banner.
        if (adView != null) {
            adView.clearFocus();
            adContainer.removeAllViews();
            adView.destroy();
            adView = null;
        }
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adView.setFocusable(false);
        adView.setFocusableInTouchMode(false);
        AdSize adSize;
        // The adaptive banner width is in dp: pixel width divided by density, e.g. 1080 px / 2.625
        // ≈ 411 dp. On API 30 and later the container width is used, or the window bounds when the
        // container isn't laid out yet and reports 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect adBounds = getWindowManager().getCurrentWindowMetrics().getBounds();
            float widthPixels = adContainer.getWidth();
            if (widthPixels == 0f) {
                widthPixels = adBounds.width();
            }
            int adWidth = (int) (widthPixels/ getResources().getDisplayMetrics().density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }else{
            // Before API 30 the full display width from StringFormatter2.getDisplayMetrics is
            // used, ignoring the container's own width.
            DisplayMetrics displayMetrics = StringFormatter2.getDisplayMetrics(
                    getWindowManager().getDefaultDisplay());
            float density = displayMetrics.density;
            int adWidth = (int) (displayMetrics.widthPixels / density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }
        adView.setAdSize(adSize);
        adContainer.addView(adView);
        AdRequest.Builder bannerRequestBuilder = new AdRequest.Builder();
        AdRequest bannerRequest = bannerRequestBuilder.build();
        adView.loadAd(bannerRequest);
        adView.setAdListener(new BannerAdListener(this, (byte) 3));
        // Load the interstitial ad
        InterstitialCallback interstitialCallback = new InterstitialCallback(this, (byte) 27);
        String interstitialAdUnitId = getString(R.string.interstitial_ad_unit_id);
        AdRequest.Builder interstitialRequestBuilder = new AdRequest.Builder();
        InterstitialAd.load(this,
                interstitialAdUnitId,
                interstitialRequestBuilder.build(),
                new ListenerBinder(this, interstitialCallback, (byte) 27, false));
    }

    /**
     * Repeats the onPause teardown; the serviceBound check keeps the unbind and
     * removeLocationUpdates from running a second time.
     */
    @Override
    public final void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        if (serviceBound) {
            // Unbind from the location updates service.
            unbindService(serviceConnection);
            locationService.removeLocationUpdates();
            serviceBound = false;
        }
        super.onStop();
    }
}
