package unnamed;

import com.google.android.gms.ads.MobileAds;

import info.evdeza.utmgeomap.KMLActivity;

/**
 * Starts the ads SDK on a worker thread, then loads KMLActivity's banner on the main thread (kind
 * 0, the only one its caller passes).
 */
public final class AdLoadRunnable implements Runnable {
    public final byte kind;
    public final KMLActivity activity;

    public AdLoadRunnable(KMLActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MobileAds.initialize(activity);
        activity.runOnUiThread(activity::loadAds);
    }
}
