package info.evdeza.utmgeomap;

import android.content.Intent;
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

import java.util.ArrayList;

import unnamed.AppSettings3;
import unnamed.BaseActivity;
import unnamed.ItemClickHandler;
import unnamed.PointListAdapter;
import unnamed.SurveyDatabaseHelper;

/**
 * The recycle bin of points: the rows of coordinate_table_backup of the active project. A row
 * click offers restore, show on map and delete for good (ItemClickHandler mode 4).
 */
public class ListRecyclePointActivity extends BaseActivity {
    public static final int SEARCH_BY_NAME = 0;
    /** 0 lists the bin newest first. */
    public static int sortMode = 0;

    public SurveyDatabaseHelper dbHelper;
    public ListView listView;
    public BaseAdapter adapter;
    public FrameLayout adContainer;
    public AdView bannerAdView;

    // The clicked row, filled by ItemClickHandler mode 4: ID, latitude, longitude, photo paths.
    public String pointId;
    public String photoPath;
    public String latitude;
    public String longitude;
    public String photo2Path;
    public String photo3Path;

    /** Parallel lists, one entry per backup row, in the column order of coordinate_table_backup. */
    public final ArrayList<String> ids = new ArrayList<>();
    public final ArrayList<String> latLongs = new ArrayList<>();
    public final ArrayList<String> dmsCoords = new ArrayList<>();
    public final ArrayList<String> utmCoords = new ArrayList<>();
    public final ArrayList<String> mgrsCoords = new ArrayList<>();
    public final ArrayList<String> notes = new ArrayList<>();
    public final ArrayList<String> dates = new ArrayList<>();
    public final ArrayList<String> elevations = new ArrayList<>();
    public final ArrayList<String> addresses = new ArrayList<>();
    public final ArrayList<String> photoPaths = new ArrayList<>();
    public final ArrayList<String> crsNames = new ArrayList<>();
    public final ArrayList<String> accuracies = new ArrayList<>();
    public final ArrayList<String> names = new ArrayList<>();
    public final ArrayList<String> ellipsoidElevations = new ArrayList<>();
    public final ArrayList<String> bearings = new ArrayList<>();
    public final ArrayList<String> photoUrls = new ArrayList<>();
    public final ArrayList<String> altPhotoUrls = new ArrayList<>();

    /**
     * Reads every backup row of the active project and shows it.
     */
    public final void loadData() {
        fillLists(dbHelper.queryRoute3dFeaturesBackup());
    }

    /**
     * Keeps the backup rows whose name contains the query.
     */
    public final void filterList(String query) {
        fillLists(dbHelper.getReadableDatabase().rawQuery(
                "SELECT * FROM coordinate_table_backup WHERE NAME LIKE ? AND PROJECT = ? ORDER BY ID DESC",
                new String[]{"%" + query + "%", AppSettings3.activeProject}));
    }

    private void fillLists(Cursor cursor) {
        ids.clear();
        latLongs.clear();
        dmsCoords.clear();
        utmCoords.clear();
        mgrsCoords.clear();
        notes.clear();
        dates.clear();
        elevations.clear();
        addresses.clear();
        photoPaths.clear();
        crsNames.clear();
        accuracies.clear();
        names.clear();
        ellipsoidElevations.clear();
        bearings.clear();
        photoUrls.clear();
        altPhotoUrls.clear();
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(0));
            latLongs.add(cursor.getString(1));
            dmsCoords.add(cursor.getString(2));
            utmCoords.add(cursor.getString(3));
            mgrsCoords.add(cursor.getString(4));
            notes.add(cursor.getString(5));
            dates.add(cursor.getString(6));
            elevations.add(cursor.getString(7));
            addresses.add(cursor.getString(8));
            photoPaths.add(cursor.getString(9));
            crsNames.add(cursor.getString(10));
            accuracies.add(cursor.getString(11));
            names.add(cursor.getString(12));
            bearings.add(cursor.getString(13));
            ellipsoidElevations.add(cursor.getString(14));
            photoUrls.add(cursor.getString(17));
            altPhotoUrls.add(cursor.getString(18));
        }
        cursor.close();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_recycle_point);
        Toolbar toolbar = findViewById(R.id.toolbarListRecyclePointActivity);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.recycle_bin));
        }
        adContainer = findViewById(R.id.ad_view_containerListRecyclePointActivity);
        listView = findViewById(R.id.listviewListRecyclePointActivity);
        dbHelper = new SurveyDatabaseHelper(this, (byte) 1);
        PointListAdapter pointAdapter = new PointListAdapter((byte) 1);
        pointAdapter.host = this;
        pointAdapter.ids = ids;
        pointAdapter.names = names;
        pointAdapter.latLongs = latLongs;
        pointAdapter.dmsCoords = dmsCoords;
        pointAdapter.utmCoords = utmCoords;
        pointAdapter.mgrsCoords = mgrsCoords;
        pointAdapter.crsNames = crsNames;
        pointAdapter.notes = notes;
        pointAdapter.dates = dates;
        pointAdapter.elevations = elevations;
        pointAdapter.ellipsoidElevations = ellipsoidElevations;
        pointAdapter.addresses = addresses;
        pointAdapter.accuracies = accuracies;
        pointAdapter.photoPaths = photoPaths;
        pointAdapter.photoUrls = photoUrls;
        pointAdapter.altPhotoUrls = altPhotoUrls;
        adapter = pointAdapter;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickHandler(this, (byte) 4));
        if (!AppSettings3.removeAdsPurchased) {
            bannerAdView = new AdView(this);
            bannerAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            bannerAdView.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this, 360));
            adContainer.addView(bannerAdView);
            bannerAdView.loadAd(new AdRequest.Builder().build());
        }
        loadData();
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
                filterList(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterList(newText);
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
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }
}
