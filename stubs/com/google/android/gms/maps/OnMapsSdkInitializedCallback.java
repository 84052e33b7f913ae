// Stand-in for the Maps SDK's com.google.android.gms.maps.OnMapsSdkInitializedCallback (the SDK needs
// Google Play services, which no machine here has): told which renderer the SDK started with.
package com.google.android.gms.maps;

public interface OnMapsSdkInitializedCallback {
    void onMapsSdkInitialized(MapsInitializer.Renderer renderer);
}
