/*
 * Two-step startup runnable for TargetCompassMap chosen by action: step 0 starts MobileAds
 * initialization and then posts step 1 to the UI thread, where any nonzero action loads the ads.
 */
package unnamed;

import com.google.android.gms.ads.MobileAds;

import info.evdeza.utmgeomap.TargetCompassMap;

public final class MapStartupTask implements Runnable {

    public final TargetCompassMap map;
    public final byte action;

    public MapStartupTask(TargetCompassMap map, byte action) {
        this.action = action;
        this.map = map;
    }

    @Override
    public final void run() {
        TargetCompassMap mapActivity = this.map;
        switch (action) {
            case 0:
                float[] matrix = TargetCompassMap.rotationMatrix;
                MobileAds.initialize(mapActivity, new AdInitializer((byte) 27));
                // Ads are loaded only after initialize has been called, and on the UI thread.
                mapActivity.runOnUiThread(new MapStartupTask(mapActivity, (byte) 1));
                return;
            default:
                float[] currentMatrix = TargetCompassMap.rotationMatrix;
                mapActivity.loadAds();
                return;
        }
    }
}
