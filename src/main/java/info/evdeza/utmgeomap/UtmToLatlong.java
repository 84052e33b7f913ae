/*
 * Shows the results of converting one entered point, given as easting, northing and zone, into
 * several coordinate formats, and offers actions on that result. onCreate inflates the layout,
 * sets up the toolbar and buttons, and creates the preferences, the database helper and a
 * single-thread executor; ads are started only when removeAdsPurchased is false. The coordinate
 * and address fields are read by updateResultText, which renders them, reveals the result buttons
 * and builds shareText. fetchAddress either queues a background address lookup behind a modal
 * progress dialog or clears the address and renders at once. Lifecycle callbacks pause, resume and
 * destroy the banner and shut down the executor.
 */
package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AdInitRunnable;
import unnamed.AddressFetchRunnable;
import unnamed.AppSettings3;
import unnamed.AskNameListener;
import unnamed.BackPressedCallback;
import unnamed.BaseActivity;
import unnamed.ButtonClickListener;
import unnamed.CancelListener4;
import unnamed.AutoIncrementBoxListener;
import unnamed.CoordinateFormatter;
import unnamed.DialogClickHandler2;
import unnamed.DismissClickListener2;
import unnamed.ErrorReporter;
import androidx.appcompat.app.ActionBar;
import unnamed.BannerAdListener;
import unnamed.InterstitialCallback;
import unnamed.ListenerBinder;
import unnamed.PermissionDialogListener2;
import unnamed.StringFormatter2;
import unnamed.SurveyDatabaseHelper;
import unnamed.EdgeToEdgeHelper;

public class UtmToLatlong extends BaseActivity {

    public static final int DEFAULT_FLAG;
    public double latitude;
    public double longitude;
    /**
     * plusCodes starts as null, and appending a null String to a StringBuilder or concatenating it
     * writes "null", so until it is assigned the results and shareText read "Plus Codes: null".
     */
    public String coordinatePair, dmsText, mgrsText, utmText, plusCodes = null, convertedValue;
    public String shareText;
    public TextView resultsView;
    public StringBuilder resultBuilder;
    public Button goButton, batchButton, mapButton, copyButton, shareButton, compassButton, saveButton;
    public EditText eastingInput, northingInput, zoneInput;
    /**
     * Defaults to true and is then overwritten in onCreate from the "isUTMLetterValue" preference,
     * which uses the same default.
     */
    public boolean isUtmLetterValue = true;
    /**
     * Reloaded from the "isAutoIncrementValue" preference each time showOptionsDialog opens, so it
     * mirrors the stored value rather than the last checkbox state.
     */
    public boolean isAutoIncrement;
    public SharedPreferences prefs;
    public SurveyDatabaseHelper dbHelper;
    /**
     * A single worker runs queued address lookups one at a time in submission order; onDestroy
     * shuts it down.
     */
    public ExecutorService backgroundExecutor;
    /**
     * Holds only the dialog most recently built by showProgressDialog, so dismissProgressDialog
     * can close only that one.
     */
    public AlertDialog progressDialog;
    public String latitudeText = "0";
    public String longitudeText = "0";
    public String addressText;
    /**
     * Sent as the "id" extra to TargetCompass once the location permission is granted.
     */
    public String pointId;
    /**
     * While non-null, Up navigation shows this ad instead of calling finish directly.
     */
    public InterstitialAd interstitialAd;
    public FrameLayout adContainer;
    public AdView bannerAd;

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utm_to_latlong);
        final View mainLayout = findViewById(R.id.myLayoutUTMToLatLongActivity);
        final Window window = getWindow();
        getWindow().getDecorView();

        final int sdkInt = Build.VERSION.SDK_INT;
        // Passing false asks for light status bar icons, which suit a dark bar behind edge-to-edge
        // content.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);

        // Installs an insets listener on the root layout; with edge-to-edge enabled, that listener
        // is where system bar insets reach the content.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, new ErrorReporter((byte) 15));

        final Toolbar toolbar = findViewById(R.id.toolbarUtmToLatLongActivity);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        // Throws NullPointerException at once if the theme gives no action bar, instead of failing
        // later on setDisplayHomeAsUpEnabled.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        final FrameLayout adContainerView = findViewById(R.id.ad_view_container_utm_to_latLong);
        adContainer = adContainerView;

        // Ad setup runs on its own thread and only for users without the remove-ads purchase;
        // otherwise bannerAd stays null and the lifecycle null checks skip it.
        if (!AppSettings3.removeAdsPurchased) {
            new Thread(new AdInitRunnable(this, (byte) 2)).start();
        }

        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        dbHelper = new SurveyDatabaseHelper(this, (byte) 1);
        resultBuilder = new StringBuilder();
        // Created before any button listener is attached, so fetchAddress always finds an executor
        // to queue on.
        backgroundExecutor = Executors.newSingleThreadExecutor();


        resultsView = findViewById(R.id.textResults_utm_to_latLong);
        goButton = findViewById(R.id.button_go_utm_to_latLong);
        batchButton = findViewById(R.id.button_batch_utm_to_latLong);
        mapButton = findViewById(R.id.button_map_utm_to_latLong);
        // The five result action buttons start hidden; updateResultText shows them, and the Clear
        // menu action hides them again.
        mapButton.setVisibility(View.GONE);
        mapButton.setOnClickListener(new ButtonClickListener(this, (byte) 0));
        copyButton = findViewById(R.id.button_copy_utm_to_latLong);
        copyButton.setVisibility(View.GONE);
        copyButton.setOnClickListener(new ButtonClickListener(this, (byte) 1));
        shareButton = findViewById(R.id.button_share_utm_to_latLong);
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(new ButtonClickListener(this, (byte) 2));
        compassButton = findViewById(R.id.button_compass_utm_to_latLong);
        compassButton.setVisibility(View.GONE);
        compassButton.setOnClickListener(new ButtonClickListener(this, (byte) 3));
        saveButton = findViewById(R.id.button_save_utm_to_latLong);
        saveButton.setVisibility(View.GONE);
        saveButton.setOnClickListener(new ButtonClickListener(this, (byte) 4));
        eastingInput = findViewById(R.id.editText_easting_utm_to_latLong);
        northingInput = findViewById(R.id.editText_northing_utm_to_latLong);
        zoneInput = findViewById(R.id.editText_zone_utm_to_latLong);
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        // Missing preference falls back to true, matching the field's initial value.
        isUtmLetterValue = prefs.getBoolean("isUTMLetterValue", true);
        batchButton.setOnClickListener(new ButtonClickListener(this, (byte) 5));
        goButton.setOnClickListener(new ButtonClickListener(this, (byte) 6));

        // Registered with this activity as the lifecycle owner, so the dispatcher drops the
        // callback when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, (byte) 1));


    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_conversion, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public final void onDestroy() {
        // Closes any open progress dialog before teardown so no window stays attached to the
        // destroyed activity.
        dismissProgressDialog();
        if (!AppSettings3.removeAdsPurchased) {
            AdView adView = bannerAd;
            if (adView != null) {
                adView.destroy();
            }
        }
        if (backgroundExecutor != null) {
            // shutdown rejects new tasks but lets one already running or queued finish, so an
            // address lookup may still complete after the activity is gone.
            backgroundExecutor.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // Up navigation has three outcomes: with ads and a loaded interstitial, the ad is shown
        // and finish is not called here; if show throws, the ad is dropped and the activity
        // finishes; with no ad or no ads at all, it finishes directly.
        if (id == android.R.id.home) {
            if (!(AppSettings3.removeAdsPurchased)) {
                if (interstitialAd != null) {
                    try {
                        interstitialAd.show(this);
                    } catch (Exception e) {
                        interstitialAd = null;
                        finish();
                    }
                    return true;
                } else {
                    finish();
                    return true;
                }
            } else {
                finish();
                return true;
            }
        } else if (id == R.id.action_rate_us_conversion) {
            try {
                // If no app handles the market URI, startActivity throws and the catch shows a
                // toast with the exception text instead of crashing.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + "com.example.utmgeomap")));
            } catch (Exception e) {
                Toast.makeText(UtmToLatlong.this, getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (id == R.id.action_list_conversion) {
            startActivity(new Intent(UtmToLatlong.this, ListActivity.class));
            return true;
        } else if (id == R.id.action_clear_conversion) {
            // Clear returns the screen to its pre-result state: empty inputs, the batch button
            // visible, and the results, intro text and all five action buttons hidden.
            eastingInput.setText("");
            northingInput.setText("");
            zoneInput.setText("");
            batchButton.setVisibility(View.VISIBLE);
            findViewById(R.id.textResults_utm_to_latLong).setVisibility(View.GONE);
            findViewById(R.id.text_introResult_utm_to_latLong).setVisibility(View.GONE);
            mapButton.setVisibility(View.GONE);
            copyButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            compassButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);

            return true;
        } else if (id == R.id.action_options_conversion) {
            showOptionsDialog();

            return true;
        }

        // Unhandled ids go to the superclass, which reports whether it consumed them.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        if (!AppSettings3.removeAdsPurchased) {
            AdView adView = bannerAd;
            if (adView != null) {
                adView.pause();
            }
        }
        super.onPause();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem displayFormatSetting = menu.findItem(R.id.action_utm_display_format_conversion);
        // This item from the shared conversion menu is hidden every time the menu is prepared on
        // this screen.
        displayFormatSetting.setVisible(false);
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode,
                                                 final String[] permissions,
                                                 final int[] grantResults) {
        // Only request code 4 is handled here; every other code goes straight to the superclass.
        if (requestCode != 4) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Check if the permission has been granted
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Reached when the permission was denied or grantResults is empty, as happens when the
            // request is interrupted; either way the user is asked to allow GPS access.
            final String alertMsg = getString(R.string.permission_required_to_access_gps);
            // Skips building a dialog for an activity already being torn down.
            if (!isFinishing()) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setMessage(alertMsg);
                alert.setPositiveButton(getString(R.string.yes), new PermissionDialogListener2(this, (byte) 0));
                alert.setNegativeButton(getString(R.string.cancel), new CancelListener4((byte) 29));
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        } else {
            // With the permission granted, opens TargetCompass for the current point with
            // featureCode "2".
            final Intent compassIntent = new Intent(this, TargetCompass.class);
            compassIntent.putExtra("id", pointId);
            compassIntent.putExtra("featureCode", "2");

            UtmToLatlong.this.startActivity(compassIntent);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (!AppSettings3.removeAdsPurchased) {
            AdView adView = bannerAd;
            if (adView != null) {
                adView.resume();
            }
        }
    }

    public final void updateResultText() {
        // Clearing the length reuses the builder, so each call rebuilds the whole text from the
        // current fields instead of appending to the previous result.
        resultBuilder.setLength(0);
        resultBuilder.append(coordinatePair).append("\n");
        resultBuilder.append("DMS: ").append(dmsText).append("\n");
        resultBuilder.append("UTM: ").append(utmText).append("\n");
        resultBuilder.append("MGRS: ").append(mgrsText).append("\n");

        String crsLabel;
        // The label is "WKT" for a custom projection, otherwise the active CRS code; crsLabel is
        // also reused in shareText below.
        if (AppSettings3.useCustomPrj) {
            crsLabel = "WKT";
            // The literal "Error" is replaced by the localized error string on screen only;
            // shareText uses convertedValue as is, so the shared text contains "Error".
            if (convertedValue.equals("Error")) {
                resultBuilder.append(crsLabel).append(": ").append(getString(R.string.error)).append("\n");
            } else {
                resultBuilder.append(crsLabel).append(": ").append(convertedValue).append("\n");
            }
        } else {
            crsLabel = AppSettings3.activeCrsCode;
            if (convertedValue.equals("Error")) {
                resultBuilder.append(AppSettings3.activeCrsCode).append(": ").append(getString(R.string.error)).append("\n");
            } else {
                resultBuilder.append(AppSettings3.activeCrsCode).append(": ").append(convertedValue).append("\n");
            }
        }
        if (AppSettings3.showElevation) {
            resultBuilder.append("Elevation: ").append((String) null).append("\n");
        }
        resultBuilder.append("Plus Codes: ").append(plusCodes).append("\n");
        resultBuilder.append("Address: ").append(addressText).append("\n");
        // Showing results reverses every visibility change made by the Clear menu action.
        resultsView.setVisibility(View.VISIBLE);
        resultsView.setText(resultBuilder);
        batchButton.setVisibility(View.GONE);
        findViewById(R.id.text_introResult_utm_to_latLong).setVisibility(View.VISIBLE);
        mapButton.setVisibility(View.VISIBLE);
        copyButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        compassButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);

        if (AppSettings3.showElevation) {
            // Shared text writes latitude and longitude through Double.toString, such as 45.5 and
            // -73.6, instead of using coordinatePair, then appends coordinatePair verbatim to the
            // maps URL.
            shareText = "Latitude: " +
                    latitude +
                    " Longitude: " +
                    longitude +
                    "\nDMS: " +
                    dmsText +
                    "\nUTM: " +
                    utmText +
                    "\nMGRS: " +
                    mgrsText +
                    "\n" +
                    crsLabel +
                    ": " +
                    convertedValue +
                    "\nElevation: null" +

                    "\nPlus Codes: " +
                    plusCodes +

                    "\nAddress: " +
                    addressText +
                    "\n" +
                    "URL: https://www.google.com/maps/place/" +
                    coordinatePair;
        } else {
            shareText = "Latitude: " +
                    latitude +
                    " Longitude: " +
                    longitude +
                    "\nDMS: " +
                    dmsText +
                    "\nUTM: " +
                    utmText +
                    "\nMGRS: " +
                    mgrsText +
                    "\n" +
                    crsLabel +
                    ": " +
                    convertedValue +
                    "\nPlus Codes: " +
                    plusCodes +

                    "\nAddress: " +
                    addressText +
                    "\n" +
                    "URL: https://www.google.com/maps/place/" +
                    coordinatePair;
        }

        // Hides the soft keyboard left open by the input fields once results are on screen.
        CoordinateFormatter.hideKeyboard(this);
    }

    public final void showOptionsDialog() {
        if (!isFinishing()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dataname_options, null);

            builder.setView(dialogView);
            isAutoIncrement = prefs.getBoolean("isAutoIncrementValue", false);
            final View nameTextHeading = dialogView.findViewById(R.id.editTextPointNamePrefix_header);
            EditText pointNamePrefixCC;

            pointNamePrefixCC = dialogView.findViewById(R.id.editTextPointNamePrefix);
            pointNamePrefixCC.setText(AppSettings3.namePrefix);

            CheckBox checkBoxAutoIncrement = dialogView.findViewById(R.id.checkBox_auto_increment);

            // The auto-increment box is offered only while asking for a data name is off.
            checkBoxAutoIncrement.setVisibility(View.VISIBLE);
            if (AppSettings3.askDataName) {
                checkBoxAutoIncrement.setVisibility(View.GONE);
            }

            // The name prefix header ends up visible when auto-increment or ask-name is on and
            // hidden only when both are off.
            if (isAutoIncrement) {
                dialogView.findViewById(R.id.editTextPointNamePrefix_header).setVisibility(View.VISIBLE);
            }
            if (isAutoIncrement) {
                checkBoxAutoIncrement.setChecked(true);
            } else {
                checkBoxAutoIncrement.setChecked(false);
            }

            // Listeners are attached after the initial setChecked calls, so restoring saved state
            // does not trigger them.
            checkBoxAutoIncrement.setOnCheckedChangeListener(new AutoIncrementBoxListener(this, nameTextHeading, (byte) 7));

            final CheckBox askName = dialogView.findViewById(R.id.checkBox_ask_name);
            if (AppSettings3.askDataName) {
                askName.setChecked(true);
                nameTextHeading.setVisibility(View.VISIBLE);
            } else {
                askName.setChecked(false);
                if (!isAutoIncrement) {
                    nameTextHeading.setVisibility(View.GONE);
                }
            }
            // Gets the header and the auto-increment box so toggling ask-name can change both
            // views.
            askName.setOnCheckedChangeListener(new AskNameListener(this, nameTextHeading, checkBoxAutoIncrement, (byte) 10));
            builder.setTitle(getString(R.string.data_name_options));
            // The OK handler gets the ask-name box, the prefix field and the auto-increment box so
            // it can read all three choices when confirmed; Cancel uses a separate dismiss
            // listener.
            builder.setPositiveButton(getString(R.string.ok),
                    new DialogClickHandler2(this, askName, pointNamePrefixCC, checkBoxAutoIncrement, (byte) 26));

            builder.setNegativeButton(getString(R.string.cancel), new DismissClickListener2((byte) 1));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    public final void dismissProgressDialog() {
        try {
            // Exceptions while dismissing are swallowed, so onDestroy and other callers continue
            // even if the dialog's window is already gone.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public final void fetchAddress() {

        // The address lookup runs only with the geocoding purchase; latLon joins the two doubles
        // with a comma, so 45.5 and -73.6 give "45.5,-73.6".
        if (AppSettings3.geocodingPurchased) {
            final String latLon = "" + latitude + "," + longitude;
            // Shown before the task is queued, so the modal dialog covers the whole wait on the
            // single worker thread.
            showProgressDialog(getString(R.string.getting_premium_address));
            backgroundExecutor.execute(new AddressFetchRunnable(this, latLon, (byte) 0));
        } else {
            Toast.makeText(this, getString(R.string.address_failed), Toast.LENGTH_SHORT).show();
            // Without the purchase the address becomes empty and results render at once, so the
            // line reads "Address: " with nothing after it.
            addressText = "";
            updateResultText();
        }
    }

    public final void loadAds() {
        AdView adView = bannerAd;
        // Any earlier banner is detached from the container and destroyed first, so repeated calls
        // replace the ad instead of stacking views.
        if (adView != null) {
            // Clean up the old ad
            adView.clearFocus();
            adContainer.removeAllViews();
            adView.destroy();
            bannerAd = null;
        }
        // Initialize the AdView
        adView = new AdView(this);
        bannerAd = adView;
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        // Keeping the banner unfocusable stops it from taking focus away from the input fields.
        adView.setFocusable(false);
        adView.setFocusableInTouchMode(false);

        final AdSize adSize;
        // For Android 11 (API 30) and above, use the new API
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            final WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();

            final Rect bounds = windowMetrics.getBounds();
            // Before layout the container width is 0, so the window bounds width is used instead;
            // dividing by density gives dp, so 1080 px at density 2.75 gives 392.7, which the int
            // cast truncates to 392.
            float widthPixels = adContainer.getWidth();

            if (widthPixels == (float) 0) {
                widthPixels = bounds.width();
            }
            final float density = getResources().getDisplayMetrics().density;
            final int adWidth = (int) (widthPixels / density);

            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        } else {
            // For older versions, use the deprecated method
            final android.view.Display display = getWindowManager().getDefaultDisplay();
            // Before API 30, width and density come from the display's metrics through this
            // helper, and the same truncating px-to-dp division follows.
            final DisplayMetrics outMetrics = StringFormatter2.getDisplayMetrics(display);

            final float widthPixels = outMetrics.widthPixels;
            final float density = outMetrics.density;
            final int adWidth = (int) (widthPixels / density);

            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }

        // Set AdSize
        adView.setAdSize(adSize);

        // Create Ad Request
        adContainer.addView(adView);
        // A default request with no extra targeting is built for the banner.
        final AdRequest.Builder bannerRequest = new AdRequest.Builder();
        final AdRequest adRequestBanner = bannerRequest.build();

        // Load AdView
        adView.loadAd(adRequestBanner);

        // Set Ad Event Listener

        adView.setAdListener(new BannerAdListener(this, (byte) 5));

        // Each call to loadAds also starts an interstitial load with its own request; the callback
        // is wrapped in a ListenerBinder before it is passed to InterstitialAd.load.
        final InterstitialCallback adLoadCallback = new InterstitialCallback(this, (byte) 29);

        // Load Interstitial Ad
        final String adUnitId = getString(R.string.interstitial_ad_unit_id);
        final AdRequest adRequest = new AdRequest.Builder().build();

        final ListenerBinder listener = new ListenerBinder(this, adLoadCallback, (byte) 29, false);
        InterstitialAd.load(this, adUnitId, adRequest, listener);
    }

    public final void showProgressDialog(String message) {

        // No dialog is created while finishing; otherwise each call replaces the reference in
        // progressDialog.
        if (!isFinishing()) {
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.progress_layout, null);
            TextView text = dialogView.findViewById(R.id.progress_text);
            text.setText(message);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            // Not cancelable, so back presses and outside touches leave it open; only
            // dismissProgressDialog closes it.
            builder.setCancelable(false);
            progressDialog = builder.create();
            progressDialog.show();
        }
    }


}
