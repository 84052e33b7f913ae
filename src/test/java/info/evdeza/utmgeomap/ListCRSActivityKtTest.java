/*
 * Drives the working-CRS flow under Robolectric from launcher to list screen to the WKT editor of
 * one seeded code. It seeds the preferences and the CRS table first, so the launcher treats the
 * codes as loaded. It then saves text that is not WKT, and checks that the warning's Yes shows
 * that code's editor again with its original WKT, and that custom projection stays off. Each UI
 * step is followed by draining the main looper, so the next dialog or started activity exists
 * before it is looked up.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppSettings3;
import unnamed.SurveyDatabaseHelper;

/** The working-CRS screen (launcher CRS card, item 1): the EPSG codes and the custom WKT editor. */
@RunWith(RobolectricTestRunner.class)
public class ListCRSActivityKtTest {

    /**
     * Runs everything queued on the main looper, so posted dialog shows and activity starts happen
     * before the next ShadowDialog.getLatestDialog() or started-intent lookup.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** WKT editor of a code, Set as CRS with a WKT that is not supported: the warning's Yes opens the editor of that code again. */
    @Test
    public void unsupportedWktWarningYesReopensTheEditor() {
        // Set explicitly because AppSettings3 fields are static, so the final assertFalse does not
        // depend on a value left by earlier code.
        AppSettings3.useCustomPrj = false;
        // The codes were loaded on an earlier start.
        RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putBoolean("isCRSLoadedValue", true).commit();
        // Exactly one code is seeded, so row 0 of the list is this code, and its WKT should
        // contain the 48S text checked at the end.
        new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 1).insertCrsCode("32748", "WGS 84 / UTM zone 48S");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        idle();
        main.findViewById(R.id.cardWorldwideCRS).performClick();
        idle();
        // Item 1 of the CRS menu starts the list screen; its intent is taken from the launcher's
        // shadow below.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        idle();
        // Built from the intent the launcher actually started, so the list screen gets whatever
        // extras that menu item put there.
        ListCRSActivityKt activity = Robolectric.buildActivity(ListCRSActivityKt.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        ListView list = activity.findViewById(R.id.listView_list_crs_activity);
        // Clicking row 0 opens the per-code menu, whose item 2 is the WKT editor.
        list.performItemClick(null, 0, 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2); // WKT
        idle();
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        // Keeps the prefilled WKT of the code, to compare with what the reopened editor shows
        // after the warning.
        String wkt = ((EditText) editor.findViewById(R.id.editTextWKT)).getText().toString();
        ((EditText) editor.findViewById(R.id.editTextWKT)).setText("not a wkt");
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.unsupported_crs_codes), shadowOf(warning).getMessage().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        // The reopened editor holds the code's own WKT again, not the rejected "not a wkt" text.
        assertEquals(wkt, ((EditText) again.findViewById(R.id.editTextWKT)).getText().toString());
        assertTrue(wkt, wkt.contains("48S"));
        assertFalse(AppSettings3.useCustomPrj);
    }
}
