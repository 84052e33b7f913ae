// Stand-in for the Maps SDK's com.google.android.gms.maps.CameraUpdate (the SDK needs Google Play
// services, which no machine here has): a camera move made by CameraUpdateFactory, worked out
// against the map's camera and size when GoogleMap.moveCamera or animateCamera applies it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    /** The new camera, from the map's current camera and view. */
    interface Move {
        CameraPosition apply(GoogleMap map);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
