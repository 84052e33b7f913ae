package unnamed;
import org.locationtech.jts.geom.Coordinate;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;


import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.ListRecyclePointActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebMessageRouter implements NativeAd.OnNativeAdLoadedListener {
    public final byte kind;
    public Object target;

    public WebMessageRouter(Object obj, byte kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        switch (this.kind) {
            case 7 -> ((CompassMap) this.target).routeModel = nativeAd;
            default -> ((ListActivity) this.target).exportData = nativeAd;
        }
    }

    /** The overlay screen's map has loaded: its saved features are drawn. */
    public final void refreshOverlay() {
        OverlayActivity overlayActivity = (OverlayActivity) this.target;
        int layerCount = OverlayActivity.layerCount;
        overlayActivity.reloadOverlays();
    }

    /** Kind 14: the elevation profile's search box filters the saved points (viewState 0) or lines (1). */
    public final void filterSearch(String str) {
        switch (this.kind) {
            case 14 -> {
                String lowerCase = str.toLowerCase(Locale.getDefault());
                ElevationProfileActivity activity = (ElevationProfileActivity) this.target;
                int mode = activity.viewState;
                if (mode != 0) {
                    if (mode == 1) {
                        activity.filterLineList(lowerCase);
                    }
                } else if (CoordinateFormatter.countPoints(activity) <= AppSettings3.markerClusterThreshold) {
                    activity.filterPointList(lowerCase);
                }
            }
        }
    }
}
