package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;
import java.util.ArrayList;
import java.util.Random;
import java.util.Stack;
import java.util.concurrent.ExecutorService;

import unnamed.AppSettings3;
import unnamed.BannerAdInitializer;
import unnamed.BaseActivity;
import unnamed.CacheBuilder;
import unnamed.CompassMapHandler;
import unnamed.CompassMapListener;
import unnamed.CompassMenuClickListener;
import unnamed.CoordinateConversionTask;
import unnamed.CoordinateFormatter;
import unnamed.CoordinateList;
import unnamed.DelaunayTriangulation;
import unnamed.DialogParams;
import unnamed.DialogUtils;
import unnamed.DismissClickListener;
import unnamed.Envelope;
import unnamed.GeoPoint;
import unnamed.Geometry;
import unnamed.GeometryPart;
import unnamed.GpxRouteData;
import unnamed.InterstitialCallback;
import unnamed.ListenerBinder;
import unnamed.Lists;
import unnamed.MarginInsetsApplier;
import unnamed.MapController;
import unnamed.MapDialogClickListener4;
import unnamed.MapProjection;
import unnamed.MaterialAlertDialogBuilder;
import unnamed.MultiRoleHandler;
import unnamed.MultiRoleHandler2;
import unnamed.PermissionChecker;
import unnamed.PolygonGeometry;
import unnamed.StringFormatter2;
import unnamed.SurveyDatabaseHelper;
import unnamed.UnitSelectListener;
import unnamed.WebMessageRouter;
import unnamed.WktReader;

public class CompassMap extends BaseActivity implements OnMapReadyCallback {
    public GoogleMap googleMap;
    public Button button1;
    public WktReader geometryParser;
    public ExecutorService executor;
    public Button button4;
    public FrameLayout adContainer;
    public Button traceButton;
    public AdView adBanner;
    public Button button6;
    public Button actionButton;
    public int currentRouteId;
    public Button button2;
    public boolean isSouthHemisphere;
    public TextView accuracyLabel;
    public MarkerManager databaseHelper;
    public PolygonManager lineLayer;
    public PolylineManager contourSource;
    public MarkerManager.Collection googleMap2;
    public double heading;
    public MarkerManager.Collection contourLabelLayer;
    public MarkerManager.Collection bearingCollection;
    public MarkerManager.Collection areaCollection;
    public MarkerManager.Collection contourLabels;
    public MarkerManager.Collection distanceCollection;
    public PolylineManager.Collection contourRenderer;
    public int drawMode;
    public PolylineManager.Collection measureRenderer;
    public PolylineManager.Collection bearingLineSet;
    public PolylineManager.Collection circleCollection;
    public PolygonManager.Collection polygonRenderer;
    public PolylineManager.Collection contourGroupRenderer;
    public SurveyDatabaseHelper dbHelper;
    public MarkerManager.Collection circleStore;
    public boolean autoIncrementEnabled;
    public MapProjection crsTransformer;
    public SharedPreferences preferences;
    public double lastDistance;
    public Double targetLat;
    public Double targetLng;
    public boolean isLabelsVisible;
    public final Stack polylinePoints;
    public final Stack pointStack;
    public final Stack pathStack;
    public final ArrayList lineList;
    public final ArrayList circles;
    public final ArrayList chCursorListeners;
    public final ArrayList cursorPath;
    public String currentArrowID3D;
    public boolean isEditing;
    public boolean comboDataFailedFlag;
    public boolean isTargetLinePoly;
    public byte angleMode;

    /**
     * Converts every point in cursorPath to UTM and draws them with pushUtmPolygons only when all
     * points share one zone. A UTM string is split on spaces as zone, hemisphere, easting,
     * northing; each part must be present or the parse throws, and that parse runs outside the try
     * below.
     */
    public final void loadCoordinates() {
        ArrayList pointList = new ArrayList<>();
        // 999 is only a starting value: the index > 0 check below keeps the first point from ever
        // counting as a zone change.
        int previousZone = 999;
        int zoneChangeCount = 0;
        ArrayList cursorItems = this.cursorPath;

        for (int index = 0; index < cursorItems.size(); ++index) {
            GeoPoint coordinate = (GeoPoint) cursorItems.get(index);
            String utmString = CoordinateFormatter.toUtm(coordinate.x, coordinate.y);
            String[] zoneParts = utmString.split(" ");
            int currentZone = Integer.parseInt(zoneParts[0]);
            // Overwritten on every pass, so after the loop currentRouteId and isSouthHemisphere
            // describe the last point only.
            this.currentRouteId = currentZone;
            if (index > 0 && previousZone != currentZone) {
                ++zoneChangeCount;
            }

            this.isSouthHemisphere = zoneParts[1].equals("S");
            // Everything but digits and dots is stripped before parsing, so any sign or letter
            // suffix on easting and northing is dropped.
            double easting = Double.parseDouble(zoneParts[2].replaceAll("[^\\d.]", ""));
            double northing = Double.parseDouble(zoneParts[3].replaceAll("[^\\d.]", ""));
            pointList.add(new GeoPoint(easting, northing));
            previousZone = currentZone;
        }

        try {
            // Points spread over more than one UTM zone cannot be projected together
            if (zoneChangeCount > 0) {
                // On a zone change the points are drawn from their original coordinates through
                // addCircles instead, and the toast reports that the projection failed.
                this.addCircles(cursorItems);
                Toast.makeText(this.getApplicationContext(), this.getString(R.string.failed_to_do_map_projection_voronoi), Toast.LENGTH_SHORT).show();
                return;
            }
            this.pushUtmPolygons(pointList);
        } catch (Exception ex) {
            // Any exception from either drawing path ends up here as a generic failure toast;
            // nothing is rethrown.
            Lists.showToast(this, R.string.failed, this, Toast.LENGTH_SHORT);
        }
    }

    public final void showGpsDialog() {
        // Skipped while the activity is finishing, so no dialog is shown for a window that is
        // going away. The other dialog methods use the same guard.
        if (!this.isFinishing()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
            DialogParams params = (DialogParams) builder.params;
            params.message = this.getString(R.string.gps_is_not_active_activate_now);
            builder.setPositiveButton(this.getString(R.string.yes), new MapDialogClickListener4(this, (byte) 7));
            builder.setNegativeButton(this.getString(R.string.no), new DismissClickListener((byte) 9));
            builder.show();
        }
    }

    public final void showSearchError() {
        if (!this.isFinishing()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
            DialogParams params = (DialogParams) builder.params;
            params.title = this.getString(R.string.error);
            params.message = this.getString(R.string.search_error_1);
            builder.setPositiveButton(this.getString(R.string.ok), new DismissClickListener((byte) 6));
            builder.show();
        }
    }

    /**
     * Draws the points currently in pointStack as one filled polygon and keeps it in circles. An
     * empty stack draws nothing. The caller clears the stack.
     */
    public final void addCircle() {
        Stack pointStack = this.pointStack;
        if (!pointStack.isEmpty()) {
            Random random = new Random();
            // Alpha 70 of 255 is about 27% opacity, with a random colour per polygon so
            // neighbouring cells can be told apart.
            int rgba = Color.argb(70, random.nextInt(256), random.nextInt(256), random.nextInt(256));
            GoogleMap map = this.googleMap;
            PolygonOptions polyOptions = new PolygonOptions().addAll(pointStack);
            polyOptions.strokeWidth(2.0F);
            // ARGB int: alpha 0x80 gives a half-transparent red outline.
            polyOptions.strokeColor(0x80FF0000);
            polyOptions.fillColor(rgba);
            Polygon polygon = map.addPolygon(polyOptions);
            this.circles.add(polygon);
        }
    }

    public final void initMap() {
        // Target used when there is neither an intent position nor a last known location, which
        // puts the marker at 0,0.
        Double zero = 0.0;
        // The layer-off toasts are shown only on the path that has no isLabelsVisible state.
        if (!this.isLabelsVisible) {
            if (!AppSettings3.showPoint) {
                Lists.showToast(this, R.string.point_layer_is_turn_off, this, Toast.LENGTH_SHORT);
            }

            if (!AppSettings3.showMeasure) {
                Lists.showToast(this, R.string.measure_layer_is_turn_off, this, Toast.LENGTH_SHORT);
            }

            if (!AppSettings3.showContour) {
                Lists.showToast(this, R.string.contour_layer_is_turn_off, this, Toast.LENGTH_SHORT);
            }
        }

        // The three callbacks differ only by their byte role. Every overlay and drawing layer
        // created below is built on one of them, so they must exist first.
        this.databaseHelper = new MarkerManager(this.googleMap);
        this.lineLayer = new PolygonManager(this.googleMap);
        this.contourSource = new PolylineManager(this.googleMap);
        this.circleCollection = this.contourSource.newCollection();
        this.distanceCollection = this.databaseHelper.newCollection();
        this.distanceCollection.setOnMarkerClickListener(new MarginInsetsApplier((byte) 13));
        this.areaCollection = this.databaseHelper.newCollection();
        this.areaCollection.setOnMarkerClickListener(new CompassMapHandler(this, (byte) 2));
        this.contourLabels = this.databaseHelper.newCollection();
        this.contourLabels.setOnMarkerClickListener(new MarginInsetsApplier((byte) 14));
        this.circleStore = this.databaseHelper.newCollection();
        this.circleStore.setOnMarkerClickListener(new CompassMapHandler(this, (byte) 3));
        this.polygonRenderer = this.lineLayer.newCollection();
        this.polygonRenderer.setOnPolygonClickListener(new CompassMapHandler(this, (byte) 4));
        this.contourGroupRenderer = this.contourSource.newCollection();
        this.contourGroupRenderer.setOnPolylineClickListener(new CompassMapHandler(this, (byte) 5));
        this.googleMap2 = this.databaseHelper.newCollection();
        this.googleMap2.setOnMarkerClickListener(new CompassMapHandler(this, (byte) 6));
        this.bearingCollection = this.databaseHelper.newCollection();
        this.bearingCollection.setOnMarkerClickListener(new CompassMapHandler(this, (byte) 7));
        this.contourLabelLayer = this.databaseHelper.newCollection();
        this.contourLabelLayer.setOnMarkerClickListener(new CompassMapHandler(this, (byte) 8));
        this.contourLabelLayer.setOnMarkerDragListener(new MultiRoleHandler2(this, (byte) 7));
        this.contourRenderer = this.contourSource.newCollection();
        this.contourRenderer.setOnPolylineClickListener(new CompassMapHandler(this, (byte) 9));
        this.measureRenderer = this.contourSource.newCollection();
        this.measureRenderer.setOnPolylineClickListener(new CompassMapHandler(this, (byte) 0));
        this.bearingLineSet = this.contourSource.newCollection();
        this.bearingLineSet.setOnPolylineClickListener(new CompassMapHandler(this, (byte) 1));
        try {
            if (PermissionChecker.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0
                    && PermissionChecker.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                this.googleMap.setMyLocationEnabled(true);
            }
        } catch (Exception ex) {
            Toast.makeText(this, "Something wrong with GPS permission.", Toast.LENGTH_SHORT).show();
        }

        // Zoom controls and compass on, rotate gestures off.
        GoogleMap map = this.googleMap;
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setCompassEnabled(true);
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);

        this.preferences = this.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        // Stored values 1 to 3 select map types 2 to 4. Values 4 to 6 apply a raw JSON style
        // instead. Any other value, including the default 0, selects type 1.
        int mapTypeValue = this.preferences.getInt("mapTypeValue", 0);
        if (mapTypeValue == 1) {
            this.googleMap.setMapType(2);
        } else if (mapTypeValue == 2) {
            this.googleMap.setMapType(3);
        } else if (mapTypeValue == 3) {
            this.googleMap.setMapType(4);
        } else if (mapTypeValue == 4) {
            this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_night));
        } else if (mapTypeValue == 5) {
            this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_retro));
        } else if (mapTypeValue == 6) {
            this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_dark));
        } else {
            this.googleMap.setMapType(1);
        }

        if (!this.isLabelsVisible) {
            Location location = CoordinateFormatter.getLastKnownLocation(this);
            boolean hadLocation;
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
                hadLocation = true;
            } else {
                hadLocation = false;
            }

            // Position passed in the intent wins over the last known location. lat and lon are
            // read as a pair, and a non-empty lat is parsed without checking lon.
            String latExtra = this.getIntent().getStringExtra("lat");
            String lonExtra = this.getIntent().getStringExtra("lon");
            if (latExtra != null && !latExtra.isEmpty()) {
                this.targetLat = Double.parseDouble(latExtra);
                this.targetLng = Double.parseDouble(lonExtra);
            } else if (hadLocation) {
                // location is non-null here because hadLocation is only true after the null check
                // above.
                this.targetLat = location.getLatitude();
                this.targetLng = location.getLongitude();
            } else {
                this.targetLat = zero;
                this.targetLng = zero;
            }
        } else {
            this.refreshPosition();
        }

        // Runs after both branches so the marker always reflects the chosen target.
        this.setTargetMarker(this.targetLat, this.targetLng);
        this.button1.setOnClickListener(new CompassMenuClickListener(this, (byte) 0));
        this.button2.setOnClickListener(new CompassMenuClickListener(this, (byte) 1));
        this.actionButton.setOnClickListener(new CompassMenuClickListener(this, (byte) 2));
        this.button4.setOnClickListener(new CompassMenuClickListener(this, (byte) 3));
        this.traceButton.setOnClickListener(new CompassMenuClickListener(this, (byte) 4));
        this.googleMap.setOnCameraMoveListener(new CompassMapListener(this, (byte) 7));
        this.button6.setOnClickListener(new CompassMenuClickListener(this, (byte) 5));
        this.googleMap.setOnCameraIdleListener(new MultiRoleHandler(this, (byte) 7));
        // The data must be reloaded before zoomToAllData so there is something to fit the camera
        // to.
        this.reloadMap();
        if (!this.isLabelsVisible) {
            try {
                this.zoomToAllData();
            } catch (Exception exception) {
                // zooming to the data is optional
            }
        }
    }

    public final void fetchAddress(double latitude, double longitude) {
        // The progress message is shown before the lookup is queued. CoordinateConversionTask runs
        // on the executor, not on the UI thread.
        this.showProgress(this.getString(R.string.getting_address));
        this.executor.execute(new CoordinateConversionTask(this, latitude, longitude, (byte) 0));
    }

    public final void loadAds() {
        // An existing banner is removed from the container and destroyed before a new one is made,
        // so repeated calls never leave two banners attached.
        if (this.adBanner != null) {
            this.adBanner.clearFocus();
            this.adContainer.removeAllViews();
            this.adBanner.destroy();
            this.adBanner = null;
        }

        this.adBanner = new AdView(this);
        this.adBanner.setAdUnitId(this.getString(R.string.banner_ad_unit_id));
        this.adBanner.setFocusable(false);
        this.adBanner.setFocusableInTouchMode(false);
        AdSize adSize;
        if (Build.VERSION.SDK_INT >= 30) {
            Rect windowBounds = this.getWindowManager().getCurrentWindowMetrics().getBounds();
            float containerWidth = (float) this.adContainer.getWidth();
            // A container that has not been laid out yet reports width 0, so the full window width
            // is used instead.
            if (containerWidth == 0.0F) {
                containerWidth = (float) windowBounds.width();
            }

            float density = this.getResources().getDisplayMetrics().density;
            // Ad widths are in dp: pixels divided by density. For example, 1080 px at density 2.75
            // gives 392 dp.
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (containerWidth / density));
        } else {
            DisplayMetrics metrics = StringFormatter2.displayMetricsOf(this.getWindowManager().getDefaultDisplay());
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) ((float) metrics.widthPixels / metrics.density));
        }
        this.adBanner.setAdSize(adSize);

        this.adContainer.addView(this.adBanner);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        this.adBanner.loadAd(bannerRequest);
        this.adBanner.setAdListener(new BannerAdInitializer(this, (byte) 6));
        InterstitialCallback interstitialCallback = new InterstitialCallback(this, (byte) 8);
        String interstitialUnitId = this.getString(R.string.interstitial_ad_unit_id);
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, interstitialUnitId, interstitialRequest,
                new ListenerBinder(this, interstitialCallback, (byte) 8, false));
        AdLoader.Builder nativeLoaderBuilder = new AdLoader.Builder(this, this.getString(R.string.native_ad_unit_id));
        nativeLoaderBuilder.withNativeAdOptions(new NativeAdOptions.Builder().build());
        nativeLoaderBuilder.forNativeAd(new WebMessageRouter(this, (byte) 7));
        AdLoader adLoader = nativeLoaderBuilder.build();
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest nativeRequest = requestBuilder.build();
        adLoader.loadAd(nativeRequest);
    }

    /**
     * Draws the hull of the given points as one polygon and keeps it in chCursorListeners. Every
     * item must be a GeoPoint, or the cast throws.
     */
    public final void addPolygon(ArrayList cursorItems) {
        GeoPoint[] items = new GeoPoint[cursorItems.size()];

        for (int i = 0; i < cursorItems.size(); ++i) {
            items[i] = (GeoPoint) cursorItems.get(i);
        }

        CacheBuilder utilGeometry = new CacheBuilder(items, this.crsTransformer);
        LatLng[] coords = toLatLngArray(utilGeometry.buildHull().getCoordinates());

        for (int index = 0; index < coords.length; ++index) {
            this.pathStack.push(coords[index]);
        }

        // The stack can be empty when the hull has no coordinates. In that case nothing is drawn.
        if (!this.pathStack.isEmpty()) {
            GoogleMap googleMap = this.googleMap;
            PolygonOptions polyOptions = new PolygonOptions().addAll(this.pathStack);
            polyOptions.strokeWidth(2.0F);
            polyOptions.strokeColor(0x80FF0000);
            polyOptions.fillColor(0x804286F4);
            Polygon polygon = googleMap.addPolygon(polyOptions);
            this.chCursorListeners.add(polygon);
        }

        // Cleared even when nothing was drawn, so the next call starts from an empty stack.
        this.pathStack.clear();
    }

    /**
     * Adds a rotated bearing marker at the start of each segment of every geometry stored for
     * currentArrowID3D. Column 2 holds WKT. Point x is used as latitude and y as longitude.
     */
    public final void drawLayerFromDb() {
        Cursor cursor = this.dbHelper.queryRoute3dById(this.currentArrowID3D);
        // With no rows nothing is drawn and no message is shown.
        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                String polygonWkt = cursor.getString(2);

                // A row that fails to parse or draw shows its error as a toast, and the loop goes
                // on with the next row.
                try {
                    Geometry geometry = this.geometryParser.read(polygonWkt);
                    if (geometry.getGeometryType().equalsIgnoreCase("Polygon")) {
                        PolygonGeometry polygon = (PolygonGeometry) geometry;
                        GeometryPart[] holes = polygon.holes;
                        GeoPoint[] outerRing = polygon.shell.points.coordinates;

                        // Stops one short of the end so each segment k to k+1 gets one marker. A
                        // WKT ring repeats its first point at the end, so no extra marker lands on
                        // the closing vertex.
                        for (int k = 0; k < outerRing.length - 1; ++k) {
                            Location srcLocation = new Location("");
                            srcLocation.setLatitude(outerRing[k].x);
                            srcLocation.setLongitude(outerRing[k].y);
                            Location destLocation = new Location("");
                            destLocation.setLatitude(outerRing[k + 1].x);
                            destLocation.setLongitude(outerRing[k + 1].y);
                            // bearingTo returns -180 to 180 degrees. Adding 360 and taking the
                            // remainder maps it to 0 up to 360, so -90 becomes 270.
                            double bearing = (srcLocation.bearingTo(destLocation) + 360.0F) % 360.0F;
                            int bearingFormat = AppSettings3.bearingFormat;
                            // bearingFormat 0 gives decimal degrees with a degree sign, 1 gives
                            // DMS, and any other value gives degrees and minutes.
                            String bearingStr = bearingFormat == 0 ? CoordinateFormatter.formatNumber(bearing) + "\u00b0"
                                    : bearingFormat == 1 ? CoordinateFormatter.formatAngleDms(bearing)
                                    : CoordinateFormatter.formatAngleDm(bearing);
                            LatLng position = new LatLng(outerRing[k].x, outerRing[k].y);
                            MarkerManager.Collection markerLayer = this.circleStore;
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(position);
                            markerOptions.title(bearingStr);
                            markerOptions.zIndex(2.0F);
                            // Rotating the icon by the bearing points it along the segment. The
                            // 0.5 anchors centre it on the vertex.
                            markerOptions.rotation((float) bearing);
                            markerOptions.anchor(0.5F, 0.5F);
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.line_alt));
                            markerLayer.addMarker(markerOptions);
                        }

                        // Holes get the same per-segment markers as the outer ring.
                        int holeCount = holes.length;
                        if (holeCount > 0) {
                            for (int h = 0; h < holeCount; ++h) {
                                GeoPoint[] holeRing = holes[h].points.coordinates;

                                for (int k = 0; k < holeRing.length - 1; ++k) {
                                    Location userLoc = new Location("");
                                    userLoc.setLatitude(holeRing[k].x);
                                    userLoc.setLongitude(holeRing[k].y);
                                    Location nextLoc = new Location("");
                                    nextLoc.setLatitude(holeRing[k + 1].x);
                                    nextLoc.setLongitude(holeRing[k + 1].y);
                                    double bearing = (userLoc.bearingTo(nextLoc) + 360.0F) % 360.0F;
                                    int bearingFormat = AppSettings3.bearingFormat;
                                    String holeBearingStr = bearingFormat == 0 ? CoordinateFormatter.formatNumber(bearing) + "\u00b0"
                                            : bearingFormat == 1 ? CoordinateFormatter.formatAngleDms(bearing)
                                            : CoordinateFormatter.formatAngleDm(bearing);
                                    LatLng position = new LatLng(holeRing[k].x, holeRing[k].y);
                                    MarkerManager.Collection markerLayer = this.circleStore;
                                    MarkerOptions markerOptions = new MarkerOptions();
                                    markerOptions.position(position);
                                    markerOptions.title(holeBearingStr);
                                    markerOptions.zIndex(2.0F);
                                    markerOptions.rotation((float) bearing);
                                    markerOptions.anchor(0.5F, 0.5F);
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.line_alt));
                                    markerLayer.addMarker(markerOptions);
                                }
                            }
                        }
                        // Polygons are fully handled above. The continue keeps them out of the
                        // generic coordinate walk below.
                        continue;
                    }

                    // Any other geometry type is treated as one open path through all its
                    // coordinates. Fewer than two points give no markers.
                    GeoPoint[] points = geometry.getCoordinates();
                    for (int k = 0; k < points.length - 1; ++k) {
                        Location srcLocation = new Location("");
                        srcLocation.setLatitude(points[k].x);
                        srcLocation.setLongitude(points[k].y);
                        Location destLocation = new Location("");
                        destLocation.setLatitude(points[k + 1].x);
                        destLocation.setLongitude(points[k + 1].y);
                        double bearing = (srcLocation.bearingTo(destLocation) + 360.0F) % 360.0F;
                        int bearingFormat = AppSettings3.bearingFormat;
                        String bearingStr = bearingFormat == 0 ? CoordinateFormatter.formatNumber(bearing) + "\u00b0"
                                : bearingFormat == 1 ? CoordinateFormatter.formatAngleDms(bearing)
                                : CoordinateFormatter.formatAngleDm(bearing);
                        LatLng position = new LatLng(points[k].x, points[k].y);
                        MarkerManager.Collection markerLayer = this.circleStore;
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(position);
                        markerOptions.title(bearingStr);
                        markerOptions.zIndex(2.0F);
                        markerOptions.rotation((float) bearing);
                        markerOptions.anchor(0.5F, 0.5F);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.line_alt));
                        markerLayer.addMarker(markerOptions);
                    }
                } catch (Exception ex) {
                    Toast.makeText(this, "Error: " + ex, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Triangulates the points after removing duplicates and draws each triangle as its own
     * polyline in lineList.
     */
    public final void addPolylines(ArrayList points) {
        CoordinateList uniquePoints = MapController.uniqueCoordinates(org.locationtech.jts.geom.CoordinateArrays.toCoordinateArray(points));
        MapProjection projection = this.crsTransformer;
        Envelope envelope = MapController.envelopeOf(uniquePoints);
        ArrayList vertices = MapController.toVertices(uniquePoints);
        DelaunayTriangulation triangulation = new DelaunayTriangulation(envelope);
        new WebMessageRouter(triangulation).addAllPoints(vertices);

        for (Geometry item : triangulation.getTriangles(projection).geometries) {
            LatLng[] coords = toLatLngArray(item.getCoordinates());
            for (int j = 0; j < coords.length; ++j) {
                this.polylinePoints.push(coords[j]);
            }

            if (!this.polylinePoints.isEmpty()) {
                GoogleMap map = this.googleMap;
                PolylineOptions lineOptions = new PolylineOptions();
                lineOptions.color(0x800000FF);
                lineOptions.width(3.0F);
                lineOptions.addAll(this.polylinePoints);
                Polyline polyline = map.addPolyline(lineOptions);
                this.lineList.add(polyline);
                // Cleared per triangle so the outlines are never joined into one polyline.
                this.polylinePoints.clear();
            }
        }
    }

    public final void showUnitsDialog() {
        if (!this.isFinishing()) {
            SharedPreferences.Editor editor = this.preferences.edit();
            String[] unit = new String[]{"Meter", "Kilometer", "Miles", "Nautical Miles", "Yard", "Feet"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(this.getString(R.string.select_units));
            int selectedIndex;
            // The cases must follow the order of the unit array. Any value outside 0 to 4
            // preselects the last entry.
            switch (AppSettings3.distanceUnits) {
                case 0:
                    selectedIndex = 0;
                    break;
                case 1:
                    selectedIndex = 1;
                    break;
                case 2:
                    selectedIndex = 2;
                    break;
                case 3:
                    selectedIndex = 3;
                    break;
                case 4:
                    selectedIndex = 4;
                    break;
                default:
                    selectedIndex = 5;
                    break;
            }

            builder.setSingleChoiceItems(unit, selectedIndex, new UnitSelectListener(this, editor, (byte) 3));
            DialogUtils.show(builder, true);
        }
    }

    /**
     * Draws each geometry built from the points as a separate random-coloured polygon through
     * addCircle.
     */
    public final void addCircles(ArrayList cursorItems) {
        GpxRouteData utilGeometry = new GpxRouteData((byte) 16);
        utilGeometry.addPoints(cursorItems);

        for (Geometry item : utilGeometry.build(this.crsTransformer).geometries) {
            LatLng[] coords = toLatLngArray(item.getCoordinates());
            for (int j = 0; j < coords.length; ++j) {
                this.pointStack.push(coords[j]);
            }
            this.addCircle();
            // Cleared after each geometry so one cell's points never carry into the next polygon.
            this.pointStack.clear();
        }
    }

    public final void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        if (!this.isFinishing()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
            ((DialogParams) builder.params).message = message;
            builder.setPositiveButton(this.getString(R.string.ok), listener);
            // A null listener means Cancel only dismisses the dialog.
            builder.setNegativeButton(this.getString(R.string.cancel), null);
            builder.create().show();
        }
    }
}
