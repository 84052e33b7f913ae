/*
 * Robolectric tests of UtmToLatlong, the screen that turns a UTM zone, easting and northing into
 * latitude and longitude. They drive it through its edit fields and Go button and read its fields,
 * result text, toasts and started intents. Purchase state is static, in
 * AppSettings3.geocodingPurchased and BillingClient.ownedProductIds, and is reset after each test.
 * The paid test also starts a WebServiceStandIn server and points the web_service_base preference
 * at it, so the address look-up reaches that server.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.android.billingclient.api.BillingClient;

import java.io.File;

import standin.WebServiceStandIn;
import unnamed.AppSettings3;

/** A typed UTM zone, easting and northing is shown as latitude and longitude. */
@RunWith(RobolectricTestRunner.class)
public class UtmToLatlongTest {

    /**
     * Runs after every test, so purchase state set by paidGoShowsTheAddress cannot carry into
     * tests that expect the unpaid path, whatever order JUnit picks.
     */
    @After
    public void endUnpaid() {
        BillingClient.ownedProductIds.clear();
        AppSettings3.geocodingPurchased = false;
    }

    @Test
    public void convertsKnownUtmToLatLong() {
        // The static flag is set explicitly rather than trusting its value at start.
        AppSettings3.geocodingPurchased = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UtmToLatlong.class);
        UtmToLatlong activity = Robolectric.buildActivity(UtmToLatlong.class, intent).setup().get();
        // Idling the main looper lets work posted during startup finish before the first click.
        shadowOf(Looper.getMainLooper()).idle();

        // All fields are still empty here, so Go must stop at the zone check and show its toast.
        activity.findViewById(R.id.button_go_utm_to_latLong).performClick();
        assertEquals(activity.getString(R.string.utm_zone_is_empty), ShadowToast.getTextOfLatestToast());

        // Zone 31, band P: the central meridian (3 E) at 10 N.
        ((EditText) activity.findViewById(R.id.editText_zone_utm_to_latLong)).setText("31P");
        ((EditText) activity.findViewById(R.id.editText_easting_utm_to_latLong)).setText("500000");
        ((EditText) activity.findViewById(R.id.editText_northing_utm_to_latLong)).setText("1105412.49");
        // Easting 500000 is a zone's central meridian under the UTM standard, and zone 31's
        // meridian is (31 - 1) * 6 - 180 + 3 = 3 degrees east; northing 1105412.49 lies about 10
        // degrees north.
        activity.findViewById(R.id.button_go_utm_to_latLong).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A tolerance of 1e-5 degree is about 1.1 m on the ground.
        assertEquals(10.0, activity.latitude, 1e-5);
        assertEquals(3.0, activity.longitude, 1e-6);
        String shown = ((TextView) activity.findViewById(R.id.textResults_utm_to_latLong)).getText().toString();
        assertTrue(shown, shown.contains(activity.coordinatePair));
        // 31P is the grid zone and EM the 100 km square that MGRS gives this point, so the results
        // must also carry the MGRS form.
        assertTrue(shown, shown.contains("31PEM"));
        // Unpaid: no address look-up, the screen's own message.
        assertEquals(activity.getString(R.string.address_failed), ShadowToast.getTextOfLatestToast());
    }

    /** Paid (billing stand-in set from this test), Go looks up the address of the point on the stand-in's geocoder. */
    @Test
    public void paidGoShowsTheAddress() throws Exception {
        // The product must be owned before MainActivity is built, because building it is what sets
        // geocodingPurchased, as the next assertion checks.
        BillingClient.ownedProductIds.add("geocoding");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings3.geocodingPurchased);
        WebServiceStandIn server = WebServiceStandIn.start(new File("stubs/standin"));
        try {
            // commit() writes synchronously, so the base URL is stored before the activity below
            // is built.
            RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                    .putString("web_service_base", server.baseUrl()).commit();
            UtmToLatlong activity = Robolectric.buildActivity(UtmToLatlong.class,
                    new Intent(RuntimeEnvironment.getApplication(), UtmToLatlong.class)).setup().get();
            // Jakarta: zone 48, band M.
            ((EditText) activity.findViewById(R.id.editText_zone_utm_to_latLong)).setText("48M");
            ((EditText) activity.findViewById(R.id.editText_easting_utm_to_latLong)).setText("704000");
            ((EditText) activity.findViewById(R.id.editText_northing_utm_to_latLong)).setText("9313000");
            activity.findViewById(R.id.button_go_utm_to_latLong).performClick();
            TextView results = activity.findViewById(R.id.textResults_utm_to_latLong);
            // The look-up answers off the main thread; this polls for up to 200 rounds of 50 ms
            // (10 s), idling the main looper each time so the posted result reaches the text view.
            for (int i = 0; i < 200 && !results.getText().toString().contains("Jakarta"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(results.getText().toString(), results.getText().toString().contains("Jakarta, Indonesia"));
        } finally {
            // Stopping in finally frees the server even when an assertion above fails.
            server.stop();
        }
    }

    /** Map, then "show on the map": the in-app map opens with a marker at the converted point. */
    @Test
    public void mapMenuOpensTheInAppMapAtThePoint() {
        AppSettings3.geocodingPurchased = false;
        UtmToLatlong activity = Robolectric.buildActivity(UtmToLatlong.class,
                new Intent(RuntimeEnvironment.getApplication(), UtmToLatlong.class)).setup().get();
        ((EditText) activity.findViewById(R.id.editText_zone_utm_to_latLong)).setText("31P");
        ((EditText) activity.findViewById(R.id.editText_easting_utm_to_latLong)).setText("500000");
        ((EditText) activity.findViewById(R.id.editText_northing_utm_to_latLong)).setText("1105412.49");
        activity.findViewById(R.id.button_go_utm_to_latLong).performClick();
        // Map opens a chooser dialog; item 0 is the in-app map choice whose intent is checked
        // below.
        activity.findViewById(R.id.button_map_utm_to_latLong).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Robolectric records the intent instead of launching the activity, so its target and
        // extras can be read directly.
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapsActivityKt.class.getName(), map.getComponent().getClassName());
        assertEquals("Marker", map.getStringExtra("ida"));
        // The map takes lat and lon as strings, so they are parsed back before being compared with
        // the converted point.
        assertEquals(10.0, Double.parseDouble(map.getStringExtra("lat")), 1e-5);
        assertEquals(3.0, Double.parseDouble(map.getStringExtra("lon")), 1e-6);
    }
}
