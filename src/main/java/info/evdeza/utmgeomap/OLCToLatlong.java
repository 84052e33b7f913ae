/*
 * Activity screen with a text input and a Go button that, once a point is known, shows it as
 * decimal coordinates, DMS, UTM, MGRS, a CRS or WKT line and an address, then reveals the map,
 * compass, copy, share and save buttons. showResults builds the screen text and the shareText
 * string, and rewires the action buttons each time it runs. requestPremiumAddress either queues a
 * PremiumAddressTask on the single-thread executor behind a progress dialog, or clears the address
 * and renders at once. While removeAdsPurchased is off, onCreate starts LatlongTask on a thread,
 * setupAds creates the banner and starts the interstitial load, and the lifecycle methods pause,
 * resume and destroy the banner. The options menu handles leaving the screen, the UTM format,
 * clearing the input and naming options for saved points.
 */
package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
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

import unnamed.ScreenBackCallback;
import unnamed.AppSettings3;
import unnamed.AskNameCheckListener;
import unnamed.BannerRetryListener;
import unnamed.BaseActivity;
import unnamed.CancelClickListener6;
import unnamed.CancelListener4;
import unnamed.AutoIncrementBoxListener;
import unnamed.CoordinateConverterClickListener2;
import unnamed.CoordinateFormatter;
import unnamed.DialogClickHandler2;
import unnamed.DialogUtils;
import unnamed.InsetsListener;
import unnamed.InterstitialCallback;
import unnamed.LatlongTask;
import unnamed.ListenerBinder;
import unnamed.OlcButtonListener;
import unnamed.PermissionDialogListener2;
import unnamed.PreferenceClickListener;
import unnamed.PremiumAddressTask;
import unnamed.StringFormatter2;
import unnamed.SurveyDatabaseHelper;
import unnamed.EdgeToEdgeHelper;
import androidx.appcompat.app.ActionBar;

public class OLCToLatlong extends BaseActivity {

    public static final int NO_FLAGS = 0;

    public EditText olcInput;
    public TextView resultsView;
    public Button copyButton;
    public Button shareButton;
    public Button mapButton;
    public Button compassButton;
    public Button saveButton;

    /**
     * These formatted strings describe the last point passed to showResults and keep their values
     * until the next call; hideResults only hides views and does not clear them.
     */
    public String dmsText;
    public String utmText;
    public String mgrsText;
    public String wktText;
    /**
     * requestPremiumAddress, the WKT line and shareText read these fields. showResults never
     * writes them and reads its parameters for the other lines.
     */
    public double latitude;
    public double longitude;
    /**
     * Printed as is on screen and in shareText, so a null value shows as the text "null";
     * requestPremiumAddress sets it to an empty string when geocoding is not purchased.
     */
    public String addressText;
    /**
     * Holds "latitude,longitude" built from the showResults parameters and is appended to the maps
     * URL in shareText.
     */
    public String coordinatesText;
    public String shareText;

    /**
     * Created once in onCreate and reused, with setLength(0) at the start of each showResults call
     * so lines from the previous point never carry over.
     */
    public StringBuilder resultBuilder;

    public String olcCode;

    public SurveyDatabaseHelper utilityHelper;

    /**
     * A single worker runs submitted tasks one at a time in submission order, so two
     * premium-address requests never run at the same time.
     */
    public ExecutorService executor;
    /**
     * Only the newest dialog from showProgress is kept here, so a second showProgress before a
     * dismiss leaves the first dialog out of dismissProgress's reach.
     */
    public AlertDialog progressDialog;

    public FrameLayout adContainer;
    public AdView adView;
    public InterstitialAd interstitialAd;

    public String[] displayFormats;
    public SharedPreferences prefs;

    /**
     * Sent as the "id" extra to TargetCompass once the location permission request with code 4 is
     * granted; this class does not assign it.
     */
    public String pointId;

    /**
     * Reloaded from the "isAutoIncrementValue" preference each time showDataNameOptions opens, so
     * its starting value of false only holds until then.
     */
    public boolean autoIncrement = false;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the window is configured before the
        // layout is attached.
        EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olcto_latlong);

        View rootView;
        rootView = findViewById(R.id.myLayoutOLCToLatLongActivity);
        Window window = getWindow();
        getWindow().getDecorView();

        int sdk = Build.VERSION.SDK_INT;
        // Passing false asks for light status bar icons, meant to be drawn over a dark bar.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);

        InsetsListener insetsListener = new InsetsListener((byte) 24);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
        // Find the Toolbar in the layout
        Toolbar toolbar = findViewById(R.id.toolbarOlcToLatLongActivity);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // Throws NullPointerException if no action bar exists after setSupportActionBar; the
        // unchecked call on the next line depends on this check passing.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        adContainer = findViewById(R.id.ad_view_container_olc_to_latLog);
        // Ads load only when removeAdsPurchased is off. The pause, resume and destroy calls on adView check
        // the same flag.
        if(!AppSettings3.removeAdsPurchased) {
            // The task runs on its own new thread rather than on executor, which is only created
            // further down.
            new Thread(new LatlongTask(this, (byte) 1)).start();
        }

        resultBuilder = new StringBuilder();

        // Initialize utility helper
        utilityHelper = new SurveyDatabaseHelper(this, (byte) 1);

        // Initialize executor for background tasks
        executor = Executors.newSingleThreadExecutor();

        // Allow network operations on the main thread
        StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder().permitAll();
        // This policy applies to the thread running onCreate and stays in effect after this
        // activity is gone.
        StrictMode.setThreadPolicy(threadPolicyBuilder.build());


        // Initialize UI elements
        olcInput = findViewById(R.id.olc_text_input_olc_to_latLog);
        resultsView = findViewById(R.id.textResults_olc_to_latLog);
        mapButton = findViewById(R.id.button_map_olc_to_latLog);
        // The result buttons start hidden; showResults makes them visible and hideResults hides
        // them again.
        mapButton.setVisibility(View.GONE);
        copyButton = findViewById(R.id.button_copy_olc_to_latLog);
        copyButton.setVisibility(View.GONE);
        shareButton = findViewById(R.id.button_share_olc_to_latLog);
        shareButton.setVisibility(View.GONE);
        compassButton = findViewById(R.id.button_compass_olc_to_latLog);
        compassButton.setVisibility(View.GONE);
        saveButton = findViewById(R.id.button_save_olc_to_latLog);
        saveButton.setVisibility(View.GONE);

        // Set up click listeners
        Button goButton = findViewById(R.id.button_go_olc_to_latLog);
        // The same listener class is reused in showResults for copy, share and save, with a
        // different byte code for each.
        goButton.setOnClickListener(new OlcButtonListener(this, (byte) 1));

        // These private preferences feed showDataNameOptions and are edited by the UTM display
        // format dialog.
        prefs = getSharedPreferences("myPref", Context.MODE_PRIVATE);

        // Item 0 matches utmLetter true and item 1 matches false. The UTM format dialog
        // depends on that order.
        displayFormats = getResources().getStringArray(R.array.menu_array_utm_display_format);

        // Registered with this activity as lifecycle owner, so the callback is only active while
        // the activity is at least started and is removed when it is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(this, (byte) 0x19));
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_conversion, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public final void onDestroy() {
        // Any progress dialog is dismissed before teardown so it is not left showing on a
        // destroyed activity.
        dismissProgress();
        if (executor != null) {
            // shutdown stops new submissions but does not interrupt a task that is already
            // running.
            executor.shutdown();
        }
        if(!AppSettings3.removeAdsPurchased) {
            if (adView != null) {
                adView.destroy();
            }
        }
        super.onDestroy();

    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id){
            case android.R.id.home:
                // With ads removed, or no interstitial loaded, the screen finishes at once. After
                // a successful show this code does not call finish. If show throws, the ad
                // reference is dropped so it is not tried again, and the screen finishes.
                if (AppSettings3.removeAdsPurchased) {
                    finish();
                } else {
                    if (this.interstitialAd != null) {
                        try {
                            this.interstitialAd.show(this);
                        } catch (Exception ignored) {
                            this.interstitialAd = null;
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.action_rate_us_conversion:
                try {
                    // If no app handles the market URI, startActivity throws
                    // ActivityNotFoundException, which the catch turns into a toast that includes
                    // the exception text.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=info.evdeza.utmgeomap")));
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_list_conversion:
                Intent listIntent = new Intent(this, ListActivity.class);
                startActivity(listIntent);
                break;
            case R.id.action_utm_display_format_conversion:
                // Skips building the dialog while the activity is finishing, when a new window
                // could not be shown.
                if (!this.isFinishing()) {
                    SharedPreferences.Editor editor = prefs.edit();
                    AlertDialog.Builder utmDisplayDialog = new AlertDialog.Builder(this);
                    utmDisplayDialog.setTitle(getString(R.string.utm_display_format));
                    // For example, utmLetter true checks item 0 and false checks item 1.
                    int utmDisplayFormat = !AppSettings3.utmLetter ? 0x1 : 0x0;
                    // The editor goes to the click listener; this method neither applies nor
                    // commits it.
                    utmDisplayDialog.setSingleChoiceItems(displayFormats, utmDisplayFormat, new PreferenceClickListener(editor, (byte) 0x10));
                    DialogUtils.showDialog(utmDisplayDialog, true);
                }
                break;
            case R.id.action_clear_conversion:
                // Only the input and the result views are reset; fields such as shareText, dmsText
                // and addressText keep their last values.
                olcInput.setText("");
                hideResults();
                break;
            case R.id.action_options_conversion:
                showDataNameOptions();
                break;
            default:
                // Items not listed above go to the superclass, which returns its own result.
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the item as handled.
        return true;
    }

    @Override
    public final void onPause() {
        if(!AppSettings3.removeAdsPurchased) {
            if (this.adView != null) {
                this.adView.pause();
            }
        }
        super.onPause();

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 4 is handled here; every other code goes to the superclass.
        if (requestCode == 4) {

            // grantResults can be empty when the permission request is interrupted, so the length
            // check comes before reading element 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted, open the compass
                Intent intent = new Intent (this, TargetCompass.class);
                intent.putExtra("id", pointId);
                intent.putExtra("featureCode", "2");
                startActivity(intent);
            } else {
                // permission was not granted

                final String permissionRequired = getString(R.string.permission_required_to_access_gps);
                // The explanation dialog appears only when the permission is refused and the
                // activity is not finishing.
                if (!this.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(permissionRequired);
                    builder.setPositiveButton(getString(R.string.yes), new PermissionDialogListener2(this, (byte) 1));
                    builder.setNegativeButton(getString(R.string.cancel), new CancelListener4((byte) 15));
                    builder.create().show();
                }
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if(!AppSettings3.removeAdsPurchased) {
            if (this.adView != null) {
                this.adView.resume();
            }
        }
    }

    // Method to hide results
    public final void hideResults() {
        // Finds the results view by id instead of through resultsView; both refer to the same
        // view, and the intro label above it is hidden as well.
        findViewById(R.id.textResults_olc_to_latLog).setVisibility(View.GONE);
        findViewById(R.id.text_introResult_olc_to_latLog).setVisibility(View.GONE);
        mapButton.setVisibility(View.GONE);
        copyButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        compassButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
    }



    //displaying results
    public final void showResults(double latitude, double longitude) {
        // Clears the reused builder so the text starts empty for this point.
        resultBuilder.setLength(0);
        // Java concatenation uses Double.toString, so 40.5 and -3.25 give "40.5,-3.25", and 40
        // prints as "40.0".
        coordinatesText = latitude + "," + longitude;

        //coordinates
        resultBuilder.append(coordinatesText).append("\n");

        //DMS
        dmsText = CoordinateFormatter.toDms(latitude, longitude);
        resultBuilder.append("DMS: " + dmsText).append("\n");

        //UTM
        if(AppSettings3.utmLetter) {
            utmText = CoordinateFormatter.toUtmWithLetter(latitude, longitude);
        } else {
            utmText = CoordinateFormatter.toUtm(latitude, longitude);
        }
        resultBuilder.append("UTM: " + utmText).append("\n");

        //MGRS
        mgrsText = CoordinateFormatter.toMgrs(latitude, longitude);
        resultBuilder.append("MGRS: " + mgrsText).append("\n");

        //WKT
        wktText = CoordinateFormatter.convertToCrs(this.latitude, this.longitude);
        String wktTitle;
        // The title is "WKT" when useCustomPrj is set, otherwise activeCrsCode. The "Error" sentinel is
        // replaced by the localized error string on screen only; shareText keeps the raw wktText.
        if (AppSettings3.useCustomPrj) {
            wktTitle = "WKT";
            if (wktText.equals("Error")) {
                resultBuilder.append(wktTitle + ": " + getString(R.string.error)).append("\n");
            } else {
                resultBuilder.append(wktTitle + ": " + wktText).append("\n");
            }
        } else {
            wktTitle = AppSettings3.activeCrsCode;
            if (wktText.equals("Error")) {
                resultBuilder.append(wktTitle + ": " + getString(R.string.error)).append("\n");
            } else {
                resultBuilder.append(wktTitle + ": " + wktText).append("\n");
            }
        }

        //ELEVATION
        if(AppSettings3.showElevation) {
            // Whenever showElevation is set, this line is the fixed text "Elevation: null", and
            // shareText repeats it.
            resultBuilder.append("Elevation: null").append("\n");
        }

        resultBuilder.append("Address: " + addressText).append("\n");

        resultsView.setVisibility(View.VISIBLE);
        // The builder is passed directly as the CharSequence to display.
        resultsView.setText(resultBuilder);
        findViewById(R.id.text_introResult_olc_to_latLog).setVisibility(View.VISIBLE);
        mapButton.setVisibility(View.VISIBLE);
        copyButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        compassButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);

        //check whether elevation data should be shown
        if(AppSettings3.showElevation) {
            // shareText repeats the screen lines with separate Latitude and Longitude labels taken
            // from the fields and ends with a maps URL, for example ending "/place/40.5,-3.25".
            // The two branches differ only in the Elevation line.
            shareText = "Latitude: " + this.latitude +
                    " Longitude: " + this.longitude +
                    "\nDMS: " + dmsText +
                    "\nUTM: " + utmText +
                    "\nMGRS: " + mgrsText +
                    "\n" + wktTitle + ": " + wktText +
                    "\nElevation: null" +
                    "\nAddress: " + addressText +
                    "\nURL: https://www.google.com/maps/place/" + coordinatesText;
        } else {
            shareText = "Latitude: " + this.latitude +
                    " Longitude: " + this.longitude +
                    "\nDMS: " + dmsText +
                    "\nUTM: " + utmText +
                    "\nMGRS: " + mgrsText +
                    "\n" + wktTitle + ": " + wktText +
                    "\nAddress: " + addressText +
                    "\nURL: https://www.google.com/maps/place/"+coordinatesText;
        }

        // These strings come from the parameters and are captured by the map and compass
        // listeners, so those buttons keep using the point shown even if the fields change later.
        final String computedLatitude = Double.toString(latitude);
        final String computedLongitude = Double.toString(longitude);

        CoordinateFormatter.hideKeyboard(this);

        // Each call installs new listeners, replacing those from the previous point. Map and
        // compass share one listener class and differ only in the byte code.
        mapButton.setOnClickListener(new CoordinateConverterClickListener2(this, computedLatitude, computedLongitude, (byte) 0));
        compassButton.setOnClickListener(new CoordinateConverterClickListener2(this, computedLatitude, computedLongitude, (byte) 0x1));

        // These listeners get only the activity and a byte code, so any point data they use must
        // come from the activity's fields at click time.
        copyButton.setOnClickListener(new OlcButtonListener(this, (byte) 0x2));
        shareButton.setOnClickListener(new OlcButtonListener(this, (byte) 0x3));
        saveButton.setOnClickListener(new OlcButtonListener(this, (byte) 0));
    }

    //showing options for save dataname
    public final void showDataNameOptions() {

        if (!this.isFinishing()) {
            AlertDialog.Builder dataNameOptions = new AlertDialog.Builder(this);
            LayoutInflater inflater1 = getLayoutInflater();
            View dialogView = inflater1.inflate(R.layout.dataname_options, null);
            dataNameOptions.setView(dialogView);

            // The stored value is read again on every open, so the dialog reflects the last saved
            // choice.
            autoIncrement = prefs.getBoolean("isAutoIncrementValue", false);

            final View editPointNamePrefixHeadingView = dialogView.findViewById(R.id.editTextPointNamePrefix_header);
            final EditText editPointNamePrefixView = dialogView.findViewById(R.id.editTextPointNamePrefix);
            // The prefix field is filled in from the current AppSettings3.namePrefix.
            editPointNamePrefixView.setText(AppSettings3.namePrefix);

            final CheckBox autoIncrementCheckBox = dialogView.findViewById(R.id.checkBox_auto_increment);

            // The auto-increment box is hidden whenever askDataName is on.
            autoIncrementCheckBox.setVisibility(View.VISIBLE);
            if (AppSettings3.askDataName) {
                autoIncrementCheckBox.setVisibility(View.GONE);
            }

            // The heading shown here may be hidden again below, where the ask-name state is
            // combined with this one.
            if (autoIncrement) {
                editPointNamePrefixHeadingView.setVisibility(View.VISIBLE);
            }
            if (autoIncrement) {
                autoIncrementCheckBox.setChecked(true);
            } else {
                autoIncrementCheckBox.setChecked(false);
            }

            // Listeners are attached only after the initial setChecked calls, so setting up the
            // dialog does not fire them.
            autoIncrementCheckBox.setOnCheckedChangeListener(new AutoIncrementBoxListener(this, editPointNamePrefixHeadingView, (byte) 0x5));

            final CheckBox askNameCheckBox = dialogView.findViewById(R.id.checkBox_ask_name);

            // The prefix heading ends up visible if either askDataName or autoIncrement is on. It
            // is hidden only when both are off.
            if (AppSettings3.askDataName) {
                askNameCheckBox.setChecked(true);
                editPointNamePrefixHeadingView.setVisibility(View.VISIBLE);
            } else {
                askNameCheckBox.setChecked(false);
                if (!(autoIncrement))
                    editPointNamePrefixHeadingView.setVisibility(View.GONE);
            }

            // This listener also receives the auto-increment box, which the dialog hides when
            // askDataName is on.
            askNameCheckBox.setOnCheckedChangeListener(new AskNameCheckListener(this, editPointNamePrefixHeadingView, autoIncrementCheckBox, (byte) 0x8));

            dataNameOptions.setTitle(getString(R.string.data_name_options));

            // The OK handler gets the two checkboxes and the prefix field so it can read their
            // state when pressed.
            dataNameOptions.setPositiveButton(getString(R.string.ok), new DialogClickHandler2(this, askNameCheckBox, editPointNamePrefixView, autoIncrementCheckBox, (byte) 0x15));

            dataNameOptions.setNegativeButton(getString(R.string.cancel), new CancelClickListener6((byte) 0x3));

            // Built and shown directly, not through DialogUtils like the UTM format dialog.
            AlertDialog alertDialog1 = dataNameOptions.create();
            alertDialog1.show();
        }
    }

    // method to dismiss progress dialog
    public final void dismissProgress() {
        // Exceptions from isShowing or dismiss are swallowed, so a call from onDestroy never
        // throws from here.
        try {
            // The field is not cleared after dismissing; a later call finds isShowing false and
            // does nothing.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception ignored) {
        }
    }


    //fetching premium address
    public final void requestPremiumAddress() {
        // With geocoding purchased, the lookup runs on the executor with the fields as
        // "latitude,longitude", for example "40.5,-3.25". Without it, the result is drawn at once
        // with an empty address.
        if (AppSettings3.geocodingPurchased) {
            final String coordinates = this.latitude + "," + this.longitude;
            // The progress dialog is shown before the task is queued, and this method does not
            // dismiss it.
            showProgress(getString(R.string.getting_premium_address));
            executor.execute(new PremiumAddressTask(this, coordinates, (byte) 0x2));
        } else {
            Toast.makeText(this, getString(R.string.address_failed), Toast.LENGTH_SHORT).show();
            addressText = "";
            // Renders from the fields, so they must already hold the point to show.
            showResults(latitude, longitude);
        }
    }

    //Setup ads
    public final void setupAds() {

        //Before loading another ad, we clean up the existing ad view.
        if (this.adView != null) {
            // The old banner is removed from the container and destroyed before a new one is made,
            // so the container never holds two banners.
            this.adView.clearFocus();
            this.adContainer.removeAllViews();
            this.adView.destroy();
            this.adView = null;
        }

        // Create a new ad view.
        this.adView = new AdView(this);
        this.adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        // The banner is made non-focusable in both modes so it cannot take focus from the input
        // field.
        this.adView.setFocusable(false);
        this.adView.setFocusableInTouchMode(false);

        // Get the ad size.
        AdSize adSize;
        // On API 30 and later, window metrics and the laid-out container width are used; older
        // versions use the default display's metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();

            Rect bounds = windowMetrics.getBounds();

            // The container reports 0 before layout, which is why the window width is the
            // fallback.
            float widthPixels = this.adContainer.getWidth();
            // If the ad hasn't been laid out, default to the full screen width.
            if (widthPixels == 0.0f) {
                widthPixels = bounds.width();
            }

            float density = getResources().getDisplayMetrics().density;
            // The adaptive size expects dp: 1080 px at density 2.75 gives 392.7, truncated to 392.
            int adWidth = (int) (widthPixels / density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = StringFormatter2.getDisplayMetrics(display);

            // On this path the width is the full display width; the container's width is not
            // consulted.
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            int adWidth = (int) (widthPixels / density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }

        // The banner size has to be set before loadAd is called below.
        this.adView.setAdSize(adSize);

        // Create an ad request.
        this.adContainer.addView(this.adView);
        AdRequest.Builder adRequest = new AdRequest.Builder();

        // Start loading the ad in the background.
        AdView bannerAdView = this.adView;
        AdRequest bannerRequest = adRequest.build();
        bannerAdView.loadAd(bannerRequest);


        // The listener is attached after loadAd has been called on this banner.
        this.adView.setAdListener(new BannerRetryListener(this, (byte) 0x1d));

        InterstitialCallback interstitialAdLoadCallback = new InterstitialCallback(this, (byte) 0x17);

        String adUnitId = getString(R.string.interstitial_ad_unit_id);

        AdRequest adRequest1 = new AdRequest.Builder().build();

        // The load runs asynchronously, and its result arrives through the wrapped callback. This
        // method does not assign interstitialAd, which the Home item in onOptionsItemSelected
        // reads.
        InterstitialAd.load(this, adUnitId, adRequest1, new ListenerBinder(this, interstitialAdLoadCallback, (byte) 0x17, false));

    }


    public final void showProgress(String message) {
        // Skips creating a dialog while the activity is finishing.
        if (!this.isFinishing()) {
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.progress_layout, null);
            TextView progressText = dialogView.findViewById(R.id.progress_text);
            progressText.setText(message);

            // Being non-cancelable, the dialog ignores back and outside taps and stays until
            // dismissProgress closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setView(dialogView)
                    .setCancelable(false);
            this.progressDialog = builder.create();
            this.progressDialog.show();
        }
    }
}
