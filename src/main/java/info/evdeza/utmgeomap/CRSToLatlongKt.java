/*
 * Runs the screen that converts a coordinate typed in the active reference system (or a custom WKT
 * projection) into latitude and longitude and shows it in several notations. onCreate wires six
 * buttons to one listener class, each with its own byte tag, and builds the header from
 * AppSettings3. showResults formats the shared latitude, longitude and address fields into a
 * visible panel and into resultText, and hideResults hides that panel again. The options menu adds
 * a UTM display format choice, a clear action and a naming-options dialog that read the shared
 * "myPref" preferences. When ads are not removed, a banner and an interstitial are loaded, and
 * exitWithAd can show the interstitial before the screen closes.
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

import unnamed.EdgeToEdgeHelper;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import unnamed.AdInitCoroutine;
import unnamed.CoordinateConverterClickListener;
import unnamed.InsetsListener;
import com.google.openlocationcode.OpenLocationCode;
import unnamed.SingleChoiceListener;
import unnamed.CheckChangeHandler;
import unnamed.AutoIncrementToggleListener;
import unnamed.OptionsConfirmListener;
import androidx.appcompat.app.ActionBar;
import unnamed.DismissDialogClickListener;
import unnamed.CoordinateFormatter;
import unnamed.SurveyDatabaseHelper;
import unnamed.BaseActivity;
import unnamed.DialogUtils;
import unnamed.ListenerBinder;
import unnamed.InterstitialCallback;
import unnamed.BannerRetryListener;
import unnamed.ScreenBackCallback;
import unnamed.AppSettings3;
import unnamed.StringFormatter2;
import unnamed.ShareDialogListener;

/**
 * Its state is kept in public fields so that listener and callback objects created with this
 * activity can read and set it between calls.
 */
public final class CRSToLatlongKt extends BaseActivity {
    public static final int defaultFlag = 0;
    /**
     * Reloaded from the "isAutoIncrementValue" preference each time showOptionsDialog opens, so it
     * reflects the stored value and not a cached one.
     */
    public boolean autoIncrement;
    public Button button_compass_crs_to_latLong;
    public Button button_copy_crs_to_latLong;
    public Button button_map_crs_to_latLong;
    public Button button_save_crs_to_latLong;
    public Button button_share_crs_to_latLong;
    public SurveyDatabaseHelper coordinateHelper;
    public EditText addressInput;
    public FrameLayout frameLayout_crs_to_latLong;
    /**
     * Both start at 0.0 and are only read in the code here; showResults formats whatever values
     * they hold when it is called.
     */
    public double latitude;
    public double longitude;
    /**
     * Sent as the "id" extra to TargetCompass once the permission for request code 4 is granted;
     * it is null if nothing has set it.
     */
    public String pointId;
    public InterstitialAd interstitialAd;
    public TextView textView_crs_to_latitude_longitude;
    public TextView textView_resultsFinal_crs_to_latLong;
    public AlertDialog progressDialog;
    public AdView mAdView;
    public SharedPreferences prefs;
    public String latitudeText = "0";
    public String longitudeText = "0";
    /**
     * Created once in onCreate and reused; showResults empties it at the start of every call.
     */
    public StringBuilder stringBuilderResultsText;
    public String utmFormat;
    /**
     * These strings stay null until the first showResults call, which rewrites all of them from
     * the current latitude and longitude.
     */
    public String latLongString;
    public String dmsString;
    public String utmString;
    public String mgrsString;
    public String plusVal;
    public String urlVal;
    public String address;
    /**
     * Plain-text copy of the latest results, rebuilt in full by each showResults call.
     */
    public String resultText;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the window is configured before any
        // content exists.
        EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crsto_latlong);

        final View mainLayout = findViewById(R.id.myLayoutCrsToLatLongActivity);
        final Window window = getWindow();
        getWindow().getDecorView();
        final int sdkInt = Build.VERSION.SDK_INT;
        // Passing false asks for light status-bar icons instead of the dark ones.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);

        final InsetsListener insetsListener = new InsetsListener((byte) 29);
        // The insets listener goes on the root layout, so that view receives the system-bar insets
        // for the whole screen.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, insetsListener);

        final Toolbar myToolbar = findViewById(R.id.toolbarCrsToLatLongActivity);
        setSupportActionBar(myToolbar);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        final ActionBar supportActionBar = getSupportActionBar();
        // getClass() here works as a null check: if there is no action bar, it throws
        // NullPointerException before setHomeButtonEnabled is reached.
        supportActionBar.getClass();
        supportActionBar.setHomeButtonEnabled(true);
        frameLayout_crs_to_latLong = findViewById(R.id.ad_view_container_crs_to_latLong);
        // Ad setup runs only when the remove-ads flag is not set; the coroutine is launched on the
        // IO dispatcher, and onCreate continues without waiting for it.
        if (!AppSettings3.removeAdsPurchased) {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new AdInitCoroutine(this, null,
                            (byte) 5));
        }
        // Must exist before the first showResults call, which clears it and appends to it.
        stringBuilderResultsText = new StringBuilder();

        coordinateHelper = new SurveyDatabaseHelper(this,
                (byte) 1);
        // The thread policy is replaced with one that permits everything, for the main thread that
        // runs onCreate.
        final StrictMode.ThreadPolicy.Builder policyBuilder = new StrictMode.ThreadPolicy.Builder().permitAll();
        final StrictMode.ThreadPolicy build = policyBuilder.build();
        StrictMode.setThreadPolicy(build);
        // Options, UTM format and auto-increment all read and write this same "myPref" file.
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        textView_resultsFinal_crs_to_latLong = findViewById(
                R.id.textResults_crs_to_latLong);
        textView_crs_to_latitude_longitude = findViewById(R.id.textHeader_crs_to_latLong);
        addressInput = findViewById(R.id.address_text_input_crs_to_latLong);
        // The hint shows the expected input: two numbers separated by a space.
        addressInput.setHint("12345.67 12345.67");
        button_map_crs_to_latLong = findViewById(
                R.id.button_map_crs_to_latLong);
        // The result buttons start hidden and are shown only by showResults, then hidden again by
        // hideResults.
        button_map_crs_to_latLong.setVisibility(View.GONE);
        // All six buttons share one listener class, told apart only by the byte argument: 0 map, 1
        // copy, 2 share, 3 compass, 4 save and 5 for the go button.
        button_map_crs_to_latLong.setOnClickListener(new CoordinateConverterClickListener(this, (byte) 0));
        button_copy_crs_to_latLong = findViewById(
                R.id.button_copy_crs_to_latLong);
        button_copy_crs_to_latLong.setVisibility(View.GONE);
        button_copy_crs_to_latLong.setOnClickListener(new CoordinateConverterClickListener(this, (byte) 1));
        button_share_crs_to_latLong = findViewById(
                R.id.button_share_crs_to_latLong);
        button_share_crs_to_latLong.setVisibility(View.GONE);
        button_share_crs_to_latLong.setOnClickListener(new CoordinateConverterClickListener(this, (byte) 2));
        button_compass_crs_to_latLong = findViewById(
                R.id.button_compass_crs_to_latLong);
        button_compass_crs_to_latLong.setVisibility(View.GONE);
        button_compass_crs_to_latLong.setOnClickListener(new CoordinateConverterClickListener(this, (byte) 3));
        button_save_crs_to_latLong = findViewById(
                R.id.button_save_crs_to_latLong);
        button_save_crs_to_latLong.setVisibility(View.GONE);
        button_save_crs_to_latLong.setOnClickListener(new CoordinateConverterClickListener(this, (byte) 4));
        Button go_button = findViewById(R.id.button_go_crs_to_latLong);
        // The go button is the only button here that is never hidden, so it stays usable before
        // any result exists.
        go_button.setOnClickListener(new CoordinateConverterClickListener(this, (byte) 5));

        // The header is the convert_from string, then either "Custom WKT" or the active CRS code,
        // then to_latitude_longitude, joined with no extra separators.
        if (AppSettings3.useCustomPrj) {
            textView_crs_to_latitude_longitude.setText(getString(R.string.convert_from) +
                    "Custom WKT" + getString(R.string.to_latitude_longitude));
        } else {
            textView_crs_to_latitude_longitude.setText(
                    getString(R.string.convert_from) +
                            AppSettings3.activeCrsCode +
                            getString(R.string.to_latitude_longitude));
        }

        // Registered with this activity as the lifecycle owner, so the dispatcher removes the
        // callback when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(this, (byte) 5));
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_conversion, menu);
        return true;
    }


    @Override
    public final void onDestroy() {
        // Closes a progress dialog that may still be showing before the activity is torn down.
        dismissProgress();
        // mAdView is non-null only after loadBannerAd has run, so the null check covers screens
        // where no banner was created.
        if (!AppSettings3.removeAdsPurchased && mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // Acts as a null check on item before its ID is read.
        item.getClass();
        final int id = item.getItemId();

        // The Up arrow goes through exitWithAd instead of finishing directly, so an interstitial
        // can be shown first.
        if (id == android.R.id.home) {
            exitWithAd();
            return true;
        }
        if (id == R.id.action_rate_us_conversion) {
            // startActivity throws if no installed app can open the market URI; the catch turns
            // that into a short toast carrying the exception text.
            try {
                startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.utmgeomap")));
            } catch (final Exception e) {
                Toast.makeText(
                        this,
                        getString(R.string.error_) + e,
                        Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if (id == R.id.action_list_conversion) {
            final Intent intent = new Intent(this,
                    ListActivity.class);
            startActivity(intent);
            return true;
        }
//        display format of utm
        if (id == R.id.action_utm_display_format_conversion) {
            // Skips building the dialog while the activity is finishing; true is still returned,
            // so the menu item counts as handled.
            if (!isFinishing()) {
                final String[] utmDisplayFormat = getResources().getStringArray(
                        R.array.menu_array_utm_display_format);
                utmDisplayFormat.getClass();
                final SharedPreferences prefs = this.prefs;
                prefs.getClass();
                // The editor is handed to the choice listener; nothing is written to preferences
                // in this method.
                final SharedPreferences.Editor editSharedPreferences = prefs.edit();

                final AlertDialog.Builder builderUTMDisplayFormat = new AlertDialog.Builder(this);
                builderUTMDisplayFormat.setTitle(getString(R.string.utm_display_format));
                // Item 0 is preselected when utmLetter is set, otherwise item 1.
                final int previouslyDisplaySelected = AppSettings3.utmLetter ? 0 : 1;
                builderUTMDisplayFormat.setSingleChoiceItems(utmDisplayFormat, previouslyDisplaySelected, new SingleChoiceListener(editSharedPreferences, (byte) 1));

                DialogUtils.showDialog(builderUTMDisplayFormat, true);
            }
            return true;
        }
//        clear inputs here
        if (id == R.id.action_clear_conversion) {
            final EditText addressField = addressInput;
            addressField.getClass();
            // Replaces the input with the blank_0 string resource and hides the result panel; the
            // stored coordinate fields are left as they are.
            addressField.setText(getString(R.string.blank_0));
            hideResults();
            return true;
        }

        if (id == R.id.action_options_conversion) {
            showOptionsDialog();
            return true;
        }
        // Any item ID not matched above falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onPause() {
        if (!AppSettings3.removeAdsPurchased && mAdView != null) {
            // The banner is paused only if it was created; resume mirrors this check.
            mAdView.pause();
        }
        super.onPause();
    }


    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Both arrays are null-checked before use.
        permissions.getClass();
        grantResults.getClass();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Check if the permissions request is for the target compass.
        if (requestCode == 4) {
            // The labelled do-while(false) only gives a block to break out of: the grant path
            // leaves through "break end", and the finishing check leaves through a plain break.
            end:
            do {
                // Check if we have a permission
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    final Intent intent = new Intent(this, TargetCompass.class);
                    intent.putExtra("id", pointId);
                    // The compass screen receives the feature code "2" along with the point ID.
                    intent.putExtra("featureCode", "2");
                    startActivity(intent);
                    break end;
                }

                // permission denied
                final String msgDataFill = getString(R.string.permission_required_to_access_gps);
                msgDataFill.getClass();

                // No dialog is built while the activity is finishing.
                if (isFinishing()) break;
                final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage(msgDataFill);
                // The positive button's listener gets this activity and tag 6; the negative button
                // gets a dismiss listener with tag 18.
                dialog.setPositiveButton(
                        getString(R.string.yes),
                        new ShareDialogListener(
                                this,
                                (byte) 6));

                dialog.setNegativeButton(
                        getString(R.string.cancel),
                        new DismissDialogClickListener(
                                (byte) 18));
                final AlertDialog alertDialog = dialog.create();
                alertDialog.show();
            } while (false);
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        if (!AppSettings3.removeAdsPurchased && mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * function for hiding result panel.
     */
    public final void hideResults() {
        // Only visibility changes: the text in the result view is kept, and showResults overwrites
        // it next time. The button fields must already be assigned by onCreate.
        findViewById(R.id.textResults_crs_to_latLong).setVisibility(View.GONE);
        findViewById(R.id.text_introResult_crs_to_latLong).setVisibility(View.GONE);
        button_map_crs_to_latLong.setVisibility(View.GONE);
        button_copy_crs_to_latLong.setVisibility(View.GONE);
        button_share_crs_to_latLong.setVisibility(View.GONE);
        button_compass_crs_to_latLong.setVisibility(View.GONE);
        button_save_crs_to_latLong.setVisibility(View.GONE);
    }

    /**
     * function for display result panel.
     */
    public final void showResults() {
        stringBuilderResultsText.getClass();
        // Clearing first stops a second call from appending a duplicate block under the earlier
        // result.
        stringBuilderResultsText.setLength(0);

        // latLongString is the formatted pair for display. urlVal keeps full double precision, e.g.
        // -8.65 and 115.2 give "-8.65,115.2".
        latLongString = CoordinateFormatter.formatDecimalDegrees(latitude) + "," + CoordinateFormatter.formatDecimalDegrees(longitude);
        urlVal = latitude + "," + longitude;
        stringBuilderResultsText.append(latLongString).append("\n");
        // Every notation below is computed from the same latitude and longitude fields, so the
        // panel and resultText always agree with each other.
        dmsString = CoordinateFormatter.toDms(latitude, longitude);
        stringBuilderResultsText.append("DMS: ").append(dmsString).append("\n");
        // utmLetter picks the UTM variant; it is the same flag the UTM display format dialog
        // preselects from.
        if (AppSettings3.utmLetter) {
            utmString = CoordinateFormatter.toUtmWithLetter(latitude, longitude);
        } else {
            utmString = CoordinateFormatter.toUtm(latitude, longitude);
        }
        stringBuilderResultsText.append("UTM: ").append(utmString).append("\n");

        mgrsString = CoordinateFormatter.toMgrs(latitude, longitude);
        final String mgrs = "MGRS: " + mgrsString;
        stringBuilderResultsText.append(mgrs).append("\n");

        // The Elevation line appears only when showElevation is set, and resultText follows the
        // same rule below.
        if (AppSettings3.showElevation) {
            stringBuilderResultsText.append("Elevation: ").append("null").append("\n");
        }

        // Encodes the pair with the library's default code length; the code is stored in plusVal
        // for the panel and for resultText.
        final OpenLocationCode plusCodeEncoder = new OpenLocationCode(latitude, longitude);
        plusVal = plusCodeEncoder.getCode();
        stringBuilderResultsText.append("Plus Codes: ").append(plusVal).append("\n");

        // When address has not been set, StringBuilder.append writes the four characters null.
        stringBuilderResultsText.append("Address: ").append(address).append("\n");

        textView_resultsFinal_crs_to_latLong.setVisibility(View.VISIBLE);
        textView_resultsFinal_crs_to_latLong.setText(stringBuilderResultsText);

        // Button.VISIBLE is the VISIBLE constant inherited from View, so this matches the other
        // calls.
        findViewById(R.id.text_introResult_crs_to_latLong).setVisibility(Button.VISIBLE);
        button_map_crs_to_latLong.setVisibility(View.VISIBLE);
        button_copy_crs_to_latLong.setVisibility(View.VISIBLE);
        button_share_crs_to_latLong.setVisibility(View.VISIBLE);
        button_compass_crs_to_latLong.setVisibility(View.VISIBLE);
        button_save_crs_to_latLong.setVisibility(View.VISIBLE);

        // resultText is rebuilt on every call with the same fields and order as the panel. It uses
        // the raw latitude/longitude rather than latLongString and ends with a map URL built from
        // urlVal.
        resultText = "";
        // The two branches differ only in the Elevation line.
        if (AppSettings3.showElevation) {
            resultText = "Latitude: " + latitude +
                    " Longitude: " + longitude +
                    "\n            DMS: " + dmsString +
                    "\n            UTM: " + utmString +
                    "\n            MGRS: " + mgrsString +
                    "\n            Elevation: null" +
                    "\n            Plus Codes: " + plusVal +
                    "\n            Address: " + address +
                    "\n            URL: https://www.google.com/maps/place/" + urlVal;
        } else {
            resultText = "Latitude: " + latitude +
                    " Longitude: " + longitude +
                    "\n            DMS: " + dmsString +
                    "\n            UTM: " + utmString +
                    "\n            MGRS: " + mgrsString +
                    "\n            Plus Codes: " + plusVal +
                    "\n            Address: " + address +
                    "\n            URL: https://www.google.com/maps/place/" + urlVal;
        }
        // Called last, after the panel is filled and shown.
        CoordinateFormatter.hideKeyboard(this);

    }

    /**
     * Show options dialog
     */

    public final void showOptionsDialog() {

        // Skips the dialog while the activity is finishing.
        if (!isFinishing()) {
//    show options if not finishing
            final AlertDialog.Builder dataNameOptions = new AlertDialog.Builder(this);
            final LayoutInflater layoutInflater = getLayoutInflater();
            layoutInflater.getClass();
            final View dataNameOptionsUI = layoutInflater.inflate(R.layout.dataname_options, null);
            dataNameOptions.setView(dataNameOptionsUI);
            final SharedPreferences prefs = this.prefs;
            prefs.getClass();
            autoIncrement = prefs.getBoolean("isAutoIncrementValue",
                    false);

            final View pointNamePrefix_header = dataNameOptionsUI.findViewById(R.id.editTextPointNamePrefix_header);
            final EditText pointNamePrefix = dataNameOptionsUI.findViewById(R.id.editTextPointNamePrefix);
            // The prefix field starts with the current AppSettings3.namePrefix.
            pointNamePrefix.setText(AppSettings3.namePrefix);

            final CheckBox cb_auto_increment = dataNameOptionsUI.findViewById(
                    R.id.checkBox_auto_increment);
            cb_auto_increment.setVisibility(View.VISIBLE);
//            if user opted for ask name then remove auto_increment button
            if (AppSettings3.askDataName) {
                cb_auto_increment.setVisibility(View.GONE);
            }

            // After this block and the ask-name block below, the prefix header is shown when
            // autoIncrement or askDataName is true and hidden only when both are false; for
            // example, false and false gives GONE, and true and false gives VISIBLE.
            if (autoIncrement) {
                pointNamePrefix_header.setVisibility(View.VISIBLE);
            }
            if (autoIncrement) {
                cb_auto_increment.setChecked(true);
            } else {
                cb_auto_increment.setChecked(false);
            }
            // The listener gets the prefix header view so it can act on it when the box is
            // toggled.
            cb_auto_increment.setOnCheckedChangeListener(new AutoIncrementToggleListener(this, pointNamePrefix_header, (byte) 1));

//            check box to ask the data name
            final CheckBox cb_ask_name = dataNameOptionsUI.findViewById(R.id.checkBox_ask_name);
            if (AppSettings3.askDataName) {
                cb_ask_name.setChecked(true);
                pointNamePrefix_header.setVisibility(View.VISIBLE);
            } else {
                cb_ask_name.setChecked(false);
                if (!autoIncrement) {
                    pointNamePrefix_header.setVisibility(View.GONE);
                }
            }
            // This listener gets the prefix header and the auto-increment checkbox, so toggling
            // ask-name can affect both.
            cb_ask_name.setOnCheckedChangeListener(new CheckChangeHandler(pointNamePrefix_header, cb_auto_increment, this, (byte) 1));

            dataNameOptions.setTitle(getString(R.string.data_name_options));
            // The checkboxes and the prefix field are passed to the OK listener as views, so their
            // values are read when OK is pressed, not when the dialog opens.
            dataNameOptions.setPositiveButton(
                    getString(R.string.ok),
                    new OptionsConfirmListener(cb_ask_name, pointNamePrefix,
                            cb_auto_increment, this,
                            (byte) 1));
            dataNameOptions.setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener((byte) 14));
            final AlertDialog optionsDialog = dataNameOptions.create();
            optionsDialog.show();
        }
    }


    /**
     * A null or already hidden dialog is a no-op, and any exception from dismissing is caught and
     * ignored, so callers such as onDestroy never fail here.
     */
    public final void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.getClass();
                if (progressDialog.isShowing()) {
                    // The local copy shadows the field; both refer to the same dialog.
                    final AlertDialog progressDialog = this.progressDialog;
                    progressDialog.getClass();
                    progressDialog.dismiss();
                }
            }
        } catch (final Exception ignored) {
        }
    }

    /**
     * Load the banner ad and the interstitial ad.
     */

    public final void loadBannerAd() {
        // An existing banner is taken out of the container and destroyed first, so repeated calls
        // leave only one AdView in the frame.
        final AdView currentAd = mAdView;
        if (currentAd != null) {
            currentAd.clearFocus();
            frameLayout_crs_to_latLong.removeAllViews();
            currentAd.destroy();
            mAdView = null;
        }

        // Initialize ad view
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        final AdSize adSize;
        // On API 30 and above, the width comes from the ad container, with the full window width
        // as the fallback while the container has not been laid out and reports 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics currentWindowMetrics = getWindowManager().getCurrentWindowMetrics();
            currentWindowMetrics.getClass();
            final Rect windowMetricsBounds = currentWindowMetrics.getBounds();
            windowMetricsBounds.getClass();
            FrameLayout adContainerView1 = frameLayout_crs_to_latLong;
            adContainerView1.getClass();
            float adWidthPixels = adContainerView1.getWidth();
            if (adWidthPixels == 0.0f) {
                adWidthPixels = windowMetricsBounds.width();
            }
            // The pixel width is converted to dp because the adaptive size expects dp; for
            // example, 1080 px at density 2.75 gives 392.7, which is cut to 392.
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                    (int) (adWidthPixels / getResources().getDisplayMetrics().density));
        } else {
            // Older API levels use the display metrics and the full screen width instead of the
            // container width.
            final DisplayMetrics display = StringFormatter2.getDisplayMetrics(getWindowManager().getDefaultDisplay());
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                    (int) (display.widthPixels / display.density));
        }
        AdView aDManager = mAdView;
        aDManager.getClass();
        // The size is set before loadAd, since an AdView needs its size before an ad is requested.
        aDManager.setAdSize(adSize);
        aDManager = mAdView;
        aDManager.getClass();
        // Taking focus away from the banner keeps it out of focus traversal, so it does not take
        // focus from the input field.
        aDManager.setFocusable(false);
        aDManager = mAdView;
        aDManager.getClass();
        aDManager.setFocusableInTouchMode(false);
        final FrameLayout adContainerView = frameLayout_crs_to_latLong;
        adContainerView.getClass();
        adContainerView.addView(mAdView);
        final AdRequest.Builder adRequest = new AdRequest.Builder();

        mAdView.loadAd(adRequest.build());
        // The banner listener is attached after the request is sent, with tag 5.
        mAdView.setAdListener(new BannerRetryListener(this,
                (byte) 5));
        // The interstitial is requested alongside the banner. Its callback is what makes
        // interstitialAd available to exitWithAd.
        InterstitialCallback callback = new InterstitialCallback(this, (byte) 5);
        // The interstitial callback is wrapped together with this activity in ListenerBinder,
        // which is what the load call receives.
        InterstitialAd.load(this,
                getString(R.string.interstitial_ad_unit_id),
                new AdRequest.Builder().build(),
                new ListenerBinder(this, callback, (byte) 5));
    }

    /**
     * function to finish with ads
     */
    public final void exitWithAd() {
//        show ad before finishing
        if (!AppSettings3.removeAdsPurchased && interstitialAd != null) {
//            jika ad tidak muncul atau error tutup activity
            try {
                interstitialAd.show(this);
            } catch (final Exception ignored) {
                // A failed show clears the stored ad so it is not used again, then closes the
                // screen.
                interstitialAd = null;
                finish();
            }
        } else {
//            belum ada iklan, tutup activity
            finish();
        }
    }

    /**
     * function to display progress dialog
     */
    public final void showProgress(final String message) {
        // Nothing is shown while finishing; otherwise the message goes into the progress layout's
        // text view.
        if (!isFinishing()) {
            final View dialogView = getLayoutInflater().inflate(R.layout.progress_layout, null);
            final TextView progressText = dialogView.findViewById(R.id.progress_text);
            progressText.getClass();
            progressText.setText(message);

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancelable, so the back key and outside taps do not close it; dismissProgress is
            // what closes it.
            builder.setView(dialogView).setCancelable(false);
            // The field holds the new dialog, so dismissProgress and onDestroy can find and close
            // it.
            progressDialog = builder.create();
            final AlertDialog progressDialog = this.progressDialog;
            progressDialog.getClass();
            progressDialog.show();
        }
    }
}
