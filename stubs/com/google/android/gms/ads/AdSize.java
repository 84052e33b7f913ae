// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.AdSize (AdMob is not served by
// Maven Central): a banner's width and height in dp, with the SDK's adaptive sizes for a width.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    /** The full screen width, and a height that depends on the screen height. */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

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

    /** The height in pixels; a smart banner is 32 dp high on screens up to 400 dp, 50 dp up to 720 dp, else 90 dp. */
    public int getHeightInPixels(Context context) {
        int heightDp = height;
        if (height == -2) {
            int screenDp = screenHeightDp(context);
            heightDp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
        }
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }

    private static int screenHeightDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.heightPixels / metrics.density);
    }
}
