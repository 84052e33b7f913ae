/*
 * Points the user toward one target coordinate, taken from the intent or left at the field
 * defaults, on a camera-style screen. The rotation vector sensor and location updates both feed
 * shared fields: the smoothed sine and cosine of the heading, the current location and its
 * geomagnetic field. Each event then calls updateOverlay, which turns these fields into azimuth,
 * bearing, distance and accuracy and pushes them into the overlay view. Sensor and location
 * listening are registered in onResume and removed in onPause. When camera or fine location
 * permission is missing at creation, only the permission request is launched, and neither the
 * camera provider nor location updates are started on that path.
 */
package info.evdeza.utmgeomap;

import androidx.activity.result.contract.ActivityResultContracts;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.camera.view.PreviewView;

import androidx.activity.result.ActivityResultLauncher;
import com.google.common.util.concurrent.ListenableFuture;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import unnamed.StringFormatter;
import unnamed.BaseActivity;
import unnamed.TaskRunnable;
import unnamed.ArPermissionCallback;

public class ArActivity extends BaseActivity implements SensorEventListener, LocationListener {

    public static final int PERMISSION_REQUEST_FLAGS = 0;

    public PreviewView previewView;
    public ArOverlayView overlayView;

    public SensorManager sensorManager;
    public LocationManager locationManager;

    /**
     * Default target, used when the intent carries no "targetLatitude" or "targetLongitude" extra.
     */
    public double targetLatitude = -6.900000;
    public double targetLongitude = 107.600000;
    public String targetName = "Target";

    /**
     * Null until the first fix arrives. While it is null, updateOverlay sends a distance of -1,
     * which makes the overlay show its waiting message.
     */
    public Location currentLocation;
    /**
     * Rebuilt from each fix and read only by getAzimuth, to add magnetic declination. It is null
     * until a fix arrives, and then no correction is applied.
     */
    public GeomagneticField geomagneticField;

    // Sensor filtering & orientation
    public final float[] rotationMatrix = new float[9];
    /**
     * Buffers reused on every sensor event, so the high-rate callback allocates no arrays.
     */
    public final float[] remappedMatrix = new float[9];
    public final float[] orientationAngles = new float[3];
    /**
     * Smoothed sine and cosine of the device heading. The start values 0 and 1 correspond to a
     * heading of 0 degrees.
     */
    public float sinAzimuth = 0f;
    public float cosAzimuth = 1f;
    private static final float SENSOR_SMOOTHING = 0.15f;

    // Reusable Location object for target (avoid allocations)
    public final Location targetLocation = new Location("target");

    // Camera and location permission request
    public final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ArPermissionCallback(this, (byte) 2));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Force portrait mode for AR experience
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Keep screen on so AR doesn't dim or turn off
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_ar);

        previewView = findViewById(R.id.previewView);
        overlayView = findViewById(R.id.arOverlay);

        // Get target info from intent
        targetLatitude = getIntent().getDoubleExtra("targetLatitude", targetLatitude);
        // Each extra falls back to the current field value, so a missing extra keeps the default
        // target. A null name likewise leaves "Target" in place.
        targetLongitude = getIntent().getDoubleExtra("targetLongitude", targetLongitude);
        String name = getIntent().getStringExtra("targetName");
        if (name != null) targetName = name;

        // Prepare reusable target location
        targetLocation.setLatitude(targetLatitude);
        // Set once here and read by bearingTo and distanceTo on every update, so changing the
        // target later also means updating these two values.
        targetLocation.setLongitude(targetLongitude);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // Both permissions are required before anything starts. If either one is not granted, the
        // launcher asks for both together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION});
        } else {
            // The camera provider is obtained asynchronously, and the listener runs on the main
            // executor once the future completes.
            ListenableFuture<ProcessCameraProvider> providerFuture = ProcessCameraProvider.getInstance(this);
            providerFuture.addListener(new TaskRunnable(this, providerFuture, (byte) 2), ContextCompat.getMainExecutor(this));
            startLocationUpdates();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Register rotation vector sensor
        Sensor rotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // Without a rotation vector sensor the heading stays at 0 degrees plus any declination, so
        // the overlay still draws but never turns.
        if (rotationVector != null) {
            // SENSOR_DELAY_GAME delivers events faster than the default UI rate, which keeps the
            // arrow responsive.
            sensorManager.registerListener(this, rotationVector, SensorManager.SENSOR_DELAY_GAME);
        } else {
            Toast.makeText(this, "No rotation vector sensor on this device", Toast.LENGTH_LONG).show();
        }
        // Location updates are removed in onPause, so they are requested again here whenever both
        // permissions are held.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Both listeners stop while the activity is paused, and onResume registers them again.
        sensorManager.unregisterListener(this);
        locationManager.removeUpdates(this);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Only the rotation vector sensor is registered, but the type is still checked before its
        // values are treated as a rotation vector.
        if (event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) return;

        // The rotation vector becomes a rotation matrix, is remapped, and is then reduced to
        // azimuth, pitch and roll. orientationAngles[0] is the azimuth in radians, within -pi..pi.
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        // Remap for portrait use
        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedMatrix);
        // With the X/Z remap above, the azimuth follows the direction the back camera faces while
        // the phone is held upright, instead of where the top edge points when the phone lies
        // flat.
        SensorManager.getOrientation(remappedMatrix, orientationAngles);
        float azimuthRad = orientationAngles[0];

        // Smooth sin/cos separately to avoid jumps around 0/360
        float newSin = (float) Math.sin(azimuthRad);
        float newCos = (float) Math.cos(azimuthRad);
        // Averaging the angle itself would break at the wrap: headings of 359 and 1 degrees
        // average to 180. Their sines (about -0.017 and 0.017) average to 0 and their cosines
        // (about 1) average to 1, which atan2 turns back into 0 degrees.
        sinAzimuth = StringFormatter.lowPass(newSin, sinAzimuth, SENSOR_SMOOTHING, sinAzimuth);
        cosAzimuth = StringFormatter.lowPass(newCos, cosAzimuth, SENSOR_SMOOTHING, cosAzimuth);

        // Sensor events and location fixes both refresh the overlay, so the arrow turns with the
        // phone even when no new fix arrives.
        updateOverlay();
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public final void onLocationChanged(Location location) {
        currentLocation = location;
        // Uses the fix's latitude, longitude and altitude and the current time. Only the
        // declination is read from it, in getAzimuth.
        geomagneticField = new GeomagneticField(
                (float) location.getLatitude(),
                (float) location.getLongitude(),
                (float) location.getAltitude(),
                System.currentTimeMillis());

        updateOverlay();
    }

    /**
     * Required by the LocationListener interface; no provider state is tracked.
     */
    @Override public final void onStatusChanged(String provider, int status, Bundle extras) {}
    @Override public final void onProviderEnabled(String provider) {}
    @Override public final void onProviderDisabled(String provider) {}

    @SuppressLint("MissingPermission")
    public final void startLocationUpdates() {
        // A SecurityException or IllegalArgumentException from any of these calls is swallowed,
        // leaving currentLocation as it was and the overlay waiting.
        try {
            // Tries the last GPS fix first, then the network one. A cached fix goes straight to
            // onLocationChanged so a distance can show before the first fresh update. After that,
            // GPS updates are requested every 1000 ms with no minimum distance.
            Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (last != null) {
                onLocationChanged(last);
            }

            // Request GPS updates
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        } catch (SecurityException | IllegalArgumentException ignored) {
            // missing permission or no provider
        }
    }

    /**
     * Turns the smoothed sine and cosine back into degrees with atan2, in -180..180. It then adds
     * the declination when a fix exists, so the result refers to true north.
     */
    public final float getAzimuth() {
        // atan2(sin, cos) -> azimuth [-pi, pi]
        float azimuth = (float) Math.toDegrees(Math.atan2(sinAzimuth, cosAzimuth));
        // Apply magnetic declination if available for true north
        if (geomagneticField != null) {
            azimuth += geomagneticField.getDeclination();
        }
        // Wraps the result into 0..360. For example, -170 plus a declination of 5 gives -165, and
        // (-165 % 360 + 360) % 360 = 195.
        azimuth = (azimuth % 360 + 360) % 360;
        return azimuth;
    }

    /**
     * Collects the values the overlay draws. Distance and accuracy stay -1 without a fix, and
     * accuracy also stays -1 when the fix carries none, which keeps the overlay's accuracy banner
     * hidden.
     */
    public final void updateOverlay() {
        float azimuth = getAzimuth();
        float bearing = 0f;
        float distance = -1f;
        float accuracy = -1f;

        if (currentLocation != null) {
            // Bearing and distance to the reusable target location
            bearing = currentLocation.bearingTo(targetLocation);
            // bearingTo returns -180..180 degrees. Adding 360 and taking the remainder maps -90 to
            // 270 and leaves 45 as 45.
            bearing = (bearing + 360f) % 360f; // normalize

            distance = currentLocation.distanceTo(targetLocation);

            if (currentLocation.hasAccuracy()) {
                accuracy = currentLocation.getAccuracy();
            }
        }

        // Push values to the overlay and redraw
        overlayView.azimuth = azimuth;
        overlayView.bearing = bearing;
        overlayView.distance = distance;
        overlayView.accuracy = accuracy;
        if (targetName != null) {
            overlayView.targetLabel = targetName;
        }
        // The overlay fields are written directly, so a redraw has to be requested explicitly.
        overlayView.invalidate();
    }
}
