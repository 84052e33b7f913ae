// Stand-in for the Maps SDK's com.google.android.gms.maps.model.AdvancedMarker (the SDK needs Google
// Play services, which no machine here has): a marker made from AdvancedMarkerOptions.
package com.google.android.gms.maps.model;

import java.util.List;

public final class AdvancedMarker extends Marker {
    /** Made by GoogleMap.addMarker for AdvancedMarkerOptions; see Marker. */
    public AdvancedMarker(AdvancedMarkerOptions options, String id, List<Marker> mapMarkers) {
        super(options, id, mapMarkers);
    }
}
