package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

import unnamed.AppSettings3;
import unnamed.GeoJsonExporter;
import unnamed.CoordinateExporter;
import unnamed.ExportTask;
import unnamed.BaseActivity;
import unnamed.ItemClickHandler;
import unnamed.MeasureListAdapter;
import unnamed.CoordinateFormatter;
import unnamed.DataRestoreUtil;
import unnamed.DialogClickHandler2;
import unnamed.GeoFileUtils;
import unnamed.KmlUtils;
import unnamed.MenuActionClickListener;
import unnamed.DismissDialogClickListener;
import unnamed.SurveyDatabaseHelper;

/**
 * The list of saved lines and polygons (route_3d_feature) of the active project. A row click opens
 * the row menu (ItemClickHandler mode 2); the toolbar offers search, export, options and delete all.
 * Exports pick a file with createDocument and write it in onActivityResult by request code.
 */
public class ListMeasure3DActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public static final int DEFAULT_MODE = 0;

    public SurveyDatabaseHelper database;
    public SharedPreferences prefs;
    public BaseAdapter adapter;
    public ListView listView;
    public FrameLayout adContainer;
    public AdView bannerAd;
    public NativeAd nativeAd;

    /**
     * Parallel lists, one entry per row: ID, name, result, note, photo, photo 2, photo 3 and
     * type. They are cleared and filled together.
     */
    public final ArrayList<String> ids = new ArrayList<>();
    public final ArrayList<String> measureNames = new ArrayList<>();
    public final ArrayList<String> results = new ArrayList<>();
    public final ArrayList<String> notes = new ArrayList<>();
    public final ArrayList<String> photoPaths = new ArrayList<>();
    public final ArrayList<String> photo2Paths = new ArrayList<>();
    public final ArrayList<String> photo3Paths = new ArrayList<>();
    public final ArrayList<String> types = new ArrayList<>();

    // The clicked row, filled by ItemClickHandler mode 2: ID, name, type, result, note and the
    // three photo paths.
    public String featureId;
    public String projectName;
    public String featureName;
    public String featureType;
    public String featureNote;
    public String photoPath;
    public String photo2Path;
    public String photo3Path;
    public double scaleFactor;
    /** The feature a single-feature export writes. */
    public String recordId;

    /** Shapefile coordinates: 0 lat/long, 1 UTM, 2 the EPSG code in crsCode. */
    public int shapefileCoordinateType = 0;
    public String crsCode = "EPSG:4326";
    /** DXF coordinates: 0, 1 or 2, the request codes 11713 to 11715. */
    public byte dxfCoordinateType = 0;
    /** Altitude mode of the 3D KML export, as KML spells it. */
    public String altitudeMode = "relativeToGround";
    /** The search matches the note when set, the name otherwise. */
    public boolean searchByNote = false;

    /**
     * Opens the system save-file picker; requestCode picks the writer in onActivityResult.
     */
    public final void createDocument(int requestCode, String title) {
        try {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TITLE, title);
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the save-file picker for the shapefile zip, request code 79.
     */
    public final void createZipDocument() {
        try {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("application/zip");
            intent.putExtra(Intent.EXTRA_TITLE, CoordinateFormatter.timestampName() + "_shp.zip");
            startActivityForResult(intent, 79);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
        }
    }

    public final void showErrorDialog(String message) {
        showTitledDialog(null, message);
    }

    public final void showTitledDialog(String title, String message) {
        if (isFinishing()) {
            return;
        }
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.ok), new DismissDialogClickListener((byte) 0));
        builder.show();
    }

    /**
     * Reads every feature of the active project, newest first when sortByLatestDataMeasure is
     * set, and rebinds the list.
     */
    public final void reloadData() {
        Cursor cursor = AppSettings3.sortByLatestDataMeasure ? database.queryRoute3dFeaturesDesc() : database.queryRoute3dFeatures();
        fillLists(cursor);
    }

    /**
     * Keeps the rows whose name, or note when searchByNote is set, contains the query.
     */
    public final void searchRecords(String query) {
        Cursor cursor = searchByNote ? database.searchRoute3dByNote(query) : database.searchRoute3dByName(query);
        fillLists(cursor);
    }

    private void fillLists(Cursor cursor) {
        ids.clear();
        measureNames.clear();
        results.clear();
        notes.clear();
        photoPaths.clear();
        photo2Paths.clear();
        photo3Paths.clear();
        types.clear();
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(0));
            types.add(cursor.getString(1));
            results.add(cursor.getString(3));
            notes.add(cursor.getString(4));
            photoPaths.add(cursor.getString(6));
            measureNames.add(cursor.getString(7));
            photo2Paths.add(cursor.getString(11));
            photo3Paths.add(cursor.getString(12));
        }
        cursor.close();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_measure_3d);
        Toolbar toolbar = findViewById(R.id.toolbarListMeasure3DActivity);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        adContainer = findViewById(R.id.ad_view_containerListMeasure3DActivity);
        listView = findViewById(R.id.listviewListMeasure3DActivity);
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        database = new SurveyDatabaseHelper(this, (byte) 0);
        // The rows show type, name, result, note and the first photo found (column 6, 11 or 12).
        MeasureListAdapter measureAdapter = new MeasureListAdapter((byte) 0);
        measureAdapter.activity = this;
        measureAdapter.ids = ids;
        measureAdapter.types = types;
        measureAdapter.names = measureNames;
        measureAdapter.results = results;
        measureAdapter.notes = notes;
        measureAdapter.photoPaths = photoPaths;
        measureAdapter.photo2Paths = photo2Paths;
        measureAdapter.photo3Paths = photo3Paths;
        adapter = measureAdapter;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickHandler(this, (byte) 2));
        if (!AppSettings3.removeAdsPurchased) {
            bannerAd = new AdView(this);
            bannerAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
            bannerAd.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this, 360));
            adContainer.addView(bannerAd);
            bannerAd.loadAd(new AdRequest.Builder().build());
        }
        reloadData();
        if (ids.isEmpty()) {
            Toast.makeText(this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listView != null && adapter != null) {
            reloadData();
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
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (isFinishing()) {
            return super.onOptionsItemSelected(item);
        }
        if (id == R.id.action_export_list) {
            // The formats in the order MenuActionClickListener mode 2 reads them
            String[] formats = {"KML", "Shapefile", "DXF", "CSV", "GPX", "Text file", "GeoJSON", "Help"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.select_file_format));
            builder.setItems(formats, new MenuActionClickListener(this, (byte) 2));
            builder.create().show();
            return true;
        }
        if (id == R.id.action_options_list) {
            // Sort by latest, photo and id; DialogClickHandler2 kind 11 keeps them and reloads the list.
            View layout = getLayoutInflater().inflate(R.layout.datalist_options_route, null);
            CheckBox sortByLatest = layout.findViewById(R.id.checkBox_sort_by_latest_dataList_options_route);
            CheckBox photo = layout.findViewById(R.id.checkBox_photo_dataList_options_route);
            CheckBox showId = layout.findViewById(R.id.checkBox_id_dataList_options_route);
            sortByLatest.setChecked(AppSettings3.sortByLatestDataMeasure);
            photo.setChecked(AppSettings3.showPhotoMeasure);
            showId.setChecked(AppSettings3.showIdMeasure);
            new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme).setTitle(getString(R.string.data_list_options)).setView(layout)
                    .setPositiveButton(getString(R.string.ok), new DialogClickHandler2(this, sortByLatest, photo, showId, (byte) 11))
                    .setNegativeButton(getString(R.string.cancel), null).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        if (requestCode == 102) {
            // A picked image becomes the first photo of the clicked feature.
            database.updateRoute3dPhoto(featureId, uri.toString());
            reloadData();
        }
        // The lines and polygons of the active project go to the file the user created.
        boolean written;
        if (requestCode == 1142) {
            written = KmlUtils.exportFeaturesKml(uri, this, altitudeMode);
        } else if (requestCode == 1152) {
            written = DataRestoreUtil.exportFeaturesCsv(this, uri) == null;
        } else if (requestCode == 1162) {
            written = GeoFileUtils.exportPolygonsGpx(this, uri);
        } else if (requestCode == 1185) {
            written = GeoJsonExporter.exportShapesGeoJson(this, uri);
        } else if (requestCode >= 11713 && requestCode <= 11715) {
            // 11713 latitude/longitude, 11714 UTM, 11715 the active CRS
            written = CoordinateExporter.exportToUri(uri, this, requestCode - 11713);
        } else if (requestCode == 79) {
            // The shapefile zip in the coordinates picked by shapefileCoordinateType and crsCode
            try {
                String error = new ExportTask(null, this, uri, (byte) 0, shapefileCoordinateType, crsCode, null).write();
                written = error == null;
            } catch (Exception e) {
                written = false;
            }
        } else {
            return;
        }
        Toast.makeText(this, getString(written ? R.string.file_successfully_created : R.string.failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }
}
