/*
 * Shows the stored survey points in a scrolling list and lets the user search, share, delete and
 * export them, with a banner ad and a native ad loaded alongside. loadData and filterList read
 * rows from SurveyDatabaseHelper into sixteen parallel lists, where one index is one point.
 * bindAdapter then hands those same list objects to a new PointListAdapter. Export choices open a
 * system save picker under a request code, and onActivityResult routes each code to the writer for
 * its format, ending in showExportDialog or an error message. Fields such as pointId,
 * exportPointId, latitude and longitude must be set before the dialogs, pickers or permission
 * requests that later read them.
 */
package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ScreenEventListener;
import unnamed.NativeAdFileDialog;
import unnamed.GeoJsonExporter;
import unnamed.ExportFileRunnable;
import unnamed.EdgeToEdgeHelper;
import unnamed.ItemClickHandler;
import unnamed.AdsInitRunnable;
import unnamed.GeocodeTask;
import unnamed.ListDialogClickListener;
import unnamed.MarginInsetsApplier;
import unnamed.ListMenuDialogListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import unnamed.StringFormatter;
import unnamed.DismissDialogClickListener;
import androidx.appcompat.app.ActionBar;
import unnamed.ActionHandler;
import unnamed.GeoFileUtils;
import unnamed.CoordinateFormatter;
import unnamed.DataListOptionsListener;
import unnamed.CoordinateExporter;
import unnamed.SurveyDatabaseHelper;
import unnamed.DataRestoreUtil;
import unnamed.BaseActivity;
import unnamed.DialogUtils;
import unnamed.PointListAdapter;
import unnamed.UriExportTask;
import unnamed.BannerRetryListener;
import unnamed.KmlUtils;
import unnamed.BillingManager;
import unnamed.MultiRoleHandler2;
import unnamed.SearchFocusListener;
import unnamed.AppSettings3;
import unnamed.StringFormatter2;
import unnamed.Checks;

/**
 * Besides the lifecycle callbacks, the activity exposes public fields and helper methods. Listener
 * objects built here with this activity and a byte code receive it, so they can reach those fields
 * and methods. It also implements the list scroll callbacks so that a touch scroll can clear
 * focus.
 */
public class ListActivity extends BaseActivity implements AbsListView.OnScrollListener {

    public static final int DEFAULT_MODE = 0;
    public static final int defaultMode = 0;
    public ListView listView;
    public PointListAdapter adapter;

    public String defaultLatLong = "0,0";
    public String defaultLatitudeText = "0.0";
    public String defaultLongitudeText = "0.0";
    /**
     * Chooses the column filterList searches: 0 searches NAME, 1 searches NOTE, and any other
     * value searches ADDRESS.
     */
    public byte searchField = 0;
    public String coordinateFormat = "latlong";
    public byte sortOrder = 0;

    /**
     * ID of the point an action targets. applyPendingText writes to this row, the photo-pick
     * branch of onActivityResult updates it, and the camera and compass permission results pass it
     * on as the "id" extra.
     */
    public String pointId;
    /**
     * Text that applyPendingText stores as the address of the pointId row.
     */
    public String pendingText;
    public String pointName;
    public String pointNote;
    public String exportPointId;
    public ProgressDialog progressDialog;
    public BillingManager billingManager;
    public boolean elevationMetric;
    public String photoPath;
    public MultiRoleHandler2 elevationChecker;
    public SurveyDatabaseHelper dbHelper;
    /**
     * latitude and longitude are joined by reverseGeocode into the "lat,long" string it looks up,
     * so both must be set before it runs.
     */
    public double latitude;
    public double longitude;

    /**
     * dxfLabels and dxfTextHeight are passed unchanged to both DXF export branches of
     * onActivityResult.
     */
    public boolean dxfLabels = false;
    public float dxfTextHeight = 0.001f;
    /**
     * Single-thread executor created in onCreate and shut down in onDestroy. Text exports and
     * premium geocoding queue on it, so they run one at a time off the main thread.
     */
    public ExecutorService executor;
    /**
     * exportMode is a byte setting held on this activity; nothing in this class reads or writes
     * it.
     */
    public byte exportMode = 0;

    public String crsCode = "EPSG:23834";
    /**
     * Kept so onDestroy can dismiss the last file-created dialog while the activity goes away.
     */
    public NativeAdFileDialog exportDialog;
    public FrameLayout adContainer;
    public AdView bannerAdView;
    /**
     * Native ad given to each new file-created dialog; it stays null until one has been loaded.
     */
    public NativeAd nativeAd;
    public SharedPreferences prefs;
    /**
     * Only the most recent progress dialog from showProgress is held, so dismissLoading closes
     * that one alone.
     */
    public AlertDialog loadingDialog;

    /**
     * These lists are parallel: after a load, entry i of every list belongs to the same point,
     * whose ID is ids.get(i). Adding to or removing from one list without the others misaligns
     * every row after that index.
     */
    public final ArrayList latLongs = new ArrayList<>();
    public final ArrayList dmsList = new ArrayList<>();
    public final ArrayList elevations = new ArrayList<>();
    public final ArrayList names = new ArrayList<>();
    public final ArrayList altPhotoUrls = new ArrayList<>();
    public final ArrayList imagePaths = new ArrayList<>();
    public final ArrayList accuracies = new ArrayList<>();
    public final ArrayList ellipsoidElevations = new ArrayList<>();
    public final ArrayList notes = new ArrayList<>();
    public final ArrayList dates = new ArrayList<>();
    public final ArrayList ids = new ArrayList<>();
    public final ArrayList crsList = new ArrayList<>();
    public final ArrayList mgrsList = new ArrayList<>();
    public final ArrayList utmList = new ArrayList<>();
    public final ArrayList addresses = new ArrayList<>();
    public final ArrayList photoUrls = new ArrayList<>();

    public ListActivity() {
    }

    /**
     * Opens the system "create document" picker with the given suggested file name. The caller's
     * requestCode picks the onActivityResult branch that writes the file, so it must be one of the
     * codes handled there.
     */
    public final void createFile(int requestCode, String title) {
        try {
            Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("*/*");
            intent.putExtra("android.intent.extra.TITLE", title);
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // When no app can handle document creation, the exception text is appended to the
            // error prefix and shown as a toast instead.
            Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.error_) + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as createFile, but restricted to zip documents and fixed to request code 79.
     * onActivityResult answers that code by running the shapefile export on a background thread.
     */
    public final void createShapefileZip() {
        try {
            Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("application/zip");
            // Suggested name is a timestamp-based stem followed by "_shp.zip".
            intent.putExtra("android.intent.extra.TITLE", CoordinateFormatter.timestampName() + "_shp.zip");
            startActivityForResult(intent, 79);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.error_) + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the user to act on a refused permission. Yes goes to the list listener with code 2, and
     * cancel only dismisses. Nothing is shown once the activity is finishing, so a late permission
     * result cannot pop a dialog over a closing screen.
     */
    public final void showPermissionDenied(String message) {
        if (!isFinishing()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, info.evdeza.utmgeomap.R.style.NormalButtonDialogTheme);
            builder.setMessage(message);
            builder.setPositiveButton(getString(info.evdeza.utmgeomap.R.string.yes), new ListDialogClickListener(this, (byte) 2));
            builder.setNegativeButton(getString(info.evdeza.utmgeomap.R.string.cancel), new DismissDialogClickListener((byte) 10));
            builder.show();
        }
    }

    /**
     * Builds a fresh adapter on every call rather than notifying the old one. The adapter is given
     * references to this activity's lists, not copies, so later in-place edits followed by
     * notifyDataSetChanged show up without a rebind.
     */
    public final void bindAdapter() {

        PointListAdapter adapter = new PointListAdapter((byte) 0);

        adapter.host = this;
        adapter.photoPaths = imagePaths;
        adapter.photoUrls = photoUrls;
        adapter.names = names;
        adapter.ids = this.ids;
        adapter.dmsCoords = dmsList;
        adapter.notes = notes;
        adapter.mgrsCoords = mgrsList;
        adapter.crsNames = crsList;
        adapter.elevations = elevations;
        adapter.addresses = addresses;
        adapter.accuracies = accuracies;
        adapter.dates = dates;
        adapter.ellipsoidElevations = ellipsoidElevations;
        adapter.utmCoords = utmList;
        adapter.latLongs = this.latLongs;
        adapter.altPhotoUrls = altPhotoUrls;

        this.adapter = adapter;
        listView.setAdapter(this.adapter);
        // The click handler is replaced along with the adapter, so it always works against the
        // adapter that matches the current lists.
        listView.setOnItemClickListener(new ItemClickHandler(this, (byte) 1));
    }

    /**
     * Reads every point in the order set by sortByLatestData, fills the parallel lists and rebinds the
     * adapter.
     */
    public final void loadData() {
        Cursor cursor;
        if (AppSettings3.sortByLatestData) {
            cursor = dbHelper.queryCoordinatesDesc();
        } else {
            cursor = dbHelper.queryCoordinates();
        }
        // The lists are emptied first, so a point deleted last leaves the list too. On an empty
        // cursor the no-data toast is shown, and the adapter is still rebound below.
        ids.clear();
        latLongs.clear();
        dmsList.clear();
        utmList.clear();
        mgrsList.clear();
        crsList.clear();
        notes.clear();
        dates.clear();
        elevations.clear();
        ellipsoidElevations.clear();
        addresses.clear();
        imagePaths.clear();
        photoUrls.clear();
        altPhotoUrls.clear();
        accuracies.clear();
        names.clear();
        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                // Each call reads two columns from the current row and appends them to the two
                // given lists. Columns 13, 15 and 16 are not read here; 12 is the name and 14
                // feeds ellipsoidElevations.
                DialogUtils.addColumns(cursor, 0, ids, 1, latLongs);
                DialogUtils.addColumns(cursor, 2, dmsList, 3, utmList);
                DialogUtils.addColumns(cursor, 4, mgrsList, 5, notes);
                DialogUtils.addColumns(cursor, 6, dates, 7, elevations);
                DialogUtils.addColumns(cursor, 8, addresses, 9, imagePaths);
                DialogUtils.addColumns(cursor, 10, crsList, 11, accuracies);
                DialogUtils.addColumns(cursor, 12, names, 14, ellipsoidElevations);
                DialogUtils.addColumns(cursor, 17, photoUrls, 18, altPhotoUrls);
            }
        } else {
            StringFormatter.showToast(this, info.evdeza.utmgeomap.R.string.no_data, this, Toast.LENGTH_SHORT);
        }
        // The cursor is closed before the rebind, because the adapter reads only from the lists
        // filled above.
        cursor.close();
        bindAdapter();
    }

    /**
     * Replaces the list contents with the points of the active project whose name, note or address
     * contains the query. Columns are read by the same fixed indices loadData uses, so both
     * methods give identical list layouts. For example, query "well" with searchField 1 becomes
     * the pattern "%well%" against NOTE.
     */
    public final void filterList(String query) {

        try {
            Cursor cursor;
            // The search text is bound as a parameter so quotes in it cannot alter the query
            String pattern = "%" + query + "%";
            // When sortByLatestData is on, every branch adds ORDER BY ID DESC, so the newest IDs
            // come first, as in loadData. When it is off, name and note searches use the helper's
            // own query methods, which receive the raw query instead of the pattern.
            if (AppSettings3.sortByLatestData) {
                if (searchField == 0) {
                    cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM coordinate_table WHERE NAME LIKE ? AND PROJECT = ? ORDER BY ID DESC", new String[]{pattern, AppSettings3.activeProject});
                } else if (searchField == 1) {
                    cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM coordinate_table WHERE NOTE LIKE ? AND PROJECT = ? ORDER BY ID DESC", new String[]{pattern, AppSettings3.activeProject});
                } else {
                    cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM coordinate_table WHERE ADDRESS LIKE ? AND PROJECT = ? ORDER BY ID DESC", new String[]{pattern, AppSettings3.activeProject});
                }
            } else {
                if (searchField == 0) {
                    cursor = dbHelper.searchCoordinatesByName(query);
                } else if (searchField == 1) {
                    cursor = dbHelper.searchCoordinatesByNote(query);
                } else {
                    cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM coordinate_table WHERE ADDRESS LIKE ? AND PROJECT = ?", new String[]{pattern, AppSettings3.activeProject});
                }
            }
            // Clearing comes after the query has been built, so if the query throws, the catch
            // below leaves the previous list untouched.
            imagePaths.clear();
            latLongs.clear();
            dmsList.clear();
            utmList.clear();
            mgrsList.clear();
            crsList.clear();
            dates.clear();
            notes.clear();
            elevations.clear();
            ellipsoidElevations.clear();
            addresses.clear();
            photoUrls.clear();
            altPhotoUrls.clear();
            accuracies.clear();
            names.clear();
            ids.clear();

            // Rows are copied column by column into the parallel lists, keeping one index per
            // point.
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
                latLongs.add(cursor.getString(1));
                dmsList.add(cursor.getString(2));
                utmList.add(cursor.getString(3));
                mgrsList.add(cursor.getString(4));
                notes.add(cursor.getString(5));
                dates.add(cursor.getString(6));
                elevations.add(cursor.getString(7));
                addresses.add(cursor.getString(8));
                imagePaths.add(cursor.getString(9));
                crsList.add(cursor.getString(10));
                accuracies.add(cursor.getString(11));
                names.add(cursor.getString(12));
                ellipsoidElevations.add(cursor.getString(14));
                photoUrls.add(cursor.getString(17));
                altPhotoUrls.add(cursor.getString(18));
            }
            cursor.close();
            bindAdapter();
        } catch (Exception ex) {
            StringFormatter.showToast(this, info.evdeza.utmgeomap.R.string.error, this, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Replaces any existing banner with a new adaptive banner sized to the container width, then
     * starts a separate native-ad load that feeds the file-created dialog.
     */
    public final void loadAds() {
        // An old banner is removed from the container and destroyed first, so the container never
        // holds two banners.
        if (bannerAdView != null) {
            bannerAdView.clearFocus();
            adContainer.removeAllViews();
            bannerAdView.destroy();
            bannerAdView = null;
        }
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getString(info.evdeza.utmgeomap.R.string.banner_ad_unit_id));
        bannerAdView.setFocusable(false);
        bannerAdView.setFocusableInTouchMode(false);
        AdSize adSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = getWindowManager().getCurrentWindowMetrics().getBounds();
            float widthPixels = adContainer.getWidth();
            // Before layout the container width is still 0, so the window width stands in for it.
            if (widthPixels == 0) widthPixels = bounds.width();
            float density = getResources().getDisplayMetrics().density;
            // Adaptive sizes are given in density-independent pixels. For example, 1080 px at
            // density 2.75 gives (int) 392.7 = 392 dp.
            int adWidth = (int) (widthPixels / density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        } else {
            DisplayMetrics metrics = StringFormatter2.getDisplayMetrics(getWindowManager().getDefaultDisplay());
            // On platforms before window metrics exist, the full display width is converted the
            // same way.
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density));
        }
        bannerAdView.setAdSize(adSize);
        adContainer.addView(bannerAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
        // The listener is attached after loadAd has been called on the banner.
        bannerAdView.setAdListener(new BannerRetryListener(this, (byte) 15));
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, getString(info.evdeza.utmgeomap.R.string.native_ad_unit_id));
        adLoaderBuilder.withNativeAdOptions(new NativeAdOptions.Builder().build());

        // Each loaded native ad is passed to the ScreenEventListener built with this activity and
        // code 21.
        adLoaderBuilder.forNativeAd(new ScreenEventListener(this, (byte) 21));

        AdLoader loader = adLoaderBuilder.build();
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest testRequest = builder.build();
        loader.loadAd(testRequest);
    }

    /**
     * Generic OK/Cancel confirmation. Only OK runs the caller's listener, and Cancel has no
     * listener, so it just closes the dialog.
     */
    public final void showConfirmDialog(String message, DialogInterface.OnClickListener onClickListener) {
        if (!isFinishing()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, info.evdeza.utmgeomap.R.style.NormalButtonDialogTheme);
            builder.setMessage(message);
            builder.setPositiveButton(getString(info.evdeza.utmgeomap.R.string.ok), onClickListener);
            builder.setNegativeButton(getString(info.evdeza.utmgeomap.R.string.cancel), null);
            builder.create().show();
        }
    }

    /**
     * Shows a non-cancelable dialog with a spinner layout and the given text. Because the user
     * cannot close it, dismissLoading must be called when the work ends. A second call replaces
     * the stored reference, and the earlier dialog is then no longer tracked.
     */
    public final void showProgress(String message) {
        if (!isFinishing()) {
            View dialogView = getLayoutInflater().inflate(info.evdeza.utmgeomap.R.layout.progress_layout, null);
            TextView text = (TextView) dialogView.findViewById(info.evdeza.utmgeomap.R.id.progress_text);
            text.setText(message);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            builder.setCancelable(false);
            loadingDialog = builder.create();
            loadingDialog.show();
        }
    }

    /**
     * Saves pendingText as the address of the pointId row, then copies the fresh ADDRESS column
     * into the in-memory list without a full reload. That keeps the current filter and scroll
     * position.
     */
    public final void applyPendingText() {
        dbHelper.updateCoordinateAddress(pointId, pendingText);
        Cursor cursor;
        // Each address is matched to its row by ID, so a filtered list keeps its own rows.
        if (AppSettings3.sortByLatestData) {
            cursor = dbHelper.queryCoordinatesDesc();
        } else {
            cursor = dbHelper.queryCoordinates();
        }
        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                // indexOf does a linear scan, so this loop costs rows × list size. For example, if
                // ids holds ["3","7"] and the row has ID "7", index 1 is updated. Rows missing
                // from a filtered list give -1 and are skipped.
                int index = ids.indexOf(cursor.getString(0));
                if (index >= 0) {
                    addresses.set(index, cursor.getString(8));
                }
            }
        }
        cursor.close();
        adapter.notifyDataSetChanged();
    }

    /**
     * Routes save-picker and image-picker results by request code. 6 is text export, 79 is
     * shapefile zip, 102 is a picked photo, 1161 is GPX, 1141 and 11410 are KML, 1151 is CSV, 1184
     * is GeoJSON, 11411 and 11710 are the UriExportTask modes, 11412 and 11413 are the two layer
     * exports, and 11711 and 11712 are DXF. Only requestCode, data and its Uri decide the branch;
     * resultCode is never read.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 6) {
            if (requestCode != 79) {
                if (requestCode != 102) {
                    if (requestCode != 1161) {
                        if (requestCode != 1141) {
                            if (requestCode != 1151) {
                                if (requestCode != 1184) {
                                    // Codes that are not in the first switch fall through to the
                                    // second one. An unknown code matches neither and does
                                    // nothing.
                                    switch (requestCode) {
                                        // exportPointId must be set before this picker is
                                        // launched. If it is null, the failed toast is shown.
                                        case 11410:
                                            if (data != null) {
                                                Uri uri = data.getData();
                                                if (uri != null) {
                                                    if (exportPointId != null) {
                                                        if (KmlUtils.exportPointsKml(uri, this, exportPointId)) {
                                                            showExportDialog();
                                                        } else {
                                                            StringFormatter.showToast(this, info.evdeza.utmgeomap.R.string.failed, this, Toast.LENGTH_SHORT);
                                                        }
                                                    } else {
                                                        StringFormatter.showToast(this, info.evdeza.utmgeomap.R.string.failed, this, Toast.LENGTH_SHORT);
                                                    }
                                                }
                                            }
                                            return;
                                        case 11411:
                                            if (data != null) {
                                                Uri uri = data.getData();
                                                if (uri != null) {
                                                    // The export runs as UriExportTask mode 0; its
                                                    // result handling lives in that task, not here.
                                                    new UriExportTask(ListActivity.this, (byte) 0).execute(uri);
                                                }
                                            }
                                            return;

                                        case 11412:
                                            if (data != null) {
                                                Uri uri = data.getData();
                                                if (uri != null) {
                                                    // Layer 1 export for the single point in
                                                    // exportPointId. Success opens the file-created
                                                    // dialog, and failure shows a toast.
                                                    if (CoordinateExporter.exportLayerById(1, this, uri, exportPointId)) {
                                                        showExportDialog();
                                                    } else {
                                                        StringFormatter.showToast(this, info.evdeza.utmgeomap.R.string.failed, this, Toast.LENGTH_SHORT);
                                                    }
                                                }
                                            }
                                            return;

                                        case 11413:
                                            if (data != null) {
                                                Uri uri = data.getData();
                                                if (uri != null) {
                                                    // Same as 11412, but for layer 0.
                                                    if (CoordinateExporter.exportLayerById(0, this, uri, exportPointId)) {
                                                        showExportDialog();
                                                    } else {
                                                        StringFormatter.showToast(this, info.evdeza.utmgeomap.R.string.failed, this, Toast.LENGTH_SHORT);
                                                    }
                                                }
                                            }
                                            return;
                                    }

                                    switch (requestCode) {
                                        case 11710:
                                            if (data != null) {
                                                Uri uri = data.getData();
                                                if (uri != null) {
                                                    // UriExportTask mode 1; compare 11411, which uses
                                                    // mode 0 with the same picked Uri.
                                                    new UriExportTask(ListActivity.this, (byte) 1).execute(uri);
                                                }
                                            }
                                            return;

                                        case 11711:
                                            if (data != null) {
                                                Uri uri = data.getData();
                                                if (uri != null) {
                                                    // Uses the current dxfLabels and dxfTextHeight
                                                    // fields (dxfTextHeight defaults to 0.001). Values set
                                                    // before the picker opened are the ones applied.
                                                    if (CoordinateExporter.exportPointsDxf(uri, this, 1, this.dxfLabels, this.dxfTextHeight)) {
                                                        showExportDialog();
                                                    } else {
                                                        StringFormatter.showToast(this, info.evdeza.utmgeomap.R.string.failed, this, Toast.LENGTH_SHORT);
                                                    }
                                                }
                                            }
                                            return;

                                        case 11712:
                                            if (data != null) {
                                                Uri uri = data.getData();
                                                if (uri != null) {
                                                    // Mode 0 DXF, otherwise identical to 11711.
                                                    if (CoordinateExporter.exportPointsDxf(uri, this, 0, this.dxfLabels, this.dxfTextHeight)) {
                                                        showExportDialog();
                                                    } else {
                                                        StringFormatter.showToast(this, info.evdeza.utmgeomap.R.string.failed, this, Toast.LENGTH_SHORT);
                                                    }
                                                }
                                            }
                                    }
                                } else {
                                    // 1184: exportPointsGeoJson reports success as a boolean. Failure only
                                    // shows a toast.
                                    if (data != null) {
                                        Uri uri = data.getData();
                                        if (uri != null) {
                                            if (GeoJsonExporter.exportPointsGeoJson(this, uri)) {
                                                showExportDialog();
                                            } else {
                                                StringFormatter.showToast(this, info.evdeza.utmgeomap.R.string.failed, this, Toast.LENGTH_SHORT);
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (data != null) {
                                    Uri uri = data.getData();
                                    if (uri != null) {
                                        // The CSV writer returns the exception it hit, or null on
                                        // success, so the error text can be shown in a dialog
                                        // instead of a short toast. The KML branch below uses the
                                        // same contract.
                                        Exception ex = DataRestoreUtil.exportPointsCsv(this, uri);
                                        if (ex == null) {
                                            showExportDialog();
                                        } else {
                                            String error = getString(info.evdeza.utmgeomap.R.string.error_) + ex;
                                            showErrorDialog(error);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (data != null) {
                                Uri uri = data.getData();
                                if (uri != null) {
                                    Exception ex = KmlUtils.writePointsKml(this, uri);
                                    if (ex == null) {
                                        showExportDialog();
                                    } else {
                                        String error = getString(info.evdeza.utmgeomap.R.string.error_) + ex;
                                        showErrorDialog(error);
                                    }
                                }
                            }
                            return;
                        }
                    } else {
                        if (data != null) {
                            Uri uri = data.getData();
                            if (uri != null) {
                                // The GPX writer reports only success or failure, so failure gets
                                // the generic failed toast.
                                if (GeoFileUtils.exportTrackGpx(this, uri)) {
                                    showExportDialog();
                                } else {
                                    StringFormatter.showToast(this, info.evdeza.utmgeomap.R.string.failed, this, Toast.LENGTH_SHORT);
                                }
                            }
                        }

                    }
                } else {
                    if (data != null) {
                        Uri uri = data.getData();
                        try {
                            // Turns the picked content Uri into a file path. A null path means it
                            // could not be resolved, and nothing is written to the database.
                            String path = Checks.resolvePath(this, uri);
                            if (path != null) {
                                // The stored path becomes the photo of pointId, so pointId must
                                // name the point the photo dialog was opened for.
                                dbHelper.updateCoordinatePhoto(pointId, path);
                                Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.image_saved), Toast.LENGTH_SHORT).show();

                                Cursor cursor;
                                // As in applyPendingText, each path is matched to its row by ID.
                                if (AppSettings3.sortByLatestData) {
                                    cursor = dbHelper.queryCoordinatesDesc();
                                } else {
                                    cursor = dbHelper.queryCoordinates();
                                }

                                if (cursor.getCount() != 0) {
                                    while (cursor.moveToNext()) {
                                        int index = ids.indexOf(cursor.getString(0));
                                        if (index >= 0) {
                                            imagePaths.set(index, cursor.getString(9));
                                        }
                                    }
                                }
                                cursor.close();
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.error), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.error) + ex, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                if (data != null) {
                    // The progress dialog is shown on the main thread before the export thread
                    // starts, so it is up while the zip is written.
                    showProgress(getString(info.evdeza.utmgeomap.R.string.export_shp_file));
                    Uri uri = data.getData();
                    // A private single-thread executor is used here, not the shared field.
                    // shutdown only stops new tasks; the queued export still runs to the end, and
                    // then the thread exits.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new ExportFileRunnable(ListActivity.this, uri, (byte) 1));
                    executor.shutdown();
                }
                return;
            }
        } else {
            if (data != null) {
                Uri uri = data.getData();
                try {
                    showProgress(getString(info.evdeza.utmgeomap.R.string.exporting_txt_file));
                    // Runs on the shared executor. Once onDestroy has shut that executor down,
                    // execute throws, and the catch below turns that into an error dialog.
                    executor.execute(new ExportFileRunnable(ListActivity.this, uri, (byte) 0));
                } catch (Exception ex) {
                    showErrorDialog("Error: " + ex);
                }
            }
        }
    }

    /**
     * Sets up edge-to-edge layout, the toolbar, the ad container, helpers and the list, then loads
     * the points. The order matters: dbHelper and listView must exist before loadData runs, and
     * the ad container must be found before the ads start loading.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is turned on before super.onCreate and before any content view is set.
        EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(info.evdeza.utmgeomap.R.layout.activity_list);

        View rootView = findViewById(info.evdeza.utmgeomap.R.id.myLayoutListActivity);

        Window window = this.getWindow();
        window.getDecorView();

        int sdkInt = Build.VERSION.SDK_INT;
        // false selects light status-bar icons, for a dark toolbar behind them.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);

        MarginInsetsApplier insetsListener = new MarginInsetsApplier((byte) 27);
        // Window insets are applied as margins on the root layout, so content stays clear of the
        // system bars.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
        Toolbar toolbar = findViewById(info.evdeza.utmgeomap.R.id.toolbarListActivity);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        // Throws immediately if the theme gave no action bar, instead of failing later on the
        // up-button calls.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        adContainer = findViewById(info.evdeza.utmgeomap.R.id.ad_view_container_list_activity);

        // Ads start on a background thread, and only when the remove-ads purchase is absent.
        if (!AppSettings3.removeAdsPurchased) {
            new Thread(new AdsInitRunnable(this, (byte) 2)).start();
        }

        billingManager = new BillingManager();
        // The executor must exist before onActivityResult, reverseGeocode or onDestroy use it; all
        // three assume it is non-null.
        executor = Executors.newSingleThreadExecutor();
        elevationChecker = new MultiRoleHandler2(this);
        dbHelper = new SurveyDatabaseHelper(this, (byte) 1);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        listView = findViewById(info.evdeza.utmgeomap.R.id.listview_list_activity);
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        // Elevation defaults to metric when the preference has never been saved.
        elevationMetric = prefs.getBoolean("isElevationMetricValue", true);
        loadData();
    }

    /**
     * Inflates the list menu and wires the search view. Query text goes to ActionHandler with code
     * 19, and focus changes go to SearchFocusListener with code 3.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(info.evdeza.utmgeomap.R.menu.menu_list, menu);
        MenuItem searchItem = menu.findItem(info.evdeza.utmgeomap.R.id.action_search_list);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(info.evdeza.utmgeomap.R.string.search));
        searchView.setOnQueryTextListener(new ActionHandler(this, (byte) 19));
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this, (byte) 3));

        return true;
    }

    /**
     * Closes both kinds of progress dialog and the file-created dialog so none outlives the
     * window. It destroys the banner unless ads were removed, and stops the shared executor.
     * Because of that shutdown, later export or geocoding requests through the executor are
     * rejected.
     */
    @Override
    public final void onDestroy() {
        dismissProgress();
        dismissLoading();
        if (!AppSettings3.removeAdsPurchased) {
            if (bannerAdView != null) {
                bannerAdView.destroy();
            }
        }
        if (exportDialog != null) {
            exportDialog.dismiss();
        }
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * Handles the toolbar actions: up, share, delete all, export, premium, rate, and list options.
     * Any item not matched falls to the superclass. A matched item whose dialog is skipped because
     * the activity is finishing still returns true at the end.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // Share reads all points again from the database instead of the in-memory lists, so it
        // shares every point even while a search filter is showing fewer.
        if (id == info.evdeza.utmgeomap.R.id.action_share_list) {
            Cursor cursor;
            if (AppSettings3.sortByLatestData) {
                cursor = dbHelper.queryCoordinatesDesc();
            } else {
                cursor = dbHelper.queryCoordinates();
            }
            if (cursor.getCount() != 0) {
                // Each point becomes a block of lines: ID, name, LatLong, DMS, UTM and MGRS, then
                // the project and CRS, then ACC, the optional Elevation, Note and Address lines,
                // and finally the date, with a blank line between points.
                StringBuilder sb = new StringBuilder();
                while (cursor.moveToNext()) {
                    String projectName;
                    sb.append("ID: ");
                    sb.append(cursor.getString(0));
                    sb.append("\n");
                    sb.append(cursor.getString(12));
                    sb.append("\n");
                    sb.append("LatLong: ");
                    sb.append(cursor.getString(1));
                    sb.append("\n");
                    sb.append("DMS: ");
                    sb.append(cursor.getString(2));
                    sb.append("\n");
                    sb.append("UTM: ");
                    sb.append(cursor.getString(3));
                    sb.append("\n");
                    sb.append("MGRS: ");
                    sb.append(cursor.getString(4));
                    sb.append("\n");
                    // Column 15 holds the project name. A null or empty value falls back to the
                    // currently active project.
                    projectName = cursor.getString(15);
                    if (projectName == null || projectName.equals("")) {
                        projectName = AppSettings3.activeProject;
                    }
                    sb.append(projectName);
                    sb.append(" ");
                    sb.append(cursor.getString(10));
                    sb.append("\n");
                    sb.append("ACC: ");
                    sb.append(cursor.getString(11));
                    sb.append("\n");
                    // Elevation, note and address lines appear only when the column is non-null.
                    // An empty string still prints its label.
                    if (cursor.getString(7) != null) {
                        sb.append("Elevation: ");
                        sb.append(cursor.getString(7));
                        sb.append("\n");
                    }
                    if (cursor.getString(5) != null) {
                        sb.append("Note: ");
                        sb.append(cursor.getString(5));
                        sb.append("\n");
                    }
                    if (cursor.getString(8) != null) {
                        sb.append("Address: ");
                        sb.append(cursor.getString(8));
                        sb.append("\n");
                    }
                    sb.append(cursor.getString(6));
                    sb.append("\n\n");
                }
                cursor.close();

                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Coordinates");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
                    startActivity(Intent.createChooser(shareIntent, getString(info.evdeza.utmgeomap.R.string.share_via)));
                } catch (Exception ex) {
                    Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.error_) + ex, Toast.LENGTH_SHORT).show();
                }

                return true;
            }
            // With no points, the cursor is closed and nothing is shared. The method still returns
            // true from the last line.
            cursor.close();
        } else if (id == info.evdeza.utmgeomap.R.id.action_delete_list) {
            if (!isFinishing()) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, info.evdeza.utmgeomap.R.style.RedButtonDialogTheme);
                builder.setTitle(getString(info.evdeza.utmgeomap.R.string.confirmation));
                builder.setMessage(getString(info.evdeza.utmgeomap.R.string.delete_all_point_data_project));
                // The destructive confirm uses the red-button theme. Yes goes to the menu listener
                // with code 8, and no only dismisses.
                builder.setPositiveButton(getString(info.evdeza.utmgeomap.R.string.yes), new ListMenuDialogListener(this, (byte) 8));
                builder.setNegativeButton(getString(info.evdeza.utmgeomap.R.string.no), new DismissDialogClickListener((byte) 24));
                builder.show();
                return true;
            }
        } else if (id == info.evdeza.utmgeomap.R.id.action_export_list) {
            if (!isFinishing()) {
                Resources resources = getResources();
                String[] items = resources.getStringArray(info.evdeza.utmgeomap.R.array.menu_array_export_new);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(info.evdeza.utmgeomap.R.string.export));
                // The chosen export format index is handled by the menu listener with code 3,
                // which leads to the save pickers whose codes onActivityResult handles.
                builder.setItems(items, new ListMenuDialogListener(this, (byte) 3));
                builder.create().show();
                return true;
            }
        } else if (id == info.evdeza.utmgeomap.R.id.action_premium_list) {
            // When every premium item is already owned, an information dialog replaces the
            // purchase list.
            if (CoordinateFormatter.isAllPremiumPurchased()) {
                showErrorDialog(getString(info.evdeza.utmgeomap.R.string.you_have_purchased_all_premium_item));
            } else {
                if (!isFinishing()) {
                    billingManager.showPremiumListDialog();
                    return true;
                }
            }
        } else if (id == info.evdeza.utmgeomap.R.id.action_rate_us_list) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=info.evdeza.utmgeomap"));
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.error_) + e, Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (id == info.evdeza.utmgeomap.R.id.action_options_list) {
            if (!isFinishing()) {
                MaterialAlertDialogBuilder dialogBuilder =
                    new MaterialAlertDialogBuilder(this, info.evdeza.utmgeomap.R.style.NormalButtonDialogTheme);
                // Every checkbox starts from the matching AppSettings3 flag, so the dialog always
                // opens with the current display settings.
                View dialogView = getLayoutInflater().inflate(info.evdeza.utmgeomap.R.layout.datalist_options, null);
                dialogBuilder.setView(dialogView);

                CheckBox checkSort = dialogView.findViewById(info.evdeza.utmgeomap.R.id.checkBox_sort_by_latest_dataList_options);
                if (AppSettings3.sortByLatestData) {
                    checkSort.setChecked(true);
                } else {
                    checkSort.setChecked(false);
                }

                CheckBox checkPhoto = dialogView.findViewById(info.evdeza.utmgeomap.R.id.checkBox_photo_dataList_options);
                if (AppSettings3.showPhoto) {
                    checkPhoto.setChecked(true);
                } else {
                    checkPhoto.setChecked(false);
                }

                CheckBox checkId = dialogView.findViewById(info.evdeza.utmgeomap.R.id.checkBox_id_dataList_options);
                if (AppSettings3.showId) {
                    checkId.setChecked(true);
                } else {
                    checkId.setChecked(false);
                }

                CheckBox checkName = dialogView.findViewById(info.evdeza.utmgeomap.R.id.checkBox_name_dataList_options);
                if (AppSettings3.showName) {
                    checkName.setChecked(true);
                } else {
                    checkName.setChecked(false);
                }

                CheckBox checkLatLong = dialogView.findViewById(info.evdeza.utmgeomap.R.id.checkBox_latlong_dataList_options);
                if (AppSettings3.showLatLong) {
                    checkLatLong.setChecked(true);
                } else {
                    checkLatLong.setChecked(false);
                }

                CheckBox checkDMS = dialogView.findViewById(info.evdeza.utmgeomap.R.id.checkBox_latlong_dms_dataList_options);
                if (AppSettings3.showLatLongDms) {
                    checkDMS.setChecked(true);
                } else {
                    checkDMS.setChecked(false);
                }

                CheckBox checkUTM = dialogView.findViewById(info.evdeza.utmgeomap.R.id.checkBox_utm_dataList_options);
                if (AppSettings3.showUtm) {
                    checkUTM.setChecked(true);
                } else {
                    checkUTM.setChecked(false);
                }

                CheckBox checkMGRS = dialogView.findViewById(info.evdeza.utmgeomap.R.id.checkBox_mgrs_dataList_options);
                if (AppSettings3.showMgrs) {
                    checkMGRS.setChecked(true);
                } else {
                    checkMGRS.setChecked(false);
                }

                CheckBox checkCRS = dialogView.findViewById(info.evdeza.utmgeomap.R.id.checkBox_crs_dataList_options);
                if (AppSettings3.showCrs) {
                    checkCRS.setChecked(true);
                } else {
                    checkCRS.setChecked(false);
                }

                CheckBox checkElev = dialogView.findViewById(info.evdeza.utmgeomap.R.id.checkBox_elev_dataList_options);
                if (AppSettings3.showElevation) {
                    checkElev.setChecked(true);
                } else {
                    checkElev.setChecked(false);
                }

                CheckBox checkElevEllipsoid = dialogView.findViewById(info.evdeza.utmgeomap.R.id.checkBox_elevEllipsoid_dataList_options);
                if (AppSettings3.showElevationEllipsoid) {
                    checkElevEllipsoid.setChecked(true);
                } else {
                    checkElevEllipsoid.setChecked(false);
                }

                CheckBox checkAcc = dialogView.findViewById(info.evdeza.utmgeomap.R.id.checkBox_acc_dataList_options);
                if (AppSettings3.showAccuracy) {
                    checkAcc.setChecked(true);
                } else {
                    checkAcc.setChecked(false);
                }

                CheckBox checkGMT = dialogView.findViewById(info.evdeza.utmgeomap.R.id.checkBox_gmt_dataList_options);
                if (AppSettings3.showGmt) {
                    checkGMT.setChecked(true);
                } else {
                    checkGMT.setChecked(false);
                }

                CheckBox checkNote = dialogView.findViewById(info.evdeza.utmgeomap.R.id.checkBox_note_dataList_options);
                if (AppSettings3.showNote) {
                    checkNote.setChecked(true);
                } else {
                    checkNote.setChecked(false);
                }

                CheckBox checkAddress = dialogView.findViewById(info.evdeza.utmgeomap.R.id.checkBox_address_dataList_options);
                if (AppSettings3.showAddress) {
                    checkAddress.setChecked(true);
                } else {
                    checkAddress.setChecked(false);
                }

                dialogBuilder.setTitle(getString(info.evdeza.utmgeomap.R.string.data_list_options));
                // The listener receives the fifteen checkboxes by position. Reordering these
                // arguments changes which setting each box controls.
                dialogBuilder.setPositiveButton(getString(info.evdeza.utmgeomap.R.string.ok),
                    new DataListOptionsListener(this, checkSort, checkPhoto, checkId, checkName, checkLatLong, checkDMS, checkUTM, checkMGRS, checkCRS, checkElev, checkElevEllipsoid, checkAcc, checkGMT, checkNote, checkAddress));
                dialogBuilder.setNegativeButton(getString(info.evdeza.utmgeomap.R.string.cancel), new DismissDialogClickListener((byte) 22));
                dialogBuilder.show();
                return true;
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Pauses the banner while the screen is hidden. Skipped when ads were removed, in which case
     * onResume has already destroyed the banner.
     */
    @Override
    public final void onPause() {
        if (!AppSettings3.removeAdsPurchased) {
            if (bannerAdView != null) {
                bannerAdView.pause();
            }
        }
        super.onPause();
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // When a drag starts, focus is taken from whichever view
        // holds it.
        if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
        }
    }

    /**
     * The billing connection is started here and again in onResume, so it is requested on every
     * return to the screen.
     */
    @Override
    public final void onStart() {
        super.onStart();
        billingManager.startConnection(this, false);
    }

    /**
     * Handles the results of the camera (10) and location (4) permission requests. A grant opens
     * the camera or compass screen for pointId, and a refusal explains why the permission is
     * needed. Other codes go to the superclass.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, is
        // treated as a denial.
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, CameraGeneralActivity.class);
                intent.putExtra("id", pointId);
                // The camera screen receives feature code "0" and photo number "1" as strings,
                // along with the point ID.
                intent.putExtra("featureCode", "0");
                intent.putExtra("photoNumber", "1");
                startActivity(intent);
            } else {
                showPermissionDenied(getString(info.evdeza.utmgeomap.R.string.permission_required_to_access_camera));
            }
        } else if (requestCode == 4) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, TargetCompass.class);
                intent.putExtra("id", pointId);
                startActivity(intent);
            } else {
                showPermissionDenied(getString(info.evdeza.utmgeomap.R.string.permission_required_to_access_gps));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns true so the menu is always shown, with no item toggled per state.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Every resume reloads the list from the database, so edits made on other screens appear here.
     * On the first start this follows the load already done in onCreate.
     */
    @Override
    public final void onResume() {
        super.onResume();
        billingManager.startConnection(this, false);
        if (!AppSettings3.removeAdsPurchased) {
            if (bannerAdView != null) {
                bannerAdView.resume();
            }
        } else {
            // If remove-ads was bought while the activity was away, the live banner is destroyed
            // and hidden.
            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView.setVisibility(View.GONE);
            }
        }
        loadData();
    }

    /**
     * Lists the add-photo actions from the string array; the chosen index is handled by the list
     * listener with code 0.
     */
    public final void showAddPhotoDialog() {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            Resources resources = getResources();
            String[] items = resources.getStringArray(info.evdeza.utmgeomap.R.array.menu_array_add_photo);
            builder.setTitle(getString(info.evdeza.utmgeomap.R.string.edit_add_photo));
            builder.setItems(items, new ListDialogClickListener(this, (byte) 0));
            builder.create().show();
        }
    }

    /**
     * An error dialog with a message and a single OK button that only closes it.
     */
    public final void showErrorDialog(String message) {
        if (!isFinishing()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, info.evdeza.utmgeomap.R.style.NormalButtonDialogTheme);
            builder.setMessage(message);
            StringFormatter2.showWithButton(builder, "OK", null);
        }
    }

    /**
     * Same as showErrorDialog, with a title added.
     */
    public final void showMessageDialog(String title, String message) {
        if (!isFinishing()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, info.evdeza.utmgeomap.R.style.NormalButtonDialogTheme);
            builder.setTitle(title);
            builder.setMessage(message);
            StringFormatter2.showWithButton(builder, "OK", null);
        }
    }

    /**
     * Closes the legacy progress dialog if it is showing. Any exception from dismissing, such as a
     * window that has already gone, is ignored so that teardown goes on.
     */
    public final void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Counterpart of showProgress. It closes only the most recent loading dialog and ignores
     * failures in the same way as dismissProgress.
     */
    public final void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the file-created dialog stretched to full width. nativeAd must be set beforehand for
     * it to carry an ad.
     */
    public final void showExportDialog() {
        if (!isFinishing()) {
            try {
                NativeAdFileDialog dialog = new NativeAdFileDialog(this);
                // The ad reference is handed over before show, and a null nativeAd is passed as it
                // is.
                dialog.nativeAd = nativeAd;
                exportDialog = dialog;
                exportDialog.show();

                Window window = exportDialog.getWindow();
                if (window != null) {
                    // Without this the dialog keeps its default width. Full width with wrapped
                    // height lets the ad layout use the whole screen width.
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                } else {
                    // If the dialog has no window, a toast still tells the user that the file was
                    // written.
                    Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.file_successfully_created), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The premium lookup runs only when geocoding has been bought. Otherwise a dialog offers the
     * purchase, with buy going to the menu listener with code 0.
     */
    public final void reverseGeocode() {
        if (AppSettings3.geocodingPurchased) {
            // Double concatenation gives text such as "-6.2,106.8", with no rounding or fixed
            // precision.
            String coordString = latitude + "," + longitude;
            // The progress dialog is shown before the task is queued. GeocodeTask with code 2
            // receives this activity and the coordinate string.
            showProgress(getString(info.evdeza.utmgeomap.R.string.getting_premium_address));
            executor.execute(new GeocodeTask(this, coordString, (byte) 2));
        } else {
            if (!isFinishing()) {
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this, info.evdeza.utmgeomap.R.style.NormalButtonDialogTheme);
                dialogBuilder.setTitle(getString(info.evdeza.utmgeomap.R.string.geocoding));
                dialogBuilder.setMessage(getString(info.evdeza.utmgeomap.R.string.geocoding_failed_or_try_to_buy_premium_geocoding));
                dialogBuilder.setPositiveButton(getString(info.evdeza.utmgeomap.R.string.buy), new ListMenuDialogListener(this, (byte) 0));
                dialogBuilder.setNegativeButton(getString(info.evdeza.utmgeomap.R.string.cancel), new DismissDialogClickListener((byte) 16));
                dialogBuilder.show();
            }
        }
    }

    /**
     * The free address lookup found nothing: the premium lookup is offered (or run, when bought).
     */
    public final void showNoResult() {
        reverseGeocode();
    }

    /**
     * Shows a looked-up text, or the no-data message when there is none.
     */
    public final void showResult(String result) {
        // A null result shows the no-data toast, and any other text opens in a dialog titled with
        // the address label.
        if (result == null) {
            StringFormatter.showToast(this, info.evdeza.utmgeomap.R.string.no_data, this, Toast.LENGTH_SHORT);
        } else {
            showMessageDialog(getString(info.evdeza.utmgeomap.R.string.address), result);
        }
    }
}
