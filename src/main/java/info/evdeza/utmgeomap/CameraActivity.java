/*
 * Runs a camera screen that previews, captures and saves photos while a bound location service
 * supplies positions. onCreate wires the views, listeners and a CameraX provider future; onStart
 * and onResume bind the location service (onResume also registers a local broadcast receiver), and
 * onPause and onStop undo both, guarded by the bound flag. A capture starts in resolveAddress,
 * which either queues an address lookup on the single-thread executor behind a modal progress
 * dialog or calls takePicture directly. Static EXIF helpers write GPS tags as rational strings and
 * copy chosen tags between files, and onImageSaved closes the dialog and stores the new photo's
 * URI.
 */
package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.Matrix;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.core.Camera;
import com.google.common.util.concurrent.ListenableFuture;
import androidx.camera.core.ImageCapture;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.crs.GeodeticCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;
import org.cts.registry.EPSGRegistry;
import org.cts.registry.RegistryManager;

import unnamed.AddressTask;
import unnamed.AppSettings3;
import unnamed.ScreenBackCallback;
import unnamed.ActivityTouchListener;
import unnamed.BaseActivity;
import unnamed.CameraActionListener;
import unnamed.CoordinateFormatter;
import unnamed.PhotoCaptureCallback;
import unnamed.CameraAdTask;
import unnamed.DispatchReceiver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.Logger2;
import unnamed.LocationServiceConnection;
import unnamed.ScaleGestureListener;
import unnamed.StringFormatter2;
import unnamed.TaskRunnable;
import unnamed.ZoomSeekBarListener;

public class CameraActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    public CRSFactory crsFactory;
    public LocationUpdatesService locationService = null;
    public boolean bound = false;
    /**
     * Stay at 0 until some code assigns them, so a reader cannot tell a real 0,0 fix from no fix
     * at all.
     */
    public double lastLatitude = 0, lastLongitude = 0, lastAltitude = 0;
    public String address = null;
    public SharedPreferences prefs;
    public AlertDialog progressDialog;
    public final LocationServiceConnection serviceConnection = new LocationServiceConnection(this, (byte) 0);
    public DispatchReceiver broadcastReceiver;
    public SeekBar zoomSeekBar;
    public ScaleGestureDetector scaleDetector;
    public boolean isBackCamera = true;
    public Uri lastPhotoUri = null;
    public ShapeableImageView photoPreviewThumbnail;
    public boolean isRecording = false;
    public ExecutorService executor;
    public TextView gpsCoordinatesText, gpsAccuracyText;

    public Location lastLocation = null;

    public PreviewView previewView;
    public InterstitialAd interstitialAd;
    public Camera camera;
    public ImageCapture imageCapture;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        View mainView = findViewById(R.id.myLayoutCameraActivity);

        Logger2 insetListener = new Logger2((byte) 4);
        ViewCompat.setOnApplyWindowInsetsListener(mainView, insetListener);

        previewView = findViewById(R.id.previewView);

        broadcastReceiver = new DispatchReceiver(this, (byte) 2);

        // One worker thread, so queued address lookups run one at a time in submission order;
        // onDestroy shuts it down.
        executor = Executors.newSingleThreadExecutor();

        gpsCoordinatesText = findViewById(R.id.gpsCoordinates);
        gpsAccuracyText = findViewById(R.id.cameraGPSAccuracy);
        gpsAccuracyText.setVisibility(View.GONE);
        photoPreviewThumbnail = findViewById(R.id.photoPreviewThumbnail);
        photoPreviewThumbnail.setOnClickListener(new CameraActionListener(this, (byte) 0));

        // The EPSG registry has to be registered here, before any call to
        // convertToDisplayCoordinates, because the "EPSG:xxxx" lookups there resolve only through
        // it.
        crsFactory = new CRSFactory();
        RegistryManager registryManager = crsFactory.getRegistryManager();
        registryManager.addRegistry(new EPSGRegistry());

        // The same preferences file and keys are read here and written by onImageSaved, so the
        // thumbnail survives restarts.
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        String lastPhotoUriString = prefs.getString("lastCameraPhotoUriValue", null);
        if (lastPhotoUriString != null) {
            lastPhotoUri = Uri.parse(lastPhotoUriString);
            loadThumbnail(lastPhotoUri);
        }

        String customWatermarkIconUriString = prefs.getString("customWatermarkIconValue", null);
        if (customWatermarkIconUriString != null) {
            AppSettings3.customWatermarkIcon = Uri.parse(customWatermarkIconUriString);
        }

        if (!AppSettings3.removeAdsPurchased) {
            new Thread(new CameraAdTask(this, (byte) 2)).start();
        }

        findViewById(R.id.btnCapture).setOnClickListener(new CameraActionListener(this, (byte) 1));
        findViewById(R.id.btnSwitchCamera).setOnClickListener(new CameraActionListener(this, (byte) 2));
        findViewById(R.id.btnSettings).setOnClickListener(new CameraActionListener(this, (byte) 3));

        zoomSeekBar = findViewById(R.id.zoomSeekBar);
        zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(this, (byte) 0));

        getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(this, (byte) 6));

        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // This local executor shadows the executor field; it only makes the provider listener run
        // on the main thread.
        Executor executor = ContextCompat.getMainExecutor(this);

        cameraProviderFuture.addListener(new TaskRunnable(this, cameraProviderFuture, (byte) 3), executor);
    }

    @Override
    public final void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        // The bound check plus the reset to false stop the unbind from running twice when onStop
        // follows onPause.
        if (bound) {
            unbindService(serviceConnection);
            locationService.removeLocationUpdates();
            bound = false;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("info.evdeza.utmgeomap.broadcast"));
        Intent intent = new Intent(this, LocationUpdatesService.class);
        // onStart binds too, so a normal start binds twice; the connection object is the same both
        // times.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Intent intent = new Intent(this, LocationUpdatesService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public final void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        if (bound) {
            unbindService(serviceConnection);
            locationService.removeLocationUpdates();
            bound = false;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (executor != null) {
            // shutdown lets an address lookup already queued finish but rejects new ones, so
            // resolveAddress must not run after this.
            executor.shutdown();
        }
        super.onDestroy();
    }

    // Transforms a WGS84 position into the configured CRS and formats it as "x y".
    public final String convertToDisplayCoordinates(double lat, double lng) {
        String coordinatesFormatted = "NaN NaN";
        // The order is longitude first, then latitude, because the transform takes x,y and x is
        // longitude for EPSG:4326 input.
        double[] point = {lng, lat};
        try {
            CoordinateReferenceSystem sourceCrs = crsFactory.getCRS("EPSG:4326");
            // A custom PRJ text takes priority over the selected EPSG code.
            CoordinateReferenceSystem targetCrs = AppSettings3.useCustomPrj
                    ? crsFactory.createFromPrj(AppSettings3.customPrjText)
                    : crsFactory.getCRS(AppSettings3.activeCrsCode);

            // Both casts throw if either CRS is not geodetic; the catch below then leaves the
            // result as "NaN NaN".
            Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations(
                    (GeodeticCRS) sourceCrs,
                    (GeodeticCRS) targetCrs
            );

            if (!operations.isEmpty()) {
                // Only the first operation the set yields is used, and an empty set also leaves
                // "NaN NaN".
                CoordinateOperation operation = operations.iterator().next();
                double[] transformed = operation.transform(point);
                // Every pass writes the same string from components 0 and 1, so the result only
                // depends on those two values.
                for (int i = 0; i < transformed.length; i++) {
                    if (AppSettings3.useCustomPrj) {
                        coordinatesFormatted =
                                CoordinateFormatter.formatProjected(transformed[0]) + " " +
                                        CoordinateFormatter.formatProjected(transformed[1]);
                    } else {
                        // Decimal output only when the target is EPSG:4326 itself; every other
                        // code, and any custom PRJ, goes through formatProjected.
                        coordinatesFormatted = AppSettings3.activeCrsCode.equals("EPSG:4326")
                                ? CoordinateFormatter.formatDecimalDegrees(transformed[0]) + " " +
                                CoordinateFormatter.formatDecimalDegrees(transformed[1])
                                : CoordinateFormatter.formatProjected(transformed[0]) + " " +
                                CoordinateFormatter.formatProjected(transformed[1]);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return coordinatesFormatted;
    }

    /**
     * Any exception is swallowed, so a dialog whose window has already gone does not crash the
     * capture flow.
     */
    public final void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    public final void resolveAddress(double lat, double lng) {
        // Without the purchase the address is cleared, so a stale address from an earlier shot is
        // never reused.
        if (AppSettings3.geocodingPurchased) {
            String query = StringFormatter2.joinCoordinates(lat, lng, ",");
            showProgress(getString(R.string.getting_premium_address));
            // The query is lat and lng joined with a comma, and the progress dialog stays up until
            // dismissProgress runs.
            executor.execute(new AddressTask(this, query, (byte) 0));
        } else {
            address = null;
            takePicture();
        }
    }

    public final void takePicture() {
        // Does nothing until imageCapture has been assigned.
        if (imageCapture == null) { return; }

        Executor executor = ContextCompat.getMainExecutor(this);
        // The main executor means the capture callback runs on the UI thread.
        imageCapture.takePicture(executor, new PhotoCaptureCallback(this, (byte) 0));
    }

    public final void setupZoomGestures() {
        // The detector is kept in a field so the touch listener set on the preview can reach it.
        ScaleGestureDetector.OnScaleGestureListener listener = new ScaleGestureListener(this, (byte) 0);
        scaleDetector = new ScaleGestureDetector(this, listener);
        previewView.setOnTouchListener(new ActivityTouchListener(this, (byte) 0));
    }

    public final void showProgress(String message) {
        // Skipped while finishing, because showing a dialog on a closing activity can fail.
        if (isFinishing()) return;
        View progressView = getLayoutInflater().inflate(R.layout.progress_layout, null);
        TextView progressText = progressView.findViewById(R.id.progress_text);
        progressText.setText(message);

        // Not cancelable, so only dismissProgress can close it; a new call replaces the stored
        // reference.
        progressDialog = new AlertDialog.Builder(this)
                .setView(progressView)
                .setCancelable(false)
                .create();

        progressDialog.show();
    }

    // Formats a coordinate as an EXIF rational "deg/1,min/1,sec*1000/1000" string.
    public static String toDms(double decimal) {
        // The sign is dropped here; writeGpsExif carries the hemisphere in the Ref tag. Example:
        // -33.5 gives 33 degrees, 0.5*60 = 30 minutes, 0 seconds, so "33/1,30/1,0/1000".
        double absolute = Math.abs(decimal);
        int degrees = (int) absolute;
        int minutes = (int) ((absolute - degrees) * 60);
        // Seconds are truncated to thousandths, not rounded: 10.2501 gives 0.0001*60 = 0.006
        // minutes, 0.36 seconds, so 360/1000.
        int seconds = (int) (((absolute - degrees) * 60 - minutes) * 60 * 1000);

        return degrees + "/1," + minutes + "/1," + seconds + "/1000";
    }

    public final Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        Matrix matrix = new Matrix();
        // Rotation comes first; for the front camera the image is then mirrored around its centre,
        // so the saved photo matches the mirrored preview.
        matrix.postRotate(rotation);
        if (!isBackCamera) {
            matrix.postScale(-1, 1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        }
        // The filter flag set to true smooths rotations that are not multiples of 90 degrees.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public final void loadThumbnail(Uri uri) {
        try {
            // Glide refuses loads for a destroyed activity, so those cases and a null URI return
            // early.
            if (isDestroyed() || isFinishing() || uri == null) return;
            RequestBuilder<Drawable> glideRequest = Glide.with(this).load(uri);
            RequestBuilder<Drawable> options = glideRequest.centerCrop();
            options.into(photoPreviewThumbnail);
        } catch (Exception ignored) {
        }
    }

    public static void writeGpsExif(ExifInterface exifWriter, Location location) {
        // A null location leaves the EXIF data untouched.
        if (location == null) return;

        exifWriter.setAttribute("GPSLatitude", toDms(location.getLatitude()));
        exifWriter.setAttribute("GPSLatitudeRef", location.getLatitude() >= 0 ? "N" : "S");

        exifWriter.setAttribute("GPSLongitude", toDms(location.getLongitude()));
        exifWriter.setAttribute("GPSLongitudeRef", location.getLongitude() >= 0 ? "E" : "W");

        if (location.hasAltitude()) {
            // The altitude is stored as thousandths of a metre without its sign; for example -12.5
            // gives "12500/1000", and the Ref "1" marks below sea level.
            exifWriter.setAttribute("GPSAltitude", (int) (Math.abs(location.getAltitude()) * 1000) + "/1000");
            exifWriter.setAttribute("GPSAltitudeRef", location.getAltitude() >= 0 ? "0" : "1");
        }

        // Stores the name of the location provider that produced the fix.
        exifWriter.setAttribute("GPSProcessingMethod", location.getProvider());
    }

    public static void copyExifTags(ExifInterface src, ExifInterface dst) {
        String[] tags = {
                "Make", "Model", "DateTime", "DateTimeOriginal",
                "Flash", "FocalLength", "ExposureTime",
                "GPSLatitude", "GPSLatitudeRef",
                "GPSLongitude", "GPSLongitudeRef"
        };

        // Tags missing from the source are skipped, so the destination keeps whatever it already
        // held for them.
        for (String tag : tags) {
            String value = src.getAttribute(tag);
            if (value != null) {
                dst.setAttribute(tag, value);
            }
        }

        // Orientation is forced to 1, the EXIF value for no rotation, whatever the source held.
        dst.setAttribute("Orientation", String.valueOf(1));
    }

    // The saved photo becomes the thumbnail and is remembered for the next launch.
    public final void onImageSaved(Uri uri) {
        dismissProgress();
        lastPhotoUri = uri;
        // uri must not be null, because toString would throw here; apply writes the preference in
        // the background.
        prefs.edit().putString("lastCameraPhotoUriValue", uri.toString()).apply();
        loadThumbnail(uri);
        Toast.makeText(this, getString(R.string.image_saved), Toast.LENGTH_SHORT).show();
    }

}
