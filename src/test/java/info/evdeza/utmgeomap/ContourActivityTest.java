/*
 * Tests the contour screen: generating lines from an elevation grid, moving them from the
 * temporary table to the saved one, exporting CSV and DXF through the document picker, project
 * selection, purchases, address search, and editing saved contours on the map. Elevation grids are
 * fed straight to ContourTask2 or come from WebServiceStandIn, whose base URL goes into shared
 * preferences after online() marks the network as having internet. Work the screen starts on
 * backgroundExecutor is waited for by shutting it down or by waiting on an empty task, then the
 * main looper is idled so posted results reach the map. Static AppSettings3 fields set here are
 * reset in finally blocks or at the start of later tests.
 */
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
import android.content.Context;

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

/** Contours through a known elevation grid come out at the right levels and are saved. */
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
        // The grid is row-major, row r starting at r × gridCols, and every cell of row r holds 100
        // + 10r metres, so each row is one level.
        double[] elevations = new double[activity.gridRows * activity.gridCols];
        for (int r = 0; r < activity.gridRows; r++) {
            for (int c = 0; c < activity.gridCols; c++) {
                elevations[r * activity.gridCols + c] = 100.0 + 10.0 * r;
            }
        }

        // The elevations arrive as from the elevation service.
        new ContourTask2(activity, elevations, (byte) 0).run();
        // shutdown then awaitTermination waits for all queued work; the executor takes no further
        // tasks in this test.
        activity.backgroundExecutor.shutdown();
        assertTrue(activity.backgroundExecutor.awaitTermination(30, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        SurveyDatabaseHelper db = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        WKTReader reader = new WKTReader();
        // Column 2 of a temporary row is the line's WKT and column 3 its level text.
        try (Cursor temps = db.queryContourTemps()) {
            // Levels 100 to 250: 100 m is the lowest row itself, so lines only at 150, 200 and 250 m.
            assertEquals(3, temps.getCount());
            while (temps.moveToNext()) {
                // The level is stored with its unit, as "150.0 m".
                double level = Double.parseDouble(temps.getString(3).replace(" m", ""));
                // With 20 rows spread over 0.019°, rows are 0.001° apart, so level L lies on row
                // (L − 100) / 10; 150 m gives row 5 at latitude 0.005.
                double latitude = (level - 100.0) / 10.0 * 0.001;
                for (Coordinate c : reader.read(temps.getString(2)).getCoordinates()) {
                    // Stored WKT has latitude as x, so every vertex of a level's line must sit on
                    // that latitude.
                    assertEquals(latitude, c.x, 1e-9);
                }
                assertTrue(level == 150.0 || level == 200.0 || level == 250.0);
            }
        }
        // One polyline per level is drawn on the map.
        assertEquals(3, activity.googleMap.getPolylines().size());

        // Saving moves the lines from the temporary table into the saved table: three saved rows,
        // no temporary ones, and the three lines stay drawn.
        activity.findViewById(R.id.contour_save_button).performClick();
        try (Cursor saved = db.queryContourSavesByProject()) {
            assertEquals(3, saved.getCount());
        }
        try (Cursor temps = db.queryContourTemps()) {
            assertEquals(0, temps.getCount());
        }
        assertEquals(3, activity.googleMap.getPolylines().size());
    }

    @Test
    public void csvExportWritesTheSavedContours() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(app, (byte) 0);
        // insertContour returns true once the row is stored; the geometry's two vertices become
        // the two data rows of the CSV.
        assertTrue(db.insertContour("LINESTRING (0.001 0.002, 0.003 0.004)", "150.0", "note", "255,0,0", "3"));
        ContourActivity activity = Robolectric.buildActivity(ContourActivity.class, new Intent(app, ContourActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Export, CSV, the coordinates as latitude/longitude (the first choice), Save.
        View export = activity.findViewById(R.id.contour_export_button);
        assertEquals(View.VISIBLE, export.getVisibility());
        export.performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the export menu is CSV; the next dialog's positive button confirms
        // latitude/longitude.
        menu.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog csv = (AlertDialog) ShadowDialog.getLatestDialog();
        csv.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The user picks the document to write.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("Contours.csv", request.getStringExtra(Intent.EXTRA_TITLE));
        File file = new File(app.getCacheDir(), "Contours.csv");
        // The picker result hands back a file URI in the cache, which the screen writes on
        // backgroundExecutor.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        activity.backgroundExecutor.shutdown();
        assertTrue(activity.backgroundExecutor.awaitTermination(30, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(3, lines.size());
        // One header line, then one line per vertex carrying the contour number, the level,
        // latitude and longitude.
        assertEquals("Contour,Elevation,Latitude,Longitude", lines.get(0));
        assertEquals("1,150.0,0.001,0.002", lines.get(1));
        assertEquals("1,150.0,0.003,0.004", lines.get(2));
    }

    @Test
    public void levelModeSpinnerSetsTheInputAndAsksForThePurchase() {
        // Internet is marked as available before the generate dialog is opened.
        online();
        ContourActivity activity = Robolectric.buildActivity(ContourActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContourActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.contour_generate_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> views = new java.util.ArrayList<>();
        TINActivityTest.collect(dialog.getWindow().getDecorView(), views);
        Spinner mode = (Spinner) views.stream().filter(v -> v instanceof Spinner).findFirst().get();
        // The label and the value field are the second and third children of the spinner's parent
        // layout.
        ViewGroup layout = (ViewGroup) mode.getParent();
        TextView label = (TextView) layout.getChildAt(1);
        EditText value = (EditText) layout.getChildAt(2);
        // The starting mode asks for a number of contours, 10 by default.
        assertEquals(activity.getString(R.string.number_of_contour_to_generated), label.getText().toString());
        assertEquals("10", value.getText().toString());

        // Unpaid: the interval mode shows the purchase dialog and goes back to the number of contours.
        AppSettings3.contourPurchased = false;
        // Position 2 is the interval mode.
        mode.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog purchase = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.buy_contour_generator_caption_new_dialog),
                ((TextView) purchase.findViewById(android.R.id.message)).getText().toString());
        // Without the purchase the spinner falls back to position 0 and levelMode to the automatic
        // mode.
        assertEquals(0, mode.getSelectedItemPosition());
        assertEquals("levelModeAuto", activity.levelMode);

        // Bought: the interval mode asks for the interval, 50 m to start with.
        AppSettings3.contourPurchased = true;
        AppSettings3.elevationMetric = true;
        try {
            mode.setSelection(2);
            shadowOf(Looper.getMainLooper()).idle();
            // With metric elevation the label ends in " (meter)".
            assertEquals(activity.getString(R.string.contour_interval) + " (meter)", label.getText().toString());
            assertEquals("50", value.getText().toString());
            assertEquals("levelInterval", activity.levelMode);
        } finally {
            // Reset in finally so later tests start unpaid.
            AppSettings3.contourPurchased = false;
        }
    }

    @Test
    public void selectProjectShowsItsDataAndDrawsItsContours() {
        Application app = RuntimeEnvironment.getApplication();
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(app, (byte) 1);
        SurveyDatabaseHelper contours = new SurveyDatabaseHelper(app, (byte) 0);
        // insertProject returns true for a new project; the rows inserted while activeProject is
        // "Survey" belong to that project.
        assertTrue(points.insertProject("Survey", "North field"));
        AppSettings3.activeProject = "Survey";
        points.insertCoordinateDefault("0.001,0.002", null, null, null, "120", null, null, null, "A", null);
        contours.insertContour("LINESTRING (0.001 0.002, 0.003 0.004)", "150.0", "note", "255,0,0", "3");
        // The active project is switched back before the screen starts, so nothing of Survey is
        // drawn at launch.
        AppSettings3.activeProject = "no_project";
        try {
            ContourActivity activity = Robolectric.buildActivity(ContourActivity.class, new Intent(app, ContourActivity.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, activity.googleMap.getPolylines().size());

            // Menu, Select project, Survey: its description and its numbers of points and 3D features show.
            shadowOf(activity).clickMenuItem(1);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((Spinner) dialog.findViewById(R.id.spinner_project_select_project_dialog)).setSelection(1);
            // Choosing Survey at spinner position 1 fills its description and counts at once,
            // before OK is pressed.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("North field", ((TextView) dialog.findViewById(R.id.editText_project_description_select_project)).getText().toString());
            assertEquals("1", ((TextView) dialog.findViewById(R.id.textNumberOfPointsSelectProject)).getText().toString());
            // One point and no 3D features: the contour row is not counted among them.
            assertEquals("0", ((TextView) dialog.findViewById(R.id.textNumberOfLinearSelectProject)).getText().toString());

            // OK: Survey is the active project and its contour is drawn.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // OK shows a toast, stores the choice in the currentActiveProjectValue preference and
            // draws Survey's one contour.
            assertEquals(activity.getString(R.string.current_active_project_is) + "Survey", ShadowToast.getTextOfLatestToast());
            assertEquals("Survey", app.getSharedPreferences("myPref", Context.MODE_PRIVATE).getString("currentActiveProjectValue", null));
            assertEquals(1, activity.googleMap.getPolylines().size());
        } finally {
            AppSettings3.activeProject = "no_project";
        }
    }

    /** Contours on the slope of the first test (lines at 150, 200 and 250 m), generated and saved through the screen. */
    private static ContourActivity screenWithSavedContours() throws Exception {
        ContourActivity activity = Robolectric.buildActivity(ContourActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContourActivity.class)).setup().get();
        activity.minLat = 0.0;
        activity.maxLat = 0.019;
        activity.minLng = 0.0;
        activity.maxLng = 0.019;
        activity.levelMode = "levelInterval";
        activity.defaultInterval = 50.0;
        double[] elevations = new double[activity.gridRows * activity.gridCols];
        for (int i = 0; i < elevations.length; i++) {
            // i / gridCols is the row index, so this builds the same rising slope as the first
            // test.
            elevations[i] = 100.0 + 10.0 * (i / activity.gridCols);
        }
        new ContourTask2(activity, elevations, (byte) 0).run();
        // Waiting on an empty task instead of shutting down leaves the executor open for the
        // export work later.
        java.util.concurrent.Future<?> done = activity.backgroundExecutor.submit(() -> { });
        done.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.contour_save_button).performClick();
        return activity;
    }

    /** A document the picker hands back: a file in the cache, its stream given to the content resolver. */
    static Uri document(android.content.Context context, File file) {
        Uri uri = Uri.fromFile(file);
        // Robolectric's content resolver opens this URI for writing through the supplier, so the
        // screen's output lands in the file.
        shadowOf(context.getContentResolver()).registerOutputStreamSupplier(uri, () -> {
            try {
                return new java.io.FileOutputStream(file);
            } catch (java.io.IOException e) {
                // The supplier cannot throw a checked exception, so the IOException is wrapped.
                throw new java.io.UncheckedIOException(e);
            }
        });
        return uri;
    }

    /** A connected network with internet, as the screens check before they call a service. */
    @Test
    public void vertexMenuDeletesAVertexOfTheContourBeingEdited() {
        // The contour is stored with no project active, so the screen draws it at launch.
        AppSettings3.activeProject = "no_project";
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0)
                .insertContour("LINESTRING (0 0, 0 0.01, 0 0.02)", "150", null, "255,0,0", "3");
        ContourActivity activity = Robolectric.buildActivity(ContourActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContourActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The contour's menu, Edit, Edit vertices: three draggable vertices.
        activity.googleMap.performPolylineClick(activity.googleMap.getPolylines().get(0));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // selectedPoints holds one entry per editable vertex, here the line's three.
        assertEquals(3, activity.selectedPoints.size());
        // The middle vertex's menu, Delete vertex.
        activity.googleMap.performMarkerClick(activity.googleMap.getMarkers().stream().filter(m -> "2".equals(m.getTitle())).findFirst().get());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals(2, activity.selectedPoints.size());
        // With the middle vertex removed, the second entry is the last vertex, longitude 0.02, the
        // second value in its WKT.
        assertEquals(0.02, activity.selectedPoints.get(1).longitude, 1e-9);
    }

    @Test
    public void addressSearchUsesTheGeocodingServiceOnlyWhenPurchased() throws Exception {
        standin.WebServiceStandIn server = standin.WebServiceStandIn.start(new File("stubs/standin"));
        try {
            online();
            // The base URL is stored before the screen starts, so the screen's service calls go to
            // WebServiceStandIn.
            RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putString("web_service_base", server.baseUrl()).commit();
            ContourActivity activity = Robolectric.buildActivity(ContourActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ContourActivity.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Menu, Address: the device finds no such place; unpaid, the service is not asked.
            search(activity, "Denpasar");
            // Unpaid, the search ends at the device geocoder's failure without asking the web
            // service.
            assertEquals(activity.getString(R.string.address_failed), ShadowToast.getTextOfLatestToast());
            AppSettings3.geocodingPurchased = true;
            search(activity, "Denpasar");
            // Paid, the camera moves to the position the geocoding service returns for the name.
            assertEquals(-8.65, activity.googleMap.getCameraPosition().target.latitude, 1e-4);
            assertEquals(115.2167, activity.googleMap.getCameraPosition().target.longitude, 1e-4);
        } finally {
            AppSettings3.geocodingPurchased = false;
            server.stop();
        }
    }

    /**
     * Opens the address dialog through menu item 3, types into its only text field and confirms.
     */
    private static void search(ContourActivity activity, String address) throws Exception {
        shadowOf(activity).clickMenuItem(3);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<View> views = new java.util.ArrayList<>();
        TINActivityTest.collect(dialog.getWindow().getDecorView(), views);
        ((EditText) views.stream().filter(v -> v instanceof EditText).findFirst().get()).setText(address);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Three rounds of waiting on backgroundExecutor and idling the main looper let a chain of
        // background and main-thread steps run out.
        for (int i = 0; i < 3; i++) {
            activity.backgroundExecutor.submit(() -> { }).get(30, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Gives the active network the internet capability in Robolectric's connectivity manager,
     * which the screens check before calling a service.
     */
    static void online() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    private static int count(File file, String word) throws Exception {
        // Splitting on the word alone on its line, with limit -1 so trailing pieces are kept,
        // yields one more piece than occurrences; DXF writes each entity name on its own line.
        return new String(Files.readAllBytes(file.toPath())).split("\n" + word + "\n", -1).length - 1;
    }

    @Test
    public void dxfHoldsTheSavedContoursFromTheScreenAndTheExportCard() throws Exception {
        // Metric elevation makes the stored level read "150.0 m".
        AppSettings3.elevationMetric = true;
        ContourActivity activity = screenWithSavedContours();
        try (Cursor saved = new SurveyDatabaseHelper(activity, (byte) 0).queryContourSavesByProject()) {
            saved.moveToFirst();
            assertEquals("150.0 m", saved.getString(3));
        }
        // The screen: Export, DXF, latitude/longitude.
        activity.findViewById(R.id.contour_export_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Export, item 2 (DXF), then item 0 (latitude/longitude) leads to the picker request named
        // Contours.dxf.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("Contours.dxf", request.getStringExtra(Intent.EXTRA_TITLE));
        File file = new File(activity.getCacheDir(), "screen.dxf");
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(document(activity, file)));
        activity.backgroundExecutor.shutdown();
        assertTrue(activity.backgroundExecutor.awaitTermination(30, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        // One LWPOLYLINE per saved contour, three for the slope.
        assertEquals(3, count(file, "LWPOLYLINE"));
        assertEquals(activity.getString(R.string.finish), ShadowToast.getTextOfLatestToast());
        // The progress dialog is cleared once the export finishes.
        assertTrue(activity.progressDialog == null);

        // The launcher's export card: DXF, Contours, latitude/longitude.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(activity, MainActivity.class)).setup().get();
        // The launcher's export card reaches the same saved contours through its own dialogs: item
        // 3, then item 1.
        main.findViewById(R.id.cardExportFile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int item : new int[]{3, 1}) {
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
            shadowOf(Looper.getMainLooper()).idle();
        }
        android.app.AlertDialog crs = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) crs.findViewById(R.id.spinner_coordinates)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Spinner position 0 is latitude/longitude.
        crs.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        File card = new File(activity.getCacheDir(), "card.dxf");
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(document(main, card)));
        // Waits up to 10 s for the NativeAdFileDialog the card shows after its export.
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof unnamed.NativeAdFileDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, count(card, "LWPOLYLINE"));
    }

    @Test
    public void runOverTheVisibleAreaAndRecolourAContour() throws Exception {
        standin.WebServiceStandIn server = standin.WebServiceStandIn.start(new File("stubs/standin"));
        try {
            online();
            RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                    .putString("web_service_base", server.baseUrl()).commit();
            ContourActivity activity = Robolectric.buildActivity(ContourActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ContourActivity.class)).setup().get();
            // Centred on 0,0 at zoom 14, the visible bounds are symmetric about the origin, which
            // the absolute-value check below relies on.
            activity.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(
                    new com.google.android.gms.maps.model.CameraPosition(new com.google.android.gms.maps.model.LatLng(0.0, 0.0), 14f, 0f, 0f)));
            com.google.android.gms.maps.model.LatLngBounds view = activity.googleMap.getProjection().getVisibleRegion().latLngBounds;

            // Generate: the visible area is the contour area; 5 contours, OK.
            activity.findViewById(R.id.contour_generate_button).performClick();
            // Generate takes the visible region as the contour area.
            assertEquals(view.southwest.latitude, activity.minLat, 1e-12);
            assertEquals(view.northeast.longitude, activity.maxLng, 1e-12);
            AlertDialog levels = (AlertDialog) ShadowDialog.getLatestDialog();
            levels.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Waits up to 400 × 50 ms = 20 s for the web service's elevations to come back as
            // lines.
            for (int i = 0; i < 400 && activity.googleMap.getPolylines().isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (com.google.android.gms.maps.model.Polyline line : activity.googleMap.getPolylines()) {
                for (com.google.android.gms.maps.model.LatLng p : line.getPoints()) {
                    // Every vertex must lie inside the visible area, with 1e-12 of slack for
                    // rounding.
                    assertTrue(p + " " + view, Math.abs(p.latitude) <= view.northeast.latitude + 1e-12
                            && Math.abs(p.longitude) <= view.northeast.longitude + 1e-12);
                }
            }

            // Save, tap a contour, Edit, Change color, pure blue, OK.
            activity.findViewById(R.id.contour_save_button).performClick();
            com.google.android.gms.maps.model.Polyline line = activity.googleMap.getPolylines().get(0);
            // The rounded z-index is the id the saved row is queried by afterwards.
            String id = String.valueOf(Math.round(line.getZIndex()));
            activity.googleMap.performPolylineClick(line);
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4);
            // Menu item 1 opened Edit and item 4 Change color; the picker's seek bars are set to
            // red 0, green 0, blue 255.
            android.app.Dialog picker = ShadowDialog.getLatestDialog();
            ((android.widget.SeekBar) picker.findViewById(R.id.redSeekBar)).setProgress(0);
            ((android.widget.SeekBar) picker.findViewById(R.id.greenSeekBar)).setProgress(0);
            ((android.widget.SeekBar) picker.findViewById(R.id.blueSeekBar)).setProgress(255);
            picker.findViewById(R.id.okColorButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString(R.string.color_updated), ShadowToast.getTextOfLatestToast());
            try (Cursor saved = new SurveyDatabaseHelper(activity, (byte) 0).queryContourSaveById(id)) {
                saved.moveToFirst();
                // Column 5 stores the colour as comma-separated red, green and blue.
                assertEquals("0,0,255", saved.getString(5));
            }
        } finally {
            server.stop();
        }
    }

    /** Menu, Select project, Create project: Site B, made active. */
    @Test
    public void selectProjectDialogCreatesAnActiveProject() {
        ContourActivity activity = Robolectric.buildActivity(ContourActivity.class, new Intent(RuntimeEnvironment.getApplication(), ContourActivity.class)).setup().get();
        try {
            shadowOf(activity).clickMenuItem(1);
            // Fills in and confirms the create dialog reached from menu item 1; with true, as
            // here, the new project ends up active.
            ProjectDialogs.create("Site B", true);
            assertTrue(activity.pointDatabase.projectExists("Site B"));
            assertEquals("Site B", AppSettings3.activeProject);
            assertEquals("Site B", activity.getSharedPreferences("myPref", Context.MODE_PRIVATE).getString("currentActiveProjectValue", null));
        } finally {
            AppSettings3.activeProject = "no_project";
        }
    }

    /**
     * Builds the screen with no project active, so contours and points inserted without a project
     * show at launch.
     */
    private static ContourActivity screen() {
        AppSettings3.activeProject = "no_project";
        ContourActivity activity = Robolectric.buildActivity(ContourActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContourActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Text of the latest dialog's message view.
     */
    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void deleteAllRemovesTheSavedContours() {
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        AppSettings3.activeProject = "no_project";
        db.insertContour("LINESTRING (0 0, 0 0.01)", "100 m", null, "255,0,0", "3");
        db.insertContour("LINESTRING (0.01 0, 0.01 0.01)", "110 m", null, "255,0,0", "3");
        ContourActivity activity = screen();
        // Menu, Delete, Yes.
        shadowOf(activity).clickMenuItem(4);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Menu item 4 and Yes delete every saved contour; the toast, the empty table and the empty
        // map confirm it.
        assertEquals(activity.getString(R.string.all_data_deleted), ShadowToast.getTextOfLatestToast());
        try (Cursor saved = db.queryContourSavesByProject()) {
            assertEquals(0, saved.getCount());
        }
        assertTrue(activity.googleMap.getPolylines().isEmpty());
    }

    @Test
    public void closedContourInfoShowsItsArea() {
        AppSettings3.activeProject = "no_project";
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0)
                .insertContour("LINESTRING (0 0, 0 0.01, 0.01 0.01, 0.01 0, 0 0)", "150 m", null, "255,0,0", "3");
        ContourActivity activity = screen();
        // Inside the closed contour: its info menu, Area.
        activity.googleMap.performPolygonClick(activity.googleMap.getPolygons().get(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The expected area is the spherical area of the drawn ring, formatted as the screen
        // formats it.
        double area = com.google.maps.android.SphericalUtil.computeArea(activity.googleMap.getPolylines().get(0).getPoints());
        assertEquals("Area: " + unnamed.CoordinateFormatter.formatArea(area), message());
    }

    @Test
    public void editedVerticesAreSavedToTheContour() throws Exception {
        AppSettings3.activeProject = "no_project";
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        db.insertContour("LINESTRING (0 0, 0 0.01, 0 0.02)", "150 m", null, "255,0,0", "3");
        ContourActivity activity = screen();
        // The contour's menu, Edit, Edit vertices; the middle vertex dragged; Save, Save.
        activity.googleMap.performPolylineClick(activity.googleMap.getPolylines().get(0));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The vertex titled "2" is the middle one; it moves from (0, 0.01) to latitude 0.005, then
        // the save button and the confirm dialog write it back.
        activity.googleMap.performMarkerDrag(activity.googleMap.getMarkers().stream().filter(m -> "2".equals(m.getTitle())).findFirst().get(),
                new com.google.android.gms.maps.model.LatLng(0.005, 0.01));
        activity.findViewById(R.id.contour_save_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor saved = db.queryContourSavesByProject()) {
            saved.moveToFirst();
            // The middle vertex's latitude, the WKT x, is now 0.005.
            assertEquals(0.005, new WKTReader().read(saved.getString(2)).getCoordinates()[1].x, 1e-9);
        }
        // The edit selection is emptied by the save.
        assertTrue(activity.selectedPoints.isEmpty());
    }

    @Test
    public void simplifyWithALoneDecimalPointShowsAnError() {
        AppSettings3.activeProject = "no_project";
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertContour("LINESTRING (0 0, 0 0.01, 0 0.02)", "150 m", null, "255,0,0", "3");
        ContourActivity activity = screen();
        // The contour's menu, Edit, Simplify; the tolerance "." and Simplify.
        activity.googleMap.performPolylineClick(activity.googleMap.getPolylines().get(0));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        AlertDialog simplify = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) simplify.findViewById(R.id.editText_bufferdistance)).setText(".");
        simplify.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A tolerance of "." cannot be parsed, so simplify shows an error toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.error_)));
    }

    @Test
    public void tapsOnANewContourAndASavedPointShowThem() {
        AppSettings3.activeProject = "no_project";
        // A temporary, unsaved contour: geometry, level text and colour.
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertContourTemp("LINESTRING (0 0, 0 0.01)", "120 m", "255,0,0");
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1)
                .insertCoordinateDefault("0.5,0.7", null, null, null, null, null, null, null, "Well", null);
        ContourActivity activity = screen();
        activity.googleMap.performPolylineClick(activity.googleMap.getPolylines().get(0));
        // Tapping it shows its level text after the elevation label.
        assertEquals(activity.getString(R.string.elevation_) + "120 m", message());
        // The saved point's marker is the one carrying a tag; its message is the point's name.
        activity.googleMap.performMarkerClick(activity.googleMap.getMarkers().stream().filter(m -> m.getTag() != null).findFirst().get());
        assertEquals("Well", message());
    }

    @Test
    public void searchBoxFiltersTheSavedPointsAsYouType() {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        AppSettings3.activeProject = "no_project";
        points.insertCoordinateDefault("0.5,0.7", null, null, null, null, null, null, null, "Well", null);
        points.insertCoordinateDefault("1.5,1.7", null, null, null, null, null, null, null, "Spring", null);
        ContourActivity activity = screen();
        assertEquals(2, activity.googleMap.getMarkers().size());
        // A RoboMenu is filled by onCreateOptionsMenu so the SearchView of item 2 can be reached.
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        ((androidx.appcompat.widget.SearchView) menu.findItem(2).getActionView()).setQuery("SPR", false);
        // "SPR" matches "Spring" whatever the case and hides "Well", leaving one marker at
        // latitude 1.5.
        assertEquals(1, activity.googleMap.getMarkers().size());
        assertEquals(1.5, activity.googleMap.getMarkers().get(0).getPosition().latitude, 1e-9);
    }

    /** A run over the stand-in's hill stores each closed level as one ring; its area shows; the DXF has a polyline a row. */
    @Test
    public void runOverAHillStoresClosedLevelsAsRingsWithTheirArea() throws Exception {
        standin.WebServiceStandIn server = standin.WebServiceStandIn.start(new File("stubs/standin"));
        try {
            online();
            AppSettings3.activeProject = "no_project";
            AppSettings3.showContour = true;
            RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                    .putString("web_service_base", server.baseUrl()).commit();
            ContourActivity activity = screen();
            activity.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(
                    new com.google.android.gms.maps.model.CameraPosition(new com.google.android.gms.maps.model.LatLng(0.0, 0.0), 13f, 0f, 0f)));
            // Generate over the visible area, the levels as offered, OK; Save.
            activity.findViewById(R.id.contour_generate_button).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Waits up to 20 s for generated lines to appear.
            for (int i = 0; i < 400 && activity.googleMap.getPolylines().isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            activity.findViewById(R.id.contour_save_button).performClick();
            // Each stored line is a ring, the only one of its level, or runs from edge to edge of the area.
            java.util.Map<String, Integer> rowsPerLevel = new java.util.HashMap<>();
            java.util.Set<String> ringLevels = new java.util.HashSet<>();
            int rows = 0;
            try (Cursor saved = new SurveyDatabaseHelper(activity, (byte) 0).queryContourSavesByProject()) {
                while (saved.moveToNext()) {
                    rows++;
                    // Rows are counted per level text so each ring level can be checked to hold
                    // one row.
                    rowsPerLevel.merge(saved.getString(3), 1, Integer::sum);
                    org.locationtech.jts.geom.LineString line = (org.locationtech.jts.geom.LineString) new WKTReader().read(saved.getString(2));
                    // A closed line is a ring; open lines are checked at their two ends instead.
                    if (line.isClosed()) {
                        ringLevels.add(saved.getString(3));
                        continue;
                    }
                    // Each end of an open line must lie on an edge of the contour area: the
                    // smallest of its four distances, x being latitude and y longitude, is under
                    // 1e-12.
                    for (Coordinate end : new Coordinate[]{line.getCoordinateN(0), line.getCoordinateN(line.getNumPoints() - 1)}) {
                        assertTrue(end.toString(), Math.min(Math.min(end.x - activity.minLat, activity.maxLat - end.x),
                                Math.min(end.y - activity.minLng, activity.maxLng - end.y)) < 1e-12);
                    }
                }
            }
            // The hill must give rings at more than one level, each the only row of its level.
            assertTrue(ringLevels.size() > 1);
            for (String level : ringLevels) {
                assertEquals(level, 1, (int) rowsPerLevel.get(level));
            }

            // Tap inside a closed contour: its menu, Area.
            com.google.android.gms.maps.model.Polygon ring = activity.googleMap.getPolygons().get(0);
            activity.googleMap.performPolygonClick(ring);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
            double area = com.google.maps.android.SphericalUtil.computeArea(ring.getPoints());
            assertEquals("Area: " + unnamed.CoordinateFormatter.formatArea(area), message());

            // Export, DXF, latitude/longitude: one polyline for each stored line.
            activity.findViewById(R.id.contour_export_button).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
            File file = new File(activity.getCacheDir(), "hill.dxf");
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(document(activity, file)));
            activity.backgroundExecutor.shutdown();
            assertTrue(activity.backgroundExecutor.awaitTermination(30, TimeUnit.SECONDS));
            // The DXF holds one LWPOLYLINE per stored row.
            assertEquals(rows, count(file, "LWPOLYLINE"));
        } finally {
            server.stop();
        }
    }

    /** A boundary polygon (id 1) as the map shows it; its Smart selector, OK: the first action, recolour, inside. */
    private static ContourActivity recolourInsideBox(SurveyDatabaseHelper db) {
        // A polygon feature stored as WKT, a square of 0.01° from the origin.
        db.insertRoute3dSimple("POLYGON", "POLYGON ((0 0, 0 0.01, 0.01 0.01, 0.01 0, 0 0))", null, null, null, null, "Box", null, null, null);
        ContourActivity activity = screen();
        // The tapped polygon needs only z-index 1, the id of the stored boundary; item 3 of its
        // menu opens the Smart selector.
        activity.googleMap.performPolygonClick(activity.googleMap.addPolygon(new com.google.android.gms.maps.model.PolygonOptions().clickable(true).zIndex(1)));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void recolourStopsAtASavedContourThatCannotBeRead() {
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        AppSettings3.activeProject = "no_project";
        db.insertContour("LINESTRING (0.005 -0.01, 0.005 0.02)", "150 m", null, "255,0,0", "3");
        // Malformed WKT, cut off after the second vertex, which the recolour cannot parse.
        db.insertContour("LINESTRING (0.02 0, 0.03", "160 m", null, "255,0,0", "3");
        ContourActivity activity = recolourInsideBox(db);
        assertEquals(activity.getString(R.string.error_read_linear_data), ShadowToast.getTextOfLatestToast());
        try (Cursor saved = db.queryContourSavesByProject()) {
            // After the read error both rows remain as stored, with no split lines written.
            assertEquals(2, saved.getCount());
        }
    }

    @Test
    public void recolourInsideABoundaryKeepsTheRecolouredPart() {
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        AppSettings3.activeProject = "no_project";
        // A line along latitude 0.005 crossing the box from longitude -0.01 to 0.02.
        db.insertContour("LINESTRING (0.005 -0.01, 0.005 0.02)", "150 m", null, "255,0,0", "3");
        recolourInsideBox(db);
        java.util.Set<String> rows = new java.util.HashSet<>();
        try (Cursor saved = db.queryContourSavesByProject()) {
            while (saved.moveToNext()) {
                rows.add(saved.getString(2) + " " + saved.getString(5));
            }
        }
        // The selector's colour (black until one is picked) inside, the old colour outside.
        assertTrue(rows.toString(), rows.contains("LINESTRING (0.005 0, 0.005 0.01) 0,0,0"));
        // The part before the box keeps red; the part past longitude 0.01 is not checked.
        assertTrue(rows.toString(), rows.contains("LINESTRING (0.005 -0.01, 0.005 0) 255,0,0"));
    }
}
