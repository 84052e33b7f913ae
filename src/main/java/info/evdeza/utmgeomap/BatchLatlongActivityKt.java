/*
 * Hosts a batch latitude/longitude conversion screen. It has an input box, prefilled from a string
 * resource or filled from a text file picked through the system document picker, plus a Go button
 * and share and copy buttons for the result. The Go listener receives a CTS CRSFactory with the
 * EPSG registry added, and loading, sharing and copying go to listener objects given this
 * activity. Unless AppSettings3.removeAdsPurchased is set, an AdInitCoroutine is launched on the
 * IO dispatcher and the banner follows the activity lifecycle. Leaving through the home button
 * goes through showAdAndFinish, which may show an interstitial first.
 */
package info.evdeza.utmgeomap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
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
import org.cts.registry.RegistryManager;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import unnamed.AdInitCoroutine;
import unnamed.EdgeToEdgeHelper;
import unnamed.InsetsListener;
import androidx.appcompat.app.ActionBar;
import unnamed.SurveyDatabaseHelper;
import unnamed.BaseActivity;
import unnamed.ListenerBinder;
import unnamed.LatlongActionListener;
import unnamed.InterstitialCallback;
import unnamed.ConvertClickListener;
import unnamed.BannerRetryListener;
import unnamed.ScreenBackCallback;
import unnamed.AppSettings3;
import unnamed.StringFormatter2;

public final class BatchLatlongActivityKt extends BaseActivity {

    public static final int REQUEST_FLAGS = 0;

    public TextView loadTxtLinkView;
    public EditText inputEditText;
    public TextView fileContentsView;
    public Button goButton;
    public Button shareButton;
    public Button copyButton;
    public CheckBox batchCheckBox;

    public boolean batchRunning;

    public StringBuilder outputBuilder;

    /**
     * The current banner. loadBannerAd replaces it, and the lifecycle methods pause, resume and
     * destroy it.
     */
    public AdView bannerAd;
    public FrameLayout adContainer;
    public SurveyDatabaseHelper database;

    /**
     * showAdAndFinish shows it only when it is non-null, and sets it back to null if showing
     * throws.
     */
    public InterstitialAd interstitialAd;
    public String lastInput;
    public String lastOutput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_latlong);

        View batchLatlongView = findViewById(R.id.myLayoutBatchLatLongActivity);

        Window window = getWindow();
        getWindow().getDecorView();
        int sdk = Build.VERSION.SDK_INT;
        // false asks for light status bar icons, which suit a dark bar behind them.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);
        ViewCompat.setOnApplyWindowInsetsListener(batchLatlongView, new InsetsListener((byte) 22));

        // find the toolbar and set it as an action bar
        Toolbar batchLatlongToolbar = findViewById(R.id.toolbarBatchLatLongActivity);
        setSupportActionBar(batchLatlongToolbar);

        ActionBar batchLatlongActionBar = getSupportActionBar();
        // The null check guards the up arrow when no action bar is attached.
        if (batchLatlongActionBar != null) {
            batchLatlongActionBar.setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().show();

        adContainer = findViewById(R.id.ad_view_container_batch_converter_latlong);
        // Skipped entirely when the ad-removal flag is set. The coroutine runs on the IO
        // dispatcher rather than the main thread.
        if (!AppSettings3.removeAdsPurchased) {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AdInitCoroutine(this, null, (byte) 1));
        }

        database = new SurveyDatabaseHelper(this, (byte) 1);

        TextView textBatchIntro = findViewById(R.id.TextBatchIntro_latlong);
        textBatchIntro.setText(getString(R.string.intro_batch_latlong));

        inputEditText = findViewById(R.id.editTextBatchLatlong_latlong);
        inputEditText.setText(getString(R.string.batch_latlong));

        // The EPSG registry lets coordinate systems be looked up by EPSG code. The factory is
        // passed to the Go button listener below.
        CRSFactory batchLatLongCRSFactory = new CRSFactory();
        RegistryManager batchLatLongRegistryManager = batchLatLongCRSFactory.getRegistryManager();
        batchLatLongRegistryManager.addRegistry(new EPSGRegistry());

        loadTxtLinkView = findViewById(R.id.TextloadTxtFile_batch_converter_latlong);
        assert loadTxtLinkView != null;
        // The underline makes the text look like a link. Tapping it goes to a
        // LatlongActionListener built with byte 0; the share and copy buttons use the same class
        // with bytes 1 and 2.
        loadTxtLinkView.setPaintFlags(loadTxtLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        loadTxtLinkView.setOnClickListener(new LatlongActionListener(this, (byte) 0));

        // Scrolling movement methods let long input and output scroll inside their own views.
        inputEditText.setMovementMethod(new ScrollingMovementMethod());
        fileContentsView = findViewById(R.id.fileContents_batch_converter_latlong);
        fileContentsView.setText(getString(R.string.blank_0));
        fileContentsView.setMovementMethod(new ScrollingMovementMethod());

        // Button
        goButton = findViewById(R.id.button_BatchGo_latlong);
        shareButton = findViewById(R.id.button_shareBatch_latlong);
        copyButton = findViewById(R.id.button_copyBatch_latlong);
        batchCheckBox = findViewById(R.id.checkBox_batch_converter_latlong);

        getSharedPreferences("myPref", MODE_PRIVATE);

        outputBuilder = new StringBuilder();

        goButton.setOnClickListener(new ConvertClickListener(this, batchLatLongCRSFactory, (byte) 0));
        shareButton.setOnClickListener(new LatlongActionListener(this, (byte) 1));
        copyButton.setOnClickListener(new LatlongActionListener(this, (byte) 2));

        getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(this, (byte) 1));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one the load-text menu item uses. Any other code, or a cancelled
        // pick, goes to the superclass, while an OK result without data does nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                StringBuilder textBuilder = new StringBuilder();
                try {
                    // Try-with-resources closes the reader and, with it, the stream. Each line
                    // gets a trailing newline, so a two-line file becomes "a\nb\n".
                    InputStream inputStream = getContentResolver().openInputStream(uri);
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            textBuilder.append(line).append("\n");
                        }
                    }
                    // The input is replaced only after the whole file has been read. On any
                    // exception it keeps its old text and a toast shows the failure message plus
                    // the exception.
                    inputEditText.setText(textBuilder.toString());

                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.failed) + e, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_batch_conversion, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up button leaves through the same path that may show an interstitial first.
            showAdAndFinish();
            return true;
        } else if (id == R.id.action_rate_us_batch_converter) {
            try {
                // Opens the app's store page through a market URI. If no app can handle it,
                // startActivity throws and a toast shows the error.
                Intent rateUs = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=info.evdeza.utmgeomap"));
                startActivity(rateUs);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
            }
            return true;

        } else if (id == R.id.action_load_txt_batch_converter) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, 1);
            return true;

        } else if (id == R.id.action_clear_batch_converter) {
            // Empties both the input and the output text, shows the batch checkbox again, and
            // hides the share and copy buttons.
            assert inputEditText != null;
            inputEditText.setText(getString(R.string.blank_0));
            assert batchCheckBox != null;
            batchCheckBox.setVisibility(View.VISIBLE);
            assert shareButton != null;
            shareButton.setVisibility(View.GONE);
            assert copyButton != null;
            copyButton.setVisibility(View.GONE);
            assert fileContentsView != null;
            fileContentsView.setText(getString(R.string.blank_0));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Detaches and destroys any previous banner first, so repeated calls leave a single ad in the
     * container. It then sizes an anchored adaptive banner to the container width in dp, adds it,
     * loads it, attaches a retry listener, and starts loading an interstitial.
     */
    public final void loadBannerAd() {
        if (bannerAd != null) {
            bannerAd.clearFocus();
            adContainer.removeAllViews();
            bannerAd.destroy();
            bannerAd = null;
        }

        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.banner_ad_unit_id));

        AdSize adSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect rect = windowMetrics.getBounds();
            float adWidth = adContainer.getWidth();
            // A container that has not been laid out yet reports width 0, so the window width is
            // used instead. Pixels divided by density give dp; for example, 1080 px at density
            // 2.75 is 392 dp.
            if (adWidth == 0f) adWidth = rect.width();
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidth / getResources().getDisplayMetrics().density));
        } else {
            // WindowMetrics needs API 30, so older versions take the width from the display
            // metrics.
            DisplayMetrics metrics = StringFormatter2.getDisplayMetrics(getWindowManager().getDefaultDisplay());
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                    (int) (metrics.widthPixels / metrics.density));
        }
        bannerAd.setAdSize(adSize);

        // An unfocusable banner cannot take focus away from the input field.
        bannerAd.setFocusable(false);
        bannerAd.setFocusableInTouchMode(false);

        // Build the request and load the banner
        FrameLayout container = adContainer;
        container.addView(bannerAd);
        AdRequest.Builder adRequest = new AdRequest.Builder();
        bannerAd.loadAd(adRequest.build());

        bannerAd.setAdListener(new BannerRetryListener(this, (byte) 1));

        InterstitialCallback interstitialCallback = new InterstitialCallback(this, (byte) 1);
        // A new interstitial load starts with every banner load. Its result is routed through
        // ListenerBinder together with the InterstitialCallback built for this activity.
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(), new ListenerBinder(this, interstitialCallback, (byte) 1));
    }

    @Override
    public final void onPause() {
        // Pause, resume and destroy are forwarded only when ads are active and a banner exists.
        if (!AppSettings3.removeAdsPurchased) {
            if (bannerAd != null) bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!AppSettings3.removeAdsPurchased) {
            if (bannerAd != null) bannerAd.resume();
        }
    }

    @Override
    public final void onDestroy() {
        if (!AppSettings3.removeAdsPurchased) {
            if (bannerAd != null) bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * With ads active and an interstitial present, the ad is shown and finish is not called here.
     * If showing throws, the ad is dropped and the activity finishes; in every other case it
     * finishes at once.
     */
    public final void showAdAndFinish() {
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
