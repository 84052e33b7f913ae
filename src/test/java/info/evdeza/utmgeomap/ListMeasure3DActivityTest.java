/*
 * Checks the saved lines-and-polygons screen, whose rows come from insertRoute3dFeature on the
 * helper opened with flag 0, kept to AppSettings3.activeProject. The activity's parallel lists
 * (ids, measureNames, results, notes) are read directly. Exports go through the Export menu item,
 * a format picked from its list dialog, and for DXF a coordinate dialog. They then pass through
 * the ACTION_CREATE_DOCUMENT result, with the file captured by registering an in-memory stream for
 * the returned URI. Each test inserts its own rows, so list positions follow insertion order
 * unless the sort option is turned on.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import unnamed.AppSettings3;
import unnamed.CoordinateFormatter;
import unnamed.SurveyDatabaseHelper;

/** Saved lines and polygons show in their list, a search filters them, and they export to a file. */
@RunWith(RobolectricTestRunner.class)
public class ListMeasure3DActivityTest {

    @Test
    public void savedFeaturesAreListedAndSearched() {
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        // Arguments are positional: geometry type, WKT, result text, note, colour string, then the
        // name as the seventh; the tests read back the result, note and name.
        db.insertRoute3dFeature("POLYGON", "POLYGON ((1 2, 1 3, 2 3, 1 2))", "1.5 ha", "field", "-16776961", null,
                "Parcel A", "4", "0", "0", null, null, AppSettings3.activeProject);
        db.insertRoute3dFeature("LINESTRING", "LINESTRING (1 2, 2 3)", "120 m", "fence", "-16776961", null,
                "Fence line", "4", "0", "0", null, null, AppSettings3.activeProject);
        // This row belongs to another project, so the count of 2 below shows that rows of other
        // projects are left out.
        db.insertRoute3dFeature("LINESTRING", "LINESTRING (5 6, 7 8)", "9 m", "other", "-16776961", null,
                "Elsewhere", "4", "0", "0", null, null, "another_project");

        ListMeasure3DActivity screen = Robolectric.buildActivity(ListMeasure3DActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListMeasure3DActivity.class)).setup().get();
        // Rows load in insertion order, so index 0 is Parcel A with 1.5 ha and index 1 is the
        // fence line with its note.
        assertEquals(2, screen.ids.size());
        assertEquals("Parcel A", screen.measureNames.get(0));
        assertEquals("1.5 ha", screen.results.get(0));
        assertEquals("fence", screen.notes.get(1));

        // searchRecords rebuilds the same lists in place; "fence" keeps only the second row, which
        // moves to index 0.
        screen.searchRecords("fence");
        assertEquals(1, screen.ids.size());
        assertEquals("120 m", screen.results.get(0));
    }

    @Test
    public void savedLinesExportToCsv() throws Exception {
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        db.insertRoute3dFeature("LINESTRING", "LINESTRING (-6.2 106.8, -6.3 106.9)", "120 m", "fence", "-16776961", null,
                "Fence line", "4", "0", "0", null, null, AppSettings3.activeProject);
        ListMeasure3DActivity screen = Robolectric.buildActivity(ListMeasure3DActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListMeasure3DActivity.class)).setup().get();

        // Export, then CSV: the save-file picker opens; the file the user names gets the lines
        shadowOf(screen).clickMenuItem(R.id.action_export_list);
        // Item 3 of the export list is CSV, which goes straight to the save-file picker with no
        // coordinate dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/lines.csv");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writes the screen makes to this URI through its content resolver land in the in-memory
        // buffer.
        shadowOf(screen.getContentResolver()).registerOutputStream(uri, out);
        // Answering the picker with RESULT_OK and the URI triggers the write; draining the looper
        // lets any posted part of it finish.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();

        String csv = new String(out.toByteArray(), "UTF-8");
        // Stored WKT keeps latitude first, so the second vertex of "-6.3 106.9" shows in the CSV
        // as latitude then longitude, "-6.3,106.9".
        assertTrue(csv, csv.startsWith("ID,Name,Type,Result,Vertex,Latitude,Longitude,Elevation"));
        assertTrue(csv, csv.contains("Fence line"));
        assertTrue(csv, csv.contains("-6.3,106.9"));
    }
    /** Exports the one saved line through the Export menu item (and the DXF Save, if a dialog opens). */
    private static String export(int item, int spinnerPosition) throws Exception {
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        db.insertRoute3dFeature("LINESTRING", "LINESTRING (-6.2 106.8, -6.3 106.9)", "120 m", "fence", "-16776961", null,
                "Fence line", "4", "0", "0", null, null, AppSettings3.activeProject);
        ListMeasure3DActivity screen = Robolectric.buildActivity(ListMeasure3DActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListMeasure3DActivity.class)).setup().get();
        shadowOf(screen).clickMenuItem(R.id.action_export_list);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        // A negative position means the chosen format goes straight to the picker; DXF needs its
        // coordinate dialog answered first.
        if (spinnerPosition >= 0) {
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            ((Spinner) dialog.findViewById(R.id.spinner_coordinates)).setSelection(spinnerPosition);
            shadowOf(Looper.getMainLooper()).idle();
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        // One extension-less URI serves every format, since the bytes are read straight from the
        // buffer.
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/lines");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shadowOf(screen.getContentResolver()).registerOutputStream(uri, out);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
        // The success toast shows the write finished before the buffer is read.
        assertEquals(screen.getString(R.string.file_successfully_created), ShadowToast.getTextOfLatestToast());
        return new String(out.toByteArray(), "UTF-8");
    }

    @Test
    public void savedLinesExportToGeoJson() throws Exception {
        // Export, then JSON
        JSONObject line = new JSONObject(export(6, -1)).getJSONArray("features").getJSONObject(0);
        assertEquals("LineString", line.getJSONObject("geometry").getString("type"));
        // Coordinates are written as [longitude, latitude, elevation] with elevation 0, so the
        // stored "-6.2 106.8" becomes [106.8,-6.2,0].
        assertEquals("[[106.8,-6.2,0],[106.9,-6.3,0]]", line.getJSONObject("geometry").getJSONArray("coordinates").toString());
    }

    @Test
    public void polygonWithHoleExportsToGeoJsonAsOnePolygonShellFirst() throws Exception {
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertRoute3dFeature("POLYGON",
                "POLYGON ((-6 106, -6 107, -7 107, -6 106), (-6.2 106.5, -6.5 106.6, -6.5 106.5, -6.2 106.5))", "1 ha", null,
                "-16776961", null, "Field", "4", "0", "0", null, null, AppSettings3.activeProject);
        // The polygon was inserted before export() adds its line, so it is feature 0.
        org.json.JSONArray polygons = new JSONObject(export(6, -1)).getJSONArray("features").getJSONObject(0)
                .getJSONObject("geometry").getJSONArray("coordinates");
        // A polygon with a hole stays one polygon: ring 0 is the shell with swapped coordinates,
        // and there are two rings, shell and hole.
        assertEquals(1, polygons.length());
        assertEquals("[[106,-6,0],[107,-6,0],[107,-7,0],[106,-6,0]]", polygons.getJSONArray(0).getJSONArray(0).toString());
        assertEquals(2, polygons.getJSONArray(0).length());
    }

    @Test
    public void savedLinesExportToDxf() throws Exception {
        // Export, then DXF, UTM in the coordinates spinner and Save
        String dxf = export(2, 1);
        // toUtm returns space-separated parts whose third and fourth are easting with mE and
        // northing with mN; with the suffixes stripped, both numbers must appear in the DXF.
        String[] start = CoordinateFormatter.toUtm(-6.2, 106.8).split(" ");
        assertTrue(dxf, dxf.trim().endsWith("EOF"));
        assertTrue(dxf, dxf.contains(start[2].replace("mE", "")) && dxf.contains(start[3].replace("mN", "")));
    }

    /** Options: Sort by latest, OK: the newest feature comes first, and the choice is kept. */
    @Test
    public void optionsSortTheListByLatest() {
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        db.insertRoute3dFeature("LINESTRING", "LINESTRING (1 2, 2 3)", "120 m", null, "-16776961", null, "Older", "4", "0", "0", null, null, AppSettings3.activeProject);
        db.insertRoute3dFeature("LINESTRING", "LINESTRING (1 2, 2 4)", "90 m", null, "-16776961", null, "Newer", "4", "0", "0", null, null, AppSettings3.activeProject);
        ListMeasure3DActivity screen = Robolectric.buildActivity(ListMeasure3DActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListMeasure3DActivity.class)).setup().get();
        // With the default sort, insertion order puts Older first.
        assertEquals("Older", screen.measureNames.get(0));
        // The finally resets the static AppSettings3.sortByLatestDataMeasure even when an
        // assertion fails, so later tests start with the default order.
        try {
            shadowOf(screen).clickMenuItem(R.id.action_options_list);
            androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            ((android.widget.CheckBox) dialog.findViewById(R.id.checkBox_sort_by_latest_dataList_options_route)).setChecked(true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After OK the list reloads newest first, so Newer, inserted second, is now at index
            // 0.
            assertEquals("Newer", screen.measureNames.get(0));
            // The choice is also written to the screen's prefs, so it survives a restart.
            assertTrue(screen.prefs.getBoolean("isisSortByLatestDataMeasureValue", false));
        } finally {
            AppSettings3.sortByLatestDataMeasure = false;
        }
    }
}
