/*
 * Seeds two routes through the helper with flag 0, names them by the IDs read from column 0, and
 * builds the ListRoute screen. The toolbar's SearchView narrows the adapter by name. loadRoutes
 * then restores the full list, and the row menu's Delete and its Yes remove the first row. The
 * result is checked both in the adapter and in the table.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SurveyDatabaseHelper;

/** The routes list is searched by name, and a route deleted from its row menu leaves it. */
@RunWith(RobolectricTestRunner.class)
public class ListRouteTest {

    @Test
    public void searchFiltersRoutesAndDeleteRemovesOne() {
        SurveyDatabaseHelper routes = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        routes.insertRoute("_p~iF~ps|U_ulLnnqC", "1.2 km");
        routes.insertRoute("_ulLnnqC_mqNvxq`@", "3.4 km");
        String first;
        String second;
        // Routes come back in insertion order here, so first and second are the IDs of the 1.2 km
        // and 3.4 km routes, the keys updateRouteName takes.
        try (Cursor cursor = routes.queryRoutes()) {
            cursor.moveToFirst();
            first = cursor.getString(0);
            cursor.moveToNext();
            second = cursor.getString(0);
        }
        routes.updateRouteName(first, "North road");
        routes.updateRouteName(second, "South track");

        ListRoute list = Robolectric.buildActivity(ListRoute.class,
                new Intent(RuntimeEnvironment.getApplication(), ListRoute.class)).setup().get();
        assertEquals(2, list.listView.getAdapter().getCount());

        // The toolbar's search field filters by name
        Toolbar toolbar = list.findViewById(R.id.toolbarListRouteActivity);
        // The toolbar menu is set up by posted work, so the looper is drained before the search
        // item is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search_list_route).getActionView();
        // Submitting "south" matches "South track" despite the case, leaving one row; routeDates
        // holds the second value given to insertRoute.
        search.setQuery("south", true);
        assertEquals(1, list.listView.getAdapter().getCount());
        assertEquals("3.4 km", list.routeDates.get(0));

        // Back to the whole list; the row menu's Delete, then Yes
        list.loadRoutes();
        MarkerDetailActivityTest.tapRow(list.listView, 0);
        // Item 5 of the row menu is Delete; the confirm dialog after it is an AppCompat
        // AlertDialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // North road is gone: the one remaining row shows South track, and the table holds only
        // the second ID.
        assertEquals(1, list.listView.getAdapter().getCount());
        TextView name = list.adapter.getView(0, null, list.listView).findViewById(R.id.textViewNameListRoute);
        assertEquals("South track", name.getText().toString());
        try (Cursor cursor = routes.queryRoutes()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(second, cursor.getString(0));
        }
    }
}
