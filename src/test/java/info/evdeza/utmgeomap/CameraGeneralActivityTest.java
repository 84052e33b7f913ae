/*
 * Checks the camera opened for a saved point: a point is stored, the screen is started with its id
 * as an extra, Capture is clicked, and the point's PHOTO column must then name an existing file
 * whose EXIF position equals the point's.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import unnamed.SurveyDatabaseHelper;

/** A photo taken for a saved point is written with the point's position and attached to it. */
@RunWith(RobolectricTestRunner.class)
public class CameraGeneralActivityTest {

    @Test
    public void photoIsAttachedToSavedPoint() throws Exception {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        points.insertCoordinateDefault("-7.25,112.75", null, null, null, null, null, null, null, "P1", null);
        String id;
        try (Cursor cursor = points.queryCoordinates()) {
            cursor.moveToFirst();
            // Column 0 is the row id, which the screen receives through the "id" extra.
            id = cursor.getString(0);
        }

        // The way the points list starts the camera for a point.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraGeneralActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("featureCode", "0");
        CameraGeneralActivity activity = Robolectric.buildActivity(CameraGeneralActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // No fix is fed before the capture, so the position written into the picture can only come
        // from the stored point.
        activity.findViewById(R.id.btnCapture).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String photo;
        try (Cursor cursor = points.queryCoordinateById(id)) {
            cursor.moveToFirst();
            // PHOTO holds the picture's file path, which is opened directly as a File and by
            // ExifInterface.
            photo = cursor.getString(cursor.getColumnIndexOrThrow("PHOTO"));
        }
        assertTrue(photo, new File(photo).isFile());
        double[] latLong = new ExifInterface(photo).getLatLong();
        // The EXIF position must match the LATLONG stored for the point, -7.25 and 112.75.
        assertEquals(-7.25, latLong[0], 1e-4);
        assertEquals(112.75, latLong[1], 1e-4);
    }
}
