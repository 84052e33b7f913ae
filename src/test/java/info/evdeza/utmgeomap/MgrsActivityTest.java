/*
 * Robolectric tests that drive MgrsActivity through its input box and Go button and check the
 * converted latitude, longitude and UTM text, as well as the toast shown when no address is looked
 * up. The purchase state lives in static fields: BillingClient.ownedProductIds and
 * AppSettings3.geocodingPurchased. The second test fills them through MainActivity's start-up, and
 * the After method clears them again.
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
import org.robolectric.shadows.ShadowToast;

import com.android.billingclient.api.BillingClient;

import java.io.File;

import standin.WebServiceStandIn;
import unnamed.AppSettings3;

/** A typed MGRS reference is shown as latitude and longitude and UTM. */
@RunWith(RobolectricTestRunner.class)
public class MgrsActivityTest {

    /**
     * Runs after each test, because the static purchase state outlives a single test in the same
     * JVM and would otherwise turn the next test's unpaid path into a paid one.
     */
    @After
    public void endUnpaid() {
        BillingClient.ownedProductIds.clear();
        AppSettings3.geocodingPurchased = false;
    }

    @Test
    public void convertsKnownMgrs() {
        // Sets the flag explicitly, since a test run earlier in this JVM may have left it true.
        AppSettings3.geocodingPurchased = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MgrsActivity.class);
        MgrsActivity activity = Robolectric.buildActivity(MgrsActivity.class, intent).setup().get();
        // Runs whatever setup() posted to the main looper, so the screen is ready before any
        // click.
        shadowOf(Looper.getMainLooper()).idle();

        // With the box still empty, Go is expected to stop at the empty-input toast rather than
        // convert anything.
        activity.findViewById(R.id.button_go_mgrs_to_latLong).performClick();
        assertEquals(activity.getString(R.string.mgrs_coordinates_is_empty), ShadowToast.getTextOfLatestToast());

        // 10 N 3 E at 1 m precision.
        ((EditText) activity.findViewById(R.id.mgrs_text_input_mgrs_to_latLong)).setText("31PEM0000005412");
        // Fifteen characters decode as zone 31, band P, square EM, then five digits of easting and
        // five of northing, which gives 1 m resolution.
        activity.findViewById(R.id.button_go_mgrs_to_latLong).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The tolerance of 1e-4 degrees is about 11 m, well above the 1 m grid precision of the
        // reference.
        assertEquals(10.0, activity.latitude, 1e-4);
        assertEquals(3.0, activity.longitude, 1e-4);
        String shown = ((TextView) activity.findViewById(R.id.textResults_mgrs_to_latLong)).getText().toString();
        // Longitude 3 E is the central meridian of zone 31, which spans 0 to 6 E, so the easting
        // is exactly the 500000 m false easting.
        assertTrue(shown, shown.contains("500000.00mE"));
        // Unpaid: no address look-up, the screen's own message.
        assertEquals(activity.getString(R.string.address_failed), ShadowToast.getTextOfLatestToast());
    }

    /** Paid (billing stand-in set from this test), Go looks up the address of the point on the stand-in's geocoder. */
    @Test
    public void paidGoShowsTheAddress() throws Exception {
        // MainActivity reads the owned ids at start-up and sets AppSettings3.geocodingPurchased,
        // which the next assertion confirms.
        BillingClient.ownedProductIds.add("geocoding");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings3.geocodingPurchased);
        // Started before the screen is built, and stopped in finally, so that a failing assertion
        // still frees the server.
        WebServiceStandIn server = WebServiceStandIn.start(new File("stubs/standin"));
        try {
            // commit() writes synchronously, so MgrsActivity sees this base URL as soon as it is
            // created on the next line.
            RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                    .putString("web_service_base", server.baseUrl()).commit();
            MgrsActivity activity = Robolectric.buildActivity(MgrsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MgrsActivity.class)).setup().get();
            // 0 N 0 E.
            ((EditText) activity.findViewById(R.id.mgrs_text_input_mgrs_to_latLong)).setText("31NAA6602100000");
            activity.findViewById(R.id.button_go_mgrs_to_latLong).performClick();
            TextView results = activity.findViewById(R.id.textResults_mgrs_to_latLong);
            // The address arrives off the main thread, so the loop polls for up to 200 times 50
            // ms, about 10 s, idling the looper each time to let the result be posted to the view.
            for (int i = 0; i < 200 && !results.getText().toString().contains("Null Island"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(results.getText().toString(), results.getText().toString().contains("Null Island, Gulf of Guinea"));
        } finally {
            server.stop();
        }
    }
}
