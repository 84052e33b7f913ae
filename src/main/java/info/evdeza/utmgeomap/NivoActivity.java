/*
 * Runs a bubble-level screen: accelerometer readings are low-pass filtered in onSensorChanged,
 * remapped to the current display rotation, and turned into pitch, roll and slope that drive
 * BubbleLevelView, the text readouts and reportText. Lifecycle methods pair up the shared
 * resources: the sensor listener is registered in onResume and removed in onPause, the local
 * broadcast receiver is registered in onResume and removed in onStop, and the location service is
 * bound in onStart and onResume and unbound in onStop only while serviceBound is set.
 * updateAltitude turns an ellipsoidal height into a sea-level altitude string by reading one grid
 * value from an asset, keeping a one-entry static cache. For users without the remove-ads
 * purchase, loadAds builds an adaptive banner and loads an interstitial, which the Up button shows
 * before leaving.
 */
package info.evdeza.utmgeomap;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import info.evdeza.utmgeomap.nivo.BubbleLevelView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;
import java.util.Objects;

import org.cts.CRSFactory;
import org.cts.registry.EPSGRegistry;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.LocationServiceConnection;
import unnamed.DispatchReceiver;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import unnamed.CoordinateFormatter;
import unnamed.SurveyDatabaseHelper;
import unnamed.BaseActivity;
import unnamed.ListenerBinder;
import unnamed.InterstitialCallback;
import unnamed.InsetsListener;
import unnamed.BannerRetryListener;
import unnamed.BillingManager;
import unnamed.BackgroundTask;
import unnamed.ScreenBackCallback;
import unnamed.ViewClickListener;
import unnamed.AppSettings3;
import unnamed.StringFormatter2;

/**
 * Fields are public, and several helper objects are constructed with a reference to this activity,
 * so their state is shared rather than private to these methods.
 */
public class NivoActivity extends unnamed.BaseActivity implements SensorEventListener {
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public BubbleLevelView bubbleLevelView;
    public TextView tiltXText, tiltYText, slopeText, levelStatusText;
    public FrameLayout adContainer;
    

    /**
     * Filter state carried between sensor events; it starts at zero, so the first few readings
     * ramp up toward the real values instead of jumping.
     */
    public final float[] smoothedAcceleration = new float[3];
    public LocationUpdatesService locationService = null;
    /**
     * onStop unbinds and calls removeLocationUpdates only while this flag is true, so
     * locationService is only dereferenced there when a binding is recorded.
     */
    public boolean serviceBound = false;

    public double altitude;
    public double accuracy;

    public SharedPreferences preferences;
    public DispatchReceiver broadcastReceiver;

    public String utmText;
    public String mgrsText;
    public String accuracyText;
    public String northingText;
    public String crsText;
    public String latLongText;
    public String dmsText;
    public String altitudeText;

    /**
     * Rebuilt on every accelerometer event; stays empty until the first event arrives.
     */
    public String reportText = "";
    public boolean sensorAvailable = false;

    public final LocationServiceConnection locationServiceConnection = new LocationServiceConnection(this, (byte) 6);

    public SurveyDatabaseHelper surveyHelper;
    public CRSFactory crsFactory;
    public unnamed.BillingManager purchaseManager;

    public InterstitialAd interstitialAd;
    public AdView bannerAdView;

    public boolean adRequested = false;

    /**
     * Static, so the cached grid value survives across instances; -1 can never equal a computed
     * offset because the cache check also requires offset >= 0.
     */
    public static int cachedGridOffset = -1;
    public static int cachedGeoidUndulation;

    public double cachedLatitude = 0;
    public double cachedLongitude = 0;

    // Smoothing factor for the accelerometer data
    private static final float ALPHA = 0.15f;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate so the window is configured before content
        // is attached.
        unnamed.EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_level);

        final View myLayout = findViewById(R.id.myLayoutNivoActivity);

        Window window = getWindow();
        getWindow().getDecorView();
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        // Passing false asks for light status-bar icons, which suits a dark bar behind them.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);

        ViewCompat.setOnApplyWindowInsetsListener(myLayout,
                new unnamed.InsetsListener((byte) 20));

        Toolbar toolbar = findViewById(R.id.toolbarNivoActivity);
        setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // Fails fast with NullPointerException if the toolbar did not yield an action bar, before
        // the Up button is configured.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Initialize UI components
        bubbleLevelView = findViewById(R.id.bubbleLevelView);
        tiltXText = findViewById(R.id.tiltXText);
        tiltYText = findViewById(R.id.tiltYText);
        slopeText = findViewById(R.id.slopeText);
        levelStatusText = findViewById(R.id.levelStatusText);
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container_nivo);

        final FloatingActionButton saveButton = findViewById(R.id.button_save_nivo);
        saveButton.setOnClickListener(new ViewClickListener(this, (byte) 7));


        preferences = getSharedPreferences("myPref", Context.MODE_PRIVATE);
        broadcastReceiver = new DispatchReceiver(this, (byte) 9);
        // Initialize Sensor Manager & Accelerometer
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // If the service is missing, accelerometer stays null and the check below marks the level
        // as unavailable.
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        // Check for sensor availability
        if (accelerometer == null) {
            // Without an accelerometer, onResume never registers a listener, so this message stays
            // and the readouts are never filled.
            levelStatusText.setText(R.string.level_sensor_not_available);
            sensorAvailable = false;
        } else {
            sensorAvailable = true;
        }
        purchaseManager = new BillingManager();
        surveyHelper = new SurveyDatabaseHelper(this, (byte) 1);
        crsFactory = new CRSFactory();
        // Adding the EPSG registry lets the factory resolve coordinate systems by EPSG code.
        crsFactory.getRegistryManager().addRegistry(new EPSGRegistry());
        // background work only for non-premium users
        if (!AppSettings3.removeAdsPurchased) {
            Thread backgroundThread = new Thread(new BackgroundTask(this, null, null, (byte) 3));
            backgroundThread.start();
        }
        getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(this, (byte) 24));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar
        // if it is present.
        getMenuInflater().inflate(R.menu.menu_nivo, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        if (purchaseManager != null) {
            purchaseManager.endConnection();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // When the interstitial shows, this returns without finishing; if showing throws, the
            // ad reference is dropped and the activity finishes directly.
            if (!AppSettings3.removeAdsPurchased && interstitialAd != null) {
                try {
                    interstitialAd.show(this); // show the interstitial ad
                    return true;
                } catch (Exception ignored) {
                    // ignore interstitial ad exception
                    interstitialAd = null;
                    finish();
                    return true;
                }
            }
            finish();
            return true;
        }

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_rate_us_nivo) {
            try {
                // If no installed app handles the market URI, startActivity throws and the error
                // text is shown in a toast instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=info.evdeza.utmgeomap")));
           } catch (Exception ie) {
                Toast.makeText(this, getString(R.string.error_) + ie, Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (id == R.id.action_list_nivo) {
            Intent listIntent = new Intent(this, ListActivity.class);
            startActivity(listIntent);
            return true;
        } else if (id == R.id.action_buy_premium_nivo) {
            if (!CoordinateFormatter.isAllPremiumPurchased()) {
                // The purchase list dialog is only opened while the activity is not finishing,
                // because a dialog needs a live window.
                if (!isFinishing()){
                    purchaseManager.showPremiumListDialog();
                }
            } else {
                showMessageDialog(getString(R.string.you_have_purchased_all_premium_item));
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Unregistering here stops sensor callbacks while the screen is not in the foreground;
        // onResume registers them again.
        if (sensorManager != null) sensorManager.unregisterListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (accelerometer != null) {
            // SENSOR_DELAY_GAME gives frequent updates, which keeps the filtered bubble
            // responsive.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
        // After a remove-ads purchase, an existing banner is destroyed and hidden on the next
        // resume instead of resumed.
        if (!AppSettings3.removeAdsPurchased) {
            if (bannerAdView != null) {
                bannerAdView.resume();
            }
        } else {
            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView.setVisibility(View.GONE);
            }
        }
        // This receiver is removed in onStop, not onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("info.evdeza.utmgeomap.broadcast"));
        bindService(new Intent(this, LocationUpdatesService.class), locationServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Only accelerometer events carry the axes used below; anything else is ignored.
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;

        // 1. Low-Pass Filter to smooth out sensor jitter
        smoothedAcceleration[0] = (event.values[0] - smoothedAcceleration[0]) * ALPHA + smoothedAcceleration[0];
        smoothedAcceleration[1] = (event.values[1] - smoothedAcceleration[1]) * ALPHA + smoothedAcceleration[1];
        smoothedAcceleration[2] = (event.values[2] - smoothedAcceleration[2]) * ALPHA + smoothedAcceleration[2];

        // 2. Get device rotation for landscape mode compensation
        int rotation = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        float ax = smoothedAcceleration[0];
        float ay = smoothedAcceleration[1];
        float az = smoothedAcceleration[2];
        float tiltX_accel, tiltY_accel;

        // Remap axes based on rotation to ensure bubble moves correctly
        switch (rotation) {
            case Surface.ROTATION_90: // Landscape
                tiltX_accel = -ay;
                tiltY_accel = ax;
                break;
            case Surface.ROTATION_180: // Portrait, upside down
                tiltX_accel = -ax;
                tiltY_accel = -ay;
                break;
            case Surface.ROTATION_270: // Landscape
                tiltX_accel = ay;
                tiltY_accel = -ax;
                break;
            default: // Portrait
                tiltX_accel = ax;
                tiltY_accel = ay;
                break;
        }

        // 3. Calculate Pitch (tilt along X-axis) and Roll (tilt along Y-axis) in degrees
        float pitch = (float) Math.toDegrees(Math.atan2(-tiltX_accel, Math.sqrt(tiltY_accel * tiltY_accel + az * az)));
        float roll = (float) Math.toDegrees(Math.atan2(tiltY_accel, az));

        // 4. Calculate Slope (deg and %) from pitch and roll
        double pitchRad = Math.toRadians(pitch);
        double rollRad = Math.toRadians(roll);
        // Combines both tilts into the steepest slope: pitch 3° and roll 4° give tangents 0.0524
        // and 0.0699, a root of 0.0874, which is 4.99° or 8.74%.
        double slopeRad = Math.atan(Math.sqrt(Math.pow(Math.tan(pitchRad), 2) + Math.pow(Math.tan(rollRad), 2)));
        double slopeDegrees = Math.toDegrees(slopeRad);
        double slopePercent = Math.tan(slopeRad) * 100;

        // Locale.US forces a dot as the decimal separator regardless of device settings.
        String slopeString = String.format(Locale.US, "Slope: %.1f° / %.1f%%", slopeDegrees, slopePercent);

        // 5. Update UI Components
        // Update bubble
        float bubbleX = Math.max(-1.0f, Math.min(1.0f, (float) tiltX_accel / SensorManager.GRAVITY_EARTH));
        float bubbleY = Math.max(-1.0f, Math.min(1.0f, -(float) tiltY_accel / SensorManager.GRAVITY_EARTH));
        bubbleLevelView.bubbleX = bubbleX;
        bubbleLevelView.bubbleY = bubbleY;
        bubbleLevelView.invalidate();

        // Update text readouts
        String pitchRound = String.format(Locale.US, "%.1f°", pitch);
        String pitchString = getString(R.string.level_tilt_x_format, pitchRound);
        String rollString = getString(R.string.level_tilt_y_format, String.format(Locale.US, "%.1f°", roll));
        tiltXText.setText(pitchString);
        tiltYText.setText(rollString);
        slopeText.setText(slopeString);
        String levelStatus;
        // Update level status (e.g., with a threshold)
        final float levelThreshold = 1.5f; // small tolerance for "perfect" level
        // The comparison is strict, so pitch 1.2° with roll -0.8° counts as flat, but exactly 1.5°
        // on either axis does not.
        if (Math.abs(pitch) < levelThreshold && Math.abs(roll) < levelThreshold) {
            levelStatusText.setText(R.string.level_status_flat);
            levelStatus = getString(R.string.level_status_flat);
        } else {
            levelStatusText.setText(R.string.level_status_not_flat);
            levelStatus = getString(R.string.level_status_not_flat);
        }
        // Three lines (status, both tilts, slope) kept in reportText alongside the widgets.
        reportText = levelStatus + "\n" + pitchString + " " + rollString + "\n" + slopeString;
    }



    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Not used in this implementation
    }

    @Override
    public final void onStart() {
        super.onStart();
        // purchaseManager is always created in onCreate before onStart runs, so it is non-null
        // here.
        purchaseManager.startConnection(this, false);
        bindService(new Intent(this, LocationUpdatesService.class), locationServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        // Unbinding comes before removeLocationUpdates, and the flag is cleared so a later onStop
        // does not unbind twice.
        if (serviceBound) {
            // Unbind from the service.
            unbindService(locationServiceConnection);
            locationService.removeLocationUpdates();
            serviceBound = false;
        }
        super.onStop();
    }

    // Method to show alert dialog
    public final void showMessageDialog(String message) {
        // Skips the dialog while the activity is finishing, since its window may already be going
        // away.
        if (!isFinishing()) {
            MaterialAlertDialogBuilder mBuilder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
            mBuilder.setMessage(message);
            StringFormatter2.showWithButton(mBuilder, "OK", null);
        }
    }


    /**
     * Sets altitudeText from latitude, longitude and an ellipsoidal height in metres, subtracting
     * a grid value read from an asset; IOException from opening or reading the asset propagates to
     * the caller.
     */
    public final void updateAltitude(double lat, double lon, double deltaH) throws IOException {
        double deltaH_ft;
        InputStream m = null;
        // calculate geoid undulation
        try {
            double latU = lat;
            double lonU = lon;
            // grid row: 4 rows per degree, counted from latitude 90
            double latY = 4 * (90 - latU);
            // grid column: 4 columns per degree, longitude mapped to 0..360
            double lonZ = 4 * ((lonU >= 0) ? lonU : (360 + lonU));
            int intLatU = (int) Math.floor(latY);
            int intLonU = (int) Math.floor(lonZ);
            // 1440 = 360 degrees / 0.25 degrees
            // multiply by 2 to get the byte offset (two bytes per value)
            int offset = (1440 * intLatU + intLonU) << 1;
            int geoidU;
            // Repeated positions in the same grid cell reuse the last value and avoid reopening
            // the asset.
            if (offset >= 0 && offset == cachedGridOffset) {
                geoidU = cachedGeoidUndulation;
            }
            else {
                // The stream is opened fresh for each miss, and the finally block closes it.
                m = getAssets().open("WW15MGH.DAC");
                m.skip(offset);
                byte[] buffer = new byte[2];
                ByteBuffer buff = ByteBuffer.allocate(buffer.length);
                buff.order(ByteOrder.BIG_ENDIAN);
                buffer[0] = (byte) m.read();
                buff.put(buffer[0]);
                buffer[1] = (byte) m.read();
                buff.put(buffer[1]);
                // retrieve geoid undulation
                geoidU = buff.getShort(0);
                cachedGridOffset = offset;
                cachedGeoidUndulation = geoidU;
            }
            // convert to meter
            double geoidUndulation = geoidU / 100.0;
            // height above sea level = ellipsoidal height - geoid undulation
            double h = deltaH - geoidUndulation;
            // The suffix follows the sign of h: negative results read "bsl." and others "asl.", in
            // metres or feet depending on the setting.
            if (AppSettings3.elevationMetric) {
                altitudeText = CoordinateFormatter.formatNumber(h) + " m asl.";
                if (h < 0) {
                    altitudeText = CoordinateFormatter.formatNumber(h) + " m bsl.";
                }
            } else {
                 // Metres to feet: h = 100 m gives about 328.08 ft.
                 deltaH_ft = h / 0.30480000376701355;
                altitudeText = CoordinateFormatter.formatNumber(deltaH_ft) + " ft asl.";
                if (h < 0) {
                    altitudeText = CoordinateFormatter.formatNumber(deltaH_ft) + " ft bsl.";
                }
            }
        } finally {
            if (m != null) {
                try {
                    m.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

    }

    /**
     * Rebuilds the banner inside adContainer and requests a new interstitial; it can be called
     * again, because any previous banner is torn down first.
     */
    public final void loadAds() {

        // The old banner is removed from the container and destroyed before a replacement is
        // added, so only one AdView stays attached.
        if (bannerAdView != null) {
            bannerAdView.clearFocus();
            adContainer.removeAllViews();
            bannerAdView.destroy();
            bannerAdView = null;
        }

        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        bannerAdView.setFocusable(false);
        bannerAdView.setFocusableInTouchMode(false);

        AdSize adSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();

            // Prefers the container's measured width, falling back to the full window bounds when
            // layout has not happened yet and the width is 0.
            float widthPixels = adContainer.getWidth();

            // If the ad hasn't been laid out, default to the full screen width
            if (widthPixels == 0) {
                widthPixels = bounds.width();
            }
            float density = getResources().getDisplayMetrics().density;
            // The adaptive size API takes density-independent pixels: 1080 px at density 2.75
            // gives 392 dp.
            int adWidth = (int) (widthPixels / density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }
        else
        {
            //For older version
            DisplayMetrics outMetrics = StringFormatter2.getDisplayMetrics(getWindowManager().getDefaultDisplay());
            float density = outMetrics.density;

            float adWidthPixels = outMetrics.widthPixels;

            int adWidth = (int) (adWidthPixels / density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }

        bannerAdView.setAdSize(adSize);

        adContainer.addView(bannerAdView);
        AdRequest bannAdRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(bannAdRequest);
        // The listener is attached after loadAd has been called, and it is attached on every
        // rebuild.
        bannerAdView.setAdListener(new BannerRetryListener(this, (byte) 28));
        InterstitialCallback callback = new InterstitialCallback(this, (byte) 22);
        String interstitialAdId = getString(R.string.interstitial_ad_unit_id);
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        // The loaded interstitial is delivered through the ListenerBinder wrapper, which is built
        // around the callback created above.
        InterstitialAd.load(this, interstitialAdId, interstitialAdRequest,
                new ListenerBinder(this, callback, (byte) 22
                        , false));
    }
}
