/*
 * Shows the device's live GPS position as coordinates in several systems, heights above the
 * ellipsoid and sea level, speed, bearing and the direction and distance to a saved target, with a
 * compass driven by the rotation sensors. Location input runs either through a bound
 * LocationUpdatesService plus a local broadcast receiver or straight from the LocationManager,
 * chosen by AppSettings3.defaultGpsReading; onStart and onResume start it, and onPause and onStop
 * take it down the same way. updateDisplay reads the position held in fields such as
 * currentLatitude and ellipsoidalAltitude, calls loadGeoidOffset for the sea-level height,
 * computes bearingToTarget and distanceToTarget and rebuilds shareText. onSensorChanged turns
 * sensor events into an azimuth and passes it, with the last target bearing and distance, to
 * compassListeners and the sky view. Menus and dialogs change display settings kept in
 * AppSettings3, and the target saved in onDestroy is read back in onCreate.
 */
package info.evdeza.utmgeomap;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.crs.GeodeticCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;
import org.cts.registry.EPSGRegistry;

import unnamed.EdgeToEdgeHelper;
import unnamed.DialogClickHandler2;
import unnamed.UnitConverter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.LocationServiceConnection;
import unnamed.DispatchReceiver;
import unnamed.GnssCallback;
import unnamed.MarginInsetsApplier;
import unnamed.NmeaListener;
import unnamed.NumberTextFormatter;
import unnamed.PermissionDialogClickListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import unnamed.StringFormatter;
import unnamed.DismissDialogClickListener;
import unnamed.BackgroundTask;
import unnamed.MenuClickListener2;
import unnamed.CoordinateFormatter;
import unnamed.PreferenceChoiceListener;
import unnamed.GpsDialogClickListener;
import unnamed.SurveyDatabaseHelper;
import unnamed.LocationListenerAdapter;
import unnamed.CrsDialogs;
import unnamed.BaseActivity;
import unnamed.DialogUtils;
import unnamed.ListenerBinder;
import unnamed.AutoIncrementBoxListener;
import unnamed.InterstitialCallback;
import unnamed.AskNameCheckListener;
import unnamed.CompassDataListener;
import unnamed.BannerRetryListener;
import unnamed.BillingManager;
import unnamed.ProjectSelectionListener;
import unnamed.ScreenBackCallback;
import unnamed.DeleteByNameListener;
import unnamed.CreateProjectClickListener;
import unnamed.AppSettings3;
import unnamed.StringFormatter2;

/**
 * The activity is its own compass listener: it registers itself with SensorManager in onCreate and
 * unregisters in onDestroy, so sensor callbacks span its whole life, not only the visible period
 * that location input is limited to.
 */
public class GpsActivity extends BaseActivity implements SensorEventListener {

    /**
     * Shown when the Up button is pressed and ads are active; set to null when showing it throws,
     * so that attempt is not repeated.
     */
    public InterstitialAd interstitialAd;
    /**
     * Set by updateDisplay in degrees 0–360 and metres; onSensorChanged forwards the latest values
     * with every compass reading, so between location updates the compass sees the previous ones.
     */
    public double bearingToTarget, distanceToTarget;

    public TextView targetNameText, targetBearingText, dopLabelText, dopText, legendText, compassAccuracyText, satelliteListText;
    public FrameLayout adContainer;
    public AdView bannerAdView;
    public BillingManager purchaseHelper;
    public CRSFactory crsFactory;
    public LocationManager locationManager;
    public GnssCallback gnssStatusCallback;
    public NmeaListener nmeaListener;
    public GpsSkyView skyView;
    public SensorManager sensorManager;
    /**
     * Static, so once one rotation event has been rejected with its full value array, every later
     * event in any instance copies only the first four components.
     */
    public static boolean useRotationFallback;
    /**
     * Static scratch buffers reused on every sensor event instead of allocating at the sensor
     * rate; 16 elements hold a 4×4 rotation matrix, which getRotationMatrixFromVector,
     * remapCoordinateSystem and getOrientation all accept.
     */
    public static final float[] rotationMatrix = new float[16];
    public static final float[] remappedMatrix = new float[16];
    public static final float[] orientationAngles = new float[3];
    public static final float[] vectorBuffer = new float[4];

    public boolean autoIncrement;
    public double speed;
    public float rawSpeed;
    /**
     * Formatted strings kept from the last updateDisplay and loadGeoidOffset; shareText and the
     * camera intent extras read them, so they are null until the first location has been shown.
     */
    public String accuracyString, pointName, lastSavedName, utmText2, mgrsString, latLongString, dmsString, elevationMslString, elevationString, localCoordsString, shareText, pointLabel;
    /**
     * Shown after the target label; "0,0" is also the name given back when the saved target
     * coordinate cannot be parsed in onCreate.
     */
    public String targetName = "0,0";
    public SharedPreferences prefs;
    public Button saveButton, shareButton, copyButton, targetButton;
    public FloatingActionButton cameraButton;
    public TextView utmText, mgrsText, latLongText, altitudeText, altitudeMslText, accuracyText, bearingText, speedText, targetDistanceText, localCoordsText, localCoordsLabelText;
    /**
     * currentLatitude, currentLongitude, ellipsoidalAltitude, accuracy and bearing are what
     * updateDisplay reads; mslAltitude is derived from them by loadGeoidOffset,
     * magneticDeclination by updateDisplay, and latitudeDegrees/longitudeDegrees are the rounded
     * copies shown in decimal form.
     */
    public double currentLatitude, currentLongitude, mslAltitude, accuracy, ellipsoidalAltitude, bearing, magneticDeclination, targetLatitude, targetLongitude, latitudeDegrees, longitudeDegrees;
    // Cache of the last geoid grid offset read from the asset
    public static int lastGridIndex = -1;
    /** The input form chosen in the search coordinates dialog, read by its Go button. */
    public int pendingRequestCode;
    /**
     * Geoid height in centimetres for the byte offset held in lastGridIndex; both are static, so
     * the cache is shared by all instances and survives the activity being recreated.
     */
    public static int cachedGeoidOffset;

    // DB Related Variables
    public SurveyDatabaseHelper projectDatabase, secondaryDatabase;
    /**
     * Kept so dismissProgressDialog, which onDestroy also calls, can close the dialog most
     * recently opened by showProgressDialog.
     */
    public AlertDialog progressDialog;
    public int dialogThemeID;

    public LocationUpdatesService locationService = null;
    /**
     * Guards unbindService, so whichever of onPause and onStop runs second skips the unbind and
     * the service's removeLocationUpdates call.
     */
    public boolean serviceBound = false;
    public final LocationServiceConnection serviceConnection = new LocationServiceConnection(this, (byte) 3);
    /**
     * Registered with LocalBroadcastManager on the service path, in onResume and after a granted
     * location request, to receive the service's location broadcasts.
     */
    public DispatchReceiver locationReceiver;
    /**
     * Receives positions straight from the LocationManager on the path that does not use the
     * service; startLocationUpdates registers it and removeLocationUpdates removes it.
     */
    public final LocationListenerAdapter locationListener = new LocationListenerAdapter(this, (byte) 1);
    /**
     * Notified with every azimuth from onSensorChanged, together with the current target bearing
     * and distance.
     */
    public final ArrayList<CompassDataListener> compassListeners = new ArrayList<>();

    /**
     * Asks to switch GPS on; onStart and startLocationUpdates call it when the GPS provider is
     * off. The isFinishing check keeps a dialog from being attached to an activity that is
     * closing.
     */
    public final void showGpsDisabledDialog() {
        if (isFinishing()) return;

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
        builder.setMessage(getString(R.string.gps_is_not_active_activate_now));
        builder.setPositiveButton(getString(R.string.yes), new GpsDialogClickListener(this, (byte) 1));
        builder.setNegativeButton(getString(R.string.no), new DismissDialogClickListener((byte) 18));
        builder.show();
    }

    /**
     * Puts a fresh anchored adaptive banner into adContainer and starts loading an interstitial.
     * Calling it again replaces the banner; the old one is removed from the container and
     * destroyed first, so only one AdView is ever attached.
     */
    public final void setupBannerAd() {
        // Release the previous ad view before creating a new one.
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

        // The adaptive size takes a width in dp, pixel width divided by density: a 1080 px
        // container at density 2.75 gives 392.7, and the int cast makes it 392 dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            float widthPixels = adContainer.getWidth();
            // Before layout the container reports width 0, so the full window width stands in for
            // it.
            if (widthPixels == 0) {
                widthPixels = bounds.width();
            }
            float density = getResources().getDisplayMetrics().density;
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (widthPixels / density));
        } else {
            // Below API 30 the width and density come from the default display's metrics.
            DisplayMetrics outMetrics = StringFormatter2.getDisplayMetrics(getWindowManager().getDefaultDisplay());
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (widthPixels / density));
        }

        bannerAdView.setAdSize(adSize);
        adContainer.addView(bannerAdView);
        AdRequest.Builder adRequest = new AdRequest.Builder();
        bannerAdView.loadAd(adRequest.build());
        bannerAdView.setAdListener(new BannerRetryListener(this, (byte) 11));

        // The interstitial loads independently of the banner; its result reaches the activity
        // through ListenerBinder and the callback.
        InterstitialCallback loadCallback = new InterstitialCallback(this, (byte) 13);
        String interstitialAdUnitId = getString(R.string.interstitial_ad_unit_id);
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                interstitialAdUnitId,
                interstitialRequest,
                new ListenerBinder(this, loadCallback, (byte) 13, false)
        );
    }

    /**
     * Offers metres or feet, with the checked row following AppSettings3.elevationMetric (0 =
     * metres, 1 = feet); the prefs editor is passed to the choice listener, which is where a
     * selection is handled.
     */
    public final void showElevationUnitsDialog() {
        if (isFinishing()) return;

        String[] elevationUnits = new String[]{"Meter", "Feet"};
        SharedPreferences.Editor editor = prefs.edit();
        AlertDialog.Builder settingElevationUnitsOptionBuilder = new AlertDialog.Builder(this);
        settingElevationUnitsOptionBuilder.setTitle(getString(R.string.select_elevation_units));
        int elevationUnitOption = 0;
        if (AppSettings3.elevationMetric) {
            elevationUnitOption = 0;
        } else {
            elevationUnitOption = 1;
        }
        settingElevationUnitsOptionBuilder.setSingleChoiceItems(elevationUnits, elevationUnitOption, new PreferenceChoiceListener(this, editor, (byte) 3));
        DialogUtils.showDialog(settingElevationUnitsOptionBuilder, true);
    }

    public final void showLatLongFormatDialog() {
        if (isFinishing()) return;

        String[] latLongFormatOption = new String[]{"Decimal Degrees", "DM.m", "DMS"};
        SharedPreferences.Editor editor = prefs.edit();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.select_latlong_display_format));
        int checkedItem = 0;
        // latLongFormat 0 and 1 check decimal degrees and DM.m; any other value checks DMS, the
        // same fallback that updateDisplay's default branch uses.
        switch (AppSettings3.latLongFormat) {
            case 0:
                checkedItem = 0;
                break;
            case 1:
                checkedItem = 1;
                break;
            default:
                checkedItem = 2;
                break;
        }
        builder.setSingleChoiceItems(latLongFormatOption, checkedItem, new PreferenceChoiceListener(this, editor, (byte) 4));
        DialogUtils.showDialog(builder, true);
    }

    /**
     * Generic OK/Cancel confirmation: OK runs the caller's listener, Cancel has no listener and
     * only closes the dialog.
     */
    public final void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        if (isFinishing()) return;

        MaterialAlertDialogBuilder confirmBuilder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
        confirmBuilder.setMessage(message);
        confirmBuilder.setPositiveButton(getString(R.string.ok), listener);
        confirmBuilder.setNegativeButton(getString(R.string.cancel), null);
        confirmBuilder.create().show();
    }

    public final void showSpeedUnitsDialog() {
        if (isFinishing()) return;

        SharedPreferences.Editor editor = prefs.edit();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.speed_units));
        int speedUnitOption = 0;
        // Values 0–2 check the first three rows of speedUnitOptions; any other value checks row 3,
        // matching updateDisplay, which shows knots for anything above 2. speedUnitOptions is
        // filled in onCreate, so this dialog needs onCreate to have run.
        switch (AppSettings3.speedUnits) {
            case 0:
                speedUnitOption = 0;
                break;
            case 1:
                speedUnitOption = 1;
                break;
            case 2:
                speedUnitOption = 2;
                break;
            default:
                speedUnitOption = 3;
                break;
        }
        builder.setSingleChoiceItems(speedUnitOptions, speedUnitOption, new PreferenceChoiceListener(this, editor, (byte) 2));
        DialogUtils.showDialog(builder, true);
    }

    public final void showUtmFormatDialog() {
        if (isFinishing()) return;
        SharedPreferences.Editor editor = prefs.edit();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.utm_display_format));
        // Row 0 is the UTM form with a latitude band letter, row 1 the form without; the labels
        // come from utmFormatOptions, loaded in onCreate.
        int selected = 1;
        if (AppSettings3.utmLetter) selected = 0;
        builder.setSingleChoiceItems(utmFormatOptions, selected, new PreferenceChoiceListener(this, editor, (byte) 1));
        DialogUtils.showDialog(builder, true);
    }

    /**
     * Labels for the UTM format dialog, read from a string-array resource in onCreate.
     */
    public String[] utmFormatOptions;

    /**
     * Renders the current position into every text view and rebuilds shareText. Order matters:
     * loadGeoidOffset must set mslAltitude and elevationMslString before the declination and the
     * share text use them, and the accuracy, bearing and speed views must be written before
     * shareText reads their text back.
     */
    public final void updateDisplay() {
        // Hides the loading panel that startLocationUpdates shows while waiting for the first
        // position.
        findViewById(R.id.loadingPanel_offline_gps).setVisibility(View.GONE);

        // Reuse cached Location objects — avoids 2 heap allocations per update.
        currentLocation.setLatitude(currentLatitude);
        currentLocation.setLongitude(currentLongitude);
        targetLocation.setLatitude(targetLatitude);
        targetLocation.setLongitude(targetLongitude);

        targetNameText.setText(getString(R.string.target_2) + targetName);
        // bearingTo returns −180..180; adding 360 and taking the remainder maps it to 0..360, so
        // −90 becomes 270 and 45 becomes 405 % 360 = 45.
        bearingToTarget = (currentLocation.bearingTo(targetLocation) + 360) % 360;
        // bearingFormat 0 shows degrees, 1 mils and 2 gradians, each followed by the cardinal
        // direction; any other value leaves the previous text in place.
        switch (AppSettings3.bearingFormat) {
            case 0:
                targetBearingText.setText(
                        getString(R.string.target_bearing)
                                + CoordinateFormatter.formatNumber(bearingToTarget)
                                + "° "
                                + CoordinateFormatter.cardinalDirection(bearingToTarget));
                break;
            case 1:
                targetBearingText.setText(
                        getString(R.string.target_bearing)
                                + CoordinateFormatter.formatMils(bearingToTarget)
                                + " "
                                + CoordinateFormatter.cardinalDirection(bearingToTarget));
                break;
            case 2:
                targetBearingText.setText(
                        getString(R.string.target_bearing)
                                + CoordinateFormatter.formatGradians(bearingToTarget)
                                + " "
                                + CoordinateFormatter.cardinalDirection(bearingToTarget));
                break;
        }
        // distanceTo gives metres on the WGS84 ellipsoid; distanceUnits 0–5 pick the shown unit,
        // and any other value leaves the old text.
        distanceToTarget = currentLocation.distanceTo(targetLocation);
        switch (AppSettings3.distanceUnits) {
            case 0: // Meters
                targetDistanceText.setText(
                        NumberTextFormatter.formatWithBuilder(distanceToTarget, numberFormat,
                                new StringBuilder().append(getString(R.string.target_distance)), " m"));
                break;
            case 1: // Kilometers
                // Each factor converts metres to the shown unit: 1500 m gives 1.5 km, about 0.932
                // mi or 0.810 NM.
                targetDistanceText.setText(
                        getString(R.string.target_distance)
                                + NumberTextFormatter.formatScaled(distanceToTarget, 0.001, numberFormat)
                                + " km");
                break;
            case 2: // Miles
                targetDistanceText.setText(
                        getString(R.string.target_distance)
                                + NumberTextFormatter.formatScaled(distanceToTarget, 0.000621371192, numberFormat)
                                + " mi");
                break;
            case 3: // Nautical Miles
                targetDistanceText.setText(
                        getString(R.string.target_distance)
                                + NumberTextFormatter.formatScaled(distanceToTarget, 0.000539956803, numberFormat)
                                + " NM");
                break;
            case 4: // Yards
                targetDistanceText.setText(
                        getString(R.string.target_distance)
                                + NumberTextFormatter.formatScaled(distanceToTarget, 1.0936133, numberFormat)
                                + " yd");
                break;
            case 5: // Feet
                targetDistanceText.setText(
                        getString(R.string.target_distance)
                                + NumberTextFormatter.formatScaled(distanceToTarget, 3.280839895, numberFormat)
                                + " ft");
                break;
        }
        // degreesString uses the rounded coordinates for the decimal display, while latLongString
        // keeps full precision for the share text, the map link and the camera extras.
        latitudeDegrees = CoordinateFormatter.roundCoordinate(currentLatitude);
        longitudeDegrees = CoordinateFormatter.roundCoordinate(currentLongitude);
        degreesString = latitudeDegrees + "," + longitudeDegrees;
        latLongString = currentLatitude + "," + currentLongitude;
        dmsString = CoordinateFormatter.toDms(currentLatitude, currentLongitude);
        switch (AppSettings3.latLongFormat) {
            case 0: // Decimal Degrees
                latLongText.setText(degreesString);
                break;
            case 1: // DM.m
                latLongText.setText(CoordinateFormatter.toDdm(currentLatitude, currentLongitude));
                break;
            default: // DMS
                latLongText.setText(CoordinateFormatter.toDms(currentLatitude, currentLongitude));
                break;
        }
        String utmString;
        // utmText2 keeps the same UTM string for shareText, whichever form is chosen.
        if (AppSettings3.utmLetter) {
            utmString = CoordinateFormatter.toUtmWithLetter(currentLatitude, currentLongitude);
            utmText2 = utmString;
        } else {
            utmString = CoordinateFormatter.toUtm(currentLatitude, currentLongitude);
            utmText2 = utmString;
        }
        utmText.setText(utmString);
        mgrsString = CoordinateFormatter.toMgrs(currentLatitude, currentLongitude);
        mgrsText.setText(mgrsString);

        // Transform geographic to local projected coords
        final double[] xy = {currentLongitude, currentLatitude};
        // Placeholder kept when no coordinate operation is found or the transform throws.
        localCoordsString = "NaN NaN";
        try {
            CoordinateReferenceSystem sourceCRS;
            CoordinateReferenceSystem targetCRS;
            // The source is always WGS84 geographic (EPSG:4326); the target is either the CRS
            // parsed from the custom PRJ text or the EPSG code chosen in settings, which
            // crsFactory resolves through the EPSG registry added in onCreate.
            if (AppSettings3.useCustomPrj) {
                sourceCRS = crsFactory.getCRS("EPSG:4326");
                targetCRS = crsFactory.createFromPrj(AppSettings3.customPrjText);
            } else {
                sourceCRS = crsFactory.getCRS("EPSG:4326");
                targetCRS = crsFactory.getCRS(AppSettings3.activeCrsCode);
            }
            // Only the first operation the set yields is used, and an empty set leaves the
            // placeholder; the input array is x = longitude, y = latitude, matching the order the
            // transform expects.
            Set<CoordinateOperation> ops = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCRS, (GeodeticCRS) targetCRS);
            if (ops.size() != 0) {
                Iterator<CoordinateOperation> iterator = ops.iterator();
                if (iterator.hasNext()) {
                    double[] xy2 = iterator.next().transform(xy);
                    // Every pass writes the same string from xy2[0] and xy2[1]: an EPSG:4326
                    // target is shown as decimal degrees, any other EPSG target and any WKT target
                    // as projected coordinates.
                    for (int i = 0; i < xy2.length; i++) {
                        if (!AppSettings3.useCustomPrj) {// if not PROJ file
                            if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                localCoordsString = CoordinateFormatter.formatDecimalDegrees(xy2[0]) + " " + CoordinateFormatter.formatDecimalDegrees(xy2[1]);
                            } else {
                                localCoordsString = CoordinateFormatter.formatProjected(xy2[0]) + " " + CoordinateFormatter.formatProjected(xy2[1]);
                            }
                        } else {
                            // WKT
                            localCoordsString = CoordinateFormatter.formatProjected(xy2[0]) + " " + CoordinateFormatter.formatProjected(xy2[1]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // ignore, keep "NaN NaN"
        }
        // A formatter result of "Error" is shown as the localized error text instead.
        if (localCoordsString.equals("Error")) {
            localCoordsText.setText(getString(R.string.error));
        } else {
            localCoordsText.setText(localCoordsString);
        }

        // Labels the local coordinates with the active EPSG code, or "WKT" when a custom PRJ
        // definition is in use.
        if (!AppSettings3.useCustomPrj) {// if not PROJ file
            localCoordsLabelText.setText(AppSettings3.activeCrsCode);
        } else {
            localCoordsLabelText.setText("WKT");
        }

        try {
            // If the geoid asset cannot be read, mslAltitude and its text keep their previous
            // values, and the declination below is computed with that older height.
            loadGeoidOffset(currentLatitude, currentLongitude, ellipsoidalAltitude);
        } catch (IOException e) {
            // ignore
        }
        // GeomagneticField takes its height in metres above mean sea level, which is why
        // mslAltitude is passed rather than the ellipsoidal height; the time is the current clock.
        GeomagneticField field = new GeomagneticField((float) currentLatitude, (float) currentLongitude, (float) mslAltitude, System.currentTimeMillis());
        magneticDeclination = field.getDeclination();
        // The ellipsoidal height is shown in metres, or passed with the metre-per-foot factor to
        // be shown in feet.
        if (AppSettings3.elevationMetric) {
            elevationString = NumberTextFormatter.formatWithSuffix(ellipsoidalAltitude, " m", new StringBuilder());
            altitudeText.setText(elevationString);
        } else {
            StringBuilder feetBuilder = new StringBuilder();
            NumberTextFormatter.appendScaled(ellipsoidalAltitude, 0.30480000376701355, feetBuilder);
            elevationString = feetBuilder.append(" ft").toString();
            altitudeText.setText(elevationString);
        }
        StringFormatter2.setFormattedText(accuracy, new StringBuilder(), " m", accuracyText);
        // The bearing view shows the position's bearing in degrees, then the declination label and
        // the declination value in degrees.
        StringBuilder bearingBuilder = new StringBuilder()
                .append(CoordinateFormatter.formatNumber(bearing))
                .append("° ")
                .append(getString(R.string.declination_2));
        StringFormatter2.setFormattedText(magneticDeclination, bearingBuilder, "°", bearingText);
        // speedUnits 0 = m/s, 1 = km/h, 2 = mph, anything else knots; for knots the km/h value is
        // divided by 1.852, so 36 km/h becomes about 19.44 kn.
        if (AppSettings3.speedUnits == 0) {
            speed = rawSpeed;
            StringFormatter2.setFormattedText(speed, new StringBuilder(), " m/sec", speedText);
        } else if (AppSettings3.speedUnits == 1) {
            speed = UnitConverter.toKilometersPerHour(rawSpeed);
            StringFormatter2.setFormattedText(speed, new StringBuilder(), " km/h", speedText);
        } else if (AppSettings3.speedUnits == 2) {
            speed = UnitConverter.toMilesPerHour(rawSpeed);
            StringFormatter2.setFormattedText(speed, new StringBuilder(), " mi/h", speedText);
        } else {
            // Knots = km/h / 1.852
            speed = UnitConverter.toKilometersPerHour(rawSpeed) / 1.852;
            StringFormatter2.setFormattedText(speed, new StringBuilder(), " kn", speedText);
        }

        // shareText gathers every coordinate form, both heights, accuracy, bearing, speed and a
        // map link from latLongString; it reads the view texts just written, so it matches what
        // the screen shows.
        accuracyString = String.valueOf(accuracy);
        shareText = "Lat Long: " + latLongString + "\nDMS: " + dmsString + "\nUTM: " + utmText2 + "\nMGRS: "
                + mgrsString + "\n" + AppSettings3.activeCrsCode + ": " + localCoordsString + "\n" + "Elevation: "
                + elevationMslString + "\n" + "Accuracy: " + accuracyText.getText() + "\n" + "Bearing: "
                + bearingText.getText() + "\n" + "Speed: " + speedText.getText() + "\n" + "URL: "
                + "https://www.google.com/maps/place/" + latLongString;
        // The save, share, copy and camera buttons hidden in onCreate appear only once a position
        // has been shown, so they are not offered with empty fields.
        saveButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        copyButton.setVisibility(View.VISIBLE);
        cameraButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a non-cancelable dialog with the message in a custom progress layout; it stays until
     * dismissProgressDialog runs, so each caller has to make sure that happens.
     */
    public final void showProgressDialog(String message) {
        if (isFinishing()) return;
        LayoutInflater inflater = getLayoutInflater();
        final View customView = inflater.inflate(R.layout.progress_layout, null);
        TextView customtextView = customView.findViewById(R.id.progress_text);
        customtextView.setText(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(customView)
                .setCancelable(false);
        progressDialog = builder.create();
        progressDialog.show();
    }

    /**
     * Removes only the NMEA and satellite-status listeners and leaves location updates alone; the
     * service path uses it, since there the positions come from LocationUpdatesService. Without
     * fine-location permission nothing is removed.
     */
    public final void unregisterGpsListeners() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.removeNmeaListener(nmeaListener);
            locationManager.unregisterGnssStatusCallback(gnssStatusCallback);
        }
    }

    /**
     * Teardown for the path without the service: it removes the location listener and both status
     * listeners, and any exception from these calls is ignored so pausing or stopping goes on.
     */
    public final void removeLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                locationManager.removeUpdates(locationListener);
                locationManager.removeNmeaListener(nmeaListener);
                locationManager.unregisterGnssStatusCallback(gnssStatusCallback);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Maps the compass calibration status to a label; unreliable and any other status show as
        // unknown.
        if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
            compassAccuracyText.setText(getString(R.string.compass_high));
        } else if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
            compassAccuracyText.setText(getString(R.string.compass_medium));
        } else if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW) {
            compassAccuracyText.setText(getString(R.string.compass_low));
        } else {
            compassAccuracyText.setText(getString(R.string.compass_unknown));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // EdgeToEdgeHelper.enable runs before super.onCreate. The rest wires the views, loads
        // display settings and the saved target, sets up the CRS factory and registers the compass
        // sensor; location input is not started here but in onStart and onResume.
        EdgeToEdgeHelper.enable(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps);
        // Keeps the screen on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View rootLayout = findViewById(R.id.myLayoutGPSActivity);
        Window window = getWindow();
        getWindow().getDecorView();
        int sdkInt = Build.VERSION.SDK_INT;
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new MarginInsetsApplier((byte) 10));
        Toolbar toolbar = findViewById(R.id.toolbarGpsActivity);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        adContainer = findViewById(R.id.ad_view_container_offline_gps);
        // Ad loading runs on a background thread, and only while ads have not been removed by
        // purchase.
        if (!AppSettings3.removeAdsPurchased) {
            Thread thread = new Thread(new BackgroundTask(this, null, null, (byte) 3));
            thread.start();
        }
        purchaseHelper = new BillingManager();

        locationReceiver = new DispatchReceiver(this, (byte) 5);

        // The EPSG registry has to be added before updateDisplay asks crsFactory for "EPSG:…"
        // codes.
        crsFactory = new CRSFactory();
        crsFactory.getRegistryManager().addRegistry(new EPSGRegistry());
        Resources res = getResources();
        // Option labels for the format and unit dialogs; those dialogs read these fields, so they
        // can open only after this point.
        utmFormatOptions = res.getStringArray(R.array.menu_array_utm_display_format);
        speedUnitOptions = res.getStringArray(R.array.menu_array_speed_units_dialog);
        displayUnitOptions = res.getStringArray(R.array.menu_array_change_display_units_dialog);
        latLongText = findViewById(R.id.textView_latLong_offline_gps);
        latLongText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView utmLabelText = findViewById(R.id.textView_utm_text);
        altitudeText = findViewById(R.id.textView_altitude_offline_gps);
        altitudeText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        altitudeMslText = findViewById(R.id.textView_altitudeMsl_offline_gps);
        altitudeMslText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        accuracyText = findViewById(R.id.textView_acc_offline_gps);
        bearingText = findViewById(R.id.textView_bear_offline_gps);
        speedText = findViewById(R.id.textView_speed_offline_gps);
        speedText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        legendText = findViewById(R.id.textLegend);
        targetNameText = findViewById(R.id.textTargetName_offline_gps);
        targetBearingText = findViewById(R.id.textTargetBearing_offline_gps);
        targetBearingText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        targetDistanceText = findViewById(R.id.textTargetDistance_offline_gps);
        targetDistanceText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        targetDistanceText.setOnClickListener(new MenuClickListener2(this, (byte) 6));
        dopLabelText = findViewById(R.id.textDOP);
        dopText = findViewById(R.id.textView_DOP);
        // The DOP label and value start hidden.
        dopLabelText.setVisibility(View.GONE);
        dopText.setVisibility(View.GONE);
        satelliteListText = findViewById(R.id.textView_sat_list);
        // Lets the satellite list scroll inside its fixed-size view.
        satelliteListText.setMovementMethod(new ScrollingMovementMethod());
        utmText = findViewById(R.id.textView_utm_offline_gps);
        utmText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mgrsText = findViewById(R.id.textView_mgrs_offline_gps);
        saveButton = findViewById(R.id.button_save_offline_gps);
        saveButton.setTextColor(Color.RED);
        shareButton = findViewById(R.id.button_share_offline_gps);
        copyButton = findViewById(R.id.button_copy_offline_gps);
        // The action buttons and camera button stay hidden until updateDisplay shows the first
        // position.
        saveButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        copyButton.setVisibility(View.GONE);
        targetButton = findViewById(R.id.button_target_offline_gps);
        cameraButton = findViewById(R.id.button_camera_offline_gps);
        cameraButton.setVisibility(View.GONE);
        localCoordsText = findViewById(R.id.textView_local_coords_offline_gps);
        localCoordsText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        localCoordsLabelText = findViewById(R.id.textView_local_coords_text);
        compassAccuracyText = findViewById(R.id.texCompassAccuracy_offline_gps);
        compassAccuracyText.setTextColor(Color.BLUE);

        projectDatabase = new SurveyDatabaseHelper(this, (byte) 1);
        secondaryDatabase = new SurveyDatabaseHelper(this, (byte) 0);

        skyView = findViewById(R.id.sky_view_offline_gps);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        int isLatLongDisplayFormatValue = 0;
        int targetAzimuthDisplayFormatValue = 0;
        prefs = getSharedPreferences("myPref", Context.MODE_PRIVATE);
        // Display settings are copied back into the static AppSettings3 fields, defaulting to 0
        // (decimal degrees, degree bearings) when nothing is stored.
        isLatLongDisplayFormatValue = prefs.getInt("isLatLongDisplayFormatValue", isLatLongDisplayFormatValue);
        AppSettings3.latLongFormat = isLatLongDisplayFormatValue;

        targetAzimuthDisplayFormatValue = prefs.getInt("targetAzimuthDisplayFormatValue", targetAzimuthDisplayFormatValue);
        AppSettings3.bearingFormat = targetAzimuthDisplayFormatValue;

        targetName = prefs.getString("targetNameValue", "0,0");
        // The target is stored as "lat lon" with one space, the form onDestroy writes, such as
        // "12.5 -7.25"; a missing second part or a non-number throws, and the target resets to 0,0
        // with the name "0,0".
        String targetCoordinate = prefs.getString("targetCoordinateValue", "0.0 0.0");
        try {
            String[] txtSplitTargetCoordinate = targetCoordinate.split(" ");
            targetLatitude = Double.parseDouble(txtSplitTargetCoordinate[0]);
            targetLongitude = Double.parseDouble(txtSplitTargetCoordinate[1]);
        } catch (Exception e) {
            targetName = "0,0";
            targetLatitude = 0.0;
            targetLongitude = 0.0;
        }
        if (!AppSettings3.useCustomPrj) {// if not PROJ file
            localCoordsLabelText.setText(AppSettings3.activeCrsCode);
        } else {
            localCoordsLabelText.setText("WKT");
        }
        // Without a compass feature the target views are hidden and a warning is shown, and no
        // sensor is registered, so onSensorChanged is not called.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            targetButton.setVisibility(View.GONE);
            targetNameText.setVisibility(View.GONE);
            targetBearingText.setVisibility(View.GONE);
            targetDistanceText.setVisibility(View.GONE);
            findViewById(R.id.textTargetNotes_offline_gps).setVisibility(View.GONE);
            if (!isFinishing()) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
                builder.setTitle(getString(R.string.caution));
                builder.setMessage(getString(R.string.no_compass));
                builder.setPositiveButton(getString(R.string.ok), new DismissDialogClickListener((byte) 20));
                builder.show();
            }
        } else {
            // Prefer TYPE_ROTATION_VECTOR; fall back to TYPE_ORIENTATION.
            if (sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null) {
                // A sampling period of 16 000 µs asks for about 62 events per second.
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
                // Sampling period in microseconds
                sensorManager.registerListener(this, sensor, 16_000);
            } else {
                // The older orientation sensor is the fallback; if it is missing too, no compass
                // sensor is registered and the target views stay visible.
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                if (sensor != null) {
                    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
                }
            }
        }
        saveButton.setOnClickListener(new MenuClickListener2(this, (byte) 7));
        shareButton.setOnClickListener(new MenuClickListener2(this, (byte) 8));
        copyButton.setOnClickListener(new MenuClickListener2(this, (byte) 9));
        targetButton.setOnClickListener(new MenuClickListener2(this, (byte) 10));
        altitudeText.setFocusable(false);
        altitudeText.setOnClickListener(new MenuClickListener2(this, (byte) 11));
        altitudeMslText.setFocusable(false);
        altitudeMslText.setOnClickListener(new MenuClickListener2(this, (byte) 12));
        latLongText.setFocusable(false);
        latLongText.setOnClickListener(new MenuClickListener2(this, (byte) 0));
        localCoordsText.setFocusable(false);
        localCoordsText.setOnClickListener(new MenuClickListener2(this, (byte) 1));
        utmText.setFocusable(false);
        utmText.setOnClickListener(new MenuClickListener2(this, (byte) 2));
        speedText.setFocusable(false);
        speedText.setOnClickListener(new MenuClickListener2(this, (byte) 3));
        targetBearingText.setFocusable(false);
        targetBearingText.setOnClickListener(new MenuClickListener2(this, (byte) 4));
        cameraButton.setOnClickListener(new MenuClickListener2(this, (byte) 5));
        // The back callback is tied to this activity's lifecycle, so it is removed when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(this, (byte) 14));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gps, menu); //Load menu resources in the toolbar
        return true;
    }

    /**
     * Closes the progress dialog, the billing connection, the banner and the sensor listener, then
     * saves the target in the "lat lon" form onCreate parses. prefs is assigned in onCreate, so
     * this assumes onCreate ran to completion.
     */
    @Override
    public final void onDestroy() {
        // Dismiss the progress dialog before the Activity is released.
        dismissProgressDialog();
        purchaseHelper.endConnection();
        if (!AppSettings3.removeAdsPurchased) {
            if (bannerAdView != null) bannerAdView.destroy();
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("targetNameValue", targetName);
        editor.putString("targetCoordinateValue", targetLatitude + " " + targetLongitude);
        editor.apply();
        super.onDestroy();
    }

    /**
     * Handles ActionBar item clicks.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The Up button finishes the activity, showing a loaded interstitial first while ads are
        // active.
        if (id == android.R.id.home) {
            if (!AppSettings3.removeAdsPurchased) {
                // interstitialAd is used only while ads are shown. If showing it throws, it is
                // cleared so it is not tried again, and the screen simply finishes.
                if (interstitialAd != null) {
                    try {
                        interstitialAd.show(this);
                    } catch (Exception e) {
                        // Showing failed, fall back to finish
                        interstitialAd = null;
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
            // Every Up branch returns true, so the press counts as handled even when the
            // interstitial is shown instead of finishing.
            return true;
        }
        // Builds the project chooser: position 0 is always "no_project" and positions 1..n follow
        // the cursor's row order, with spinnerMap holding the same position-to-name pairs so the
        // active project can be located.
        if (id == R.id.action_select_project_gps) {
            if (!isFinishing()) {
                SharedPreferences.Editor editor = prefs.edit();
                AlertDialog.Builder settingSelectProjectBuilder = new AlertDialog.Builder(this);
                LayoutInflater inflater = getLayoutInflater();
                final View customView = inflater.inflate(R.layout.custom_dialog_select_project, null);
                settingSelectProjectBuilder.setView(customView);
                settingSelectProjectBuilder.setTitle(getString(R.string.select_project));
                final TextView displayActiveProjectText = customView.findViewById(R.id.textActiveProject_select_project_dialog);
                displayActiveProjectText.setText(getString(R.string.current_active_project_is) + AppSettings3.activeProject);
                final HashMap<Integer, String> spinnerMap = new HashMap<>();
                spinnerMap.put(0, "no_project");
                final ArrayList<String> spinnerArray = new ArrayList<>();
                spinnerArray.add("no_project");

                // Fetch Database
                Cursor cursor = projectDatabase.queryProjects();
                // If database have records
                if (cursor.getCount() != 0) {
                    int i = 1;
                    // Import project data to spinnerArray and add data
                    while (cursor.moveToNext()) {
                        String projectNameText = cursor.getString(1); // Column 1 is Column Project Name
                        spinnerArray.add(projectNameText);
                        spinnerMap.put(i, projectNameText);
                        i++;
                    }
                }
                cursor.close();

                final Spinner selectProjectSpinner = customView.findViewById(R.id.spinner_project_select_project_dialog);
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerArray);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                selectProjectSpinner.setAdapter(arrayAdapter);
                final EditText projectDescriptionText = customView.findViewById(R.id.editText_project_description_select_project);
                final TextView projectPointTotal = customView.findViewById(R.id.textNumberOfPointsSelectProject);
                final TextView projectLinearTotal = customView.findViewById(R.id.textNumberOfLinearSelectProject);
                int spinnerPosition = 0;
                // If no name equals AppSettings3.activeProject, the spinner stays at 0, the
                // "no_project" entry; with duplicate names the last matching entry visited sets
                // the position.
                for (@SuppressWarnings("rawtypes") Map.Entry entry : spinnerMap.entrySet()) {
                    // If spinner String is equal with active project, get active project key
                    if (((String) entry.getValue()).equals(AppSettings3.activeProject)) {
                        spinnerPosition = (Integer) entry.getKey();
                    }
                }

                selectProjectSpinner.setSelection(spinnerPosition);
                selectProjectSpinner.setOnItemSelectedListener(new ProjectSelectionListener(this, selectProjectSpinner, projectDescriptionText, projectPointTotal, projectLinearTotal, (byte) 2));
                // OK passes the spinner and prefs editor to DeleteByNameListener; the
                // create-project button is wired after create() because its listener needs the
                // built dialog.
                settingSelectProjectBuilder.setPositiveButton(getString(R.string.ok), new DeleteByNameListener(this, selectProjectSpinner, editor, (byte) 6));
                settingSelectProjectBuilder.setNegativeButton(R.string.cancel, new DismissDialogClickListener((byte) 25));

                Dialog dialog = settingSelectProjectBuilder.create();
                Button btnCreateProjectSelectProject = customView.findViewById(R.id.button_create_project_select_project_dialog);
                btnCreateProjectSelectProject.setOnClickListener(new CreateProjectClickListener(this, dialog, (byte) 5));
                dialog.show();
                return true;
            }
        } else if (id == R.id.action_option_gps) {
            if (!isFinishing()) {
                //Create sequence of items
                AlertDialog.Builder displayOnclickOptions = new AlertDialog.Builder(this);
                String[] onclickOptions = getResources().getStringArray(R.array.menu_array_onclick_options);
                displayOnclickOptions.setTitle(getString(R.string.options));
                // The options list's item clicks are handled by GpsDialogClickListener.
                displayOnclickOptions.setItems(onclickOptions, new GpsDialogClickListener(this, (byte) 7));
                displayOnclickOptions.create().show();
                return true;
            }
        } else if (id == R.id.action_change_display_units_gps) {
            if (!isFinishing()) {
                AlertDialog.Builder displayChangeDisplayUnitsOptions = new AlertDialog.Builder(this);
                displayChangeDisplayUnitsOptions.setTitle(getString(R.string.change_display_units));
                displayChangeDisplayUnitsOptions.setItems(displayUnitOptions, new GpsDialogClickListener(this, (byte) 4));
                displayChangeDisplayUnitsOptions.create().show();
                return true;
            }
        } else if (id == R.id.action_list_gps) {
            startActivity(new Intent(this, ListActivity.class));
            return true;
        } else if (id == R.id.action_crs_gps) {
            if (!isFinishing()) {
                CrsDialogs.openCrsDialog(this);
                return true;
            }
        } else if (id == R.id.action_premium_gps) {
            // When every premium item is already owned, a message is shown instead of the purchase
            // list.
            if (CoordinateFormatter.isAllPremiumPurchased()) {
                showMessage(getString(R.string.you_have_purchased_all_premium_item));
                return true;
            }
            if (!isFinishing()) purchaseHelper.showPremiumListDialog();
            return true;
        } else if (id == R.id.action_rate_us_gps) {
            try {
                // Opens the store page through a market URI; if no activity can handle it, the
                // exception text is shown in a toast.
                Intent rateUsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=info.example.utmgeomap"));
                startActivity(rateUsIntent);
                return true;
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
                return true;
            }
        } else if (id == R.id.action_help_gps) {
            try {
                // Help opens in the app's own WebViewActivity, with the page address passed as the
                // "url" extra.
                Intent helpIntent = new Intent(this, WebViewActivity.class);
                helpIntent.putExtra("url", "https://docs.example/offline_gps.html");
                startActivity(helpIntent);
                return true;
            } catch (Exception e) {
                StringFormatter.showToast(this, R.string.failed_to_open_browser, this, Toast.LENGTH_SHORT);
                return true;
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Reached when a dialog branch is skipped because the activity is finishing; the item
        // still counts as handled.
        return true;
    }

    /**
     * Takes location input down the same way onStop does; with both running, serviceBound makes
     * the second unbind a no-op, and the banner is paused while ads are shown.
     */
    @Override
    public final void onPause() {
        // Pause the AdView.
        if (!AppSettings3.removeAdsPurchased) {
            if (bannerAdView != null) bannerAdView.pause();
        }
        if (AppSettings3.defaultGpsReading) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
            if (serviceBound) {
                unbindService(serviceConnection);
                locationService.removeLocationUpdates();
                serviceBound = false;
            }
            unregisterGpsListeners();
        } else {
            removeLocationUpdates();
        }
        super.onPause();
    }

    /**
     * Result for permission GPS and camera. If granted, launch corresponding feature. If not granted, display rationale
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode 10 is treated as the camera request and 34 as the location request, so
        // whatever issues those requests has to use the same values.
        switch (requestCode) {
            case 10:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Intent cameraIntent = createCameraIntent();
                    startActivity(cameraIntent);
                } else {
                    showPermissionRationale(getString(R.string.permission_required_to_access_camera));
                }
                break;
            case 34:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Once location is granted on this path, it registers for the service's
                    // broadcasts on the same action as onResume, then binds the service.
                    LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, new IntentFilter("info.evdeza.utmgeomap.broadcast"));
                    Intent bindServiceIntent = new Intent(this, LocationUpdatesService.class);
                    bindService(bindServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                } else {
                    showPermissionRationale(getString(R.string.permission_required_to_access_gps));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onResume() {
        // Runs after onStart, which set locationManager. On the service path it binds again and
        // registers the satellite and NMEA listeners that onStart does not; on the other path it
        // restarts direct updates.
        super.onResume();

        // When ads have been removed, any existing banner is destroyed and hidden.
        if (!AppSettings3.removeAdsPurchased) {
            if (bannerAdView != null) bannerAdView.resume();
        } else {
            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView.setVisibility(View.GONE);
            }
        }

        int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            if (AppSettings3.defaultGpsReading) {
                LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, new IntentFilter("info.evdeza.utmgeomap.broadcast"));
                Intent bindServiceIntent = new Intent(this, LocationUpdatesService.class);
                bindService(bindServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                // The fixes come from the service; the satellites and the DOP straight from the
                // LocationManager, as unregisterGpsListeners (onPause, onStop) expects.
                gnssStatusCallback = new GnssCallback(this, (byte) 1);
                nmeaListener = new NmeaListener(this, (byte) 1);
                locationManager.registerGnssStatusCallback(gnssStatusCallback);
                locationManager.addNmeaListener(nmeaListener);
            } else {
                startLocationUpdates();
            }
        } else {
            // When no rationale is needed (first request or a lasting refusal) a confirm dialog
            // leads on; otherwise the rationale dialog offers a request through its own listener.
            boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (!shouldProvideRationale) {
                showConfirmDialog(getString(R.string.you_need_to_grant_access_to_gps), new GpsDialogClickListener(this, (byte) 3));
            } else {
                if (!isFinishing()) {
                    MaterialAlertDialogBuilder permissionBuilder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
                    permissionBuilder.setMessage(getString(R.string.permission_rationale));
                    permissionBuilder.setPositiveButton(getString(R.string.ok), new GpsDialogClickListener(this, (byte) 2));
                    permissionBuilder.setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener((byte) 19));
                    permissionBuilder.show();
                }
            }
        }
    }

    public String degreesString;
    /**
     * Reused by updateDisplay for every position, which only sets their coordinates instead of
     * allocating new objects.
     */
    public final Location currentLocation = new Location("");
    public final Location targetLocation = new Location("");
    public String[] speedUnitOptions, displayUnitOptions;
    /**
     * Formats target distances with the default locale's grouping and decimal separators.
     */
    public final NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());

    /**
     * When data from sensor changed, view value also changed. Sensor value will change if degree north changed when compass used
     */
    @Override
    public final void onSensorChanged(SensorEvent event) {
        double compassAzimuth;
        int sensorType = event.sensor.getType();
        switch (sensorType) {
            case Sensor.TYPE_ROTATION_VECTOR:
                // Rotation vector → rotation matrix → orientation angles (azimuth)
                if (!useRotationFallback) {
                    try {
                        // If the full value array is rejected with IllegalArgumentException, the
                        // catch retries with the first four components and sets the static flag so
                        // later events skip the rejected call.
                        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
                    } catch (IllegalArgumentException e) {
                        // Use only the first four vector components from now on
                        useRotationFallback = true;
                        System.arraycopy(event.values, 0, vectorBuffer, 0, 4);
                        SensorManager.getRotationMatrixFromVector(rotationMatrix, vectorBuffer);
                    }
                } else {
                    System.arraycopy(event.values, 0, vectorBuffer, 0, 4);
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, vectorBuffer);
                }
                // Remap for the display rotation so azimuth tracks the actual heading.
                int deviceRotation = getWindowManager().getDefaultDisplay().getRotation();
                // Each case turns the axes by the display rotation: 90° uses (Y, −X), 180° uses
                // (−X, −Y), 270° uses (−Y, X), and an unknown value uses the matrix unchanged.
                switch (deviceRotation) {
                    case Surface.ROTATION_0:
                        SensorManager.getOrientation(rotationMatrix, orientationAngles);
                        break;
                    case Surface.ROTATION_90:
                        SensorManager.remapCoordinateSystem(rotationMatrix,
                                SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, remappedMatrix);
                        SensorManager.getOrientation(remappedMatrix, orientationAngles);
                        break;
                    case Surface.ROTATION_180:
                        SensorManager.remapCoordinateSystem(rotationMatrix,
                                SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, remappedMatrix);
                        SensorManager.getOrientation(remappedMatrix, orientationAngles);
                        break;
                    case Surface.ROTATION_270:
                        SensorManager.remapCoordinateSystem(rotationMatrix,
                                SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, remappedMatrix);
                        SensorManager.getOrientation(remappedMatrix, orientationAngles);
                        break;
                    default:
                        SensorManager.getOrientation(rotationMatrix, orientationAngles);
                        break;
                }
                // orientationAngles[0] is azimuth in radians; convert to degrees
                compassAzimuth = Math.toDegrees(orientationAngles[0]);
                break;
            case Sensor.TYPE_ORIENTATION:
                // The legacy orientation sensor already reports azimuth in degrees, 0..360, in
                // values[0].
                compassAzimuth = event.values[0];
                break;
            default:
                return;
        }
        // The list size is read once before the loop, and each listener gets the same three
        // values.
        int sz = compassListeners.size();
        for (int i = 0; i < sz; i++)
            compassListeners.get(i).onCompassData(compassAzimuth, bearingToTarget, distanceToTarget);
        // The sky view gets the same heading and target values as the listeners; the null check
        // covers a layout without it.
        if (skyView != null)
            skyView.updateHeading(compassAzimuth, bearingToTarget, distanceToTarget);
    }

    /**
     * Acquire GPS connection and get GPS data on starting application
     */
    @Override
    public final void onStart() {
        // Gets locationManager, which onResume, startLocationUpdates and both removal helpers rely
        // on, so it has to run before them. With GPS off only the dialog is shown and no input is
        // started here.
        super.onStart();
        // The billing connection opened here is ended in onDestroy.
        purchaseHelper.startConnection(this, false);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Use LocationManager.GPS_PROVIDER
        boolean statusOfGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Check if enabled and if not ask to activate it
        if (!statusOfGPS) {
            showGpsDisabledDialog();
        } else {
            // On the service path onStart only binds; the broadcast receiver and the status
            // listeners are registered in onResume.
            if (AppSettings3.defaultGpsReading) {
                Intent bindServiceIntent = new Intent(this, LocationUpdatesService.class);
                bindService(bindServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                startLocationUpdates();
            }
        }
    }

    @Override
    public final void onStop() {
        // Mirrors onPause: on the service path it unregisters the receiver, unbinds once and
        // removes the status listeners; otherwise it removes all direct listeners.
        if (AppSettings3.defaultGpsReading) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
            if (serviceBound) {
                unbindService(serviceConnection);
                locationService.removeLocationUpdates();
                serviceBound = false;
            }
            unregisterGpsListeners();
        } else {
            removeLocationUpdates();
        }
        super.onStop();
    }

    /**
     * Create an AlertDialog with the specified message and an OK button.
     *
     * @param message The message to display
     */
    public final void showMessage(String message) {
        if (isFinishing()) return;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
        builder.setMessage(message);
        StringFormatter2.showWithButton(builder, "OK", null);
    }

    /**
     * Start camera Activity when picture button is clicked.
     * If permission camera is granted, the camera will directly be started
     * If not granted, checking if permission rationale should be shown and ask for permission
     */
    public final void startCameraCapture() {
        // With permission already granted the camera opens at once, carrying the extras from
        // createCameraIntent.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Intent cameraIntent = createCameraIntent();
            startActivity(cameraIntent);
        } else {
            boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            // When no rationale is needed a confirm dialog leads on; otherwise the rationale
            // dialog's Yes button goes to PermissionDialogClickListener.
            if (!shouldProvideRationale) {
                showConfirmDialog(getString(R.string.you_need_to_grant_access_to_camera), new GpsDialogClickListener(this, (byte) 6));
            } else {
                if (!isFinishing()) {
                    MaterialAlertDialogBuilder cameraPermBuilder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
                    cameraPermBuilder.setMessage(getString(R.string.permission_required_to_access_camera));
                    cameraPermBuilder.setPositiveButton(getString(R.string.yes), new PermissionDialogClickListener(this, (byte) 1));
                    cameraPermBuilder.setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener((byte) 1));
                    cameraPermBuilder.show();
                }
            }
        }
    }

    /**
     * Show data name check boxes appear when dialog point name shown
     */
    public final void showDataNameOptions() {
        // The auto-increment flag is reloaded from prefs each time, while the prefix and ask-name
        // flags come from AppSettings3. The prefix header starts visible when asking for a name or
        // auto-increment is on, and the auto-increment box is hidden while asking for a name is
        // on; the two check listeners get the views they toggle.
        if (isFinishing()) return;
        MaterialAlertDialogBuilder dataNameBuilder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);

        View dataNameView = getLayoutInflater().inflate(R.layout.dataname_options, null);
        dataNameBuilder.setView(dataNameView);

        autoIncrement = prefs.getBoolean("isAutoIncrementValue", false);

        final View prefixHeader = dataNameView.findViewById(R.id.editTextPointNamePrefix_header);
        final EditText prefixEditText = dataNameView.findViewById(R.id.editTextPointNamePrefix);
        prefixEditText.setText(AppSettings3.namePrefix);
        final CheckBox autoIncrementNumberDataName = dataNameView.findViewById(R.id.checkBox_auto_increment);
        autoIncrementNumberDataName.setVisibility(View.VISIBLE);
        if (AppSettings3.askDataName) {
            autoIncrementNumberDataName.setVisibility(View.GONE);
        }
        if (autoIncrement) {
            prefixHeader.setVisibility(View.VISIBLE);
        }

        autoIncrementNumberDataName.setChecked(autoIncrement);
        autoIncrementNumberDataName.setOnCheckedChangeListener(new AutoIncrementBoxListener(this, prefixHeader, (byte) 2));

        final CheckBox askNameDataName = dataNameView.findViewById(R.id.checkBox_ask_name);
        if (AppSettings3.askDataName) {
            askNameDataName.setChecked(true);
            prefixHeader.setVisibility(View.VISIBLE);
        } else {
            askNameDataName.setChecked(false);
            if (!autoIncrement) {
                prefixHeader.setVisibility(View.GONE);
            }
        }
        askNameDataName.setOnCheckedChangeListener(new AskNameCheckListener(this, prefixHeader, autoIncrementNumberDataName, (byte) 1));

        dataNameBuilder.setTitle(getString(R.string.data_name_options));
        // OK hands both check boxes and the prefix field to DialogClickHandler2, which reads their
        // state when pressed.
        dataNameBuilder.setPositiveButton(getString(R.string.ok), new DialogClickHandler2(this, askNameDataName, prefixEditText, autoIncrementNumberDataName, (byte) 10));
        dataNameBuilder.setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener((byte) 21));
        dataNameBuilder.show();
    }

    public final void dismissProgressDialog() {
        // Any exception from dismissing is ignored so callers such as onDestroy carry on.
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Computes the height above mean sea level from the geoid grid in WW15MGH.DAC
     * and shows it.
     * <p>
     * The grid holds big-endian 16-bit values in centimetres, 1440 columns per row,
     * rows starting at 90° north in quarter-degree steps.
     *
     * @param latitude  WGS84 latitude in decimal degrees
     * @param longitude WGS84 longitude in decimal degrees
     * @param altitude  Height above WGS84 ellipsoid in meters
     */
    public final void loadGeoidOffset(double latitude, double longitude, double altitude) throws IOException {
        // The row counts quarter degrees south from 90°N, so latitude 45 gives (90 − 45) × 4 =
        // 180.
        double row = (90.0 - latitude) * 4.0;
        InputStream is = null;
        try {
            // Negative longitudes are moved into 0..360 before scaling, so −75 becomes 285 × 4 =
            // 1140.
            double col = ((longitude >= 0.0) ? longitude : (longitude + 360.0)) * 4.0;

            // Byte offset of the grid value: (row * 1440 + column) * 2
            int offset = ((int) Math.floor(row) * 1440 + (int) Math.floor(col)) << 1;
            // For 45°N, 75°W the offset computed above is (180 × 1440 + 1140) × 2 = 520680 bytes;
            // the floors pick the cell's north-west corner with no interpolation.
            int geoidOffsetCentimeters;
            // Cache: only seek + read when the grid cell changes.
            if (lastGridIndex >= 0 && offset == lastGridIndex) {
                // lastGridIndex starts at −1, so the first call always reads the asset, even for
                // offset 0 at 90°N, 0°E.
                geoidOffsetCentimeters = cachedGeoidOffset;
            } else {
                is = getAssets().open("WW15MGH.DAC");
                // The stream is skipped forward to the cell's byte offset, then its two bytes are
                // read high byte first.
                is.skip(offset);
                ByteBuffer bb = ByteBuffer.allocate(2);
                bb.order(ByteOrder.BIG_ENDIAN);
                bb.put((byte) is.read());
                bb.put((byte) is.read());
                // getShort reads the value as signed, so a negative geoid height such as −3400 cm
                // stays negative.
                geoidOffsetCentimeters = bb.getShort(0);
                lastGridIndex = offset;
                cachedGeoidOffset = geoidOffsetCentimeters;
            }
            // Height above sea level is the ellipsoidal height minus the geoid height: 100 m with
            // −3400 cm gives 100 − (−34.00) = 134 m.
            mslAltitude = altitude - geoidOffsetCentimeters / 100.0;

            // The suffix follows the sign, "asl." at or above zero and "bsl." below; for feet the
            // metres are divided by the metre-per-foot factor, so 134 m shows as about 439.6 ft.
            if (AppSettings3.elevationMetric) {
                elevationMslString = CoordinateFormatter.formatNumber(mslAltitude) + " m asl.";
                if (mslAltitude < 0.0) elevationMslString = CoordinateFormatter.formatNumber(mslAltitude) + " m bsl.";
            } else {
                double mslAltitudeFeet = mslAltitude / 0.30480000376701355;
                elevationMslString = CoordinateFormatter.formatNumber(mslAltitudeFeet) + " ft asl.";
                if (mslAltitude < 0.0) elevationMslString = CoordinateFormatter.formatNumber(mslAltitudeFeet) + " ft bsl.";
            }
            altitudeMslText.setText(elevationMslString);
        } finally {
            // The stream is closed only if the asset was opened, which does not happen on a cache
            // hit.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Build the camera capture intent.
     */
    public final Intent createCameraIntent() {
        // The extras go to CameraGeneralActivity as strings; they come from the last
        // updateDisplay, so before the first position they are null.
        Intent cameraIntent = new Intent(this, CameraGeneralActivity.class);
        cameraIntent.putExtra("featureCode", "3"); // for GPS
        cameraIntent.putExtra("photoNumber", "1");
        cameraIntent.putExtra("GPSPointName", pointName);
        cameraIntent.putExtra("GPSLatLong", latLongString);
        cameraIntent.putExtra("GPSAccuracy", accuracyString);
        cameraIntent.putExtra("GPSElevationMSL", elevationMslString);
        cameraIntent.putExtra("GPSElevation", elevationString);
        return cameraIntent;
    }

    /**
     * Starts direct LocationManager input, or only shows a message when the device has no GPS
     * hardware; without fine-location permission it shows the loading panel but registers nothing.
     */
    public final void startLocationUpdates() {
        PackageManager packageManager = this.getPackageManager();
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) { //Check whether phone has GPS or not
            showMessage(getString(R.string.failed_to_read_gps_data_please_try_again));
        } else {
            // Fresh callback objects replace the fields on every call. Removal later uses whatever
            // the fields hold, so the old registrations are removed first.
            if (gnssStatusCallback != null) unregisterGpsListeners();
            gnssStatusCallback = new GnssCallback(this, (byte) 1);
            nmeaListener = new NmeaListener(this, (byte) 1);
            // The loading panel stays visible until updateDisplay hides it when a position
            // arrives.
            findViewById(R.id.loadingPanel_offline_gps).setVisibility(View.VISIBLE);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Fetched again here so the check and the registration use a current
                // LocationManager, even when this runs after a permission grant.
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // check whether provider is enabled or not to register LocationUpdates
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locationManager.registerGnssStatusCallback(gnssStatusCallback);
                    locationManager.addNmeaListener(nmeaListener);
                    // Asks for GPS positions every 2000 ms with no minimum distance, delivered to
                    // locationListener.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2_000L, 0f, locationListener);
                } else {
                    showGpsDisabledDialog();
                }
            }
        }
    }

    /**
     * Shown when a permission result is refused, for camera or location; its Yes button goes to
     * PermissionDialogClickListener and Cancel only closes it.
     */
    public final void showPermissionRationale(String message) {
        if (isFinishing()) return;
        MaterialAlertDialogBuilder rationaleBuilder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
        rationaleBuilder.setMessage(message);
        rationaleBuilder.setPositiveButton(getString(R.string.yes), new PermissionDialogClickListener(this, (byte) 0));
        rationaleBuilder.setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener((byte) 0));
        rationaleBuilder.show();
    }

}
