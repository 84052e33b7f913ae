/*
 * Shows one stored geofence on a Google map, together with the other stored polygon and line
 * features, and reports whether the current position is inside it, how far away its nearest point
 * is, and the position's speed and accuracy. onCreate builds the views, reads preferences and the
 * intent extras, and may call loadGeoFence before the map exists; that call only parses the
 * geometry and fills the texts. onMapReady then creates the managers and collections, draws the
 * stored features, zooms to them, and calls loadGeoFence again with featureId so the fence outline
 * is drawn. updateLocationInfo takes no arguments and reads the shared latitude, longitude, speed
 * and accuracy fields, so those must be set before it is called. Every drawing step is guarded by
 * mapReady, because map and all collections stay null until onMapReady runs.
 */
package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.Stack;

import unnamed.EdgeToEdgeHelper;
import com.google.android.gms.ads.MobileAds;
import unnamed.AdInitializer;
import unnamed.AppSettings3;
import unnamed.BackPressedCallback;
import unnamed.BaseActivity;
import unnamed.BannerRetryListener;
import unnamed.BillingManager;
import unnamed.CoordinateFormatter;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import unnamed.DispatchReceiver;
import unnamed.DialogActionListener4;
import unnamed.GeoFenceButtonListener;
import unnamed.GeoFenceRunnable;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LinearRing;
import unnamed.InterstitialCallback;
import unnamed.ListenerBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.locationtech.jts.geom.GeometryFactory;
import unnamed.MarginInsetsApplier;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import unnamed.LocationServiceConnection;
import androidx.appcompat.app.ActionBar;
import unnamed.SurveyDatabaseHelper;
import unnamed.TapListener;
import unnamed.UnitConverter;
import org.locationtech.jts.io.WKTReader;
import unnamed.WmsMapUtils;

/**
 * Activity that shows a geofence and monitors whether the location
 * is inside or outside the geofence.
 */
public class GeoFence extends BaseActivity implements OnMapReadyCallback {
    /**
     * Compared against cursor row counts: a query that returns zero rows is skipped without
     * reading any columns.
     */
    public static final int ZERO_INT = 0;
    /**
     * Read in onPause and onStop only while serviceBound is true, so whatever sets serviceBound to
     * true must have assigned this field first, or removeLocationUpdates will throw.
     */
    public LocationUpdatesService locationService = null;
    public boolean serviceBound = false;
    /**
     * Current position in degrees, starting at 0 before any fix. It is used as the JTS x
     * (latitude) and y (longitude), the same axis order the stored WKT coordinates are read in.
     */
    public double latitude = 0d, longitude = 0d;
    /**
     * The same final instance is passed to every bindService and unbindService call, so each
     * unbind matches an earlier bind.
     */
    public final LocationServiceConnection serviceConnection = new LocationServiceConnection(this, (byte) 2);
    public MarkerManager.Collection markerLayer;
    public MarkerManager markerManager;
    public PolygonManager polygonManager;
    public PolylineManager polylineManager;
    public DispatchReceiver locationReceiver;
    /**
     * Parsed geometry of the selected fence. It stays null until loadGeoFence reads a row, and
     * while it is null updateLocationInfo skips the inside test, the distance text and the
     * distance line.
     */
    public Geometry geoFenceShape = null;
    public SurveyDatabaseHelper dbHelper;
    public GeometryFactory geometryFactory;
    /**
     * Distance in metres from Location.distanceTo; it is converted only for display.
     */
    public double distanceToPolygon;
    /**
     * The last dashed line drawn to the nearest fence point. It is removed before a new one is
     * added, so at most one such line is on the map.
     */
    public Polyline distanceLine;
    public GoogleMap map;
    public PolygonManager.Collection polygonLayer;
    /**
     * Holds only the selected fence outline. It is cleared separately from polygonLayer, so
     * redrawing the stored features leaves the fence in place.
     */
    public PolygonManager.Collection fenceLayer;
    public PolylineManager.Collection lineLayer;
    /**
     * When true, every location update recentres the camera through centerOnLocation and keeps the
     * current zoom.
     */
    public boolean followUser = false;
    /**
     * Rotation in degrees applied to the position marker in updateLocationInfo.
     */
    public float bearing = 0F;
    public TextView positionText;
    public TextView nearestDistanceText;
    public TextView latLongText;
    public TextView speedText;
    public TextView accuracyText;
    public SharedPreferences pref;
    /**
     * Accuracy in metres and speed as received. speed is shown in metres per second when the speed
     * unit setting is 0.
     */
    public double accuracy;
    public float speed;
    public Button traceButton;
    public Button mapTypeButton;
    public TextView polygonNameText;
    public TextView topCaptionText;
    /**
     * Locale-aware formatter used only for the distance text, so grouping and decimal marks follow
     * the device locale.
     */
    public final NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
    /**
     * Ensures the first position update moves the camera to zoom 15 once. After that, only
     * followUser moves the camera automatically.
     */
    public boolean cameraCentered = false;
    /**
     * Set only in onMapReady; it stands in for a null check on map and on every collection built
     * there.
     */
    public boolean mapReady = false;
    public AdView adView;
    public FrameLayout adContainer;
    /**
     * When non-null, it is shown on the toolbar Up action instead of finishing the activity
     * directly.
     */
    public InterstitialAd interstitialAd;
    /**
     * Last id passed to loadGeoFence. onMapReady reloads it so that a fence parsed before the map
     * existed also gets drawn.
     */
    public String featureId = null;
    /**
     * Read only in drawLinearFeatures. When false, stored polygons get a stroke but no fill
     * colour.
     */
    public boolean fillPolygons = true;
    /**
     * When false, updateLocationInfo leaves the inside/outside text as it was and still updates
     * the distance.
     */
    public boolean insideCheckEnabled = true;
    public BillingManager billingManager;

    /**
     * Maps each Coordinate x to latitude and y to longitude and keeps the input order, so a closed
     * JTS ring stays closed. An empty array gives an empty result.
     */
    public static LatLng[] toLatLngs(Coordinate[] points) {
        ArrayList<LatLng> list = new ArrayList<>();
        for (Coordinate p : points) list.add(new LatLng(p.x, p.y));
        return list.toArray(new LatLng[0]);
    }

    /**
     * Returns true without touching the menu, so the menu inflated in onCreateOptionsMenu is shown
     * unchanged.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {

        return true;
    }

    /**
     * Builds one marker, one line and two polygon collections on the new map. Only the marker,
     * feature polygon and line collections get a TapListener, so the fence outline in fenceLayer
     * is not a click target here.
     */
    @Override
    public final void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        mapReady = true;
        markerManager = new MarkerManager(googleMap);
        polygonManager = new PolygonManager(map);
        polylineManager = new PolylineManager(map);

        fenceLayer = polygonManager.newCollection();
        markerLayer = markerManager.newCollection();
        markerLayer.setOnMarkerClickListener(new TapListener(this));
        polygonLayer = polygonManager.newCollection();
        polygonLayer.setOnPolygonClickListener(new TapListener(this));
        lineLayer = polylineManager.newCollection();
        lineLayer.setOnPolylineClickListener(new TapListener(this));

        // Stored values 1 to 3 select the satellite, terrain and hybrid map types, and values 4 to 6
        // apply a bundled JSON style. Any other value, including 0, gives the normal type.
        int type_map = pref.getInt("mapTypeValue", 0);
        // setMapStyle is applied on top of the default normal map type, so styles 4 to 6 are shown
        // on the normal base map.
        if (type_map == 1) {
            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (type_map == 2) {
            map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        } else if (type_map == 3) {
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else if (type_map == 4) {
            map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, info.evdeza.utmgeomap.R.raw.map_style_night));
        } else if (type_map == 5) {
            map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, info.evdeza.utmgeomap.R.raw.map_style_retro));
        } else if (type_map == 6) {
            map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, info.evdeza.utmgeomap.R.raw.map_style_dark));
        } else {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }

        // The map type button is wired only here, not in onCreate, so it cannot act on a map that
        // does not exist yet.
        mapTypeButton.setOnClickListener(new GeoFenceButtonListener(this, (byte) 2));
        // Features are drawn before the zoom runs. zoomToFeatures reads the same query again to
        // build its bounds, so the zoom works even if drawing hit an error.
        drawLinearFeatures();
        zoomToFeatures();
        // The call made in onCreate ran while mapReady was false and only parsed the fence;
        // calling loadGeoFence again here adds the outline to fenceLayer.
        if (featureId != null) {
            loadGeoFence(featureId);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge mode is enabled before super.onCreate and before the content view is set,
        // so it is in place when the first layout happens.
        EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(info.evdeza.utmgeomap.R.layout.activity_geo_fence);

        final View rootLayout = findViewById(info.evdeza.utmgeomap.R.id.myLayoutGeoFenceActivity);
        final Window window = getWindow();
        window.getDecorView();
        final int sdkInt = Build.VERSION.SDK_INT;
        // Light status bar icons off; controller depends on the API level new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new MarginInsetsApplier((byte) 7));

        Toolbar myToolbar = findViewById(info.evdeza.utmgeomap.R.id.toolbarGeoFenceActivity);
        setSupportActionBar(myToolbar);
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws at once if the toolbar did not yield an action bar, instead of
        // failing later at the next line.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        adContainer = (FrameLayout) findViewById(info.evdeza.utmgeomap.R.id.ad_view_container_GeoFence_activity);

        // The worker thread with GeoFenceRunnable starts only for users without the remove-ads
        // purchase. MobileAds.initialize below runs in both cases.
        if (AppSettings3.removeAdsPurchased) {
            // no ads for premium users
        } else {
            Thread thread = new Thread(new GeoFenceRunnable(this, (byte) 0));
            thread.start();
        }
        MobileAds.initialize(getApplicationContext(), new AdInitializer((byte) 25));

        SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(info.evdeza.utmgeomap.R.id.map_GeoFenceActivity);
        // If the fragment is missing, onMapReady never runs and mapReady stays false, so only the
        // text readouts update.
        if (mapFrag != null) mapFrag.getMapAsync(this);

        // Created here but registered only in onResume and unregistered in onPause and onStop, so
        // broadcasts are received only while the activity is in the foreground.
        locationReceiver = new DispatchReceiver(this, (byte) 4);//Saat balikan broadcast diterima
        // The database helper and geometry factory must exist before loadGeoFence is called a few
        // lines below.
        dbHelper = new SurveyDatabaseHelper(this, (byte) 0);
        geometryFactory = new GeometryFactory();
        billingManager = new BillingManager();
        positionText = findViewById(info.evdeza.utmgeomap.R.id.text_GeoFence_Position);
        nearestDistanceText = findViewById(info.evdeza.utmgeomap.R.id.text_GeoFence_nearest_distance);
        latLongText = findViewById(info.evdeza.utmgeomap.R.id.text_latLong_GeoFence);
        accuracyText = findViewById(info.evdeza.utmgeomap.R.id.text_acc_GeoFence);
        speedText = findViewById(info.evdeza.utmgeomap.R.id.text_speed_GeoFence);

        //. Tombol untuk menekan GPS Info
        ImageView gpsInfoGeoFence = findViewById(info.evdeza.utmgeomap.R.id.gps_info_geofence);
        gpsInfoGeoFence.setOnClickListener(new GeoFenceButtonListener(this, (byte) 0));

        topCaptionText = findViewById(info.evdeza.utmgeomap.R.id.text_GeoFence_top_caption);
        polygonNameText = findViewById(info.evdeza.utmgeomap.R.id.text_GeoFence_PolygonName);
        traceButton = findViewById(info.evdeza.utmgeomap.R.id.button_trace_geoFence);
        traceButton.setOnClickListener(new GeoFenceButtonListener(this, (byte) 1));

        // Assigned after getMapAsync was requested; onMapReady relies on this field and on pref,
        // so it depends on the map callback arriving after onCreate returns.
        mapTypeButton = findViewById(info.evdeza.utmgeomap.R.id.button_maptype_GeoFence_activity);

        Button searchButton = findViewById(info.evdeza.utmgeomap.R.id.button_search_GeoFence_activity);
        // The search button in the shared layout has no use on this screen and is removed from the
        // layout.
        searchButton.setVisibility(View.GONE);
        // Must be set before onMapReady reads mapTypeValue.
        pref = getSharedPreferences("myPref", MODE_PRIVATE);

        // A missing featureCode extra counts as "0". With "0", only the no-geofence caption is
        // shown and geoFenceShape stays null; any other code loads the fence with the given id.
        String geoFenceId = getIntent().getStringExtra("id");
        String featureCode = getIntent().getStringExtra("featureCode");
        if (featureCode == null) {
            featureCode = "0";
        }
        if (featureCode.equals("0")) {  // no polygon found
            topCaptionText.setText(getString(info.evdeza.utmgeomap.R.string.no_geofence));
        } else {
            loadGeoFence(geoFenceId);
        }

        //-------------Keep Screen always on----
        if (pref.getBoolean("isAlwaysScreenOnValue", false)) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.screen_always_on),
                    Toast.LENGTH_SHORT).show();
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The callback is tied to this activity's lifecycle through the dispatcher, so it is only
        // active while the activity is started.
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, (byte) 13));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(info.evdeza.utmgeomap.R.menu.menu_geofence, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        // Billing is ended before the map is cleared, and both happen before super.onDestroy.
        billingManager.endConnection();
        if (map != null) {
            map.clear();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up shows a loaded interstitial when ads are active. If show throws, the ad is dropped
        // and the activity finishes. When show succeeds, this method does not call finish itself.
        if (id == android.R.id.home) {//Tombol kembali Toolbar
            if (!AppSettings3.removeAdsPurchased) {
                if (interstitialAd != null) {
                    try {
                        interstitialAd.show(GeoFence.this);
                    } catch (Exception e) {
                        interstitialAd = null;
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return true;
        } else if (id == info.evdeza.utmgeomap.R.id.action_zoom_geofence) {
            // The zoom choice dialog is built only while the activity is not finishing, so no
            // dialog is attached to a closing window.
            if (!isFinishing()) {
                String[] zoomValue = getResources().getStringArray(info.evdeza.utmgeomap.R.array.zoom_dialog_geofence);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(info.evdeza.utmgeomap.R.string.select_zoom));
                builder.setItems(zoomValue, new DialogActionListener4(this, (byte) 14));
                AlertDialog alert = builder.create();
                alert.show();
            }

            return true;
        } else if (id == info.evdeza.utmgeomap.R.id.action_premium_geofence) {
            // Users who own every premium item get a message instead of the purchase list.
            if (CoordinateFormatter.isAllPremiumPurchased()) {
                showMessageDialog(getString(info.evdeza.utmgeomap.R.string.you_have_purchased_all_premium_item));
            } else {
                if (!isFinishing()) {
                    billingManager.showPremiumListDialog();
                }
            }
            return true;
        } else if (id == info.evdeza.utmgeomap.R.id.action_rate_us_geofence) {
            // startActivity throws when no app handles the market scheme; the toast then shows the
            // exception text.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=org.example.mapapp")));
            } catch (Exception ex) {
                Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.error_) + ex,
                        Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (id == info.evdeza.utmgeomap.R.id.action_help_geofence) {
            // The help page opens in the app's own WebViewActivity, which receives it through the
            // "url" extra.
            Intent webIntent = new Intent(this, WebViewActivity.class);
            webIntent.putExtra("url", "https://mapapp-help.example/geofence.html");
            startActivity(webIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregister broadcast receiver and unbind from the location service
     */
    @Override
    public final void onPause() {
        // Unbinding and removeLocationUpdates run only when serviceBound is true, and serviceBound
        // is reset, so the same steps in onStop do not repeat. LocalBroadcastManager ignores an
        // unregister for a receiver that is not registered, so the second unregister in onStop is
        // harmless.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        // Unbind from the service
        if (serviceBound) {
            unbindService(serviceConnection);
            locationService.removeLocationUpdates();
            serviceBound = false;
        }
        super.onPause();
    }

    /**
     * Re-register broadcast receiver and bind to the location service
     */
    @Override
    public final void onResume() {
        // The broadcast filter action must match the action used by the sender of location
        // broadcasts, or locationReceiver gets nothing.
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, new IntentFilter("info.evdeza.utmgeomap.broadcast"));
        // Bind to the service
        bindService(new Intent(this, LocationUpdatesService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onStart() {
        // Starts the billing connection on every start; onDestroy ends it. A bind is also
        // requested here and again in onResume with the same connection.
        super.onStart();
        billingManager.startConnection(this, false);
        bindService(new Intent(this, LocationUpdatesService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        if (serviceBound) {
            unbindService(serviceConnection);
            locationService.removeLocationUpdates();
            serviceBound = false;
        }
        super.onStop();
    }

    @Override
    public final void onTrimMemory(int i) {
        super.onTrimMemory(i);
        // Only at the critical running level is every map object removed, including the fence, the
        // features, the marker and the distance line. They come back only when the code that draws
        // each of them runs again.
        if (i == TRIM_MEMORY_RUNNING_CRITICAL) {
            if (map != null) {
                map.clear();
            }
        }
    }

    /**
     * Draw geoFeatures data to mapView
     */
    public final void drawLinearFeatures() {
        boolean exceedDefaultNumber = false;
        WKTReader wktReader = new WKTReader();
        Stack<LatLng> pointsList = new Stack<>();
        Cursor cursor = null;
        try {
            // Both collections are emptied first, so calling this again redraws instead of
            // stacking duplicates.
            polygonLayer.clear();
            polygonLayer.showAll();
            lineLayer.clear();
            lineLayer.showAll();

            cursor = dbHelper.queryRoute3dFeatures();

            if (cursor.getCount() != ZERO_INT) {
                int counter = 0;
                while (cursor.moveToNext()) {
                    counter++;
                    // Rows after the 500th are still iterated but only set the flag, so the cursor
                    // is read to its end.
                    if (counter <= 500) {
                        String featZIndex = cursor.getString(0);
                        String geoType = cursor.getString(1);
                        String geoVal = cursor.getString(2);
                        PolygonOptions polygonOptions = new PolygonOptions();
                        PolylineOptions lineStyle = new PolylineOptions();

                        try {
                            // The stack is shared by all rows and must be cleared first; otherwise
                            // one row's points would be added to the next shape. If the WKT cannot
                            // be read, the stack stays empty and the row is skipped.
                            pointsList.clear();
                            Geometry geoShape = wktReader.read(geoVal);
                            // The way points are collected depends on the WKT geometry type, while
                            // the choice between polygon and polyline styling below depends on the
                            // type text in column 1.
                            if (geoShape.getGeometryType().equalsIgnoreCase("Polygon")) {
                                Polygon polygonRing = (Polygon) geoShape; // Cast the geometry to Polygon
                                int numInnerRings = polygonRing.getNumInteriorRing();  // Total number of inner rings
                                // With holes, the outer ring comes from the exterior ring and each
                                // hole is added separately. Without holes, getCoordinates() gives
                                // the outline.
                                if (numInnerRings > 0) {
                                    // Coordinates are read as x to latitude and y to longitude,
                                    // the same order toLatLngs uses.
                                    Coordinate[] outerRingPoints = polygonRing.getExteriorRing().getCoordinates();
                                    for (Coordinate point : outerRingPoints) {
                                        double lat = point.x;
                                        double lng = point.y;
                                        LatLng latLng = new LatLng(lat, lng);
                                        pointsList.push(latLng);
                                    }
                                    if (!pointsList.isEmpty()) {
                                        polygonOptions.addAll(pointsList);
                                        for (int h = 0; h < numInnerRings; h++) {   // Loop through each inner ring (hole)
                                            LinearRing holeRing = polygonRing.getInteriorRingN(h);
                                            ArrayList<LatLng> holePoints = new ArrayList<>();
                                            Coordinate[] points = holeRing.getCoordinates();
                                            for (Coordinate point2 : points) {
                                                LatLng latLng = new LatLng(point2.x, point2.y);
                                                holePoints.add(latLng);
                                            }
                                            // A hole with no coordinates is skipped instead of
                                            // being passed to addHole.
                                            if (!holePoints.isEmpty()) {
                                                polygonOptions.addHole(holePoints);  // Add the inner ring
                                            }
                                        }
                                    }
                                } else {
                                    // For a polygon without holes, getCoordinates returns the
                                    // exterior ring, closing point included.
                                    Coordinate[] shellPoints = geoShape.getCoordinates();
                                    for (Coordinate shellPoint : shellPoints) {
                                        LatLng latLng = new LatLng(shellPoint.x, shellPoint.y);
                                        pointsList.push(latLng);
                                    }
                                    if (!pointsList.isEmpty()) {
                                        polygonOptions.addAll(pointsList);
                                    }
                                }
                            } else {
                                // Anything that is not a Polygon is drawn as one polyline. JTS
                                // getCoordinates puts all parts of a multi-part geometry into one
                                // array, so those parts are joined into a single path.
                                Coordinate[] geoPoint = geoShape.getCoordinates();
                                for (Coordinate point : geoPoint) {
                                    double lat = point.x;
                                    double lng = point.y;
                                    LatLng latLng = new LatLng(lat, lng);
                                    pointsList.push(latLng);
                                }
                                if (!pointsList.isEmpty()) {
                                    lineStyle.addAll(pointsList);
                                }
                            }
                        } catch (Exception ex) {
                            // One toast per unreadable row. Drawing carries on with the next row
                            // because this catch sits inside the loop.
                            Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.error_read_linear_data),
                                    Toast.LENGTH_SHORT).show();
                        }
                        if (!pointsList.isEmpty()) {
                            if (geoType.equalsIgnoreCase("POLYGON")) {
                                String strColorValues;
                                int nnlvInt = 128;
                                int rInt = 255;
                                int gInt = 0;
                                int bInt = 0;
                                int weidthInt = 4;
                                // The colour text is "alpha,red,green,blue"; for example
                                // "100,0,128,255" gives Color.argb(100, 0, 128, 255). With no
                                // text, the preset 128,255,0,0 stays, which is half-transparent
                                // red.
                                strColorValues = cursor.getString(5);
                                if (strColorValues != null) {
                                    try {
                                        String[] argbValues = cursor.getString(5).split(",");
                                        nnlvInt = Integer.parseInt(argbValues[0]);
                                        rInt = Integer.parseInt(argbValues[1]);
                                        gInt = Integer.parseInt(argbValues[2]);
                                        bInt = Integer.parseInt(argbValues[3]);
                                    } catch (Exception ex) {
                                        // fall back to the default color
                                        nnlvInt = 128;
                                        rInt = 255;
                                        gInt = 0;
                                        bInt = 0;
                                    }
                                }
                                int myColors = Color.argb(nnlvInt, rInt, gInt, bInt);
                                // Width parsing is outside the per-row try. A non-numeric width
                                // therefore goes to the outer catch, which ends the loop for all
                                // later rows and shows the second error toast.
                                String myLineWidth = cursor.getString(8);
                                if (myLineWidth != null) {
                                    weidthInt = Integer.parseInt(myLineWidth);
                                }

                                String lineColors = cursor.getString(10);
                                int outlineNi = 128;
                                int outlineR = 255;
                                int outlineG = 0;
                                int outlineB = 0;
                                if (lineColors != null) {
                                    try {
                                        String[] lineValues = lineColors.split(",");
                                        outlineNi = Integer.parseInt(lineValues[0]);
                                        outlineR = Integer.parseInt(lineValues[1]);
                                        outlineG = Integer.parseInt(lineValues[2]);
                                        outlineB = Integer.parseInt(lineValues[3]);
                                    } catch (Exception ex) {
                                        // fall back to the default outline color
                                        outlineNi = 128;
                                        outlineR = 255;
                                        outlineG = 0;
                                        outlineB = 0;
                                    }
                                }
                                // The outline colour uses the same "a,r,g,b" format from column
                                // 10, with the same half-transparent red default.
                                int outlineColor = Color.argb(outlineNi, outlineR, outlineG, outlineB);

                                if (fillPolygons) {// fill only when enabled
                                    polygonOptions.fillColor(myColors);
                                }
                                polygonOptions.strokeWidth(weidthInt);
                                polygonOptions.strokeColor(outlineColor);
                                polygonOptions.clickable(true);
                                // Column 0 must hold a float string. Parse failures here also go
                                // to the outer catch and stop drawing the remaining rows.
                                polygonOptions.zIndex(Float.parseFloat(featZIndex));

                                String myLineType = cursor.getString(9);
                                if (myLineType != null) {
                                    // Type "0" and a null type leave the outline without a
                                    // pattern. "1" is dashed, "2" is dotted, and any other value is
                                    // dash-dot.
                                    if (myLineType.equals("0")) {
                                    } else if (myLineType.equals("1")) {
                                        polygonOptions.strokePattern(AppSettings3.dashPattern);

                                    } else if (myLineType.equals("2")) {
                                        polygonOptions.strokePattern(AppSettings3.dotPattern);
                                    } else {
                                        polygonOptions.strokePattern(AppSettings3.dashDotPattern);
                                    }
                                }
                                // The feature polygon is made clickable, so its taps reach the
                                // TapListener set on this collection in onMapReady.
                                polygonLayer.addPolygon(polygonOptions);
                            } else {//Linear Feature
                                String strColorValues;

                                int myColors = 0;
                                // Lines default to width 5 and polygons to 4 when column 8 is
                                // empty.
                                int myLineWidth = 5;
                                int nnlvInts = 128;
                                int rInts = 255;
                                int gInts = 0;
                                int bInts = 0;
                                String lineColors2 = cursor.getString(5);
                                if (lineColors2 != null) {
                                    try {
                                        strColorValues = cursor.getString(5);
                                        String[] argbValues = strColorValues.split(",");
                                        nnlvInts = Integer.parseInt(argbValues[0]);
                                        rInts = Integer.parseInt(argbValues[1]);
                                        gInts = Integer.parseInt(argbValues[2]);
                                        bInts = Integer.parseInt(argbValues[3]);
                                    } catch (Exception ex) {
                                        // fall back to the default color
                                        nnlvInts = 128;
                                        rInts = 255;
                                        gInts = 0;
                                        bInts = 0;
                                    }
                                }
                                myColors = Color.argb(nnlvInts, rInts, gInts, bInts);
                                String myLineWidth2 = cursor.getString(8);
                                if (myLineWidth2 != null) {
                                    myLineWidth = Integer.parseInt(myLineWidth2);
                                }
                                lineStyle.color(myColors);
                                lineStyle.clickable(true);
                                lineStyle.zIndex(Float.parseFloat(featZIndex));
                                String myLineType = cursor.getString(9);
                                if (myLineType != null) {
                                    // Width is applied only inside these branches, so a null
                                    // pattern code leaves the line at the PolylineOptions default
                                    // width.
                                    if (myLineType.equals("0")) {//Default
                                        lineStyle.width(myLineWidth);
                                    } else if (myLineType.equals("1")) {//Dash
                                        lineStyle.pattern(AppSettings3.dashPattern);
                                        lineStyle.width(myLineWidth);
                                    } else if (myLineType.equals("2")) {//Dot
                                        // Dotted lines are drawn at least 4 wide. For example, a
                                        // stored width of 2 becomes 4.
                                        if (myLineWidth <= 4) {
                                            myLineWidth = 4;
                                        }
                                        lineStyle.width(myLineWidth);
                                        lineStyle.pattern(AppSettings3.dotPattern);
                                    } else {//Dash-dot
                                        lineStyle.pattern(AppSettings3.dashDotPattern);
                                        lineStyle.width(myLineWidth);
                                    }
                                }
                                lineLayer.addPolyline(lineStyle);
                            }
                        }
                    } else exceedDefaultNumber = true; //limit gambar maksimal 500 bidang
                }
            }
        } catch (Exception ex) {
            // Reached on query failures and on the width or z-index parse errors above; the rows
            // already drawn stay on the map.
            Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.error_read_linear_data_2),
                    Toast.LENGTH_SHORT).show();
        } finally {
            // The cursor is closed in finally, so it is released even when the loop stops early.
            if (cursor != null) cursor.close();
        }
        if (exceedDefaultNumber) {
            // Shown once after all rows, not once for each skipped row.
            showMessageDialog(getString(info.evdeza.utmgeomap.R.string.exceed_caption_linear));
        }
    }

    /**
     * Builds bounds from every coordinate of every row, with no 500-row limit, so the view can
     * cover features that were not drawn. Unreadable rows are skipped silently. When no coordinate
     * was added, it shows a no-data toast instead of moving the camera.
     */
    public final void zoomToFeatures() {
        int count = 0;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        WKTReader wktReader = new WKTReader();
        Cursor cursor = dbHelper.queryRoute3dFeatures();

        if (cursor.getCount() != ZERO_INT) {
            while (cursor.moveToNext()) {
                String geomVal = cursor.getString(2);
                try {
                    Geometry geoShape = wktReader.read(geomVal);
                    Coordinate[] geoPoint = geoShape.getCoordinates();
                    for (Coordinate point : geoPoint) {
                        double lat = point.x;
                        double lng = point.y;
                        LatLng latLng = new LatLng(lat, lng);
                        builder.include(latLng);
                        count++;
                    }
                } catch (Exception ex) {
                    // do nothing
                }
            }
        }
        // The cursor is closed after the loop; a throw from the query or from moving the cursor
        // would skip this close.
        cursor.close();
        if (count > 0) {
            try {
                LatLngBounds bounds = builder.build();
                int width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDisplayMetrics().heightPixels;
                // Padding is 12 percent of the screen width on every side. For example, 1080 px
                // gives 129 px. Width and height come from the whole display, not from the map
                // view.
                int padding = (int) (width * 0.12); // offset from edges of the map 12% of screen
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                // Animated rather than moved, so in onMapReady the camera glides to the bounds.
                map.animateCamera(cu);
            } catch (Exception ex) {
                // newLatLngBounds or animateCamera can throw, for example when the padding leaves
                // no room for the bounds in the given size; the toast then shows the exception.
                Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.error_zoom) + ex,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.no_data),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Menampilkan dialog
     *
     * @param message adalah pesan di dialog
     */
    public final void showMessageDialog(String message) {
        // Skipped while finishing, so no dialog is attached to a closing window. The OK button has
        // no listener and only dismisses the dialog.
        if (!isFinishing()) {
            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this,
                    info.evdeza.utmgeomap.R.style.NormalButtonDialogTheme);
            dialog.setMessage(message);
            dialog.setPositiveButton("OK", null);
            dialog.show();
        }
    }

    /**
     * Draw geoFence and show user location on map
     *
     * @param id Id of selected geofence
     */
    public final void loadGeoFence(String id) {
        // featureId is stored before the query, so onMapReady retries this id even when no row is
        // found. Every returned row replaces geoFenceShape, so the last readable row is the one
        // that stays.
        featureId = id;
        WKTReader wktReader = new WKTReader();
        String geomType, geomVal, name;
        Cursor cursor = dbHelper.queryRoute3dById(id);

        if (cursor.getCount() != ZERO_INT) {
            while (cursor.moveToNext()) {
                geomType = cursor.getString(1);//tipe geometri FLine/ Fpolygon
                geomVal = cursor.getString(2);
                name = cursor.getString(7);
                try {
                    geoFenceShape = wktReader.read(geomVal);
                    polygonNameText.setText(name);
                    topCaptionText.setVisibility(View.GONE);
                    // Refreshes the readouts against the new fence with the last known position.
                    // Before the map is ready, that call only updates texts.
                    updateLocationInfo();

                    if (mapReady) {
                        // Add the fence layer only when the map is ready
                        if (geomType.equalsIgnoreCase("POLYGON")) {
                            Stack<LatLng> pointsList = new Stack<>();
                            PolygonOptions polygonOptions = new PolygonOptions();
                            Geometry geoShape = geoFenceShape;

                            Polygon polygonRing = (Polygon) geoShape; // Casting the geometry to Polygon
                            int numInnerRings = polygonRing.getNumInteriorRing();  // Total number of inner rings
                            if (numInnerRings > 0) {
                                Coordinate[] outerRingPoints = polygonRing.getExteriorRing().getCoordinates();
                                pointsList.addAll(Arrays.asList(toLatLngs(outerRingPoints)));
                                if (!pointsList.isEmpty()) {
                                    polygonOptions.addAll(pointsList);
                                    for (int h = 0; h < numInnerRings; h++) {   // Loop through each inner ring (hole)
                                        LinearRing holeRing = polygonRing.getInteriorRingN(h);
                                        ArrayList<LatLng> holePoints = new ArrayList<>();
                                        Coordinate[] points = holeRing.getCoordinates();
                                        holePoints.addAll(Arrays.asList(toLatLngs(points)));
                                        if (!holePoints.isEmpty()) {
                                            polygonOptions.addHole(holePoints);  // Add the inner ring
                                        }
                                    }
                                }
                            } else {
                                Coordinate[] geoPoint = geoShape.getCoordinates();
                                pointsList.addAll(Arrays.asList(toLatLngs(geoPoint)));
                                if (!pointsList.isEmpty()) {
                                    polygonOptions.addAll(pointsList);
                                }
                            }
                            // The previous outline is cleared only when new points exist, so an
                            // empty geometry leaves the old fence visible.
                            if (!pointsList.isEmpty()) {
                                fenceLayer.clear();
                                fenceLayer.showAll();
                                // The fence gets a thick black stroke with no fill, which keeps it
                                // apart from the stored feature polygons beneath.
                                polygonOptions.strokeWidth(17F);
                                polygonOptions.strokeColor(Color.BLACK);
                                fenceLayer.addPolygon(polygonOptions);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // ignore unreadable geometry
                }
            }
        }
        cursor.close();
    }

    /**
     * Any existing banner is detached and destroyed first, so calling this again never leaves two
     * ad views in the container.
     */
    public final void loadBannerAd() {
        final String adUnitId = getString(info.evdeza.utmgeomap.R.string.banner_ad_unit_id);
        if (adView != null) {
            adView.clearFocus();
            adContainer.removeAllViews();
            adView.destroy();
            adView = null;
        }
        adView = new AdView(GeoFence.this);
        adView.setAdUnitId(adUnitId);
        adView.setFocusable(false);
        adView.setFocusableInTouchMode(false);

        // Adaptive banner size from the container width, or the window width before layout
        AdSize adSize;
        // On API 30 and above, the width comes from the container. Before the first layout that
        // width is 0, so the window width is used instead. Pixels are divided by density to get
        // dp; for example 1080 px at density 2.75 gives 392 dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = getWindowManager().getCurrentWindowMetrics().getBounds();
            float adWidthPixels = adContainer.getWidth();
            if (adWidthPixels == 0f) {
                adWidthPixels = bounds.width();
            }
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidthPixels / getResources().getDisplayMetrics().density));
        } else {
            // Below API 30, the display metrics give the full screen width, converted to dp the
            // same way.
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
        }
        adView.setAdSize(adSize);

        adContainer.addView(adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The retry listener is attached right after loadAd, before the request can complete on
        // the main thread, so it still receives the result.
        adView.setAdListener(new BannerRetryListener(this, (byte) 10));

        //-------------------INTERSTITIAL ADS----------------------------------START
        InterstitialCallback contentCallback = new InterstitialCallback(this, (byte) 12);
        final String ADMOB_INTERSTITIAL_ID = getString(info.evdeza.utmgeomap.R.string.interstitial_ad_unit_id);
        AdRequest.Builder interRequestBuilder = new AdRequest.Builder();
        // The interstitial loads separately. The result reaches ListenerBinder, which is given the
        // content callback for the ad.
        InterstitialAd.load(this, ADMOB_INTERSTITIAL_ID, interRequestBuilder.build(),
                new ListenerBinder(this, contentCallback, (byte) 12, false));
        //-------------------INTERSTITIAL ADS-------------END-----------------------------------
    }

    /**
     * Update location info after receiving a location broadcast
     */
    public final void updateLocationInfo() {
        try {//Untuk mencegah error saat proses load data masih belum siap
            // The whole body is inside one try, so an error at any step silently skips every later
            // update for this call, including the marker and the camera.
            findViewById(info.evdeza.utmgeomap.R.id.loadingPanel_GeoFence).setVisibility(View.GONE);
            Coordinate geoPoint = new Coordinate(latitude, longitude);
            Point projCoord = geometryFactory.createPoint(geoPoint);
            double[] nearestCoord;
            if (!(geoFenceShape == null)) {
                // Element 0 of the result is used as the nearest latitude and element 1 as the
                // nearest longitude, both for the distance and for the line end.
                nearestCoord = WmsMapUtils.snapPointToShape(geoFenceShape, latitude, longitude);
                if (insideCheckEnabled) {
                    // The inside test is given the position as a point, built from the same
                    // latitude and longitude that the nearest-point lookup above uses.
                    if (this.geoFenceShape.contains(projCoord)) {
                        positionText.setTextColor(Color.BLUE);
                        positionText.setText(getString(info.evdeza.utmgeomap.R.string.inside_polygon_boundary));
                    } else {
                        positionText.setTextColor(Color.RED);
                        positionText.setText(getString(info.evdeza.utmgeomap.R.string.outside_polygon_boundary));
                    }
                } else {
                    Location location = new Location("");
                    location.setLatitude(latitude);
                    location.setLongitude(longitude);
                    Location location2 = new Location("");
                    location2.setLatitude(nearestCoord[0]);
                    location2.setLongitude(nearestCoord[1]);
                    float bearing = location.bearingTo(location2);

                    float mTargetRotationDeg = (bearing + 360) % 360;
                    if (mTargetRotationDeg >= 0 && mTargetRotationDeg <= 180) {
                        positionText.setTextColor(Color.BLUE);
                    } else {
                        positionText.setTextColor(Color.BLUE);
                    }
                }
                // Distance to the nearest point of the geofence
                Location location = new Location("");
                location.setLatitude(latitude);
                location.setLongitude(longitude);
                Location location2 = new Location("");
                location2.setLatitude(nearestCoord[0]);
                location2.setLongitude(nearestCoord[1]);
                // distanceTo returns metres on the WGS84 ellipsoid, whatever the geometry type of
                // the fence.
                distanceToPolygon = location.distanceTo(location2);
                int unitIndex = AppSettings3.distanceUnits;
                NumberFormat nf = this.numberFormat;
                double itemDouble;
                // For example, 1500 m shows as 1.5 km with unit 1 and about 0.932 mi with unit 2,
                // after CoordinateFormatter.roundValue. A unit index outside 0 to 5 leaves the
                // distance text unchanged.
                switch (unitIndex) {
                    case 0:
                        itemDouble = CoordinateFormatter.roundValue(distanceToPolygon);
                        nearestDistanceText.setText(nf.format(itemDouble) + " m");
                        break;
                    case 1:
                        itemDouble = CoordinateFormatter.roundValue(distanceToPolygon * 0.001);
                        nearestDistanceText.setText(nf.format(itemDouble) + " km");
                        break;
                    case 2:
                        itemDouble = CoordinateFormatter.roundValue(distanceToPolygon * 0.000621371192);//to mile
                        nearestDistanceText.setText(nf.format(itemDouble) + " mi");
                        break;
                    case 3:
                        itemDouble = CoordinateFormatter.roundValue(distanceToPolygon * 0.000539956803);//to naut mil
                        nearestDistanceText.setText(nf.format(itemDouble) + " NM");
                        break;
                    case 4:
                        itemDouble = CoordinateFormatter.roundValue(distanceToPolygon * 1.0936133);//to yard
                        nearestDistanceText.setText(nf.format(itemDouble) + " yd");
                        break;
                    case 5:
                        itemDouble = CoordinateFormatter.roundValue(distanceToPolygon * 3.280839895);//to feet
                        nearestDistanceText.setText(nf.format(itemDouble) + " ft");
                        break;
                }
                // The old line is removed before the new one is added. The line is two points,
                // straight in screen space because it is not geodesic, and runs from the position
                // to the nearest fence point.
                if (mapReady) {
                    if (distanceLine != null) distanceLine.remove();
                    PolylineOptions TraceOptions = new PolylineOptions();
                    TraceOptions.add(new LatLng(latitude, longitude), new LatLng(nearestCoord[0], nearestCoord[1]));
                    TraceOptions.width(2.0F);
                    TraceOptions.color(Color.RED);
                    TraceOptions.pattern(AppSettings3.dashPattern);
                    TraceOptions.geodesic(false);
                    distanceLine = map.addPolyline(TraceOptions);
                }
            }
            // The coordinates are written as raw doubles joined by a comma, without locale
            // formatting.
            latLongText.setText(latitude + "," + longitude);
            try {
                int unitIndex = AppSettings3.speedUnits;
                // Index 0 shows metres per second, 1 kilometres per hour, 2 miles per hour, and
                // every other value shows knots. Knots are kilometres per hour divided by 1.852;
                // for example 37.04 km/h gives 20 kn.
                if (unitIndex == 0) {
                    speedText.setText(CoordinateFormatter.formatNumber(speed) + " m/sec");
                } else if (unitIndex == 1) {
                    speed = UnitConverter.toKilometersPerHour(speed);//convert to km/h
                    speedText.setText(CoordinateFormatter.formatNumber(speed) + " km/h");
                } else if (unitIndex == 2) {
                    speed = UnitConverter.toMilesPerHour(speed);//convert to mile /h
                    speedText.setText(CoordinateFormatter.formatNumber(speed) + " mi/h");
                } else {
                    double knots = UnitConverter.toKilometersPerHour(speed);//convert to knot
                    knots = knots / 1.852;
                    speedText.setText(CoordinateFormatter.formatNumber(knots) + " kn");
                }
            } catch (Exception ex) {
                // do nothing
            }
            // Accuracy is always shown in metres, whatever the distance unit setting is.
            accuracyText.setText(CoordinateFormatter.formatNumber(accuracy) + " m");
            if (mapReady) {
                // The layer is cleared first, so exactly one position marker is shown. The centre
                // anchor makes the rotation turn the icon around the position itself.
                markerLayer.clear();
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(latitude, longitude));
                markerOptions.zIndex(2.0F); //bring marker to front
                markerOptions.rotation(bearing);
                markerOptions.anchor(0.5F, 0.5F);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(info.evdeza.utmgeomap.R.drawable.ic_navigation_black));
                markerLayer.addMarker(markerOptions);
                // Only the first update with a ready map moves the camera, to zoom 15 with no tilt
                // or rotation; the flag stays set after that.
                if (!cameraCentered) {
                    if (mapReady) map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude,
                            longitude), 15F, 0F, 0F)));
                    cameraCentered = true;
                }
                if (followUser) {//kunci posisi biar ga geser
                    centerOnLocation();
                }
            }
        } catch (Exception ex) {
            //// do nothing
        }
    }

    /**
     * Recentres on the current position at the current zoom and resets tilt and bearing to 0. It
     * does nothing before the map is ready.
     */
    public final void centerOnLocation() {
        if (mapReady) {
            float zoomLevel = map.getCameraPosition().zoom;
            CameraPosition myPosition = new CameraPosition(new LatLng(latitude, longitude),
                    zoomLevel, 0F, 0F);
            map.moveCamera(CameraUpdateFactory.newCameraPosition(myPosition));
        }
    }
}
