/*
 * Runs the GPX import on a live overlay screen and checks what it stores. The track's two points
 * become one LINESTRING feature, and those two points plus the waypoint become three saved point
 * rows. The activity is built first because the import task is handed that activity, and the test
 * reads the rows back through the activity's own database objects. The GPX text is written into
 * that activity's cache before the task reads it.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import unnamed.ImportTask;

/** A GPX file opened on the overlay screen adds its track as a line and its points. */
@RunWith(RobolectricTestRunner.class)
public class ImportTaskTest {

    /**
     * One waypoint and a single track segment of two points, so the expected counts below are one
     * line and three points.
     */
    private static final String GPX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<gpx version=\"1.1\" creator=\"test\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n"
            + "<wpt lat=\"-8.6500\" lon=\"115.2100\"><ele>12.0</ele><name>Well</name></wpt>\n"
            + "<trk><name>Walk</name><trkseg>\n"
            + "<trkpt lat=\"-8.6500\" lon=\"115.2100\"><ele>10.0</ele></trkpt>\n"
            + "<trkpt lat=\"-8.6510\" lon=\"115.2100\"><ele>11.0</ele></trkpt>\n"
            + "</trkseg></trk>\n"
            + "</gpx>\n";

    @Test
    public void gpxTrackAndWaypointAreSaved() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverlayActivity.class);
        OverlayActivity activity = Robolectric.buildActivity(OverlayActivity.class, intent).setup().get();
        File file = new File(activity.getCacheDir(), "walk.gpx");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(GPX.getBytes(StandardCharsets.UTF_8));
        }

        // doInBackground is called directly on the test thread, so its work is finished when it
        // returns and no executor or looper has to run.
        Object result = new ImportTask(activity, (byte) 2).doInBackground(new Uri[]{Uri.fromFile(file)});

        assertEquals("", result);
        try (Cursor cursor = activity.dbHelper.queryRoute3dFeatures()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // Column 1 of a feature row holds its geometry type.
            assertEquals("LINESTRING", cursor.getString(1));
        }
        // Two track points and one waypoint become saved points.
        try (Cursor cursor = activity.projectDatabase.getReadableDatabase().rawQuery("SELECT NAME FROM coordinate_table", null)) {
            assertEquals(3, cursor.getCount());
        }
    }
}
