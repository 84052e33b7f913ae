// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.AdSize (AdMob is not served by
// Maven Central): a banner's width and height in dp, with the SDK's adaptive sizes for a width.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * An anchored adaptive banner for the current orientation: the given width, and a height of 15%
     * of the screen height, kept between 50 and 90 dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int height = Math.round(screenHeightDp(context) * 0.15f);
        return new AdSize(width, Math.max(50, Math.min(90, height)));
    }

    /**
     * An inline adaptive banner for the current orientation: the given width, and at most the
     * screen height.
     */
    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, screenHeightDp(context));
    }

    private static int screenHeightDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.heightPixels / metrics.density);
    }
}
