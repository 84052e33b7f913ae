/*
 * Smoke test that the build's resources and app code load under Robolectric: it inflates the
 * OK/Cancel dialog layout under the app theme, then stores one row through DatabaseHelper2 and
 * reads it back.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The build's resources and compiled app code, loaded under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class BuildSetupTest {

    @Test
    public void appLayoutInflatesAndDatabaseHelperStoresRows() {
        // The layout is inflated under AppTheme, so the themed attributes its views use resolve as
        // they do in the app.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        View dialog = LayoutInflater.from(context).inflate(R.layout.custom_dialog_ok_cancel, null);
        Button ok = dialog.findViewById(R.id.button_ok);
        assertNotNull(dialog.findViewById(R.id.text_header_ok_cancel_dialog));
        assertEquals(context.getString(R.string.ok), ok.getText().toString());

        DatabaseHelper2 db = new DatabaseHelper2(context);
        // insertData reports success as a boolean; the fresh database then holds exactly this one
        // row, and its column 1 is the first argument.
        assertTrue(db.insertData("Area", "1,2 3,4", "12.5", "note"));
        try (Cursor cursor = db.getAllData()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Area", cursor.getString(1));
        }
    }
}
