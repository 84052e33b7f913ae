/*
 * Activity screen where the user types latitude and longitude as degree, minute and second fields
 * with hemisphere spinners, and then sees a result block for the point. onCreate binds the views,
 * fills the three spinners and gives each button a ButtonClickListener tagged with its own byte
 * code. showResults only reads the public string fields (dmsText, latLngText, utmText, mgrsText,
 * wktText, formatPlus, addressText) and the AppSettings3 flags. It writes the on-screen text and
 * shareText, and reveals five action buttons that the clear menu item hides again. Unless
 * AppSettings3.removeAdsPurchased is set, ad setup starts in a coroutine, the lifecycle methods
 * pause, resume and destroy the banner, and finishWithAd may show an interstitial before the
 * screen closes.
 */
package info.evdeza.utmgeomap;

import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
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
import unnamed.ButtonClickListener;
import unnamed.ScreenBackCallback;
import unnamed.AppSettings3;
import unnamed.AutoIncrementListener;
import unnamed.BannerRetryListener;
import unnamed.BaseActivity;
import unnamed.DismissDialogClickListener;
import unnamed.CheckChangeHandler;
import unnamed.InsetsListener;
import unnamed.CoordinateFormatter;
import unnamed.DialogClickHandler5;
import unnamed.DialogUtils;
import androidx.appcompat.app.ActionBar;
import unnamed.InterstitialCallback;
import unnamed.ItemSelectedListener;
import unnamed.ListenerBinder;
import unnamed.NameConfirmListener;
import unnamed.SingleChoiceListener;
import unnamed.StringFormatter2;
import unnamed.SurveyDatabaseHelper;

public final class DmsToUtmKt extends BaseActivity {
    public static final int DEFAULT_FLAG;
    public TextView resultTextView;
    public SurveyDatabaseHelper resultsHelper;
    public StringBuilder stringBuilder;
    public EditText editTextDD_lat;
    public EditText editTextMM_lat;
    public EditText editTextSS_lat;
    public EditText editTextDD_lng;
    public EditText editTextMM_lng;
    public EditText editTextSS_lng;
    public Button buttonMap;
    public Button buttonCopy;
    public Button buttonShare;
    public Button buttonCompass;
    public Button buttonSave;
    public double latitude;
    public double longitude;
    public Spinner spinner;
    public Spinner spinner2;
    public Spinner spinnerDmsMode;
    public String dmsText;
    public String latLngText;
    public String utmText;
    public String mgrsText;
    public String formatPlus;
    public String addressText;
    public String wktText;
    public FrameLayout adContainerView_DMSToUTM_conversion;
    public boolean pendingFlag = true;
    /**
     * Spinner items in this order, so position 0 is N and position 1 is S; the longitude array
     * below maps E and W the same way.
     */
    public final String[] array_hemisphereLatitude = {"N", "S"};
    public final String[] array_hemisphereLongitude = {"E", "W"};
    /**
     * Labels for spinnerDmsMode; the selected position reaches the ItemSelectedListener attached
     * in onCreate.
     */
    public final String[] array_DMSMode = {"Degrees Minutes Seconds", "Degrees Minutes"};
    public String latInputBuffer = "0";
    public String lngInputBuffer = "0";
    public AdView mAdView;

    public InterstitialAd interstitialAd;
    public AlertDialog progressDialog;

    /**
     * Filled in onCreate from a string-array resource; the UTM display format dialog throws if it
     * is read before that.
     */
    public String[] menuArray_UTM_display_format;
    public SharedPreferences prefs;
    public String shareText;
    public String pointNumberSS;
    public String pointId;
    public boolean isAutoIncrement_dataName;

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is set up before super.onCreate, and the InsetsListener on the root view
        // receives window insets from then on.
        EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dms_to_utm);
        final View root = findViewById(R.id.myLayoutDmsToUtmActivity);
        Window window = getWindow();
        getWindow().getDecorView();
        int sdkInt = Build.VERSION.SDK_INT;
        // Passing false asks for light status bar icons, meant for a dark status bar background.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);
        InsetsListener listenerWrapper = new InsetsListener((byte) 6);
        ViewCompat.setOnApplyWindowInsetsListener(root, listenerWrapper);
        Toolbar toolbar = findViewById(R.id.toolbarDmsToUtmActivity);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar = getSupportActionBar();
        // getClass() here serves only as a null check: unlike the guarded call above, a missing
        // action bar now throws NullPointerException. Other bare getClass() calls in this class
        // work the same way.
        actionBar.getClass();
        actionBar.setHomeButtonEnabled(true);
        adContainerView_DMSToUTM_conversion = findViewById(R.id.ad_view_container_dms_to_utm);
        // The ad coroutine runs on the IO dispatcher in a fresh CoroutineScope that is not tied to
        // this activity's lifecycle, and it is skipped entirely once ads are removed.
        if (!AppSettings3.removeAdsPurchased) {
            AdInitCoroutine block = new AdInitCoroutine(this, null, (byte) 8);
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                    EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT,
                    block);
        }

        // From here on, the permitAll policy lets disk and network calls on this thread run
        // without StrictMode reports.
        StrictMode.ThreadPolicy policy = (new StrictMode.ThreadPolicy.Builder()).permitAll().build();
        StrictMode.setThreadPolicy(policy);
        resultsHelper = new SurveyDatabaseHelper(this, (byte) 1);
        stringBuilder = new StringBuilder();
        resultTextView = findViewById(R.id.textResults_dms_to_utm);
        // The same "myPref" store backs the UTM display format dialog and the data name options
        // dialog.
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        String[] menuArr = getResources().getStringArray(R.array.menu_array_utm_display_format);
        menuArr.getClass();
        menuArray_UTM_display_format = menuArr;
        spinner = findViewById(R.id.spinner_dms_to_utm);
        // The hemisphere spinners use the custom layout for both the closed view and the dropdown,
        // while the mode spinner below uses the platform layouts.
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.custom_spinner_layout, array_hemisphereLatitude);
        adapter.setDropDownViewResource(R.layout.custom_spinner_layout);
        spinner.setAdapter(adapter);
        spinner2 = findViewById(R.id.spinner2_dms_to_utm);
        adapter = new ArrayAdapter(this, R.layout.custom_spinner_layout, array_hemisphereLongitude);
        adapter.setDropDownViewResource(R.layout.custom_spinner_layout);
        spinner2.setAdapter(adapter);
        spinnerDmsMode = findViewById(R.id.spinner_DMS_mode_dms_to_utm);
        adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, array_DMSMode);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDmsMode.setAdapter(adapter);
        spinnerDmsMode.setOnItemSelectedListener(new ItemSelectedListener(this, (byte) 0));
        buttonMap = findViewById(R.id.button_map_dms_to_utm);
        // All five action buttons start hidden; showResults makes them visible, so they can only
        // be reached after a result has been shown.
        buttonMap.setVisibility(View.GONE);
        buttonMap.setOnClickListener(new ButtonClickListener(this, (byte) 0));
        buttonCopy = findViewById(R.id.button_copy_dms_to_utm);
        buttonCopy.setVisibility(View.GONE);
        buttonCopy.setOnClickListener(new ButtonClickListener(this, (byte) 1));
        buttonShare = findViewById(R.id.button_share_dms_to_utm);
        buttonShare.setVisibility(View.GONE);
        buttonShare.setOnClickListener(new ButtonClickListener(this, (byte) 2));
        buttonCompass = findViewById(R.id.button_compass_dms_to_utm);
        buttonCompass.setVisibility(View.GONE);
        buttonCompass.setOnClickListener(new ButtonClickListener(this, (byte) 3));
        buttonSave = findViewById(R.id.button_save_dms_to_utm);
        buttonSave.setVisibility(View.GONE);
        buttonSave.setOnClickListener(new ButtonClickListener(this, (byte) 4));
        editTextDD_lat = findViewById(R.id.editText_dd_lat_dms_to_utm);
        editTextMM_lat = findViewById(R.id.editText_mm_lat_dms_to_utm);
        editTextSS_lat = findViewById(R.id.editText_ss_lat_dms_to_utm);
        editTextDD_lng = findViewById(R.id.editText_dd_lng_dms_to_utm);
        editTextMM_lng = findViewById(R.id.editText_mm_lng_dms_to_utm);
        editTextSS_lng = findViewById(R.id.editText_ss_lng_dms_to_utm);
        Button goButton = findViewById(R.id.button_go_dms_to_utm);
        // The Go button has code 6; the five action buttons above use codes 0 to 4.
        goButton.setOnClickListener(new ButtonClickListener(this, (byte) 6));
        // Back presses go to this callback rather than straight to the default finish.
        getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(this, (byte) 10));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_conversion, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        // A dialog that is still showing is dismissed before the activity is destroyed, so it is
        // not left attached to a dead window.
        dismissProgress();
        if (!AppSettings3.removeAdsPurchased) {
            AdView banner = mAdView;
            if (banner != null) banner.destroy();
        }

        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        item.getClass();
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up navigation goes through finishWithAd, so an interstitial may appear before the
            // screen closes.
            finishWithAd();
            return true;
        } else {
            if (id == R.id.action_rate_us_conversion) {
                // If no app handles the market URI, startActivity throws; the exception is shown
                // in a toast and the item still counts as handled.
                try {
                    startActivity((new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.utmgeomap"))));
                    return true;
                } catch (Exception ex) {
                    Toast.makeText(this, getString(R.string.error_) + ex, Toast.LENGTH_SHORT).show();
                    return true;
                }
            } else if (id == R.id.action_list_conversion) {
                intent = new Intent(this, ListActivity.class);
                startActivity(intent);
                return true;
            } else if (id == R.id.action_utm_display_format_conversion) {
                // No dialog is built on an activity that is already finishing.
                if (this.isFinishing()) return true;
                SharedPreferences preferences = this.prefs;
                preferences.getClass();
                // The editor is handed to SingleChoiceListener; this method itself never applies
                // or commits it.
                SharedPreferences.Editor editor = preferences.edit();
                AlertDialog.Builder builder = (new AlertDialog.Builder(this)).setTitle(getString(R.string.utm_display_format));
                // Preselects item 0 when utmLetter is set, otherwise item 1.
                int index = 0;
                if (!AppSettings3.utmLetter) {
                    index = 1;
                }
                String[] array = menuArray_UTM_display_format;
                // Fails the same way a Kotlin lateinit read does when onCreate has not filled the
                // array yet.
                if (array == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("menuArray_UTM_display_format");
                    throw null;
                }
                builder.setSingleChoiceItems(array, index, new SingleChoiceListener(editor, (byte) 2));
                DialogUtils.showDialog(builder, true);
                return true;
            } else if (id == R.id.action_clear_conversion) {
                // Clearing resets all six fields to the blank_0 string and hides the result text,
                // its intro label and the five buttons, undoing what showResults revealed. The
                // string fields and shareText keep their last values.
                this.editTextDD_lat.setText(getString(R.string.blank_0));
                this.editTextMM_lat.setText(getString(R.string.blank_0));
                this.editTextSS_lat.setText(getString(R.string.blank_0));
                this.editTextDD_lng.setText(getString(R.string.blank_0));
                this.editTextMM_lng.setText(getString(R.string.blank_0));
                this.editTextSS_lng.setText(getString(R.string.blank_0));
                findViewById(R.id.textResults_dms_to_utm).setVisibility(View.GONE);
                findViewById(R.id.text_introResult_dms_to_utm).setVisibility(View.GONE);
                this.buttonMap.setVisibility(View.GONE);
                this.buttonCopy.setVisibility(View.GONE);
                this.buttonShare.setVisibility(View.GONE);
                this.buttonCompass.setVisibility(View.GONE);
                this.buttonSave.setVisibility(View.GONE);
                return true;
            } else {
                if (id == R.id.action_options_conversion) {
                    showDataNameOptions();
                    return true;
                }

                // IDs not handled here fall through to the superclass, and its result is returned.
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    public final void onPause() {
        if (!AppSettings3.removeAdsPurchased) {
            AdView banner = this.mAdView;
            if (banner != null) banner.pause();

        }
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissions.getClass();
        grantResults.getClass();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent intent;
        // Only request code 4 is handled. When it is granted, TargetCompass opens with
        // pointNumberSS as "id" and featureCode "2"; otherwise a dialog says GPS permission is
        // required.
        if (requestCode == 4) {
            // An interrupted request can come back with an empty grantResults array, and the
            // length check sends that case to the denial dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                intent = (new Intent(this, TargetCompass.class)).putExtra("id", this.pointNumberSS).putExtra("featureCode", "2");
                startActivity(intent);
                return;
            }

            String message = getString(R.string.permission_required_to_access_gps);
            message.getClass();
            // No dialog is shown while the activity is finishing.
            if (this.isFinishing()) return;
            AlertDialog.Builder builder = (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(getString(R.string.yes), new DialogClickHandler5(this, (byte) 7)).setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener((byte) 27));
            builder.create().show();
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!AppSettings3.removeAdsPurchased) {
            AdView banner = this.mAdView;
            if (banner != null) banner.resume();

        }
    }

    public final void showResults() {
        StringBuilder sb = this.stringBuilder;
        sb.getClass();
        // The builder is reset to length 0 so that a second Go press replaces the previous result
        // instead of appending to it.
        sb.setLength(0);
        sb = this.stringBuilder;
        sb.getClass();
        String format = dmsText;
        // A string field that was never set prints as the text null: with mgrsText unset, the line
        // reads "MGRS: null".
        sb.append(format).append("\n");

        format = latLngText;
        sb.append("LatLng: " + format).append("\n");

        format = utmText;
        sb.append("UTM: " + format).append("\n");

        format = mgrsText;
        sb.append("MGRS: " + format).append("\n");

        String display;
        // display holds the label used for this line. It is "WKT" when useCustomPrj is set, otherwise
        // activeCrsCode, and the share message reuses it.
        if (AppSettings3.useCustomPrj) {
            // The "Error" marker is replaced by the localized error string only on screen;
            // shareText below uses the raw wktText, so a shared message carries the text Error.
            if (Objects.equals(wktText, "Error")) {
                sb.append("WKT: " + getString(R.string.error)).append("\n");
            } else {
                sb.append("WKT: " + wktText).append("\n");
            }
            display = "WKT";
        } else {
            display = AppSettings3.activeCrsCode;
            // A null activeCrsCode throws here before any CRS line is written.
            display.getClass();
            if (Objects.equals(wktText, "Error")) {
                sb.append(AppSettings3.activeCrsCode + ": " + getString(R.string.error)).append("\n");
            } else {
                sb.append(AppSettings3.activeCrsCode + ": " + wktText).append("\n");
            }
        }

        // When showElevation is set, the elevation line is the fixed text "Elevation: null", both
        // here and in the share text.
        if (AppSettings3.showElevation) sb.append("Elevation: null").append("\n");

        format = formatPlus;
        sb.append("Plus Codes: " + format).append("\n");

        format = addressText;
        sb.append("Address: " + format).append("\n");

        // The results view and its intro label become visible together; the clear menu item hides
        // both.
        resultTextView.setVisibility(View.VISIBLE);
        resultTextView.setText(stringBuilder);

        findViewById(R.id.text_introResult_dms_to_utm).setVisibility(View.VISIBLE);

        buttonMap.setVisibility(View.VISIBLE);
        buttonCopy.setVisibility(View.VISIBLE);
        buttonShare.setVisibility(View.VISIBLE);
        buttonCompass.setVisibility(View.VISIBLE);
        buttonSave.setVisibility(View.VISIBLE);

        // Latitude and longitude go into shareText through Double.toString: 12.5 and -3.25 give
        // "Latitude: 12.5 Longitude: -3.25". Each later line starts with twelve spaces that come
        // from the literal.
        boolean showElevation = AppSettings3.showElevation;
        double lat = latitude;
        double lng = longitude;
        // The two share texts differ only in the Elevation line. Both end with a maps URL built
        // from latLngText.
        if (showElevation) {
            shareText = "Latitude: " + lat + " Longitude: " + lng + "\n            DMS: " + dmsText + "\n            UTM: " + utmText + "\n            MGRS: " + mgrsText + "\n            " + display + ": " + wktText + "\n            Elevation: null\n            Plus Codes: " + formatPlus + "\n            Address: " + addressText + "\n            URL: https://www.google.com/maps/place/" + latLngText;
        } else {
            shareText = "Latitude: " + lat + " Longitude: " + lng + "\n            DMS: " + dmsText + "\n            UTM: " + utmText + "\n            MGRS: " + mgrsText + "\n            " + display + ": " + wktText + "\n            Plus Codes: " + formatPlus + "\n            Address: " + addressText + "\n            URL: https://www.google.com/maps/place/" + latLngText;
        }

        // The keyboard is hidden once the results are shown, so it does not cover them.
        CoordinateFormatter.hideKeyboard(this);
    }

    public final void showDataNameOptions() {
        if (this.isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        inflater.getClass();
        View dataNameView;
        dataNameView = inflater.inflate(R.layout.dataname_options, null);
        builder.setView(dataNameView);
        SharedPreferences preferences = this.prefs;
        preferences.getClass();
        // The auto-increment flag is read from "isAutoIncrementValue", defaulting to false, and
        // cached in the field for the checkbox listeners.
        this.isAutoIncrement_dataName = preferences.getBoolean("isAutoIncrementValue", false);
        View header = dataNameView.findViewById(R.id.editTextPointNamePrefix_header);
        EditText prefixEditText = dataNameView.findViewById(R.id.editTextPointNamePrefix);
        prefixEditText.setText(AppSettings3.namePrefix);
        CheckBox autoIncrementCheckBox = dataNameView.findViewById(R.id.checkBox_auto_increment);
        autoIncrementCheckBox.setVisibility(View.VISIBLE);
        // While askDataName is on, the auto-increment checkbox is hidden and the prefix header
        // stays visible. With askDataName off, the header shows only if auto-increment is on. For
        // example, both off hides the header.
        if (AppSettings3.askDataName) autoIncrementCheckBox.setVisibility(View.GONE);

        if (this.isAutoIncrement_dataName) header.setVisibility(View.VISIBLE);

        if (this.isAutoIncrement_dataName) autoIncrementCheckBox.setChecked(true);
        else autoIncrementCheckBox.setChecked(false);

        // These listeners update the header while the dialog is open; nothing is saved until OK
        // runs NameConfirmListener with both checkboxes and the prefix field.
        autoIncrementCheckBox.setOnCheckedChangeListener(new AutoIncrementListener(this, header, (byte) 2));
        CheckBox askNameCheckBox = dataNameView.findViewById(R.id.checkBox_ask_name);
        if (AppSettings3.askDataName) {
            askNameCheckBox.setChecked(true);
            header.setVisibility(View.VISIBLE);
        } else {
            askNameCheckBox.setChecked(false);
            if (!this.isAutoIncrement_dataName) header.setVisibility(View.GONE);

        }

        askNameCheckBox.setOnCheckedChangeListener(new CheckChangeHandler(header, autoIncrementCheckBox, this, (byte) 2));
        builder.setTitle(this.getString(R.string.data_name_options));
        builder.setPositiveButton(this.getString(R.string.ok), new NameConfirmListener(askNameCheckBox, prefixEditText, autoIncrementCheckBox, this, (byte) 2));
        builder.setNegativeButton(this.getString(R.string.cancel), new DismissDialogClickListener((byte) 24));
        builder.create().show();
    }

    /**
     * Does nothing when no progress dialog exists or it is not showing; any exception from
     * dismiss, such as one raised after the window is gone, is swallowed.
     */
    public final void dismissProgress() {
        try {
            Dialog dialog = this.progressDialog;
            if (dialog != null) {
                if (dialog.isShowing()) {
                    Dialog shownDialog = this.progressDialog;
                    shownDialog.getClass();
                    shownDialog.dismiss();
                }
            }
        } catch (Exception ignored) {
        }
    }

    public final void loadBannerAd() {
        AdView oldAdView = mAdView;
        // Any earlier banner is unfocused, taken out of the container and destroyed first, so
        // repeated calls leave exactly one banner in the container.
        if (oldAdView != null) {
            oldAdView.clearFocus();
            adContainerView_DMSToUTM_conversion.removeAllViews();
            oldAdView.destroy();
            mAdView = null;
        }

        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        AdSize adSize;
        // On API 30 and later the width comes from the container, falling back to the window
        // bounds while the container is still unmeasured (width 0). Pixels are divided by density
        // to get dp: 1080 px at density 2.625 gives 411 dp. Older versions use the display metrics
        // width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics currentMetrics = getWindowManager().getCurrentWindowMetrics();
            currentMetrics.getClass();
            Rect windowBounds = currentMetrics.getBounds();
            windowBounds.getClass();
            FrameLayout container = adContainerView_DMSToUTM_conversion;
            container.getClass();
            float adWidthPixels = container.getWidth();
            if (adWidthPixels == 0.0F) {
                adWidthPixels = (float) windowBounds.width();
            }

            float density = getResources().getDisplayMetrics().density;
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidthPixels / density));
        } else {
            DisplayMetrics outMetrics = StringFormatter2.getDisplayMetrics(getWindowManager().getDefaultDisplay());
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
        }
        AdView banner = mAdView;
        banner.getClass();
        banner.setAdSize(adSize);
        // A banner that cannot take focus cannot pull input focus away from the coordinate fields.
        mAdView.setFocusable(false);
        mAdView.setFocusableInTouchMode(false);
        FrameLayout bannerContainer = adContainerView_DMSToUTM_conversion;
        bannerContainer.getClass();
        // Adds the banner to its container and returns the request used to load it
        bannerContainer.addView(mAdView);
        // The banner is added to the container before its ad request is built and loaded.
        AdRequest.Builder bannerRequest = new AdRequest.Builder();

        AdRequest adRequest = bannerRequest.build();

        banner = mAdView;
        banner.getClass();
        banner.loadAd(adRequest);
        banner = mAdView;
        banner.getClass();
        // BannerRetryListener is attached after loadAd has been called on the same banner.
        banner.setAdListener(new BannerRetryListener(this, (byte) 8));
        // The interstitial load result reaches the callback through ListenerBinder; this method
        // never assigns interstitialAd itself, and finishWithAd reads that field.
        InterstitialCallback callback = new InterstitialCallback(this, (byte) 10);
        String interstitialUnitId = this.getString(R.string.interstitial_ad_unit_id);
        AdRequest interstitialRequest = new AdRequest.Builder().build();

        ListenerBinder binder = new ListenerBinder(this, callback, (byte) 10);
        InterstitialAd.load(this, interstitialUnitId, interstitialRequest, binder);
    }

    /**
     * With ads active and an interstitial loaded, the ad is shown and this method does not call
     * finish. If show throws, the ad is dropped and the screen finishes at once; in every other
     * case it finishes directly.
     */
    public final void finishWithAd() {
        if (!AppSettings3.removeAdsPurchased) {

            if (interstitialAd != null) {
                try {
                    InterstitialAd interstitialAd = this.interstitialAd;
                    interstitialAd.show(this);
                } catch (Exception ex) {
                    this.interstitialAd = null;
                    finish();
                    return;
                }
            } else {
                finish();
            }
        } else {
            finish();
        }

    }

    /**
     * Nothing is shown while the activity is finishing. The dialog is not cancelable, so Back does
     * not close it, and dismissProgress can reach only the dialog stored last in progressDialog.
     */
    public final void showProgress(String message) {
        if (isFinishing()) return;
        View view = getLayoutInflater().inflate(R.layout.progress_layout, null);
        TextView progressText = (TextView) view.findViewById(R.id.progress_text);
        progressText.setText(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false);
        progressDialog = builder.create();
        progressDialog.show();
    }
}
