/*
 * Handles the system back press for four map screens, choosing the activity class by the kind byte
 * given at construction: 0, 1 and 13 name specific screens, and any other value means the
 * measuring screen. Each branch closes the screen at once when ads were removed by purchase or no
 * interstitial ad is loaded. Otherwise it shows the loaded interstitial instead of closing. If
 * showing throws, the ad reference is dropped and the activity finishes, so the press still closes
 * the screen. The callback is created enabled, so it takes back presses from the moment it is
 * registered.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import info.evdeza.utmgeomap.GeoFence;
import info.evdeza.utmgeomap.TargetCompassMap;
import info.evdeza.utmgeomap.UtmToLatlong;
import info.evdeza.utmgeomap.measureActivity;

public final class BackPressedCallback
        extends OnBackPressedCallback {
    /**
     * Selects the branch in handleOnBackPressed; target is cast to the matching activity class
     * without a check, so the two must be paired correctly.
     */
    public final byte kind;
    public final BaseActivity target;

    public BackPressedCallback(BaseActivity baseActivity, byte kind) {
        super(true);
        this.kind = kind;
        this.target = baseActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        byte by = this.kind;
        BaseActivity object = this.target;
        switch (by) {
            default: {
                // On this screen the plain closing paths call exitScreen, while a failed ad show
                // calls finish directly.
                measureActivity activity = (measureActivity) object;
                if (AppSettings3.removeAdsPurchased) {
                    activity.exitScreen();
                    return;
                }
                InterstitialAd interstitialAd = activity.interstitialAd;
                if (interstitialAd == null) {
                    activity.exitScreen();
                    return;
                }
                try {
                    // A shown ad returns without closing the screen in this method.
                    interstitialAd.show(activity);
                    return;
                }
                catch (Exception exception) {
                    // Clearing the field means any later back press on this screen skips the ad
                    // and goes straight to closing.
                    activity.interstitialAd = null;
                    activity.finish();
                    return;
                }
            }
            case 1: {
                UtmToLatlong latlong = (UtmToLatlong) object;
                if (AppSettings3.removeAdsPurchased) {
                    latlong.finish();
                    return;
                }
                InterstitialAd interstitialAd = latlong.interstitialAd;
                if (interstitialAd == null) {
                    latlong.finish();
                    return;
                }
                try {
                    interstitialAd.show(latlong);
                    return;
                }
                catch (Exception exception) {
                    latlong.interstitialAd = null;
                    latlong.finish();
                    return;
                }
            }
            case 0: {
                TargetCompassMap map = (TargetCompassMap) object;
                if (AppSettings3.removeAdsPurchased) {
                    map.finish();
                    return;
                }
                InterstitialAd interstitialAd = map.interstitialAd;
                if (interstitialAd == null) {
                    map.finish();
                    return;
                }
                try {
                    interstitialAd.show(map);
                    return;
                }
                catch (Exception exception) {
                    map.interstitialAd = null;
                    map.finish();
                    return;
                }
            }
            case 13: {
                GeoFence fence = (GeoFence) object;
                // Same steps as the other branches, with the purchase check and the missing-ad
                // check merged into one condition.
                if (AppSettings3.removeAdsPurchased || fence.interstitialAd == null) {
                    fence.finish();
                    return;
                }
                try {
                    fence.interstitialAd.show(fence);
                    return;
                }
                catch (Exception exception) {
                    fence.interstitialAd = null;
                    fence.finish();
                    return;
                }
            }
        }
    }
}
