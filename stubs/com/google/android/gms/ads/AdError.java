// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.AdError (AdMob is not served
// by Maven Central): an error code, a message and the domain that raised it. The app reads none
// of them, so the stand-in keeps them without getters.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }
}
