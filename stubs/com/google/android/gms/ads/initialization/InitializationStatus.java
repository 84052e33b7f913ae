// Stand-in for the Google Mobile Ads SDK's InitializationStatus (AdMob is not served by Maven
// Central). The app reads nothing from it, so it has no members here.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
