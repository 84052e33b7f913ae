// Stand-in for the Maps SDK's com.google.android.gms.maps.MapsInitializer (the SDK needs Google Play
// services, which no machine here has). The stand-in map draws nothing, so the renderer asked for is
// the one reported, at once, as the SDK does once it is ready.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public enum Renderer { LEGACY, LATEST }

    private MapsInitializer() {
    }

    /** Returns 0 (ConnectionResult.SUCCESS), as the SDK does when it could start. */
    public static synchronized int initialize(Context context, Renderer preferredRenderer,
            OnMapsSdkInitializedCallback callback) {
        if (callback != null) {
            callback.onMapsSdkInitialized(preferredRenderer == null ? Renderer.LEGACY : preferredRenderer);
        }
        return 0;
    }
}
