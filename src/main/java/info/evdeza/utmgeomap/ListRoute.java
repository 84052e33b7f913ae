/*
 * Lists the saved routes, filters them by name or note, attaches photos to a route, exports route
 * data through the system document picker, and shows banner and native ads unless ad removal was
 * purchased. loadRoutes and searchRoutes both clear six parallel lists and refill them from cursor
 * columns, then setupAdapter builds a new adapter that holds those same list objects, so an index
 * means one row across all six. Exports and photo picks return through onActivityResult, which
 * dispatches on the request code. onCreate must set dbHelper and listView before the first
 * loadRoutes, and onResume reloads the list on every return.
 */
package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.EdgeToEdgeHelper;
import androidx.appcompat.app.ActionBar;
import unnamed.AdInitRunnable;
import unnamed.AppSettings3;
import unnamed.BannerRetryListener;
import unnamed.BaseActivity;
import unnamed.BillingManager;
import unnamed.CameraPermissionListener;
import unnamed.DismissDialogClickListener;
import unnamed.CoordinateExporter;
import unnamed.CoordinateFormatter;
import unnamed.DialogClickHandler2;
import unnamed.DialogUtils;
import unnamed.GeoFileUtils;
import unnamed.Checks;
import unnamed.InsetsListener;
import unnamed.ItemClickHandler;
import unnamed.KmlUtils;
import unnamed.ListTaskAsync;
import unnamed.MultiRoleHandler2;
import unnamed.NativeAdFileDialog;
import unnamed.NativeAdLoadListener;
import unnamed.RouteDialogListener;
import unnamed.RouteFileExporter;
import unnamed.RouteListAdapter;
import unnamed.SearchFocusListener;
import unnamed.StringFormatter2;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import unnamed.SurveyDatabaseHelper;

/**
 * Implements the scroll callbacks only so that starting a finger scroll clears focus; onScroll
 * does nothing.
 */
public class ListRoute extends BaseActivity implements AbsListView.OnScrollListener {

    /**
     * Always 0, assigned in the static block.
     */
    public static final int INITIAL_STATE;
    public static final int DEFAULT_FLAG = 0;

    public SharedPreferences prefs;

    public SurveyDatabaseHelper dbHelper;
    public ListView listView;
    public RouteListAdapter adapter;
    /**
     * Route IDs from cursor column 0, kept as strings; index i here matches index i in the five
     * lists below.
     */
    public final ArrayList routeIds = new ArrayList();
    /**
     * Column 1; setupAdapter hands this list to the adapter field named types, so field names on
     * the two sides do not line up.
     */
    public final ArrayList routeNames = new ArrayList();
    /**
     * Column 3, handed to the adapter's results field.
     */
    public final ArrayList routeDates = new ArrayList();
    /**
     * Column 4, handed to the adapter's notes field.
     */
    public final ArrayList routeDistances = new ArrayList();
    /**
     * Column 6, the photo path; onActivityResult rewrites single entries in place after a photo is
     * picked.
     */
    public final ArrayList routePhotos = new ArrayList();
    /**
     * Column 7, handed to the adapter's names field; the NOTE search matches this data.
     */
    public final ArrayList routeNotes = new ArrayList();
    /**
     * When true, searchRoutes matches the NOTE column instead of NAME.
     */
    public boolean searchByNote = false;
    public String pendingPath;
    public String pendingName;
    /**
     * Row ID used when a picked photo is stored and sent as the "id" extra to the camera screen,
     * so it must be set before either flow starts.
     */
    public String routeId;
    public BillingManager premiumHelper;
    public String pendingNote;
    /**
     * Kept in a field so onDestroy can dismiss a dialog that is still showing.
     */
    public NativeAdFileDialog fileCreatedDialog;
    public ProgressDialog progressDialog;
    public FrameLayout adContainer;
    public AdView adView;
    /**
     * Starts null; showExportDialog passes whatever this holds to each new file-created dialog, so
     * an export that finishes before a native ad loads gets null.
     */
    public NativeAd nativeAd;
    public byte dxfCoordinateType = 0;

    static {
        INITIAL_STATE = 0;
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the photo list is refreshed after a photo is picked. Each photo is matched to its
        // row by ID, so a search result keeps its own rows. A query with no rows leaves the list
        // untouched.
        ArrayList routePhotoList;
        super.onActivityResult(requestCode, resultCode, data);
        routePhotoList = routePhotos;
        // Each case must use the same request code the caller passed to startActivityForResult or
        // createDocument. resultCode is never checked, so a null intent is the only early exit.
        switch (requestCode) {
            case 102:
                if (data == null) {
                    return;
                }
                Uri selectedImageUri = data.getData();
                String selectedImagePath;
                try {
                    // Turns the picked URI into a file path; a null path shows the error toast and
                    // nothing is stored.
                    selectedImagePath = Checks.resolvePath(this, selectedImageUri);
                    if (selectedImagePath != null) {
                        dbHelper.updateRoutePhoto(routeId,selectedImagePath);
                        Toast.makeText(ListRoute.this,getString(info.evdeza.utmgeomap.R.string.image_saved),Toast.LENGTH_SHORT).show();
                        Cursor cursor;
                        // Same query choice as loadRoutes, though rows are matched by ID, so order
                        // does not affect the result.
                        if (AppSettings3.sortByLatestDataRoute) {
                            cursor = dbHelper.queryRoutesDesc();
                        } else {
                            cursor = dbHelper.queryRoutes();
                        }
                        if (cursor.getCount()!=0) {
                            while (cursor.moveToNext()) {
                                // String equality on IDs: if the row with ID "7" sits at index 2,
                                // routePhotos[2] gets that row's column 6. IDs filtered out by a
                                // search give -1 and are skipped.
                                int index = routeIds.indexOf(cursor.getString(0));
                                if (index >= 0) {
                                    routePhotoList.set(index, cursor.getString(6));
                                }
                            }
                        }
                        cursor.close();
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(ListRoute.this,getString(info.evdeza.utmgeomap.R.string.error),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // The exception's text is appended to the toast message.
                    Toast.makeText(ListRoute.this, getString(info.evdeza.utmgeomap.R.string.error)+e, Toast.LENGTH_SHORT).show();
                }
                break;
            case 1145:
                if (data == null) {
                    return;
                }
                Uri kmlFileUri = data.getData();

                if (kmlFileUri!=null) {
                    // The URI names the document the user just created. A true result shows the
                    // file-created dialog, and false shows the "failed" toast; the four export
                    // cases below follow the same pattern.
                    if (KmlUtils.exportRoutesKml(this, kmlFileUri)) {
                        showExportDialog();
                    } else {
                        Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.failed), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1164:
                if (data == null) {
                    return;
                }
                Uri gpxFileUri = data.getData();

                if (gpxFileUri!=null) {
                    if (GeoFileUtils.exportLatLngGpx(this, gpxFileUri)) {
                        showExportDialog();
                    } else {
                        Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.failed), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1183:
                if (data == null) {
                    return;
                }
                Uri routeFileUri = data.getData();

                if (routeFileUri!=null) {
                    if (RouteFileExporter.exportRoutes(this, routeFileUri)) {
                        showExportDialog();
                    } else {
                        Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.failed), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1177:
                if (data == null) {
                    return;
                }
                Uri dxfFileUri = data.getData();

                if (dxfFileUri!=null) {
                    // Cases 1177 and 1178 differ only in the last argument, 0 here and 1 below.
                    if (CoordinateExporter.exportRoutesDxf(dxfFileUri, this, 0)) {
                        showExportDialog();
                    } else {
                        Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.failed), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1178:
                if (data == null) {
                    return;
                }
                Uri dxfUtmUri = data.getData();

                if (dxfUtmUri!=null) {
                    if (CoordinateExporter.exportRoutesDxf(dxfUtmUri, this, 1)) {
                        showExportDialog();
                    } else {
                        Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.failed), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1179:
                if (data == null) {
                    return;
                }
                Uri dxfCrsUri = data.getData();
                if (dxfCrsUri!=null) {
                    // The URI goes to ListTaskAsync with code 2; no dialog or toast is shown from
                    // this method for this case.
                    new ListTaskAsync(this,(byte) 2).execute(dxfCrsUri);
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, ahead of the layout being set.
        EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_route);
        View contentView = findViewById(R.id.myLayoutListRouteActivity);

        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        int sdkInt = Build.VERSION.SDK_INT;
        // false asks for light status-bar icons, which suit a dark bar behind them.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);

        // Applies system-bar insets to the root layout now that drawing is edge to edge.
        ViewCompat.setOnApplyWindowInsetsListener(contentView, new InsetsListener((byte) 2));

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarListRouteActivity);
        setSupportActionBar(myToolbar);

        ActionBar actionBar = getSupportActionBar();
        // Throws at once if no action bar was set up, instead of failing on the next call.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        adContainer = (FrameLayout) findViewById(R.id.ad_view_container_list_route);
        // Ad setup runs on a separate thread and is skipped once ad removal is purchased.
        if (!AppSettings3.removeAdsPurchased) {
            new Thread(new AdInitRunnable(this,(byte) 0)).start();
        }

        // dbHelper and listView are set here because loadRoutes below queries the first and
        // setupAdapter attaches to the second.
        premiumHelper = new BillingManager();
        dbHelper = new SurveyDatabaseHelper(this,(byte) 0);
        listView = (ListView)findViewById(R.id.listview_route);
        // When the key is absent, the prefix defaults to "ROUTE_".
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        // Stored in the shared settings so other code reading routeNamePrefix sees the saved
        // value.
        AppSettings3.routeNamePrefix = prefs.getString("namePrefixValueRoute", "ROUTE_");
        // onResume also calls loadRoutes, so the list is built twice on first launch.
        loadRoutes();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_list_route, menu);
        MenuItem search = menu.findItem(R.id.action_search_list_route);
        // The menu item's action view must be an androidx SearchView, or this cast throws.
        SearchView searchView = (SearchView) search.getActionView();

        searchView.setQueryHint(getString(R.string.search));

        // Query text events go to MultiRoleHandler2 with code 20.
        searchView.setOnQueryTextListener(new MultiRoleHandler2(this,(byte) 20));

        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this,(byte) 7));

        // Returning true makes the menu visible.
        return true;
    }

    @Override
    public final void onDestroy() {
        // The banner is destroyed here only while ads are still shown; after a purchase onResume
        // has already destroyed it.
        if (!AppSettings3.removeAdsPurchased && adView!=null) {
            adView.destroy();
        }
        // Dismissing before super.onDestroy avoids a leaked-window error for a dialog still on
        // screen.
        Dialog tempDialog = fileCreatedDialog;
        if (tempDialog != null) {
            tempDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_options_list_route) {
            // Each dialog is guarded so none is shown on an activity that is already finishing.
            if (!isFinishing()) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ListRoute.this, R.style.NormalButtonDialogTheme);
                LayoutInflater inflater = getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.datalist_options_route, null);
                builder.setView(dialogLayout);

                CompoundButton checkBox_sort_by_latest = (CheckBox) dialogLayout.findViewById(R.id.checkBox_sort_by_latest_dataList_options_route);
                // The three boxes start from the current shared flags; DialogClickHandler2
                // receives all three boxes and reads them when OK is pressed.
                if (AppSettings3.sortByLatestDataRoute) {
                    checkBox_sort_by_latest.setChecked(true);
                } else {
                    checkBox_sort_by_latest.setChecked(false);
                }
                CompoundButton checkBox_photo = (CheckBox) dialogLayout.findViewById(R.id.checkBox_photo_dataList_options_route);
                if (AppSettings3.showPhotoRoute) {
                    checkBox_photo.setChecked(true);
                } else {
                    checkBox_photo.setChecked(false);
                }
                CompoundButton checkBox_id = (CheckBox) dialogLayout.findViewById(R.id.checkBox_id_dataList_options_route);
                if (AppSettings3.showIdRoute) {
                    checkBox_id.setChecked(true);
                } else {
                    checkBox_id.setChecked(false);
                }

                builder.setTitle(getString(R.string.data_list_options));

                builder.setPositiveButton(getString(R.string.ok), new DialogClickHandler2(this,checkBox_sort_by_latest,checkBox_photo,checkBox_id,(byte) 12));

                builder.setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener((byte) 18));
                builder.show();
            }
        } else if (item.getItemId() == R.id.action_export_list_route) {
            // The export list appears only when CoordinateFormatter reports route data; otherwise
            // a caution dialog explains that nothing can be exported.
            if (CoordinateFormatter.hasRouteData(this)) {
                if (!isFinishing()) {
                    String[] listOfFileToExport = {"Export To KML","Export To GPX","Export To DXF","Export To GeoJSON","Help"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(ListRoute.this);
                    builder.setTitle(getString(R.string.export_route_data));
                    // The listener gets the clicked index, 0 for the KML entry through 4 for Help,
                    // so reordering the array changes which action runs.
                    builder.setItems(listOfFileToExport, new RouteDialogListener(this,(byte) 1));
                    builder.create().show();
                }
            } else {
                String cautionStr =getString(R.string.caution);
                String message = getString(R.string.no_route_data_to_export);

                if (!isFinishing()) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ListRoute.this, R.style.NormalButtonDialogTheme);
                    builder.setTitle(cautionStr);
                    builder.setMessage(message);
                    StringFormatter2.showWithButton(builder, "OK", null);
                }
            }

        } else if (item.getItemId() == R.id.action_delete_list_route) {
            if (!isFinishing()) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ListRoute.this, R.style.RedButtonDialogTheme);
                builder.setTitle(getString(R.string.confirmation));
                builder.setMessage(getString(R.string.are_you_sure_to_delete_all_route_in_database));

                // The deletion itself happens in RouteDialogListener with code 4, and only after
                // Yes.
                builder.setPositiveButton(getString(R.string.yes), new RouteDialogListener(this,(byte) 4));
                builder.setNegativeButton(getString(R.string.no), new DismissDialogClickListener((byte) 19));
                builder.show();
            }
        } else if (item.getItemId() == R.id.action_premium_list_route) {
            // When every premium item is owned, a message replaces the purchase dialog.
            if(CoordinateFormatter.isAllPremiumPurchased()) {
                showMessage(getString(R.string.you_have_purchased_all_premium_item));
            } else {
                if (!isFinishing()) {
                    premiumHelper.showPremiumListDialog();
                }
            }
        } else if (item.getItemId() == R.id.action_rate_us_list_route) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.utmgeomap"));
            // The catch turns a failed launch, such as no app able to open the store link, into a
            // toast.
            try {
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(ListRoute.this, getString(R.string.error_)+e, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Unhandled items go to the superclass; every handled branch falls through to return
            // true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public final void onPause() {
        // The banner pauses only while ads are shown and one exists.
        if (!AppSettings3.removeAdsPurchased) {
            if (adView != null) {
                adView.pause();
            }
        }
        super.onPause();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Always true without calling the superclass, so the menu is shown unchanged each time.
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 10 is the camera permission request for this screen.
            case 10:
                // An empty result array, as when the request is interrupted, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(ListRoute.this,CameraGeneralActivity.class);
                    intent.putExtra("id",routeId);
                    // All extras are passed as strings, including the numeric-looking ones.
                    intent.putExtra("featureCode","2");
                    intent.putExtra("photoNumber","1");
                    startActivity(intent);
                } else {
                    String permissionRequiredText = getString(R.string.permission_required_to_access_camera);
                    if (!isFinishing()) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ListRoute.this, R.style.NormalButtonDialogTheme);
                        builder.setMessage(permissionRequiredText);

                        // Yes hands control to CameraPermissionListener; Cancel only dismisses.
                        builder.setPositiveButton(getString(R.string.yes), new CameraPermissionListener(this,(byte) 0));
                        builder.setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener((byte) 17));
                        builder.show();
                    }
                }
                break;
            default:super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onStart makes the same call, so a return from the background reaches startConnection
        // twice.
        premiumHelper.startConnection(this,false);

        if (!AppSettings3.removeAdsPurchased) {
            if (adView != null) {
                adView.resume();
            }
        } else {
            // Once ads are removed the banner is destroyed and hidden, but the field keeps the
            // object. onDestroy skips it because it checks removeAdsPurchased first.
            if (adView != null) {
                adView.destroy();
                adView.setVisibility(View.GONE);
            }
        }
        // Reloading on each resume replaces any search results with the full list.
        loadRoutes();
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the start of a finger drag clears focus, for example taking it from the search
        // field; flings and idle states are ignored.
        if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        premiumHelper.startConnection(this,false);
    }

    /**
     * The dialog gets a single OK button from StringFormatter2 and no click action.
     */
    public final void showMessage(String message) {
        if (!isFinishing()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ListRoute.this, R.style.NormalButtonDialogTheme);
            builder.setMessage(message);
            StringFormatter2.showWithButton(builder, "OK", null);
        }
    }

    /**
     * Shows the file-created dialog with nativeAd attached. When the dialog has no window, a
     * toast is shown instead. Any exception while showing it is swallowed, so the user may get no
     * confirmation.
     */
    public final void showExportDialog() {
        if (!isFinishing()) {
            try {
                fileCreatedDialog = new NativeAdFileDialog(ListRoute.this);
                // Set before show() so the dialog has the ad, or null, when it first appears.
                fileCreatedDialog.nativeAd = nativeAd;
                fileCreatedDialog.show();
                Window windowFileCreatedDialog = fileCreatedDialog.getWindow();
                if (windowFileCreatedDialog != null) {
                    // Full width and content height; when this succeeds no toast is shown.
                    windowFileCreatedDialog.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    return;
                }
                // Without a dialog window, fall back to a plain confirmation
                Toast.makeText(ListRoute.this,getString(R.string.file_successfully_created),Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens the system create-document picker with fileName as the suggested title, which the user
     * may change. The chosen URI returns in onActivityResult under requestCode: for example
     * createDocument(1145, name) leads to the KML export case.
     */
    public final void createDocument(int requestCode, String fileName) {
        try {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Any MIME type is accepted, so the picker does not restrict the extension.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TITLE, fileName);
            // A missing picker app throws ActivityNotFoundException, which becomes a toast.
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ListRoute.this, getString(R.string.error_) +e, Toast.LENGTH_SHORT).show();
        }
    }

    public final void setupAdapter() {
        // A new adapter on each call, holding references to the same six lists, so later in-place
        // edits show up after notifyDataSetChanged without rebuilding.
        adapter = new RouteListAdapter();
        adapter.listRoute = this;
        adapter.ids = routeIds;
        adapter.types = routeNames;
        adapter.results = routeDates;
        adapter.notes = routeDistances;
        adapter.photoUrls = routePhotos;
        adapter.names = routeNotes;
        listView.setAdapter(adapter);
        // The item click handler is set again each time together with the new adapter.
        listView.setOnItemClickListener(new ItemClickHandler(this,(byte) 5));
    }

    /**
     * Columns 0, 1, 3, 4, 6 and 7 are copied, and 2 and 5 are skipped. When the query returns no
     * rows, the lists are left empty and a toast is shown. A fresh adapter is attached either way.
     */
    public final void loadRoutes() {
        Cursor routeCursor;
        if (AppSettings3.sortByLatestDataRoute) {
            // The sort flag picks the descending query.
            routeCursor = dbHelper.queryRoutesDesc();
        } else {
            routeCursor = dbHelper.queryRoutes();
        }
        // All six lists are cleared together so they keep equal lengths.
        routeIds.clear();
        routeNames.clear();
        routeDates.clear();
        routeDistances.clear();
        routePhotos.clear();
        routeNotes.clear();
        if (routeCursor.getCount() != 0) {
            while (routeCursor.moveToNext()) {
                DialogUtils.addColumns(routeCursor,0,routeIds,1,routeNames);
                DialogUtils.addColumns(routeCursor,3,routeDates,4,routeDistances);
                DialogUtils.addColumns(routeCursor,6,routePhotos,7,routeNotes);
            }
        } else {
            Toast.makeText(ListRoute.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
        }
        // The cursor is closed before the adapter is attached, so no cursor stays open on any
        // path.
        routeCursor.close();
        setupAdapter();
    }

    public final void searchRoutes (String text) {
        Cursor searchRoutesCursor ;
        try {
            // The four queries differ only in the column matched, NAME or NOTE, and whether rows
            // are ordered by ID descending; without ORDER BY, the order is left to SQLite.
            if (AppSettings3.sortByLatestDataRoute) {
                if (!searchByNote) {
                    // The text is bound as a parameter, so quotes in it cannot break the SQL. A %
                    // or _ typed by the user still acts as a LIKE wildcard, and an empty text
                    // matches every row whose column is not NULL. SQLite's default LIKE ignores
                    // ASCII case. A null activeProject makes the Android binder throw, and the
                    // catch turns that into an error toast.
                    searchRoutesCursor = dbHelper.getReadableDatabase().rawQuery(
                            "SELECT * FROM route_table WHERE NAME LIKE ? AND ROUTE_PROJECT = ? ORDER BY ID DESC",
                            new String[]{"%"+text+"%", AppSettings3.activeProject});
                } else {
                    searchRoutesCursor = dbHelper.getReadableDatabase().rawQuery(
                            "SELECT * FROM route_table WHERE NOTE LIKE ? AND ROUTE_PROJECT = ? ORDER BY ID DESC",
                            new String[]{"%"+text+"%", AppSettings3.activeProject});
                }
            } else {
                if (!searchByNote) {
                    searchRoutesCursor = dbHelper.getReadableDatabase().rawQuery(
                            "SELECT * FROM route_table WHERE NAME LIKE ? AND ROUTE_PROJECT = ?",
                            new String[]{"%"+text+"%", AppSettings3.activeProject});
                } else {
                    searchRoutesCursor = dbHelper.getReadableDatabase().rawQuery(
                            "SELECT * FROM route_table WHERE NOTE LIKE ? AND ROUTE_PROJECT = ?",
                            new String[]{"%"+text+"%", AppSettings3.activeProject});
                }
            }
            // Cleared only after the query succeeds, so a failed query leaves the current list
            // shown.
            routeIds.clear();
            routeNames.clear();
            routeDates.clear();
            routeDistances.clear();
            routePhotos.clear();
            routeNotes.clear();
            // Unlike loadRoutes, an empty result shows no toast and gives an empty list. Column
            // indexes match those loadRoutes copies.
            while (searchRoutesCursor.moveToNext()) {
                routeIds.add(searchRoutesCursor.getString(0));
                routeNames.add(searchRoutesCursor.getString(1));
                routeDates.add(searchRoutesCursor.getString(3));
                routeDistances.add(searchRoutesCursor.getString(4));
                routePhotos.add(searchRoutesCursor.getString(6));
                routeNotes.add(searchRoutesCursor.getString(7));
            }
            searchRoutesCursor.close();
            setupAdapter();
        } catch (Exception e) {
            // Any failure, including a query error, becomes a generic error toast.
            Toast.makeText(ListRoute.this,getString(R.string.error),Toast.LENGTH_SHORT).show();
        }
    }

    public final void loadBannerAd() {

        // A banner from an earlier call is removed and destroyed first, so repeated calls never
        // stack two banners in the container.
        if (adView != null) {
            adView.clearFocus();
            adContainer.removeAllViews();

            adView.destroy();
            adView = null;
        }

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        // The banner is kept unfocusable so it does not take focus from the list or search field.
        adView.setFocusable(false);
        adView.setFocusableInTouchMode(false);

        // Size the banner to the container width, or the window width before layout
        AdSize adSize;
        // API 30 and later read the current window bounds. The width is converted to dp: a 1080 px
        // container at density 2.75 gives 392 dp. Before layout the container width is 0, so the
        // window width is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = getWindowManager().getCurrentWindowMetrics().getBounds();
            float containerWidth = adContainer.getWidth();
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) ((containerWidth == 0.0F ? bounds.width() : containerWidth) / getResources().getDisplayMetrics().density));
        } else {
            // Older versions fall back to the display metrics width in the same px-to-dp
            // conversion.
            DisplayMetrics metrics = StringFormatter2.getDisplayMetrics(getWindowManager().getDefaultDisplay());
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density));
        }
        adView.setAdSize(adSize);

        adContainer.addView(adView);

        Bundle extras = new Bundle();
        // Asks the Mobile Ads SDK for a collapsible banner anchored at the bottom.
        extras.putString("collapsible", "bottom");
        AdRequest.Builder requestBuilder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
        AdRequest adRequest = requestBuilder.build();
        adView.loadAd(adRequest);

        // BannerRetryListener with code 20 receives this banner's load events.
        adView.setAdListener(new BannerRetryListener(this,(byte) 20));

        // A separate loader requests a native ad under its own unit ID; NativeAdLoadListener with
        // code 21 receives it.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_ad_unit_id));

        builder.withNativeAdOptions(new NativeAdOptions.Builder().build());

        builder.forNativeAd(new NativeAdLoadListener(this,(byte) 21));

        AdLoader adLoader = builder.build();

        AdRequest.Builder builder2 = new AdRequest.Builder();
        // This device ID is added only to the native ad request; the banner request above has
        // none.
        builder2.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adReq = builder2.build();

        adLoader.loadAd(adReq);
    }

}
