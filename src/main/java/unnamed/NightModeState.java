/*
 * Supplies the night-mode state for a PopupMenuDialog from one of two sources, chosen by the
 * constructor and recorded in kind. Kind 0 reads the power manager and reports 2 in power-save
 * mode, 1 otherwise. Kind 1 decides day or night from sunrise and sunset at the last known
 * location and caches the answer in a TwilightCache until it expires. createIntentFilter names the
 * broadcasts that should trigger a recheck for each kind, and onRefresh asks the owner to apply
 * night mode again.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.util.Log;

import java.util.Calendar;

public final class NightModeState extends NightModeTrigger {
    /**
     * 0 for the power-save source, 1 for the twilight source; kind also decides how source is cast
     * in each method.
     */
    public final byte kind;
    public final PopupMenuDialog owner;
    public final Object source;

    public NightModeState(PopupMenuDialog popupMenuDialog, Context context) {
        super(popupMenuDialog);
        this.kind = 0;
        this.owner = popupMenuDialog;
        this.source = (PowerManager) context.getApplicationContext().getSystemService("power");
    }

    /**
     * The holder supplies the Context (primary), the LocationManager (secondary) and the
     * TwilightCache (tertiary) that computeState reads.
     */
    public NightModeState(PopupMenuDialog popupMenuDialog, TypedHolder holder) {
        super(popupMenuDialog);
        this.kind = 1;
        this.owner = popupMenuDialog;
        this.source = holder;
    }

    @Override
    public final int computeState() {
        switch (this.kind) {
            case 0:
                return ((PowerManager) this.source).isPowerSaveMode() ? 2 : 1;
            default:
                TypedHolder holder = (TypedHolder) this.source;
                TwilightCache cache = (TwilightCache) holder.tertiary;
                LocationManager locationManager = (LocationManager) holder.secondary;
                boolean isNight = false;
                // A cached answer is reused until its expiry passes, so the location and sun
                // calculations run at most once per cache period.
                if (cache.expiry > System.currentTimeMillis()) {
                    isNight = cache.isNight;
                } else {
                    Location location = null;
                    // Each provider is queried only when its permission check returns 0; a lookup
                    // that throws is logged and counts as no fix.
                    if (GpxParsing.checkOpPermission((Context) holder.primary, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        try {
                            location = locationManager.isProviderEnabled("network") ? locationManager.getLastKnownLocation("network") : null;
                        } catch (Exception e) {
                            Log.d("TwilightManager", "Failed to get last known location", e);
                        }
                    }
                    Location networkLocation = location;
                    Location gpsLocation = null;
                    if (GpxParsing.checkOpPermission((Context) holder.primary, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                        try {
                            if (locationManager.isProviderEnabled("gps")) {
                                gpsLocation = locationManager.getLastKnownLocation("gps");
                            }
                        } catch (Exception e2) {
                            Log.d("TwilightManager", "Failed to get last known location", e2);
                        }
                    }
                    // Prefer the GPS fix unless the network fix is at least as recent
                    Location bestLocation = (gpsLocation == null || networkLocation == null) ? gpsLocation != null ? gpsLocation : networkLocation : gpsLocation.getTime() > networkLocation.getTime() ? gpsLocation : networkLocation;
                    if (bestLocation != null) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (SolarTimes.instance == null) {
                            SolarTimes.instance = new SolarTimes();
                        }
                        SolarTimes solarTimes = SolarTimes.instance;
                        // Sun times are computed for yesterday, today and tomorrow, stepping
                        // 86,400,000 ms (one day). The calls overwrite the shared SolarTimes
                        // fields, so today's values are read after the second call and before the
                        // third.
                        solarTimes.computeSunTimes(bestLocation.getLatitude(), bestLocation.getLongitude(), currentTimeMillis - 86400000);
                        solarTimes.computeSunTimes(bestLocation.getLatitude(), bestLocation.getLongitude(), currentTimeMillis);
                        // If first is set after today's computation, the result is night;
                        // otherwise it stays day.
                        if (solarTimes.first) {
                            isNight = true;
                        }
                        long setTime = solarTimes.setTime;
                        long riseTime = solarTimes.riseTime;
                        solarTimes.computeSunTimes(bestLocation.getLatitude(), bestLocation.getLongitude(), currentTimeMillis + 86400000);
                        long nextSetTime = solarTimes.setTime;
                        // If either rise or set time is -1, the cache lasts 12 hours (43,200,000
                        // ms).
                        long nextUpdate = currentTimeMillis + 43200000;
                        if (!(setTime == -1 || riseTime == -1)) {
                            // After today's rise, the refresh follows tomorrow's set time. Before
                            // the rise but after today's set, it follows today's rise. Otherwise
                            // it follows today's set. One minute is added in each case; with
                            // today's set at 20:00 and now 05:00 before a 06:00 rise, the refresh
                            // is at 06:01.
                            if (currentTimeMillis > riseTime) {
                                setTime = nextSetTime;
                            } else if (currentTimeMillis > setTime) {
                                setTime = riseTime;
                            }
                            nextUpdate = setTime + 60000;
                        }
                        cache.isNight = isNight;
                        cache.expiry = nextUpdate;
                    } else {
                        Log.i("TwilightManager", "Could not get last known location. This is probably because the app does not have any location permissions. Falling back to hardcoded sunrise/sunset values.");
                        // Calendar field 11 is HOUR_OF_DAY: hours before 06:00 or from 22:00 count
                        // as night. This fallback answer is not stored in the cache.
                        int i = Calendar.getInstance().get(11);
                        if (i < 6 || i >= 22) {
                            isNight = true;
                        }
                    }
                }
                // 2 means night and 1 means day, the same values the power-save branch returns.
                return !isNight ? 1 : 2;
        }
    }

    @Override
    public final IntentFilter createIntentFilter() {
        switch (this.kind) {
            case 0:
                // Power-save changes trigger a recheck for kind 0; kind 1 listens for clock
                // changes, timezone changes and the per-minute time tick.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
                return intentFilter;
            default:
                IntentFilter intentFilter2 = new IntentFilter();
                intentFilter2.addAction("android.intent.action.TIME_SET");
                intentFilter2.addAction("android.intent.action.TIMEZONE_CHANGED");
                intentFilter2.addAction("android.intent.action.TIME_TICK");
                return intentFilter2;
        }
    }

    @Override
    public final void onRefresh() {
        PopupMenuDialog popupMenuDialog;
        boolean firstFlag;
        boolean secondFlag;
        switch (this.kind) {
            case 0:
                popupMenuDialog = this.owner;
                firstFlag = true;
                secondFlag = true;
                break;
            default:
                popupMenuDialog = this.owner;
                firstFlag = true;
                secondFlag = true;
                break;
        }
        // Both kinds pass true for both flags, so kind makes no difference here.
        popupMenuDialog.applyNightMode(firstFlag, secondFlag);
    }
}
