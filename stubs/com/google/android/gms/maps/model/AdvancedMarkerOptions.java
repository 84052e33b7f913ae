// Stand-in for the Maps SDK's com.google.android.gms.maps.model.AdvancedMarkerOptions (the SDK needs
// Google Play services, which no machine here has): options of an advanced marker, which android-maps-utils'
// advanced-marker cluster renderer makes. It is drawn like a plain marker here.
package com.google.android.gms.maps.model;

public final class AdvancedMarkerOptions extends MarkerOptions {
    public AdvancedMarkerOptions() {
    }

    @Override
    public AdvancedMarkerOptions position(LatLng latlng) {
        super.position(latlng);
        return this;
    }

    @Override
    public AdvancedMarkerOptions title(String title) {
        super.title(title);
        return this;
    }

    @Override
    public AdvancedMarkerOptions snippet(String snippet) {
        super.snippet(snippet);
        return this;
    }

    @Override
    public AdvancedMarkerOptions icon(BitmapDescriptor iconDescriptor) {
        super.icon(iconDescriptor);
        return this;
    }

    @Override
    public AdvancedMarkerOptions zIndex(float zIndex) {
        super.zIndex(zIndex);
        return this;
    }
}
