package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppSettings3;
import unnamed.SurveyDatabaseHelper;

/** Job 34: saved lines and polygons show in their list, and a search filters them. */
@RunWith(RobolectricTestRunner.class)
public class ListMeasure3DActivityTest {

    @Test
    public void savedFeaturesAreListedAndSearched() {
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(RuntimeEnvironment.getApplication(), (byte) 0);
        db.insertRoute3dFeature("POLYGON", "POLYGON ((1 2, 1 3, 2 3, 1 2))", "1.5 ha", "field", "-16776961", null,
                "Parcel A", "4", "0", "0", null, null, AppSettings3.activeProject);
        db.insertRoute3dFeature("LINESTRING", "LINESTRING (1 2, 2 3)", "120 m", "fence", "-16776961", null,
                "Fence line", "4", "0", "0", null, null, AppSettings3.activeProject);
        db.insertRoute3dFeature("LINESTRING", "LINESTRING (5 6, 7 8)", "9 m", "other", "-16776961", null,
                "Elsewhere", "4", "0", "0", null, null, "another_project");

        ListMeasure3DActivity screen = Robolectric.buildActivity(ListMeasure3DActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListMeasure3DActivity.class)).setup().get();
        assertEquals(2, screen.ids.size());
        assertEquals("Parcel A", screen.measureNames.get(0));
        assertEquals("1.5 ha", screen.results.get(0));
        assertEquals("fence", screen.notes.get(1));

        screen.searchRecords("fence");
        assertEquals(1, screen.ids.size());
        assertEquals("120 m", screen.results.get(0));
    }
}
