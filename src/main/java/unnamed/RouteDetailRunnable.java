package unnamed;

import com.google.android.gms.ads.MobileAds;

import info.evdeza.utmgeomap.RouteDetailActivity;

/**
 * Starts the ads SDK on a worker thread, then loads the route detail's banner on the main thread
 * (kind 0).
 */
public final class RouteDetailRunnable implements Runnable {
    public final RouteDetailActivity activity;
    public final byte kind;

    public RouteDetailRunnable(RouteDetailActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MobileAds.initialize(activity);
        activity.runOnUiThread(activity::loadBannerAd);
    }
}
