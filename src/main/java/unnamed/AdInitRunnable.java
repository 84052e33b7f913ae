package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

import info.evdeza.utmgeomap.ListRoute;
import info.evdeza.utmgeomap.MarkerDetailActivity;
import info.evdeza.utmgeomap.UtmToLatlong;

/**
 * Starts the ads SDK on a worker thread, then loads the screen's banner on the main thread: kind 0
 * ListRoute, 1 MarkerDetailActivity, any other value UtmToLatlong.
 */
public final class AdInitRunnable implements Runnable {
    public final byte kind;
    public final Activity activity;

    public AdInitRunnable(Activity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MobileAds.initialize(activity);
        switch (kind) {
            case 0: {
                ListRoute screen = (ListRoute) activity;
                screen.runOnUiThread(screen::loadBannerAd);
                return;
            }
            case 1: {
                MarkerDetailActivity screen = (MarkerDetailActivity) activity;
                screen.runOnUiThread(screen::loadBannerAd);
                return;
            }
            default: {
                UtmToLatlong screen = (UtmToLatlong) activity;
                screen.runOnUiThread(screen::loadAds);
            }
        }
    }
}
