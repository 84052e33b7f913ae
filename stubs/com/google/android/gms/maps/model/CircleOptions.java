// Stand-in for the Maps SDK's com.google.android.gms.maps.model.CircleOptions (the SDK needs Google
// Play services, which no machine here has): the settings of a circle before it is added. Neither
// the app nor android-maps-utils set any, so only the SDK's defaults are kept.
package com.google.android.gms.maps.model;

public final class CircleOptions {
    boolean visible = true;

    public CircleOptions() {
    }
}
