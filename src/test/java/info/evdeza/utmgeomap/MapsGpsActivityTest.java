/*
 * Drives MapsGpsActivity under Robolectric, reached from the launcher's card, with a bound
 * LocationUpdatesService fed simulated GPS fixes, and checks what its buttons, menus and dialogs
 * leave behind: texts, markers, shapes and overlays, rows in the survey database, exported files
 * and picker requests. The helpers work in one sequence: open() sets up permission, provider and
 * service binding before starting the screen, fix() feeds a location, pick() and positive() answer
 * whichever dialog is newest, and waitFor() polls for work the screen runs off the main thread.
 * Static settings and the web server are restored after each test so no state carries into the
 * next.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.WebServiceStandIn;
import unnamed.AppSettings3;
import unnamed.MapsActionClickListener;
import unnamed.SurveyDatabaseHelper;

/** The real-time map ("Map coordinates" card): live position, save, copy and share, tools, layers, exports and imports. */
@RunWith(RobolectricTestRunner.class)
public class MapsGpsActivityTest {
    /**
     * Set only by online(); it stays null in tests that make no web call, which reset() checks
     * before stopping it.
     */
    private WebServiceStandIn server;

    @After
    public void reset() {
        // These settings are static fields, so a value one test changes would otherwise carry over
        // to later tests in the same run; they go back to their defaults here.
        AppSettings3.latLongFormat = 0;
        AppSettings3.showMeasure = true;
        // Clears the products a test marked as owned, so later tests start with nothing purchased.
        BillingClient.ownedProductIds.clear();
        AppSettings3.elevationPurchased = false;
        AppSettings3.geocodingPurchased = false;
        AppSettings3.useCustomPrj = false;
        if (server != null) server.stop();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the screen's tasks run on its executor). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 400 times with 25 ms sleeps, about ten seconds in all; it never fails by
        // itself, so a condition that stays false shows up in the assertion that follows.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        // One last idle delivers results that background work posted back just as the condition
        // became true.
        idle();
    }

    /** The launcher's "Map coordinates" card with location granted; the screen binds the location service. */
    private static MapsGpsActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted and the GPS provider enabled first, so that simulateLocation in
        // fix() reaches a provider that is on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The service is created by hand and its binder registered for its component name, so a
        // later bindService for LocationUpdatesService gets this binder; this has to be in place
        // before the screen is built.
        LocationUpdatesService service = Robolectric.setupService(LocationUpdatesService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class),
                service.onBind(new Intent(app, LocationUpdatesService.class)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        idle();
        // The card's click starts an intent, and that started intent is what builds
        // MapsGpsActivity below, so any extras MainActivity adds are kept.
        main.findViewById(R.id.cardMapCoordinates).performClick();
        idle();
        MapsGpsActivity activity = Robolectric.buildActivity(MapsGpsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    /** A GPS fix as Android's location manager gives it. */
    private static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Altitude 12.0 and accuracy 4.0 are the values the save tests read back as elevation
        // "12.0" and accuracy "4.0".
        location.setAltitude(12.0);
        location.setAccuracy(4.0f);
        // The service asks for a fix a second at most.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The time is stamped after the two-second advance, so each location carries the later,
        // current clock value.
        location.setTime(System.currentTimeMillis());
        // Elapsed realtime comes from Robolectric's clock, which the idleFor above moved forward.
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        // The shadow location manager hands the location to registered listeners; the idle after
        // it runs whatever they posted.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    /** The screen at a first fix, which centres the map there. */
    private static MapsGpsActivity openAt(double latitude, double longitude) {
        MapsGpsActivity activity = open();
        // Until the first location arrives the screen has no position, so tests that need one
        // start through this helper.
        fix(latitude, longitude);
        return activity;
    }

    /** The save button, and the name it asks for ("ask for a name" is on by default) left as proposed. */
    private static void save(MapsGpsActivity activity) {
        // Each call confirms the newest dialog, so a second save after another location adds a
        // second point rather than reusing an old dialog.
        activity.findViewById(R.id.button_save_maps_gps).performClick();
        idle();
        positive();
    }

    /** The web stand-in, and a network with internet as the screen checks before a web call. */
    private void online() throws Exception {
        // Responses come from the stubs/standin directory; the server is kept in the field so
        // reset() can stop it.
        server = WebServiceStandIn.start(new File("stubs/standin"));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The internet capability is attached to the active network, the one the screen's
        // connectivity check reads.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        // commit() writes the base URL synchronously, so it is in place before the screen that
        // makes the web calls is opened.
        RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putString("web_service_base", server.baseUrl()).commit();
    }

    /** Picks item which of the list dialog shown last. */
    private static void pick(int which) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Framework dialogs are clicked through their shadow; AppCompat dialogs get an item click
        // on their list view at position which instead.
        if (dialog instanceof AlertDialog) {
            shadowOf((AlertDialog) dialog).clickOnItem(which);
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getListView().performItemClick(null, which, which);
        }
        idle();
    }

    private static void positive() {
        // Works on whichever dialog opened last, so it must follow directly after the action that
        // opens the dialog it is meant to confirm.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        idle();
    }

    private static String message() {
        // Reads the message view of the newest dialog; this only works for dialogs that have an
        // android.R.id.message view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(MapsGpsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Answers the file picker the screen opened last with file; returns its request code. */
    private static int answerPicker(MapsGpsActivity activity, File file) {
        // Takes the next pending startActivityForResult request and answers it with the file's URI
        // as data; the request code is returned so tests can check which picker the screen opened.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        return started.requestCode;
    }

    /** Export/import menu item which, its file picker answered with file; waits for the file. */
    private static String export(MapsGpsActivity activity, int which, String name) throws Exception {
        activity.findViewById(R.id.button_export_import_maps_gps).performClick();
        pick(which);
        File file = new File(activity.getCacheDir(), name);
        answerPicker(activity, file);
        // The export writes its file on a background task, so the file is polled until it is no
        // longer empty.
        waitFor(() -> file.length() > 0);
        return new String(Files.readAllBytes(file.toPath()));
    }

    private static Cursor points() {
        // The helper built with byte 1 is the one whose queryCoordinates returns the saved points;
        // callers close the cursor, as every test does with try-with-resources.
        return new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1).queryCoordinates();
    }

    private static File write(String name, String content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // getBytes() uses the default charset; the contents in these tests are ASCII, so the bytes
        // are the same either way.
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    @Test
    public void fixesFromTheServiceMoveTheTextsMarkerAndCamera() {
        // The first location both centres the map and sets the starting point for the later steps.
        MapsGpsActivity activity = openAt(-7.0, 112.0);
        // The location button: the position follows the fixes.
        activity.findViewById(R.id.button_location_maps_gps).performClick();
        activity.findViewById(R.id.button_latlong_format_maps_gps).performClick();
        pick(2); // DMS
        fix(-7.25, 112.75);
        // -7.25 is 7 degrees plus 0.25 × 60 = 15 minutes and 0 seconds, shown with its sign and
        // one decimal on the seconds; 112.75 gives 45 minutes the same way.
        assertEquals("-7\u00b015'00.0\"", text(activity, R.id.text_latitude_maps_gps));
        assertEquals("112\u00b045'00.0\"", text(activity, R.id.text_longitude_maps_gps));
        fix(-7.3, 112.8);
        // After the second location the camera target equals it to within 1e-9.
        assertEquals(-7.3, activity.googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(112.8, activity.googleMap.getCameraPosition().target.longitude, 1e-9);
        boolean marker = false;
        for (Marker m : activity.googleMap.getMarkers()) {
            // The marker must carry the my_location title and sit at the new latitude, so a marker
            // left at -7.25 would not pass.
            marker |= activity.getString(R.string.my_location).equals(m.getTitle()) && m.getPosition().latitude == -7.3;
        }
        assertTrue(marker);
    }

    @Test
    public void saveUnpaidStoresThePointAtTheFixWithItsGpsElevation() throws Exception {
        // Online but with nothing purchased, the row takes its elevation from the GPS location and
        // leaves the address column empty.
        online();
        MapsGpsActivity activity = openAt(0.01, 0.02);
        activity.findViewById(R.id.button_location_maps_gps).performClick();
        save(activity);
        try (Cursor cursor = points()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // Column 1 holds latitude and longitude as one comma-joined string; column 7 holds the
            // elevation, 11 the accuracy and 8 the address.
            assertEquals("0.01,0.02", cursor.getString(1));
            assertEquals("12.0", cursor.getString(7));
            assertEquals("4.0", cursor.getString(11));
            assertEquals(null, cursor.getString(8));
        }
    }

    @Test
    public void savePaidStoresTheAddressAndTheElevationFromTheStandIn() throws Exception {
        // Test code only: the billing stand-in reports the address and elevation purchases as owned.
        BillingClient.ownedProductIds.add("geocoding");
        BillingClient.ownedProductIds.add("elevation");
        online();
        MapsGpsActivity activity = openAt(0.01, 0.02);
        // The purchase flags are set asynchronously, so they are polled before the save is
        // pressed.
        waitFor(() -> AppSettings3.geocodingPurchased && AppSettings3.elevationPurchased);
        // The map centred at the fix: its address, then its elevation, are fetched before the name is asked.
        activity.findViewById(R.id.button_save_maps_gps).performClick();
        // With both purchases on, the name dialog appears only after the web lookups, so the test
        // waits for its name field rather than calling positive() at once.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.editTextPointName) != null);
        positive();
        try (Cursor cursor = points()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("0.01,0.02", cursor.getString(1));
            assertTrue(cursor.getString(8), cursor.getString(8).startsWith("Null Island, Gulf of Guinea"));
            // The stored elevation must match what the server reports for the same point to within
            // 0.01.
            assertEquals(server.elevation(0.01, 0.02), Double.parseDouble(cursor.getString(7)), 0.01);
        }
    }

    @Test
    public void copyAndShareCarryTheCoordinatesOfThePosition() {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        activity.findViewById(R.id.button_copy_maps_gps).performClick();
        // The clipboard is read through the text ClipboardManager; the share action's chooser
        // wraps the send intent in EXTRA_INTENT, which holds the shared text.
        String copied = ((android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        activity.findViewById(R.id.button_share_maps_gps).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        for (String text : new String[]{copied, shared}) {
            // For 112.75 the UTM zone is floor((112.75 + 180) / 6) + 1 = 49, and latitude -7.25
            // lies in MGRS band M (-8 to 0), hence "49 " and "49M"; both texts must end with the
            // maps URL.
            assertTrue(text, text.startsWith("Lat Long: -7.25,112.75") && text.contains("7\u00b015'0") && text.contains("49 ")
                    && text.contains("49M") && text.contains("\nEPSG:4326: ") && text.endsWith("URL: https://www.google.com/maps/place/-7.25,112.75"));
            // Neither text may contain "null", so every part of it must have a value.
            assertTrue(text, !text.contains("null"));
        }
    }

    @Test
    public void mapToolsCoordinateFormatShowsDms() {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        activity.findViewById(R.id.button_tools_maps_gps).performClick();
        pick(1); // Coordinate display format
        pick(1); // Degrees, minutes, seconds
        // The tools route gives the same DMS latitude text as the format button.
        assertEquals("-7\u00b015'00.0\"", text(activity, R.id.text_latitude_maps_gps));
    }

    @Test
    public void mapToolsTriangulationDrawsTrianglesOfSavedPoints() {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        // With the position following the GPS, each save after a new location stores a new point:
        // (-7.25, 112.75), (-7.26, 112.75) and (-7.25, 112.76).
        activity.findViewById(R.id.button_location_maps_gps).performClick();
        save(activity);
        fix(-7.26, 112.75);
        save(activity);
        fix(-7.25, 112.76);
        save(activity);
        activity.findViewById(R.id.button_tools_maps_gps).performClick();
        pick(3); // Triangulation
        pick(0); // Markers only
        assertEquals(1, activity.googleMap.getPolylines().size());
        // Three points make one triangle, drawn as one polyline of four points, with the first
        // repeated to close it.
        assertEquals(4, activity.googleMap.getPolylines().get(0).getPoints().size());
    }

    @Test
    public void toolShapesOpenTheirOptions() {
        // The width starts at 3 so that the later width of 9 shows the option dialog changed it.
        AppSettings3.tinLineWidth = 3;
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        activity.findViewById(R.id.button_location_maps_gps).performClick();
        save(activity);
        fix(-7.26, 112.75);
        save(activity);
        fix(-7.25, 112.76);
        save(activity);
        activity.findViewById(R.id.button_tools_maps_gps).performClick();
        pick(5); // Buffer from all markers, 1 km
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText_bufferdistance)).setText("1000");
        positive();
        // Three markers with a 1000 m radius each give three circles; the points are about 0.01
        // degree, roughly 1.1 km, apart, so the circles overlap and Dissolve can merge them into
        // one.
        assertEquals(3, activity.googleMap.getPolygons().size());
        // A buffer's options: Dissolve merges the overlapping circles.
        activity.googleMap.performPolygonClick(activity.googleMap.getPolygons().get(0));
        pick(2);
        assertEquals(1, activity.googleMap.getPolygons().size());
        // A triangulation line's options: its style, the width 9.
        activity.findViewById(R.id.button_tools_maps_gps).performClick();
        pick(3);
        pick(0);
        activity.googleMap.performPolylineClick(activity.googleMap.getPolylines().get(0));
        pick(0);
        ((android.widget.SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.simpleSeekBar_line_width_dialog)).setProgress(9);
        positive();
        assertEquals(9f, activity.googleMap.getPolylines().get(0).getWidth(), 0);
    }

    @Test
    public void mapToolsCoordinateListShowsThePositionInEveryFormat() {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        activity.findViewById(R.id.button_tools_maps_gps).performClick();
        pick(0); // Coordinate list
        // The coordinate list is read from the dialog's message text.
        String text = message();
        assertTrue(text, text.contains("Lat Long: -7.25,112.75") && text.contains("UTM: 49") && text.contains("MGRS: 49M"));
    }

    @Test
    public void mapToolsWmsLayerShowsTheServersTiles() throws Exception {
        // Both the capabilities request and the tile fetch go to the server's /wms path.
        online();
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        activity.findViewById(R.id.button_tools_maps_gps).performClick();
        pick(8); // WMS layer
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_WMSUrlMain)).setText(server.baseUrl() + "/wms");
        dialog.findViewById(R.id.button_getCapabilities).performClick();
        // The capabilities request runs off the main thread; Run is pressed only once
        // isWmsRetrieved is true.
        waitFor(() -> activity.isWmsRetrieved);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Run: the first layer, relief
        idle();
        assertEquals("relief", activity.wmsLayer);
        assertEquals(1, activity.googleMap.getTileOverlays().size());
        // getTile(0, 0, 1) asks the overlay's tile provider for a tile, and a non-null result
        // shows the server sent one back.
        assertNotNull(activity.googleMap.getTileOverlays().get(0).getTile(0, 0, 1));
        // The tools menu entry turns the layer off again.
        activity.findViewById(R.id.button_tools_maps_gps).performClick();
        pick(8);
        // The same menu item toggles the layer, so picking it a second time removes the overlay.
        assertEquals(0, activity.googleMap.getTileOverlays().size());
    }

    @Test
    public void searchCoordinatesMovesTheMap() {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        activity.findViewById(R.id.button_search_maps_gps).performClick();
        // The search dialog is a framework AlertDialog, so it is cast directly.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_lat_custom_dialog)).setText("-8.5");
        ((EditText) dialog.findViewById(R.id.editText_lng_custom_dialog)).setText("115.25");
        positive();
        assertEquals(-8.5, activity.googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(115.25, activity.googleMap.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void locationButtonBringsTheCameraBackToTheFix() {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        // The map moved by hand: the position is the map centre and no longer follows the fixes.
        activity.animating = false;
        activity.moveCamera(-8.5, 115.25);
        idle();
        fix(-7.3, 112.8);
        assertEquals(-8.5, activity.googleMap.getCameraPosition().target.latitude, 1e-9);
        activity.findViewById(R.id.button_location_maps_gps).performClick();
        idle();
        // The button brings the camera to the latest location, -7.3, and the next one, -7.35,
        // moves it again, so following is back on.
        assertEquals(-7.3, activity.googleMap.getCameraPosition().target.latitude, 1e-9);
        fix(-7.35, 112.8);
        assertEquals(-7.35, activity.googleMap.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void layersAndPolygonMenuWorkOnTheSavedData() {
        // The polygon's WKT lists latitude before longitude; it spans -7.2 to -7.3 and 112.7 to
        // 112.8, so the point saved at (-7.25, 112.75) lies inside it.
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertRoute3dSimple("POLYGON",
                "POLYGON ((-7.2 112.7, -7.2 112.8, -7.3 112.8, -7.3 112.7, -7.2 112.7))", "Area", null, "255,0,0,255", null, "FIELD", null, null, null);
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        save(activity);
        // The polygon stored before the screen opened is on the map, so there is one polygon to
        // tap.
        assertEquals(1, activity.googleMap.getPolygons().size());
        // Tap the polygon: its menu, "Markers inside" counts the saved point.
        activity.googleMap.performPolygonClick(activity.googleMap.getPolygons().get(0));
        pick(5);
        // The dialog message ends with the count, 1 for the single saved point.
        assertTrue(message(), message().endsWith("1"));
        // Layers: without the measure layer the polygon is gone, without points the markers.
        activity.findViewById(R.id.button_layers_maps_gps).performClick();
        ((android.widget.CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkBox_measure)).setChecked(false);
        positive();
        assertEquals(0, activity.googleMap.getPolygons().size());
    }

    @Test
    public void pointMenuDeletesTheTappedPoint() {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        save(activity);
        Marker point = null;
        for (Marker m : activity.googleMap.getMarkers()) {
            // Only markers with a snippet are taken as saved points; the last such marker found is
            // the one tapped.
            if (m.getSnippet() != null) point = m;
        }
        activity.googleMap.performMarkerClick(point);
        pick(12); // Delete
        // Delete asks for confirmation before the row goes.
        positive();
        try (Cursor cursor = points()) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void deleteMenuDeletesAllPoints() {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        save(activity);
        // The options menu item with id 1 opens the delete choices; item 0 there covers every
        // point.
        shadowOf(activity).clickMenuItem(1);
        pick(0); // All points
        positive();
        try (Cursor cursor = points()) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void kmlLayerFileDraws() throws Exception {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        // The ring's second coordinate, 112.8,-7.2, is longitude first, so the drawn polygon's
        // second point has longitude 112.8.
        File kml = write("field.kml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><Placemark><name>F</name>"
                + "<Polygon><outerBoundaryIs><LinearRing><coordinates>112.7,-7.2 112.8,-7.2 112.8,-7.3 112.7,-7.2</coordinates></LinearRing></outerBoundaryIs></Polygon>"
                + "</Placemark></Document></kml>");
        activity.findViewById(R.id.button_file_reference_maps_gps).performClick();
        pick(0); // Add KML
        // The returned request code shows which picker the Add KML item opened.
        assertEquals(21, answerPicker(activity, kml));
        // The KML is handled off the main thread, so the test waits until the layer reports being
        // on the map.
        waitFor(() -> activity.kmlDocument != null && activity.kmlDocument.isLayerOnMap());
        assertEquals(1, activity.googleMap.getPolygons().size());
        assertEquals(112.8, activity.googleMap.getPolygons().get(0).getPoints().get(1).longitude, 1e-9);
    }

    @Test
    public void geoJsonLayerFileDraws() throws Exception {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        File json = write("field.geojson", "{\"type\":\"FeatureCollection\",\"features\":[{\"type\":\"Feature\",\"properties\":{},\"geometry\":"
                + "{\"type\":\"Polygon\",\"coordinates\":[[[112.7,-7.2],[112.8,-7.2],[112.8,-7.3],[112.7,-7.2]]]}}]}");
        activity.findViewById(R.id.button_file_reference_maps_gps).performClick();
        pick(1); // Add GeoJSON
        assertEquals(22, answerPicker(activity, json));
        // Unlike the KML layer, the GeoJSON layer is already on the map once the picker result is
        // handled, with no wait.
        assertTrue(activity.geoJsonLayer.isLayerOnMap());
        assertEquals(1, activity.googleMap.getPolygons().size());
    }

    @Test
    public void exportKmlHoldsTheSavedPoint() throws Exception {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        save(activity);
        String kml = export(activity, 0, "points.kml");
        // KML writes longitude before latitude.
        assertTrue(kml, kml.contains("112.75,-7.25"));
    }

    @Test
    public void exportGpxHoldsTheSavedPoint() throws Exception {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        save(activity);
        String gpx = export(activity, 1, "points.gpx");
        // GPX keeps latitude and longitude as separate attributes.
        assertTrue(gpx, gpx.contains("lat=\"-7.25\"") && gpx.contains("lon=\"112.75\""));
    }

    @Test
    public void exportCsvHoldsTheSavedPoint() throws Exception {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        save(activity);
        String csv = export(activity, 2, "points.csv");
        // The first line of the CSV is its header; the first data line holds latitude and
        // longitude as adjacent fields.
        assertTrue(csv, csv.split("\n")[1].contains(",-7.25,112.75,"));
    }

    @Test
    public void exportDxfHoldsTheSavedPointAndLineInUtm() throws Exception {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        // A line west of the point, given latitude first like the polygon WKT, is exported
        // together with the saved point.
        activity.database.insertRoute3dSimple("LINESTRING", "LINESTRING (-7.2 112.5, -7.3 112.6)", "Road", null, "255,0,0,255", null, "FIELD", null, null, null);
        save(activity);
        activity.findViewById(R.id.button_export_import_maps_gps).performClick();
        pick(3); // Export DXF
        pick(1); // UTM
        // UTM is chosen as the output coordinates, then confirmed; the file picker opens after
        // that.
        positive();
        File file = new File(activity.getCacheDir(), "points.dxf");
        assertEquals(11711, answerPicker(activity, file));
        waitFor(() -> file.length() > 0);
        String dxf = new String(Files.readAllBytes(file.toPath()));
        // UTM zone 49 south: the easting of 112.75 E lies near 693 km, of the line's 112.5 E near 665.6 km.
        assertTrue(dxf, dxf.contains("ENTITIES") && dxf.contains("693") && dxf.contains("6656"));
    }

    @Test
    public void smartSelectorExportsWhatLiesInsideAsDxfWithTheOtherLayers() throws Exception {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        SurveyDatabaseHelper features = activity.database;
        // Area is the selecting polygon; In lies within its bounds, from (-7.22, 112.72) to
        // (-7.23, 112.73), and Out lies south-west of it, so only In and the saved point should
        // reach the export.
        features.insertRoute3dSimple("POLYGON", "POLYGON ((-7.2 112.7, -7.2 112.8, -7.3 112.8, -7.3 112.7, -7.2 112.7))", "Area", null, "255,0,0,255", null, "FIELD", null, null, null);
        features.insertRoute3dSimple("LINESTRING", "LINESTRING (-7.22 112.72, -7.23 112.73)", "In", null, "255,0,0,255", null, "FIELD", null, null, null);
        features.insertRoute3dSimple("LINESTRING", "LINESTRING (-7.5 112.5, -7.6 112.6)", "Out", null, "255,0,0,255", null, "FIELD", null, null, null);
        save(activity);
        // Area is the only polygon on the map, so index 0 is the one tapped.
        activity.googleMap.performPolygonClick(activity.googleMap.getPolygons().get(0));
        pick(7); // Smart selector: objects inside, Export, with the lines and polygons
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) dialog.findViewById(R.id.spinner_action_smart_select_point)).setSelection(5);
        ((android.widget.CheckBox) dialog.findViewById(R.id.checkBox_linear_smart_select_point)).setChecked(true);
        // Idling after the spinner and checkbox changes lets their listeners run before the dialog
        // is confirmed.
        idle();
        positive();
        pick(1); // DXF
        pick(2); // Active CRS
        positive();
        File file = new File(activity.getCacheDir(), "selection.dxf");
        assertEquals(11719, answerPicker(activity, file));
        waitFor(() -> file.length() > 0);
        String dxf = new String(Files.readAllBytes(file.toPath()));
        // The export keeps the point's 112.75 and the In line's 112.72, and leaves out the Out
        // line's 112.5.
        assertTrue(dxf, dxf.contains("112.75") && dxf.contains("112.72") && !dxf.contains("112.5"));
    }

    /** Smart selector, Move to another project, objects inside with the lines and polygons: the line moves, the selector stays. */
    @Test
    public void smartSelectorMoveKeepsTheSelectorInItsProject() {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        // A second project gives the move a target; the spinner's last entry is taken as that
        // project.
        activity.dbHelper.insertProject("Site B", "");
        SurveyDatabaseHelper features = activity.database;
        features.insertRoute3dSimple("POLYGON", "POLYGON ((-7.2 112.7, -7.2 112.8, -7.3 112.8, -7.3 112.7, -7.2 112.7))", "Area", null, "255,0,0,255", null, "FIELD", null, null, null);
        features.insertRoute3dSimple("LINESTRING", "LINESTRING (-7.22 112.72, -7.23 112.73)", "In", null, "255,0,0,255", null, "FIELD", null, null, null);
        save(activity);
        activity.googleMap.performPolygonClick(activity.googleMap.getPolygons().get(0));
        pick(7);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) dialog.findViewById(R.id.spinner_action_smart_select_point)).setSelection(6);
        ((android.widget.CheckBox) dialog.findViewById(R.id.checkBox_linear_smart_select_point)).setChecked(true);
        android.widget.Spinner target = dialog.findViewById(R.id.spinner_action_select_project_smart_select_point);
        target.setSelection(target.getCount() - 1);
        idle();
        positive();
        // After the move, the selecting polygon is the only feature left in the active project.
        try (Cursor left = features.queryRoute3dFeatures()) {
            assertEquals(1, left.getCount());
            left.moveToFirst();
            assertTrue(left.getString(2).startsWith("POLYGON"));
        }
    }

    /** Tools, Buffer from all markers of "." alone: no buffer is drawn. */
    @Test
    public void bufferOfALoneDotDrawsNothing() {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        activity.findViewById(R.id.button_tools_maps_gps).performClick();
        pick(5);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText_bufferdistance)).setText(".");
        // "." is not a number, so confirming must draw no buffer and leave the buffer flag off.
        positive();
        assertEquals(0, activity.googleMap.getPolygons().size());
        assertFalse(activity.isBufferEnabled);
    }

    @Test
    public void exportGeoJsonHoldsTheSavedPoint() throws Exception {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        save(activity);
        String json = export(activity, 4, "points.json");
        // Spaces are removed before the search, so the pair matches whatever the JSON spacing;
        // GeoJSON puts longitude first.
        assertTrue(json, json.replace(" ", "").contains("[112.75,-7.25"));
    }

    @Test
    public void exportTextHoldsTheSavedPoint() throws Exception {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        save(activity);
        activity.findViewById(R.id.button_export_import_maps_gps).performClick();
        pick(5); // Text file
        positive();
        File file = new File(activity.getCacheDir(), "points.txt");
        assertEquals(6, answerPicker(activity, file));
        waitFor(() -> file.length() > 0);
        String text = new String(Files.readAllBytes(file.toPath()));
        // The values are separated by spaces, latitude before longitude.
        assertTrue(text, text.contains(" -7.25 112.75 "));
    }

    @Test
    public void exportTextInACustomProjectionLabelsItsLinesCustomWkt() throws Exception {
        // The active CRS is a custom WKT (UTM zone 49 south), as the CRS screen saves it.
        RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putBoolean("isWKTValue", true)
                .putString("WKTValue", "PROJCS[\"UTM 49S\",GEOGCS[\"WGS 84\",DATUM[\"WGS_1984\",SPHEROID[\"WGS 84\",6378137,298.257223563]],"
                        + "PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]],PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"latitude_of_origin\",0],"
                        + "PARAMETER[\"central_meridian\",111],PARAMETER[\"scale_factor\",0.9996],PARAMETER[\"false_easting\",500000],"
                        + "PARAMETER[\"false_northing\",10000000],UNIT[\"metre\",1]]").commit();
        // The custom WKT preference is saved before the screen opens, so it is already active at
        // the first location.
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        save(activity);
        activity.findViewById(R.id.button_export_import_maps_gps).performClick();
        pick(5); // Text file
        ((android.widget.Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_txt_data_type)).setSelection(3); // Active CRS
        // Idling lets the spinner's choice take effect before the dialog is confirmed.
        idle();
        positive();
        File file = new File(activity.getCacheDir(), "custom.txt");
        answerPicker(activity, file);
        waitFor(() -> file.length() > 0);
        String text = new String(Files.readAllBytes(file.toPath()));
        // The custom WKT has central meridian 111, false easting 500000 and false northing
        // 10000000, so 112.75 E, 1.75 degrees east of the meridian, lands near 693 km east and
        // -7.25 near 9198 km north; the line's label is Custom_WKT.
        assertTrue(text, text.contains(" Custom_WKT 693213.881 9198241.891 "));
    }

    @Test
    public void exportShapefileFromTheSearchBoxHoldsTheSavedPoint() throws Exception {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        save(activity);
        ((androidx.appcompat.widget.SearchView) activity.findViewById(R.id.search_maps_gps)).setQuery("export", false);
        // Typing "export" in the search box opens the export list directly, and the idle lets that
        // list appear before pick() looks for it.
        idle();
        pick(1); // Shapefile
        positive(); // latitude/longitude
        File file = new File(activity.getCacheDir(), "points.zip");
        assertEquals(79, answerPicker(activity, file));
        waitFor(() -> file.length() > 0);
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(file.toPath()))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (!entry.getName().equals("points.shp")) continue;
                // Offsets: a 100-byte file header, an 8-byte record header up to 108, and a 4-byte
                // shape type up to 112, so X (longitude) is the double at 112 and Y (latitude) the
                // double at 120, both little-endian.
                ByteBuffer shp = ByteBuffer.wrap(zip.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
                // The first record's point, after the 100-byte header, the record header and the shape type.
                assertEquals(112.75, shp.getDouble(112), 1e-9);
                assertEquals(-7.25, shp.getDouble(120), 1e-9);
                return;
            }
        }
        // Reached only when the zip holds no points.shp entry.
        throw new AssertionError("no points.shp");
    }

    @Test
    public void importCsvAddsThePoints() throws Exception {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        // A header row and one point; the stored pair comes back as latitude then longitude.
        File file = write("in.csv", "Name,Latitude,Longitude\nP1,-8.5,115.25\n");
        activity.findViewById(R.id.button_export_import_maps_gps).performClick();
        pick(6); // Import CSV
        positive();
        assertEquals(8, answerPicker(activity, file));
        try (Cursor cursor = points()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("-8.5,115.25", cursor.getString(1));
        }
    }

    @Test
    public void importTextAddsThePoints() throws Exception {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        // Name, latitude, longitude and elevation, separated by spaces.
        File file = write("in.txt", "P1 -8.5 115.25 30\n");
        activity.findViewById(R.id.button_export_import_maps_gps).performClick();
        pick(8); // Import text file
        positive();
        assertEquals(5, answerPicker(activity, file));
        // The text import ends off the main thread, unlike the CSV import above, so the rows are
        // polled.
        waitFor(() -> {
            try (Cursor cursor = points()) {
                return cursor.getCount() > 0;
            }
        });
        try (Cursor cursor = points()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("-8.5,115.25", cursor.getString(1));
        }
    }

    @Test
    public void importOfADxfAndAShapefileGroupPickedTogetherAddsTheirLines() throws Exception {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        // A 188-byte .shp: the helper's 100-byte header followed by one PolyLine record.
        ByteBuffer shp = ImportIntoScreensTest.shapeHeader(188);
        // The record header is written while the buffer is still big-endian: record number 1 and a
        // content length of 40 sixteen-bit words, 80 bytes running from 108 to 188.
        shp.putInt(100, 1).putInt(104, 40);
        // The content is little-endian: shape type 3, the bounding box, one part, two points, part
        // start 0, then the points (3.0, 0.0) and (3.001, 0.001) as X, Y.
        shp.order(ByteOrder.LITTLE_ENDIAN).putInt(108, 3).putDouble(112, 3.0).putDouble(120, 0.0).putDouble(128, 3.001)
                .putDouble(136, 0.001).putInt(144, 1).putInt(148, 2).putInt(152, 0)
                .putDouble(156, 3.0).putDouble(164, 0.0).putDouble(172, 3.001).putDouble(180, 0.001);
        ByteBuffer shx = ImportIntoScreensTest.shapeHeader(108);
        // The .shx holds one index entry after its header: offset 50 words, which is byte 100
        // where the record starts, and length 40.
        shx.putInt(100, 50).putInt(104, 40);
        // All three files go into one ClipData, as a multiple selection returns them.
        android.content.ClipData picked = android.content.ClipData.newRawUri("", ImportIntoScreensTest.file("roads.shp", shp.array()));
        picked.addItem(new android.content.ClipData.Item(ImportIntoScreensTest.file("roads.shx", shx.array())));
        // A DXF LINE from X 5.0, Y 1.0 to X 5.001, Y 1.001 on layer Roads, using group codes 10/20
        // and 11/21.
        picked.addItem(new android.content.ClipData.Item(ImportIntoScreensTest.file("plan.dxf", "0\nSECTION\n2\nENTITIES\n"
                + "0\nLINE\n8\nRoads\n10\n5.0\n20\n1.0\n30\n0.0\n11\n5.001\n21\n1.001\n31\n0.0\n0\nENDSEC\n0\nEOF\n")));
        ((androidx.appcompat.widget.SearchView) activity.findViewById(R.id.search_maps_gps)).setQuery("import", false);
        idle();
        pick(5); // Shapefile, coordinates as latitude/longitude
        positive();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(120, request.requestCode);
        // The import's picker must allow several files, so the .shp, .shx and .dxf can be picked
        // together.
        assertTrue(request.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        SurveyDatabaseHelper features = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        // The import runs off the main thread, so the rows are polled until both lines are stored.
        waitFor(() -> {
            try (Cursor cursor = features.queryRoute3dFeatures()) {
                return cursor.getCount() == 2;
            }
        });
        try (Cursor cursor = features.queryRoute3dFeatures()) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            // X is taken as longitude and Y as latitude, with latitude first in the WKT, so DXF
            // (5, 1) becomes "1 5" and the shapefile's (3, 0) becomes "0 3"; the DXF line is
            // expected as the first row.
            assertEquals("LINESTRING (1 5, 1.001 5.001)", cursor.getString(2));
            cursor.moveToNext();
            assertEquals("LINESTRING (0 3, 0.001 3.001)", cursor.getString(2));
        }
    }

    @Test
    public void importGpxFromTheSearchBoxAddsThePoints() throws Exception {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        // Two track points with elevations; each is expected to become a saved point.
        File file = write("in.gpx", "<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"t\" xmlns=\"http://www.topografix.com/GPX/1/1\">"
                + "<trk><name>T</name><trkseg><trkpt lat=\"-8.5\" lon=\"115.25\"><ele>30</ele></trkpt><trkpt lat=\"-8.6\" lon=\"115.3\"><ele>31</ele></trkpt></trkseg></trk></gpx>");
        ((androidx.appcompat.widget.SearchView) activity.findViewById(R.id.search_maps_gps)).setQuery("import", false);
        idle();
        pick(2); // GPX
        assertEquals(7, answerPicker(activity, file));
        // Polls until more than one row exists, so both track points are stored before the count
        // is checked.
        waitFor(() -> {
            try (Cursor cursor = points()) {
                return cursor.getCount() > 1;
            }
        });
        try (Cursor cursor = points()) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("-8.5,115.25", cursor.getString(1));
        }
    }

    /** Select project (its button): Create project makes Site B, then picking it makes it the active project. */
    @Test
    public void projectButtonCreatesAndSelectsAProject() {
        // No location is needed here, so the screen is opened without one.
        MapsGpsActivity activity = open();
        try {
            activity.findViewById(R.id.button_project_maps_gps).performClick();
            // ProjectDialogs drives the create and select dialogs that the project button opens.
            ProjectDialogs.create("Site B", false);
            assertTrue(activity.dbHelper.projectExists("Site B"));
            activity.findViewById(R.id.button_project_maps_gps).performClick();
            ProjectDialogs.select("Site B");
            assertEquals("Site B", AppSettings3.activeProject);
            // The selection is kept both in the static setting and in the
            // currentActiveProjectValue preference.
            assertEquals("Site B", activity.preferences.getString("currentActiveProjectValue", null));
        } finally {
            // The static project goes back to no_project even when an assertion fails, so later
            // tests do not start in Site B.
            AppSettings3.activeProject = "no_project";
        }
    }

    /** The saved point with this name (markers carry the row id as title, the name as snippet). */
    private static Marker point(MapsGpsActivity activity, String name) {
        for (Marker m : activity.googleMap.getMarkers()) {
            // Returns the first marker whose snippet equals the name.
            if (name.equals(m.getSnippet())) return m;
        }
        throw new AssertionError("no point " + name);
    }

    /** Export/import, Import layer file: the file's point and polygon are saved, and a tap on each opens its menu. */
    @Test
    public void importLayerFileKeepsTheTapsOnTheSavedData() throws Exception {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        File kml = write("data.kml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                + "<Placemark><name>Well</name><Point><coordinates>112.75,-7.25,0</coordinates></Point></Placemark><Placemark><name>F</name><Polygon><outerBoundaryIs>"
                + "<LinearRing><coordinates>112.7,-7.2 112.8,-7.2 112.8,-7.3 112.7,-7.3 112.7,-7.2</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark></Document></kml>");
        activity.findViewById(R.id.button_export_import_maps_gps).performClick();
        pick(7); // Import layer file
        // Import layer file opens the same picker request code, 21, as Add KML.
        assertEquals(21, answerPicker(activity, kml));
        activity.googleMap.performMarkerClick(point(activity, "Well"));
        // A tap on the imported point opens a dialog titled with its name, so the point exists as
        // saved data and is not only drawn.
        assertEquals("Well", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        activity.googleMap.performPolygonClick(activity.googleMap.getPolygons().get(0));
        pick(5); // Markers inside
        // The imported point lies inside the imported polygon (112.7 to 112.8, -7.2 to -7.3), so
        // Markers inside counts 1.
        assertTrue(message(), message().endsWith("1"));
    }

    /** File reference, Remove file layer: the GeoJSON layer goes off the map. */
    @Test
    public void removeFileLayerTakesTheGeoJsonLayerOff() throws Exception {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        File json = write("field.geojson", "{\"type\":\"FeatureCollection\",\"features\":[{\"type\":\"Feature\",\"properties\":{},\"geometry\":"
                + "{\"type\":\"Polygon\",\"coordinates\":[[[112.7,-7.2],[112.8,-7.2],[112.8,-7.3],[112.7,-7.2]]]}}]}");
        activity.findViewById(R.id.button_file_reference_maps_gps).performClick();
        pick(1); // Add GeoJSON
        answerPicker(activity, json);
        assertEquals(1, activity.googleMap.getPolygons().size());
        activity.findViewById(R.id.button_file_reference_maps_gps).performClick();
        pick(2); // Remove file layer
        // Remove file layer takes the GeoJSON polygon off, and no other polygon was drawn.
        assertEquals(0, activity.googleMap.getPolygons().size());
    }

    /** Point menu, Move marker, then a tap: the point moves, keeps its elevation and address, and its CRS text is the new position's. */
    @Test
    public void movedPointKeepsItsElevationAndAddress() {
        SurveyDatabaseHelper points = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        // The point is stored before the screen opens so it is drawn at start; its elevation "25
        // m" and address "Main road" are the values that must survive the move.
        points.insertCoordinateDefault("-7.25,112.75", null, null, null, "25 m", "Main road", null, null, "Well", null);
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        Marker well = point(activity, "Well");
        activity.googleMap.performMarkerClick(well);
        pick(4); // Move marker
        // The map tap after Move marker gives the point its new position.
        activity.googleMap.performMapClick(new com.google.android.gms.maps.model.LatLng(-7.26, 112.76));
        idle();
        try (Cursor cursor = points.queryCoordinateById(well.getTitle())) {
            cursor.moveToFirst();
            assertEquals("-7.26,112.76", cursor.getString(1));
            assertEquals("25 m", cursor.getString(7));
            assertEquals("Main road", cursor.getString(8));
            // Column 10 must equal a fresh conversion of the new position, so the CRS text is
            // worked out again rather than kept from the old row.
            assertEquals(unnamed.CoordinateFormatter.convertToCrs(-7.26, 112.76), cursor.getString(10));
        }
    }

    /** Route menu: Save vertices as points, Yes, adds a point at each vertex; Delete, Yes, removes the route. */
    @Test
    public void routeMenuYesSavesTheVerticesAndDeletes() {
        SurveyDatabaseHelper routes = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        // The route is stored as an encoded polyline of three vertices with its length text.
        routes.insertRoute(com.google.maps.android.PolyUtil.encode(java.util.Arrays.asList(new com.google.android.gms.maps.model.LatLng(-7.2, 112.7),
                new com.google.android.gms.maps.model.LatLng(-7.21, 112.71), new com.google.android.gms.maps.model.LatLng(-7.22, 112.72))), "3 km");
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        activity.googleMap.performPolylineClick(activity.googleMap.getPolylines().get(0));
        pick(6); // Save vertices as points
        positive();
        try (Cursor cursor = points()) {
            assertEquals(3, cursor.getCount());
            cursor.moveToLast();
            // The last saved point is the third vertex, with longitude 112.72.
            assertEquals(112.72, Double.parseDouble(cursor.getString(1).split(",")[1]), 1e-9);
        }
        activity.googleMap.performPolylineClick(activity.googleMap.getPolylines().get(0));
        pick(7); // Delete
        positive();
        try (Cursor cursor = routes.queryRoutes()) {
            assertEquals(0, cursor.getCount());
        }
        // Delete removes both the stored route and the polyline drawn for it.
        assertEquals(0, activity.googleMap.getPolylines().size());
    }

    /** Photo button, name Photo1, Save: the point is saved, and the photo the camera screen takes is kept on its row. */
    @Test
    public void photoButtonKeepsThePhotoOnTheNewPoint() {
        // The camera feature is declared before the screen opens, so the photo flow runs with a
        // camera reported.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        activity.findViewById(R.id.button_photo_maps_gps).performClick();
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTextPointName)).setText("Photo1");
        positive();
        // The camera screen is built from the intent the photo flow started, so it gets whatever
        // the map screen put in it.
        CameraGeneralActivity camera = Robolectric.buildActivity(CameraGeneralActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        camera.findViewById(R.id.btnCapture).performClick();
        idle();
        try (Cursor cursor = points()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Photo1", cursor.getString(12));
            // The PHOTO column is looked up by name and must point at a file that exists.
            assertTrue(new File(cursor.getString(cursor.getColumnIndexOrThrow("PHOTO"))).isFile());
        }
    }

    /**
     * Photo button, Options: ticking auto-increment shows the prefix and next-number rows; prefix WP and next
     * number 7 name the point the save button saves WP7.
     */
    @Test
    public void dataNameOptionsNameTheNextPoint() {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        numberNames(activity);

        activity.findViewById(R.id.button_save_maps_gps).performClick();
        idle();
        try (Cursor cursor = points()) {
            assertTrue(cursor.moveToFirst());
            // With asking turned off, the save button saves at once under prefix WP and number 7.
            assertEquals("WP7", cursor.getString(12));
        }
    }

    /** Photo button, Options: asking a name off, auto-increment on, prefix WP and next number 7. */
    private static void numberNames(MapsGpsActivity activity) {
        activity.findViewById(R.id.button_photo_maps_gps).performClick();
        idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        android.app.Dialog options = ShadowDialog.getLatestDialog();
        // MapFullscreenActivityTest.numberNamesIn fills in the options the same way as on that
        // screen.
        MapFullscreenActivityTest.numberNamesIn(options);
        positive();
    }

    /** Numbered names, asking off: the photo button saves WP7; after the app is started again the save button saves WP8. */
    @Test
    public void numberedPhotoPointStoresTheCounter() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        numberNames(activity);
        activity.findViewById(R.id.button_photo_maps_gps).performClick();
        idle();
        // A second screen is opened as after a restart; its save uses the counter the photo save
        // advanced, giving WP8.
        openAt(-7.26, 112.75).findViewById(R.id.button_save_maps_gps).performClick();
        idle();
        java.util.List<String> names = new java.util.ArrayList<>();
        try (Cursor cursor = points()) {
            while (cursor.moveToNext()) names.add(cursor.getString(12));
        }
        // The names are sorted because only which names are stored is checked, not the order of
        // the rows.
        java.util.Collections.sort(names);
        assertEquals(java.util.Arrays.asList("WP7", "WP8"), names);
    }

    /** GPS info sheet, Save: the point holds the fix's altitude as its elevation and its accuracy as the GPS accuracy. */
    @Test
    public void gpsInfoSheetSaveStoresAltitudeAndAccuracy() {
        MapsGpsActivity activity = openAt(-7.25, 112.75);
        activity.findViewById(R.id.button_gps_info_maps_gps).performClick();
        idle();
        // The location arrives while the info sheet is open, so the sheet's save stores (-7.26,
        // 112.76).
        fix(-7.26, 112.76);
        // The sheet is found by its fragment tag, ModalBottomSheet.
        unnamed.GpsInfoFragment sheet = (unnamed.GpsInfoFragment) activity.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
        sheet.saveButton.performClick();
        idle();
        positive();
        try (Cursor cursor = points()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("-7.26,112.76", cursor.getString(1));
            // Altitude 12.0 and accuracy 4.0 from fix() come back as the elevation and the GPS
            // accuracy.
            assertEquals("12.0", cursor.getString(7));
            assertEquals("4.0", cursor.getString(11));
        }
    }
}
