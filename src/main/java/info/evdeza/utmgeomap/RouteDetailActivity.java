/*
 * Shows the details of one stored route and lets the user edit its photo, note, line width and
 * line colour. onCreate reads the route id from the launching intent and finds the views.
 * refreshRouteData then loads the database row into fields and views, and onResume repeats the
 * load whenever the shared AppSettings3.reloadMapRequested flag is set. Click, seek-bar and
 * back-press handlers are built from helper classes that receive this activity. Permission and
 * picker results come back through onRequestPermissionsResult and onActivityResult. Unless
 * remove-ads was purchased, the banner and interstitial ads follow the activity lifecycle, and a
 * billing connection is opened in onStart and closed in onDestroy.
 */
package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

import unnamed.EdgeToEdgeHelper;
import unnamed.ScreenBackCallback;
import unnamed.BannerAdListener;
import unnamed.BaseActivity;
import unnamed.BillingManager;
import unnamed.CancelListener4;
import unnamed.CoordinateFormatter;
import unnamed.InterstitialCallback;
import unnamed.Checks;
import unnamed.AppSettings3;
import unnamed.ListenerBinder;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import unnamed.Preconditions;
import com.bumptech.glide.request.RequestOptions;
import unnamed.RouteDetailClickListener;
import unnamed.CameraPermissionListener;
import unnamed.RouteDetailRunnable;
import unnamed.StringFormatter2;
import unnamed.SurveyDatabaseHelper;
import unnamed.ViewClickListener;
import unnamed.ZoomSeekBarListener;

public class RouteDetailActivity extends BaseActivity {

    /**
     * Public constant with value 0; no method in this class reads it.
     */
    public static final int DEFAULT_FLAG = 0;

    /**
     * Route state filled by refreshRouteData from the database row; routeId comes from intent
     * extra "1" and is null when the extra is absent.
     */
    public String routeId, routeTitle, routeValue, noteValue, imageUrl, imagePath;
    /**
     * Line width and packed ARGB colour read by refreshRouteData; onCreate copies them into the
     * seek bar and the colour button.
     */
    public int lineWidth, lineColor;
    public FloatingActionButton cameraB, shareB;
    public TextView typeT, valueT, noteText;
    public ImageView backdropImgV;
    public SurveyDatabaseHelper databaseHelper;
    public FrameLayout adContainer;
    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    public BillingManager billingManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_detail);

        View rootView = findViewById(R.id.myLayoutRouteDetailActivity);
        Window window = getWindow();
        getWindow().getDecorView();
        int sdkInt = Build.VERSION.SDK_INT;
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new Preconditions((byte) 13));

        Toolbar toolbar = findViewById(R.id.toolbar_route_detail);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        adContainer = findViewById(R.id.ad_view_container_route_detail);
        // When ads are not removed, starts a RouteDetailRunnable on a new thread so the work does
        // not block onCreate.
        if (!AppSettings3.removeAdsPurchased) new Thread(new RouteDetailRunnable(this, (byte) 0)).start();

        billingManager = new BillingManager();
        databaseHelper = new SurveyDatabaseHelper(this, (byte) 0);

        backdropImgV = findViewById(R.id.backdrop_route_detail);
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_route_detail);

        typeT = findViewById(R.id.type_route_detail);
        valueT = findViewById(R.id.value_route_detail);
        noteText = findViewById(R.id.note_route_detail);
        noteText.setPaintFlags(noteText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        TextView valueTH = findViewById(R.id.value_header_route_detail);
        valueTH.setText(getString(R.string.length));
        cameraB = findViewById(R.id.cameraButton_route_detail);
        // The route id must be read before refreshRouteData, which finishes the activity when it
        // is null.
        routeId = getIntent().getStringExtra("1");
        shareB = findViewById(R.id.shareButton_route_detail);

        // Must run after all the views above are found, because it writes into them. It must also
        // run before the title, slider and colour button are set, since those read routeTitle,
        // lineWidth and lineColor.
        refreshRouteData();

        // Falls back to the measure label plus the id when the stored title is null, empty or the
        // literal text "null".
        if (routeTitle != null && !routeTitle.equals("") && !routeTitle.equals("null")) {
            collapsingToolbarLayout.setTitle(routeTitle);
        } else {
            collapsingToolbarLayout.setTitle(getString(R.string.measure_id_2) +
                    routeId);
        }

        cameraB.setOnClickListener(new RouteDetailClickListener(this, (byte) 0));
        shareB.setOnClickListener(new RouteDetailClickListener(this, (byte) 1));
        noteText.setOnClickListener(new RouteDetailClickListener(this, (byte) 2));

        // Raises the shared reload flag, so the first onResume loads the row once more and then
        // clears the flag.
        AppSettings3.reloadMapRequested = true;
        SeekBar slider = findViewById(R.id.simpleSeekBar_route_detail_route_detail);
        slider.setProgress(lineWidth);
        slider.setOnSeekBarChangeListener(new ZoomSeekBarListener(this, (byte) 8));

        Button colorButton = findViewById(R.id.button_line_color_route_detail);
        colorButton.setBackgroundColor(lineColor);
        colorButton.setOnClickListener(new ViewClickListener(this, colorButton, (byte) 11));

        getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(this, (byte) 27));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Pairs with endConnection in onDestroy; the false argument is passed through to
        // BillingManager unchanged.
        billingManager.startConnection(this, false);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_route_detail, menu);
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up navigation shows a loaded interstitial instead of finishing directly. This branch
        // does not call finish itself when show succeeds. If show throws, the ad is dropped and
        // the activity finishes, so the user is never stuck on the screen.
        if (id == android.R.id.home) {
            if (!AppSettings3.removeAdsPurchased) {
                if (interstitialAd != null) {
                    try {
                        interstitialAd.show(this);
                    } catch (Exception e) {
                        interstitialAd = null;
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
            // Returning true marks each handled item as consumed; unknown ids fall through to the
            // superclass.
            return true;
        } else if (id == R.id.action_rate_us_route_detail) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +
                        "com.example.utmgeomap")));
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (id == R.id.action_buy_premium_route_detail) {
            // When every premium item is owned, a plain message dialog is shown in place of the
            // purchase list. The isFinishing checks avoid showing a dialog on an activity that is
            // closing.
            if (CoordinateFormatter.isAllPremiumPurchased()) {
                String message = getString(R.string.you_have_purchased_all_premium_item);
                if (!isFinishing()) {
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this,
                            R.style.NormalButtonDialogTheme);
                    alertDialogBuilder.setMessage(message);
                    StringFormatter2.showWithButton(alertDialogBuilder, "OK", null);
                }
            } else {
                if (!isFinishing()) {
                    billingManager.showPremiumListDialog();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Reloading only while the flag is set avoids a query on every resume. Clearing it
        // afterwards means the next resume skips the reload until something raises the flag again.
        if (AppSettings3.reloadMapRequested) {
            refreshRouteData();
            AppSettings3.reloadMapRequested = false;
        }

        if (!AppSettings3.removeAdsPurchased) {
            if (bannerAd != null) bannerAd.resume();
        }
    }

    @Override
    public final void onPause() {
        // The banner is paused before super.onPause and destroyed before super.onDestroy, which
        // mirrors its resume after super.onResume.
        if (!AppSettings3.removeAdsPurchased) {
            if (bannerAd != null) bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        billingManager.endConnection();
        if (!AppSettings3.removeAdsPurchased) {
            if (bannerAd != null) bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Queries the row for routeId and copies its columns into fields and views. The columns are 1
     * type, 3 value, 4 note, 7 title, 8 line width, 5 colour and 6 image. With several rows, each
     * row overwrites the last, so the final row wins. With zero rows nothing changes. Any
     * exception finishes the activity, including a non-numeric line width, and so does a null id.
     */
    public final void refreshRouteData() {
        if (routeId != null) {
            try (Cursor cursor = databaseHelper.queryRouteById(routeId)) {
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        String type = cursor.getString(1);
                        routeValue = cursor.getString(3);
                        noteValue = cursor.getString(4);
                        routeTitle = cursor.getString(7);

                        typeT.setText(type);
                        valueT.setText(routeValue);

                        // An empty or null note shows the add-notes prompt, and the underline set
                        // in onCreate makes it read as a link.
                        if (noteValue != null && !noteValue.equals("")) {
                            noteText.setText(noteValue);
                        } else {
                            noteText.setText(getString(R.string.add_notes));
                        }

                        String lineWidthT = cursor.getString(8);
                        if (lineWidthT != null) lineWidth = Integer.parseInt(lineWidthT);
                        else lineWidth = 4;

                        // The colour is stored as "a,r,g,b". For example, "200,0,128,255" gives
                        // argb(200,0,128,255). A null string keeps the defaults, semi-transparent
                        // black argb(128,0,0,0). A string that is malformed or has fewer than four
                        // parts switches to semi-transparent red argb(128,255,0,0).
                        String colorString = cursor.getString(5);
                        int a = 128, r = 0, g = 0, b = 0;
                        if (colorString != null) {
                            try {
                                String[] color = cursor.getString(5).split(",");
                                a = Integer.parseInt(color[0]);
                                r = Integer.parseInt(color[1]);
                                g = Integer.parseInt(color[2]);
                                b = Integer.parseInt(color[3]);
                            } catch (Exception e) {
                                a = 128;
                                r = 255;
                                g = 0;
                                b = 0;
                            }
                        }

                        lineColor = Color.argb(a, r, g, b);

                        imageUrl = cursor.getString(6);
                        // Without a stored image, or when Glide throws while setting up the load,
                        // the backdrop shows the no-camera drawable.
                        if (imageUrl != null) {
                            try {
                                Glide.with(this)
                                        .load(imageUrl).apply(new RequestOptions())
                                        .into(backdropImgV);
                            } catch (Exception e) {
                                Glide.with(this)
                                        .load(R.drawable.no_camera_reds)
                                        .apply(new RequestOptions())
                                        .into(backdropImgV);
                            }
                        } else {
                            Glide.with(this)
                                    .load(R.drawable.no_camera_reds)
                                    .apply(new RequestOptions())
                                    .into(backdropImgV);
                        }
                    }
                }
            } catch (Exception e) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                 int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 10 is the camera permission. An empty result array means the request was
        // interrupted and nothing is done.
        if (requestCode == 10) {
            if (grantResults.length == 0) {
                Log.i("Permission result", "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On grant, opens the camera screen for this route with fixed featureCode "2" and
                // photoNumber "1".
                Intent photoIntent = new Intent(this, CameraGeneralActivity.class);
                photoIntent.putExtra("id", routeId);
                photoIntent.putExtra("featureCode", "2");
                photoIntent.putExtra("photoNumber", "1");
                startActivity(photoIntent);
            } else {
                // On denial, asks again through a dialog whose positive button is handled by
                // CameraPermissionListener.
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.permission_required_to_access_camera));
                    builder.setPositiveButton(getString(R.string.yes),
                            new CameraPermissionListener(this, (byte) 0));
                    builder.setNegativeButton(getString(R.string.cancel),
                            new CancelListener4((byte) 22));
                    builder.create().show();
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 102 returns a picked image URI, which Checks.resolvePath turns into a file
        // path. A null path gives an error toast and the database is left untouched. Otherwise the
        // path is saved to the route, shown in the backdrop and kept in imageUrl.
        if (requestCode == 102) {
            if (data != null) {
                Uri selectedImage = data.getData();
                try {
                    imagePath = Checks.resolvePath(this, selectedImage);
                    if (imagePath != null) {
                        databaseHelper.updateRoutePhoto(routeId, imagePath);

                        Glide.with(this)
                                .load(imagePath).apply(new RequestOptions())
                                .into(backdropImgV);
                        imageUrl = imagePath;
                        Toast.makeText(this, getString(R.string.image_saved), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.error) + e, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Replaces any existing banner: it is cleared from the container and destroyed first, so only
     * one AdView is attached at a time. The banner then gets an anchored adaptive size and a load
     * request, and an interstitial load is started alongside it.
     */
    public final void loadBannerAd() {
        if (bannerAd != null) {
            bannerAd.clearFocus();
            adContainer.removeAllViews();
            bannerAd.destroy();
            bannerAd = null;
        }
        bannerAd = new AdView(this);
        String AD_UNIT_ID = getString(R.string.banner_ad_unit_id);

        bannerAd.setAdUnitId(AD_UNIT_ID);
        bannerAd.setFocusable(false);
        bannerAd.setFocusableInTouchMode(false);
        AdSize adSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = getWindowManager().getCurrentWindowMetrics().getBounds();
            // The container width is preferred, but it is 0 before layout, so the window width is
            // used then. Pixels are divided by density to get dp. For example, 1080 px at density
            // 2.75 gives a width of 392 dp.
            float widthPixels = adContainer.getWidth();
            if (widthPixels == 0) widthPixels = bounds.width();
            float density = getResources().getDisplayMetrics().density;
            int adWidth = (int) (widthPixels / density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        } else {
            // On releases before API 30 the display's full width in dp is used, without checking
            // the container.
            DisplayMetrics displayMetrics = StringFormatter2.getDisplayMetrics(getWindowManager().getDefaultDisplay());
            int adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }
        bannerAd.setAdSize(adSize);

        adContainer.addView(bannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new BannerAdListener(this, (byte) 1));

        String AD_UNIT_ID_INTERSTITIAL = getString(R.string.interstitial_ad_unit_id);
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        // The interstitial loads asynchronously; its result is delivered to InterstitialCallback
        // through ListenerBinder.
        InterstitialAd.load(this, AD_UNIT_ID_INTERSTITIAL, interstitialAdRequest,
                new ListenerBinder(this, new InterstitialCallback(this, (byte) 25), (byte) 25, false));
    }
}
