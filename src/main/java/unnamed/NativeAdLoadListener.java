package unnamed;

import com.google.android.gms.ads.nativead.NativeAd;

import info.evdeza.utmgeomap.ListRoute;

/**
 * Keeps the native ad that ListRoute's ad loader delivers (kind 21), for the file-created dialog
 * to show.
 */
public final class NativeAdLoadListener implements NativeAd.OnNativeAdLoadedListener {
    public final byte kind;
    public final ListRoute activity;

    public NativeAdLoadListener(ListRoute activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        activity.nativeAd = nativeAd;
    }
}
