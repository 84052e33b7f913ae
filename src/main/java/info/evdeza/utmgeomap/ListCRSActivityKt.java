package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.cts.CRSFactory;
import org.cts.registry.EPSGRegistry;

import unnamed.AppSettings3;
import unnamed.BannerRetryListener;
import unnamed.BaseActivity;
import unnamed.CoordinateFormatter;
import unnamed.DialogClickListener5;
import unnamed.DismissDialogClickListener;
import unnamed.EdgeToEdgeHelper;
import unnamed.ImportTask;
import unnamed.ListTaskAsync;
import unnamed.MarginInsetsApplier;
import unnamed.MultiRoleHandler2;
import unnamed.SurveyDatabaseHelper;

/**
 * Working CRS screen: lists every EPSG code of crs_table with its name, searches it by code or
 * name, and sets the picked code (or a custom WKT) as the active CRS in "myPref" (CRSValue,
 * WKTValue, isWKTValue). On the first start ImportTask fills crs_table from the EPSG registry;
 * ListTaskAsync then fills the names still missing while the progress bar shows the rows done.
 */
public final class ListCRSActivityKt extends BaseActivity {

    public static final int defaultFlag;

    public SurveyDatabaseHelper crsDatabase;
    public SharedPreferences prefs;
    public ListView listView;
    public ProgressBar progressBar;
    /** Parallel lists: index i of each belongs to one crs_table row. */
    public final ArrayList<String> crsCodes = new ArrayList<>();
    public final ArrayList<String> crsNames = new ArrayList<>();
    public FrameLayout adContainer;
    public AdView adView;
    /** The code whose WKT editor was opened last (the warning's Yes opens it again, ConfirmClickListener). */
    public String selectedCode;
    private CRSFactory factory;

    static {
        defaultFlag = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_crs);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.myLayoutListCRSActivity), new MarginInsetsApplier((byte) 28));
        this.prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        this.crsDatabase = new SurveyDatabaseHelper(this, (byte) 1);
        this.listView = (ListView) findViewById(R.id.listView_list_crs_activity);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar_list_crs_activity);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCrsOptions(position);
            }
        });
        SearchView searchView = (SearchView) findViewById(R.id.searchView_list_crs_activity);
        searchView.setOnQueryTextListener(new MultiRoleHandler2(this, (byte) 19));
        this.adContainer = (FrameLayout) findViewById(R.id.ad_view_container_list_crs_activity);
        if (!AppSettings3.removeAdsPurchased) {
            loadBannerAd();
        }
        // The EPSG codes are imported into crs_table once; later starts only fill missing names.
        if (!AppSettings3.isCrsLoaded) {
            ImportTask importTask = new ImportTask();
            importTask.error = this;
            importTask.execute("");
        } else {
            loadCrsList();
            new ListTaskAsync(this).execute("");
        }
    }

    @Override
    public final void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        if (this.crsDatabase != null) {
            this.crsDatabase.close();
        }
        super.onDestroy();
    }

    /**
     * Reads every row of crs_table into the lists and shows them. A missing name is shown as "-".
     */
    public final void loadCrsList() {
        try {
            Cursor cursor = this.crsDatabase.getReadableDatabase().rawQuery("SELECT * FROM crs_table", null);
            fillList(cursor);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.crs_data_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the rows whose code or name contains the text (already lower case).
     */
    public final void searchCrs(String text) {
        try {
            String pattern = "%" + text + "%";
            Cursor cursor = this.crsDatabase.getReadableDatabase().rawQuery(
                    "SELECT * FROM crs_table WHERE CRSCODE LIKE ? OR CRSNAME LIKE ?", new String[]{pattern, pattern});
            fillList(cursor);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.crs_data_failed), Toast.LENGTH_SHORT).show();
        }
    }

    private void fillList(Cursor cursor) {
        this.crsCodes.clear();
        this.crsNames.clear();
        ArrayList<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            String code = cursor.getString(1);
            String name = cursor.getString(2);
            if (name == null || name.equals("")) {
                name = "-";
            }
            this.crsCodes.add(code);
            this.crsNames.add(name);
            rows.add("EPSG:" + code + "\n" + name);
        }
        cursor.close();
        this.progressBar.setMax(Math.max(this.crsCodes.size(), 1));
        this.listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * The row dialog: set the code as the active CRS, show its description, or edit its WKT and
     * set that as a custom CRS.
     */
    public final void showCrsOptions(int position) {
        if (isFinishing()) {
            return;
        }
        String code = "EPSG:" + this.crsCodes.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(code + " " + this.crsNames.get(position));
        builder.setItems(new CharSequence[]{getString(R.string.set_as_crs), "CRS Property", "WKT"}, (dialog, item) -> {
            dialog.dismiss();
            if (item == 0) {
                setActiveCrs(code);
            } else if (item == 1) {
                showMessage(code + "\n" + describeCrs(code));
            } else {
                showWktEditor(code);
            }
        });
        builder.create().show();
    }

    /**
     * Makes the EPSG code the active CRS and switches the custom WKT off; the stored WKTValue is
     * kept for later use.
     */
    public final void setActiveCrs(String code) {
        AppSettings3.activeCrsCode = code;
        AppSettings3.useCustomPrj = false;
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("CRSValue", code);
        editor.putBoolean("isWKTValue", false);
        editor.apply();
        Toast.makeText(this, getString(R.string.your_active_crs_is) + code + " (" + CoordinateFormatter.getCrsName(code) + ")", Toast.LENGTH_SHORT).show();
    }

    /**
     * WKT editor, starting from the active custom WKT or else from the WKT of the code; its
     * button saves a valid WKT as the active custom CRS (DialogClickListener5 kind 1).
     */
    public final void showWktEditor(String code) {
        this.selectedCode = code;
        if (isFinishing()) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_wkt, null);
        EditText editText = (EditText) view.findViewById(R.id.editTextWKT);
        if (AppSettings3.useCustomPrj) {
            editText.setText(AppSettings3.customPrjText);
        } else {
            try {
                editText.setText(crsFactory().getCRS(code).toWKT());
            } catch (Exception e) {
                editText.setText("");
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setTitle(getString(R.string.custom_wkt_crs));
        builder.setPositiveButton(getString(R.string.set_as_crs), new DialogClickListener5(editText, this, this.prefs.edit(), (byte) 1));
        builder.setNeutralButton(getString(R.string.close), new DismissDialogClickListener((byte) 11));
        builder.show();
    }

    private CRSFactory crsFactory() {
        if (this.factory == null) {
            this.factory = new CRSFactory();
            this.factory.getRegistryManager().addRegistry(new EPSGRegistry());
        }
        return this.factory;
    }

    private String describeCrs(String code) {
        try {
            return crsFactory().getCRS(code).toString();
        } catch (Exception e) {
            return getString(R.string.wrong_crs_code);
        }
    }

    private void showMessage(String message) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.ok), new DismissDialogClickListener((byte) 10));
            builder.create().show();
        }
    }

    /**
     * Replaces any banner in adContainer with a new one; a failed load comes back through
     * BannerRetryListener kind 16, which calls the same steps.
     */
    public final void loadBannerAd() {
        AdView oldBanner = this.adView;
        if (oldBanner != null) {
            oldBanner.clearFocus();
            this.adContainer.removeAllViews();
            oldBanner.destroy();
            this.adView = null;
        }
        this.adView = new AdView(this);
        this.adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        this.adView.setFocusable(false);
        this.adView.setFocusableInTouchMode(false);
        this.adView.setAdSize(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this, 360));
        this.adContainer.addView(this.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
        this.adView.setAdListener(new BannerRetryListener(this, (byte) 16));
    }
}
