/*
 * Runs a screen for entering coordinates in a source and a target coordinate reference system,
 * identified by EPSG-style codes. onCreate restores both codes from the "myPref" preferences,
 * shows each code with its name, and hands this activity to listener objects that serve the code
 * labels and the Go and Share buttons. showCrsInputDialog and showMessageDialog are the dialogs
 * those collaborators can open. When AppSettings3.removeAdsPurchased is false, a banner and an
 * interstitial are managed through the shared bannerAdView and interstitialAd fields. The Up arrow
 * leaves through finishWithInterstitial.
 */
package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Objects;

import unnamed.EdgeToEdgeHelper;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import unnamed.AdInitCoroutine;
import unnamed.ScreenBackCallback;
import unnamed.AppSettings3;
import unnamed.BannerRetryListener;
import unnamed.BaseActivity;
import unnamed.DismissDialogClickListener;
import unnamed.CoordinateFormatter;
import unnamed.CoordinatesActionListener;
import unnamed.CrsCodeDialogListener;
import unnamed.InsetsListener;
import androidx.appcompat.app.ActionBar;
import unnamed.InterstitialCallback;
import unnamed.ListenerBinder;
import kotlin.text.StringsKt;
import unnamed.ViewCompat2;

/**
 * The view and ad fields are public and stay null until onCreate or loadAds assigns them, so code
 * that receives this activity must not read them earlier.
 */
public final class CRSToCRSKt extends BaseActivity {
    /**
     * Byte code given to the source label's listener; the target label, Go and Share listeners get
     * 1, 2 and 3.
     */
    public static final int DEFAULT_STATE = 0;
    public Button shareButton;
    public SharedPreferences preferences;
    public String crsCodeBuffer;
    public TextView sourceCrsCodeText;
    public TextView targetCrsCodeText;
    public EditText sourceXEditText;
    public EditText sourceYEditText;
    public EditText targetXEditText;
    public EditText targetYEditText;
    public TextView sourceCrsNameText;
    public TextView targetCrsNameText;
    public FrameLayout adContainer;
    /**
     * Replaced on every loadAds call and released in onDestroy, so at most one banner is held at a
     * time.
     */
    public AdView bannerAdView;
    /**
     * Read by finishWithInterstitial, which sets it back to null if showing it throws.
     */
    public InterstitialAd interstitialAd;
    /**
     * Both initial values are overwritten in onCreate by the stored preferences or by their
     * defaults.
     */
    public String sourceCrsCode = "EPSG:4326";
    public String targetCrsCode = "EPSG:23824";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crstocrs);

        final View mainView = findViewById(R.id.myLayoutCrsToCrsActivity);
        Window window = getWindow();
        getWindow().getDecorView();
        int sdkVersion = Build.VERSION.SDK_INT;
        // Passing false asks for light status-bar icons, which suit a dark bar behind the
        // edge-to-edge layout.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);
        InsetsListener insetsListener = new InsetsListener((byte) 28);
        ViewCompat.setOnApplyWindowInsetsListener(mainView, insetsListener);
        final Toolbar toolbar = findViewById(R.id.toolbarCrsToCrsActivity);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The action bar is fetched again and required here, so a screen without one fails with
        // NullPointerException even after the null check above.
        final ActionBar supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setHomeButtonEnabled(true);
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container_crs_to_crs);
        // The flag is read once; buying ad removal later does not stop a coroutine that has
        // already been launched on the IO dispatcher.
        if (!AppSettings3.removeAdsPurchased) {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AdInitCoroutine(this, null, (byte) 4));
        }
        preferences = getSharedPreferences("myPref", MODE_PRIVATE);
        Objects.requireNonNull(preferences);
        // getString with a non-null default returns that default when the key is missing, so the
        // check fails only for a stored null.
        sourceCrsCode = Objects.requireNonNull(preferences.getString("sourceCRSCodeValue", "EPSG:4326"));
        Objects.requireNonNull(preferences);
        // Unlike the source code, this value is not null-checked before the label and name lookup
        // use it.
        targetCrsCode = preferences.getString("targetCRSCodeValue", "EPSG:23834");
        sourceCrsCodeText = findViewById(R.id.textView_SourceCRSCode_crs_to_crs);
        Objects.requireNonNull(sourceCrsCodeText);
        // The underlined code opens the CRS dialog when tapped.
        sourceCrsCodeText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        Objects.requireNonNull(sourceCrsCodeText);
        sourceCrsCodeText.setText(sourceCrsCode);
        // Each listener receives this activity, and its byte code is the only difference between
        // the four listeners.
        Objects.requireNonNull(sourceCrsCodeText).setOnClickListener(new CoordinatesActionListener(this, (byte) DEFAULT_STATE));
        targetCrsCodeText = findViewById(R.id.textView_TargetCRSCode_crs_to_crs);
        Objects.requireNonNull(targetCrsCodeText);
        targetCrsCodeText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        Objects.requireNonNull(targetCrsCodeText);
        targetCrsCodeText.setText(targetCrsCode);
        Objects.requireNonNull(targetCrsCodeText).setOnClickListener(new CoordinatesActionListener(this, (byte) 1));
        sourceXEditText = findViewById(R.id.editText_crsX_crs_to_crs);
        sourceYEditText = findViewById(R.id.editText_crsY_crs_to_crs);
        targetXEditText = findViewById(R.id.editText_crsXTarget_crs_to_crs);
        targetYEditText = findViewById(R.id.editText_crsYTarget_crs_to_crs);
        sourceCrsNameText = findViewById(R.id.textView_CRSSourceName_crs_to_crs);
        Objects.requireNonNull(sourceCrsNameText);
        sourceCrsNameText.setText(CoordinateFormatter.getCrsName(sourceCrsCode));
        targetCrsNameText = findViewById(R.id.textView_CRSTargetName_crs_to_crs);
        Objects.requireNonNull(targetCrsNameText);
        targetCrsNameText.setText(CoordinateFormatter.getCrsName(targetCrsCode));
        Objects.requireNonNull((Button) findViewById(R.id.buttonGo_crs_to_crs)).setOnClickListener(new CoordinatesActionListener(this, (byte) 2));
        shareButton = (Button) findViewById(R.id.buttonShare_crs_to_crs);
        Objects.requireNonNull(shareButton);
        // The button starts hidden, and the Clear menu action hides it again.
        shareButton.setVisibility(View.GONE);
        Objects.requireNonNull(shareButton).setOnClickListener(new CoordinatesActionListener(this, (byte) 3));
        // The callback is registered with this activity as lifecycle owner, so the dispatcher
        // drops it when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(this, (byte) 4));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_crs_to_crs, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // The same flag gates pause, resume and destroy, so with ads removed the banner's
        // lifecycle calls are skipped.
        if (!AppSettings3.removeAdsPurchased) {
            final AdView adManager = bannerAdView;
            if (adManager != null) {
                adManager.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final MenuItem menuItem = Objects.requireNonNull(item);
        final int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            // The Up arrow leaves through the interstitial path, not through a plain finish.
            finishWithInterstitial();
            return true;
        } else if (itemId == R.id.action_clear_crs_to_crs) {
            // Clear writes the blank_0 string into all four coordinate fields and hides Share,
            // returning the form to its state after onCreate.
            Objects.requireNonNull(sourceXEditText).setText(getString(R.string.blank_0));
            Objects.requireNonNull(sourceYEditText).setText(getString(R.string.blank_0));
            Objects.requireNonNull(targetXEditText).setText(getString(R.string.blank_0));
            Objects.requireNonNull(targetYEditText).setText(getString(R.string.blank_0));
            Objects.requireNonNull(shareButton).setVisibility(View.GONE);
            return true;
        } else if (itemId == R.id.action_help_crs_to_crs) {
            // Help opens WebViewActivity and passes the page address in the "url" extra.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", "https://app-help.example/crs_to_crs_converter.html");
            startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        if (!AppSettings3.removeAdsPurchased) {
            final AdView adManager = bannerAdView;
            if (adManager != null) {
                adManager.pause();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // super.onResume runs before the banner resumes, the reverse of onPause, where the banner
        // pauses before super.
        super.onResume();
        if (!AppSettings3.removeAdsPurchased) {
            final AdView adManager = bannerAdView;
            if (adManager != null) {
                adManager.resume();
            }
        }
    }

    /**
     * Does nothing while the activity is finishing. The field is prefilled with
     * AppSettings3.activeCrsCode whichever side is edited, and isSource is passed only to the OK
     * listener.
     */
    public final void showCrsInputDialog(boolean isSource) {
        if (!isFinishing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater layoutInflater = getLayoutInflater();
            Objects.requireNonNull(layoutInflater);
            View view = layoutInflater.inflate(R.layout.custom_dialog_file_name, null);
            builder.setView(view);
            builder.setTitle(getString(R.string.coordinate_reference_system));
            if (AppSettings3.useCustomPrj) {
                // trimIndent removes the blank first and last lines and the shared 20-space
                // indent, leaving the content, an empty line, then the active-CRS line ending in
                // "Custom WKT".
                builder.setMessage(StringsKt.trimIndent("\n                    "
                        + getString(R.string.crs_content)
                        + "\n                    \n                    "
                        + getString(R.string.your_active_crs_is)
                        + "Custom WKT\n                    "));
            } else {
                // In this branch the message is built without trimIndent, so the spaces after the
                // blank line stay in the text.
                builder.setMessage(getString(R.string.crs_content) + "\n\n                    "
                        + getString(R.string.your_active_crs_is) + AppSettings3.activeCrsCode + " (" + CoordinateFormatter.getCrsName(AppSettings3.activeCrsCode) + ")");
            }
            final EditText editText = view.findViewById(R.id.editText_file_name_dialog);
            editText.setText(AppSettings3.activeCrsCode);
            editText.setHint(getString(R.string.epsg_sample));
            builder.setPositiveButton(getString(R.string.ok), new CrsCodeDialogListener(editText, this, isSource));
            builder.setNegativeButton(R.string.cancel, new DismissDialogClickListener((byte) 12));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Like the CRS dialog, it is skipped while finishing; the OK button has a null listener, so it
     * only closes the dialog.
     */
    public final void showMessageDialog(String message) {
        if (!isFinishing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton("OK", null);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * An existing banner is detached from the container and destroyed first, so repeated calls
     * never stack banners in adContainer.
     */
    public final void loadAds() {
        final AdView bannerAdView = this.bannerAdView;
        if (bannerAdView != null) {
            bannerAdView.clearFocus();
            adContainer.removeAllViews();
            bannerAdView.destroy();
            this.bannerAdView = null;
        }
        this.bannerAdView = new AdView(this);
        this.bannerAdView.setAdUnitId(this.getString(R.string.banner_ad_unit_id));
        AdSize adSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics currentWindowMetrics = getWindowManager().getCurrentWindowMetrics();
            Objects.requireNonNull(currentWindowMetrics);
            Rect bounds = currentWindowMetrics.getBounds();
            Objects.requireNonNull(bounds);
            View adContainerVar = adContainer;
            Objects.requireNonNull(adContainerVar);
            // The container is measured when it has been laid out; its width is zero before the
            // first layout pass.
            float containerWidth = (float) adContainerVar.getWidth();
            float width;
            // Fall back to the window width while the container has not been laid out yet
            if (containerWidth == 0.0f) {
                width = bounds.width();
            } else {
                width = containerWidth;
            }
            // Pixels become dp by dividing by density, for example a 1080 px container at density
            // 2.75 gives 392 dp once truncated by the int cast.
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (width / this.getResources().getDisplayMetrics().density));
        } else {
            // Before Android R the full display width is used, for example 720 px at density 2.0
            // gives a 360 dp banner.
            DisplayMetrics metrics = ViewCompat2.displayMetrics(getWindowManager().getDefaultDisplay());
            int widthPixels = metrics.widthPixels;
            float density = metrics.density;
            int adWidth = (int) (widthPixels / density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }
        Objects.requireNonNull(this.bannerAdView).setAdSize(adSize);
        // With focus turned off, the banner cannot pull focus away from the coordinate fields.
        Objects.requireNonNull(this.bannerAdView).setFocusable(false);
        Objects.requireNonNull(this.bannerAdView).setFocusableInTouchMode(false);
        Objects.requireNonNull(adContainer).addView(this.bannerAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        Objects.requireNonNull(this.bannerAdView).loadAd(adRequest);
        Objects.requireNonNull(this.bannerAdView).setAdListener(new BannerRetryListener(this, (byte) 4));
        // The interstitial is requested on every loadAds call; ListenerBinder receives this
        // activity and the InterstitialCallback when the load is started.
        final InterstitialCallback interstitialCallback = new InterstitialCallback(this, (byte) 4);
        final String string = this.getString(R.string.interstitial_ad_unit_id);
        final AdRequest adRequest2 = new AdRequest.Builder().build();
        final ListenerBinder listenerBinder = new ListenerBinder(this, interstitialCallback, (byte) 4);
        InterstitialAd.load(this, string, adRequest2, listenerBinder);
    }

    /**
     * With ads enabled and an interstitial loaded, a successful show returns without calling
     * finish here. If show throws, the ad is dropped and the activity finishes. In every other
     * case the activity finishes at once.
     */
    public final void finishWithInterstitial() {
        if (!AppSettings3.removeAdsPurchased) {
            final InterstitialAd interstitialAd = this.interstitialAd;
            if (interstitialAd != null) {
                try {
                    interstitialAd.show(this);
                } catch (Exception e) {
                    this.interstitialAd = null;
                    finish();
                }
                return;
            }
            finish();
        } else {
            finish();
        }
    }
}
