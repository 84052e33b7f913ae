/*
 * Checks the GPS camera from fix to file: the location service is registered so the screen can
 * bind to it, a fix is sent as a local broadcast, the capture button is clicked, and the single
 * picture written to the app's pictures folder is checked for its EXIF position and its MGRS
 * stamp.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.os.Environment;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.CoordinateFormatter;

/** The GPS camera takes a photo stamped with the fed position and saves it as a file. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void captureWritesPhotoWithPositionInExifAndWatermark() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands a null binder unless the service is registered.
        LocationUpdatesService service = Robolectric.setupService(LocationUpdatesService.class);
        // Maps the service's component to the binder from onBind, so the activity's bindService
        // call connects during setup.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class),
                service.onBind(new Intent(app, LocationUpdatesService.class)));
        Intent intent = new Intent(app, CameraActivity.class);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // What LocationUpdatesService broadcasts with a fix.
        Location location = new Location("gps");
        location.setLatitude(-7.25);
        location.setLongitude(112.75);
        location.setAltitude(12.0);
        location.setAccuracy(4.0f);
        // The action and the extra key are the ones the screen's receiver reads the fix from.
        Intent fix = new Intent("info.evdeza.utmgeomap.broadcast");
        fix.putExtra("com.example.utmgeomap.location", location);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(fix);
        // Idling the main looper delivers the broadcast before the capture, so the photo carries
        // this position.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btnCapture).performClick();
        // The capture waits for the screen's worker thread, then runs on the main thread.
        activity.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one file is expected, and lastPhotoUri must be the file URI of that same
        // picture.
        File[] photos = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertNotNull(photos);
        assertEquals(1, photos.length);
        assertEquals(android.net.Uri.fromFile(photos[0]), activity.lastPhotoUri);
        ExifInterface exif = new ExifInterface(photos[0].getAbsolutePath());
        // getLatLong returns latitude then longitude, compared within 1e-4 degrees.
        double[] latLong = exif.getLatLong();
        assertEquals(-7.25, latLong[0], 1e-4);
        assertEquals(112.75, latLong[1], 1e-4);
        String stamp = exif.getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION);
        // The image description holds the watermark text, which must contain the MGRS string
        // CoordinateFormatter gives for the same position.
        assertTrue(stamp, stamp.contains(CoordinateFormatter.toMgrs(-7.25, 112.75)));
    }
}
