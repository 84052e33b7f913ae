package unnamed;

import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.RouteDetailActivity;
import info.evdeza.utmgeomap.TargetCompass;
import info.evdeza.utmgeomap.TargetCompassMap;
import info.evdeza.utmgeomap.UtmToLatlong;

/**
 * The banner listener of the screens that BannerRetryListener does not cover: kind 1
 * RouteDetailActivity, 3 TargetCompass, 4 TargetCompassMap, any other value UtmToLatlong. When the
 * banner fails to load, it does what BannerRetryListener does: the old banner is removed and
 * destroyed, and a new one, 360 dp wide, is added to the container and loaded once more without a
 * listener.
 */
public final class BannerAdListener extends AdListener {
    public final byte kind;
    public final BaseActivity host;

    public BannerAdListener(BaseActivity host, byte kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (kind) {
            case 1: {
                RouteDetailActivity activity = (RouteDetailActivity) host;
                if (activity.bannerAd != null) {
                    activity.bannerAd.clearFocus();
                    activity.adContainer.removeAllViews();
                    activity.bannerAd.destroy();
                }
                activity.bannerAd = replaceBanner(activity.adContainer);
                return;
            }
            case 3: {
                TargetCompass activity = (TargetCompass) host;
                if (activity.adView != null) {
                    activity.adView.clearFocus();
                    activity.adContainer.removeAllViews();
                    activity.adView.destroy();
                }
                activity.adView = replaceBanner(activity.adContainer);
                return;
            }
            case 4: {
                TargetCompassMap activity = (TargetCompassMap) host;
                if (activity.bannerAd != null) {
                    activity.bannerAd.clearFocus();
                    activity.adContainer.removeAllViews();
                    activity.bannerAd.destroy();
                }
                activity.bannerAd = replaceBanner(activity.adContainer);
                return;
            }
            default: {
                UtmToLatlong activity = (UtmToLatlong) host;
                if (activity.bannerAd != null) {
                    activity.bannerAd.clearFocus();
                    activity.adContainer.removeAllViews();
                    activity.bannerAd.destroy();
                }
                activity.bannerAd = replaceBanner(activity.adContainer);
            }
        }
    }

    /** Makes the new banner, puts it in the emptied container and loads it. */
    private AdView replaceBanner(FrameLayout container) {
        AdView banner = new AdView(host);
        banner.setAdUnitId(host.getString(R.string.banner_ad_unit_id));
        banner.setFocusable(false);
        banner.setFocusableInTouchMode(false);
        banner.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(host, 360));
        container.addView(banner);
        banner.loadAd(new AdRequest.Builder().build());
        return banner;
    }
}
