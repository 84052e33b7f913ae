/*
 * Builds a ListMeasure3DActivity under Robolectric, picks DXF in the format list and UTM in the
 * coordinates list the listener opens, then checks the document request the activity starts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import info.evdeza.utmgeomap.ListMeasure3DActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The export format list of a line or polygon: DXF in UTM asks for a file under request 1148. */
@RunWith(RobolectricTestRunner.class)
public class ExportFormatListenerTest {

    @Test
    public void dxfInUtmAsksForTheFile() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListMeasure3DActivity.class);
        ListMeasure3DActivity activity = Robolectric.buildActivity(ListMeasure3DActivity.class, intent).setup().get();
        // A blank dialog, passed only as the DialogInterface argument of onClick.
        AlertDialog formats = new AlertDialog.Builder(activity).create();

        // Item 1 is DXF; its coordinates list opens, and item 1 there is UTM.
        new ExportFormatListener(activity, "Field boundary", (byte) 1).onClick(formats, 1);
        // The most recently shown dialog, which is the coordinates list opened by the click above.
        AlertDialog coordinates = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(coordinates).clickOnItem(1);

        // The activity is started for a result, so the shadow records both the request code and
        // the intent.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1148, request.requestCode);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.getAction());
        // The suggested file name turns the space in the title into an underscore and adds ".dxf".
        assertEquals("Field_boundary.dxf", request.intent.getStringExtra(Intent.EXTRA_TITLE));
    }
}
