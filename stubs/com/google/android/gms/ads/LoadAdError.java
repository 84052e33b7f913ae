// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.LoadAdError (AdMob is not
// served by Maven Central). The other stand-ins only ever report the SDK's no-fill error with it:
// code 3 (AdRequest.ERROR_CODE_NO_FILL), "No fill.".
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
