/*
 * Runs the batch UTM conversion screen. Text comes from the input box, which is prefilled from a
 * resource or replaced by a document the user picks. The load, share and copy controls are
 * UtmActionListener instances bound to this activity. The Go button gets a ConvertClickListener
 * holding a CRSFactory with the EPSG registry added. When the remove-ads flag is false, an ad-init
 * coroutine starts in onCreate. loadBannerAd creates the banner and requests an interstitial,
 * lifecycle callbacks forward pause, resume and destroy to the banner, and exitWithAd shows the
 * interstitial or finishes.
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
import unnamed.UtmActionListener;
import unnamed.ConvertClickListener;
import unnamed.StringFormatter2;
import unnamed.SurveyDatabaseHelper;
import unnamed.AdInitCoroutine;

public final class BatchUtmActivityKt extends BaseActivity {
    public EditText inputText;
    public TextView fileContentsView;
    public TextView loadFileLink;
    public SurveyDatabaseHelper database;
    public CheckBox modeCheckBox;
    public Button shareButton;
    public Button copyButton;
    public Button goButton;
    /**
     * Allocated empty in onCreate and otherwise left alone in this class.
     */
    public StringBuilder resultBuilder;
    public String pendingInput;
    /**
     * False for each freshly created activity.
     */
    public boolean processing = false;
    public String lastOutput;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Null until loadBannerAd assigns it, which is why each lifecycle method tests it.
     */
    public AdView bannerAdView;
    public FrameLayout adContainer;
    /**
     * Within this class it is only read or cleared to null, so exitWithAd finishes directly until
     * other code supplies a loaded ad.
     */
    public InterstitialAd interstitialAd;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Code 1 is the one used by the load-text menu item. Other codes, and a cancelled pick,
        // are passed to super.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (resultData != null) {
                StringBuilder stringBuilder = new StringBuilder();
                Uri uri = resultData.getData();
                try {
                    ContentResolver resolver = getContentResolver();
                    // Both the stream and the reader are declared in the resources clause, so both
                    // are closed when reading ends, even on an exception.
                    try (InputStream is = resolver.openInputStream(uri);
                         BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // Terminators are stripped by readLine and "\n" is appended per line,
                            // so "x\r\ny" ends up as "x\ny\n" with a trailing newline.
                            stringBuilder.append(line).append("\n");
                        }
                    }
                    // The input text is set only once the full file has been read, so a read error
                    // keeps the previous content.
                    inputText.setText(stringBuilder.toString());
                } catch (Exception e) {
                    // The exception's toString is appended straight after the "failed" string.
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
        setContentView(R.layout.activity_batch_converter);

        // Apply window insets
        View myLayout = findViewById(R.id.myLayoutBatchUTMActivity);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();

        int sdkInt = Build.VERSION.SDK_INT;
        // False requests light icons, which suit a dark status bar.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);
        ViewCompat.setOnApplyWindowInsetsListener(myLayout, new InsetsListener((byte) 24));

        // Toolbar with back arrow
        Toolbar toolbar = findViewById(R.id.toolbarBatchUtmActivity);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setHomeButtonEnabled(true);

        // Ads
        adContainer = findViewById(R.id.ad_view_container_batch_converter);
        // The coroutine runs only while ads are enabled. It is launched on the IO dispatcher in a
        // scope created just for this call.
        if (!AppSettings3.removeAdsPurchased) {
            AdInitCoroutine coroutine =
                    new AdInitCoroutine(this, null, (byte) 3);
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutine);
        }

        // DB
        database = new SurveyDatabaseHelper(this, (byte) 1);

        // Views
        TextView intro = findViewById(R.id.TextBatchIntro);
        intro.setText(getString(R.string.intro_batch_utm));

        inputText = findViewById(R.id.editTextBatchLatlong);
        // A sample text resource fills the box, so the first Go has input to work on.
        inputText.setText(getString(R.string.batch_utm));

        // CRS factory with the EPSG registry
        CRSFactory crsFactory = new CRSFactory();
        // The registry is attached before the factory goes to the Go listener, so EPSG codes
        // resolve from the first click.
        crsFactory.getRegistryManager().addRegistry(new EPSGRegistry());

        loadFileLink = findViewById(R.id.TextloadTxtFile_batch_converter);
        // Adding the underline with OR leaves the other paint flags as they were.
        loadFileLink.setPaintFlags(loadFileLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        loadFileLink.setOnClickListener(new UtmActionListener(this, (byte) 0));

        // Scrolling inside the box keeps long batches from stretching the layout.
        inputText.setMovementMethod(new ScrollingMovementMethod());

        fileContentsView = findViewById(R.id.fileContents_batch_converter);
        fileContentsView.setText(getString(R.string.blank_0));
        fileContentsView.setMovementMethod(new ScrollingMovementMethod());

        goButton = findViewById(R.id.button_BatchGo);
        shareButton = findViewById(R.id.button_shareBatch);
        copyButton = findViewById(R.id.button_copyBatch);
        modeCheckBox = findViewById(R.id.checkBox_batch_converter);

        getSharedPreferences("myPref", Context.MODE_PRIVATE);
        resultBuilder = new StringBuilder();

        // A single factory instance is reused by every Go click for the life of this activity.
        goButton.setOnClickListener(new ConvertClickListener(this, crsFactory, (byte) 2));
        shareButton.setOnClickListener(new UtmActionListener(this, (byte) 1));
        copyButton.setOnClickListener(new UtmActionListener(this, (byte) 2));

        // Back press handling
        getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(this, (byte) 3));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_batch_conversion, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Routing the up arrow through exitWithAd lets an interstitial show before leaving.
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
            // Clear resets input and output to the blank string, shows the checkbox and hides
            // share and copy again.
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
        // Destroy is skipped when ads are off or no banner exists yet.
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
        // Banner resume follows super here, while onPause pauses the banner before super.
        if (!AppSettings3.removeAdsPurchased && bannerAdView != null) {
            bannerAdView.resume();
        }
    }

    // --- Ad Loading ---

    public final void loadBannerAd() {
        // Tearing down any old banner first guarantees the container holds just one AdView after
        // this call.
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
            // An unmeasured container reports 0, so the window bounds are used. Example: 1440 px
            // at density 3.5 gives 411.4, which becomes 411 dp.
            if (adWidthPixels == 0.0f) {
                adWidthPixels = bounds.width();
            }
            float density = getResources().getDisplayMetrics().density;
            int adWidth = (int) (adWidthPixels / density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        } else {
            // Older releases take the full display width in pixels and divide by density to get
            // dp.
            DisplayMetrics displayMetrics = StringFormatter2.getDisplayMetrics(getWindowManager().getDefaultDisplay());
            int adWidth2 = (int) (displayMetrics.widthPixels / displayMetrics.density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth2);
        }

        bannerAdView.setAdSize(adSize);
        // Unfocusable, so tapping around the screen never moves focus onto the ad.
        bannerAdView.setFocusable(false);
        bannerAdView.setFocusableInTouchMode(false);

        FrameLayout container = adContainer;
        container.addView(bannerAdView);
        AdRequest.Builder adRequest = new AdRequest.Builder();
        bannerAdView.loadAd(adRequest.build());

        // The ad listener is set after the load request has been issued.
        bannerAdView.setAdListener(new BannerRetryListener(this, (byte) 3));

        InterstitialCallback interstitialCallback = new InterstitialCallback(this, (byte) 3);
        String interstitialAdUnitId = getString(R.string.interstitial_ad_unit_id);
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        // Every loadBannerAd call also requests an interstitial, and the result reaches this
        // activity through the ListenerBinder and callback.
        InterstitialAd.load(this, interstitialAdUnitId, interstitialRequest, new ListenerBinder(this, interstitialCallback, (byte) 3));
    }

    // --- Ad Exit ---

    public final void exitWithAd() {
        // This method does not finish after a successful show. A throw from show clears the ad and
        // finishes, so leaving never depends on the ad.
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
