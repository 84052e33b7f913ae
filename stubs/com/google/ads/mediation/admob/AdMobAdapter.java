// Stand-in for the Google Mobile Ads SDK's com.google.ads.mediation.admob.AdMobAdapter (AdMob is not
// served by Maven Central). The app only names the class, as the key of the extras it adds to a
// banner request (AdRequest.Builder.addNetworkExtrasBundle).
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
