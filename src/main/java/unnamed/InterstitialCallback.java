/*
 * Builds on the ad library's full-screen callback: the library calls one of the two overrides
 * after the interstitial closes or fails. Both take the same path, clearing the screen's stored ad
 * through dropAd and then finishing the activity, so neither outcome leaves the screen open. The
 * object keeps no state beyond the screen and the kind chosen when it is built.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import info.evdeza.utmgeomap.AddressToUtmKt;
import info.evdeza.utmgeomap.BatchLatlongActivityKt;
import info.evdeza.utmgeomap.BatchMgrsActivityKt;
import info.evdeza.utmgeomap.BatchUtmActivityKt;
import info.evdeza.utmgeomap.CRSToCRSKt;
import info.evdeza.utmgeomap.CRSToLatlongKt;
import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.DmsToUtmKt;
import info.evdeza.utmgeomap.GeoFence;
import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.LatlongToUtmKt;
import info.evdeza.utmgeomap.MarkerDetailActivity;
import info.evdeza.utmgeomap.MeasureDetail3DActivity;
import info.evdeza.utmgeomap.MgrsActivity;
import info.evdeza.utmgeomap.NivoActivity;
import info.evdeza.utmgeomap.OLCToLatlong;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.RouteDetailActivity;
import info.evdeza.utmgeomap.TargetCompass;
import info.evdeza.utmgeomap.TargetCompassMap;
import info.evdeza.utmgeomap.UtmToLatlong;

/**
 * Follows the exit interstitial of the screen selected by kind (the same kinds as ListenerBinder:
 * 0 AddressToUtmKt ... 28 TargetCompassMap, any other value UtmToLatlong). The screens show the ad
 * instead of finishing, so the screen finishes here once the ad is closed, and also when it could
 * not be shown, so leaving never depends on the ad. The ad is dropped first, as it can be shown
 * only once.
 */
public final class InterstitialCallback extends FullScreenContentCallback {
    /**
     * Must name the runtime class of activity, since dropAd casts on it; a mismatch throws
     * ClassCastException before finish runs, so the screen stays open.
     */
    public final byte kind;
    public final Activity activity;

    public InterstitialCallback(Activity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Called once the user closes the ad; clearing comes first so the screen no longer holds the
     * used ad while it finishes.
     */
    @Override
    public final void onAdDismissedFullScreenContent() {
        dropAd();
        activity.finish();
    }

    /**
     * Same steps as a dismissal, so an ad that could not be shown still lets the user leave;
     * adError is not read.
     */
    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        dropAd();
        activity.finish();
    }

    /** Clears the interstitialAd field of the screen. */
    private void dropAd() {
        // Case order in the switch has no effect, so 24 sitting after 27 changes nothing. Kinds
        // with no case of their own, such as 6, 7, 9, 11, 14, 17, 18 and 26, go to the default
        // branch. For example, kind 9 given a CompassMap is cast to UtmToLatlong and throws
        // ClassCastException.
        switch (kind) {
            case 0:
                ((AddressToUtmKt) activity).interstitialAd = null;
                return;
            case 1:
                ((BatchLatlongActivityKt) activity).interstitialAd = null;
                return;
            case 2:
                ((BatchMgrsActivityKt) activity).interstitialAd = null;
                return;
            case 3:
                ((BatchUtmActivityKt) activity).interstitialAd = null;
                return;
            case 4:
                ((CRSToCRSKt) activity).interstitialAd = null;
                return;
            case 5:
                ((CRSToLatlongKt) activity).interstitialAd = null;
                return;
            case 8:
                ((CompassMap) activity).interstitialAd = null;
                return;
            case 10:
                ((DmsToUtmKt) activity).interstitialAd = null;
                return;
            case 12:
                ((GeoFence) activity).interstitialAd = null;
                return;
            case 13:
                ((GpsActivity) activity).interstitialAd = null;
                return;
            case 15:
                ((KMLActivity) activity).interstitialAd = null;
                return;
            case 16:
                ((LatlongToUtmKt) activity).interstitialAd = null;
                return;
            case 19:
                ((MarkerDetailActivity) activity).interstitialAd = null;
                return;
            case 20:
                ((MeasureDetail3DActivity) activity).interstitialAd = null;
                return;
            case 21:
                ((MgrsActivity) activity).interstitialAd = null;
                return;
            case 22:
                ((NivoActivity) activity).interstitialAd = null;
                return;
            case 23:
                ((OLCToLatlong) activity).interstitialAd = null;
                return;
            case 25:
                ((RouteDetailActivity) activity).interstitialAd = null;
                return;
            case 27:
                ((TargetCompass) activity).interstitialAd = null;
                return;
            case 24:
                ((OverlayActivity) activity).interstitialAd = null;
                return;
            case 28:
                ((TargetCompassMap) activity).interstitialAd = null;
                return;
            // Reached by every unlisted value, negative bytes included, so only a UtmToLatlong
            // screen may rely on this branch.
            default:
                ((UtmToLatlong) activity).interstitialAd = null;
        }
    }
}
