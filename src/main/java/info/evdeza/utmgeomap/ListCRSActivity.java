/*
 * Lists EPSG coordinate reference system codes kept in a local database, lets the user search and
 * inspect them, and lets the user make one the active CRS or save a custom WKT projection instead.
 * A banner ad is shown unless the remove-ads purchase flag is set. On first use ImportCrsTask
 * fills the database with every code the CTS EPSG registry reports and records the loaded flag in
 * preferences. It then starts UpdateCrsNamesTask, which looks up missing names through CRSFactory,
 * writes them back, and triggers a rebuild of the list from the database. Later visits go straight
 * to loadCrsList and the name task, and every choice is kept both in AppSettings3 static fields
 * and in the "myPref" preferences.
 */
package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import common.CrsListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.registry.EPSGRegistry;
import org.cts.registry.RegistryManager;

import unnamed.AppSettings3;
import unnamed.SurveyDatabaseHelper;
import unnamed.WktValidator;

public class ListCRSActivity extends AppCompatActivity {
    /**
     * Parallel lists: index i of crsCodes and crsNames describe the same database row, in cursor
     * order. The adapter is built from these same list objects, so they are cleared and refilled
     * rather than replaced.
     */
    ArrayList crsCodes = new ArrayList();
    ArrayList crsNames = new ArrayList();

    ListView listView;
    ProgressBar progressBar;
    CrsListAdapter listAdapter;
    /**
     * Rows walked so far by UpdateCrsNamesTask; reset to zero at the start of each pass that finds
     * rows, and fed to the progress bar.
     */
    int loadedCount = 0;

    SurveyDatabaseHelper crsDatabase;
    CRSFactory crsFactory;

    /**
     * Filled only by ImportCrsTask with the codes the EPSG registry supports.
     */
    Set supportedCodes;

    ProgressDialog progressDialog;
    SharedPreferences prefs;
    /**
     * Set on each list tap. selectedCode is read later by the action dialog and by the retry in
     * showConfirmSetCrsDialog, so those act on the last tapped code.
     */
    int selectedPosition;
    String selectedCode;

    private FrameLayout adContainer;
    private AdView adView;
    /**
     * The global-layout listener fires on every layout pass; this flag limits the ad request to
     * the first pass of this activity instance.
     */
    private boolean layoutHandled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listcrs);

        listView = (ListView) findViewById(R.id.listViewCrs);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        crsDatabase = new SurveyDatabaseHelper(this, (byte) 1);
        crsFactory = new CRSFactory();
        RegistryManager registryManager = crsFactory.getRegistryManager();
        // The EPSG registry must be added before any getCRS("EPSG:...") or getSupportedCodes call
        // on this factory.
        registryManager.addRegistry(new EPSGRegistry());
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);

        // import the EPSG codes into the database on first use
        if (!AppSettings3.isCrsLoaded) {
            // The import chains its own name task on success, so none is started here.
            new ImportCrsTask().execute(new String[]{""});
        } else {
            // onResume follows onCreate and repeats this reload and name task, so on this path
            // both run twice.
            loadCrsList();
            new UpdateCrsNamesTask().execute(new String[]{""});
        }

        // With the purchase flag set, adView stays null; onPause, onResume and onDestroy check for
        // that.
        if (!AppSettings3.removeAdsPurchased) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
            adView = new AdView(this);
            adContainer.addView(adView);
            // The adaptive banner size depends on the container width, so the request waits until
            // a layout pass has happened.
            adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // load the ad only once, after the container has been laid out
                    if (!layoutHandled) {
                        layoutHandled = true;
                        loadAd();
                    }
                }
            });
        }
    }

    /**
     * Checks for null and isShowing so it can run when no dialog was ever created or it was
     * already closed, as in onDestroy.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();

        if (!AppSettings3.removeAdsPurchased) {
            if (adView != null) {
                adView.destroy();
            }
        }

        super.onDestroy();
    }

    /**
     * Used below Android R, where getCurrentWindowMetrics is not available. The full display width
     * is converted to dp; for example, 1080 px at density 2.75 gives (int) 392.7 = 392 dp.
     */
    private AdSize getLegacyAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Used on Android R and later. It prefers the laid-out container width; for example, a 720 px
     * container at density 2.0 gives 360 dp.
     */
    private AdSize getCurrentAdSize() {
        Rect bounds = getWindowManager().getCurrentWindowMetrics().getBounds();

        // The ad container may not be laid out yet — fall back to the full window width
        float adContainerWidth = adContainer.getWidth();
        if (adContainerWidth == 0) {
            adContainerWidth = bounds.width();
        }

        float density = getResources().getDisplayMetrics().density;
        int adWidth = (int) (adContainerWidth / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The unit id and size must be set on the AdView before loadAd is called; the SDK version
     * check picks the width source.
     */
    private void loadAd() {
        adView.setAdUnitId(getString(R.string.ads_banner_unit_id));
        AdSize adSize = (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) ?
                getLegacyAdSize() :
                getCurrentAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest =
                new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    /**
     * Static pass-throughs that let the inner task classes and listeners reach private members
     * through an explicit activity reference.
     */
    static boolean isLayoutHandled(ListCRSActivity act) {
        return act.layoutHandled;
    }

    static void setLayoutHandled(ListCRSActivity act, boolean value) {
        act.layoutHandled = value;
    }

    static void loadAdFromLayout(ListCRSActivity act) {
        act.loadAd();
    }

    static void reloadCrsList(ListCRSActivity act) {
        act.loadCrsList();
    }

    /**
     * Reads column 1 of each row as the code and column 2 as the name; a null or empty name
     * becomes "-", the marker for a name not yet looked up. If the query throws, a toast is shown
     * and the adapter is still rebuilt from whatever rows were read. A new adapter and click
     * listener replace the old ones on every call.
     */
    private void loadCrsList() {
        crsCodes.clear();
        crsNames.clear();

        try {
            Cursor data = crsDatabase.queryCrsCodes();
            // An empty table leaves both lists empty, and an empty adapter is still installed
            // below.
            if (data.getCount() != 0) {
                while (data.moveToNext()) {
                    crsCodes.add(data.getString(1));

                    String crsName = data.getString(2);
                    if (crsName == null || crsName.equals("")) {
                        crsNames.add("-");
                    } else {
                        crsNames.add(data.getString(2));
                    }
                }
            }
            // Reached only when no exception was thrown while reading.
            data.close();
        } catch (Exception e) {
            Toast.makeText(ListCRSActivity.this, getString(R.string.msg_code_not_found), Toast.LENGTH_LONG).show();
        }

        listAdapter = new CrsListAdapter(ListCRSActivity.this, crsCodes, crsNames);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
                selectedPosition = position;
                // The code and name are taken from the tapped row's own text views, not from
                // crsCodes at the given position.
                TextView selectedTextView = (TextView) view.findViewById(R.id.listTextCRSCode);
                TextView crsNameTextView = (TextView) view.findViewById(R.id.listTextCRSName);
                selectedCode = selectedTextView.getText().toString();
                String crsName = crsNameTextView.getText().toString();

                // A "-" name is resolved on tap: the CRS is built from the code and its name is
                // saved. Only if the save succeeds is crsNames refilled from the database and the
                // adapter told to redraw; crsCodes is left as it is. Any lookup failure is
                // ignored, and the dialog title then shows "-".
                if (crsName.equals("-")) {
                    try {
                        // For example, tapping code 4326 builds "EPSG:4326".
                        CoordinateReferenceSystem crs = crsFactory.getCRS("EPSG:" + selectedCode);
                        crsName = crs.getName();
                        if (crsDatabase.updateCrsName(selectedCode, crsName)) {
                            crsNames.clear();
                            Cursor data = crsDatabase.queryCrsCodes();
                            if (data.getCount() != 0) {
                                while (data.moveToNext()) {
                                    String crsName2 = data.getString(2);
                                    if (crsName2 == null || crsName2.equals("")) {
                                        crsNames.add("-");
                                    } else {
                                        crsNames.add(data.getString(2));
                                    }
                                }
                            }
                            data.close();
                            listAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }

                // Skips showing a dialog window on an activity that is going away.
                if (!isFinishing()) {
                    final CharSequence[] items = {"Set as active CRS", "CRS Property", "WKT"};

                    AlertDialog.Builder builder = new AlertDialog.Builder(ListCRSActivity.this);
                    builder.setTitle("EPSG:" + selectedCode + " " + crsName);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            dialog.dismiss();
                            // The item index follows the items array. 0 makes the code active and
                            // clears the custom-WKT flag, both in memory and under "CRSValue" and
                            // "isWKTValue". 1 shows a description of the code, and 2 opens the WKT
                            // editor for it.
                            switch (item) {
                                case 0:
                                    SharedPreferences.Editor editor = prefs.edit();
                                    AppSettings3.activeCrsCode = "EPSG:" + selectedCode;
                                    AppSettings3.useCustomPrj = false;
                                    editor.putString("CRSValue", AppSettings3.activeCrsCode);
                                    editor.putBoolean("isWKTValue", AppSettings3.useCustomPrj);
                                    editor.apply();
                                    Toast.makeText(ListCRSActivity.this, getString(R.string.msg_crs_set_as) + AppSettings3.activeCrsCode, Toast.LENGTH_LONG).show();
                                    break;
                                case 1:
                                    showMessageDialog("EPSG:" + selectedCode + "\n" + WktUtils.crsDescription("EPSG:" + selectedCode));
                                    break;
                                case 2:
                                    showWktEditorStatic(ListCRSActivity.this, "EPSG:" + selectedCode);
                                    break;
                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
    }

    /**
     * The editor is pre-filled, and its positive button, labelled as cancel, only closes it. The
     * neutral button saves: empty text gives a toast, and text rejected by WktValidator opens the
     * confirm dialog. Valid text is stored as customPrjText under "WKTValue", and the custom flag
     * is set to true.
     */
    private void showWktEditor(String crsCode) {
        if (!isFinishing()) {
            // Created before the dialog and captured by the save listener; nothing is written
            // until apply runs inside it.
            final SharedPreferences.Editor editor = prefs.edit();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListCRSActivity.this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.wkt_custom_dialog, null);
            alertDialog.setView(dialogView);
            alertDialog.setTitle("Create / Edit WKT");
            final EditText editText = (EditText) dialogView.findViewById(R.id.edittxt);

            // In custom mode the stored WKT is shown, whichever code was tapped.
            if (AppSettings3.useCustomPrj) {
                editText.setText(AppSettings3.customPrjText);
            } else {
                editText.setText(WktUtils.wktFor(crsCode));
            }

            alertDialog.setPositiveButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.setNeutralButton("Save & Set as CRS", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (editText.getText().length() == 0) {
                        Toast.makeText(ListCRSActivity.this, getString(R.string.msg_wkt_not_found), Toast.LENGTH_LONG).show();
                    } else {
                        String wkt = editText.getText().toString();
                        boolean validWkt = WktValidator.isValidWkt(wkt);
                        if (!validWkt) {
                            // Rejected text is not saved.
                            showConfirmSetCrsStatic(ListCRSActivity.this);
                        } else {
                            AppSettings3.customPrjText = wkt;
                            editor.putString("WKTValue", AppSettings3.customPrjText);
                            AppSettings3.useCustomPrj = true;
                            editor.putBoolean("isWKTValue", AppSettings3.useCustomPrj);
                            editor.apply();
                            Toast.makeText(ListCRSActivity.this, getString(R.string.msg_crs_set_as) + "Custom WKT", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            alertDialog.show();
        }
    }

    /**
     * The dialog is not cancelable, so the user cannot close it while the import runs. The
     * reference is kept so dismissProgressDialog can close it later.
     */
    private void showProgressDialog(String msg) {
        if (!isFinishing()) {
            progressDialog = new ProgressDialog(ListCRSActivity.this);
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    static void dismissProgressDialogFromTask(ListCRSActivity act) {
        act.dismissProgressDialog();
    }

    static void showProgressDialogStatic(ListCRSActivity act, String msg) {
        act.showProgressDialog(msg);
    }

    static void showWktEditorStatic(ListCRSActivity act, String crsCode) {
        act.showWktEditor(crsCode);
    }

    /**
     * Shown after rejected WKT. OK reopens the editor for "EPSG:" + selectedCode, which pre-fills
     * it again from settings, so the text typed before is not carried over. The negative button
     * only closes.
     */
    private void showConfirmSetCrsDialog() {
        if (!isFinishing()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListCRSActivity.this);
            alertDialog.setTitle(getString(R.string.dialog_error_title));
            alertDialog.setMessage(getString(R.string.dialog_error_msg));
            alertDialog.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showWktEditorStatic(ListCRSActivity.this, "EPSG:" + selectedCode);
                }
            });
            alertDialog.setNegativeButton(getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Showing Alert Message
            alertDialog.create().show();
        }
    }

    static void showConfirmSetCrsStatic(ListCRSActivity act) {
        act.showConfirmSetCrsDialog();
    }

    /**
     * The search field takes numeric input, matching numeric EPSG codes. Every change and every
     * submit passes the lowercased text to the adapter's filter, and returning false leaves the
     * SearchView's default handling in place.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setInputType(InputType.TYPE_CLASS_NUMBER);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                String text = newText.toLowerCase(Locale.getDefault());
                listAdapter.getFilter().filter(text);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                String text = newText.toLowerCase(Locale.getDefault());
                listAdapter.getFilter().filter(text);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // If no app handles the view intent, startActivity throws and the toast shows the
        // exception text. Both outcomes report the item as handled.
        if (itemId == R.id.action_rate) {
            try {
                startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=info.example.utmgeomap")
                        )
                );
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.err_market_app) + e, Toast.LENGTH_LONG).show();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        // Pauses the ad while the activity is not in the foreground; resumed again in onResume.
        if (!AppSettings3.removeAdsPurchased) {
            if (adView != null) {
                adView.pause();
            }
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    protected void onResume() {
        if (!AppSettings3.removeAdsPurchased) {
            if (adView != null) {
                adView.resume();
            }
        }

        // Each return to the activity rebuilds the list from the database and starts another name
        // pass.
        loadCrsList();
        new UpdateCrsNamesTask().execute(new String[]{""});

        super.onResume();
    }

    /**
     * Plain message dialog whose OK button only closes it.
     */
    void showMessageDialog(String msg) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ListCRSActivity.this);
            builder.setMessage(msg);
            builder.setPositiveButton("OK", null);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Walks every stored row off the main thread. For rows whose name is null or "-", it builds
     * the CRS and writes the name back; a failed lookup leaves the row unchanged. The result is
     * always true, so onNamesUpdated rebuilds the list unless the activity is finishing.
     */
    private class UpdateCrsNamesTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
        }

        protected Boolean updateMissingNames(String... strings) {
            boolean result = true;
            Cursor data = crsDatabase.queryCrsCodes();
            if (data.getCount() != 0) {
                // The count is reset only when the table has rows.
                loadedCount = 0;
                while (data.moveToNext()) {
                    String code = data.getString(1);
                    String crsName = data.getString(2);
                    loadedCount += 1;
                    // The progress equals the rows walked so far; after the third row it is 3.
                    progressBar.setProgress(loadedCount);

                    // Imported rows are stored with a null name, so on first use every row is
                    // looked up here.
                    if (crsName == null || crsName.equals("-")) {
                        try {
                            CoordinateReferenceSystem crs = crsFactory.getCRS("EPSG:" + code);
                            crsName = crs.getName();
                            crsDatabase.updateCrsName(code, crsName);
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // This close only runs after the rows have been walked.
            data.close();
            return result;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return updateMissingNames((String[]) params);
        }

        /**
         * When the activity is finishing, the method returns before any view work is done.
         */
        protected void onNamesUpdated(Boolean importResult) {
            if (isFinishing()) {
                return;
            }
            if (importResult) {
                loadCrsList();
            }
            // The loading panel is hidden whatever the result.
            findViewById(R.id.loadingPanel).setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Object result) {
            onNamesUpdated((Boolean) result);
        }
    }

    // load all EPSG codes into the local database
    private class ImportCrsTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            showProgressDialogStatic(ListCRSActivity.this, getString(R.string.msg_loading_crs));
        }

        protected Boolean importCodes(String... strings) {
            boolean result;
            try {
                // Clearing first means a repeated import starts from an empty table. If an insert
                // throws partway through, the rows inserted so far stay, and the loaded flag is
                // stored as false.
                crsDatabase.clearCrsCodes();
                supportedCodes = crsFactory.getSupportedCodes(new EPSGRegistry().getRegistryName());
                for (Iterator iter = supportedCodes.iterator(); iter.hasNext(); ) {
                    crsDatabase.insertCrsCode((String) iter.next(), null);
                }
                result = true;
            } catch (Exception e) {
                result = false;
            }
            return result;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return importCodes((String[]) params);
        }

        protected void onImportFinished(Boolean importResult) {
            // Dismissed before the isFinishing check, so the dialog is closed even when the
            // activity is going away.
            dismissProgressDialogFromTask(ListCRSActivity.this);
            if (isFinishing()) {
                return;
            }
            // On success the list is rebuilt, the loaded flag is persisted as true under
            // "isCRSLoadedValue", and the name task starts. On failure the flag is stored as
            // false, so the next onCreate runs the import again.
            if (importResult) {
                reloadCrsList(ListCRSActivity.this);
                AppSettings3.isCrsLoaded = true;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isCRSLoadedValue", AppSettings3.isCrsLoaded);
                editor.apply();
                new UpdateCrsNamesTask().execute(new String[]{""});
            } else {
                Toast.makeText(ListCRSActivity.this, getString(R.string.msg_code_not_found), Toast.LENGTH_LONG).show();
                AppSettings3.isCrsLoaded = false;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isCRSLoadedValue", AppSettings3.isCrsLoaded);
                editor.apply();
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            onImportFinished((Boolean) result);
        }
    }
}
