// Stand-in for the Maps SDK's com.google.android.gms.maps.GoogleMap (the SDK needs Google Play
// services, which no machine here has; its renderer is not reproduced). The map keeps the markers,
// lines, polygons, circles, ground and tile overlays added to it, the camera, the map type and style,
// the UI settings and the listeners, so the app can read them back. Camera moves are worked out for real
// (Web Mercator, see Projection) and the camera listeners are told on the main thread, as the SDK
// does. No user touches the map here, so the perform... methods (not in the SDK) fire the stored
// listeners the way a tap or a drag would.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.AdvancedMarker;
import com.google.android.gms.maps.model.AdvancedMarkerOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    static final float MIN_ZOOM = 2.0F;
    static final float MAX_ZOOM = 21.0F;

    private final View mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<GroundOverlay> groundOverlays = new ArrayList<>();
    private final List<TileOverlay> tileOverlays = new ArrayList<>();
    private final int[] padding = new int[4];
    private int nextId;
    private CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), MIN_ZOOM, 0.0F, 0.0F);
    private int mapType = MAP_TYPE_NORMAL;
    private MapStyleOptions mapStyle;
    private boolean myLocationEnabled;

    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnInfoWindowLongClickListener infoWindowLongClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnPolylineClickListener polylineClickListener;
    private OnPolygonClickListener polygonClickListener;
    private OnCircleClickListener circleClickListener;
    private OnGroundOverlayClickListener groundOverlayClickListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraIdleListener cameraIdleListener;

    /** Made by SupportMapFragment for its map view. */
    GoogleMap(View mapView) {
        this.mapView = mapView;
    }

    int viewWidth() {
        return mapView.getWidth();
    }

    int viewHeight() {
        return mapView.getHeight();
    }

    float density() {
        return mapView.getResources().getDisplayMetrics().density;
    }

    // ---- Shapes ----

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
        String id = "m" + nextId++;
        if (options instanceof AdvancedMarkerOptions) {
            return new AdvancedMarker((AdvancedMarkerOptions) options, id, markers);
        }
        return new Marker(options, id, markers);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options, "pl" + nextId++, polylines);
    }

    public Polygon addPolygon(PolygonOptions options) {
        return new Polygon(options, "pg" + nextId++, polygons);
    }

    public Circle addCircle(CircleOptions options) {
        return new Circle(options, circles);
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return new GroundOverlay(options, "go" + nextId++, groundOverlays);
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        return new TileOverlay(options, "to" + nextId++, tileOverlays);
    }

    /** Takes every marker, line, polygon, circle, ground overlay and tile overlay off the map. */
    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        circles.clear();
        groundOverlays.clear();
        tileOverlays.clear();
    }

    // ---- Camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update, null);
    }

    /** Not animated here: the camera lands at once and the listeners are told as after an animation. */
    public void animateCamera(CameraUpdate update) {
        applyCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        applyCamera(update, callback);
    }

    private void applyCamera(CameraUpdate update, CancelableCallback callback) {
        CameraPosition next = update.move.apply(this);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        camera = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        mainHandler.post(() -> {
            if (cameraMoveStartedListener != null) {
                cameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            }
            if (cameraMoveListener != null) {
                cameraMoveListener.onCameraMove();
            }
            if (callback != null) {
                callback.onFinish();
            }
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    /** For the view as it is laid out now and the camera as it is now. */
    public Projection getProjection() {
        return new Projection(camera, viewWidth(), viewHeight(), density(), padding.clone());
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    // ---- Map type, style, settings ----

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    /**
     * Keeps the style; as in the SDK, false when its JSON cannot be parsed (the style is then not
     * applied). Null takes the style off.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style == null) {
            mapStyle = null;
            return true;
        }
        try {
            new JSONArray(style.getJson());
        } catch (JSONException e) {
            return false;
        }
        mapStyle = style;
        return true;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** As in the SDK, turning the location layer on needs a location permission. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled) {
            Context context = mapView.getContext();
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
            }
        }
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * The location layer's latest fix: the newest last-known location of the device's providers,
     * or null when the layer is off or there is no fix.
     */
    @Deprecated
    public Location getMyLocation() {
        if (!myLocationEnabled) {
            return null;
        }
        LocationManager manager = (LocationManager) mapView.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest;
    }

    // ---- Listeners ----

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
        infoWindowLongClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    public void setOnCircleClickListener(OnCircleClickListener listener) {
        circleClickListener = listener;
    }

    public void setOnGroundOverlayClickListener(OnGroundOverlayClickListener listener) {
        groundOverlayClickListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /** Nothing is rendered here, so the map counts as loaded at once. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    // ---- Not in the SDK: what is on the map, and the user's touches ----

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    public List<Circle> getCircles() {
        return new ArrayList<>(circles);
    }

    public List<GroundOverlay> getGroundOverlays() {
        return new ArrayList<>(groundOverlays);
    }

    public List<TileOverlay> getTileOverlays() {
        return new ArrayList<>(tileOverlays);
    }

    public MapStyleOptions getMapStyle() {
        return mapStyle;
    }

    /** A tap on the map at point (not on a shape). */
    public void performMapClick(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    public void performMapLongClick(LatLng point) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(point);
        }
    }

    /**
     * A tap on a marker. Unless the listener consumes it (returns true), the map does what the SDK
     * does: opens the marker's info window and centres the camera on it.
     */
    public void performMarkerClick(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        marker.showInfoWindow();
        if (marker.isInfoWindowShown() && infoWindowAdapter != null) {
            if (infoWindowAdapter.getInfoWindow(marker) == null) {
                infoWindowAdapter.getInfoContents(marker);
            }
        }
        moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
    }

    public void performInfoWindowClick(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    public void performInfoWindowLongClick(Marker marker) {
        if (infoWindowLongClickListener != null) {
            infoWindowLongClickListener.onInfoWindowLongClick(marker);
        }
    }

    /** A long press on a draggable marker, a drag to target and the release. */
    public void performMarkerDrag(Marker marker, LatLng target) {
        if (!marker.isDraggable()) {
            return;
        }
        if (markerDragListener != null) {
            markerDragListener.onMarkerDragStart(marker);
        }
        marker.setPosition(target);
        if (markerDragListener != null) {
            markerDragListener.onMarkerDrag(marker);
            markerDragListener.onMarkerDragEnd(marker);
        }
    }

    /** A tap on a line; as in the SDK, only a clickable line is told. */
    public void performPolylineClick(Polyline polyline) {
        if (polyline.isClickable() && polylineClickListener != null) {
            polylineClickListener.onPolylineClick(polyline);
        }
    }

    /** A tap on a polygon; as in the SDK, only a clickable polygon is told. */
    public void performPolygonClick(Polygon polygon) {
        if (polygon.isClickable() && polygonClickListener != null) {
            polygonClickListener.onPolygonClick(polygon);
        }
    }

    public void performGroundOverlayClick(GroundOverlay overlay) {
        if (groundOverlayClickListener != null) {
            groundOverlayClickListener.onGroundOverlayClick(overlay);
        }
    }

    // ---- Listener types ----

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnCircleClickListener {
        void onCircleClick(Circle circle);
    }

    public interface OnGroundOverlayClickListener {
        void onGroundOverlayClick(GroundOverlay groundOverlay);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
