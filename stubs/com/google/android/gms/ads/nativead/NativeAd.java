// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.nativead.NativeAd (AdMob is not
// served by Maven Central). The stand-in AdLoader never loads one, so no instance exists; the type is
// what the app's fields, dialogs and listeners hold.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
