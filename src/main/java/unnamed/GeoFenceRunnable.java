package unnamed;

import com.google.android.gms.ads.MobileAds;

import info.evdeza.utmgeomap.GeoFence;

public final class GeoFenceRunnable implements Runnable {

    public final GeoFence fence;
    public final byte mode;

    public GeoFenceRunnable(GeoFence activity, byte mode) {
        this.mode = mode;
        fence = activity;
    }

    /**
     * Mode 0 runs MobileAds.initialize, then posts a mode 1 runnable to the UI thread. Mode 1 loads
     * the banner ad.
     */
    @Override
    public final void run() {
        GeoFence fence = this.fence;
        switch (mode) {
            case 0:
                MobileAds.initialize(fence, new AdInitializer((byte) 6));
                fence.runOnUiThread(new GeoFenceRunnable(fence, (byte) 1));
                break;
            default:
                fence.loadBannerAd();
                break;
        }
    }
}
