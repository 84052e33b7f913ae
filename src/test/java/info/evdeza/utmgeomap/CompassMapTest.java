/*
 * Exercises the compass map screen through its fields, map and dialogs: a registered location
 * service lets the activity bind, fixes are fed straight to its broadcast receiver, and the
 * labels, map shapes and database rows that result are checked. Several tests seed the points or
 * contour database before start so the screen loads them at launch. Purchase flags live in static
 * AppSettings3 and BillingClient state, which endUnpaid resets after each test.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.widget.EditText;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.maps.android.PolyUtil;

import java.io.File;
import java.util.Arrays;

import standin.WebServiceStandIn;
import unnamed.AppSettings3;
import unnamed.CompassMapHandler;
import unnamed.CoordinateFormatter;
import unnamed.SurveyDatabaseHelper;

/** The compass map follows a fed position, measures to the target and saves points. */
@RunWith(RobolectricTestRunner.class)
public class CompassMapTest {

    /**
     * Each call registers a fresh service binder before building the activity, so every test gets
     * a screen bound to the location service.
     */
    private static CompassMap start() {
        // The screen binds the location service; Robolectric hands out its binder once registered.
        Application app = RuntimeEnvironment.getApplication();
        LocationUpdatesService service = Robolectric.setupService(LocationUpdatesService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class),
                service.onBind(new Intent(app, LocationUpdatesService.class)));
        // As CardClickListener case 21 opens it: a plain intent.
        Intent intent = new Intent(app, CompassMap.class);
        return Robolectric.buildActivity(CompassMap.class, intent).setup().get();
    }

    @Test
    public void fedPositionIsShownWithBearingAndDistanceToTheTarget() {
        CompassMap activity = start();
        // The target is set directly on the fields the screen measures to; isRecording is switched
        // on before the fix, as in every test here that feeds one.
        activity.targetLat = -6.0;
        activity.targetLng = 106.0;
        activity.isRecording = true;

        Location location = new Location("gps");
        location.setLatitude(-6.1);
        location.setLongitude(106.0);
        Intent fix = new Intent("info.evdeza.utmgeomap.broadcast");
        fix.putExtra("com.example.utmgeomap.location", location);
        // Calling onReceive directly bypasses the local broadcast manager; the idle then runs any
        // work the receiver posted to the main looper.
        activity.broadcastReceiver.onReceive(activity, fix);
        ShadowLooper.idleMainLooper();

        assertEquals(-6.1, activity.posLat, 1e-9);
        // Due north of the position: bearing 0, 11.12 km on the sphere (the labels under the map).
        assertEquals(activity.getString(R.string.azimuth_) + "0.00\u00b0", activity.azimuthLabel.getText().toString());
        String distance = activity.distanceLabel2.getText().toString();
        assertTrue(distance, distance.startsWith(activity.getString(R.string.distance_2)) && distance.endsWith(" m"));
        double meters = Double.parseDouble(distance.substring(activity.getString(R.string.distance_2).length()).replaceAll("[^0-9.]", ""));
        // 0.1° of latitude on a sphere of radius 6371 km is 6371000 × 0.1 × π / 180 ≈ 11119.5 m;
        // everything but digits and points is stripped after the label, dropping grouping signs
        // and the unit.
        assertEquals(11119.5, meters, 1);
    }

    @Test
    public void speedInKnots() {
        // Stored before start so the screen reads the speed unit at launch; the "kn" in the
        // expected text shows this value selects knots.
        RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putInt("isSpeedUnitsValue", 3).commit();
        CompassMap activity = start();
        activity.isRecording = true;
        Location location = new Location("gps");
        location.setLatitude(-6.1);
        location.setLongitude(106.0);
        location.setSpeed(10f);
        Intent fix = new Intent("info.evdeza.utmgeomap.broadcast");
        fix.putExtra("com.example.utmgeomap.location", location);
        activity.broadcastReceiver.onReceive(activity, fix);
        // 10 m/s is 36 km/h, 19.44 knots.
        assertEquals("Speed: 19.44 kn", activity.speedText.getText().toString());
    }

    @Test
    public void savedPointReachesTheDatabase() {
        CompassMap activity = start();
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(activity, (byte) 1);
        // The count before is taken so the check holds whatever rows earlier inserts left in this
        // database.
        int before;
        try (Cursor c = db.queryCoordinates()) {
            before = c.getCount();
        }
        activity.isRecording = true;
        Location location = new Location("gps");
        location.setLatitude(-6.1);
        location.setLongitude(106.0);
        Intent fix = new Intent("info.evdeza.utmgeomap.broadcast");
        fix.putExtra("com.example.utmgeomap.location", location);
        activity.broadcastReceiver.onReceive(activity, fix);
        ShadowLooper.idleMainLooper();

        // The name prompt the app shows before saving (askDataName is on by default).
        activity.savePoint();
        // The name prompt is the latest dialog; the point is stored only once its positive button
        // is clicked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextPointName)).setText("Pillar 7");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        try (Cursor c = db.queryCoordinates()) {
            assertEquals(before + 1, c.getCount());
            c.moveToLast();
            // LATLONG is latitude and longitude joined by a comma, the same form
            // insertCoordinateDefault takes; CRS must equal convertToCrs for the same fix.
            assertEquals("-6.1,106.0", c.getString(c.getColumnIndexOrThrow("LATLONG")));
            assertEquals("Pillar 7", c.getString(c.getColumnIndexOrThrow("NAME")));
            assertEquals(unnamed.CoordinateFormatter.convertToCrs(-6.1, 106.0), c.getString(c.getColumnIndexOrThrow("CRS")));
        }
    }

    /**
     * Resets the static purchase state after every test so a bought elevation does not carry into
     * the next test.
     */
    @After
    public void endUnpaid() {
        BillingClient.ownedProductIds.clear();
        AppSettings3.elevationPurchased = false;
    }

    /**
     * Paid elevation (billing stand-in set from this test): a point's offset point is saved through
     * savePoint with the elevation of the stand-in's Elevation API in the elevation column.
     */
    @Test
    public void offsetPointIsSavedWithItsWebElevation() throws Exception {
        // MainActivity is started once so it reads the owned product from the billing client and
        // sets elevationPurchased.
        BillingClient.ownedProductIds.add("elevation");
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(AppSettings3.elevationPurchased);
        AppSettings3.elevationMetric = true;
        // WebServiceStandIn serves answers from stubs/standin; its base URL goes into the
        // preference the screen builds service requests from, and it is stopped in finally even
        // when an assertion fails.
        WebServiceStandIn server = WebServiceStandIn.start(new File("stubs/standin"));
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                    .putString("web_service_base", server.baseUrl()).commit();
            CompassMap activity = start();
            activity.pointDatabase.insertCoordinateDefault("0.0,0.0", "", "", "", null, null, "", null, "Base", null);
            // A tap on the point's marker (titled with the point's id): its menu, item 2 "Offset point"; 1000 m due north.
            String baseId;
            try (Cursor c = activity.pointDatabase.queryCoordinatesByName("Base")) {
                c.moveToFirst();
                baseId = c.getString(0);
            }
            // Opens the marker's menu as a tap would; list item 2 is the offset action.
            activity.showPointDialog(baseId, null, "Base");
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
            AlertDialog offset = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) offset.findViewById(R.id.editText_azimuth_custom_dialog_find_point)).setText("0");
            ((EditText) offset.findViewById(R.id.editText_distance_custom_dialog_find_point)).setText("1000");
            offset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The elevation look-up runs on the screen's executor (behind a loading dialog), then the name prompt.
            for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != offset); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) name.findViewById(R.id.editTextPointName)).setText("North 1000");
            name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            try (Cursor c = activity.pointDatabase.queryCoordinatesByName("North 1000")) {
                assertTrue(c.moveToFirst());
                String[] latLng = c.getString(c.getColumnIndexOrThrow("LATLONG")).split(",");
                // 1000 m north of the equator is 1000 / 111195 ≈ 0.00899°, within 1e-4 of 0.009.
                assertEquals(0.009, Double.parseDouble(latLng[0]), 1e-4);
                // The expected value asks WebServiceStandIn for the elevation at the saved point's
                // own position and formats it as the screen does, with " m" appended.
                String elevation = CoordinateFormatter.formatNumber(server.elevation(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]))) + " m";
                assertEquals(elevation, c.getString(c.getColumnIndexOrThrow("ELEV")));
                assertTrue(c.getString(c.getColumnIndexOrThrow("UTM")).contains("mE"));
            }
        } finally {
            server.stop();
        }
    }

    /** A tap on a saved point's marker: its menu is titled with the point's name. */
    @Test
    public void pointTapShowsThePointsName() {
        // Seeded before start so the point's marker is drawn when the screen loads its data.
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1)
                .insertCoordinateDefault("-6.1,106.0", "", "", "", null, null, "", null, "Pillar 7", null);
        CompassMap activity = start();
        ShadowLooper.idleMainLooper();
        // The exact comparison with -6.1 picks the seeded point's marker out of all markers on the
        // map.
        activity.googleMap.performMarkerClick(activity.googleMap.getMarkers().stream()
                .filter(m -> m.getPosition().latitude == -6.1).findFirst().get());
        assertEquals(activity.getString(R.string.point) + "Pillar 7",
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** A route's menu: item 1 labels its segment bearings, item 2 its segment lengths at the middle. */
    @Test
    public void routeMenuShowsBearingAndDistanceLabels() {
        // The route runs east along latitude -6 from longitude 106.0 to 106.1, stored as an
        // encoded polyline.
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0).insertRoute(
                PolyUtil.encode(Arrays.asList(new LatLng(-6.0, 106.0), new LatLng(-6.0, 106.1))), "");
        CompassMap activity = start();
        ShadowLooper.idleMainLooper();
        // The route's polyline, found by z-index 1, is tapped anew for each menu item: item 1,
        // then item 2.
        for (int item = 1; item <= 2; item++) {
            activity.googleMap.performPolylineClick(activity.googleMap.getPolylines().stream()
                    .filter(l -> l.getZIndex() == 1f).findFirst().get());
            shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        }
        Marker bearing = activity.googleMap.getMarkers().stream()
                .filter(m -> Math.abs(m.getPosition().longitude - 106.0) < 1e-6).findFirst().get();
        // The bearing label sits at the segment's start; the great-circle bearing between two
        // points on the same southern parallel points slightly south of east, so it reads 90.01°
        // rather than 90°.
        assertEquals("90.01\u00b0", bearing.getTitle());
        // The length label sits at the segment's middle, longitude 106.05.
        assertTrue(activity.googleMap.getMarkers().stream()
                .anyMatch(m -> Math.abs(m.getPosition().longitude - 106.05) < 1e-6));
    }

    /** The stored bearing line colour, and one picked later, are drawn with their blue part. */
    @Test
    public void bearingLineKeepsItsBlue() {
        // The colour string is stored before start; the bearing line drawn from it must come out
        // pure blue.
        RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                .putString("targetLineLineColorValue", "255,0,0,255").commit();
        CompassMap activity = start();
        // setPosition draws the bearing line from the given position.
        activity.setPosition(-6.1, 106.0);
        assertTrue(activity.googleMap.getPolylines().stream().anyMatch(l -> l.getColor() == Color.BLUE));
        // The handler built on the activity applies a colour picked later to the bearing line.
        new CompassMapHandler(activity, (byte) 10).onColorChosen(Color.rgb(0, 128, 200));
        assertTrue(activity.googleMap.getPolylines().stream().anyMatch(l -> l.getColor() == Color.rgb(0, 128, 200)));
    }

    /** A locked WMS layer stays one tile overlay however often the map reloads. */
    @Test
    public void lockedWmsLayerIsNotStackedOnReload() {
        CompassMap activity = start();
        activity.wmsLayerSource = new unnamed.WmsLayerSource();
        activity.isLocked = true;
        // Two reloads with the layer locked must still leave one tile overlay, not one per reload.
        activity.reloadMap();
        activity.reloadMap();
        assertEquals(1, activity.googleMap.getTileOverlays().size());
    }

    /**
     * Seeds three points on three corners of a 0.1° square before start, so TIN and Voronoi have
     * sites around the position fed later.
     */
    private static CompassMap startWithPoints() {
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1);
        db.insertCoordinateDefault("-6.0,106.0", "", "", "", null, null, "", null, "A", null);
        db.insertCoordinateDefault("-6.0,106.1", "", "", "", null, null, "", null, "B", null);
        db.insertCoordinateDefault("-6.1,106.0", "", "", "", null, null, "", null, "C", null);
        CompassMap activity = start();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Dynamic TIN: each fix redraws the triangles as lines and draws no hull polygon. */
    @Test
    public void dynamicTinDrawsTrianglesOnEachFix() {
        CompassMap activity = startWithPoints();
        activity.isDynamicCursorTIN = true;
        activity.setPosition(-6.1, 106.1);
        // 0x800000FF is blue at half alpha in Android's ARGB packing, the colour the triangle
        // edges are drawn with.
        long triangles = activity.googleMap.getPolylines().stream().filter(l -> l.getColor() == 0x800000FF).count();
        // A second fix at the same spot must replace the triangles, so their count stays the same.
        activity.setPosition(-6.1, 106.1);
        assertTrue(triangles > 0);
        assertEquals(triangles, activity.googleMap.getPolylines().stream().filter(l -> l.getColor() == 0x800000FF).count());
        assertEquals(0, activity.googleMap.getPolygons().size());
    }

    /** Dynamic Voronoi: the cells lie around the points (one UTM zone), not elsewhere on the globe. */
    @Test
    public void dynamicVoronoiCellsLieAroundThePoints() {
        CompassMap activity = startWithPoints();
        activity.isDynamicCursorVoronoi = true;
        activity.setPosition(-6.1, 106.1);
        // Three points plus the position give at least four Voronoi cells.
        assertTrue(activity.googleMap.getPolygons().size() >= 4);
        for (Polygon cell : activity.googleMap.getPolygons()) {
            for (LatLng p : cell.getPoints()) {
                // Each cell vertex must lie within 1° of the points' centre, (-6.05, 106.05).
                assertTrue(p.toString(), Math.abs(p.latitude + 6.05) < 1 && Math.abs(p.longitude - 106.05) < 1);
            }
        }
    }

    /** Surface elevation from saved contours: a contour whose interval has no unit is left out. */
    @Test
    public void surfaceElevationSkipsAContourWithoutUnit() {
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        // Stored WKT puts latitude first; this short line's level "50" carries no unit.
        db.insertContour("LINESTRING (-6.02 106.02, -6.03 106.03)", "50", null, null, null);
        // A closed square around the later position at level "100 m", the contour the shown
        // elevation must come from.
        db.insertContour("LINESTRING (-6.0 106.0, -6.0 106.1, -6.1 106.1, -6.1 106.0, -6.0 106.0)", "100 m", null, null, null);
        CompassMap activity = start();
        AppSettings3.elevationMetric = true;
        activity.showSurfaceElevation = true;
        // loadMapData runs after the flags are set, so the stored contours are read with them in
        // force.
        activity.loadMapData();
        activity.setPosition(-6.05, 106.05);
        assertEquals("Elevation: 100.0 m", activity.surfaceElevationText.getText().toString());
    }

    /** Plot target from the position: a bearing of "." alone leaves the target where it was. */
    @Test
    public void plotTargetWithALoneDotKeepsTheTarget() {
        CompassMap activity = start();
        activity.targetLat = -6.0;
        // The plot button opens the bearing and distance dialog.
        activity.plotButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_bearing)).setText(".");
        ((EditText) dialog.findViewById(R.id.editText_distance)).setText("100");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A bearing of "." is not a parsable number, so the target must stay at -6.0.
        assertEquals(-6.0, activity.targetLat, 0);
    }
}
