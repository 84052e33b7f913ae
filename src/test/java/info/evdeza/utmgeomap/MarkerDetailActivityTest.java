/*
 * Robolectric tests that drive the list and detail screens from end to end. Each seeds a row
 * through SurveyDatabaseHelper, builds the list activity, taps the row and item 0 of its menu,
 * then builds the detail activity from the intent the list started. Robolectric records started
 * intents rather than launching them, so the next screen is built by hand. Note edits go through
 * saveText and are checked on screen and by reading the row back by id. tapRow and saveText drain
 * the main looper around each action, and the photo and banner checks poll because those views
 * fill in later.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppSettings3;
import unnamed.ColorPickerDialog;
import unnamed.SurveyDatabaseHelper;

/**
 * Jobs 33, 34 and 35: a detail screen opened from its list (row tap, then "Details") saves an edited
 * note to the row and shows it; a photo attached to a saved point is shown by its detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkerDetailActivityTest {

    @Test
    public void pointDetailSavesAnEditedNote() {
        // The kind 1 helper holds the points that ListActivity lists; the note "gate" passed below
        // ends up in column 5 of the row, which the last check reads back.
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        points.insertCoordinate("-6.2,106.8", "6°12'S", "48M 700000 9300000", "48MXU", "gate", "2026-01-01", "12",
                null, null, "EPSG:4326", "3", "Gate", "1", null, null, null, null, null, AppSettings3.activeProject);
        // Built after the insert so its list loads the new row; ids follows list order, so index 0
        // is the row at position 0 that tapRow taps.
        ListActivity list = Robolectric.buildActivity(ListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)).setup().get();
        String id = (String) list.ids.get(0);

        // The row menu's "Details" opens the detail screen with the point's ID under "1"
        tapRow(list.listView, 0);
        // Item 0 of the row menu is Details; the list's startActivity is only recorded, so the
        // intent is taken from the shadow and checked before it is used.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(MarkerDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getStringExtra("1"));

        // The detail screen loads the point by the id in extra "1", so its note view already shows
        // the stored note before any edit.
        MarkerDetailActivity detail = Robolectric.buildActivity(MarkerDetailActivity.class, opened).setup().get();
        assertEquals("gate", detail.noteText.getText().toString());

        // A tap on the note opens the edit dialog; Save writes the note
        detail.noteText.performClick();
        // getLatestDialog returns the note dialog that the click just showed; saveText types the
        // new text and presses the positive button, then drains the looper.
        saveText(ShadowDialog.getLatestDialog(), "gate, north side");
        assertEquals("gate, north side", detail.noteText.getText().toString());
        // Reading the row again by id proves the edit reached the database and not just the
        // TextView; index 5 is the same note column that was filled by the insert.
        try (Cursor row = points.queryCoordinateById(id)) {
            row.moveToFirst();
            assertEquals("gate, north side", row.getString(5));
        }
    }

    @Test
    public void pointDetailShowsTheAttachedPhoto() throws Exception {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        points.insertCoordinate("-7.25,112.75", "7°15'S", "49M 692000 9198000", "49MFN", "well", "2026-01-01", "8",
                null, null, "EPSG:4326", "3", "Well", "1", null, null, null, null, null, AppSettings3.activeProject);
        ListActivity list = Robolectric.buildActivity(ListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)).setup().get();
        String id = (String) list.ids.get(0);

        // A photo is taken for the point the way the app starts the camera for it: its id, feature code 0
        Intent camera = new Intent(RuntimeEnvironment.getApplication(), CameraGeneralActivity.class);
        camera.putExtra("id", id);
        camera.putExtra("featureCode", "0");
        // setup runs create, start and resume of the camera screen; idling the main looper lets
        // its posted start-up work finish before the capture button is pressed.
        CameraGeneralActivity capture = Robolectric.buildActivity(CameraGeneralActivity.class, camera).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        capture.findViewById(R.id.btnCapture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String photo;
        // The capture writes the photo path into the point's PHOTO column, looked up by name
        // rather than index; the file check below uses that path as its failure message.
        try (Cursor row = points.queryCoordinateById(id)) {
            row.moveToFirst();
            photo = row.getString(row.getColumnIndexOrThrow("PHOTO"));
        }
        assertTrue(photo, new File(photo).isFile());

        // The list's "Details" opens the point's detail screen, which loads the photo into its views
        tapRow(list.listView, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        MarkerDetailActivity detail = Robolectric.buildActivity(MarkerDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Polls at most 100 times, 20 ms apart (about 2 s), draining the main looper each round
        // until both image views have a drawable; if they never fill, the asserts below fail
        // instead of the test hanging.
        for (int i = 0; i < 100 && (detail.image1View.getDrawable() == null || detail.backdropImage.getDrawable() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // image1Path must be exactly the PHOTO value, so the detail screen uses the stored path
        // rather than one of its own.
        assertEquals(photo, detail.image1Path);
        assertNotNull(detail.image1View.getDrawable());
        assertNotNull(detail.backdropImage.getDrawable());
    }

    @Test
    public void routeDetailSavesAnEditedNote() {
        // The kind 0 helper holds routes and 3D features; insertRoute stores an encoded path and
        // its distance text, and the distance is what valueT shows.
        SurveyDatabaseHelper routes = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        routes.insertRoute("_p~iF~ps|U_ulLnnqC", "1.2 km");
        ListRoute list = Robolectric.buildActivity(ListRoute.class,
                new Intent(RuntimeEnvironment.getApplication(), ListRoute.class)).setup().get();
        // routeIds plays the part of ids for the route list; index 0 matches row position 0.
        String id = (String) list.routeIds.get(0);

        tapRow(list.listView, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(RouteDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getStringExtra("1"));

        RouteDetailActivity detail = Robolectric.buildActivity(RouteDetailActivity.class, opened).setup().get();
        // The distance text "1.2 km" given to insertRoute is shown unchanged.
        assertEquals("1.2 km", detail.valueT.getText().toString());

        detail.noteText.performClick();
        saveText(ShadowDialog.getLatestDialog(), "via the ridge");
        assertEquals("via the ridge", detail.noteText.getText().toString());
        try (Cursor row = routes.queryRouteById(id)) {
            row.moveToFirst();
            // Route rows keep their note in column 4, not column 5 as points do.
            assertEquals("via the ridge", row.getString(4));
        }
    }

    @Test
    public void lineDetailSavesAnEditedNote() {
        SurveyDatabaseHelper measures = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        // The fourth argument "fence" is the note that noteView shows; after the edit, column 4 of
        // the same row holds the new text.
        measures.insertRoute3dFeature("LINESTRING", "LINESTRING (1 2, 2 3)", "120 m", "fence", "-16776961", null,
                "Fence line", "4", "0", "0", null, null, AppSettings3.activeProject);
        ListMeasure3DActivity list = Robolectric.buildActivity(ListMeasure3DActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListMeasure3DActivity.class)).setup().get();
        // ids in this list is already typed as String, so no cast is needed here.
        String id = list.ids.get(0);

        tapRow(list.listView, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(MeasureDetail3DActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getStringExtra("1"));

        MeasureDetail3DActivity detail = Robolectric.buildActivity(MeasureDetail3DActivity.class, opened).setup().get();
        assertEquals("fence", detail.noteView.getText().toString());

        detail.noteView.performClick();
        saveText(ShadowDialog.getLatestDialog(), "fence, east side");
        assertEquals("fence, east side", detail.noteView.getText().toString());
        try (Cursor row = measures.queryRoute3dById(id)) {
            row.moveToFirst();
            assertEquals("fence, east side", row.getString(4));
        }
    }

    /** Point detail → camera button → take photo: the camera screen is told the point and names it. */
    @Test
    public void pointDetailCameraNamesThePoint() {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        points.insertCoordinate("-6.2,106.8", "6°12'S", "48M 700000 9300000", "48MXU", "gate", "2026-01-01", "12",
                null, null, "EPSG:4326", "3", "Gate", "1", null, null, null, null, null, AppSettings3.activeProject);
        ListActivity list = Robolectric.buildActivity(ListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)).setup().get();
        String id = (String) list.ids.get(0);
        // Granting CAMERA and declaring a camera feature lets the camera button go on to its
        // chooser, where item 0 is taking a photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
        // Opened directly with extra "1" rather than from the list, since the detail screen needs
        // nothing else to load the point.
        MarkerDetailActivity detail = Robolectric.buildActivity(MarkerDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarkerDetailActivity.class).putExtra("1", id)).setup().get();
        detail.cameraButton.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        CameraGeneralActivity camera = Robolectric.buildActivity(CameraGeneralActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The header ends with the name argument given to insertCoordinate, "Gate", which shows
        // that the point's id reached the camera screen.
        assertEquals("Take photo for: Gate", ((TextView) camera.findViewById(R.id.textHeaderCameraGeneral)).getText().toString());
    }

    /** The detail screen of a feature that is no longer saved closes. */
    @Test
    public void detailOfAFeatureNoLongerSavedCloses() {
        // No row is inserted, so id "7" matches nothing and the screen finishes during setup.
        MeasureDetail3DActivity detail = Robolectric.buildActivity(MeasureDetail3DActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MeasureDetail3DActivity.class).putExtra("1", "7")).setup().get();
        assertTrue(detail.isFinishing());
    }

    /** A polygon's detail: the outline and fill colour buttons and the width bar save to its row; its banner loads. */
    @Test
    public void polygonDetailSavesColoursAndWidth() throws Exception {
        SurveyDatabaseHelper measures = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        // ARGB starts as "128,255,0,0" and STROKE as "255,0,0,255", both stored as "a,r,g,b" text.
        measures.insertRoute3dFeature("POLYGON", "POLYGON ((1 2, 2 3, 1 3, 1 2))", "1 ha", "plot", "128,255,0,0", null,
                "Plot", "4", "0", "255,0,0,255", null, null, AppSettings3.activeProject);
        String id;
        // The last row of queryRoute3dFeatures is the new feature; its id is read from column 0.
        try (Cursor row = measures.queryRoute3dFeatures()) {
            row.moveToLast();
            id = row.getString(0);
        }
        MeasureDetail3DActivity detail = Robolectric.buildActivity(MeasureDetail3DActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MeasureDetail3DActivity.class).putExtra("1", id)).setup().get();
        int[] buttons = {R.id.button_line_color_measure_detail, R.id.button_polygon_color_measure_detail};
        // Button 0 edits the outline and button 1 the fill, each setting green to 200 + i: STROKE
        // "255,0,0,255" becomes "255,0,200,255" and ARGB "128,255,0,0" becomes "128,255,201,0",
        // with alpha and the other channels kept.
        for (int i = 0; i < 2; i++) {
            detail.findViewById(buttons[i]).performClick();
            ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
            picker.greenSeekBar.setProgress(200 + i);
            picker.findViewById(R.id.okColorButton).performClick();
        }
        SeekBar width = detail.findViewById(R.id.simpleSeekBarMeasureDetail_measure_detail);
        // setProgress alone does not report that a drag has ended, so onStopTrackingTouch is
        // called by hand; that is where the width "9" is written.
        width.setProgress(9);
        shadowOf(width).getOnSeekBarChangeListener().onStopTrackingTouch(width);
        try (Cursor row = measures.queryRoute3dById(id)) {
            row.moveToFirst();
            assertEquals("255,0,200,255", row.getString(row.getColumnIndexOrThrow("STROKE")));
            assertEquals("128,255,201,0", row.getString(row.getColumnIndexOrThrow("ARGB")));
            assertEquals("9", row.getString(row.getColumnIndexOrThrow("WIDTH")));
        }
        // The ads SDK starts on a worker thread (AdInitTask kind 0), then the banner loads on the UI thread
        for (int i = 0; i < 100 && detail.adView == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(detail.adView);
    }

    /** Taps the list row at position, as a finger on the laid-out row would. */
    static void tapRow(ListView listView, int position) {
        // Idling first lets the ListView lay out its rows, so getChildAt can return a view.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt takes an index among the visible children, so the adapter position is offset
        // by getFirstVisiblePosition; with the first row on screen, position 0 maps to child 0.
        listView.performItemClick(listView.getChildAt(position - listView.getFirstVisiblePosition()), position,
                listView.getAdapter().getItemId(position));
        // Idling afterwards lets the click handler's dialog show before the caller asks for the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into the note field of the update_note dialog and presses its Save button. */
    static void saveText(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.editTextNote)).setText(text);
        // The framework AlertDialog and the AppCompat one are unrelated classes, so each needs its
        // own cast to reach getButton.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Drains the looper so the save handler's updates to the view and the database have run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
