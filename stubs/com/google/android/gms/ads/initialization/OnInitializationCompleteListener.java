// Stand-in for the Google Mobile Ads SDK's OnInitializationCompleteListener (AdMob is not served by
// Maven Central): told once MobileAds.initialize has finished.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
