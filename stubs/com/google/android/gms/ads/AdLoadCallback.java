// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.AdLoadCallback (AdMob is not
// served by Maven Central): told whether a full-screen ad of type AdT loaded.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
