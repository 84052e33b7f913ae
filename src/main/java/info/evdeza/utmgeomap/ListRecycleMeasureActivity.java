/*
 * Lists the backup rows of the active project through MeasureListAdapter mode 1, which holds the
 * same eight ArrayList objects that this activity fills. loadData and searchRecords each get a
 * cursor and pass it to fillLists, which empties and refills those lists in place and then
 * notifies the adapter. The toolbar search runs searchRecords on every text change. The options
 * item picks the search column, and the delete item asks for confirmation before
 * RecycleDialogListener kind 1 acts.
 */
package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

import unnamed.AppSettings3;
import unnamed.BaseActivity;
import unnamed.ItemClickHandler;
import unnamed.MeasureListAdapter;
import unnamed.DismissDialogClickListener;
import unnamed.RecycleDialogListener;
import unnamed.SurveyDatabaseHelper;

/**
 * The recycle bin of lines and polygons: the rows of route_3d_feature_backup of the active
 * project. A row click offers restore, show on map and delete for good (ItemClickHandler mode 3).
 */
public class ListRecycleMeasureActivity extends BaseActivity {
    public static final int defaultFlag = 0;

    public SurveyDatabaseHelper dbHelper;
    public ListView listView;
    public BaseAdapter adapter;
    public FrameLayout adContainer;
    /**
     * Stays null when removeAdsPurchased is set, which is why onDestroy checks it before
     * destroying.
     */
    public AdView adView;
    /** The search matches the note when set, the name otherwise. */
    public boolean searchByNote = false;

    // The clicked row, filled by ItemClickHandler mode 3: its ID and its three photo paths.
    public String recordId;
    public String photoPath;
    public String photo2Path;
    public String photo3Path;

    /** Parallel lists, one entry per backup row: ID, type, name, result, note and photos. */
    public final ArrayList<String> ids = new ArrayList<>();
    public final ArrayList<String> types = new ArrayList<>();
    public final ArrayList<String> names = new ArrayList<>();
    public final ArrayList<String> results = new ArrayList<>();
    public final ArrayList<String> notes = new ArrayList<>();
    public final ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * thumbUrls and avatarUrls hold columns 11 and 12 of each row, and onCreate hands them to the
     * adapter as its second and third photo paths.
     */
    public final ArrayList<String> thumbUrls = new ArrayList<>();
    public final ArrayList<String> avatarUrls = new ArrayList<>();

    /**
     * Reads every backup row of the active project and shows it.
     */
    public final void loadData() {
        // Which rows come back and in what order is up to queryRoute3dFeaturesBackup; fillLists
        // closes the cursor.
        fillLists(dbHelper.queryRoute3dFeaturesBackup());
    }

    /**
     * Keeps the backup rows whose name, or note when searchByNote is set, contains the query.
     */
    public final void searchRecords(String query) {
        // Both forms bind the query and the project as parameters, so quotes typed in the search
        // are not read as SQL. The wrapping % signs make a substring match, which SQLite's default
        // LIKE treats case-insensitively for ASCII letters, and ID DESC puts the highest IDs
        // first. An empty query gives %%, which matches each row of the project whose searched
        // column is not NULL.
        String sql = searchByNote
                ? "SELECT * FROM route_3d_feature_backup WHERE NOTE LIKE ? AND PROJECT = ? ORDER BY ID DESC"
                : "SELECT * FROM route_3d_feature_backup WHERE NAME LIKE ? AND PROJECT = ? ORDER BY ID DESC";
        fillLists(dbHelper.getReadableDatabase().rawQuery(sql, new String[]{"%" + query + "%", AppSettings3.activeProject}));
    }

    /**
     * Clears all eight lists before reading so that index i of every list belongs to the same row.
     * The lists are refilled rather than replaced because the adapter holds these same objects.
     */
    private void fillLists(Cursor cursor) {
        ids.clear();
        types.clear();
        names.clear();
        results.clear();
        notes.clear();
        photoPaths.clear();
        thumbUrls.clear();
        avatarUrls.clear();
        // Column positions are 0 ID, 1 type, 3 result, 4 note, 6 photo, 7 name, and 11 and 12 the
        // other two photos; columns 2, 5 and 8 to 10 are not read.
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(0));
            types.add(cursor.getString(1));
            results.add(cursor.getString(3));
            notes.add(cursor.getString(4));
            photoPaths.add(cursor.getString(6));
            names.add(cursor.getString(7));
            thumbUrls.add(cursor.getString(11));
            avatarUrls.add(cursor.getString(12));
        }
        cursor.close();
        // adapter is null if this runs before onCreate binds it; the lists are filled either way.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_recycle_measure);
        Toolbar toolbar = findViewById(R.id.toolbarListRecycleMeasureActivity);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.recycle_bin));
        }
        adContainer = findViewById(R.id.ad_view_containerListRecycleMeasureActivity);
        listView = findViewById(R.id.listviewListRecycleMeasureActivity);
        dbHelper = new SurveyDatabaseHelper(this, (byte) 0);
        // Built before loadData so the first fillLists can notify it. Because it reads the lists
        // by reference, later refills appear without rebinding.
        MeasureListAdapter measureAdapter = new MeasureListAdapter((byte) 1);
        measureAdapter.activity = this;
        measureAdapter.ids = ids;
        measureAdapter.types = types;
        measureAdapter.names = names;
        measureAdapter.results = results;
        measureAdapter.notes = notes;
        measureAdapter.photoPaths = photoPaths;
        measureAdapter.photo2Paths = thumbUrls;
        measureAdapter.photo3Paths = avatarUrls;
        adapter = measureAdapter;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickHandler(this, (byte) 3));
        if (!AppSettings3.removeAdsPurchased) {
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            // The adaptive banner is sized for a width of 360 dp in the current orientation.
            adView.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this, 360));
            adContainer.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
        loadData();
        // The empty-data toast reflects only this first load, not later searches.
        if (ids.isEmpty()) {
            Toast.makeText(this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_list, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search_list).getActionView();
        searchView.setQueryHint(getString(R.string.search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchRecords(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchRecords(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Once the activity is finishing, no dialog is built and the item goes to the superclass.
        if (isFinishing()) {
            return super.onOptionsItemSelected(item);
        }
        if (item.getItemId() == R.id.action_options_list) {
            // Search by name (0) or by note (1).
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(new String[]{"Name", "Note"}, new RecycleDialogListener(this, (byte) 0));
            builder.create().show();
            return true;
        }
        if (item.getItemId() == R.id.action_delete_list) {
            // Empties the bin of the active project, photos included.
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.RedButtonDialogTheme);
            builder.setTitle(getString(R.string.warning));
            builder.setMessage(getString(R.string.deleted_data_cannot_be_recovered));
            // Yes hands the removal to RecycleDialogListener kind 1, and the red button theme sets
            // it apart as not undoable.
            builder.setPositiveButton(getString(R.string.yes), new RecycleDialogListener(this, (byte) 1));
            builder.setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener((byte) 0));
            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // adView exists only when onCreate made the banner.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
