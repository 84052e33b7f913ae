package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppSettings3;

/** A Plus Code is shown as latitude and longitude, and the result can be shared. */
@RunWith(RobolectricTestRunner.class)
public class OLCToLatlongTest {

    /** Share, then "as screenshot": the screen is saved as an image and offered to other apps. */
    @Test
    public void shareMenuSharesAScreenshot() {
        AppSettings3.geocodingPurchased = false;
        OLCToLatlong activity = Robolectric.buildActivity(OLCToLatlong.class,
                new Intent(RuntimeEnvironment.getApplication(), OLCToLatlong.class)).setup().get();
        ((EditText) activity.findViewById(R.id.olc_text_input_olc_to_latLog)).setText("6PH57VP3+PR");
        activity.findViewById(R.id.button_go_olc_to_latLog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.button_share_olc_to_latLog).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
