/*
 * Screen that takes a typed address, looks it up, and shows the resulting point in several
 * coordinate formats. onCreate builds the toolbar and inputs, hides the five result buttons and
 * starts ad setup off the main thread unless ads were removed. lookupAddress hands a normalized
 * address to a lifecycle-bound coroutine. showConversion turns a latitude and longitude into the
 * on-screen text and a longer share string, kept in fields, and reveals the buttons; hideResults
 * hides them again. The banner is created by loadBannerAd and paused, resumed and destroyed by the
 * lifecycle methods. A progress dialog is opened by showProgress and closed by dismissProgress,
 * including on destroy.
 */
package info.evdeza.utmgeomap;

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

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import unnamed.AdInitCoroutine;
import unnamed.EdgeToEdgeHelper;
import unnamed.InsetsListener;
import com.google.openlocationcode.OpenLocationCode;
import unnamed.ItemClickListener;
import unnamed.FormatChoiceListener;
import unnamed.AutoIncrementListener;
import unnamed.CheckChangeHandler;
import unnamed.StringFormatter;
import unnamed.OkClickListener;
import androidx.appcompat.app.ActionBar;
import unnamed.DismissDialogClickListener;
import unnamed.CoordinateFormatter;
import unnamed.AddressClickListener;
import unnamed.SurveyDatabaseHelper;
import unnamed.SuspendTask;
import unnamed.BaseActivity;
import unnamed.DialogUtils;
import unnamed.ListenerBinder;
import unnamed.InterstitialCallback;
import unnamed.BannerRetryListener;
import unnamed.ScreenBackCallback;
import unnamed.AppSettings3;
import unnamed.StringFormatter2;

/**
 * Results of the last conversion live in fields so that they outlive showConversion; each call
 * overwrites them, except addressText and pointId, which this class only reads.
 */
public final class AddressToUtmKt extends BaseActivity {
    public static final int defaultFlag = 0;
    public Button mapButton;
    public Button copyButton;
    public Button shareButton;
    public Button compassButton;
    public Button saveButton;
    public SurveyDatabaseHelper conversionHelper;
    public String latLngText;
    public String dmsText;
    public String utmText;
    public String mgrsText;
    public String addressText;
    public String shareText;
    public String plusCodeText;
    public String wktText;
    /**
     * One builder is reused for the on-screen result text; showConversion empties it before each
     * conversion.
     */
    public StringBuilder currentSection;
    public TextView resultView;
    public EditText addressInput;
    public InterstitialAd interstitialAd;
    public SharedPreferences preferences;
    /**
     * Holds the dialog most recently created by showProgress; dismissProgress checks it for null
     * and for being shown before closing it.
     */
    public AlertDialog progressDialog;
    public FrameLayout adContainer;
    public AdView bannerAdView;
    /**
     * Sent as the "id" extra to TargetCompass once the location permission is granted.
     */
    public String pointId;
    /**
     * Reloaded from the "isAutoIncrementValue" preference each time the options dialog opens, so a
     * value left from an earlier dialog is never used.
     */
    public boolean autoIncrement;
    /**
     * Both coordinate strings read "0" until the first conversion, then hold String.valueOf of the
     * converted doubles.
     */
    public String latitudeText = "0";
    public String longitudeText = "0";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_to_utm);
        final View rootLayout = findViewById(R.id.myLayoutAddressToUtmActivity);
        Window window = getWindow();
        getWindow().getDecorView();
        // Passing false asks for light status bar icons, meant to sit on a dark bar background.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);
        InsetsListener insetsListener = new InsetsListener((byte) 13);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, insetsListener);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarAddressToLatLongActivity);
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar bar2 = getSupportActionBar();
        // getClass() throws if getSupportActionBar() returned null. Unlike the guarded call above, reset()
        // assumes the bar was installed by setAppBar.
        bar2.getClass();
        bar2.setHomeButtonEnabled(true);
        this.adContainer = (FrameLayout) findViewById(R.id.ad_view_container_address_to_utm);
        // Ad setup runs in a fresh IO-dispatcher scope rather than the lifecycle scope, so
        // destroying the activity does not cancel it.
        if (!AppSettings3.removeAdsPurchased) {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AdInitCoroutine(this, null, (byte) 0));
        }
        this.currentSection = new StringBuilder();
        this.conversionHelper = new SurveyDatabaseHelper(this, (byte) 1);
        // Lifts the StrictMode thread policy for the calling thread, so disk or network work done
        // there is neither flagged nor penalized.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // showOptionsDialog reads the "isAutoIncrementValue" key from this same file.
        this.preferences = getSharedPreferences("myPref", MODE_PRIVATE);
        this.resultView = (TextView) findViewById(R.id.textResults_address_to_utm);
        this.addressInput = (EditText) findViewById(R.id.address_text_input_address_to_utm);
        Button mapButton = (Button) findViewById(R.id.button_map_address_to_utm);
        this.mapButton = mapButton;
        mapButton.getClass();
        // All five result buttons stay hidden until showConversion shows them, and hideResults
        // hides them again.
        mapButton.setVisibility(View.GONE);
        Button mapButton2 = this.mapButton;
        mapButton2.getClass();
        // One listener class serves every button; its byte argument picks the action, with 0 to 4
        // for the result buttons and 5 for the Go button.
        mapButton2.setOnClickListener(new AddressClickListener(this, (byte) 0));
        Button copyButton = (Button) findViewById(R.id.button_copy_address_to_utm);
        this.copyButton = copyButton;
        copyButton.getClass();
        copyButton.setVisibility(View.GONE);
        Button copyButton2 = this.copyButton;
        copyButton2.getClass();
        copyButton2.setOnClickListener(new AddressClickListener(this, (byte) 1));
        Button shareButton = (Button) findViewById(R.id.button_share_address_to_utm);
        this.shareButton = shareButton;
        shareButton.getClass();
        shareButton.setVisibility(View.GONE);
        Button shareButton2 = this.shareButton;
        shareButton2.getClass();
        shareButton2.setOnClickListener(new AddressClickListener(this, (byte) 2));
        Button compassButton = (Button) findViewById(R.id.button_compass_address_to_utm);
        this.compassButton = compassButton;
        compassButton.getClass();
        compassButton.setVisibility(View.GONE);
        Button compassButton2 = this.compassButton;
        compassButton2.getClass();
        compassButton2.setOnClickListener(new AddressClickListener(this, (byte) 3));
        Button saveButton = (Button) findViewById(R.id.button_save_address_to_utm);
        this.saveButton = saveButton;
        saveButton.getClass();
        saveButton.setVisibility(View.GONE);
        Button saveButton2 = this.saveButton;
        saveButton2.getClass();
        saveButton2.setOnClickListener(new AddressClickListener(this, (byte) 4));
        Button button = (Button) findViewById(R.id.button_go_address_to_utm);
        button.getClass();
        button.setOnClickListener(new AddressClickListener(this, (byte) 5));
        // Registered with this activity as lifecycle owner, so the back callback is removed
        // automatically when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(this, (byte) 0));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu be displayed.
        getMenuInflater().inflate(R.menu.menu_conversion, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        // The progress dialog is closed before super.onDestroy, so a dialog still showing is not
        // left attached to a destroyed window.
        dismissProgress();
        // The banner is destroyed only when ads are active, and only if loadBannerAd has created
        // one; otherwise the field is still null.
        if (!AppSettings3.removeAdsPurchased) {
            AdView bannerAdView = this.bannerAdView;
            if (bannerAdView != null) {
                bannerAdView.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        item.getClass();
        int itemId = item.getItemId();
        // The Up arrow leaves through the interstitial path rather than calling finish directly,
        // so an ad may be shown before the screen closes.
        if (itemId == android.R.id.home) {
            showInterstitialAndFinish();
            return true;
        }
        if (itemId == R.id.action_rate_us_conversion) {
            // startActivity throws when no app can open the store link; the exception text is
            // appended to the error string and shown as a toast instead of crashing.
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.utmgeomap")));
                return true;
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        if (itemId == R.id.action_list_conversion) {
            startActivity(new Intent(this, (Class<?>) ListActivity.class));
            return true;
        }
        if (itemId == R.id.action_utm_display_format_conversion) {
            // No dialog is built while the activity is finishing, since showing one on a closing
            // window can fail.
            if (!isFinishing()) {
                String[] stringArray = getResources().getStringArray(R.array.menu_array_utm_display_format);
                stringArray.getClass();
                SharedPreferences sharedPreferences = this.preferences;
                sharedPreferences.getClass();
                // The editor is created before the dialog and handed to FormatChoiceListener, so
                // any write of the chosen format happens there.
                SharedPreferences.Editor editorEdit = sharedPreferences.edit();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.utm_display_format));
                // The preselected row is 1 when the alternate UTM format is off and 0 when it is
                // on. For example, utmLetter false selects row 1. The array order must
                // match this.
                int i = !AppSettings3.utmLetter ? 1 : 0;
                builder.setSingleChoiceItems(stringArray, i, new FormatChoiceListener(editorEdit, (byte) 0));
                DialogUtils.showDialog(builder, true);
            }
            return true;
        }
        if (itemId == R.id.action_clear_conversion) {
            // Clearing puts the blank string resource in the input and hides the results, but the
            // stored result strings keep the previous conversion.
            EditText editText = this.addressInput;
            editText.getClass();
            editText.setText(getString(R.string.blank_0));
            hideResults();
            return true;
        }
        if (itemId == R.id.action_options_conversion) {
            showOptionsDialog();
            return true;
        }
        // Items not matched above fall through to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        // The banner pauses while the activity is in the background; onResume restarts it under
        // the same two guards.
        if (!AppSettings3.removeAdsPurchased) {
            AdView bannerAdView = this.bannerAdView;
            if (bannerAdView != null) {
                bannerAdView.pause();
            }
        }
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissions.getClass();
        grantResults.getClass();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 4 is handled here. An empty grantResults array, which occurs when the
        // request is interrupted, is treated like a denial.
        if (requestCode == 4) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                String string = getString(R.string.permission_required_to_access_gps);
                string.getClass();
                // Checked after the message is fetched but before any dialog is built, so nothing
                // is shown on a closing activity.
                if (isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(string);
                builder.setPositiveButton(getString(R.string.yes), new ItemClickListener(this, (byte) 7));
                builder.setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener((byte) 4));
                builder.create().show();
                return;
            }
            // With permission granted, the compass screen opens for the current point, with
            // featureCode "2".
            Intent intent = new Intent(this, (Class<?>) TargetCompass.class);
            intent.putExtra("id", this.pointId);
            intent.putExtra("featureCode", "2");
            startActivity(intent);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!AppSettings3.removeAdsPurchased) {
            AdView bannerAdView = this.bannerAdView;
            if (bannerAdView != null) {
                bannerAdView.resume();
            }
        }
    }

    /**
     * Undoes only the visibility changes made by showConversion; the text and the stored strings
     * stay in place for the next showConversion to overwrite.
     */
    public final void hideResults() {
        findViewById(R.id.textResults_address_to_utm).setVisibility(View.GONE);
        findViewById(R.id.text_introResult_address_to_utm).setVisibility(View.GONE);
        Button button = this.mapButton;
        button.getClass();
        button.setVisibility(View.GONE);
        Button button2 = this.copyButton;
        button2.getClass();
        button2.setVisibility(View.GONE);
        Button button3 = this.shareButton;
        button3.getClass();
        button3.setVisibility(View.GONE);
        Button button4 = this.compassButton;
        button4.getClass();
        button4.setVisibility(View.GONE);
        Button button5 = this.saveButton;
        button5.getClass();
        button5.setVisibility(View.GONE);
    }

    /**
     * Builds two texts from one point: currentSection for the screen and shareText for sharing.
     * For example, latitude 48.5 and longitude 2.25 give latLngText "48.5,2.25", which becomes the
     * first screen line and the end of the share link.
     */
    public final void showConversion(double latitude, double longitude) {
        String crsLabel;
        StringBuilder sb = this.currentSection;
        sb.getClass();
        // Without this reset, each conversion would append below the previous one.
        sb.setLength(0);
        this.latLngText = latitude + "," + longitude;
        StringBuilder sb2 = this.currentSection;
        sb2.getClass();
        sb2.append(this.latLngText).append("\n");
        this.latitudeText = String.valueOf(latitude);
        this.longitudeText = String.valueOf(longitude);
        this.dmsText = CoordinateFormatter.toDms(latitude, longitude);
        StringBuilder sb3 = this.currentSection;
        sb3.getClass();
        sb3.append("DMS: ").append(this.dmsText).append("\n");
        // The same utmLetter flag decides the preselected row in the UTM format dialog, so the
        // text shown here follows that choice.
        this.utmText = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(latitude, longitude) : CoordinateFormatter.toUtm(latitude, longitude);
        StringBuilder sb4 = this.currentSection;
        sb4.getClass();
        sb4.append("UTM: ").append(this.utmText).append("\n");
        this.mgrsText = CoordinateFormatter.toMgrs(latitude, longitude);
        StringBuilder sb5 = this.currentSection;
        sb5.getClass();
        sb5.append("MGRS: ").append(this.mgrsText).append("\n");
        // convertToCrs signals failure by returning "Error". On screen that value is replaced by
        // the localized error string, while shareText further down still receives wktText as it
        // is.
        this.wktText = CoordinateFormatter.convertToCrs(latitude, longitude);
        // With useCustomPrj on, the line is labeled "WKT"; otherwise it is labeled with the active
        // CRS code.
        if (AppSettings3.useCustomPrj) {
            String str2 = this.wktText;
            if (str2.equals("Error")) {
                StringBuilder sb6 = this.currentSection;
                sb6.getClass();
                sb6.append("WKT: ").append(getString(R.string.error)).append("\n");
            } else {
                StringBuilder sb7 = this.currentSection;
                sb7.getClass();
                sb7.append("WKT: ").append(this.wktText).append("\n");
            }
            crsLabel = "WKT";
        } else {
            String crsCode = AppSettings3.activeCrsCode;
            crsCode.getClass();
            String str4 = this.wktText;
            StringBuilder sb8 = this.currentSection;
            if (Objects.equals(str4, "Error")) {
                sb8.getClass();
                sb8.append(AppSettings3.activeCrsCode).append(": ").append(getString(R.string.error)).append("\n");
            } else {
                sb8.getClass();
                sb8.append(AppSettings3.activeCrsCode).append(": ").append(this.wktText).append("\n");
            }
            // crsLabel holds the label used for this line in shareText as well, so screen and shared
            // text always name the same system.
            crsLabel = crsCode;
        }
        if (AppSettings3.showElevation) {
            StringBuilder sb9 = this.currentSection;
            sb9.getClass();
            sb9.append("Elevation: ").append((String) null).append("\n");
        }
        // Encodes the point at the library's default code length.
        OpenLocationCode plusCodeEncoder = new OpenLocationCode(latitude, longitude);
        this.plusCodeText = plusCodeEncoder.getCode();
        StringBuilder sb10 = this.currentSection;
        sb10.getClass();
        sb10.append("Plus Codes: ").append(this.plusCodeText).append("\n");
        StringBuilder sb11 = this.currentSection;
        sb11.getClass();
        sb11.append("Address: ").append(this.addressText).append("\n");
        // The text is set before the results are revealed, so the view never shows stale content
        // together with the new buttons.
        TextView textView = this.resultView;
        textView.getClass();
        textView.setVisibility(View.VISIBLE);
        TextView textView2 = this.resultView;
        textView2.getClass();
        textView2.setText(this.currentSection);
        findViewById(R.id.text_introResult_address_to_utm).setVisibility(View.VISIBLE);
        Button button = this.mapButton;
        button.getClass();
        button.setVisibility(View.VISIBLE);
        Button button2 = this.copyButton;
        button2.getClass();
        button2.setVisibility(View.VISIBLE);
        Button button3 = this.shareButton;
        button3.getClass();
        button3.setVisibility(View.VISIBLE);
        Button button4 = this.compassButton;
        button4.getClass();
        button4.setVisibility(View.VISIBLE);
        Button button5 = this.saveButton;
        button5.getClass();
        button5.setVisibility(View.VISIBLE);
        // The two branches build the same share text, except that the first adds an Elevation
        // line. Each line after the first starts with twelve literal spaces, and the text ends
        // with a place link whose last part is latLngText.
        boolean showElevation = AppSettings3.showElevation;
        String dms = this.dmsText;
        String utm = this.utmText;
        if (showElevation) {
            String str5 = this.mgrsText;
            String str6 = this.wktText;
            String str7 = this.plusCodeText;
            String str8 = this.addressText;
            String str9 = this.latLngText;
            StringBuilder sb12 = StringFormatter.startBuilder("Latitude: ", latitude, " Longitude: ");
            sb12.append(longitude);
            sb12.append("\n            DMS: ");
            sb12.append(dms);
            sb12.append("\n            UTM: ").append(utm).append("\n            MGRS: ").append(str5);
            sb12.append("\n            ").append(crsLabel).append(": ").append(str6);
            sb12.append("\n            Elevation: null\n            Plus Codes: ").append(str7).append("\n            Address: ").append(str8);
            this.shareText = sb12.append("\n            URL: https://www.google.com/maps/place/").append(str9).toString();
        } else {
            String str10 = this.mgrsText;
            String str11 = this.wktText;
            String str12 = this.plusCodeText;
            String str13 = this.addressText;
            String str14 = this.latLngText;
            StringBuilder sb13 = StringFormatter.startBuilder("Latitude: ", latitude, " Longitude: ");
            sb13.append(longitude);
            sb13.append("\n            DMS: ");
            sb13.append(dms);
            sb13.append("\n            UTM: ").append(utm).append("\n            MGRS: ").append(str10);
            sb13.append("\n            ").append(crsLabel).append(": ").append(str11);
            sb13.append("\n            Plus Codes: ").append(str12).append("\n            Address: ").append(str13);
            this.shareText = sb13.append("\n            URL: https://www.google.com/maps/place/").append(str14).toString();
        }
        // The keyboard is hidden last, once the results are visible.
        CoordinateFormatter.hideKeyboard(this);
    }

    /**
     * The point-name prefix field stays visible whenever auto-increment or ask-name is on, and is
     * hidden only when both are off. For example, with ask-name off and auto-increment on, it is
     * shown by the first check and the else branch leaves it shown.
     */
    public final void showOptionsDialog() {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        layoutInflater.getClass();
        View viewInflate = layoutInflater.inflate(R.layout.dataname_options, null);
        builder.setView(viewInflate);
        SharedPreferences sharedPreferences = this.preferences;
        sharedPreferences.getClass();
        this.autoIncrement = sharedPreferences.getBoolean("isAutoIncrementValue", false);
        View prefixHeader = viewInflate.findViewById(R.id.editTextPointNamePrefix_header);
        EditText editText = (EditText) viewInflate.findViewById(R.id.editTextPointNamePrefix);
        editText.setText(AppSettings3.namePrefix);
        CheckBox checkBox = (CheckBox) viewInflate.findViewById(R.id.checkBox_auto_increment);
        // The visibility is reset to VISIBLE first, so the auto-increment box is hidden only while
        // ask-name is on.
        checkBox.setVisibility(View.VISIBLE);
        if (AppSettings3.askDataName) {
            checkBox.setVisibility(View.GONE);
        }
        if (this.autoIncrement) {
            prefixHeader.setVisibility(View.VISIBLE);
        }
        if (this.autoIncrement) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // Each change listener receives the prefix header, and the ask-name listener also receives
        // the auto-increment box, so toggling either box can update the dialog in place.
        checkBox.setOnCheckedChangeListener(new AutoIncrementListener(this, prefixHeader, (byte) 0));
        CheckBox checkBox2 = (CheckBox) viewInflate.findViewById(R.id.checkBox_ask_name);
        if (AppSettings3.askDataName) {
            checkBox2.setChecked(true);
            prefixHeader.setVisibility(View.VISIBLE);
        } else {
            checkBox2.setChecked(false);
            if (!this.autoIncrement) {
                prefixHeader.setVisibility(View.GONE);
            }
        }
        checkBox2.setOnCheckedChangeListener(new CheckChangeHandler(prefixHeader, checkBox, this, (byte) 0));
        builder.setTitle(getString(R.string.data_name_options));
        // Nothing is saved until OK is pressed; that listener receives both boxes, the prefix
        // field and this activity.
        builder.setPositiveButton(getString(R.string.ok), new OkClickListener(checkBox2, editText, checkBox, this, (byte) 0));
        builder.setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener((byte) 0));
        builder.create().show();
    }

    /**
     * Can be called with no dialog ever created or with one already closed. Any exception from
     * dismiss is swallowed, so onDestroy never fails here. The field keeps pointing at the closed
     * dialog.
     */
    public final void dismissProgress() {
        try {
            Dialog dialog = this.progressDialog;
            if (dialog != null) {
                dialog.getClass();
                if (dialog.isShowing()) {
                    Dialog dialog2 = this.progressDialog;
                    dialog2.getClass();
                    dialog2.dismiss();
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * The lookup runs only when geocoding has been purchased. It uses the lifecycle scope, so it
     * is cancelled if the activity is destroyed; without the purchase, only a failure toast
     * appears.
     */
    public final void lookupAddress(String address) {
        if (AppSettings3.geocodingPurchased) {
            String normalized = CoordinateFormatter.normalizeAddress(address);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SuspendTask(this, normalized, null, (byte) 0));
        } else {
            Toast.makeText(this, getString(R.string.address_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces any existing banner with a new adaptive one and then starts loading an
     * interstitial. The old banner is removed from the container and destroyed before the new one
     * is added, so the container never holds two.
     */
    public final void loadBannerAd() {
        AdView oldBanner = this.bannerAdView;
        if (oldBanner != null) {
            oldBanner.clearFocus();
            this.adContainer.removeAllViews();
            oldBanner.destroy();
            this.bannerAdView = null;
        }
        AdView androidxMobileAdsAdView2 = new AdView(this);
        this.bannerAdView = androidxMobileAdsAdView2;
        androidxMobileAdsAdView2.setAdUnitId(getString(R.string.banner_ad_unit_id));
        AdSize adSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics currentWindowMetrics = getWindowManager().getCurrentWindowMetrics();
            currentWindowMetrics.getClass();
            Rect bounds = currentWindowMetrics.getBounds();
            bounds.getClass();
            FrameLayout container = this.adContainer;
            container.getClass();
            float containerWidth = container.getWidth();
            // Fall back to the window width while the container is not laid out yet
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) ((containerWidth == 0.0F ? bounds.width() : containerWidth) / getResources().getDisplayMetrics().density));
        } else {
            // Below API 30, the full display width is used, because window metrics are not
            // available there.
            DisplayMetrics metrics = StringFormatter2.getDisplayMetrics(getWindowManager().getDefaultDisplay());
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density));
        }
        AdView androidxMobileAdsAdView3 = this.bannerAdView;
        androidxMobileAdsAdView3.getClass();
        androidxMobileAdsAdView3.setAdSize(adSize);
        AdView androidxMobileAdsAdView4 = this.bannerAdView;
        androidxMobileAdsAdView4.getClass();
        // Both focus flags are cleared, so the banner cannot take focus.
        androidxMobileAdsAdView4.setFocusable(false);
        AdView androidxMobileAdsAdView5 = this.bannerAdView;
        androidxMobileAdsAdView5.getClass();
        androidxMobileAdsAdView5.setFocusableInTouchMode(false);
        FrameLayout frameLayout = this.adContainer;
        frameLayout.getClass();
        frameLayout.addView(this.bannerAdView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequestBanner = adRequestBuilder.build();
        AdView androidxMobileAdsAdView7 = this.bannerAdView;
        androidxMobileAdsAdView7.getClass();
        androidxMobileAdsAdView7.loadAd(adRequestBanner);
        AdView androidxMobileAdsAdView8 = this.bannerAdView;
        androidxMobileAdsAdView8.getClass();
        androidxMobileAdsAdView8.setAdListener(new BannerRetryListener(this, (byte) 0));
        InterstitialCallback interstitialCallback = new InterstitialCallback(this, (byte) 0);
        String string = getString(R.string.interstitial_ad_unit_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The loaded interstitial is delivered to ListenerBinder, which is given this activity and
        // the InterstitialCallback.
        InterstitialAd.load(this, string, adRequest, new ListenerBinder(this, interstitialCallback, (byte) 0));
    }

    /**
     * Closes the screen directly when ads are removed or no interstitial is loaded. Otherwise it
     * only shows the ad and does not finish here.
     */
    public final void showInterstitialAndFinish() {
        if (AppSettings3.removeAdsPurchased) {
            finish();
            return;
        }
        InterstitialAd ad = this.interstitialAd;
        if (ad == null) {
            finish();
            return;
        }
        try {
            ad.show(this);
        } catch (Exception e) {
            // If showing the ad fails, the ad is dropped and the screen finishes, so the user can
            // still leave.
            this.interstitialAd = null;
            finish();
        }
    }

    public final void showProgress(String message) {
        if (isFinishing()) {
            return;
        }
        View viewInflate = getLayoutInflater().inflate(R.layout.progress_layout, null);
        TextView textView = (TextView) viewInflate.findViewById(R.id.progress_text);
        textView.getClass();
        textView.setText(message);
        // The dialog is not cancelable, so back presses and outside taps cannot close it; only
        // dismissProgress does.
        this.progressDialog = new AlertDialog.Builder(this).setView(viewInflate).setCancelable(false).create();
        AlertDialog alertDialog = this.progressDialog;
        alertDialog.getClass();
        alertDialog.show();
    }
}
