/*
 * Runs the batch MGRS conversion screen. Input text is typed, loaded from a document picked with
 * the system picker, or prefilled from a resource. The Go, share, copy and load-file controls hand
 * this activity to listener objects, and the Go listener also gets an EPSG-backed CRSFactory, so
 * those listeners reach the views and state through the public fields. When the remove-ads flag is
 * false, onCreate starts an ad-init coroutine. loadBannerAd builds the banner and requests an
 * interstitial, the lifecycle callbacks pause, resume and destroy the banner, and exitWithAd shows
 * the interstitial or finishes.
 */
package info.evdeza.utmgeomap;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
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

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.cts.CRSFactory;
import org.cts.registry.EPSGRegistry;

import unnamed.EdgeToEdgeHelper;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import unnamed.AppSettings3;
import unnamed.ScreenBackCallback;
import unnamed.BannerRetryListener;
import unnamed.BaseActivity;
import unnamed.InsetsListener;
import unnamed.InterstitialCallback;
import unnamed.ListenerBinder;
import unnamed.MgrsActionListener;
import unnamed.ConvertClickListener;
import unnamed.StringFormatter2;
import unnamed.SurveyDatabaseHelper;
import unnamed.AdInitCoroutine;

public final class BatchMgrsActivityKt extends BaseActivity {
    public EditText inputText;
    public TextView fileContentsView;
    public TextView loadFileLink;
    public SurveyDatabaseHelper database;
    public CheckBox modeCheckBox;
    public Button shareButton;
    public Button copyButton;
    public Button goButton;
    /**
     * Created empty in onCreate and not touched again in this class.
     */
    public StringBuilder resultBuilder;
    public String pendingInput;
    /**
     * Starts false for each new activity instance.
     */
    public boolean processing = false;
    public String lastOutput;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Stays null until loadBannerAd runs, so every lifecycle use checks for null first.
     */
    public AdView bannerAdView;
    public FrameLayout adContainer;
    /**
     * This class only reads this field or resets it to null when showing fails, so until other
     * code stores a loaded ad, exitWithAd just finishes.
     */
    public InterstitialAd interstitialAd;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Request code 1 matches the load-text menu branch. A picker that returns with a non-OK
        // result falls to the else branch and goes to super.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (resultData != null) {
                StringBuilder stringBuilder = new StringBuilder();
                Uri uri = resultData.getData();
                try {
                    ContentResolver resolver = getContentResolver();
                    InputStream is = resolver.openInputStream(uri);
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // readLine strips any line terminator, and each line gets "\n" back,
                            // so "a\r\nb" becomes "a\nb\n": endings are normalised and a final
                            // newline is always added.
                            stringBuilder.append(line).append("\n");
                        }
                    }
                    // The box is replaced only after the whole file has been read, so a failure
                    // partway leaves the earlier text untouched.
                    inputText.setText(stringBuilder.toString());
                } catch (Exception e) {
                    // The toast text is the "failed" string followed directly by the exception's
                    // toString.
                    Toast.makeText(this, getString(R.string.failed) + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, resultData);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_mgrs);

        // Apply window insets
        View myLayout = findViewById(R.id.myLayoutBatchMgrsActivity);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();

        int sdkInt = Build.VERSION.SDK_INT;
        // Passing false asks for light status-bar icons, which suit a dark bar behind them.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);
        ViewCompat.setOnApplyWindowInsetsListener(myLayout, new InsetsListener((byte) 23));

        // Toolbar with back arrow
        Toolbar toolbar = findViewById(R.id.toolbarBatchMgrsActivity);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setHomeButtonEnabled(true);

        // Ads
        adContainer = findViewById(R.id.ad_view_container_batch_converter_mgrs);
        // Ad setup is skipped entirely once the remove-ads flag is true. Otherwise the coroutine
        // runs on the IO dispatcher in a standalone scope built just for this launch.
        if (!AppSettings3.removeAdsPurchased) {
            AdInitCoroutine coroutine =
                    new AdInitCoroutine(this, null, (byte) 2);
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutine);
        }

        // DB
        database = new SurveyDatabaseHelper(this, (byte) 1);

        // Views
        TextView intro = findViewById(R.id.TextBatchIntro_mgrs);
        intro.setText(getString(R.string.intro_batch_mgrs));

        inputText = findViewById(R.id.editTextBatchLatlong_mgrs);
        // Prefilled with a sample text resource, so Go works before the user types anything.
        inputText.setText(getString(R.string.batch_mgrs));

        // CRS factory with the EPSG registry
        CRSFactory crsFactory = new CRSFactory();
        // The registry is added before the factory is passed to ConvertClickListener, so the
        // listener gets a factory that can already resolve EPSG codes.
        crsFactory.getRegistryManager().addRegistry(new EPSGRegistry());

        loadFileLink = findViewById(R.id.TextloadTxtFile_batch_converter_mgrs);
        // OR-ing in the underline flag keeps the view's existing paint flags.
        loadFileLink.setPaintFlags(loadFileLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        loadFileLink.setOnClickListener(new MgrsActionListener(this, (byte) 0));

        // Lets long input scroll inside the box instead of growing the layout.
        inputText.setMovementMethod(new ScrollingMovementMethod());

        fileContentsView = findViewById(R.id.fileContents_batch_converter_mgrs);
        fileContentsView.setText(getString(R.string.blank_0));
        fileContentsView.setMovementMethod(new ScrollingMovementMethod());

        goButton = findViewById(R.id.button_BatchGo_mgrs);
        shareButton = findViewById(R.id.button_shareBatch_mgrs);
        copyButton = findViewById(R.id.button_copyBatch_mgrs);
        modeCheckBox = findViewById(R.id.checkBox_batch_converter_mgrs);

        getSharedPreferences("myPref", Context.MODE_PRIVATE);
        resultBuilder = new StringBuilder();

        // One CRSFactory is built per activity and shared by every Go click.
        goButton.setOnClickListener(new ConvertClickListener(this, crsFactory, (byte) 1));
        shareButton.setOnClickListener(new MgrsActionListener(this, (byte) 1));
        copyButton.setOnClickListener(new MgrsActionListener(this, (byte) 2));

        // Back press handling
        getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(this, (byte) 2));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_batch_conversion, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow goes through exitWithAd rather than finish, so an interstitial can appear
        // before leaving.
        if (id == android.R.id.home) {
            exitWithAd();
            return true;
        } else if (id == R.id.action_rate_us_batch_converter) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.utmgeomap")));
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.error_) + e.toString(), Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (id == R.id.action_load_txt_batch_converter) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, 1);
            return true;
        } else if (id == R.id.action_clear_batch_converter) {
            // Clearing empties both text areas, shows the checkbox again and hides share and copy.
            inputText.setText(getString(R.string.blank_0));
            modeCheckBox.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
            copyButton.setVisibility(View.GONE);
            fileContentsView.setText(getString(R.string.blank_0));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // --- Ad Lifecycle ---

    @Override
    public final void onDestroy() {
        // The banner is destroyed only if it was created and ads are still enabled.
        if (!AppSettings3.removeAdsPurchased && bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        if (!AppSettings3.removeAdsPurchased && bannerAdView != null) {
            bannerAdView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resume runs after super, the mirror of onPause, which pauses the banner before calling
        // super.
        if (!AppSettings3.removeAdsPurchased && bannerAdView != null) {
            bannerAdView.resume();
        }
    }

    // --- Ad Loading ---

    public final void loadBannerAd() {
        // Any previous banner is removed from the container and destroyed first, so repeated calls
        // leave only the new banner in the container.
        if (bannerAdView != null) {
            bannerAdView.clearFocus();
            adContainer.removeAllViews();
            bannerAdView.destroy();
            bannerAdView = null;
        }

        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        AdSize adSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            FrameLayout container = adContainer;
            float adWidthPixels = container.getWidth();
            // Before layout the container may report width 0, so the window width is used instead.
            // Example: 1080 px at density 2.75 gives 392.7, truncated to 392 dp for the adaptive
            // size.
            if (adWidthPixels == 0.0f) {
                adWidthPixels = bounds.width();
            }
            float density = getResources().getDisplayMetrics().density;
            int adWidth = (int) (adWidthPixels / density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        } else {
            // Before API R, the width comes from the whole default display, converted from pixels
            // to dp the same way.
            DisplayMetrics displayMetrics = StringFormatter2.getDisplayMetrics(getWindowManager().getDefaultDisplay());
            int adWidth2 = (int) (displayMetrics.widthPixels / displayMetrics.density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth2);
        }

        bannerAdView.setAdSize(adSize);
        // Keeping the banner unfocusable stops it from taking focus from the input box.
        bannerAdView.setFocusable(false);
        bannerAdView.setFocusableInTouchMode(false);

        FrameLayout container = adContainer;
        container.addView(bannerAdView);
        AdRequest.Builder adRequest = new AdRequest.Builder();
        bannerAdView.loadAd(adRequest.build());

        // The listener is attached after loadAd has been called on the banner.
        bannerAdView.setAdListener(new BannerRetryListener(this, (byte) 2));

        InterstitialCallback interstitialCallback = new InterstitialCallback(this, (byte) 2);
        String interstitialAdUnitId = getString(R.string.interstitial_ad_unit_id);
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        // Each call to loadBannerAd also requests a fresh interstitial, and the result is
        // delivered through the ListenerBinder built around this activity and the callback.
        InterstitialAd.load(this, interstitialAdUnitId, interstitialRequest, new ListenerBinder(this, interstitialCallback, (byte) 2));
    }

    // --- Ad Exit ---

    public final void exitWithAd() {
        // When show succeeds, this method does not call finish itself. If show throws, the ad is
        // dropped and the activity finishes, so exiting still works.
        if (!AppSettings3.removeAdsPurchased && interstitialAd != null) {
            try {
                interstitialAd.show(this);
            } catch (Exception e) {
                interstitialAd = null;
                finish();
            }
        } else {
            finish();
        }
    }
}
