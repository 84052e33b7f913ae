/*
 * Runs a screen that takes a latitude and longitude and shows the point in several coordinate
 * formats, with buttons to map, copy, share, save or open a compass for the result. onCreate wires
 * each button to a ButtonClickListener keyed by a byte, and showResults turns the text fields set
 * by those listeners into a display block and a separate share text, then reveals the result
 * buttons. The clear menu item undoes that visibility change. When ads are not removed, the banner
 * and interstitial are loaded by loadBannerAd and follow the activity's pause, resume and destroy
 * calls, while finishWithAd shows the interstitial, if one is loaded, instead of finishing at
 * once.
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
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import unnamed.AdInitCoroutine;
import unnamed.ScreenBackCallback;
import unnamed.AppSettings3;
import unnamed.AutoIncrementListener;
import unnamed.BannerRetryListener;
import unnamed.BaseActivity;
import unnamed.ButtonClickListener;
import unnamed.DismissDialogClickListener;
import unnamed.CheckChangeHandler;
import unnamed.ChoiceListener;
import unnamed.CoordinateFormatter;
import unnamed.DialogUtils;
import androidx.appcompat.app.ActionBar;
import unnamed.InterstitialCallback;
import unnamed.ListenerBinder;
import unnamed.MapDialogClickListener5;
import unnamed.MarginInsetsApplier;
import unnamed.OkClickListener;
import unnamed.StringFormatter;
import unnamed.StringFormatter2;
import unnamed.SurveyDatabaseHelper;

public final class LatlongToUtmKt extends BaseActivity {

    public static final int defaultFlag;

    public SurveyDatabaseHelper helper;
    public StringBuilder resultBuilder;
    public Button mapButton;
    public Button copyButton;
    public Button shareButton;
    public Button compassButton;
    public Button saveButton;
    /**
     * showResults reads these formatted strings without null checks; StringBuilder.append writes
     * the word null for any that has not been set.
     */
    public String latLongText;
    public String dmsText;
    public String utmText;
    public String mgrsText;
    public String addressText;
    public String shareText;
    public String plusCodeText;
    public String wktText;
    /**
     * Written into the share text as raw doubles via StringFormatter.startBuilder, unlike the
     * display block, which uses latLongText.
     */
    public double latitude;
    public double longitude;
    public TextView resultsText;
    public InterstitialAd interstitialAd;
    public SharedPreferences prefs;
    public EditText latitudeEditText;
    public EditText longitudeEditText;
    public Button goButton;
    public Button batchButton;
    public String pointId;
    /**
     * Set by showProgressDialog and closed by dismissProgressDialog, which onDestroy also calls.
     */
    public AlertDialog progressDialog;
    public FrameLayout adContainer;
    public AdView bannerAdView;
    /**
     * Loaded from the "isAutoIncrementValue" preference each time showDataNameOptions opens, so it
     * reflects the stored value rather than any earlier dialog state.
     */
    public boolean autoIncrement;
    public String previousLatitudeText = "0";
    public String previousLongitudeText = "0";

    static {
        defaultFlag = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latlong_to_utm);
        View rootView = findViewById(R.id.myLayoutLatLongToUTMActivity);
        Window window = getWindow();
        getWindow().getDecorView();
        int sdkInt = Build.VERSION.SDK_INT;
        // Passing false asks for light status bar icons, suited to a dark bar behind them.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);
        MarginInsetsApplier listener = new MarginInsetsApplier((byte) 24);
        // The root layout gets its margins from the window insets, which keeps content clear of
        // the system bars once edge-to-edge drawing is enabled.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, listener);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbarLatLongToUtmActivity));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setHomeButtonEnabled(true);
        this.adContainer = (FrameLayout) findViewById(R.id.ad_view_container_latLong_to_utm);
        // Ad setup is skipped entirely after the remove-ads purchase; otherwise it runs on the IO
        // dispatcher, so onCreate returns without waiting for it.
        if (!AppSettings3.removeAdsPurchased) {
            CoroutineDispatcher dispatcher = Dispatchers.getIO();
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, 
                    new AdInitCoroutine(this, null, (byte) 10));
        }
        // Lifts every StrictMode check on this thread, so disk or network work done on the main
        // thread is neither logged nor penalised.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // The same "myPref" file holds "isAutoIncrementValue", which is
        // read in showDataNameOptions.
        this.prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        this.helper = new SurveyDatabaseHelper(this, (byte) 1);
        // A single builder is reused for every result; showResults empties it before each build.
        this.resultBuilder = new StringBuilder();
        this.goButton = (Button) findViewById(R.id.button_go_latLong_to_utm);
        this.resultsText = (TextView) findViewById(R.id.textResults_latLong_to_utm);
        this.mapButton = (Button) findViewById(R.id.button_map_latLong_to_utm);
        // The byte passed to each ButtonClickListener picks
        // that button's action, so the values 0 to 6 must stay distinct.
        this.mapButton.setVisibility(View.GONE);
        this.mapButton.setOnClickListener(new ButtonClickListener(this, (byte) 0));
        this.copyButton = (Button) findViewById(R.id.button_copy_latLong_to_utm);
        this.copyButton.setVisibility(View.GONE);
        this.copyButton.setOnClickListener(new ButtonClickListener(this, (byte) 1));
        this.shareButton = (Button) findViewById(R.id.button_share_latLong_to_utm);
        this.shareButton.setVisibility(View.GONE);
        this.shareButton.setOnClickListener(new ButtonClickListener(this, (byte) 2));
        this.compassButton = (Button) findViewById(R.id.button_compass_latLong_to_utm);
        this.compassButton.setVisibility(View.GONE);
        this.compassButton.setOnClickListener(new ButtonClickListener(this, (byte) 3));
        this.saveButton = (Button) findViewById(R.id.button_save_latLong_to_utm);
        this.saveButton.setVisibility(View.GONE);
        this.saveButton.setOnClickListener(new ButtonClickListener(this, (byte) 4));
        this.latitudeEditText = (EditText) findViewById(R.id.editText_lat_latLong_to_utm);
        this.longitudeEditText = (EditText) findViewById(R.id.editText_lng_latLong_to_utm);
        // The batch button starts visible and is the only one of these hidden by showResults and
        // shown again by the clear menu item.
        this.batchButton = (Button) findViewById(R.id.button_batch_latLong_to_utm);
        this.batchButton.setOnClickListener(new ButtonClickListener(this, (byte) 5));
        this.goButton.setOnClickListener(new ButtonClickListener(this, (byte) 6));

        // Back presses go through ScreenBackCallback instead of the default finish.
        getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(this, (byte) 17));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_conversion, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        // The progress dialog is closed before super.onDestroy so it is not left attached to a
        // window that is going away.
        dismissProgressDialog();
        // The banner is destroyed only when ads are enabled, matching the same check in onPause
        // and onResume.
        if (!AppSettings3.removeAdsPurchased) {
            AdView banner = this.bannerAdView;
            if (banner != null) {
                banner.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The toolbar Up arrow goes through finishWithAd, so it may show an interstitial instead
        // of closing straight away.
        if (itemId == android.R.id.home) {
            finishWithAd();
            return true;
        } else if (itemId == R.id.action_rate_us_conversion) {
            try {
                // If no app handles the market link, startActivity throws. The exception is caught
                // and shown as a short toast.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.utmgeomap")));
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (itemId == R.id.action_list_conversion) {
            startActivity(new Intent(this, ListActivity.class));
            return true;
        } else {
            if (itemId == R.id.action_utm_display_format_conversion) {
                if (!(isFinishing() || isFinishing())) {
                    String[] stringArray = getResources().getStringArray(R.array.menu_array_utm_display_format);
                    SharedPreferences.Editor edit = this.prefs.edit();
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.utm_display_format));
                    // The dialog's first entry is selected when utmLetter is true (index 0);
                    // otherwise the second is selected (index 1). ChoiceListener gets a
                    // preferences editor to store the pick.
                    int checkedItem = !AppSettings3.utmLetter ? 1 : 0;
                    builder.setSingleChoiceItems(stringArray, checkedItem, new ChoiceListener(edit, (byte) 3));
                    DialogUtils.showDialog(builder, true);
                }
                return true;
            } else if (itemId == R.id.action_clear_conversion) {
                // Both inputs reset to the blank_0 string and every result view is hidden, which
                // is the reverse of the visibility changes in showResults.
                this.latitudeEditText.setText(getString(R.string.blank_0));
                this.longitudeEditText.setText(getString(R.string.blank_0));
                this.batchButton.setVisibility(View.VISIBLE);
                findViewById(R.id.textResults_latLong_to_utm).setVisibility(View.GONE);
                findViewById(R.id.text_introResult_latLong_to_utm).setVisibility(View.GONE);
                this.mapButton.setVisibility(View.GONE);
                this.copyButton.setVisibility(View.GONE);
                this.shareButton.setVisibility(View.GONE);
                this.compassButton.setVisibility(View.GONE);
                this.saveButton.setVisibility(View.GONE);
                return true;
            } else if (itemId == R.id.action_options_conversion) {
                showDataNameOptions();
                return true;
            } else {
                return super.onOptionsItemSelected(menuItem);
            }
        }
    }

    @Override
    public final void onPause() {
        if (!AppSettings3.removeAdsPurchased) {
            AdView banner = this.bannerAdView;
            if (banner != null) {
                banner.pause();
            }
        }
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 4 is the compass permission. An empty grantResults array, as from a
        // cancelled request, is treated as a denial.
        if (requestCode == 4) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The compass screen receives the saved point id and a fixed featureCode of "2".
                Intent intent = new Intent(this, TargetCompass.class);
                intent.putExtra("id", this.pointId);
                intent.putExtra("featureCode", "2");
                startActivity(intent);
                return;
            }
            String message = getString(R.string.permission_required_to_access_gps);
            // A dialog is not built while the activity is finishing, since showing one then could
            // fail.
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message);
                builder.setPositiveButton(getString(R.string.yes), new MapDialogClickListener5(this, (byte) 0));
                builder.setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener((byte) 5));
                builder.create().show();
            }
            return;
        }
        // Any request code other than 4 falls through to the default handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!AppSettings3.removeAdsPurchased) {
            AdView banner = this.bannerAdView;
            if (banner != null) {
                banner.resume();
            }
        }
    }

    /**
     * Builds two texts from the current fields: a labelled block for the results view and a share
     * text with a maps URL, then swaps the input-state buttons for the result buttons.
     */
    public final void showResults() {
        // Clearing the reused builder keeps the text from the previous result out of this one.
        this.resultBuilder.setLength(0);
        this.resultBuilder.append(this.latLongText).append("\n");
        this.resultBuilder.append("DMS: ").append(this.dmsText).append("\n");
        this.resultBuilder.append("UTM: ").append(this.utmText).append("\n");
        this.resultBuilder.append("MGRS: ").append(this.mgrsText).append("\n");
        String label;
        // With a custom projection the extra line is labelled WKT; otherwise it takes the active
        // CRS code as its label. In both cases a wktText of "Error" is shown as the localised
        // error string. For example, with code EPSG:3857 and a failed transform the line reads
        // "EPSG:3857: " followed by that string.
        if (AppSettings3.useCustomPrj) {
            boolean isError = Objects.equals(this.wktText, "Error");
            if (isError) {
                this.resultBuilder.append("WKT: ").append(getString(R.string.error)).append("\n");
            } else {
                this.resultBuilder.append("WKT: ").append(this.wktText).append("\n");
            }
            label = "WKT";
        } else {
            label = AppSettings3.activeCrsCode;
            boolean isError = Objects.equals(this.wktText, "Error");
            if (isError) {
                this.resultBuilder.append(AppSettings3.activeCrsCode).append(": ").append(getString(R.string.error)).append("\n");
            } else {
                this.resultBuilder.append(AppSettings3.activeCrsCode).append(": ").append(this.wktText).append("\n");
            }
        }
        if (AppSettings3.showElevation) {
            // Appending a String that is null writes the letters null, so when elevation is
            // enabled this line always reads "Elevation: null", the same as the share text.
            this.resultBuilder.append("Elevation: ").append((String) null).append("\n");
        }
        this.resultBuilder.append("Plus Codes: ").append(this.plusCodeText).append("\n");
        this.resultBuilder.append("Address: ").append(this.addressText).append("\n");
        // Results become visible, the batch button is hidden and all five action buttons are shown
        // together; the clear menu item reverses every one of these.
        this.resultsText.setVisibility(View.VISIBLE);
        this.resultsText.setText(this.resultBuilder);
        this.batchButton.setVisibility(View.GONE);
        findViewById(R.id.text_introResult_latLong_to_utm).setVisibility(View.VISIBLE);
        this.mapButton.setVisibility(View.VISIBLE);
        this.copyButton.setVisibility(View.VISIBLE);
        this.shareButton.setVisibility(View.VISIBLE);
        this.compassButton.setVisibility(View.VISIBLE);
        this.saveButton.setVisibility(View.VISIBLE);

        // Text used for copying and sharing the results
        String text;
        // The two branches build the same share text except for the Elevation line. The label
        // chosen above is reused, but the raw wktText is written even when it is "Error".
        if (AppSettings3.showElevation) {
            StringBuilder shareBuilder = StringFormatter.startBuilder("Latitude: ", this.latitude, " Longitude: ");
            shareBuilder.append(this.longitude);
            shareBuilder.append("\n            DMS: ");
            shareBuilder.append(this.dmsText);
            shareBuilder.append("\n            UTM: ").append(this.utmText).append("\n            MGRS: ").append(this.mgrsText);
            shareBuilder.append("\n            ").append(label).append(": ").append(this.wktText);
            shareBuilder.append("\n            Elevation: null\n            Plus Codes: ").append(this.plusCodeText).append("\n            Address: ").append(this.addressText);
            // latLongText is appended to the place URL exactly as stored, without encoding.
            text = shareBuilder.append("\n            URL: https://www.google.com/maps/place/").append(this.latLongText).toString();
        } else {
            StringBuilder shareBuilder = StringFormatter.startBuilder("Latitude: ", this.latitude, " Longitude: ");
            shareBuilder.append(this.longitude);
            shareBuilder.append("\n            DMS: ");
            shareBuilder.append(this.dmsText);
            shareBuilder.append("\n            UTM: ").append(this.utmText).append("\n            MGRS: ").append(this.mgrsText);
            shareBuilder.append("\n            ").append(label).append(": ").append(this.wktText);
            shareBuilder.append("\n            Plus Codes: ").append(this.plusCodeText).append("\n            Address: ").append(this.addressText);
            text = shareBuilder.append("\n            URL: https://www.google.com/maps/place/").append(this.latLongText).toString();
        }
        // Assigned before hideKeyboard runs, so anything that reads shareText from there sees
        // the current result.
        this.shareText = text;
        CoordinateFormatter.hideKeyboard(this);
    }

    /**
     * Builds the naming options dialog. The prefix field's header shows when auto-increment or
     * ask-name is on. The auto-increment box is hidden while ask-name is on. Example: with both
     * off, the header is hidden and the box is shown unchecked; with ask-name on, the header is
     * shown and the box is hidden.
     */
    public final void showDataNameOptions() {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View inflate = getLayoutInflater().inflate(R.layout.dataname_options, null);
            builder.setView(inflate);
            this.autoIncrement = this.prefs.getBoolean("isAutoIncrementValue", false);
            View view = inflate.findViewById(R.id.editTextPointNamePrefix_header);
            EditText editText = (EditText) inflate.findViewById(R.id.editTextPointNamePrefix);
            // The prefix field starts with the current AppSettings3.namePrefix, so pressing OK
            // without edits keeps it.
            editText.setText(AppSettings3.namePrefix);
            CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkBox_auto_increment);
            checkBox.setVisibility(View.VISIBLE);
            if (AppSettings3.askDataName) {
                checkBox.setVisibility(View.GONE);
            }
            // Only shows the header here; the ask-name branch below may hide it again, but only
            // when auto-increment is off.
            if (this.autoIncrement) {
                view.setVisibility(View.VISIBLE);
            }
            if (this.autoIncrement) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            // Both listeners receive the header view so they can show or hide it as the boxes
            // change, and CheckChangeHandler also gets the auto-increment box.
            checkBox.setOnCheckedChangeListener(new AutoIncrementListener(this, view, (byte) 3));
            CheckBox checkBox2 = (CheckBox) inflate.findViewById(R.id.checkBox_ask_name);
            if (AppSettings3.askDataName) {
                checkBox2.setChecked(true);
                view.setVisibility(View.VISIBLE);
            } else {
                checkBox2.setChecked(false);
                if (!this.autoIncrement) {
                    view.setVisibility(View.GONE);
                }
            }
            checkBox2.setOnCheckedChangeListener(new CheckChangeHandler(view, checkBox, this, (byte) 3));
            builder.setTitle(getString(R.string.data_name_options));
            // OkClickListener gets both check boxes and the prefix field to read when OK is
            // pressed; Cancel only dismisses.
            builder.setPositiveButton(getString(R.string.ok), new OkClickListener(checkBox2, editText, checkBox, this, (byte) 3));
            builder.setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener((byte) 3));
            builder.create().show();
        }
    }

    /**
     * Safe to call at any time: a null or already hidden dialog is skipped, and any exception from
     * dismiss is caught and ignored.
     */
    public final void dismissProgressDialog() {
        try {
            Dialog dialog = this.progressDialog;
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog = this.progressDialog;
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces any existing banner with a new one sized to the current width, then starts loading
     * an interstitial as well.
     */
    public final void loadBannerAd() {
        // The old banner is unfocused, removed from the container and destroyed before the new one
        // is made, so the container holds only one banner.
        AdView oldBanner = this.bannerAdView;
        if (oldBanner != null) {
            oldBanner.clearFocus();
            this.adContainer.removeAllViews();
            oldBanner.destroy();
            this.bannerAdView = null;
        }
        (this.bannerAdView = new AdView(this)).setAdUnitId(getString(R.string.banner_ad_unit_id));
        AdSize adSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics currentWindowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = currentWindowMetrics.getBounds();
            // The container width is used when it has been laid out. A width of 0 means no layout
            // yet, so the window bounds are used instead. Pixels are divided by density to get dp:
            // 1080 px at density 2.75 gives 392.7, which the int cast truncates to 392.
            float width = (float) this.adContainer.getWidth();
            if (width == 0.0f) {
                width = (float) bounds.width();
            }
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (width / getResources().getDisplayMetrics().density));
        } else {
            // On releases before API 30 the width comes from the default display's metrics rather
            // than from the container.
            DisplayMetrics metrics = StringFormatter2.getDisplayMetrics(getWindowManager().getDefaultDisplay());
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (((float) metrics.widthPixels) / metrics.density));
        }
        AdView banner = this.bannerAdView;
        banner.setAdSize(adSize);
        // The banner is made non-focusable in both touch and non-touch modes, so it cannot take
        // focus.
        this.bannerAdView.setFocusable(false);
        this.bannerAdView.setFocusableInTouchMode(false);
        this.adContainer.addView(this.bannerAdView);
        AdRequest.Builder requestData = new AdRequest.Builder();
        AdRequest adRequest = requestData.build();
        banner = this.bannerAdView;
        banner.loadAd(adRequest);
        banner = this.bannerAdView;
        // BannerRetryListener receives this activity, so banner load events can call back into it.
        banner.setAdListener(new BannerRetryListener(this, (byte) 14));
        InterstitialCallback interstitialCallback = new InterstitialCallback(this, (byte) 16);
        String adUnitId = getString(R.string.interstitial_ad_unit_id);
        AdRequest.Builder interstitialRequestData = new AdRequest.Builder();
        // The interstitial load result is delivered through ListenerBinder, which wraps
        // InterstitialCallback; this method does not assign interstitialAd itself.
        InterstitialAd.load(this, adUnitId, interstitialRequestData.build(),

                new ListenerBinder(this, interstitialCallback, (byte) 16));
    }

    /**
     * Closes the screen, showing an interstitial first when ads are enabled and one is loaded.
     */
    public final void finishWithAd() {
        if (AppSettings3.removeAdsPurchased) {
            finish();
            return;
        }
        InterstitialAd interstitial = this.interstitialAd;
        if (interstitial != null) {
            try {
                // After a successful show the method returns without calling finish here.
                interstitial.show(this);
                return;
            } catch (Exception e) {
                // If show throws, the ad reference is dropped so it is not tried again and the
                // screen finishes directly.
                this.interstitialAd = null;
                finish();
                return;
            }
        }
        finish();
    }

    /**
     * Shows a non-cancellable dialog with the given message and keeps it in progressDialog so
     * dismissProgressDialog can close it. Nothing is shown while the activity is finishing.
     */
    public final void showProgressDialog(String message) {
        if (!isFinishing()) {
            View inflate = getLayoutInflater().inflate(R.layout.progress_layout, null);
            ((TextView) inflate.findViewById(R.id.progress_text)).setText(message);
            AlertDialog alertDialog = new AlertDialog.Builder(this).setView(inflate).setCancelable(false).create();
            this.progressDialog = alertDialog;
            alertDialog.show();
        }
    }
}
