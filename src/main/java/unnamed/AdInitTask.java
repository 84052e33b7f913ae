package unnamed;

import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

import info.evdeza.utmgeomap.MeasureDetail3DActivity;
import info.evdeza.utmgeomap.MgrsActivity;
import info.evdeza.utmgeomap.R;

/**
 * MgrsActivity's background steps: kind 0 (on the UI thread) handles a failed address look-up,
 * kind 2 (on its own thread) starts the ads SDK and then posts kind 1, which loads the banner.
 * MeasureDetail3DActivity's kind 0 runs on its own thread: it starts the ads SDK and then loads
 * that screen's banner on the UI thread.
 */
public final class AdInitTask implements Runnable {
    public final byte kind;
    public final BaseActivity activity;

    public AdInitTask(BaseActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity instanceof MeasureDetail3DActivity) {
            MeasureDetail3DActivity detail = (MeasureDetail3DActivity) this.activity;
            MobileAds.initialize(detail);
            detail.runOnUiThread(detail::loadBannerAd);
            return;
        }
        MgrsActivity activity = (MgrsActivity) this.activity;
        switch (this.kind) {
            case 0:
                activity.dismissProgress();
                Toast.makeText(activity, activity.getString(R.string.geocoding_failed), Toast.LENGTH_SHORT).show();
                // The address is cleared so a failed look-up never shows an earlier one.
                activity.addressText = "";
                activity.updateResults();
                return;
            case 1:
                activity.loadAds();
                return;
            default:
                MobileAds.initialize(activity, new AdInitializer((byte) 22));
                activity.runOnUiThread(new AdInitTask(activity, (byte) 1));
                return;
        }
    }
}
