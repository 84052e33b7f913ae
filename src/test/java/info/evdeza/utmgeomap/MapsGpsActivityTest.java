package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import android.database.Cursor;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppSettings3;
import unnamed.MapsActionClickListener;
import unnamed.SurveyDatabaseHelper;

/** Job 14: the real-time map saves a point at the position the location service reports. */
@RunWith(RobolectricTestRunner.class)
public class MapsGpsActivityTest {

    @After
    public void resetDisplayFormat() {
        AppSettings3.latLongFormat = 0;
    }

    private static MapsGpsActivity startAt(double latitude, double longitude) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapsGpsActivity.class);
        MapsGpsActivity activity = Robolectric.buildActivity(MapsGpsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.updateGpsInfo(latitude, longitude, 4.0f, 12.0);
        return activity;
    }

    /** Picks item which of the dialog shown last. */
    private static void pick(int which) {
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mapToolsCoordinateFormatShowsDms() {
        MapsGpsActivity activity = startAt(-7.25, 112.75);
        new MapsActionClickListener(activity, (byte) 7).onClick(null);
        pick(1); // Coordinate display format
        pick(1); // Degrees, minutes, seconds
        assertEquals("-7\u00b015'00.0\"", ((android.widget.TextView) activity.findViewById(R.id.text_latitude_maps_gps)).getText().toString());
        assertEquals("112\u00b045'00.0\"", ((android.widget.TextView) activity.findViewById(R.id.text_longitude_maps_gps)).getText().toString());
    }

    @Test
    public void coordinateFormatButtonShowsDecimalMinutes() {
        MapsGpsActivity activity = startAt(-7.25, 112.75);
        activity.findViewById(R.id.button_latlong_format_maps_gps).performClick();
        pick(1); // DM.m
        assertEquals("-7\u00b015.00'", ((android.widget.TextView) activity.findViewById(R.id.text_latitude_maps_gps)).getText().toString());
    }

    @Test
    public void mapToolsTriangulationDrawsTrianglesOfSavedPoints() {
        MapsGpsActivity activity = startAt(-7.25, 112.75);
        activity.findViewById(R.id.button_save_maps_gps).performClick();
        activity.updateGpsInfo(-7.26, 112.75, 4.0f, 12.0);
        activity.findViewById(R.id.button_save_maps_gps).performClick();
        activity.updateGpsInfo(-7.25, 112.76, 4.0f, 12.0);
        activity.findViewById(R.id.button_save_maps_gps).performClick();
        new MapsActionClickListener(activity, (byte) 7).onClick(null);
        pick(3); // Triangulation
        pick(0); // Markers only
        assertEquals(1, activity.googleMap.getPolygons().size());
        assertEquals(4, activity.googleMap.getPolygons().get(0).getPoints().size());
    }

    @Test
    public void savesPointAtFedPosition() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapsGpsActivity.class);
        MapsGpsActivity activity = Robolectric.buildActivity(MapsGpsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // What DispatchReceiver case 8 does with a fix from LocationUpdatesService.
        activity.updateGpsInfo(-7.25, 112.75, 4.0f, 12.0);
        activity.findViewById(R.id.button_save_maps_gps).performClick();

        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        try (Cursor cursor = points.queryCoordinates()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("-7.25,112.75", cursor.getString(1));
        }
        boolean drawn = false;
        for (Marker marker : activity.googleMap.getMarkers()) {
            drawn |= marker.getPosition().latitude == -7.25 && marker.getPosition().longitude == 112.75 && marker.getSnippet() != null;
        }
        assertTrue(drawn);
    }

    @Test
    public void searchCoordinatesMovesTheMap() {
        MapsGpsActivity activity = startAt(-7.25, 112.75);
        new MapsActionClickListener(activity, (byte) 13).onClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_lat_custom_dialog)).setText("-8.5");
        ((EditText) dialog.findViewById(R.id.editText_lng_custom_dialog)).setText("115.25");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-8.5, activity.googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(115.25, activity.googleMap.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void exportMenuCsvWritesTheSavedPoints() throws Exception {
        MapsGpsActivity activity = startAt(-7.25, 112.75);
        activity.findViewById(R.id.button_save_maps_gps).performClick();
        new MapsActionClickListener(activity, (byte) 8).onClick(null);
        pick(2); // CSV
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(request.getStringExtra(Intent.EXTRA_TITLE).endsWith(".csv"));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "points.csv");
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(2, lines.size());
        assertTrue(lines.get(1), lines.get(1).contains(",-7.25,112.75,"));
    }

    @Test
    public void exportMenuTextWritesTheSavedPoints() throws Exception {
        MapsGpsActivity activity = startAt(-7.25, 112.75);
        activity.findViewById(R.id.button_save_maps_gps).performClick();
        new MapsActionClickListener(activity, (byte) 8).onClick(null);
        pick(5); // Text file
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(request.getStringExtra(Intent.EXTRA_TITLE).endsWith(".txt"));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "points.txt");
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals("Name,Latitude,Longitude,Elevation", lines.get(0));
        assertTrue(lines.get(1), lines.get(1).contains(",-7.25,112.75,"));
    }

    @Test
    public void importCsvSavesAndDrawsThePoints() throws Exception {
        MapsGpsActivity activity = startAt(-7.25, 112.75);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.csv");
        Files.write(file.toPath(), "Name,Latitude,Longitude\nP1,-8.5,115.25\n".getBytes());
        new MapsActionClickListener(activity, (byte) 8).onClick(null);
        pick(6); // Import CSV
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        try (Cursor cursor = points.queryCoordinates()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("-8.5,115.25", cursor.getString(1));
        }
        boolean drawn = false;
        for (Marker marker : activity.googleMap.getMarkers()) {
            drawn |= marker.getPosition().latitude == -8.5 && marker.getPosition().longitude == 115.25;
        }
        assertTrue(drawn);
    }

    @Test
    public void exportMenuDxfWritesTheSavedPointsInUtm() throws Exception {
        MapsGpsActivity activity = startAt(-7.25, 112.75);
        activity.findViewById(R.id.button_save_maps_gps).performClick();
        new MapsActionClickListener(activity, (byte) 8).onClick(null);
        pick(3); // Export DXF
        pick(1); // UTM
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11711, started.requestCode);
        Intent request = started.intent;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "points.dxf");
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        String dxf = new String(Files.readAllBytes(file.toPath()));
        assertTrue(dxf.contains("ENTITIES"));
        // UTM zone 49 south: the easting of 112.75 E lies near 693 km.
        assertTrue(dxf, dxf.contains("693"));
    }

    @Test
    public void importTextSavesThePoints() throws Exception {
        MapsGpsActivity activity = startAt(-7.25, 112.75);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.txt");
        Files.write(file.toPath(), "P1 -8.5 115.25 30\n".getBytes());
        new MapsActionClickListener(activity, (byte) 8).onClick(null);
        pick(8); // Import text file
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        try (Cursor cursor = points.queryCoordinates()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("-8.5,115.25", cursor.getString(1));
        }
    }

    @Test
    public void locationButtonBringsTheCameraBackToThePosition() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MapsGpsActivity activity = startAt(-7.25, 112.75);
        activity.moveCamera(-8.5, 115.25);
        activity.animating = true;
        activity.findViewById(R.id.button_location_maps_gps).performClick();
        assertEquals(-7.25, activity.googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(112.75, activity.googleMap.getCameraPosition().target.longitude, 1e-9);
        // The camera follows the next fix again.
        activity.updateGpsInfo(-7.3, 112.8, 4.0f, 12.0);
        assertEquals(-7.3, activity.googleMap.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void mapToolsCoordinateListShowsThePositionInEveryFormat() {
        MapsGpsActivity activity = startAt(-7.25, 112.75);
        new MapsActionClickListener(activity, (byte) 7).onClick(null);
        pick(0); // Coordinate list
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        String text = ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(text, text.contains("Lat Long: -7.25,112.75") && text.contains("UTM: 49") && text.contains("MGRS: 49M"));
    }
}
