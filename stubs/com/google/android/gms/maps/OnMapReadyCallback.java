// Stand-in for the Maps SDK's com.google.android.gms.maps.OnMapReadyCallback (the SDK needs Google
// Play services, which no machine here has): told once the map of a SupportMapFragment is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
