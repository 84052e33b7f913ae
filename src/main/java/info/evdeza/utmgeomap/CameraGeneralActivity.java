/*
 * Runs the camera screen that takes a photo and ties it to a survey feature. onCreate reads the
 * intent: featureCode "0" loads a stored point, "1" an area measure, "2" a distance measure, and
 * any other value takes a live GPS fix from extras and derives UTM, MGRS and CRS strings from it.
 * The resulting coordinates, names and mode flags stay in public fields, and the listeners, tasks
 * and callbacks built with this activity receive access to them. A capture runs fetchAddress, then
 * takePicture; onImageSaved later stores the URI, writes the file path into the feature's photo
 * slot and refreshes the thumbnail.
 */
package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.core.Camera;
import com.google.common.util.concurrent.ListenableFuture;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.imageview.ShapeableImageView;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.crs.GeodeticCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;
import org.cts.registry.EPSGRegistry;

import unnamed.ScreenBackCallback;
import unnamed.ActivityTouchListener;
import unnamed.AddressFetchTask;
import unnamed.AppSettings3;
import unnamed.BaseActivity;
import unnamed.CameraClickListener;
import unnamed.CoordinateFormatter;
import unnamed.PhotoCaptureCallback;
import unnamed.Logger2;
import unnamed.CameraGeneralAdTask;
import org.locationtech.jts.geom.Point;
import unnamed.ScaleGestureListener;
import unnamed.StringFormatter2;
import unnamed.SurveyDatabaseHelper;
import unnamed.TaskRunnable;
import org.locationtech.jts.io.WKTReader;
import unnamed.ZoomSeekBarListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class CameraGeneralActivity extends BaseActivity {

    public static final int DEFAULT_STATE = 0;

    public PreviewView previewView;
    public ImageCapture imageCapture;
    public ExecutorService executor;
    /**
     * Both stay 0.0 when no branch of onCreate manages to parse a coordinate.
     */
    public double latitude = 0.0, longitude = 0.0;
    public String pointName, latLong, accuracy, elevationMsl, elevation, address, recordDate,crsCode, formattedLatLong;
    public String coordinateString, transformedCoordinates, secondaryCoordinate, notes, description;
    public AlertDialog progressDialog;
    public SurveyDatabaseHelper pointDatabase, measureDatabase;
    /**
     * onCreate sets these from featureCode; onImageSaved reads pointMode and fromGps to pick which
     * table, if any, receives the photo path.
     */
    public boolean pointMode = true, isPolygon = true, isDistanceMode = false, fromGps = false;
    public CRSFactory crsFactory;
    /**
     * A null featureId means no database row is loaded or updated; featureCode falls back to "0"
     * when the intent has none.
     */
    public String featureType, featureId = null, featureCode = "0";
    /**
     * Photo slot on the feature: 2 and 3 select the second and third slots, and every other value
     * writes the first.
     */
    public int photoNumber = 1;
    public ShapeableImageView photoThumbnail;
    public InterstitialAd interstitialAd;
    public boolean isRearCamera = true;
    public Camera cameraControl;
    public ScaleGestureDetector scaleDetector;
    public SeekBar zoomSeekBar;
    public Uri lastPhotoUri = null;
    public SharedPreferences prefs;
    /**
     * Reset to false in onImageSaved once a photo has been stored.
     */
    public boolean isCapturing = false;

    /**
     * Writes each magnitude through toDms and carries the sign only in the Ref tag, so -33.5
     * becomes "33/1,30/1,0/1000" with "S"; exactly 0.0 counts as N or E.
     */
    public static void setGpsTags(ExifInterface exif, double latitude, double longitude) {
        exif.setAttribute("GPSLatitude", toDms(latitude));
        exif.setAttribute("GPSLatitudeRef", latitude >= 0.0 ? "N" : "S");
        exif.setAttribute("GPSLongitude", toDms(longitude));
        exif.setAttribute("GPSLongitudeRef", longitude >= 0.0 ? "E" : "W");
        exif.setAttribute("GPSProcessingMethod", "gps");
    }

    // Formats a coordinate as EXIF rational degrees, minutes and seconds
    public static String toDms(double value) {
        // The sign is dropped here and supplied by the Ref tags. For 12.3456: degrees 12,
        // minutesValue about 20.736, minutes 20, seconds about 44.16, giving
        // "12/1,20/1,44160/1000"; seconds are truncated to thousandths, not rounded.
        double abs = Math.abs(value);
        int degrees = (int) abs;
        double minutesValue = (abs - degrees) * 60.0;
        int minutes = (int) minutesValue;
        return degrees + "/1," + minutes + "/1," + (int) ((minutesValue - minutes) * 60.0 * 1000.0) + "/1000";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_general);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.myLayoutCameraActivity), new Logger2((byte) 7));
        // Initialize UI Components
        previewView = findViewById(R.id.previewView);
        // Single worker thread for address lookups started by fetchAddress; shut down in
        // onDestroy.
        executor = Executors.newSingleThreadExecutor();
        photoThumbnail = findViewById(R.id.photoPreviewThumbnail);
        photoThumbnail.setOnClickListener(new CameraClickListener(this, (byte) 0));
        TextView captureTitleText = findViewById(R.id.textHeaderCameraGeneral);
        crsFactory = new CRSFactory();
        // Registering the EPSG registry lets getCRS resolve "EPSG:..." codes in
        // formatTransformedCoordinates.
        crsFactory.getRegistryManager().addRegistry(new EPSGRegistry());
        // Same preferences file that onImageSaved writes the last photo URI into.
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);

        //Restore the last photo from prefs
        String lastUriStr = prefs.getString("lastCameraPhotoUriValue", null);
        // Restores the thumbnail of the photo saved in an earlier session.
        if (lastUriStr != null) {
            lastPhotoUri = Uri.parse(lastUriStr);
            loadThumbnail(lastPhotoUri);
        }
        // Load the custom watermark icon URI if available
        String watermarkUri = prefs.getString("customWatermarkIconValue", null);
        if (watermarkUri != null) {
            AppSettings3.customWatermarkIcon = Uri.parse(watermarkUri);
        }
        // Ad loading runs on its own thread and is skipped once the ad-removal purchase is
        // recorded.
        if (!AppSettings3.removeAdsPurchased) {
            new Thread(new CameraGeneralAdTask(this, (byte) 2)).start();
        }
        // The two helpers differ only by the byte argument; point rows are read through
        // pointDatabase and measure rows through measureDatabase.
        pointDatabase = new SurveyDatabaseHelper(CameraGeneralActivity.this, (byte) 1);
        measureDatabase = new SurveyDatabaseHelper(CameraGeneralActivity.this, (byte) 0);

        featureId = getIntent().getStringExtra("id");
        featureCode = getIntent().getStringExtra("featureCode");
        if (featureCode == null) {
            featureCode = "0";
        }
        String photoNumberString = getIntent().getStringExtra("photoNumber");
        // A missing or non-numeric extra, such as "abc", leaves photoNumber at 1.
        if (photoNumberString != null) {
            try {
                photoNumber = Integer.parseInt(photoNumberString);
            } catch (Exception e) {
                photoNumber = 1;
            }
        } else {
            photoNumber = 1;
        }
        // With a null featureId none of the three database branches loads anything, so names and
        // coordinates keep their defaults.
        if (featureCode.equals("0")) { //view for point from database
            if (featureId != null) {
                try {
                    pointMode = true;
                    fromGps = false;
                    // try-with-resources closes the cursor even when a column read throws.
                    try (Cursor cursor = pointDatabase.queryCoordinateById(featureId)) {
                    if (cursor.getCount() != 0) {
                        // If several rows match, each pass overwrites the fields, so the last row
                        // wins.
                        while (cursor.moveToNext()) {
                            if (cursor.getString(1) != null) {
                                // Column 1 holds "lat,long"; when plain parsing fails, both parts
                                // are retried through normalizeNumber, and if that also fails the
                                // previous values are kept.
                                String[] pointCoordinate = cursor.getString(1).split(",");
                                try {
                                    latitude = Double.parseDouble(pointCoordinate[0]);
                                    longitude = Double.parseDouble(pointCoordinate[1]);
                                } catch (NumberFormatException ignored) {
                                    try {
                                        latitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(pointCoordinate[0]));
                                        longitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(pointCoordinate[1]));
                                    } catch (NumberFormatException ignored2) {
                                    }
                                }

                            }
                            pointName = cursor.getString(12);
                            // A blank or missing name becomes "Point ID: " plus the id so the
                            // header always has text.
                            if (pointName == null || pointName.equals("")) {
                                pointName = "Point ID: " + featureId;
                            }
                            coordinateString = cursor.getString(3);
                            secondaryCoordinate = cursor.getString(4);
                            notes = cursor.getString(5);
                            recordDate = cursor.getString(6);
                            cursor.getString(7);
                            accuracy = cursor.getString(11);
                            address =cursor.getString(8);
                            crsCode = cursor.getString(15);
                            transformedCoordinates = cursor.getString(10);
                        }
                    }
                    }
                } catch (Exception e) {
                    showErrorDialog("Error:", e.toString());
                }
            }
        } else if (featureCode.equals("1")) {//view for measure area
            if (featureId != null) {
                try {
                    isDistanceMode = false;
                    pointMode = false;
                    try (Cursor cursor = measureDatabase.queryRoute3dById(featureId)) {
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            featureType = cursor.getString(1);
                            // Any feature type other than POLYGON, compared case-insensitively,
                            // marks the area measure as a line.
                            if (featureType.equalsIgnoreCase("POLYGON")) {
                                isPolygon = true;
                            } else {
                                isPolygon = false;
                            }
                            pointName = cursor.getString(7);
                            if (pointName == null || pointName.equals("")) {
                                pointName = "Measure ID: " + featureId;
                            }
                            description = cursor.getString(3);
                            notes = cursor.getString(4);
                            try {
                                WKTReader reader = new WKTReader();
                                String wktString = cursor.getString(2);
                                // The centroid of the stored WKT geometry in column 2 supplies the
                                // position; a parse failure leaves latitude and longitude
                                // unchanged.
                                Point point = reader.read(wktString).getCentroid();
                                latitude = point.getX();
                                longitude = point.getY();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    }
                } catch (Exception e) {
                    showErrorDialog("Error: ", e.toString());
                }
            }
        } else if (featureCode.equals("2")) {//view for measure distance
            if (featureId != null) {
                try {
                    isDistanceMode = true;
                    pointMode = false;
                    isPolygon = false;
                    try (Cursor cursor = measureDatabase.queryRoute3dById(featureId)) {
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            featureType = cursor.getString(1);
                            String wktString = cursor.getString(2);
                            pointName = cursor.getString(7);
                            if (pointName == null || pointName.equals("")) {
                                pointName = "Measure ID: " + featureId;
                            }
                            description = cursor.getString(3);
                            notes = cursor.getString(4);
                            // getCenter returns latitude at index 0 and longitude at index
                            // 1.
                            double[] center = CoordinateFormatter.getCenter(wktString, "Distance");
                            latitude = center[0];
                            longitude = center[1];
                        }
                    }
                    }
                } catch (Exception e) {
                    showErrorDialog("Error: ", e.toString());
                }
            }
        } else {//view for the GPS location passed in the intent
            // Reached for any featureCode other than "0", "1" or "2", including values that are
            // not numbers.
            pointMode = true;
            fromGps = true;
            try {
                 pointName = getIntent().getStringExtra("GPSPointName");
                 latLong = getIntent().getStringExtra("GPSLatLong");//lat,long
                 accuracy =  getIntent().getStringExtra("GPSAccuracy");
                 elevationMsl = getIntent().getStringExtra("GPSElevationMSL");
                 elevation = getIntent().getStringExtra("GPSElevation");
                 address = getIntent().getStringExtra("GPSAddress");
                // A missing or malformed GPSLatLong throws here and the catch shows the
                // parse-failure dialog, leaving later fields unset.
                String[] parts = latLong.split(",");
                latitude = Double.parseDouble(parts[0]);
                longitude = Double.parseDouble(parts[1]);
                formattedLatLong = CoordinateFormatter.toDms(latitude, longitude);
                if (pointName == null) {
                    pointName = "no_name";
                }
                if (accuracy == null) {
                    accuracy = "unknown";
                }
                // The utmLetter setting chooses between UTM with a latitude band letter and plain
                // UTM.
                if (AppSettings3.utmLetter) {
                    coordinateString =  CoordinateFormatter.toUtmWithLetter(latitude, longitude);
                } else {
                    coordinateString =  CoordinateFormatter.toUtm(latitude, longitude);
                }
                secondaryCoordinate =  CoordinateFormatter.toMgrs( latitude, longitude);
                // Uses the CRS chosen in settings, or returns "NaN NaN" if the transformation
                // fails.
                transformedCoordinates = formatTransformedCoordinates(latitude,longitude);
                crsCode = AppSettings3.activeCrsCode;
                recordDate = "Record Date: " + CoordinateFormatter.formatRecordDate(AppSettings3.timeFormat);

            } catch (Exception e) {
                showErrorDialog("Error","Failed to parse data..");
            }
        }
        captureTitleText.setText("Take photo for: "+pointName);

        // All three buttons share one listener class and differ by the byte selector.
        findViewById(R.id.btnCapture).setOnClickListener(new CameraClickListener(this, (byte) 1));

        findViewById(R.id.btnSwitchCamera).setOnClickListener(new CameraClickListener(this, (byte) 2));

        findViewById(R.id.btnSettings).setOnClickListener(new CameraClickListener(this, (byte) 3));

        zoomSeekBar = findViewById(R.id.zoomSeekBarCameraGeneral);
        zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(this, (byte) 1));

        getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(this, (byte) 7));

        // The provider is obtained asynchronously; the TaskRunnable runs on the main thread once
        // the future completes.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(new TaskRunnable(this, cameraProviderFuture, (byte) 6), ContextCompat.getMainExecutor(this));
    }

    @Override
    public void onDestroy() {
        // shutdown lets a queued address lookup finish but accepts no new tasks.
        executor.shutdown();
        super.onDestroy();
    }

    public final void loadThumbnail(Uri imageUri) {
        try {
            // Glide is skipped for a destroyed or finishing activity, and any load error is
            // swallowed so a stale URI only leaves the thumbnail empty.
            if (!isDestroyed() && !isFinishing() && imageUri != null) {

                Glide.with(this).load(imageUri)
                        .centerCrop()
                        .into(photoThumbnail);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies only the listed tags that exist in source, then sets Orientation to 1, so dest is
     * marked upright whatever the source said.
     */
    public static void copyExifTags(ExifInterface source, ExifInterface dest) {
        String[] tags = {
                "Make",
                "Model",
                "DateTime",
                "DateTimeOriginal",
                "Flash",
                "FocalLength",
                "ExposureTime",
                "GPSLatitude",
                "GPSLatitudeRef",
                "GPSLongitude",
                "GPSLongitudeRef"
        };
        for (String tag : tags) {
            String value = source.getAttribute(tag);
            if (value != null) {
                dest.setAttribute(tag, value);
            }
        }
        dest.setAttribute("Orientation", String.valueOf(1));
    }

    /**
     * Returns the filesystem path for a file: URI directly; otherwise it reads the media DATA
     * column, and returns null when the query yields no row or throws.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // File URIs already carry the path
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Try to get the actual file path
        String[] projection = {MediaStore.Images.ImageColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            Log.e("CameraX", "Failed to resolve absolute path from Uri", e);
        }
        return null;
    }

    /**
     * Copies the first plane from the buffer's current position to its limit; the read advances
     * the position, so a second call on the same image returns an empty array.
     */
    public static byte[] imageToByteArray(ImageProxy image) {
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }

    public final void setupGestureListeners() {
        // Scale gesture detector for pinch gestures on the preview
        ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this, new ScaleGestureListener(this, (byte) 1));
        // Stored in the field so touch handling elsewhere can feed events to it.
        this.scaleDetector = scaleDetector;
        // Touch listener on the preview
        previewView.setOnTouchListener(new ActivityTouchListener(this, (byte) 1));
   }

    /**
     * Nothing is shown once the activity is finishing.
     */
    public final void showProgress(String message) {
        if (isFinishing()) return;

        // Inflate custom layout
        View view = getLayoutInflater().inflate(R.layout.progress_layout, null);

        // Get TextView and set message
        TextView textView = view.findViewById(R.id.progress_text);
        textView.setText(message);

        // Build dialog
        progressDialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();

        progressDialog.show();
    }

    public final void takePicture() {
        // Does nothing while imageCapture has not been assigned, so an early tap is ignored.
        if (imageCapture == null) {
            return;
        }

        imageCapture.takePicture(ContextCompat.getMainExecutor(this), new PhotoCaptureCallback(this, (byte) 1));
    }

    public final Bitmap rotateBitmap(Bitmap bitmap, int rotationDegrees) {
        Matrix matrix = new Matrix();
        // Rotation is applied first; the front-camera mirror is then added around the bitmap
        // centre, so the flip acts on the rotated image.
        matrix.postRotate(rotationDegrees);

        // If the front camera is being used, mirror the image horizontally
        if (!isRearCamera) {
            matrix.postScale(-1f, 1f,
                    bitmap.getWidth() / 2f,
                    bitmap.getHeight() / 2f);
        }
        // The last argument enables filtering; rotations that are not multiples of 90 degrees
        // change the output size.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public final void showErrorDialog(String title, String message) {
        // Skipping a finishing activity avoids showing a dialog on a window that is going away.
        if (isFinishing()) {
            return;
        }
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
        builder.setTitle(title);
        builder.setMessage(message);
        StringFormatter2.showWithButton(builder, "OK", null);
    }

    public final String formatTransformedCoordinates(double latitude, double longitude) {
        // Coordinates go in longitude first, as x then y; "NaN NaN" is returned when no operation
        // exists or any step throws, including a target that is not a GeodeticCRS.
        double[] latlng = {longitude, latitude};
        String formatted = "NaN NaN";
        try {
            // Transform WGS84 lat/lng into the CRS chosen in the settings
            CoordinateReferenceSystem crs1 = null;
            CoordinateReferenceSystem crs2 = null;
            if (AppSettings3.useCustomPrj) {
                crs1 = crsFactory.getCRS("EPSG:4326");
                crs2 = crsFactory.createFromPrj(AppSettings3.customPrjText);
            } else {
                crs1 = crsFactory.getCRS("EPSG:4326");
                crs2 = crsFactory.getCRS(AppSettings3.activeCrsCode);
            }
            Set<CoordinateOperation> ops = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) crs1, (GeodeticCRS) crs2);
            // Only the first operation from the set is applied; its output indices 0 and 1 are
            // printed in that order.
            if (!ops.isEmpty()) {
                // Only the first available operation is used
                Iterator<CoordinateOperation> iterator = ops.iterator();
                if (iterator.hasNext()) {
                    double[] latlngValue = iterator.next().transform(latlng);
                    for (int i = 0; i < latlngValue.length; i++) {
                            // Decimal-degree formatting is used only when the active code is
                            // exactly "EPSG:4326" and no custom PRJ is set; any projected CRS or
                            // custom PRJ uses formatProjected.
                            if (!AppSettings3.useCustomPrj) {
                                if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                    formatted = CoordinateFormatter.formatDecimalDegrees(latlngValue[0]) + " " + CoordinateFormatter.formatDecimalDegrees(latlngValue[1]);
                                } else {
                                    formatted = CoordinateFormatter.formatProjected(latlngValue[0]) + " " + CoordinateFormatter.formatProjected(latlngValue[1]);
                                }
                            } else {
                                formatted = CoordinateFormatter.formatProjected(latlngValue[0]) + " " + CoordinateFormatter.formatProjected(latlngValue[1]);
                            }
                        }
                }
            }
        } catch (Exception ignored) {
        }
        return formatted;
    }

    public final void dismissProgress() {
        try {
            // Safe to call when no dialog was ever created; dismissal errors are swallowed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    public final void fetchAddress(double latitude, double longitude) {
        // With the geocoding purchase, a "lat,long" string goes to AddressFetchTask on the worker
        // thread behind a progress dialog, and the return skips the immediate capture below.
        if (AppSettings3.geocodingPurchased) {
            String latlngString = StringFormatter2.joinCoordinates(latitude, longitude, ",");
            showProgress(getString(R.string.getting_premium_address));
            executor.execute(new AddressFetchTask(this, latlngString, (byte) 0));
            return;
        }
        // Without the purchase no lookup runs: address is cleared and the photo is taken at once.
        address = null;
        takePicture();
    }

    // The saved photo is attached to the point or measure in the slot given by photoNumber, then
    // becomes the thumbnail.
    public final void onImageSaved(Uri uri) {
        // Clears the capture flag and the progress dialog before any database work, so a failed
        // update still leaves the screen usable.
        isCapturing = false;
        dismissProgress();
        lastPhotoUri = uri;
        // Persisted asynchronously with apply and read back in onCreate to restore the thumbnail.
        prefs.edit().putString("lastCameraPhotoUriValue", uri.toString()).apply();
        String path = getPathFromUri(this, uri);
        // Only database features get a photo path; a photo taken for a live GPS fix only updates
        // the preference and thumbnail. For example, photoNumber 3 in point mode calls
        // updateCoordinatePhoto3, and 5 writes slot 1.
        if (featureId != null && !fromGps) {
            if (pointMode) {
                if (photoNumber == 2) pointDatabase.updateCoordinatePhoto2(featureId, path);
                else if (photoNumber == 3) pointDatabase.updateCoordinatePhoto3(featureId, path);
                else pointDatabase.updateCoordinatePhoto(featureId, path);
            } else {
                if (photoNumber == 2) measureDatabase.updateRoute3dPhoto2(featureId, path);
                else if (photoNumber == 3) measureDatabase.updateRoute3dPhoto3(featureId, path);
                else measureDatabase.updateRoute3dPhoto(featureId, path);
            }
        }
        loadThumbnail(uri);
        Toast.makeText(this, getString(R.string.image_saved), Toast.LENGTH_SHORT).show();
    }

}
