/*
 * Main menu screen of a survey mapping app. It copies stored settings into the static AppSettings3
 * fields, wires the home cards and drawer switches to listener objects, and manages banner and
 * native ads behind a consent check. Exports begin when a caller opens the system save picker
 * through createDocument or createShpZipDocument with a request code. onActivityResult matches
 * that code to a file writer (GPX, CSV, KML, shapefile, GeoJSON and others) and reports through
 * showResultDialog or an error message, with slow writers run on the single-thread executor behind
 * a progress dialog. Location and camera permission results open the tool named in
 * pendingPermissionAction.
 */
package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.EdgeToEdgeHelper;
import unnamed.ActionHandler;
import unnamed.DialogActionListener;
import unnamed.AdsInitRunnable;
import unnamed.AppSettings3;
import unnamed.GeoJsonExporter;
import unnamed.ScreenBackCallback;
import unnamed.BannerRetryListener;
import unnamed.BaseActivity;
import unnamed.BillingManager;
import unnamed.CardClickListener;
import unnamed.AutoIncrementBoxListener;
import unnamed.CompassMapDialogListener2;
import unnamed.ConsentFailureListener;
import unnamed.ConsentGatherListener;
import unnamed.ConsentManager;
import unnamed.ConsentSuccessListener;
import unnamed.ContourExportTask;
import unnamed.CoordinateExporter;
import unnamed.CoordinateFormatter;
import com.cocoahero.android.geojson.Ring;
import unnamed.CursorCoordinatesListener;
import unnamed.DataRestoreUtil;
import unnamed.DialogUtils;
import unnamed.DismissDialogListener;
import unnamed.DismissDialogClickListener;
import unnamed.DispatchReceiver;
import unnamed.ExitDialogListener;
import unnamed.ExportTask;
import unnamed.GeoFileUtils;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LinearRing;
import unnamed.InfoDialog;
import unnamed.InsetsListener;
import unnamed.ItemSelectedListener;
import unnamed.KmlUtils;
import com.cocoahero.android.geojson.LineString;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.cocoahero.android.geojson.Feature;
import unnamed.ScaleDialogOkListener;
import com.cocoahero.android.geojson.MultiPolygon;
import unnamed.MultiRoleHandler;
import unnamed.NativeAdFileDialog;
import unnamed.LauncherExportTask;
import unnamed.DialogClickListener3;
import com.cocoahero.android.geojson.Point;
import org.locationtech.jts.geom.Polygon;
import unnamed.RecycleSettingListener;
import unnamed.StringFormatter2;
import unnamed.SurveyDatabaseHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.cocoahero.android.geojson.Position;
import org.locationtech.jts.io.WKTReader;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Each of the three static convert preference files holds one "done" flag. onCreate sets it
     * after the one-time pass that gives one table's project-less rows the "no_project" project.
     * Being static, these fields point at the files opened by the most recently created instance.
     */
    public static SharedPreferences pointConvertPrefs;
    public static SharedPreferences measureConvertPrefs;
    public static SharedPreferences routeConvertPrefs;
    /**
     * The "myPref" file that onCreate reads into AppSettings3. Editors taken from it are handed to
     * the drawer switch listeners and to the create-project dialog, so their changes land in this
     * same file.
     */
    public SharedPreferences preferences;
    /**
     * Holds only the latest dialog from showProgressDialog. dismissProgressDialog and onDestroy
     * close whatever this field refers to.
     */
    public ProgressDialog progressDialog;
    /**
     * Connected in onStart, ended in onDestroy, and asked for the premium list by the toolbar
     * chart item.
     */
    public BillingManager premiumHelper;
    /**
     * Listens for the premium local broadcast. It is registered in onStart and unregistered in
     * onStop, so it receives only while the screen is started.
     */
    public DispatchReceiver premiumReceiver;
    public NavigationView navigationView;
    public ConsentManager consentManager;
    /**
     * Helper opened with mode byte 1. Its database holds coordinate_table, the saved points that
     * the startup migration scans.
     */
    public SurveyDatabaseHelper coordinateDb;
    /**
     * Helper opened with mode byte 0. Its database holds route_3d_feature and route_table, both
     * scanned by the startup migration.
     */
    public SurveyDatabaseHelper routeDb;
    /**
     * Non-cancelable dialog from showProgressTextDialog. dismissProgressTextDialog and onDestroy
     * close it.
     */
    public AlertDialog progressTextDialog;
    /**
     * Message view inside progressTextDialog, kept in a field so its text can be changed while the
     * dialog is open.
     */
    public TextView progressText;
    /**
     * Single background thread created in onCreate. The text export and contour exports queue on
     * it, so they run one after another and off the UI thread.
     */
    public ExecutorService executor;
    /**
     * Frame that holds the banner. Its laid-out width sets the adaptive banner size in
     * loadBannerAd.
     */
    public FrameLayout adContainer;
    public AdView bannerAdView;
    /**
     * Passed to the result and info dialogs. After ad removal is purchased, onResume destroys it
     * and sets it to null, so dialogs built later receive null.
     */
    public NativeAd nativeAd;
    public NativeAdFileDialog resultDialog;
    public InfoDialog infoDialog;
    public boolean isStoragePermissionAvailable;
    /**
     * The auto increment choice of the point or linear data dialog that the drawer opened last.
     */
    public boolean autoIncrement;
    /**
     * Names the tool to open once location permission is granted. onRequestPermissionsResult
     * compares it with fixed strings, some case-insensitively. The default "GPS" opens
     * MapsGpsActivity.
     */
    public String pendingPermissionAction = "GPS";
    /**
     * Guards the ad initialisation thread. getAndSet returns the old value and sets true in one
     * atomic step, so of several callers only the first one to see false starts the thread.
     */
    public final AtomicBoolean startupTaskStarted = new AtomicBoolean(false);
    public boolean isSplashDone = false;
    public boolean isPremiumChecked = false;
    public boolean locationConsentShown = false;
    public String coordinateFormat = "latlong";
    public byte defaultLayerIndex = 0;
    /**
     * Altitude mode handed to the KML writers for request codes 1142 and 1144. "relativeToGround"
     * is one of the altitude mode values defined by KML.
     */
    public String altitudeMode = "relativeToGround";
    public byte defaultStyleIndex = 0;
    public byte defaultUnitIndex = 0;
    public String utmCrsCode = "EPSG:23834";

    /**
     * Shows the exit confirmation built from the custom ok/cancel layout. The isFinishing guard
     * keeps the app from adding a dialog window to an activity that is closing, which can fail
     * with a window token error.
     */
    public final void showExitDialog() {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(info.evdeza.utmgeomap.R.string.app_name));
            builder.setIcon(info.evdeza.utmgeomap.R.drawable.new_logo);
            View dialogLayout = getLayoutInflater().inflate(info.evdeza.utmgeomap.R.layout.custom_dialog_ok_cancel, null);
            builder.setView(dialogLayout);
            // The dialog is created before the buttons are wired, so both listeners can hold the
            // dialog instance they act on.
            AlertDialog dialogMessage = builder.create();

            TextView textView = dialogLayout.findViewById(info.evdeza.utmgeomap.R.id.text_header_ok_cancel_dialog);
            textView.setText(getString(info.evdeza.utmgeomap.R.string.exit_application));

            Button buttonCancel = dialogLayout.findViewById(info.evdeza.utmgeomap.R.id.button_cancel);
            // Cancel only dismisses. ExitDialogListener on OK handles leaving the app.
            buttonCancel.setOnClickListener(new DismissDialogListener(dialogMessage, (byte) 0));

            Button buttonOk = dialogLayout.findViewById(info.evdeza.utmgeomap.R.id.button_ok);
            buttonOk.setOnClickListener(new ExitDialogListener(this, dialogMessage, (byte) 0));

            dialogMessage.show();
        }
    }

    /**
     * Asks for the KML altitude mode before a 3D KML export. The spinner lists the entries of a
     * string array resource and reports selections to ItemSelectedListener mode 2. OK passes
     * requestCode on to CompassMapDialogListener2, and Cancel dismisses.
     */
    public final void showExportKmlDialog(int requestCode) {
        if (!isFinishing()) {
            // Ask for altitude mode for 3D data
            ArrayList<String> KML_3D_ALTITUDE_MODE = new ArrayList<>();
            Collections.addAll(KML_3D_ALTITUDE_MODE, getResources().getStringArray(info.evdeza.utmgeomap.R.array.menu_array_3d_kml_altitude_mode));
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            final View customLayout = getLayoutInflater().inflate(info.evdeza.utmgeomap.R.layout.custom_dialog_export_kml_3d, null);
            builder.setView(customLayout);
            ArrayAdapter<String> kml_3d_altitude_mode = new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_spinner_item, KML_3D_ALTITUDE_MODE);
            kml_3d_altitude_mode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            Spinner kmlSpinnerAltitudeMode = customLayout.findViewById(info.evdeza.utmgeomap.R.id.spinner_kml_altitude_mode);
            kmlSpinnerAltitudeMode.setAdapter(kml_3d_altitude_mode);
            kmlSpinnerAltitudeMode.setOnItemSelectedListener(new ItemSelectedListener(this, (byte) 2));

            builder.setTitle(getString(info.evdeza.utmgeomap.R.string.export_3d_kml));
            builder.setPositiveButton(getString(info.evdeza.utmgeomap.R.string.ok), new CompassMapDialogListener2(MainActivity.this, requestCode));
            builder.setNegativeButton(getString(info.evdeza.utmgeomap.R.string.cancel), new DismissDialogClickListener((byte) 9));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Shows the export-finished dialog carrying the current native ad, which may be null. The
     * dialog is stored in resultDialog so onDestroy can dismiss it.
     */
    public final void showResultDialog() {
        if (!isFinishing()) {
            try {
                NativeAdFileDialog dialog = new NativeAdFileDialog(MainActivity.this);
                dialog.nativeAd = nativeAd;
                resultDialog = dialog;
                dialog.show();

                // Width and height are set after show(), once the dialog window exists. The method
                // returns as soon as the size is applied, so the toast below runs only when
                // getWindow() gives null.
                Window window = resultDialog.getWindow();
                if (window != null) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    return;
                }
                String message = getString(info.evdeza.utmgeomap.R.string.file_successfully_created);
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
                // keep calm and carry on
            }
        }
    }

    /**
     * With ads removed, this goes straight to the exit confirmation. Otherwise it shows InfoDialog
     * with the native ad and a reference back to this activity, kept in infoDialog for onDestroy.
     * If the window is null, the exit dialog opens as well, and exceptions are swallowed.
     */
    public final void showInfoDialog() {
        if (AppSettings3.removeAdsPurchased) {
            showExitDialog();
            return;
        }
        try {
            InfoDialog dialog = new InfoDialog(MainActivity.this);
            dialog.activity = this;
            dialog.nativeAd = nativeAd;
            infoDialog = dialog;
            dialog.show();

            Window window = infoDialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                return;
            }
            showExitDialog();
        } catch (Exception ignored) {
            // keep calm and carry on
        }
    }

    public final void createDocument(int requestCode, String filename) {
        try {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TITLE, filename);
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.error_) + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same picker flow for the shapefile export. It uses the zip MIME type and a timestamped
     * "_shp.zip" name. Code 79 leads onActivityResult to run ExportTask in mode 0.
     */
    public final void createShpZipDocument() {
        try {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("application/zip");
            intent.putExtra(Intent.EXTRA_TITLE, CoordinateFormatter.timestampName() + "_shp.zip");
            startActivityForResult(intent, 79);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.error_) + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks the wording before asking for location. The rationale check is true after an earlier
     * denial that did not include "don't ask again". OK runs DialogClickListener3 mode 4 or 5, and
     * Cancel only closes through showConfirmDialog.
     */
    public final void requestLocationPermission() {
        // Explain again if the user has already denied the permission once
        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, "android.permission.ACCESS_FINE_LOCATION")) {
            String title = this.getString(info.evdeza.utmgeomap.R.string.permission_rationale);
            showConfirmDialog(title, new DialogClickListener3(this, (byte) 4));
            return;
        }
        String title = this.getString(info.evdeza.utmgeomap.R.string.you_need_to_grant_access_to_gps);
        showConfirmDialog(title, new DialogClickListener3(this, (byte) 5));
    }

    /**
     * Allow and No are handled by DialogActionListener modes 7 and 8.
     */
    public final void showLocationConsentDialog() {
        if (!isFinishing()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, info.evdeza.utmgeomap.R.style.NormalButtonDialogTheme);
            builder.setTitle(getString(info.evdeza.utmgeomap.R.string.confirmation));
            builder.setMessage(getString(info.evdeza.utmgeomap.R.string.we_need_access_to_gps_to_improve_functionality));
            builder.setPositiveButton(getString(info.evdeza.utmgeomap.R.string.allow), new DialogActionListener(this, (byte) 7));
            builder.setNegativeButton(getString(info.evdeza.utmgeomap.R.string.no), new DialogActionListener(this, (byte) 8));
            builder.show();
        }
        // The flag is set even when the dialog was skipped because the activity is finishing, so
        // the request is not repeated later.
        locationConsentShown = true;
    }

    /**
     * Reloads the banner, then starts a native ad load. Any existing banner is first unfocused,
     * removed from the container and destroyed, so only one ad view sits in adContainer and the
     * old view's resources are released before the new one is made.
     */
    public final void loadBannerAd() {
        if (bannerAdView != null) {
            bannerAdView.clearFocus();
            adContainer.removeAllViews();
            bannerAdView.destroy();
            bannerAdView = null;
        }

        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getString(info.evdeza.utmgeomap.R.string.banner_ad_unit_id));

        // A non-focusable banner cannot take keyboard or D-pad focus away from the screen's own
        // views.
        bannerAdView.setFocusable(false);
        bannerAdView.setFocusableInTouchMode(false);

        AdSize adSize;
        // The adaptive size needs the width in dp, which is pixels divided by density. On API 30
        // and up the width comes from the container or the window bounds; older versions read
        // display metrics through StringFormatter2. For example, 1080 px at density 2.625 gives
        // 411.43, truncated to 411 dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = getWindowManager().getCurrentWindowMetrics().getBounds();
            float adWidth = adContainer.getWidth();
            // The container measures 0 before its first layout pass. In that case the full window
            // width is used instead.
            if (adWidth == 0.0F) {
                adWidth = bounds.width();
            }
            int width = (int) (adWidth / getResources().getDisplayMetrics().density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, width);
        } else {
            DisplayMetrics outMetrics = StringFormatter2.getDisplayMetrics(getWindowManager().getDefaultDisplay());
            int width = (int) (outMetrics.widthPixels / outMetrics.density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, width);
        }

        bannerAdView.setAdSize(adSize);

        // Create an ad request.
        adContainer.addView(bannerAdView);
        AdRequest.Builder requestBuilder = new AdRequest.Builder();

        // Start loading the ad in the background.
        AdRequest adRequest = requestBuilder.build();

        // The banner is already in the container, so it can show as soon as the request fills.
        bannerAdView.loadAd(adRequest);

        // BannerRetryListener mode 21 receives the banner's load and failure events.
        bannerAdView.setAdListener(new BannerRetryListener(this, (byte) 21));

        // Native Ad Loader
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(info.evdeza.utmgeomap.R.string.native_ad_unit_id));
        builder.withNativeAdOptions(new NativeAdOptions.Builder().build());
        builder.forNativeAd(new MultiRoleHandler(this, (byte) 22));
        AdLoader adLoader = builder.build();
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        adBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest adRequestTest = adBuilder.build();
        adLoader.loadAd(adRequestTest);
    }

    /**
     * Shared OK/Cancel confirm. OK runs the given listener, while the null Cancel listener only
     * closes the dialog. requestLocationPermission and openCameraOrRequestPermission use it.
     */
    public final void showConfirmDialog(String title, DialogInterface.OnClickListener listener) {
        if (!isFinishing()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, info.evdeza.utmgeomap.R.style.NormalButtonDialogTheme);
            builder.setMessage(title);
            builder.setPositiveButton(getString(info.evdeza.utmgeomap.R.string.ok), listener);
            builder.setNegativeButton(getString(info.evdeza.utmgeomap.R.string.cancel), null);
            builder.create().show();
        }
    }

    /**
     * Back presses and outside taps cannot close this dialog, so dismissProgressDialog is the way
     * to close it. The field keeps only the newest dialog, so an earlier one should be dismissed
     * before calling this again.
     */
    public final void showProgressDialog(String msg) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Inflates progress_layout and keeps its text view in progressText. The dialog cannot be
     * cancelled, and dismissProgressTextDialog closes it. When the activity is finishing, nothing
     * is shown and both fields keep their earlier values.
     */
    public final void showProgressTextDialog(String msg) {
        if (!isFinishing()) {
            View dialogLayout = getLayoutInflater().inflate(info.evdeza.utmgeomap.R.layout.progress_layout, null);
            progressText = dialogLayout.findViewById(info.evdeza.utmgeomap.R.id.progress_text);
            progressText.setText(msg);

            progressTextDialog = new AlertDialog.Builder(this)
                    .setView(dialogLayout)
                    .setCancelable(false)
                    .create();

            progressTextDialog.show();
        }
    }

    /**
     * Writers called directly in this switch run on the UI thread and report at once. Those
     * returning Exception show it in an error dialog, those returning boolean show a failure
     * toast, and queued tasks report on their own. Each case first checks that resultData and its
     * Uri are not null.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Cancelled pickers do nothing here, and super.onActivityResult
        // is reached only for OK results.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 1 opens a picked file on the map rather than exporting. Files judged too
                // large by CoordinateFormatter.isFileTooLarge stop here with an error dialog.
                case 1:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            try {
                                boolean isTooLarge = CoordinateFormatter.isFileTooLarge(getApplicationContext(), uri);
                                if (isTooLarge) {
                                    String title = getString(info.evdeza.utmgeomap.R.string.error);
                                    String message = getString(info.evdeza.utmgeomap.R.string.file_too_large_caption);
                                    showMessageDialog(title, message);
                                } else {
                                    String extension;
                                    // For content Uris the extension comes from the MIME type the
                                    // content resolver reports. Other Uris take it from the path.
                                    // A Uri with no scheme throws on equals, and the catch below
                                    // reports it.
                                    if (uri.getScheme().equals("content")) {
                                        String mimeType = this.getContentResolver().getType(uri);
                                        extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                                    } else {
                                        extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
                                    }

                                    Intent intent;
                                    // "kml" and "json" open MapsActivityKt in "KML" mode, and
                                    // every other extension, gpx included, opens it in "GPX" mode.
                                    // When MimeTypeMap knows no extension for the type, extension
                                    // is null and this call throws into the failure toast.
                                    if (extension.equalsIgnoreCase("kml") || extension.equalsIgnoreCase("json")) {
                                        intent = new Intent(MainActivity.this, MapsActivityKt.class);
                                        intent.putExtra("ida", "KML");
                                        intent.putExtra("uriText", uri.toString());
                                        startActivity(intent);
                                    } else {
                                        intent = new Intent(MainActivity.this, MapsActivityKt.class);
                                        intent.putExtra("ida", "GPX");
                                        intent.putExtra("uriText", uri.toString());
                                        startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.failed) + e, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                // Text export: the progress dialog opens first, then ExportTask mode 1 queues on
                // the shared executor behind any export already waiting.
                case 6:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        try {
                            showProgressTextDialog(getString(info.evdeza.utmgeomap.R.string.exporting_txt_file));
                            executor.execute(new ExportTask(this, uri, (byte) 1));
                        } catch (Exception e) {
                            showErrorMessage("Error: " + e);
                        }
                    }
                    break;
                // Shapefile zip from createShpZipDocument. ExportTask mode 0 runs on a new
                // single-thread executor, not the shared one, so it does not wait behind queued
                // exports.
                case 79:
                    if (resultData != null) {
                        showProgressTextDialog(getString(info.evdeza.utmgeomap.R.string.export_shp_file));
                        Uri uri = resultData.getData();
                        Executors.newSingleThreadExecutor().execute(new ExportTask(this, uri, (byte) 0));
                    }
                    break;
                // GPX from GeoFileUtils.exportLatLngGpx. It writes synchronously and its boolean
                // picks the result dialog or the failure toast.
                case 1164:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            if (GeoFileUtils.exportLatLngGpx(this, uri)) {
                                showResultDialog();
                            } else {
                                DialogUtils.showToast(this, info.evdeza.utmgeomap.R.string.failed, this, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                    break;
                // CSV writers return null on success or the exception they met, and that exception
                // is appended to the error dialog text.
                case 1151:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            Exception status = DataRestoreUtil.exportPointsCsv(this, uri);
                            if (status == null) {
                                showResultDialog();
                            } else {
                                showErrorMessage(getString(info.evdeza.utmgeomap.R.string.error_) + status);
                            }
                        }
                    }
                    break;
                // Same reporting as 1151, using DataRestoreUtil.exportFeaturesCsv.
                case 1152:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            Exception status = DataRestoreUtil.exportFeaturesCsv(this, uri);
                            if (status == null) {
                                showResultDialog();
                            } else {
                                showErrorMessage(getString(info.evdeza.utmgeomap.R.string.error_) + status);
                            }
                        }
                    }
                    break;
                // GPX from GeoFileUtils.exportTrackGpx, with boolean reporting.
                case 1161:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            if (GeoFileUtils.exportTrackGpx(this, uri)) {
                                showResultDialog();
                            } else {
                                DialogUtils.showToast(this, info.evdeza.utmgeomap.R.string.failed, this, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                    break;
                // GPX from GeoFileUtils.exportPolygonsGpx, with boolean reporting.
                case 1162:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            if (GeoFileUtils.exportPolygonsGpx(this, uri)) {
                                showResultDialog();
                            } else {
                                DialogUtils.showToast(this, info.evdeza.utmgeomap.R.string.failed, this, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                    break;
                // KmlUtils.writePointsKml returns an exception rather than a boolean, so the error
                // text can be shown.
                case 1141:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            Exception exception = KmlUtils.writePointsKml(this, uri);
                            if (exception == null) {
                                showResultDialog();
                            } else {
                                showErrorMessage(getString(info.evdeza.utmgeomap.R.string.error_) + exception);
                            }
                        }
                    }
                    break;
                // The altitudeMode field is passed here, so this export follows the last altitude
                // mode set on this activity.
                case 1142:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            if (KmlUtils.exportFeaturesKml(uri, this, altitudeMode)) {
                                showResultDialog();
                            } else {
                                DialogUtils.showToast(this, info.evdeza.utmgeomap.R.string.failed, this, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                    break;
                // Contour KML with flag false. The boolean picks dialog or toast.
                case 1143:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            if (KmlUtils.exportContoursToKml(uri, this, false)) {
                                showResultDialog();
                            } else {
                                DialogUtils.showToast(this, info.evdeza.utmgeomap.R.string.failed, this, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                    break;
                // Combined KML, also written with the current altitudeMode.
                case 1144:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            if (KmlUtils.exportAllToKml(uri, this, altitudeMode)) {
                                showResultDialog();
                            } else {
                                DialogUtils.showToast(this, info.evdeza.utmgeomap.R.string.failed, this, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                    break;
                // Route KML from KmlUtils.exportRoutesKml, with boolean reporting.
                case 1145:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            if (KmlUtils.exportRoutesKml(this, uri)) {
                                showResultDialog();
                            } else {
                                DialogUtils.showToast(this, info.evdeza.utmgeomap.R.string.failed, this, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                    break;
                // Contour CSV in mode 0 with flag false. A returned exception goes into the error
                // dialog.
                case 1154:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            Exception error = DataRestoreUtil.exportContoursCsv(uri, this, 0, false);
                            if (error == null) {
                                showResultDialog();
                            } else {
                                showErrorMessage(getString(info.evdeza.utmgeomap.R.string.error_) + error);
                            }
                        }
                    }
                    break;
                // Same contour CSV writer as 1154 but in mode 1.
                case 1155:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            Exception error = DataRestoreUtil.exportContoursCsv(uri, this, 1, false);
                            if (error == null) {
                                showResultDialog();
                            } else {
                                showErrorMessage(getString(info.evdeza.utmgeomap.R.string.error_) + error);
                            }
                        }
                    }
                    break;
                // Code 1156 hands the Uri to LauncherExportTask mode 1. That task reports on its
                // own, so nothing is shown from this case.
                case 1156:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            // Parsing for request codes 1156, 1173 and 1179 runs through
                            // LauncherExportTask with different mode bytes, off this switch's flow.
                            new LauncherExportTask(this, (byte) 1).execute(new Uri[]{uri});
                        }
                    }
                    break;
                // CoordinateExporter.exportToUri in mode 0. Code 1172 uses mode 1 of the same
                // writer.
                case 1171:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            if (CoordinateExporter.exportToUri(uri, this, 0)) {
                                showResultDialog();
                            } else {
                                DialogUtils.showToast(this, info.evdeza.utmgeomap.R.string.failed, this, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                    break;
                case 1172:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            if (CoordinateExporter.exportToUri(uri, this, 1)) {
                                showResultDialog();
                            } else {
                                DialogUtils.showToast(this, info.evdeza.utmgeomap.R.string.failed, this, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                    break;
                // LauncherExportTask mode 0 for this code. 1179 uses mode 2.
                case 1173:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            new LauncherExportTask(this, (byte) 0).execute(new Uri[]{uri});
                        }
                    }
                    break;
                // Codes 1174, 1175 and 1176 map to exportContours operations 0, 1 and 2, which run
                // on the shared executor.
                case 1174:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            exportContours(uri, 0);
                        }
                    }
                    break;
                case 1175:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            exportContours(uri, 1);
                        }
                    }
                    break;
                case 1176:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            exportContours(uri, 2);
                        }
                    }
                    break;
                // CoordinateExporter.exportRoutesDxf in mode 0. Code 1178 uses mode 1.
                case 1177:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            if (CoordinateExporter.exportRoutesDxf(uri, this, 0)) {
                                showResultDialog();
                            } else {
                                DialogUtils.showToast(this, info.evdeza.utmgeomap.R.string.failed, this, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                    break;
                case 1178:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            if (CoordinateExporter.exportRoutesDxf(uri, this, 1)) {
                                showResultDialog();
                            } else {
                                DialogUtils.showToast(this, info.evdeza.utmgeomap.R.string.failed, this, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                    break;
                case 1179:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            new LauncherExportTask(this, (byte) 2).execute(new Uri[]{uri});
                        }
                    }
                    break;
                // Code 1181 writes one GeoJSON FeatureCollection holding the saved points and the
                // saved lines and polygons. Any exception escaping the inner steps ends the whole
                // export as failed.
                case 1181:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            ArrayList<Feature> features = new ArrayList<>();
                            // New helpers are opened with the same mode bytes as coordinateDb (1)
                            // and routeDb (0), so the points and the routes come from the same
                            // databases those fields use.
                            SurveyDatabaseHelper db = new SurveyDatabaseHelper(this, (byte) 1);
                            SurveyDatabaseHelper db2 = new SurveyDatabaseHelper(this, (byte) 0);
                            WKTReader reader = new WKTReader();
                            // Set true only after the file has been written, and it alone picks
                            // success or failure below.
                            boolean exported = false;

                            try {
                                // Saved points
                                boolean hasPoints = false;
                                Cursor cursor = db.queryCoordinates();
                                if (cursor.getCount() != 0) {
                                    while (cursor.moveToNext()) {
                                        String shpName = cursor.getString(0);
                                        String shpType = cursor.getString(1);

                                        // A stored name in column 12 replaces the column 0 name
                                        // unless it is null, empty or the literal text "null".
                                        String savedName = cursor.getString(12);
                                        if (savedName != null && !savedName.isEmpty() && !savedName.equals("null")) {
                                            shpName = savedName;
                                        }

                                        double altitude;
                                        // Altitude comes from column 7. Null, empty or "null"
                                        // gives 0.
                                        String altitudeText = cursor.getString(7);
                                        if (altitudeText == null || altitudeText.isEmpty() || altitudeText.equals("null")) {
                                            altitude = 0;
                                        } else {
                                            // Only the first space-separated token is parsed, so
                                            // "12.5 m" gives 12.5. If the second attempt through
                                            // normalizeNumber also throws, the exception escapes
                                            // this row and fails the whole export.
                                            String[] altitudeArray = altitudeText.split(" ");
                                            try {
                                                altitude = Double.parseDouble(altitudeArray[0]);
                                            } catch (Exception e) {
                                                altitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(altitudeArray[0]));
                                            }
                                        }

                                        // shpType holds column 1, the same text split below for
                                        // coordinates. This check skips rows with no coordinate
                                        // text, so split is never called on null, and the altitude
                                        // above has already been parsed for such rows.
                                        if (shpType == null) {
                                            continue;
                                        }
                                        // Column 1 is read as "latitude,longitude", as the app
                                        // saves it: "-8.6,115.2" gives latitude -8.6 and longitude 115.2.
                                        // Only NumberFormatException is caught per row. Any other
                                        // error, such as fewer than two fields, leaves the loop
                                        // and the whole export is reported as failed.
                                        String[] array = cursor.getString(1).split(",");

                                        try {
                                            double longitude = Double.parseDouble(array[1]);
                                            double latitude = Double.parseDouble(array[0]);

                                            // Point and Position take latitude first and write
                                            // longitude first into the GeoJSON coordinates.
                                            Point point = new Point(latitude, longitude, altitude);

                                            Feature mapFeature = new Feature(point);
                                            mapFeature.setIdentifier(shpName);
                                            mapFeature.setProperties(new JSONObject());

                                            features.add(mapFeature);
                                        } catch (NumberFormatException e) {
                                            // Second attempt after
                                            // CoordinateFormatter.normalizeNumber. If that also
                                            // fails, only this point is dropped and the loop goes
                                            // on.
                                            try {
                                                double longitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(array[1]));
                                                double latitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(array[0]));
                                                Point point = new Point(latitude, longitude, altitude);

                                                Feature mapFeature = new Feature(point);
                                                mapFeature.setIdentifier(shpName);
                                                mapFeature.setProperties(new JSONObject());

                                                features.add(mapFeature);
                                            } catch (NumberFormatException ignored) {
                                                // keep calm and carry on
                                            }
                                        }
                                    }
                                    // Set once the cursor had any rows, even if every row was
                                    // skipped, so the file can hold fewer points than the table.
                                    hasPoints = true;
                                }

                                // Saved lines and polygons
                                boolean hasRoutes = false;
                                // Lines and polygons come from route_3d_feature through the route
                                // helper.
                                Cursor routeCursor = db2.queryRoute3dFeatures();
                                if (routeCursor.getCount() != 0) {
                                    while (routeCursor.moveToNext()) {
                                        String shpName = routeCursor.getString(0);
                                        String shpType = routeCursor.getString(1);

                                        // Column 7 holds the stored name here, with the same null,
                                        // empty or "null" rule as for points.
                                        String savedName = routeCursor.getString(7);
                                        if (savedName != null && !savedName.isEmpty() && !savedName.equals("null")) {
                                            shpName = savedName;
                                        }

                                        // Column 5 is split on commas, and fields 1, 2 and 3
                                        // become red, green and blue; field 0 is not read. For
                                        // example, fields 1 to 3 of 10, 20 and 30 give red 10,
                                        // green 20 and blue 30.
                                        int red;
                                        int green;
                                        int blue = 0;
                                        try {
                                            String[] array = routeCursor.getString(5).split(",");
                                            red = Integer.parseInt(array[1]);
                                            green = Integer.parseInt(array[2]);
                                            blue = Integer.parseInt(array[3]);
                                        } catch (Exception excRGB) {
                                            // Any parse failure, including too few fields, lands
                                            // here. Blue is parsed last and starts at 0, so it is
                                            // still 0 whenever this runs, and the colour becomes
                                            // #FF0000.
                                            red = 255;
                                            green = 0;
                                        }

                                        // Color.rgb puts 0xFF in the alpha byte, the mask removes
                                        // it, and %06X pads to six hex digits: rgb(10, 20, 30)
                                        // gives 0x0A141E, so "#0A141E". Color.rgb does not clamp
                                        // its inputs, so each field must lie between 0 and 255 to
                                        // stay in its own channel.
                                        String colorHexExport = String.format("#%06X", Color.rgb(red, green, blue) & 0xFFFFFF);

                                        // Column 2 holds WKT. A parse error here is not caught per
                                        // row, so it fails the whole export.
                                        Geometry geometry = reader.read(routeCursor.getString(2));
                                        Coordinate[] geoLatLng = geometry.getCoordinates();
                                        // The comparison is exact and case-sensitive. Any other
                                        // non-null type is written as a LineString of all its
                                        // coordinates, and a null type throws and fails the
                                        // export.
                                        if (shpType.equals("POLYGON")) {
                                            Polygon polygon = (Polygon) geometry;
                                            int len = polygon.getNumInteriorRing();

                                            com.cocoahero.android.geojson.Polygon populateGeoPolygonLine = new com.cocoahero.android.geojson.Polygon();
                                            MultiPolygon multiPolygon = new MultiPolygon();
                                            java.util.List listMultiPolygon = multiPolygon.getPolygons();
                                            Ring outlinePoint3D = new Ring();

                                            if (len > 0) {
                                                for (int h = 0; h < len; h++) {
                                                    LinearRing geometryPart = polygon.getInteriorRingN(h);
                                                    Coordinate[] linePoints = geometryPart.getCoordinates();
                                                    Ring linePoint3D = new Ring();

                                                    for (Coordinate geoPoint : linePoints) {
                                                        double pointAltitude = Double.isNaN(geoPoint.z) ? 0.0 : geoPoint.z;
                                                        linePoint3D.addPosition(new Position(geoPoint.x, geoPoint.y, pointAltitude));
                                                    }

                                                    populateGeoPolygonLine.addRing(linePoint3D);
                                                    listMultiPolygon.add(populateGeoPolygonLine);
                                                }

                                                Coordinate[] polygonPoints = polygon.getExteriorRing().getCoordinates();
                                                Ring polygonPoint3D = new Ring();

                                                for (Coordinate geoPoint : polygonPoints) {
                                                    double pointAltitude = Double.isNaN(geoPoint.z) ? 0.0 : geoPoint.z;
                                                    polygonPoint3D.addPosition(new Position(geoPoint.x, geoPoint.y, pointAltitude));
                                                }

                                                populateGeoPolygonLine.addRing(polygonPoint3D);
                                                listMultiPolygon.add(populateGeoPolygonLine);

                                                Feature mapFeature = new Feature(multiPolygon);
                                                mapFeature.setIdentifier(shpName);
                                                // Polygons carry their colour as the "fill"
                                                // property, and lines below carry it as "stroke".
                                                mapFeature.setProperties(new JSONObject().put("fill", colorHexExport));

                                                features.add(mapFeature);
                                            } else {
                                                // A polygon with no interior rings has coordinates
                                                // equal to its exterior ring, closed by repeating
                                                // the first point. JTS leaves z as NaN when the WKT
                                                // has no elevation, and NaN is written as 0.0.
                                                for (Coordinate geoPoint : geoLatLng) {
                                                    double pointAltitude = Double.isNaN(geoPoint.z) ? 0.0 : geoPoint.z;
                                                    outlinePoint3D.addPosition(new Position(geoPoint.x, geoPoint.y, pointAltitude));
                                                }

                                                populateGeoPolygonLine.addRing(outlinePoint3D);

                                                Feature mapFeature = new Feature(populateGeoPolygonLine);
                                                mapFeature.setIdentifier(shpName);
                                                mapFeature.setProperties(new JSONObject().put("fill", colorHexExport));
                                                features.add(mapFeature);
                                            }
                                        } else {
                                            // The WKT is parsed a second time here. Only its
                                            // coordinates are used, each turned into a Position
                                            // with NaN z replaced by 0.0.
                                            Coordinate[] linePoints = reader.read(routeCursor.getString(2)).getCoordinates();
                                            LineString populateGeoPolyLine = new LineString();
                                            for (Coordinate geoPoint : linePoints) {
                                                double pointAltitude = Double.isNaN(geoPoint.z) ? 0.0 : geoPoint.z;
                                                populateGeoPolyLine.addPosition(new Position(geoPoint.x, geoPoint.y, pointAltitude));
                                            }

                                            Feature mapFeature = new Feature(populateGeoPolyLine);
                                            mapFeature.setIdentifier(shpName);
                                            mapFeature.setProperties(new JSONObject().put("stroke", colorHexExport));
                                            features.add(mapFeature);
                                        }
                                    }
                                    hasRoutes = true;
                                }

                                // A file is written when either table had rows. When both are
                                // empty, nothing is written and the failed toast appears. The
                                // collection is built by hand from each Feature's toJSON output.
                                if (hasPoints || hasRoutes) {
                                    JSONObject featureCollection = new JSONObject();
                                    featureCollection.put("type", "FeatureCollection");
                                    JSONArray array = new JSONArray();
                                    for (Feature feature : features) {
                                        array.put(feature.toJSON());
                                    }
                                    featureCollection.put("features", array);
                                    String geoJSON = featureCollection.toString();
                                    // The stream is opened through the content resolver for the
                                    // picked Uri. Closing the PrintStream also closes that output
                                    // stream.
                                    OutputStream outputStream = this.getContentResolver().openOutputStream(uri);
                                    PrintStream printStream = new PrintStream(outputStream);
                                    printStream.print(geoJSON);
                                    printStream.close();
                                    exported = true;
                                }
                            } catch (Exception e) {
                                // reported as failed below
                            }

                            // Every exception caught above leaves exported false, so all failures
                            // in this case lead to the same toast.
                            if (exported) {
                                showResultDialog();
                            } else {
                                DialogUtils.showToast(this, info.evdeza.utmgeomap.R.string.failed, this, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                    break;
                // Code 1182 writes the contour lines from the project's contour saves as a GeoJSON
                // FeatureCollection, one LineString per row.
                case 1182:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            ArrayList<Feature> features = new ArrayList<>();
                            SurveyDatabaseHelper db = new SurveyDatabaseHelper(this, (byte) 0);
                            WKTReader reader = new WKTReader();
                            boolean exported = false;

                            try {
                                Cursor cursor = db.queryContourSavesByProject();
                                if (cursor.getCount() != 0) {
                                    while (cursor.moveToNext()) {
                                        cursor.getString(0);
                                        // Only rows whose column 1 is exactly "Contour" are kept.
                                        // A null in that column throws and fails the whole export.
                                        if (!cursor.getString(1).equals("Contour")) {
                                            continue;
                                        }

                                        double altitude;
                                        // The first space-separated token of column 3 is the
                                        // single elevation given to every vertex of this contour.
                                        // Here only null maps to 0; an empty string goes through
                                        // the normalizeNumber retry.
                                        String altitudeText = cursor.getString(3);
                                        if (altitudeText != null) {
                                            String[] altitudeArray = altitudeText.split(" ");
                                            try {
                                                altitude = Double.parseDouble(altitudeArray[0]);
                                            } catch (Exception e) {
                                                altitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(altitudeArray[0]));
                                            }
                                        } else {
                                            altitude = 0;
                                        }

                                        // Contour colours use fields 0, 1 and 2 of column 5,
                                        // unlike the routes in 1181, which skip field 0. The
                                        // fallback is again #FF0000.
                                        int blue = 0;
                                        int red;
                                        int green;
                                        try {
                                            String[] array = cursor.getString(5).split(",");
                                            red = Integer.parseInt(array[0]);
                                            green = Integer.parseInt(array[1]);
                                            blue = Integer.parseInt(array[2]);
                                        } catch (Exception excRGB) {
                                            green = 0;
                                            red = 255;
                                        }

                                        String colorHexExport = String.format("#%06X", Color.rgb(red, green, blue) & 0xFFFFFF);
                                        String route = cursor.getString(2);

                                        Coordinate[] geoLatLng;
                                        ArrayList<LatLng> listPolygon;
                                        // A WKT parse failure skips only this row rather than the
                                        // whole export.
                                        try {
                                            geoLatLng = reader.read(route).getCoordinates();
                                            listPolygon = new ArrayList<>();
                                        } catch (Exception e) {
                                            continue;
                                        }

                                        try {
                                            for (Coordinate vertex : geoLatLng) {
                                                // Each vertex passes through LatLng with x as
                                                // latitude and y as longitude. LatLng clamps
                                                // latitude to -90..90 and wraps longitude into
                                                // -180..180, so an x of 95 is written as 90.
                                                listPolygon.add(new LatLng(vertex.x, vertex.y));
                                            }
                                            LatLng[] contourPoints = listPolygon.toArray(new LatLng[listPolygon.size()]);

                                            LineString contourLine = new LineString();
                                            for (LatLng latLng : contourPoints) {
                                                contourLine.addPosition(new Position(latLng.latitude, latLng.longitude, altitude));
                                            }

                                            Feature mapFeature = new Feature(contourLine);
                                            // Every contour gets the fixed identifier "Contour",
                                            // not a stored name.
                                            mapFeature.setIdentifier("Contour");
                                            mapFeature.setProperties(new JSONObject().put("stroke", colorHexExport));
                                            features.add(mapFeature);
                                        } catch (Exception e) {
                                            // keep calm and carry on
                                        }
                                    }

                                    // Written whenever the cursor had rows, even if all of them
                                    // were skipped, which gives an empty "features" array. An
                                    // empty cursor leaves exported false and shows the failed
                                    // toast.
                                    JSONObject featureCollection = new JSONObject();
                                    featureCollection.put("type", "FeatureCollection");
                                    JSONArray array = new JSONArray();
                                    for (Feature feature : features) {
                                        array.put(feature.toJSON());
                                    }
                                    featureCollection.put("features", array);
                                    String geoJSON = featureCollection.toString();
                                    OutputStream outputStream = this.getContentResolver().openOutputStream(uri);
                                    PrintStream printStream = new PrintStream(outputStream);
                                    printStream.print(geoJSON);
                                    printStream.close();
                                    exported = true;
                                }
                            } catch (Exception e) {
                                // reported as failed below
                            }

                            if (exported) {
                                showResultDialog();
                            } else {
                                DialogUtils.showToast(this, info.evdeza.utmgeomap.R.string.failed, this, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                    break;
                case 1183:
                    if (resultData != null) {
                        Uri uri = resultData.getData();
                        if (uri != null) {
                            // GeoJSON of routes through GeoJsonExporter, with boolean reporting.
                            if (GeoJsonExporter.exportRoutesGeoJson(this, uri)) {
                                showResultDialog();
                            } else {
                                DialogUtils.showToast(this, info.evdeza.utmgeomap.R.string.failed, this, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, resultData);
        }
    }

    /**
     * Builds the main screen. In order, it sets up edge-to-edge and the toolbar, starts the
     * consent update and possibly ad initialisation, opens both databases and the executor, loads
     * every setting into AppSettings3, wires the drawer switches and home cards, runs the one-time
     * project migrations, and registers the back handler.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate and setContentView, so the window is configured before any
        // content view is attached.
        EdgeToEdgeHelper.enable(this);

        super.onCreate(savedInstanceState);

        setContentView(info.evdeza.utmgeomap.R.layout.activity_main_new);

        View mainLayout = findViewById(info.evdeza.utmgeomap.R.id.myLayoutMainActivity);
        Window window = getWindow();
        getWindow().getDecorView();
        int sdkInt = Build.VERSION.SDK_INT;
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);

        // The root layout takes the system bar insets through InsetsListener mode 3, since content
        // is drawn edge to edge.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, new InsetsListener((byte) 3));

        setSupportActionBar((Toolbar) findViewById(info.evdeza.utmgeomap.R.id.toolbarMainActivity));

        // Banner ad
        adContainer = findViewById(info.evdeza.utmgeomap.R.id.ad_view_container_main_activity);

        // Ad consent
        Context applicationContext = getApplicationContext();
        // One ConsentManager is shared through the static instance and made lazily with the
        // application context, so it can outlive this activity without keeping a reference to it.
        ConsentManager manager = ConsentManager.instance;
        if (manager == null) {
            manager = new ConsentManager(applicationContext);
            ConsentManager.instance = manager;
        }
        consentManager = manager;
        ConsentGatherListener gatherListener = new ConsentGatherListener(this);
        ConsentRequestParameters consentParams = new ConsentRequestParameters.Builder().build();
        ConsentInformation consentInformation = manager.consentInformation;
        ConsentSuccessListener successListener = new ConsentSuccessListener(this, gatherListener, (byte) 4);
        ConsentFailureListener failureListener = new ConsentFailureListener(gatherListener, (byte) 14);
        // The update runs asynchronously. Its results go to ConsentSuccessListener mode 4 or
        // ConsentFailureListener mode 14, which both wrap the same ConsentGatherListener.
        consentInformation.requestConsentInfoUpdate(this, consentParams, successListener, failureListener);
        // canRequestAds reads the consent state already stored on the device, so this check can
        // pass before the update above finishes. The atomic flag keeps the init thread from
        // starting twice.
        if (consentManager.consentInformation.canRequestAds() && !startupTaskStarted.getAndSet(true)) {
            new Thread(new AdsInitRunnable(this, (byte) 0)).start();
        }

        // Database
        coordinateDb = new SurveyDatabaseHelper(MainActivity.this, (byte) 1);
        routeDb = new SurveyDatabaseHelper(MainActivity.this, (byte) 0);

        //Background Execution Executor
        executor = Executors.newSingleThreadExecutor();

        // Preferences
        preferences = this.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        AppSettings3.showHvGuidance = preferences.getBoolean("isShowHVGuidanceValue", true);
        AppSettings3.showCoordinates = preferences.getBoolean("isShowCoordinatesValue", false);
        AppSettings3.coordinatesType = preferences.getInt("showCoordinatesTypeValue", 3);
        AppSettings3.backupBeforeDelete = preferences.getBoolean("isRecycleBinValue", true);

        // The drawer menu items and header are filled from here on; each switch is set from
        // AppSettings3 before its listener is attached.
        navigationView = findViewById(info.evdeza.utmgeomap.R.id.nav_view);
        navigationView.bringToFront();

        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);

            View navigationHeader = navigationView.getHeaderView(0);
            TextView textAppName = navigationHeader.findViewById(info.evdeza.utmgeomap.R.id.text_app_name);
            TextView textAppVersion = navigationHeader.findViewById(info.evdeza.utmgeomap.R.id.text_app_ver);

            textAppName.setText(getString(info.evdeza.utmgeomap.R.string.text_intro));
            // The version text is a fixed string, not read from the package.
            textAppVersion.setText("Ver: 4.3.34");

            // Show cursor coordinates
            CompoundButton item_cursor_coordinates = (CompoundButton) navigationView.getMenu().findItem(info.evdeza.utmgeomap.R.id.nav_cursor_coordinates).getActionView();

            if (item_cursor_coordinates != null) {
                SharedPreferences.Editor prefsEditor = preferences.edit();

                // The saved state is applied before the listener is attached, so this initial
                // setChecked does not trigger a save.
                if (AppSettings3.showCoordinates) {
                    item_cursor_coordinates.setChecked(true);
                } else {
                    item_cursor_coordinates.setChecked(false);
                }
                item_cursor_coordinates.setOnCheckedChangeListener(new CursorCoordinatesListener(this, prefsEditor, item_cursor_coordinates, (byte) 4));
            }

            // HV Guidance Line
            CompoundButton item_guidance_coordinates = (CompoundButton) navigationView.getMenu().findItem(info.evdeza.utmgeomap.R.id.nav_hv_guidance).getActionView();

            if (item_guidance_coordinates != null) {
                SharedPreferences.Editor prefsEditor = preferences.edit();

                if (AppSettings3.showHvGuidance) {
                    item_guidance_coordinates.setChecked(true);
                } else {
                    item_guidance_coordinates.setChecked(false);
                }
                // Each switch gets its own editor from the same preferences file.
                item_guidance_coordinates.setOnCheckedChangeListener(new AutoIncrementBoxListener(prefsEditor, item_cursor_coordinates));
            }

            // Recycle Bin Settings
            CompoundButton item_recycle_bin_settings = (CompoundButton) navigationView.getMenu().findItem(info.evdeza.utmgeomap.R.id.nav_recycle_settings).getActionView();

            if (item_recycle_bin_settings != null) {
                SharedPreferences.Editor prefsEditor = preferences.edit();

                if (AppSettings3.backupBeforeDelete) {
                    item_recycle_bin_settings.setChecked(true);
                } else {
                    item_recycle_bin_settings.setChecked(false);
                }
                // RecycleSettingListener mode 0 saves changes to the recycle-bin switch.
                item_recycle_bin_settings.setOnCheckedChangeListener(new RecycleSettingListener(prefsEditor, (byte) 0));
            }
        }

        // Created here and registered in onStart, which runs after onCreate, so the receiver
        // exists before registration.
        premiumReceiver = new DispatchReceiver(this, (byte) 6);

        premiumHelper = new BillingManager();

        final TextView textIntro = (TextView) findViewById(info.evdeza.utmgeomap.R.id.text_intro);
        textIntro.setText(getString(info.evdeza.utmgeomap.R.string.text_intro));

        // Without a saved CRS, the app starts on EPSG:4326 and the WGS 84 WKT below, with the
        // custom projection switched off.
        AppSettings3.activeCrsCode = preferences.getString("CRSValue", "EPSG:4326");
        AppSettings3.customPrjText = preferences.getString("WKTValue", "GEOGCS[\"WGS 84\",DATUM[\"World Geodetic System 1984\",SPHEROID[\"WGS 84\",6378137.0,298.257223563,AUTHORITY[\"EPSG\",\"7030\"]],TOWGS84[0,0,0,0,0,0,0],AUTHORITY[\"EPSG\",\"6326\"]],PRIMEM[\"Greenwich\",0.0,AUTHORITY[\"EPSG\",\"8901\"]],UNIT[\"degree\",0.017453292519943295,AUTHORITY[\"EPSG\",\"9122\"]],AXIS[\"Longitude\",EAST],AXIS[\"Latitude\",NORTH],AUTHORITY[\"EPSG\",\"4326\"]]");
        AppSettings3.useCustomPrj = preferences.getBoolean("isWKTValue", false);
        // "no_project" is also the project the migrations below give to old rows with no project,
        // so those rows fall under the default active project.
        AppSettings3.activeProject = preferences.getString("currentActiveProjectValue", "no_project");

        // These files only record whether each table's migration has finished.
        pointConvertPrefs = this.getSharedPreferences("convert_old_data_without_project_point", Context.MODE_PRIVATE);
        measureConvertPrefs = this.getSharedPreferences("convert_old_data_without_project_measure", Context.MODE_PRIVATE);
        routeConvertPrefs = this.getSharedPreferences("convert_old_data_without_project_route", Context.MODE_PRIVATE);

        // Colour preferences are ARGB ints. -2130771968
        // is 0x80FF0000, red with alpha 0x80.
        AppSettings3.drawingLineColor = preferences.getInt("drawingLineColorValue", Color.BLUE);
        AppSettings3.drawingLineWidth = preferences.getInt("drawingLineWidthValue", 2);
        AppSettings3.drawingLineStyle = preferences.getString("drawingLineStyleValue", "0");

        AppSettings3.drawingPolygonColor = preferences.getInt("drawingPolygonColorValue", -2130771968);
        AppSettings3.drawingPolygonStrokeColor = preferences.getInt("drawingPolygonStrokeColorValue", Color.BLUE);
        AppSettings3.drawingPolygonStrokeWidth = preferences.getInt("drawingPolygonStrokeWidthValue", 2);
        AppSettings3.drawingPolygonStrokeStyle = preferences.getString("drawingPolygonStrokeStyleValue", "0");

        AppSettings3.elevationFromContours = preferences.getBoolean("isElevationFromContoursValue", false);
        AppSettings3.showSegmentLength = preferences.getBoolean("isShowSegmentLengthValue", true);
        AppSettings3.markerClusterThreshold = preferences.getInt("markerCLusterThresholdValue", 100);
        AppSettings3.markerClusterAnimation = preferences.getBoolean("markerCLusterAnimationValue", true);
        AppSettings3.bigDataSplitThreshold = preferences.getInt("bigDataSplitThresholdValue", 500);
        AppSettings3.defaultSnapStyle = preferences.getBoolean("isDefaultSnapStyleValue", true);
        AppSettings3.checkContainOverlapPolygon = preferences.getBoolean("isCheckContainOverlapPolygonValue", false);
        AppSettings3.askDataName = preferences.getBoolean("isAskedDataNameValue", true);
        AppSettings3.namePrefix = preferences.getString("namePrefixValue", "PT_");
        AppSettings3.autoIncrement = preferences.getBoolean("isAutoIncrementValue", false);
        AppSettings3.currentIncrementNumber = preferences.getInt("currentIncrementNumberValue", 0);
        AppSettings3.autoIncrementMeasure = preferences.getBoolean("isAutoIncrementMeasureValue", false);
        AppSettings3.currentIncrementNumberMeasure = preferences.getInt("currentIncrementNumberMeasureValue", 0);
        AppSettings3.askDataNameMeasure = preferences.getBoolean("isAskedDataNameMeasureValue", true);
        AppSettings3.namePrefixMeasure = preferences.getString("namePrefixValueMeasure", "OBJ_");
        AppSettings3.latLongFormat = preferences.getInt("isLatLongDisplayFormatValue", 0);
        AppSettings3.timeFormat = preferences.getString("timeFormatValue", "Default");
        AppSettings3.isCrsLoaded = preferences.getBoolean("isCRSLoadedValue", false);
        AppSettings3.defaultGpsReading = preferences.getBoolean("isDefaultGPSReadingValue", true);
        AppSettings3.elevationMetric = preferences.getBoolean("isElevationMetricValue", true);
        AppSettings3.speedUnits = preferences.getInt("isSpeedUnitsValue", 1);
        AppSettings3.utmLetter = preferences.getBoolean("isUTMLetterValue", true);
        AppSettings3.markerStyle = preferences.getBoolean("markerStyleValue", true);
        AppSettings3.labelStyle = preferences.getBoolean("labelStyleValue", false);
        AppSettings3.areaUnits = preferences.getInt("areaUnitsValue", 0);
        AppSettings3.distanceUnits = preferences.getInt("newDistanceUnitsValue", 0);
        AppSettings3.volumeUnits = preferences.getInt("volumeUnitsValue", 0);
        AppSettings3.fillClosedContours = preferences.getBoolean("isFillClosedContoursValue", false);
        AppSettings3.showPoint = preferences.getBoolean("isShowPointValue", true);
        AppSettings3.showMeasure = preferences.getBoolean("isShowMeasureNewValue", true);
        AppSettings3.showContour = preferences.getBoolean("isShowContourValue", true);
        AppSettings3.showRoute = preferences.getBoolean("isShowRouteValue", true);
        AppSettings3.tinLineWidth = preferences.getInt("tinLineWidthValue", 3);

        // Stored widths below 1 are raised to 1, so a saved 0 draws at width 1.
        if (AppSettings3.tinLineWidth < 1) {
            AppSettings3.tinLineWidth = 1;
        }

        AppSettings3.tinLineColor = preferences.getInt("tinLineColorIntValue", Color.BLUE);
        AppSettings3.tinPolygonColor = preferences.getInt("tinPolygonColorIntValue", -2147418368);
        AppSettings3.bufferLineWidth = preferences.getInt("bufferLineWidthValue", 5);

        // Same lower bound of 1 for the buffer line width.
        if (AppSettings3.bufferLineWidth < 1) {
            AppSettings3.bufferLineWidth = 1;
        }

        AppSettings3.bufferLineColor = preferences.getInt("bufferLineColorIntValue", -2130771968);
        AppSettings3.bufferLineStyle = preferences.getString("bufferLineStyleIntValue", "0");
        AppSettings3.bufferPolygonColor = preferences.getInt("bufferPolygonColorIntValue", -2130706688);
        AppSettings3.bufferCapStyle = preferences.getInt("bufferCapStyleIntValue", 1);
        AppSettings3.photoWatermark = preferences.getBoolean("isPhotoWaterMarkValueNEW", true);
        AppSettings3.showWatermarkUtm = preferences.getBoolean("isShowWaterMarkUTMValue", true);
        AppSettings3.showWatermarkMgrs = preferences.getBoolean("isShowWaterMarkMGRSValue", true);
        AppSettings3.showWatermarkCrs = preferences.getBoolean("isShowWaterMarkCRSValue", true);
        AppSettings3.showWatermarkGeometryType = preferences.getBoolean("isShowWaterMarkLinearGeometryTypeValue", true);
        AppSettings3.showWatermarkNotes = preferences.getBoolean("isShowWaterMarkLinearNotesValue", true);
        AppSettings3.splineFactor = preferences.getFloat("sfactorSplineValue", (float) 0.5);
        AppSettings3.splineVertexLength = preferences.getFloat("vertexLengthSplineValue", (float) 5.0);
        AppSettings3.splineVertexNumber = preferences.getInt("vertexNumberSplineValue", 10);
        AppSettings3.sortByLatestData = preferences.getBoolean("isisSortByLatestDataValue", false);
        AppSettings3.showPhoto = preferences.getBoolean("isShowPhotoValue", true);
        AppSettings3.showId = preferences.getBoolean("isShowIDValue", false);
        AppSettings3.showName = preferences.getBoolean("isShowNameValue", true);
        AppSettings3.showLatLong = preferences.getBoolean("isShowLatLongValue", true);
        AppSettings3.showLatLongDms = preferences.getBoolean("isShowLatLongDMSValue", true);
        AppSettings3.showUtm = preferences.getBoolean("isShowUTMValue", true);
        AppSettings3.showMgrs = preferences.getBoolean("isShowMGRSValue", true);
        AppSettings3.showCrs = preferences.getBoolean("isShowCRSValue", true);
        AppSettings3.showElevation = preferences.getBoolean("isShowElevationValue", true);
        AppSettings3.showElevationEllipsoid = preferences.getBoolean("isShowElevationEllipsoidValue", false);
        AppSettings3.showAccuracy = preferences.getBoolean("isShowAccuracyValue", true);
        AppSettings3.showGmt = preferences.getBoolean("isShowGMTValue", true);
        AppSettings3.showNote = preferences.getBoolean("isShowNoteValue", true);
        AppSettings3.showAddress = preferences.getBoolean("isShowAddressValue", true);
        AppSettings3.sortByLatestDataMeasure = preferences.getBoolean("isisSortByLatestDataMeasureValue", false);
        AppSettings3.showPhotoMeasure = preferences.getBoolean("isShowPhotoMeasureValue", true);
        AppSettings3.showIdMeasure = preferences.getBoolean("isShowIDMeasureValue", false);
        AppSettings3.sortByLatestDataRoute = preferences.getBoolean("isisSortByLatestDataRouteValue", false);
        AppSettings3.showPhotoRoute = preferences.getBoolean("isShowPhotoRouteValue", true);
        AppSettings3.showIdRoute = preferences.getBoolean("isShowIDRouteValue", false);
        preferences.getBoolean("isAskDbfFileValue", true);
        preferences.getInt("startSnippetDbfValue", 0);
        preferences.getInt("endSnippetDbfValue", 14);
        // Each home card gets CardClickListener with its own mode byte, and that byte selects the
        // card's action.
        final CardView cardMapCoordinates = findViewById(info.evdeza.utmgeomap.R.id.cardMapCoordinates);
        cardMapCoordinates.setOnClickListener(new CardClickListener(this, (byte) 16));
        final CardView cardOfflineGPS = findViewById(info.evdeza.utmgeomap.R.id.cardOfflineGPS);
        cardOfflineGPS.setOnClickListener(new CardClickListener(this, (byte) 17));
        final CardView cardCoordinateConverter = findViewById(info.evdeza.utmgeomap.R.id.cardCoordinateConverter);
        cardCoordinateConverter.setOnClickListener(new CardClickListener(this, (byte) 18));
        final CardView cardAreaDistance = findViewById(info.evdeza.utmgeomap.R.id.cardAreaDistance);
        cardAreaDistance.setOnClickListener(new CardClickListener(this, (byte) 19));
        final CardView cardMarkerMap = findViewById(info.evdeza.utmgeomap.R.id.cardMarkerMap);
        cardMarkerMap.setOnClickListener(new CardClickListener(this, (byte) 20));
        final CardView cardCompassMap = findViewById(info.evdeza.utmgeomap.R.id.cardCompassMap);
        cardCompassMap.setOnClickListener(new CardClickListener(this, (byte) 21));
        final CardView cardBufferOverlay = findViewById(info.evdeza.utmgeomap.R.id.cardBufferOverlay);
        cardBufferOverlay.setOnClickListener(new CardClickListener(this, (byte) 0));
        final CardView cardContours = findViewById(info.evdeza.utmgeomap.R.id.cardContours);
        cardContours.setOnClickListener(new CardClickListener(this, (byte) 1));
        final CardView cardElevationProfile = findViewById(info.evdeza.utmgeomap.R.id.cardElevationProfile);
        cardElevationProfile.setOnClickListener(new CardClickListener(this, (byte) 2));
        final CardView cardDTM = findViewById(info.evdeza.utmgeomap.R.id.cardDTM);
        cardDTM.setOnClickListener(new CardClickListener(this, (byte) 3));
        final CardView cardManageData = findViewById(info.evdeza.utmgeomap.R.id.cardManageData);
        cardManageData.setOnClickListener(new CardClickListener(this, (byte) 4));
        final CardView cardExportFile = findViewById(info.evdeza.utmgeomap.R.id.cardExportFile);
        cardExportFile.setOnClickListener(new CardClickListener(this, (byte) 5));
        final CardView cardBuyPremium = findViewById(info.evdeza.utmgeomap.R.id.cardBuyPremium);
        cardBuyPremium.setOnClickListener(new CardClickListener(this, (byte) 6));
        final CardView cardKMLTrace = findViewById(info.evdeza.utmgeomap.R.id.cardKMLTrace);
        cardKMLTrace.setOnClickListener(new CardClickListener(this, (byte) 7));

        final CardView cardWorldwideCRS = findViewById(info.evdeza.utmgeomap.R.id.cardWorldwideCRS);
        cardWorldwideCRS.setOnClickListener(new CardClickListener(this, (byte) 8));
        final CardView cardFindPoint = findViewById(info.evdeza.utmgeomap.R.id.cardFindPoint);
        cardFindPoint.setOnClickListener(new CardClickListener(this, (byte) 9));
        final CardView cardGeoFence = findViewById(info.evdeza.utmgeomap.R.id.cardGeoFence);
        cardGeoFence.setOnClickListener(new CardClickListener(this, (byte) 10));
        final CardView cardBubbleLevel = findViewById(info.evdeza.utmgeomap.R.id.cardBubbleLevel);
        cardBubbleLevel.setOnClickListener(new CardClickListener(this, (byte) 11));
        final CardView cardCamera = findViewById(info.evdeza.utmgeomap.R.id.cardCamera);
        cardCamera.setOnClickListener(new CardClickListener(this, (byte) 12));

        final CardView cardHelp = findViewById(info.evdeza.utmgeomap.R.id.cardHelp);
        cardHelp.setOnClickListener(new CardClickListener(this, (byte) 13));
        final CardView cardRateUs = findViewById(info.evdeza.utmgeomap.R.id.cardRateUs);
        cardRateUs.setOnClickListener(new CardClickListener(this, (byte) 14));
        final CardView cardExit = findViewById(info.evdeza.utmgeomap.R.id.cardExit);
        cardExit.setOnClickListener(new CardClickListener(this, (byte) 15));

        // Assign data saved before projects existed to the default project, once per table
        if (!pointConvertPrefs.contains("done")) {
            try {

                SQLiteDatabase db = coordinateDb.getWritableDatabase();

                String selectQuery = "select * from coordinate_table";

                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor.getCount() != 0) {

                    while (cursor.moveToNext()) {

                        String id = cursor.getString(0);
                        String projectName = cursor.getString(19);

                        if (projectName == null) {
                            coordinateDb.updateCoordinateProject(id, "no_project");
                        }

                    }

                }

                pointConvertPrefs.edit().putBoolean("done", true).apply();

            } catch (Exception e) {
                showErrorMessage("Error 1 converting no_data project, please report to developer.");
            }
        }

        // Same migration for route_3d_feature, where the project is column 13, tracked by its own
        // flag file.
        if (!measureConvertPrefs.contains("done")) {
            try {

                SQLiteDatabase db = routeDb.getWritableDatabase();

                String selectQuery = "select * from route_3d_feature";

                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor.getCount() != 0) {

                    while (cursor.moveToNext()) {

                        String id = cursor.getString(0);
                        String projectName = cursor.getString(13);

                        if (projectName == null) {
                            routeDb.updateRoute3dProject(id, "no_project");
                        }

                    }

                }

                measureConvertPrefs.edit().putBoolean("done", true).apply();

            } catch (Exception e) {
                showErrorMessage("Error 2 converting no_data project, please report to developer.");
            }
        }

        // Same migration for route_table, where the project is column 9.
        if (!routeConvertPrefs.contains("done")) {
            try {

                SQLiteDatabase db = routeDb.getWritableDatabase();

                String selectQuery = "select * from route_table";

                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor.getCount() != 0) {

                    while (cursor.moveToNext()) {

                        String id = cursor.getString(0);
                        String projectName = cursor.getString(9);

                        if (projectName == null) {
                            routeDb.updateRouteProject(id, "no_project");
                        }

                    }

                }

                routeConvertPrefs.edit().putBoolean("done", true).apply();

            } catch (Exception e) {
                showErrorMessage("Error 2 converting no_data project, please report to developer.");
            }
        }

        // The back callback is tied to this activity's lifecycle, so the dispatcher removes it
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(this, (byte) 18));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(info.evdeza.utmgeomap.R.menu.menu_main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    /**
     * Closes both progress dialogs and the two ad dialogs so no dialog window outlives the
     * activity, and ends the billing connection. The banner is destroyed here only while ads are
     * active, because onResume destroys it once ad removal is bought.
     */
    @Override
    public final void onDestroy() {
        dismissProgressDialog();
        dismissProgressTextDialog();
        premiumHelper.endConnection();
        if (!AppSettings3.removeAdsPurchased) {
            if (bannerAdView != null) {
                bannerAdView.destroy();
            }
        }
        // The shared ad-showing flag is cleared so a later screen does not inherit it.
        AppSettings3.isAdShowing = false;
        if (infoDialog != null) {
            infoDialog.dismiss();
        }
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The settings item toggles the drawer, and the chart item opens the premium list. Share
     * starts a chooser but does not return true, so its result comes from super.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == info.evdeza.utmgeomap.R.id.action_settings_main) {

            DrawerLayout drawer = findViewById(info.evdeza.utmgeomap.R.id.myLayoutMainActivity);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                drawer.openDrawer(GravityCompat.START);
            }

            return true;

        } else if (id == info.evdeza.utmgeomap.R.id.action_chart_main) {

            premiumHelper.showPremiumListDialog();

            return true;

        } else if (id == info.evdeza.utmgeomap.R.id.action_share_main) {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(info.evdeza.utmgeomap.R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=info.evdeza.utmgeomap");
            startActivity(Intent.createChooser(shareIntent, getString(info.evdeza.utmgeomap.R.string.share_via)));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning true marks the tapped item as selected in the drawer.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Every drawer item opens a settings dialog or a link; ActionHandler builds them.
        return new ActionHandler(this, (byte) 0).handleDrawerItem(null, item);
    }

    /**
     * Pausing the banner stops its refresh while the screen is hidden. Once ads are removed, the
     * banner is left alone here.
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

    /**
     * Codes 34 (location) and 10 (camera) must match the codes used where those permissions are
     * requested. Other codes go to super.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Location
            case 34: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0) {
                    Log.i("Permission result", "User interaction was cancelled.");
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Each check runs on its own, but the strings differ, so at most one of them
                    // matches pendingPermissionAction.
                    if (pendingPermissionAction.equals("GPS")) {
                        DialogUtils.openActivity(this, MapsGpsActivity.class);
                    }
                    if (pendingPermissionAction.equals("GPSO")) {
                        DialogUtils.openActivity(this, GpsActivity.class);
                    }
                    if (pendingPermissionAction.equals("Measure")) {
                        DialogUtils.openActivity(this, measureActivity.class);
                    }
                    if (pendingPermissionAction.equals("Marker")) {
                        DialogUtils.openActivity(this, MapFullscreenActivity.class);
                    }
                    if (pendingPermissionAction.equals("Compass")) {
                        DialogUtils.openActivity(this, CompassMap.class);
                    }
                    if (pendingPermissionAction.equals("GIS")) {
                        DialogUtils.openActivity(this, OverlayActivity.class);
                    }
                    if (pendingPermissionAction.equals("Find")) {
                        // "Find" also needs a compass sensor. It opens TargetCompass with id
                        // "noID" and feature code "3", and without a compass it shows an error
                        // instead.
                        if (getPackageManager().hasSystemFeature("android.hardware.sensor.compass")) {
                            Intent intent = new Intent(this, TargetCompass.class);
                            intent.putExtra("id", "noID");
                            intent.putExtra("featureCode", "3");
                            startActivity(intent);
                        } else {
                            showErrorMessage(getString(info.evdeza.utmgeomap.R.string.no_compass));
                        }
                    }
                    if (pendingPermissionAction.equalsIgnoreCase("Contours")) {
                        DialogUtils.openActivity(this, ContourActivity.class);
                    }
                    if (pendingPermissionAction.equalsIgnoreCase("Elevation")) {
                        DialogUtils.openActivity(this, ElevationProfileActivity.class);
                    }
                    if (pendingPermissionAction.equalsIgnoreCase("Tin")) {
                        DialogUtils.openActivity(this, TINActivity.class);
                    }
                    if (pendingPermissionAction.equalsIgnoreCase("Grid")) {
                        DialogUtils.openActivity(this, GriddingActivity.class);
                    }
                    if (pendingPermissionAction.equalsIgnoreCase("GeoFence")) {
                        // GeoFence opens with id "noID" and feature code "0".
                        Intent intent = new Intent(this, GeoFence.class);
                        intent.putExtra("id", "noID");
                        intent.putExtra("featureCode", "0");
                        startActivity(intent);
                    }
                    if (pendingPermissionAction.equalsIgnoreCase("Nivo")) {
                        DialogUtils.openActivity(this, NivoActivity.class);
                    }
                    // After location is granted, "Camera" goes on to the camera permission check
                    // rather than opening the camera directly.
                    if (pendingPermissionAction.equalsIgnoreCase("Camera")) {
                        openCameraOrRequestPermission();
                    }
                } else if (!isFinishing()) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, info.evdeza.utmgeomap.R.style.NormalButtonDialogTheme);
                    builder.setMessage(getString(info.evdeza.utmgeomap.R.string.permission_denied_explanation));
                    builder.setPositiveButton(getString(info.evdeza.utmgeomap.R.string.ok), new DialogClickListener3(this, (byte) 18));
                    builder.setNegativeButton(getString(info.evdeza.utmgeomap.R.string.cancel), new DismissDialogClickListener((byte) 25));
                    builder.show();
                }
                break;
            }

            // Camera
            case 10: {
                // The camera opens only if the first result is granted. An empty or denied result
                // asks again through DialogClickListener3 mode 19.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    DialogUtils.openActivity(this, CameraActivity.class);
                } else {
                    String msg = getString(info.evdeza.utmgeomap.R.string.permission_required_to_access_camera);
                    if (!isFinishing()) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, info.evdeza.utmgeomap.R.style.NormalButtonDialogTheme);
                        builder.setMessage(msg);
                        builder.setPositiveButton(getString(info.evdeza.utmgeomap.R.string.yes), new DialogClickListener3(this, (byte) 19));
                        builder.setNegativeButton(getString(info.evdeza.utmgeomap.R.string.cancel), new DismissDialogClickListener((byte) 19));
                        builder.show();
                    }
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onResume() {
        // super.onResume runs first, then the ad state follows the purchase flag: the banner
        // resumes while ads are active, and both ad objects are destroyed once they are removed.
        super.onResume();

        if (!AppSettings3.removeAdsPurchased) {
            if (bannerAdView != null) {
                bannerAdView.resume();
            }
        } else {
            if (bannerAdView != null) {
                bannerAdView.destroy();
                // The banner is hidden as well as destroyed, and the field keeps the destroyed
                // view.
                bannerAdView.setVisibility(View.GONE);
            }
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
        }

        AppSettings3.isAdShowing = false;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Registered here and unregistered in onStop, so premium broadcasts are received only
        // while the activity is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(premiumReceiver, new IntentFilter("info.evdeza.utmgeomap.broadcast_premium"));

        // The billing connection opens on each start, and onDestroy ends it.
        premiumHelper.startConnection(this, true);
    }

    @Override
    public final void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(premiumReceiver);
        super.onStop();
    }

    /**
     * Message-only dialog. Like the other builders here, it shows nothing once the activity is
     * finishing.
     */
    public final void showErrorMessage(String errorMsg) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(errorMsg);
            builder.setPositiveButton("OK", null);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Same as showErrorMessage but with a title. The file-too-large check uses it.
     */
    public final void showMessageDialog(String title, String message) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton("OK", null);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * True only when fine location has been granted.
     */
    public final boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Three paths: if the camera is already granted, it opens. After an earlier denial, a
     * rationale dialog offers DialogClickListener3 mode 0. Otherwise the first-request confirm
     * runs DialogActionListener mode 9 on OK.
     */
    public final void openCameraOrRequestPermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            DialogUtils.openActivity(this, CameraActivity.class);
            return;
        }
        // The user has denied the permission before, show a rationale
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
            if (!isFinishing()) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, info.evdeza.utmgeomap.R.style.NormalButtonDialogTheme);
                String msg = getString(info.evdeza.utmgeomap.R.string.permission_required_to_access_camera);
                builder.setMessage(msg);
                builder.setPositiveButton(getString(info.evdeza.utmgeomap.R.string.yes), new DialogClickListener3(this, (byte) 0));
                builder.setNegativeButton(getString(info.evdeza.utmgeomap.R.string.cancel), new DismissDialogClickListener((byte) 20));
                builder.show();
            }
            return;
        }
        String title = getString(info.evdeza.utmgeomap.R.string.you_need_to_grant_access_to_camera);
        showConfirmDialog(title, new DialogActionListener(this, (byte) 9));
    }

    /**
     * Shows the progress dialog and queues ContourExportTask mode 1 with the given operation on
     * the shared executor. If queueing throws, for example after the executor has been shut down,
     * an error dialog is shown instead.
     */
    public final void exportContours(Uri uri, int operation) {
        try {
            showProgressTextDialog(getString(info.evdeza.utmgeomap.R.string.exporting_contours));
            executor.execute(new ContourExportTask(this, uri, operation, (byte) 1));
        } catch (Exception e) {
            showErrorMessage("Error: " + e);
        }
    }

    /**
     * The OK listener receives the name, description and active-project checkbox together with an
     * editor of "myPref", so it can store the project as active. Cancel uses
     * DismissDialogClickListener mode 4.
     */
    public final void showCreateProjectDialog() {
        if (!isFinishing()) {
            SharedPreferences.Editor prefsEditor = preferences.edit();
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(MainActivity.this, info.evdeza.utmgeomap.R.style.NormalButtonDialogTheme);
            final View customLayout = getLayoutInflater().inflate(info.evdeza.utmgeomap.R.layout.custom_dialog_create_project, null);
            builder.setView(customLayout);
            builder.setTitle(getString(info.evdeza.utmgeomap.R.string.create_project));
            final EditText name = customLayout.findViewById(info.evdeza.utmgeomap.R.id.editText_project_name);
            final EditText description = customLayout.findViewById(info.evdeza.utmgeomap.R.id.editText_project_description_create_project);
            final CheckBox checkBox = customLayout.findViewById(info.evdeza.utmgeomap.R.id.checkBox_active_project);
            builder.setPositiveButton(getString(info.evdeza.utmgeomap.R.string.ok), new ScaleDialogOkListener(MainActivity.this, name, description, checkBox, prefsEditor, (byte) 9));
            builder.setNegativeButton(info.evdeza.utmgeomap.R.string.cancel, new DismissDialogClickListener((byte) 4));
            builder.show();
        }
    }

    /**
     * Exceptions are swallowed because dismissing can throw when the dialog's window is no longer
     * attached, for example during teardown in onDestroy.
     */
    public final void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
            // keep calm and carry on
        }
    }

    /**
     * Same guard for progressTextDialog. A null or hidden dialog is left alone.
     */
    public final void dismissProgressTextDialog() {
        try {
            if (progressTextDialog != null && progressTextDialog.isShowing()) {
                progressTextDialog.dismiss();
            }
        } catch (Exception ignored) {
            // keep calm and carry on
        }
    }
}
