package unnamed;

import com.google.android.gms.ads.MobileAds;

import info.evdeza.utmgeomap.ContourActivity;

/**
 * Action 0 loads the banner ad. Every other value first calls MobileAds.initialize, then queues
 * action 0 on the UI thread.
 */
public final class ContourActivityTask implements Runnable
{
    public final byte action;
    public final ContourActivity activity;

    public ContourActivityTask(ContourActivity contourActivity, byte b)
    {
        this.action = b;
        this.activity = contourActivity;
    }

    @Override
    public final void run()
    {
        byte b = this.action;
        ContourActivity mcontourActivity = this.activity;
        switch (b)
        {
            case 0:
                mcontourActivity.loadBannerAd();
                return;

            default:
                MobileAds.initialize(mcontourActivity, new AdInitializer((byte)4));
                // The banner load is handed to the UI thread only after MobileAds.initialize
                // returns, so this branch does not itself need the UI thread.
                mcontourActivity.runOnUiThread(new ContourActivityTask(mcontourActivity,(byte)0));
                return;
        }

    }
}
