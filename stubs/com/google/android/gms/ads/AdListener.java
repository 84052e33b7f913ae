// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.AdListener (AdMob is not
// served by Maven Central). Every callback does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** The older form of the failure callback, told the error code only; the SDK calls both. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** A full-screen ad was closed. */
    public void onAdClosed() {
    }
}
