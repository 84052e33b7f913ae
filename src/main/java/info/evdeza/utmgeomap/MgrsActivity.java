/*
 * Screen that takes an MGRS input and shows the same point as lat/lon, DMS, UTM, a WKT or CRS
 * coordinate, Plus Codes and an address, with the result actions hidden until a result exists. The
 * listeners built in onCreate work on the public fields, and updateResults turns those fields into
 * the on-screen block and the resultText string, then reveals the action buttons. lookupAddress
 * either queues AddressLookupTask on the single-thread executor behind a progress dialog, or
 * blanks the address and calls updateResults directly. When ads are not removed, the banner
 * follows the pause, resume and destroy lifecycle, and loadAds replaces it and requests the
 * interstitial used by the Up item.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ScreenBackCallback;
import unnamed.AdInitTask;
import unnamed.AddressLookupTask;
import unnamed.AppSettings3;
import unnamed.BannerRetryListener;
import unnamed.BaseActivity;
import unnamed.ButtonClickListener;
import unnamed.CancelListener4;
import unnamed.CoordinateFormatter;
import unnamed.DialogClickHandler2;
import unnamed.DialogUtils;
import unnamed.DismissDialogClickListener;
import unnamed.GpsPermissionListener;
import androidx.appcompat.app.ActionBar;
import unnamed.InsetsListener;
import unnamed.InterstitialCallback;
import unnamed.ListenerBinder;
import unnamed.NameOptionCheckListener;
import unnamed.PreferenceClickListener;
import unnamed.StringFormatter2;
import unnamed.SurveyDatabaseHelper;
import unnamed.EdgeToEdgeHelper;

/**
 * Activity for converting MGRS coordinates to Lat/Lon, DMS, UTM, WKT or another
 * coordinate format, Google Plus Codes and address.
 */
public class MgrsActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;
    public EditText mgrsInput;
    public Button goButton, batchButton, mapButton, copyButton, shareButton, compassButton, saveButton;
    public TextView resultView;
    public StringBuilder resultBuilder;
    public InterstitialAd interstitialAd; // Ad shown when navigating up
    public AdView bannerAd;
    public FrameLayout adContainer;
    /**
     * Passed as the "id" extra to TargetCompass once the location permission for request code 4 is
     * granted.
     */
    public String targetId;
    public SharedPreferences prefs;
    public SurveyDatabaseHelper dbHelper;
    public ExecutorService executor;
    /**
     * Holds the dialog most recently created by showProgress; dismissProgress and onDestroy close
     * it through this reference.
     */
    public AlertDialog progressDialog;
    /**
     * Reloaded from the "isAutoIncrementValue" preference each time the options dialog opens,
     * defaulting to false.
     */
    public boolean autoIncrement;

    /**
     * Together with longitude, used raw in resultText and joined as "lat,lon" for the address
     * lookup.
     */
    public double latitude;
    public double longitude;
    public String mgrsText;
    public String latLngText;
    public String dmsText;
    public String utmText;
    public String wktText;
    /**
     * Set to an empty string when geocoding is not purchased, so the Address line prints blank
     * rather than "null".
     */
    public String addressText;
    public String resultText;
    /**
     * Until something assigns it, string concatenation prints the literal text "null" on the Plus
     * Codes line.
     */
    public String plusCodes = null; // Google Plus Codes of the result
    public String lastLatitudeText = "0";
    public String lastLongitudeText = "0";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it sets on the window is in
        // place before the layout attaches.
        EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgrs);

        final View rootView = findViewById(R.id.myLayoutMGRSActivity);
        Window window = getWindow();
        window.getDecorView();
        int sdkInt = Build.VERSION.SDK_INT;
        // Passing false asks for light status-bar icons, suited to a dark bar behind them.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsListener((byte)16));

        setSupportActionBar(findViewById(R.id.toolbarMgrsActivity));
        ActionBar actionBarHelper = getSupportActionBar();
        // setSupportActionBar must run first; without a toolbar, requireNonNull throws
        // NullPointerException here.
        Objects.requireNonNull(actionBarHelper).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        adContainer = findViewById(R.id.ad_view_container_mgrs_to_latLong);
        if (!AppSettings3.removeAdsPurchased) {
            // Ad setup runs on its own thread and only when ad removal has not been purchased.
            new Thread(new AdInitTask(this, (byte)2)).start();
        }
        StrictMode.ThreadPolicy.Builder strictModeThreadPolicyBuilder = new StrictMode.ThreadPolicy.Builder();
        StrictMode.ThreadPolicy.Builder builderPermitAll = strictModeThreadPolicyBuilder.permitAll();
        // permitAll stops StrictMode from reporting disk or network access on the main thread.
        StrictMode.setThreadPolicy(builderPermitAll.build());
        // Private preference file read by the options dialog and edited by the display-format
        // dialog.
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        dbHelper = new SurveyDatabaseHelper(this, (byte)1);
        resultBuilder = new StringBuilder();
        // A single worker runs address lookups one at a time, in submission order.
        executor = Executors.newSingleThreadExecutor();
        resultView = findViewById(R.id.textResults_mgrs_to_latLong);
        // Initialize UI components
        mgrsInput = findViewById(R.id.mgrs_text_input_mgrs_to_latLong);
        goButton = findViewById(R.id.button_go_mgrs_to_latLong);
        batchButton = findViewById(R.id.button_batch_mgrs_to_latLong);
        mapButton = findViewById(R.id.button_map_mgrs_to_latLong);
        // Result actions start hidden. updateResults shows them and the clear menu item hides them
        // again.
        mapButton.setVisibility(View.GONE);
        // All seven buttons share one listener type, told apart only by the byte argument 0 to 6.
        mapButton.setOnClickListener(new ButtonClickListener(this, (byte)0));
        copyButton = findViewById(R.id.button_copy_mgrs_to_latLong);
        copyButton.setVisibility(View.GONE);
        copyButton.setOnClickListener(new ButtonClickListener(this, (byte)1));
        shareButton = findViewById(R.id.button_share_mgrs_to_latLong);
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(new ButtonClickListener(this, (byte)2));
        compassButton = findViewById(R.id.button_compass_mgrs_to_latLong);
        compassButton.setVisibility(View.GONE);
        compassButton.setOnClickListener(new ButtonClickListener(this, (byte)3));
        saveButton = findViewById(R.id.button_save_mgrs_to_latLong);
        saveButton.setVisibility(View.GONE);
        saveButton.setOnClickListener(new ButtonClickListener(this, (byte)4));

        // Set listeners for the batch and go buttons
        batchButton.setOnClickListener(new ButtonClickListener(this, (byte)5));
        goButton.setOnClickListener(new ButtonClickListener(this, (byte)6));
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(this, (byte)23));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu shared by conversion activities
        getMenuInflater().inflate(R.menu.menu_conversion, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public final void onDestroy() {
        // Closes any progress dialog before the window goes away. The banner is destroyed only if
        // ads are enabled and a banner was created.
        dismissProgress();
        if (!AppSettings3.removeAdsPurchased && bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Each branch that handles its item returns true. Unknown items fall through to the
        // superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (!AppSettings3.removeAdsPurchased) {
                InterstitialAd interstitialAd = this.interstitialAd;
                if (interstitialAd != null) {
                    // If showing the exit ad throws, the ad is dropped and the activity
                    // finishes, so Up still leaves the screen. Only the failure path and the paths
                    // without an ad call finish() here.
                    try {
                        interstitialAd.show(this);
                    } catch (Exception e) {
                        this.interstitialAd = null;
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return true;
        } else if (id == R.id.action_rate_us_conversion) {
            try {
                // A device with nothing to open the market scheme makes startActivity throw, and
                // the exception text is shown in a toast.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.utmgeomap")));
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (id == R.id.action_list_conversion) {
            startActivity(new Intent(this, ListActivity.class));
            return true;
        } else if (id == R.id.action_utm_display_format_conversion) {
            if (!isFinishing()) {
                String[] stringArray = getResources().getStringArray(R.array.menu_array_utm_display_format);
                // The editor is created here and handed to the listener, which receives each
                // choice made in the dialog.
                SharedPreferences.Editor editor = prefs.edit();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.utm_display_format));
                // Index 0 is preselected when utmLetter is true and index 1 otherwise, so
                // the entries in menu_array_utm_display_format must keep that order.
                builder.setSingleChoiceItems(stringArray, AppSettings3.utmLetter ? 0 : 1,
                        new PreferenceClickListener(editor, (byte)15));
                DialogUtils.showDialog(builder, true);
            }
            return true;
        } else if (id == R.id.action_clear_conversion) {
            // Clearing resets the input and hides the result views, but resultText and the text
            // fields keep their last values.
            mgrsInput.setText("");
            batchButton.setVisibility(View.VISIBLE);
            findViewById(R.id.textResults_mgrs_to_latLong).setVisibility(View.GONE);
            findViewById(R.id.text_introResult_mgrs_to_latLong).setVisibility(View.GONE);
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
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        if (!AppSettings3.removeAdsPurchased && bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 4 is handled here; every other code goes to the superclass.
        if (requestCode != 4) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent compassIntent = new Intent(MgrsActivity.this, TargetCompass.class);
            compassIntent.putExtra("id", targetId);
            // The compass screen is opened with the stored target id and a feature code of "2".
            compassIntent.putExtra("featureCode", "2");
            startActivity(compassIntent);
        } else {
            String message = getString(R.string.permission_required_to_access_gps);
            // On refusal, a dialog offers to ask again (Yes) or to give up (Cancel), unless the
            // activity is already finishing.
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message);
                builder.setPositiveButton(getString(R.string.yes), new GpsPermissionListener(this, (byte)0));
                builder.setNegativeButton(getString(R.string.cancel), new CancelListener4((byte)12));
                builder.create().show();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!AppSettings3.removeAdsPurchased && bannerAd != null) {
            bannerAd.resume();
        }
    }

    /**
     * Needs every text field set first, and wktText must not be null because equals is called on
     * it. The on-screen block and resultText are built from the same fields.
     */
    public final void updateResults() {
        // setLength(0) reuses one builder, so earlier results never pile up.
        resultBuilder.setLength(0);
        resultBuilder.append(mgrsText).append("\n");
        resultBuilder.append("LatLng: " + latLngText).append("\n");
        resultBuilder.append("DMS: " + dmsText).append("\n");
        resultBuilder.append("UTM: " + utmText).append("\n");
        String coordinateLabel;
        // With a custom projection the line is labelled "WKT". Otherwise it takes the active CRS
        // code as its label. Either way, a wktText of "Error" is replaced on screen by the
        // localized error string.
        if (AppSettings3.useCustomPrj) {
            coordinateLabel = "WKT";
            if (wktText.equals("Error")) {
                resultBuilder.append("WKT: " + getString(R.string.error)).append("\n");
            } else {
                resultBuilder.append("WKT: " + wktText).append("\n");
            }
        } else {
            coordinateLabel = AppSettings3.activeCrsCode;
            if (wktText.equals("Error")) {
                resultBuilder.append(AppSettings3.activeCrsCode + ": " + getString(R.string.error)).append("\n");
            } else {
                resultBuilder.append(AppSettings3.activeCrsCode + ": " + wktText).append("\n");
            }
        }
        if (AppSettings3.showElevation) {
            // The elevation line is the literal text "null"; no elevation value is read here.
            resultBuilder.append("Elevation: null").append("\n");
        }
        // Google Plus Codes
        resultBuilder.append("Plus Codes: " + plusCodes).append("\n");
        resultBuilder.append("Address: " + addressText).append("\n");

        resultView.setVisibility(View.VISIBLE);
        // The builder is passed as a CharSequence, so the view shows the text as it stands at this
        // call.
        resultView.setText(resultBuilder);
        batchButton.setVisibility(View.GONE);
        findViewById(R.id.text_introResult_mgrs_to_latLong).setVisibility(View.VISIBLE);
        mapButton.setVisibility(View.VISIBLE);
        copyButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        compassButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        // resultText is the plain form for copy and share. Unlike the screen, it prints latitude
        // and longitude as raw doubles and keeps wktText as is, even when it is "Error".
        if (AppSettings3.showElevation) {
            resultText = "Latitude: " + latitude + " Longitude: " + longitude +
                    "\nDMS: " + dmsText +
                    "\nUTM: " + utmText +
                    "\nMGRS: " + mgrsText + "\n" + coordinateLabel + ": " + wktText +
                    "\nElevation: null" +
                    "\nPlus Codes: " + plusCodes +
                    "\nAddress: " + addressText +
                    "\nURL: https://www.google.com/maps/place/" + latLngText;
        } else {
            resultText = "Latitude: " + latitude + " Longitude: " + longitude +
                    "\nDMS: " + dmsText +
                    "\nUTM: " + utmText +
                    "\nMGRS: " + mgrsText + "\n" + coordinateLabel + ": " + wktText +
                    "\nPlus Codes: " + plusCodes +
                    "\nAddress: " + addressText +
                    "\nURL: https://www.google.com/maps/place/" + latLngText;
        }

        // Hides the keyboard once the result is shown, so it no longer covers the result.
        CoordinateFormatter.hideKeyboard(this);
    }

    /**
     * Header visibility follows both flags. If askDataName is true, the auto-increment box is
     * hidden and the prefix header shown. If only autoIncrement is true, the header is shown. If
     * both are false, the header is hidden.
     */
    public final void showOptionsDialog() {
        // Skipped while finishing, so no dialog is attached to a closing window.
        if (isFinishing()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dataname_options, null);
        builder.setView(dialogView);

        autoIncrement = prefs.getBoolean("isAutoIncrementValue", false);

        // Initialize views with actual IDs from dataname_options.xml
        CheckBox askNameCheckBox = dialogView.findViewById(R.id.checkBox_ask_name);
        EditText pointNamePrefixEditText = dialogView.findViewById(R.id.editTextPointNamePrefix);
        CheckBox autoIncrementCheckBox = dialogView.findViewById(R.id.checkBox_auto_increment);

        // Set default value of editTextPointNamePrefix to AppSettings3.namePrefix
        pointNamePrefixEditText.setText(AppSettings3.namePrefix);

        // Show auto-increment checkbox only if askDataName is false
        autoIncrementCheckBox.setVisibility(View.VISIBLE);
        if (AppSettings3.askDataName) {
            autoIncrementCheckBox.setVisibility(View.GONE);
        }

        // Show prefix header if autoIncrement is true
        if (autoIncrement) {
            dialogView.findViewById(R.id.editTextPointNamePrefix_header).setVisibility(View.VISIBLE);
        }

        // Load and set initial state for autoIncrement
        if (autoIncrement) {
            autoIncrementCheckBox.setChecked(true);
        } else {
            autoIncrementCheckBox.setChecked(false);
        }
        // Listeners are attached after setChecked, so setting the initial states does not fire
        // them.
        autoIncrementCheckBox.setOnCheckedChangeListener(new NameOptionCheckListener(this, dialogView, (byte)0));

        // Load and set initial state for askDataName
        if (AppSettings3.askDataName) {
            askNameCheckBox.setChecked(true);
            dialogView.findViewById(R.id.editTextPointNamePrefix_header).setVisibility(View.VISIBLE);
        } else {
            askNameCheckBox.setChecked(false);
            if (!autoIncrement) {
                dialogView.findViewById(R.id.editTextPointNamePrefix_header).setVisibility(View.GONE);
            }
        }
        askNameCheckBox.setOnCheckedChangeListener(new NameOptionCheckListener(this, dialogView, (byte)1));

        builder.setTitle(getString(R.string.data_name_options));
        // The OK handler receives both checkboxes and the prefix field.
        builder.setPositiveButton(getString(R.string.ok), new DialogClickHandler2(this, askNameCheckBox, pointNamePrefixEditText, autoIncrementCheckBox, (byte)20));
        builder.setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener((byte)21));
        builder.create().show();
    }

    /**
     * Any exception from isShowing or dismiss is swallowed, so closing never throws to the caller,
     * even during teardown.
     */
    public final void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Coordinates are joined as "latitude,longitude". For example, 48.5 and 2.25 give "48.5,2.25".
     * The progress dialog is shown before the task is queued on the executor.
     */
    public final void lookupAddress() {
        if (AppSettings3.geocodingPurchased) {
            String coordinates = latitude + "," + longitude;
            showProgress(getString(R.string.getting_premium_address));
            executor.execute(new AddressLookupTask(this, coordinates, (byte)0));
        } else {
            // Without the geocoding purchase no lookup runs: a toast appears, the address is
            // blanked and the result is redrawn at once.
            Toast.makeText(this, getString(R.string.address_failed), Toast.LENGTH_SHORT).show();
            addressText = "";
            updateResults();
        }
    }

    public final void loadAds() {
        // An existing banner is removed from the container and destroyed before a new one is
        // built, so the container never holds two.
        View view = bannerAd;
        if (view != null) {
            view.clearFocus();
            adContainer.removeAllViews();
            bannerAd.destroy();
            bannerAd = null;
        }
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
        bannerAd.setFocusable(false);
        bannerAd.setFocusableInTouchMode(false);

        AdSize adSize;
        // The adaptive width is in dp. On API 30 and later it comes from the container's pixel
        // width, or from the window bounds when the container has no width yet. For example, 1080
        // px at density 2.625 gives 411 dp after the int cast truncates 411.43.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect currentBounds = getWindowManager().getCurrentWindowMetrics().getBounds();
            float widthPixels = adContainer.getWidth();
            if (widthPixels == 0.0f) {
                widthPixels = currentBounds.width();
            }
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (widthPixels / getResources().getDisplayMetrics().density));
        } else {
            // Older versions take the full display width from display metrics instead of the
            // container.
            DisplayMetrics displayMetrics = StringFormatter2.getDisplayMetrics(getWindowManager().getDefaultDisplay());
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
        }
        bannerAd.setAdSize(adSize);

        // The banner joins the container before loadAd, so it has a parent when content arrives.
        adContainer.addView(bannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new BannerRetryListener(this, (byte)27));

        final InterstitialCallback adCallback = new InterstitialCallback(this, (byte)21);
        String adUnitId = getString(R.string.interstitial_ad_unit_id);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        // The interstitial is delivered through ListenerBinder. The Up item shows whatever ad is
        // held in interstitialAd when it is pressed.
        InterstitialAd.load(this, adUnitId, adRequest2, new ListenerBinder(this, adCallback, (byte)21, false));
    }

    public final void showProgress(String message) {
        // Does nothing while finishing, to avoid showing a dialog on a closing activity.
        if (isFinishing()) return;

        View dialogView = getLayoutInflater().inflate(R.layout.progress_layout, null);
        TextView text = dialogView.findViewById(R.id.progress_text);
        text.setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false);
        progressDialog = builder.create();
        progressDialog.show();
    }
}
