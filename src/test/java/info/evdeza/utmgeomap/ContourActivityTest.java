package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.io.WKTReader;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppSettings3;
import unnamed.ContourTask2;
import unnamed.SurveyDatabaseHelper;

/** Job 28: contours through a known elevation grid come out at the right levels and are saved. */
@RunWith(RobolectricTestRunner.class)
public class ContourActivityTest {

    @Test
    public void contoursAtIntervalLevelsAreDrawnAndSaved() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContourActivity.class);
        ContourActivity activity = Robolectric.buildActivity(ContourActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The contour area, a 20 x 20 grid, and elevations rising northwards by 10 m a row (100 to 290 m).
        activity.minLat = 0.0;
        activity.maxLat = 0.019;
        activity.minLng = 0.0;
        activity.maxLng = 0.019;
        activity.levelMode = "levelInterval";
        activity.defaultInterval = 50.0;
        double[] elevations = new double[activity.gridRows * activity.gridCols];
        for (int r = 0; r < activity.gridRows; r++) {
            for (int c = 0; c < activity.gridCols; c++) {
                elevations[r * activity.gridCols + c] = 100.0 + 10.0 * r;
            }
        }

        // The elevations arrive as from the elevation service.
        new ContourTask2(activity, elevations, (byte) 0).run();
        activity.backgroundExecutor.shutdown();
        assertTrue(activity.backgroundExecutor.awaitTermination(30, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        SurveyDatabaseHelper db = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        WKTReader reader = new WKTReader();
        try (Cursor temps = db.queryContourTemps()) {
            // Levels 100, 150 and 200: 100 m is the lowest row itself, so lines only at 150 and 200 m.
            assertEquals(2, temps.getCount());
            while (temps.moveToNext()) {
                double level = Double.parseDouble(temps.getString(3));
                double latitude = (level - 100.0) / 10.0 * 0.001;
                for (Coordinate c : reader.read(temps.getString(2)).getCoordinates()) {
                    assertEquals(latitude, c.x, 1e-9);
                }
                assertTrue(level == 150.0 || level == 200.0);
            }
        }
        assertEquals(2, activity.googleMap.getPolylines().size());

        activity.findViewById(R.id.contour_save_button).performClick();
        try (Cursor saved = db.queryContourSavesByProject()) {
            assertEquals(2, saved.getCount());
        }
        try (Cursor temps = db.queryContourTemps()) {
            assertEquals(0, temps.getCount());
        }
        assertEquals(2, activity.googleMap.getPolylines().size());
    }

    @Test
    public void csvExportWritesTheSavedContours() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(app, (byte) 0);
        assertTrue(db.insertContour("LINESTRING (0.001 0.002, 0.003 0.004)", "150.0", "note", "255,0,0", "3"));
        ContourActivity activity = Robolectric.buildActivity(ContourActivity.class, new Intent(app, ContourActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Export, CSV, the coordinates as latitude/longitude (the first choice), Save.
        View export = activity.findViewById(R.id.contour_export_button);
        assertEquals(View.VISIBLE, export.getVisibility());
        export.performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog csv = (AlertDialog) ShadowDialog.getLatestDialog();
        csv.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The user picks the document to write.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("Contours.csv", request.getStringExtra(Intent.EXTRA_TITLE));
        File file = new File(app.getCacheDir(), "Contours.csv");
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        activity.backgroundExecutor.shutdown();
        assertTrue(activity.backgroundExecutor.awaitTermination(30, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(3, lines.size());
        assertEquals("Contour,Elevation,Latitude,Longitude", lines.get(0));
        assertEquals("1,150.0,0.001,0.002", lines.get(1));
        assertEquals("1,150.0,0.003,0.004", lines.get(2));
    }

    @Test
    public void levelModeSpinnerSetsTheInputAndAsksForThePurchase() {
        ContourActivity activity = Robolectric.buildActivity(ContourActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContourActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.contour_generate_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> views = new java.util.ArrayList<>();
        TINActivityTest.collect(dialog.getWindow().getDecorView(), views);
        Spinner mode = (Spinner) views.stream().filter(v -> v instanceof Spinner).findFirst().get();
        ViewGroup layout = (ViewGroup) mode.getParent();
        TextView label = (TextView) layout.getChildAt(1);
        EditText value = (EditText) layout.getChildAt(2);
        assertEquals(activity.getString(R.string.number_of_contour_to_generated), label.getText().toString());
        assertEquals("10", value.getText().toString());

        // Unpaid: the interval mode shows the purchase dialog and goes back to the number of contours.
        AppSettings3.contourPurchased = false;
        mode.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog purchase = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.buy_contour_generator_caption_new_dialog),
                ((TextView) purchase.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, mode.getSelectedItemPosition());
        assertEquals("levelModeAuto", activity.levelMode);

        // Bought: the interval mode asks for the interval, 50 m to start with.
        AppSettings3.contourPurchased = true;
        AppSettings3.elevationMetric = true;
        try {
            mode.setSelection(2);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString(R.string.contour_interval) + " (meter)", label.getText().toString());
            assertEquals("50", value.getText().toString());
            assertEquals("levelInterval", activity.levelMode);
        } finally {
            AppSettings3.contourPurchased = false;
        }
    }

    @Test
    public void selectProjectShowsItsDataAndDrawsItsContours() {
        Application app = RuntimeEnvironment.getApplication();
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(app, (byte) 1);
        SurveyDatabaseHelper contours = new SurveyDatabaseHelper(app, (byte) 0);
        assertTrue(points.insertProject("Survey", "North field"));
        AppSettings3.activeProject = "Survey";
        points.insertCoordinateDefault("0.001,0.002", null, null, null, "120", null, null, null, "A", null);
        contours.insertContour("LINESTRING (0.001 0.002, 0.003 0.004)", "150.0", "note", "255,0,0", "3");
        AppSettings3.activeProject = "no_project";
        try {
            ContourActivity activity = Robolectric.buildActivity(ContourActivity.class, new Intent(app, ContourActivity.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, activity.googleMap.getPolylines().size());

            // Menu, Select project, Survey: its description and its numbers of points and 3D features show.
            shadowOf(activity).clickMenuItem(1);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((Spinner) dialog.findViewById(R.id.spinner_project_select_project_dialog)).setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("North field", ((TextView) dialog.findViewById(R.id.editText_project_description_select_project)).getText().toString());
            assertEquals("1", ((TextView) dialog.findViewById(R.id.textNumberOfPointsSelectProject)).getText().toString());
            assertEquals("0", ((TextView) dialog.findViewById(R.id.textNumberOfLinearSelectProject)).getText().toString());

            // OK: Survey is the active project and its contour is drawn.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString(R.string.current_active_project_is) + "Survey", ShadowToast.getTextOfLatestToast());
            assertEquals("Survey", app.getSharedPreferences("myPref", 0).getString("currentActiveProjectValue", null));
            assertEquals(1, activity.googleMap.getPolylines().size());
        } finally {
            AppSettings3.activeProject = "no_project";
        }
    }
}
