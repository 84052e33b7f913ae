package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import info.evdeza.utmgeomap.CameraActivity;
import info.evdeza.utmgeomap.R;

/**
 * Started on a worker thread by CameraActivity when ads are not removed (kind 2): starts the ads SDK, then
 * loads the interstitial shown on leaving the screen.
 */
public final class CameraAdTask implements Runnable {
    public final CameraActivity activity;
    public final byte kind;

    public CameraAdTask(CameraActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MobileAds.initialize(activity);
        activity.runOnUiThread(() -> InterstitialAd.load(activity, activity.getString(R.string.interstitial_ad_unit_id),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        activity.interstitialAd = ad;
                    }
                }));
    }
}
