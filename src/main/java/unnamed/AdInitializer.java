package unnamed;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * The listener a screen gives MobileAds.initialize. The kind names the screen (3 CompassMap, 4
 * ContourActivity, 6 GeoFence, 8 GriddingActivity, 22 OLCToLatlong, 23 OverlayActivity, 27
 * TargetCompassMap). Every screen loads its banner from its own task once initialize returns, so
 * nothing is left to do when the SDK reports that it is ready.
 */
public final class AdInitializer implements OnInitializationCompleteListener {
    public final byte kind;

    public AdInitializer(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
