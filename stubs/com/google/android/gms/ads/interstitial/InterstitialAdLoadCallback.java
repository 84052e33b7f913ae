// Stand-in for the Google Mobile Ads SDK's InterstitialAdLoadCallback (AdMob is not served by Maven
// Central).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
