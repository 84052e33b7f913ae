package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.MainActivity;

/**
 * Starts the ads SDK on a worker thread, then loads the screen's ads on the main thread. Kinds 0
 * and 1 serve MainActivity, kinds 2 and 3 ListActivity: the even kind runs on the worker thread and
 * posts the odd kind to the main thread.
 */
public final class AdsInitRunnable implements Runnable {
    public final byte kind;
    public final Activity activity;

    public AdsInitRunnable(Activity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
            case 2:
                MobileAds.initialize(activity);
                activity.runOnUiThread(new AdsInitRunnable(activity, (byte) (kind + 1)));
                return;
            case 1: {
                // The main banner waits for both the SDK and the premium check. Whichever ends
                // second loads it: the premium broadcast (DispatchReceiver) loads it when the SDK
                // is ready, and otherwise only sets isPremiumChecked for a user who sees ads.
                MainActivity main = (MainActivity) activity;
                main.isSplashDone = true;
                if (main.isPremiumChecked) {
                    main.loadBannerAd();
                }
                return;
            }
            default:
                ((ListActivity) activity).loadAds();
        }
    }
}
