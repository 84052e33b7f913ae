/*
 * Shows one item on a Google map, chosen by intent extras, with a toolbar that offers back
 * navigation and a store-rating action, plus an optional banner ad. onCreate builds the layout,
 * opens the preferences and SurveyDatabaseHelper, and asks for the map asynchronously, so all
 * drawing waits for onMapReady. onMapReady applies the saved map type and then switches on the
 * "ida" extra. The Marker branch plots a coordinate given as text. The GPX and KML branches read a
 * file URI through the content resolver. The Polygon3D, Route, PolygonRecycle and Buffer branches
 * read rows by id from the database, write a summary into the shared info view and move the camera
 * to what they drew.
 */
package info.evdeza.utmgeomap;

import java.util.Objects;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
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
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.data.geojson.GeoJsonFeature;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.google.maps.android.data.geojson.GeoJsonLineString;
import com.google.maps.android.data.geojson.GeoJsonMultiLineString;
import com.google.maps.android.data.geojson.GeoJsonMultiPoint;
import com.google.maps.android.data.geojson.GeoJsonMultiPolygon;
import com.google.maps.android.data.geojson.GeoJsonPoint;
import com.google.maps.android.data.geojson.GeoJsonPolygon;
import com.google.maps.android.data.kml.KmlContainer;
import com.google.maps.android.data.kml.KmlLayer;
import com.google.maps.android.data.kml.KmlLineString;
import com.google.maps.android.data.kml.KmlPlacemark;
import com.google.maps.android.data.kml.KmlPoint;
import com.google.maps.android.data.kml.KmlPolygon;
import com.google.maps.android.ui.IconGenerator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import unnamed.AdInitCoroutine;
import kotlin.collections.CollectionsKt;
import org.locationtech.jts.geom.Coordinate;
import kotlin.text.StringsKt;
import unnamed.EdgeToEdgeHelper;
import unnamed.GpxRoutePoint;
import unnamed.GpxTrack;
import unnamed.GpxTrackPoint;
import unnamed.GpxSegment;
import unnamed.Lists;
import unnamed.StringFormatter;
import unnamed.GpxParsing;
import org.locationtech.jts.io.WKTReader;
import unnamed.CoordinateFormatter;
import unnamed.SurveyDatabaseHelper;
import unnamed.MapsMenuClickListener2;
import kotlin.collections.EmptyList;
import unnamed.LayerFeatureClickListener;
import unnamed.BaseActivity;
import org.locationtech.jts.geom.Polygon;
import com.google.maps.android.PolyUtil;
import unnamed.InsetsListener;
import unnamed.BannerRetryListener;
import unnamed.TrackData;
import unnamed.GpxPoint;
import unnamed.AppSettings3;
import unnamed.GpxRouteWrapper;
import org.locationtech.jts.geom.Geometry;
import unnamed.Waypoint;
import unnamed.StringFormatter2;

public final class MapsActivityKt extends BaseActivity implements OnMapReadyCallback {
   /**
    * Created once in onCreate. The Polygon3D, Route, PolygonRecycle and Buffer paths all query
    * through it, either with their own SQL or through its query helpers.
    */
   public SurveyDatabaseHelper databaseHelper;
   /**
    * Null until onMapReady assigns it. Every drawing method dereferences it, so they only run from
    * onMapReady onward, and onDestroy checks it for null before clearing.
    */
   public GoogleMap map;
   /**
    * Opened in onCreate under the name myPref. onMapReady reads the mapTypeValue int from it.
    */
   public SharedPreferences preferences;
   /**
    * The shown point as text. The Marker branch stores the intent extras exactly as received,
    * before any normalisation. The database branches store String.valueOf of each row's computed
    * centre, so with several rows the last row wins.
    */
   public String latitudeText;
   public String longitudeText;
   /**
    * Grid texts set only by the Marker branch. The UTM form depends on AppSettings3.utmLetter, and
    * the MGRS form is always computed.
    */
   public String utmCoordinate;
   public String mgrsCoordinate;
   /**
    * The id extra of the Polygon3D, Route, PolygonRecycle and Buffer branches, used as the query
    * key and, for polygons and lines, also as the z-index.
    */
   public String selectedId;
   /**
    * Last summary written to infoTextView. Each drawn row overwrites it, so the view shows the
    * final row's text.
    */
   public String infoText;
   /**
    * Hidden in onCreate. Only the Marker branch and the database branches make it visible, so the
    * GPX and KML views never show it.
    */
   public TextView infoTextView;
   /**
    * Fill colour of Buffer polygons, which are drawn with a zero-width stroke so only this fill is
    * seen.
    */
   public final int overlayColor = -2130706688;
   /**
    * Holder for the banner. setupAdBanner removes its children before adding the new AdView.
    */
   public FrameLayout adContainer;
   /**
    * Current banner. It is null until setupAdBanner runs, and it is briefly null again while
    * setupAdBanner replaces an old one.
    */
   public AdView adView;

   public static final int UNSET_CODE = 0;

   /**
    * Converts JTS coordinates to map points in their original order. x is read as latitude and y
    * as longitude, so stored WKT must list latitude first, and any z value is dropped. For
    * example, the WKT point (40.4 -3.7) becomes LatLng(40.4, -3.7). An empty array gives an empty
    * result.
    */
   public static LatLng[] toLatLngs(Coordinate[] points) {
      ArrayList<LatLng> latLngs = new ArrayList<>();
      for (Coordinate geo : points) {
         latLngs.add(new LatLng(geo.x, geo.y));
      }
      return latLngs.toArray(new LatLng[0]);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // Edge-to-edge mode is enabled before super.onCreate so the window is configured before any
      // content view is attached.
      EdgeToEdgeHelper.enable(this);
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_maps);
      View rootView = this.findViewById(R.id.myLayoutMapsActivity);
      Window window = this.getWindow();
      this.getWindow().getDecorView();
      int sdkInt = Build.VERSION.SDK_INT;
      // Passing false asks for light status bar icons, which suit a dark bar behind the
      // edge-to-edge content.
      new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);
      InsetsListener insetsListener = new InsetsListener((byte) 8);
      // Window insets for the root layout are handled by InsetsListener built with code 8, which
      // stops content from sitting under the system bars.
      ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
      Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbarMapsActivity);
      this.setSupportActionBar(toolbar);
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         // The up arrow is enabled only when an action bar exists. Pressing it reaches
         // onOptionsItemSelected as android.R.id.home, which finishes the activity.
         actionBar.setDisplayHomeAsUpEnabled(true);
      }

      actionBar = this.getSupportActionBar();
      actionBar.setHomeButtonEnabled(true);
      // The container is looked up before the ad coroutine starts, because setupAdBanner adds the
      // banner into it.
      this.adContainer = (FrameLayout) this.findViewById(R.id.ad_view_container_maps_activity);
      // Ad setup runs only while AppSettings3.removeAdsPurchased is false; the same flag guards the banner calls in
      // onResume, onPause and onDestroy.
      if (!AppSettings3.removeAdsPurchased) {
         CoroutineDispatcher dispatcher = Dispatchers.getIO();
         // AdInitCoroutine is launched in a fresh scope on the IO dispatcher, so onCreate
         // continues without waiting for ad initialisation.
         BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AdInitCoroutine(this, null, (byte) 12));
      }

      SupportMapFragment mapFragment = (SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.map_maps_activity);
      // Registers this activity as the callback. The map arrives later in onMapReady, and until
      // then map stays null.
      mapFragment.getMapAsync(this);
      // The map type stored here is read back in onMapReady.
      this.preferences = this.getSharedPreferences("myPref", MODE_PRIVATE);
      this.infoTextView = (TextView) this.findViewById(R.id.text_value_maps_activity);
      TextView valueView = this.infoTextView;
      // The info view stays hidden until a branch that writes infoText shows it.
      valueView.setVisibility(View.GONE);
      this.databaseHelper = new SurveyDatabaseHelper(this, (byte) 0);
   }

   @Override
   public final void onMapReady(GoogleMap tMap) {
      map = tMap;
      tMap.getUiSettings().setZoomControlsEnabled(true);

      try {
         // The my-location layer is enabled only when fine location is granted. An exception while
         // enabling it shows a toast instead of aborting the rest of onMapReady.
         if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            this.map.setMyLocationEnabled(true);
         }
      } catch (Exception permissionEx) {
         Toast.makeText(this, "Something wrong with GPS permission.", Toast.LENGTH_SHORT).show();
      }

      SharedPreferences pref = this.preferences;
      // Stored map type codes: 1, 2 and 3 select the satellite, terrain and hybrid maps, and 4, 5 and 6 load a raw style
      // resource. Any other value, including the default 0, selects the normal map.
      int savedMapTypeValue = pref.getInt("mapTypeValue", 0);
      switch (savedMapTypeValue) {
         case 1:
            this.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            break;
         case 2:
            this.map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            break;
         case 3:
            this.map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            break;
         case 4:
            this.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_night));
            break;
         case 5:
            this.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_retro));
            break;
         case 6:
            this.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_dark));
            break;
         default:
            this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
      }

      Button compassButton = (Button) this.findViewById(R.id.button_compass_maps_activity);
      Button mapTypeButton = (Button) this.findViewById(R.id.button_maptype_maps_activity);
      // Both buttons use MapsMenuClickListener2. The byte argument tells their handlers apart: 0
      // for the compass button and 1 for the map type button.
      compassButton.setOnClickListener(new MapsMenuClickListener2(this, (byte) 0));
      mapTypeButton.setOnClickListener(new MapsMenuClickListener2(this, (byte) 1));
      // The "ida" extra selects one drawing branch. A missing extra or an unmatched value leaves
      // the map with only the saved type and the location layer.
      String featureType = this.getIntent().getStringExtra("ida");
      if (featureType != null) {
         switch (featureType) {
            case "Marker": {
               // The Marker branch expects "lat" and "lon" extras as text. Both the marker and the
               // camera use the parsed doubles, not the text.
               this.latitudeText = this.getIntent().getStringExtra("lat");
               this.longitudeText = this.getIntent().getStringExtra("lon");
               double latExtra;
               double lonExtra;

               try {
                  // Plain decimal text is tried first. Other formats are converted by
                  // CoordinateFormatter.normalizeNumber and parsed again, and a second failure is not caught
                  // here.
                  latExtra = Double.parseDouble(this.latitudeText);
                  lonExtra = Double.parseDouble(this.longitudeText);
               } catch (NumberFormatException numberEx) {
                  latExtra = Double.parseDouble(CoordinateFormatter.normalizeNumber(this.latitudeText));
                  lonExtra = Double.parseDouble(CoordinateFormatter.normalizeNumber(this.longitudeText));
               }

               // The UTM text format depends on AppSettings3.utmLetter. MGRS and the projected text are
               // always derived from the same latitude and longitude.
               this.utmCoordinate = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(latExtra, lonExtra) : CoordinateFormatter.toUtm(latExtra, lonExtra);
               this.mgrsCoordinate = CoordinateFormatter.toMgrs(latExtra, lonExtra);
               String wktText = CoordinateFormatter.convertToCrs(latExtra, lonExtra);
               String utmText = this.utmCoordinate;
               String mgrsText = this.mgrsCoordinate;
               String projName = AppSettings3.activeProject;
               // Every label passed in starts with a line break and sixteen spaces. trimIndent at
               // the end removes that shared indentation and the blank first and last lines, so
               // the view shows plain lines such as "Latitude: 40.5".
               StringBuilder sb = StringFormatter.startBuilder("\n                Latitude: ", latExtra, "\n                Longitude: ");
               sb.append(lonExtra);
               sb.append("\n                UTM: ");
               sb.append(utmText);
               Lists.appendAll("\n                MGRS: ", mgrsText, "\n                ", projName, sb);
               // After Lists.appendAll has added to sb, ": " and the convertToCrs text complete
               // the last line, and the trailing break plus indent makes a blank last line that
               // trimIndent drops.
               this.infoText = StringsKt.trimIndent(sb.append(": ").append(wktText).append("\n                ").toString());
               TextView infoView = this.infoTextView;
               infoView.setVisibility(View.VISIBLE);
               infoView = this.infoTextView;
               infoView.setText(this.infoText);
               LatLng latLng = new LatLng(latExtra, lonExtra);
               MarkerOptions markerOptions = new MarkerOptions();
               markerOptions.position(latLng);
               markerOptions.title("Coordinates");
               // The marker uses the default pin with the title "Coordinates". Its position is the
               // parsed pair, not the grid text.
               this.map.addMarker(markerOptions);
               latLng = new LatLng(latExtra, lonExtra);
               float currentZoom = this.map.getCameraPosition().zoom;
               // Zoom is raised to at least 15 and never lowered. A camera at zoom 4 moves in to
               // 15, while one already at 17 stays at 17. Tilt and bearing are reset to 0.
               float zoom = currentZoom < 15.0F ? 15.0F : currentZoom;
               CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, 0.0F, 0.0F));
               this.map.animateCamera(update);
               break;
            }
            case "Polygon3D": {
               // The Polygon3D branch shows the info view first, because loadPolygon3D only sets
               // its text.
               this.selectedId = this.getIntent().getStringExtra("id");
               TextView tv = this.infoTextView;
               tv.setVisibility(View.VISIBLE);
               this.loadPolygon3D(this.selectedId);
               break;
            }
            case "GPX": {
               // GPX draws each track segment as a dashed polyline with a red bubble marker per
               // track point, each route as a plain polyline, and each waypoint as a red bubble
               // marker. Then it fits the camera to every point.
               Uri gpxUri = Uri.parse(this.getIntent().getStringExtra("uriText"));
               IconGenerator iconGenerator = new IconGenerator(this);
               iconGenerator.setStyle(IconGenerator.STYLE_RED);
               // One bounds builder collects track points, route points and waypoints together, so
               // the final camera covers all three kinds.
               LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
               TrackData gpx = null;

               try {
                  try {
                     // A stream that cannot be opened throws FileNotFoundException, which is an
                     // IOException. It is swallowed here just like a parse error, leaving gpx
                     // null.
                     gpx = GpxParsing.parseGpxStream(this.getContentResolver().openInputStream(gpxUri));
                  } catch (IOException | XmlPullParserException parseEx) {
                     // an unparsable file leaves nothing to draw
                  }

                  // When gpx is null nothing is drawn and the bounds stay empty, so build below
                  // throws and the outer catch shows the unsupported-format toast.
                  if (gpx != null) {
                     List tracks = (List) gpx.tracks;
                     for (int i = 0; i < tracks.size(); i++) {
                        List segments = ((GpxTrack) tracks.get(i)).segments;
                        for (int j = 0; j < segments.size(); j++) {
                           GpxSegment segment = (GpxSegment) segments.get(j);
                           // Stack is used only as an ordered list. add appends, so the polyline
                           // follows the file's point order.
                           Stack<LatLng> trackLatLngs = new Stack<>();
                           Iterator pointIterator = segment.points.iterator();
                           while (pointIterator.hasNext()) {
                              GpxPoint trackPoint = (GpxTrackPoint) pointIterator.next();
                              Double latValue = (Double) trackPoint.latitude;
                              Double lonValue = (Double) trackPoint.longitude;
                              double lat = latValue;
                              double lon = lonValue;
                              LatLng latLng = new LatLng(lat, lon);
                              trackLatLngs.add(latLng);
                              boundsBuilder.include(latLng);
                              // Unnamed track points are labelled "GPX TP", and unnamed waypoints
                              // below are labelled "GPX WP".
                              String pointName = (String) trackPoint.name;
                              if (pointName == null) {
                                 pointName = "GPX TP";
                              }

                              MarkerOptions markerOpts = new MarkerOptions();
                              markerOpts.position(new LatLng(latValue, lonValue));
                              // Every track point gets its own bubble icon, so a long track
                              // creates one marker per point.
                              markerOpts.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(pointName)));
                              this.map.addMarker(markerOpts);
                           }

                           // Each segment is its own polyline, so a gap between two segments of a
                           // track is not joined.
                           PolylineOptions trackLine = new PolylineOptions();
                           trackLine.color(AppSettings3.drawingLineColor);
                           trackLine.width(AppSettings3.drawingLineWidth);
                           // Track lines get the dashPattern; route lines below keep the default.
                           trackLine.pattern(AppSettings3.dashPattern);
                           trackLine.addAll(trackLatLngs);
                           trackLine.clickable(false);
                           this.map.addPolyline(trackLine);
                        }
                     }

                     // Route points only extend the line and the bounds. No markers are added for
                     // them.
                     List routes = (List) gpx.routes;
                     for (int i = 0; i < routes.size(); i++) {
                        Stack<LatLng> routeLatLngs = new Stack<>();
                        List routePoints = ((GpxRouteWrapper) routes.get(i)).points;
                        for (int j = 0; j < routePoints.size(); j++) {
                           Double latValue = (Double) ((GpxRoutePoint) routePoints.get(j)).latitude;
                           Double lonValue = (Double) ((GpxRoutePoint) routePoints.get(j)).longitude;
                           double lat = latValue;
                           double lon = lonValue;
                           LatLng latLng = new LatLng(lat, lon);
                           routeLatLngs.add(latLng);
                           boundsBuilder.include(latLng);
                        }

                        // Route lines share the colour and width of track lines but keep a solid
                        // pattern.
                        PolylineOptions routeLine = new PolylineOptions();
                        routeLine.color(AppSettings3.drawingLineColor);
                        routeLine.width(AppSettings3.drawingLineWidth);
                        routeLine.addAll(routeLatLngs);
                        routeLine.clickable(false);
                        this.map.addPolyline(routeLine);
                     }

                     // Waypoints add markers and bounds points but never join into a line.
                     List waypoints = (List) gpx.waypoints;
                     for (int i = 0; i < waypoints.size(); i++) {
                        GpxPoint waypoint = (Waypoint) waypoints.get(i);
                        Double latValue = (Double) waypoint.latitude;
                        Double lonValue = (Double) waypoint.longitude;
                        double lat = latValue;
                        double lon = lonValue;
                        boundsBuilder.include(new LatLng(lat, lon));
                        String pointName = (String) waypoint.name;
                        if (pointName == null) {
                           pointName = "GPX WP";
                        }

                        MarkerOptions markerOpts = new MarkerOptions();
                        markerOpts.position(new LatLng(latValue, lonValue));
                        markerOpts.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(pointName)));
                        this.map.addMarker(markerOpts);
                     }
                  }

                  // build throws IllegalStateException when no point was included, as happens for
                  // an unparsed file or one holding no points. The catch below turns that into the
                  // unsupported-format toast.
                  LatLngBounds latLngBounds = boundsBuilder.build();
                  int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
                  int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
                  // Padding is 12% of the screen width, truncated. On a 1080-pixel-wide screen it
                  // is (int) 129.6 = 129 pixels around the bounds. The same formula is used by
                  // every other camera fit here.
                  CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, screenWidth, screenHeight, (int) (screenWidth * 0.12));
                  this.map.animateCamera(cameraUpdate);
                  break;
               } catch (Exception gpxEx) {
                  Toast.makeText(this, "Error: Unsupported file format.", Toast.LENGTH_SHORT).show();
               }
               break;
            }
            case "KML": {
               // KML is tried first. Any exception while reading it as KML falls through to a
               // second attempt that reads the same URI as GeoJSON.
               Uri kmlUri = Uri.parse(this.getIntent().getStringExtra("uriText"));

               try {
                  InputStream inputStream = this.getContentResolver().openInputStream(kmlUri);
                  if (inputStream != null) {
                     // KmlLayer parses the whole stream in its constructor, so malformed input
                     // fails here before anything is added to the map.
                     KmlLayer kmlLayer = new KmlLayer(this.map, inputStream, this);
                     kmlLayer.addLayerToMap();
                     // The camera is fitted after the layer is on the map. The click listener uses
                     // code 0 for KML, while the GeoJSON path below uses code 1.
                     this.zoomToKml(kmlLayer);
                     kmlLayer.setOnFeatureClickListener(new LayerFeatureClickListener(this, (byte) 0));
                  }
               } catch (Exception kmlEx) {
                  // not KML: try reading the file as GeoJSON
                  try {
                     // The first stream was consumed by the KML attempt, so the URI is opened
                     // again to read the text from the start.
                     InputStream inputStream = this.getContentResolver().openInputStream(kmlUri);
                     if (inputStream != null) {
                        StringBuilder sb = new StringBuilder();
                        InputStreamReader reader = new InputStreamReader(inputStream);
                        BufferedReader bufferedReader = new BufferedReader(reader);
                        String line;
                        // readLine strips line terminators and the lines are joined without
                        // separators. JSON allows line breaks only as whitespace between tokens,
                        // so the joined text parses the same.
                        while ((line = bufferedReader.readLine()) != null) {
                           sb.append(line);
                        }

                        bufferedReader.close();
                        inputStream.close();
                        GoogleMap googleMap = this.map;
                        String jsonText = sb.toString();
                        JSONObject jsonObject = new JSONObject(jsonText);
                        // JSONObject needs a top-level object, so a file whose root is an array
                        // fails here and ends in the toast.
                        GeoJsonLayer geoJsonLayer = new GeoJsonLayer(googleMap, jsonObject);
                        // For GeoJSON the listener is set before the layer is added, and the
                        // camera is fitted from the layer's features afterwards.
                        geoJsonLayer.setOnFeatureClickListener(new LayerFeatureClickListener(this, (byte) 1));
                        geoJsonLayer.addLayerToMap();
                        this.zoomToGeoJson(geoJsonLayer);
                     }
                  } catch (Exception jsonEx) {
                     // The toast appends the exception text, so the cause of the second failure is
                     // visible. The KML exception is dropped.
                     Toast.makeText(this, "Unsupported file format." + jsonEx, Toast.LENGTH_SHORT).show();
                  }
               }
               break;
            }
            case "Route": {
               // The Route branch shows the info view and hands the id to loadRoute, which draws,
               // labels and zooms.
               this.selectedId = this.getIntent().getStringExtra("id");
               TextView tv = this.infoTextView;
               tv.setVisibility(View.VISIBLE);
               String routeId = this.selectedId;
               this.loadRoute(routeId);
               break;
            }
            case "PolygonRecycle": {
               // Draws the same way as loadPolygon3D, but the rows come from
               // route_3d_feature_backup through a raw query. Column indexes and defaults match
               // that method.
               this.selectedId = this.getIntent().getStringExtra("id");
               TextView tv = this.infoTextView;
               tv.setVisibility(View.VISIBLE);
               String polygonId = this.selectedId;
               String[] selectParams = new String[]{polygonId};
               WKTReader wktReader = new WKTReader();
               Stack<LatLng> latLngList = new Stack<>();
               SQLiteOpenHelper sqliteHelper = this.databaseHelper;
               Cursor dbCursor = sqliteHelper.getWritableDatabase().rawQuery("SELECT * FROM route_3d_feature_backup WHERE id = ?", selectParams);
               if (dbCursor.getCount() != 0) {
                  // Collects colour failures across all rows, so at most one toast is shown, after
                  // the loop, rather than one per row.
                  boolean parseErrorFlag = false;
                  while (dbCursor.moveToNext()) {
                     String geomType = dbCursor.getString(1);
                     String geomWkt = dbCursor.getString(2);
                     PolygonOptions polyBuilder = new PolygonOptions();
                     PolylineOptions polyline = new PolylineOptions();

                     try {
                        // The point list is shared by every row. Clearing it before the WKT is
                        // read means a row whose WKT fails to parse leaves it empty and is skipped
                        // by the isEmpty check below.
                        latLngList.clear();
                        Geometry geometry = wktReader.read(geomWkt);
                        // The parsed JTS type decides where points go. Polygon points go into
                        // polyBuilder, and every other geometry type goes into the polyline.
                        if (geometry.getGeometryType().equalsIgnoreCase("Polygon")) {
                           Polygon polyGeom = (Polygon) geometry;
                           int holeCount = polyGeom.getNumInteriorRing();
                           // With holes, the exterior ring becomes the outer boundary and each
                           // interior ring with at least one point becomes a hole. Without holes,
                           // a polygon's getCoordinates is just its exterior ring.
                           if (holeCount > 0) {
                              LatLng[] outerLatLngs = toLatLngs(polyGeom.getExteriorRing().getCoordinates());
                              for (LatLng latLng : outerLatLngs) {
                                 latLngList.push(latLng);
                              }

                              polyBuilder.addAll(latLngList);

                              for (int k2 = 0; k2 < holeCount; ++k2) {
                                 ArrayList holePoints = new ArrayList();
                                 LatLng[] holeLatLngs = toLatLngs(polyGeom.getInteriorRingN(k2).getCoordinates());
                                 List curListOfLatLng = Arrays.asList(Arrays.copyOf(holeLatLngs, holeLatLngs.length));
                                 holePoints.addAll(curListOfLatLng);
                                 if (!holePoints.isEmpty()) {
                                    polyBuilder.addHole(holePoints);
                                 }
                              }
                           } else {
                              LatLng[] pointsLatLngs = toLatLngs(((Polygon) geometry).getCoordinates());
                              for (LatLng latLng : pointsLatLngs) {
                                 latLngList.push(latLng);
                              }

                              if (!latLngList.isEmpty()) {
                                 polyBuilder.addAll(latLngList);
                              }
                           }
                        } else {
                           // A multi-part geometry's coordinates are concatenated, so its parts
                           // are drawn as one connected polyline.
                           LatLng[] pointsLatLngs = toLatLngs(geometry.getCoordinates());
                           for (LatLng latLng : pointsLatLngs) {
                              latLngList.push(latLng);
                           }

                           if (!latLngList.isEmpty()) {
                              polyline.addAll(latLngList);
                           }
                        }
                     } catch (Exception readEx) {
                        Toast.makeText(this, this.getString(R.string.error_read_linear_data), Toast.LENGTH_SHORT).show();
                     }

                     // Rows that produced no points get no shape, no info text and no camera move.
                     if (!latLngList.isEmpty()) {
                        double[] areaCenter;
                        // Styling follows the type text in column 1, compared ignoring case, not
                        // the parsed geometry. A row labelled POLYGON must hold polygon WKT,
                        // because the points were routed by the parsed type and the chosen options
                        // object would otherwise have no points.
                        if (StringsKt.equals(geomType, "POLYGON", true)) {
                           int a;
                           int r;
                           int g;
                           int b;
                           // A null colour column uses alpha 128, red 255 and no error flag. Only
                           // text that fails to parse sets the flag.
                           if (dbCursor.getString(5) != null) {
                              try {
                                 String colorText = dbCursor.getString(5);
                                 Pattern commaPattern = Pattern.compile(",");
                                 Matcher commaMatcher = commaPattern.matcher(colorText);
                                 List colorParts;
                                 // The text is split on commas by hand. "200,255,0,0" gives the
                                 // parts 200, 255, 0 and 0. Text with no comma gives one part,
                                 // which fails at index 1 and falls back to the defaults.
                                 if (!commaMatcher.find()) {
                                    colorParts = CollectionsKt.listOf(colorText.toString());
                                 } else {
                                    ArrayList partsList = new ArrayList(10);
                                    int pos = 0;
                                    while (true) {
                                       partsList.add(colorText.subSequence(pos, commaMatcher.start()).toString());
                                       pos = commaMatcher.end();
                                       if (!commaMatcher.find()) {
                                          partsList.add(colorText.subSequence(pos, colorText.length()).toString());
                                          colorParts = partsList;
                                          break;
                                       }
                                    }
                                 }

                                 // trailing empty parts are dropped
                                 Collection collection = EmptyList.INSTANCE;
                                 if (!colorParts.isEmpty()) {
                                    ListIterator partIterator = colorParts.listIterator(colorParts.size());
                                    while (partIterator.hasPrevious()) {
                                       if (((String) partIterator.previous()).length() != 0) {
                                          // previous() has just returned the element at
                                          // nextIndex(), so take keeps everything up to the last
                                          // non-empty part. For "200,255,0,0," the five parts
                                          // shrink to four. If every part is empty, the collection
                                          // stays EmptyList.
                                          collection = CollectionsKt.take(colorParts, partIterator.nextIndex() + 1);
                                          break;
                                       }
                                    }
                                 }

                                 // Fewer than four parts throw ArrayIndexOutOfBoundsException and
                                 // a non-number throws NumberFormatException. Both reach the
                                 // catch, which falls back to the defaults. Parts after the fourth
                                 // are ignored.
                                 String[] colorStrs = (String[]) collection.toArray(new String[0]);
                                 a = Integer.parseInt(colorStrs[0]);
                                 r = Integer.parseInt(colorStrs[1]);
                                 g = Integer.parseInt(colorStrs[2]);
                                 b = Integer.parseInt(colorStrs[3]);
                              } catch (Exception colorEx) {
                                 parseErrorFlag = true;
                                 a = 128;
                                 r = 255;
                                 g = 0;
                                 b = 0;
                              }
                           } else {
                              a = 128;
                              r = 255;
                              g = 0;
                              b = 0;
                           }

                           int color = Color.argb(a, r, g, b);
                           String widthStr = dbCursor.getString(8);
                           // Column 8 must hold an integer when present. A null width gives a
                           // 4-pixel polygon stroke.
                           int strokeWidth = widthStr != null ? Integer.parseInt(widthStr) : 4;
                           // Column 10 is parsed with the same split and trim steps and the same
                           // defaults as column 5.
                           String fillColorStr = dbCursor.getString(10);
                           int fillA;
                           int fillR;
                           int fillG;
                           int fillB;
                           if (fillColorStr != null) {
                              try {
                                 List fillParts;
                                 Pattern fillPattern = Pattern.compile(",");
                                 Matcher fillMatcher = fillPattern.matcher(fillColorStr);
                                 if (!fillMatcher.find()) {
                                    fillParts = CollectionsKt.listOf(fillColorStr.toString());
                                 } else {
                                    ArrayList tmpList = new ArrayList(10);
                                    int pos = 0;
                                    while (true) {
                                       tmpList.add(fillColorStr.subSequence(pos, fillMatcher.start()).toString());
                                       pos = fillMatcher.end();
                                       if (!fillMatcher.find()) {
                                          tmpList.add(fillColorStr.subSequence(pos, fillColorStr.length()).toString());
                                          fillParts = tmpList;
                                          break;
                                       }
                                    }
                                 }

                                 Collection collection = EmptyList.INSTANCE;
                                 if (!fillParts.isEmpty()) {
                                    ListIterator partIterator = fillParts.listIterator(fillParts.size());
                                    while (partIterator.hasPrevious()) {
                                       if (((String) partIterator.previous()).length() != 0) {
                                          collection = CollectionsKt.take(fillParts, partIterator.nextIndex() + 1);
                                          break;
                                       }
                                    }
                                 }

                                 String[] fillColorStrs = (String[]) collection.toArray(new String[0]);
                                 fillA = Integer.parseInt(fillColorStrs[0]);
                                 fillR = Integer.parseInt(fillColorStrs[1]);
                                 fillG = Integer.parseInt(fillColorStrs[2]);
                                 fillB = Integer.parseInt(fillColorStrs[3]);
                              } catch (Exception fillEx) {
                                 parseErrorFlag = true;
                                 fillA = 128;
                                 fillR = 255;
                                 fillG = 0;
                                 fillB = 0;
                              }
                           } else {
                              fillA = 128;
                              fillR = 255;
                              fillG = 0;
                              fillB = 0;
                           }

                           int fillColor = Color.argb(fillA, fillR, fillG, fillB);
                           polyBuilder.fillColor(color);
                           polyBuilder.strokeWidth(strokeWidth);
                           polyBuilder.strokeColor(fillColor);
                           polyBuilder.clickable(true);
                           // The numeric id is also the z-index, so shapes with larger ids draw
                           // above smaller ones. The id text must parse as a float.
                           polyBuilder.zIndex(Float.parseFloat(polygonId));
                           String strokeSizeStr = dbCursor.getString(9);
                           if (strokeSizeStr != null) {
                              // Pattern code "0" keeps a solid stroke, "1" dashes, "2" dots, and
                              // any other non-null text dash-dot. A null code also leaves the
                              // stroke solid.
                              switch (strokeSizeStr) {
                                 case "0":
                                    break;
                                 case "1":
                                    polyBuilder.strokePattern(AppSettings3.dashPattern);
                                    break;
                                 case "2":
                                    polyBuilder.strokePattern(AppSettings3.dotPattern);
                                    break;
                                 default:
                                    polyBuilder.strokePattern(AppSettings3.dashDotPattern);
                              }
                           }

                           this.map.addPolygon(polyBuilder);

                           try {
                              // getCenter with "Area" gives the centre, and getCentroid is used
                              // when it throws. The result only feeds latitudeText and
                              // longitudeText.
                              areaCenter = CoordinateFormatter.getCenter(geomWkt, "Area");
                           } catch (Exception elevEx) {
                              areaCenter = CoordinateFormatter.getCentroid(geomWkt);
                           }

                           // Column 3 already holds the formatted measure, which is shown after
                           // the "Area: " label.
                           this.infoText = StringFormatter2.concat("Area: ", dbCursor.getString(3));
                           tv = this.infoTextView;
                           tv.setText(this.infoText);
                        } else {
                           int a;
                           int r;
                           int g;
                           int b;
                           if (dbCursor.getString(5) != null) {
                              try {
                                 String colorText = dbCursor.getString(5);
                                 Pattern commaPattern = Pattern.compile(",");
                                 Matcher commaMatcher = commaPattern.matcher(colorText);
                                 List colorParts2;
                                 if (!commaMatcher.find()) {
                                    colorParts2 = CollectionsKt.listOf(colorText.toString());
                                 } else {
                                    ArrayList partsList2 = new ArrayList(10);
                                    int pos2 = 0;
                                    while (true) {
                                       partsList2.add(colorText.subSequence(pos2, commaMatcher.start()).toString());
                                       pos2 = commaMatcher.end();
                                       if (!commaMatcher.find()) {
                                          partsList2.add(colorText.subSequence(pos2, colorText.length()).toString());
                                          colorParts2 = partsList2;
                                          break;
                                       }
                                    }
                                 }

                                 Collection collection = EmptyList.INSTANCE;
                                 if (!colorParts2.isEmpty()) {
                                    ListIterator partIterator = colorParts2.listIterator(colorParts2.size());
                                    while (partIterator.hasPrevious()) {
                                       if (((String) partIterator.previous()).length() != 0) {
                                          collection = CollectionsKt.take(colorParts2, partIterator.nextIndex() + 1);
                                          break;
                                       }
                                    }
                                 }

                                 String[] colorStrs = (String[]) collection.toArray(new String[0]);
                                 a = Integer.parseInt(colorStrs[0]);
                                 r = Integer.parseInt(colorStrs[1]);
                                 g = Integer.parseInt(colorStrs[2]);
                                 b = Integer.parseInt(colorStrs[3]);
                              } catch (Exception colorEx) {
                                 parseErrorFlag = true;
                                 a = 128;
                                 r = 255;
                                 g = 0;
                                 b = 0;
                              }
                           } else {
                              a = 128;
                              r = 255;
                              g = 0;
                              b = 0;
                           }

                           int color = Color.argb(a, r, g, b);
                           String widthStr = dbCursor.getString(8);
                           // Lines default to width 5 when column 8 is null.
                           int strokeWidth = widthStr != null ? Integer.parseInt(widthStr) : 5;

                           polyline.color(color);
                           polyline.clickable(true);
                           polyline.zIndex(Float.parseFloat(polygonId));
                           String strokeSizeStr = dbCursor.getString(9);
                           // Width is applied only inside this switch, so a row with a null
                           // pattern code keeps the PolylineOptions default width.
                           if (strokeSizeStr != null) {
                              switch (strokeSizeStr) {
                                 case "0":
                                    polyline.width(strokeWidth);
                                    break;
                                 case "1":
                                    polyline.pattern(AppSettings3.dashPattern);
                                    polyline.width(strokeWidth);
                                    break;
                                 case "2":
                                    // Dotted lines are at least 4 pixels wide: a stored width of 2
                                    // becomes 4, and 6 stays 6.
                                    if (strokeWidth <= 4) {
                                       strokeWidth = 4;
                                    }
                                    polyline.width(strokeWidth);
                                    polyline.pattern(AppSettings3.dotPattern);
                                    break;
                                 default:
                                    polyline.pattern(AppSettings3.dashDotPattern);
                                    polyline.width(strokeWidth);
                              }
                           }

                           this.map.addPolyline(polyline);

                           try {
                              areaCenter = CoordinateFormatter.getCenter(geomWkt, "Distance");
                           } catch (Exception elevEx) {
                              areaCenter = CoordinateFormatter.getCentroid(geomWkt);
                           }

                           this.infoText = StringFormatter2.concat("Length: ", dbCursor.getString(3));
                           tv = this.infoTextView;
                           tv.setText(this.infoText);
                        }

                        // Index 0 of the centre array is stored as latitude and index 1 as
                        // longitude, both as String.valueOf text.
                        this.latitudeText = String.valueOf(areaCenter[0]);
                        this.longitudeText = String.valueOf(areaCenter[1]);

                        try {
                           LatLngBounds.Builder builder = new LatLngBounds.Builder();
                           // The WKT is parsed a second time for the bounds, with x as latitude as
                           // in toLatLngs. Each row starts its own camera animation, so with
                           // several rows the last one decides the view.
                           for (Coordinate coord : wktReader.read(geomWkt).getCoordinates()) {
                              double varX = coord.x;
                              double varY = coord.y;
                              builder.include(new LatLng(varX, varY));
                           }

                           LatLngBounds latLngBounds = builder.build();
                           int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
                           int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
                           CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, screenWidth, screenHeight, (int) (screenWidth * 0.12));
                           this.map.animateCamera(cameraUpdate);
                        } catch (Exception boundsEx) {
                           // A failed fit leaves the drawn shape in place and only skips the
                           // camera move.
                           Toast.makeText(this, "Zoom failed", Toast.LENGTH_SHORT).show();
                        }
                     }
                  }

                  // One toast covers every row whose colour text could not be parsed.
                  if (parseErrorFlag) {
                     Toast.makeText(this, this.getString(R.string.something_wrong_with_color_value), Toast.LENGTH_SHORT).show();
                  }
               }
               // The cursor is closed on both the empty and the non-empty path.
               dbCursor.close();
               break;
            }
            case "Buffer": {
               // The Buffer branch fills each buffer_table row's shape, puts a blue name bubble at
               // its centre and fits the camera to its points.
               this.selectedId = this.getIntent().getStringExtra("id");
               TextView tv = this.infoTextView;
               tv.setVisibility(View.VISIBLE);
               String bufferId = this.selectedId;
               String[] selectionArgs = new String[]{bufferId};
               SQLiteOpenHelper sqliteHelper = this.databaseHelper;
               // Column 2 is read with PolyUtil.decode, so it holds an encoded polyline string
               // rather than WKT. Column 3 is the area text and column 4 an optional display name.
               Cursor cursor = sqliteHelper.getWritableDatabase().rawQuery("select * from buffer_table where id = ?", selectionArgs);
               if (cursor.getCount() != 0) {
                  while (cursor.moveToNext()) {
                     String featureName = cursor.getString(4);
                     String name;
                     // A null or empty name falls back to the id, so id 12 with no name labels the
                     // bubble "12".
                     if (featureName != null && featureName.length() != 0) {
                        name = featureName;
                     } else {
                        name = bufferId;
                     }

                     PolygonOptions polygonOptions = new PolygonOptions();
                     String wkt = cursor.getString(2);
                     ArrayList corners = new ArrayList(PolyUtil.decode(wkt));
                     polygonOptions.addAll(corners);
                     // Zero stroke width leaves only the overlayColor fill visible. The polygon is
                     // not clickable.
                     polygonOptions.strokeWidth(0.0F);
                     polygonOptions.fillColor(overlayColor);
                     this.map.addPolygon(polygonOptions);
                     double[] centerPoint;
                     try {
                        // The centre uses the "Area" variant, and CoordinateFormatter.getCentroid is used
                        // when that throws.
                        centerPoint = CoordinateFormatter.getCenter(cursor.getString(2), "Area");
                     } catch (Exception centerEx) {
                        centerPoint = CoordinateFormatter.getCentroid(cursor.getString(2));
                     }

                     this.infoText = StringFormatter2.concat("Area: ", cursor.getString(3));
                     tv = this.infoTextView;
                     tv.setText(this.infoText);
                     double lat = centerPoint[0];
                     double lon = centerPoint[1];
                     LatLng marker = new LatLng(lat, lon);

                     // The IconGenerator bubble shows the name. If building it throws, a marker
                     // drawn by createLabelBitmap with the id is added instead, anchored by its
                     // centre on the point.
                     try {
                        IconGenerator iconGenerator = new IconGenerator(this);
                        iconGenerator.setStyle(IconGenerator.STYLE_BLUE);
                        MarkerOptions markerOpts = new MarkerOptions();
                        markerOpts.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(name)));
                        markerOpts.title(bufferId);
                        markerOpts.position(marker);
                        this.map.addMarker(markerOpts);
                     } catch (Exception markerEx) {
                        MarkerOptions labelOpts = new MarkerOptions();
                        labelOpts.position(marker);
                        labelOpts.title(bufferId);
                        labelOpts.anchor(0.5F, 0.5F);
                        labelOpts.icon(BitmapDescriptorFactory.fromBitmap(this.createLabelBitmap(bufferId)));
                        this.map.addMarker(labelOpts);
                     }

                     // The stored text is the centre used for the label, not a polygon vertex.
                     this.latitudeText = String.valueOf(lat);
                     this.longitudeText = String.valueOf(lon);

                     try {
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        String wkt2 = cursor.getString(2);
                        // The encoded string is decoded again for the bounds. Any failure,
                        // including an empty decode that makes build throw, shows the "Zoom
                        // failed" toast.
                        ArrayList ring = new ArrayList(PolyUtil.decode(wkt2));
                        int i = 0;

                        for (int j = ring.size(); i < j; ++i) {
                           double varX = ((LatLng) ring.get(i)).latitude;
                           double varY = ((LatLng) ring.get(i)).longitude;
                           builder.include(new LatLng(varX, varY));
                        }

                        LatLngBounds latLngBounds = builder.build();
                        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
                        int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, screenWidth, screenHeight, (int) (screenWidth * 0.12));
                        this.map.animateCamera(cameraUpdate);
                     } catch (Exception boundsEx) {
                        Toast.makeText(this, "Zoom failed", Toast.LENGTH_SHORT).show();
                     }
                  }
               }
               cursor.close();
               break;
            }
            default:
               break;
         }
      }
   }

   /**
    * Fits the camera to every GeoJSON feature. Types are matched ignoring case, features with a
    * null geometry or another type add nothing, and polygons contribute their outer boundary
    * points.
    */
   public final void zoomToGeoJson(GeoJsonLayer geoJsonLayer) {
      try {
         // One builder gathers points from every feature, so the camera frames the whole layer
         // rather than one feature.
         LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
         // getGeometryType is read only for a non-null geometry. A feature without one compares
         // against null, which equalsIgnoreCase rejects, so it adds nothing.
         for (GeoJsonFeature feature : geoJsonLayer.getFeatures()) {
            com.google.maps.android.data.Geometry geometry = feature.getGeometry();
            if ("Point".equalsIgnoreCase(geometry != null ? geometry.getGeometryType() : null)) {
               boundsBuilder.include(((GeoJsonPoint) geometry).getCoordinates());
            } else if ("MultiPoint".equalsIgnoreCase(geometry != null ? geometry.getGeometryType() : null)) {
               List<GeoJsonPoint> points = ((GeoJsonMultiPoint) geometry).getPoints();
               for (int k = 0; k < points.size(); ++k) {
                  boundsBuilder.include(points.get(k).getCoordinates());
               }
            } else if ("LineString".equalsIgnoreCase(geometry != null ? geometry.getGeometryType() : null)) {
               List<LatLng> linePoints = ((GeoJsonLineString) geometry).getCoordinates();
               for (int k = 0; k < linePoints.size(); ++k) {
                  boundsBuilder.include(linePoints.get(k));
               }
            } else if ("MultiLineString".equalsIgnoreCase(geometry != null ? geometry.getGeometryType() : null)) {
               List<GeoJsonLineString> lines = ((GeoJsonMultiLineString) geometry).getLineStrings();
               for (int k = 0; k < lines.size(); ++k) {
                  List<LatLng> linePoints = lines.get(k).getCoordinates();
                  for (int l = 0; l < linePoints.size(); ++l) {
                     boundsBuilder.include(linePoints.get(l));
                  }
               }
            } else if ("Polygon".equalsIgnoreCase(geometry != null ? geometry.getGeometryType() : null)) {
               // Only outer boundaries count, since holes lie inside them and cannot widen the
               // bounds.
               for (LatLng latLng : ((GeoJsonPolygon) geometry).getOuterBoundaryCoordinates()) {
                  boundsBuilder.include(latLng);
               }
            } else if ("MultiPolygon".equalsIgnoreCase(geometry != null ? geometry.getGeometryType() : null)) {
               List<GeoJsonPolygon> polygons = ((GeoJsonMultiPolygon) geometry).getPolygons();
               for (int k = 0; k < polygons.size(); ++k) {
                  for (LatLng latLng : polygons.get(k).getOuterBoundaryCoordinates()) {
                     boundsBuilder.include(latLng);
                  }
               }
            }
         }

         // If no feature added a point, build throws and the catch shows a toast that includes the
         // exception text.
         LatLngBounds latLngBounds = boundsBuilder.build();
         int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
         int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
         CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, screenWidth, screenHeight, (int) (screenWidth * 0.12));
         this.map.animateCamera(cameraUpdate);
      } catch (Exception zoomEx) {
         Toast.makeText(this, this.getString(R.string.error_zooming_to_json_2) + zoomEx, Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * Fits the camera to the placemarks of containers nested one level inside the layer's top-level
    * containers. Placemarks directly in a top-level container, nested deeper, or outside any
    * container add nothing. Polygons add their outer boundary, line strings every vertex and
    * points their position, with type names compared exactly. If no point is collected, build
    * throws and a toast with the exception is shown.
    */
   public final void zoomToKml(KmlLayer kmlLayer) {
      try {
         LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
         for (KmlContainer topContainer : kmlLayer.getContainers()) {
            for (KmlContainer container : topContainer.getContainers()) {
               Iterator<KmlPlacemark> placemarkIterator = container.getPlacemarks().iterator();

               while (placemarkIterator.hasNext()) {
                  KmlPlacemark placeMark = placemarkIterator.next();
                  boolean hasGeometry = placeMark.hasGeometry();
                  com.google.maps.android.data.Geometry shape = placeMark.getGeometry();
                  // hasGeometry and the null check guard each cast. The three checks are
                  // independent, but a placemark has only one type, so at most one of them
                  // matches.
                  if (hasGeometry && Objects.equals(shape != null ? shape.getGeometryType() : null, "Polygon")) {
                     List<LatLng> outerBoundary = ((KmlPolygon) shape).getOuterBoundaryCoordinates();
                     for (int m = 0; m < outerBoundary.size(); ++m) {
                        boundsBuilder.include(outerBoundary.get(m));
                     }
                  }

                  if (placeMark.hasGeometry() && Objects.equals(shape != null ? shape.getGeometryType() : null, "LineString")) {
                     Iterator<LatLng> pointIterator = ((KmlLineString) shape).getGeometryObject().iterator();
                     while (pointIterator.hasNext()) {
                        boundsBuilder.include(pointIterator.next());
                     }
                  }

                  if (placeMark.hasGeometry() && Objects.equals(shape != null ? shape.getGeometryType() : null, "Point")) {
                     KmlPoint pointGeometry = (KmlPoint) shape;
                     LatLng latLngPoint = pointGeometry.getGeometryObject();
                     boundsBuilder.include(new LatLng(latLngPoint.latitude, latLngPoint.longitude));
                  }
               }
            }
         }

         LatLngBounds latLngBounds = boundsBuilder.build();
         int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
         int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
         CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, screenWidth, screenHeight, (int) (screenWidth * 0.12));
         this.map.animateCamera(cameraUpdate);
      } catch (Exception zoomEx) {
         Toast.makeText(this, this.getString(R.string.error_zooming_to_kml_2) + zoomEx, Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * Draws every row returned for this id. Column 1 is the geometry type, 2 the WKT, 3 the area or
    * length text, 5 the colour (a polygon's fill), 8 the width, 9 the pattern code and 10 a polygon's
    * stroke colour.
    */
   public final void loadPolygon3D(String polygonId) {
      WKTReader wktReader = new WKTReader();
      Stack<LatLng> latLngList = new Stack<>();
      SurveyDatabaseHelper db = this.databaseHelper;
      // queryRoute3dById supplies the rows for this id. An empty cursor skips drawing but still
      // reaches close below.
      Cursor dbCursor = db.queryRoute3dById(polygonId);
      if (dbCursor.getCount() != 0) {
         boolean parseErrorFlag = false;
         while (dbCursor.moveToNext()) {
            String geomType = dbCursor.getString(1);
            String geomWkt = dbCursor.getString(2);
            PolygonOptions polyBuilder = new PolygonOptions();
            PolylineOptions polyline = new PolylineOptions();

            try {
               // Clearing before parsing ensures that a row with unreadable WKT keeps an empty
               // list and is skipped, instead of redrawing the previous row's points.
               latLngList.clear();
               Geometry geometry = wktReader.read(geomWkt);
               // Polygons with holes are split into an outer ring and hole rings, any other
               // polygon uses its exterior ring, and non-polygon geometries feed the polyline.
               if (geometry.getGeometryType().equalsIgnoreCase("Polygon")) {
                  Polygon polyGeom = (Polygon) geometry;
                  int holeCount = polyGeom.getNumInteriorRing();
                  if (holeCount > 0) {
                     LatLng[] outerLatLngs = toLatLngs(polyGeom.getExteriorRing().getCoordinates());
                     for (LatLng latLng : outerLatLngs) {
                        latLngList.push(latLng);
                     }

                     polyBuilder.addAll(latLngList);

                     for (int k2 = 0; k2 < holeCount; ++k2) {
                        ArrayList holePoints = new ArrayList();
                        LatLng[] holeLatLngs = toLatLngs(polyGeom.getInteriorRingN(k2).getCoordinates());
                        List curListOfLatLng = Arrays.asList(Arrays.copyOf(holeLatLngs, holeLatLngs.length));
                        holePoints.addAll(curListOfLatLng);
                        if (!holePoints.isEmpty()) {
                           polyBuilder.addHole(holePoints);
                        }
                     }
                  } else {
                     LatLng[] pointsLatLngs = toLatLngs(((Polygon) geometry).getCoordinates());
                     for (LatLng latLng : pointsLatLngs) {
                        latLngList.push(latLng);
                     }

                     if (!latLngList.isEmpty()) {
                        polyBuilder.addAll(latLngList);
                     }
                  }
               } else {
                  LatLng[] pointsLatLngs = toLatLngs(geometry.getCoordinates());
                  for (LatLng latLng : pointsLatLngs) {
                     latLngList.push(latLng);
                  }

                  if (!latLngList.isEmpty()) {
                     polyline.addAll(latLngList);
                  }
               }
            } catch (Exception readEx) {
               Toast.makeText(this, this.getString(R.string.error_read_linear_data), Toast.LENGTH_SHORT).show();
            }

            // Rows whose WKT gave no points draw nothing and change neither the info text nor the
            // camera.
            if (!latLngList.isEmpty()) {
               double[] areaCenter;
               // The type text in column 1, compared ignoring case, picks polygon or line styling
               // independently of the parsed WKT type, so the two must agree.
               if (StringsKt.equals(geomType, "POLYGON", true)) {
                  int a;
                  int r;
                  int g;
                  int b;
                  if (dbCursor.getString(5) != null) {
                     try {
                        String colorText = dbCursor.getString(5);
                        Pattern commaPattern = Pattern.compile(",");
                        Matcher commaMatcher = commaPattern.matcher(colorText);
                        List colorParts;
                        if (!commaMatcher.find()) {
                           colorParts = CollectionsKt.listOf(colorText.toString());
                        } else {
                           ArrayList partsList = new ArrayList(10);
                           int pos = 0;
                           while (true) {
                              partsList.add(colorText.subSequence(pos, commaMatcher.start()).toString());
                              pos = commaMatcher.end();
                              if (!commaMatcher.find()) {
                                 partsList.add(colorText.subSequence(pos, colorText.length()).toString());
                                 colorParts = partsList;
                                 break;
                              }
                           }
                        }

                        // trailing empty parts are dropped
                        Collection collection = EmptyList.INSTANCE;
                        if (!colorParts.isEmpty()) {
                           ListIterator partIterator = colorParts.listIterator(colorParts.size());
                           while (partIterator.hasPrevious()) {
                              if (((String) partIterator.previous()).length() != 0) {
                                 // previous() has just returned the element at nextIndex(), so
                                 // take(nextIndex + 1) keeps the parts up to the last non-empty
                                 // one. For example, "0,0,255,255," becomes four parts.
                                 collection = CollectionsKt.take(colorParts, partIterator.nextIndex() + 1);
                                 break;
                              }
                           }
                        }

                        // Index errors from fewer than four parts and number errors both fall into
                        // the catch, which uses the defaults and sets the flag.
                        String[] colorStrs = (String[]) collection.toArray(new String[0]);
                        a = Integer.parseInt(colorStrs[0]);
                        r = Integer.parseInt(colorStrs[1]);
                        g = Integer.parseInt(colorStrs[2]);
                        b = Integer.parseInt(colorStrs[3]);
                     } catch (Exception colorEx) {
                        parseErrorFlag = true;
                        a = 128;
                        r = 255;
                        g = 0;
                        b = 0;
                     }
                  } else {
                     a = 128;
                     r = 255;
                     g = 0;
                     b = 0;
                  }

                  int color = Color.argb(a, r, g, b);
                  String strokeWidthStr = dbCursor.getString(8);
                  // A null width gives a polygon stroke of 4. A non-integer width in column 8 is
                  // not handled here.
                  int strokeWidth = strokeWidthStr != null ? Integer.parseInt(strokeWidthStr) : 4;
                  String fillStr = dbCursor.getString(10);
                  int fillA;
                  int fillR;
                  int fillG;
                  int fillB;
                  if (fillStr != null) {
                     try {
                        List fillParts;
                        Pattern fillPattern = Pattern.compile(",");
                        Matcher fillMatcher = fillPattern.matcher(fillStr);
                        if (!fillMatcher.find()) {
                           fillParts = CollectionsKt.listOf(fillStr.toString());
                        } else {
                           ArrayList tmpList = new ArrayList(10);
                           int pos = 0;
                           while (true) {
                              tmpList.add(fillStr.subSequence(pos, fillMatcher.start()).toString());
                              pos = fillMatcher.end();
                              if (!fillMatcher.find()) {
                                 tmpList.add(fillStr.subSequence(pos, fillStr.length()).toString());
                                 fillParts = tmpList;
                                 break;
                              }
                           }
                        }

                        Collection collection = EmptyList.INSTANCE;
                        if (!fillParts.isEmpty()) {
                           ListIterator partIterator = fillParts.listIterator(fillParts.size());
                           while (partIterator.hasPrevious()) {
                              if (((String) partIterator.previous()).length() != 0) {
                                 collection = CollectionsKt.take(fillParts, partIterator.nextIndex() + 1);
                                 break;
                              }
                           }
                        }

                        String[] fillStrList = (String[]) collection.toArray(new String[0]);
                        fillA = Integer.parseInt(fillStrList[0]);
                        fillR = Integer.parseInt(fillStrList[1]);
                        fillG = Integer.parseInt(fillStrList[2]);
                        fillB = Integer.parseInt(fillStrList[3]);
                     } catch (Exception fillEx) {
                        parseErrorFlag = true;
                        fillA = 128;
                        fillR = 255;
                        fillG = 0;
                        fillB = 0;
                     }
                  } else {
                     fillA = 128;
                     fillR = 255;
                     fillG = 0;
                     fillB = 0;
                  }

                  int fillAr = Color.argb(fillA, fillR, fillG, fillB);
                  polyBuilder.fillColor(color);
                  polyBuilder.strokeWidth(strokeWidth);
                  polyBuilder.strokeColor(fillAr);
                  polyBuilder.clickable(true);
                  // The id doubles as the z-index, so the id text must parse as a float, and
                  // larger ids draw on top.
                  polyBuilder.zIndex(Float.parseFloat(polygonId));
                  String strokeSizeStr = dbCursor.getString(9);
                  if (strokeSizeStr != null) {
                     // Pattern codes match the PolygonRecycle branch: "0" solid, "1" dash, "2"
                     // dot, anything else dash-dot, and null solid.
                     switch (strokeSizeStr) {
                        case "0":
                           break;
                        case "1":
                           polyBuilder.strokePattern(AppSettings3.dashPattern);
                           break;
                        case "2":
                           polyBuilder.strokePattern(AppSettings3.dotPattern);
                           break;
                        default:
                           polyBuilder.strokePattern(AppSettings3.dashDotPattern);
                     }
                  }

                  this.map.addPolygon(polyBuilder);

                  // The centre comes from CoordinateFormatter.getCenter, and getCentroid is used
                  // when that throws. The result only feeds latitudeText and longitudeText.
                  try {
                     areaCenter = CoordinateFormatter.getCenter(geomWkt, "Area");
                  } catch (Exception elevEx) {
                     areaCenter = CoordinateFormatter.getCentroid(geomWkt);
                  }

                  this.infoText = StringFormatter2.concat("Area: ", dbCursor.getString(3));
                  TextView tv = this.infoTextView;
                  tv.setText(this.infoText);
               } else {
                  int a;
                  int r;
                  int g;
                  int b;
                  if (dbCursor.getString(5) != null) {
                     try {
                        String colorText = dbCursor.getString(5);
                        Pattern commaPattern = Pattern.compile(",");
                        Matcher commaMatcher = commaPattern.matcher(colorText);
                        List colorParts;
                        if (!commaMatcher.find()) {
                           colorParts = CollectionsKt.listOf(colorText.toString());
                        } else {
                           ArrayList partsList = new ArrayList(10);
                           int pos = 0;
                           while (true) {
                              partsList.add(colorText.subSequence(pos, commaMatcher.start()).toString());
                              pos = commaMatcher.end();
                              if (!commaMatcher.find()) {
                                 partsList.add(colorText.subSequence(pos, colorText.length()).toString());
                                 colorParts = partsList;
                                 break;
                              }
                           }
                        }

                        Collection collection = EmptyList.INSTANCE;
                        if (!colorParts.isEmpty()) {
                           ListIterator partIterator = colorParts.listIterator(colorParts.size());
                           while (partIterator.hasPrevious()) {
                              if (((String) partIterator.previous()).length() != 0) {
                                 collection = CollectionsKt.take(colorParts, partIterator.nextIndex() + 1);
                                 break;
                              }
                           }
                        }

                        String[] colorStrs = (String[]) collection.toArray(new String[0]);
                        a = Integer.parseInt(colorStrs[0]);
                        r = Integer.parseInt(colorStrs[1]);
                        g = Integer.parseInt(colorStrs[2]);
                        b = Integer.parseInt(colorStrs[3]);
                     } catch (Exception colorEx) {
                        parseErrorFlag = true;
                        a = 128;
                        r = 255;
                        g = 0;
                        b = 0;
                     }
                  } else {
                     a = 128;
                     r = 255;
                     g = 0;
                     b = 0;
                  }

                  int color = Color.argb(a, r, g, b);
                  String strokeWidthStr = dbCursor.getString(8);
                  // Lines default to width 5.
                  int strokeWidth = 5;
                  if (strokeWidthStr != null) {
                     strokeWidth = Integer.parseInt(strokeWidthStr);
                  }

                  polyline.color(color);
                  polyline.clickable(true);
                  polyline.zIndex(Float.parseFloat(polygonId));
                  String strokeSizeStr = dbCursor.getString(9);
                  // A null code in column 9 skips every width call, so the polyline keeps its
                  // default width.
                  if (strokeSizeStr != null) {
                     switch (strokeSizeStr) {
                        case "0":
                           polyline.width(strokeWidth);
                           break;
                        case "1":
                           polyline.pattern(AppSettings3.dashPattern);
                           polyline.width(strokeWidth);
                           break;
                        case "2":
                           // Dotted lines are widened to at least 4, so 3 becomes 4 and 8 stays 8.
                           if (strokeWidth <= 4) {
                              strokeWidth = 4;
                           }

                           polyline.width(strokeWidth);
                           polyline.pattern(AppSettings3.dotPattern);
                           break;
                        default:
                           polyline.pattern(AppSettings3.dashDotPattern);
                           polyline.width(strokeWidth);
                     }
                  }

                  this.map.addPolyline(polyline);

                  try {
                     areaCenter = CoordinateFormatter.getCenter(geomWkt, "Distance");
                  } catch (Exception elevEx) {
                     areaCenter = CoordinateFormatter.getCentroid(geomWkt);
                  }

                  this.infoText = StringFormatter2.concat("Length: ", dbCursor.getString(3));
                  TextView infoTv = this.infoTextView;
                  infoTv.setText(this.infoText);
               }

               // Each row overwrites these texts, leaving the last drawn row's centre.
               this.latitudeText = String.valueOf(areaCenter[0]);
               this.longitudeText = String.valueOf(areaCenter[1]);

               try {
                  LatLngBounds.Builder builder = new LatLngBounds.Builder();

                  // The WKT is read again to collect the bounds, with x as latitude as in
                  // toLatLngs. Each row animates the camera, so the last row's fit is the one that
                  // remains.
                  for (Coordinate coord : wktReader.read(geomWkt).getCoordinates()) {
                     double varX = coord.x;
                     double varY = coord.y;
                     builder.include(new LatLng(varX, varY));
                  }

                  LatLngBounds latLngBounds = builder.build();
                  int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
                  int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
                  CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, screenWidth, screenHeight, (int) (screenWidth * 0.12));
                  this.map.animateCamera(cameraUpdate);
               } catch (Exception zoomEx) {
                  Toast.makeText(this, "Zoom failed", Toast.LENGTH_SHORT).show();
               }
            }
         }

         // A single toast reports colour problems for the whole cursor.
         if (parseErrorFlag) {
            Toast.makeText(this, this.getString(R.string.something_wrong_with_color_value), Toast.LENGTH_SHORT).show();
         }
      }
      // The cursor is closed whether or not it returned rows.
      dbCursor.close();
   }

   /**
    * Draws each queryRouteById row for the id as a non-clickable polyline decoded with
    * PolyUtil.decode from column 2. It styles the line from column 5 (colour) and column 8
    * (width), labels its centre with the column 7 name or the id, and fits the camera to the
    * decoded points.
    */
   public final void loadRoute(String routeId) {
      SurveyDatabaseHelper db = this.databaseHelper;
      Cursor dbCursor = db.queryRouteById(routeId);
      if (dbCursor.getCount() != 0) {
         while (dbCursor.moveToNext()) {
            // A null or empty name in column 7 falls back to the id for the bubble text.
            String routeName = dbCursor.getString(7);
            String name;
            if (routeName != null && routeName.length() != 0) {
               name = routeName;
            } else {
               name = routeId;
            }

            String colorStr = dbCursor.getString(5);
            int a;
            int r;
            int g;
            int b;
            // Colour text uses the same split and trailing-empty trim as the polygon paths, but a
            // failure here falls back to alpha 128, red 255 with no flag and no toast.
            if (colorStr != null) {
               try {
                  String colorText = dbCursor.getString(5);
                  Pattern commaPattern = Pattern.compile(",");
                  Matcher commaMatcher = commaPattern.matcher(colorText);
                  List colorParts;
                  if (!commaMatcher.find()) {
                     colorParts = CollectionsKt.listOf(colorText.toString());
                  } else {
                     ArrayList partsList = new ArrayList(10);
                     int pos = 0;
                     while (true) {
                        partsList.add(colorText.subSequence(pos, commaMatcher.start()).toString());
                        pos = commaMatcher.end();
                        if (!commaMatcher.find()) {
                           partsList.add(colorText.subSequence(pos, colorText.length()).toString());
                           colorParts = partsList;
                           break;
                        }
                     }
                  }

                  // trailing empty parts are dropped
                  Collection collection = EmptyList.INSTANCE;
                  if (!colorParts.isEmpty()) {
                     ListIterator partIterator = colorParts.listIterator(colorParts.size());
                     while (partIterator.hasPrevious()) {
                        if (((String) partIterator.previous()).length() != 0) {
                           collection = CollectionsKt.take(colorParts, partIterator.nextIndex() + 1);
                           break;
                        }
                     }
                  }

                  String[] colorStrs = (String[]) collection.toArray(new String[0]);
                  a = Integer.parseInt(colorStrs[0]);
                  r = Integer.parseInt(colorStrs[1]);
                  g = Integer.parseInt(colorStrs[2]);
                  b = Integer.parseInt(colorStrs[3]);
               } catch (Exception colorEx) {
                  a = 128;
                  r = 255;
                  b = 0;
                  g = 0;
               }
            } else {
               a = 128;
               r = 255;
               b = 0;
               g = 0;
            }

            int color = Color.argb(a, r, g, b);
            String widthStr = dbCursor.getString(8);
            // Route lines default to width 7, wider than the 5 used for feature lines.
            int strokeWidth = 7;
            if (widthStr != null) {
               strokeWidth = Integer.parseInt(widthStr);
            }

            PolylineOptions polyline = new PolylineOptions();
            polyline.color(color);
            polyline.width(strokeWidth);
            String wkt = dbCursor.getString(2);
            // Column 2 is an encoded polyline string, and decode returns the points in path order.
            ArrayList points = new ArrayList(PolyUtil.decode(wkt));
            polyline.addAll(points);
            // The route line is not clickable, unlike the polygons and lines drawn from route_3d
            // rows.
            polyline.clickable(false);
            this.map.addPolyline(polyline);
            double[] center;
            try {
               // The centre is computed with the "Distance" variant, and CoordinateFormatter.getCentroid is
               // used when that throws.
               center = CoordinateFormatter.getCenter(dbCursor.getString(2), "Distance");
            } catch (Exception centerEx) {
               center = CoordinateFormatter.getCentroid(dbCursor.getString(2));
            }

            // Column 3 holds the formatted length shown after the "Length: " label.
            this.infoText = StringFormatter2.concat("Length: ", dbCursor.getString(3));
            TextView tv = this.infoTextView;
            tv.setText(this.infoText);
            double lat = center[0];
            double lon = center[1];
            LatLng label = new LatLng(lat, lon);

            // The bubble shows the name and the marker title is the id. If the bubble cannot be
            // made, the id is drawn onto the marker_transp image instead.
            try {
               IconGenerator iconGenerator = new IconGenerator(this);
               iconGenerator.setStyle(IconGenerator.STYLE_BLUE);
               MarkerOptions markerOpts = new MarkerOptions();
               markerOpts.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(name)));
               markerOpts.title(routeId);
               markerOpts.position(label);
               this.map.addMarker(markerOpts);
            } catch (Exception markerEx) {
               MarkerOptions labelOpts = new MarkerOptions();
               labelOpts.position(label);
               labelOpts.title(routeId);
               labelOpts.anchor(0.5F, 0.5F);
               labelOpts.icon(BitmapDescriptorFactory.fromBitmap(this.createLabelBitmap(routeId)));
               this.map.addMarker(labelOpts);
            }

            // The label position is also kept as the current coordinate text.
            this.latitudeText = String.valueOf(lat);
            this.longitudeText = String.valueOf(lon);

            try {
               LatLngBounds.Builder builder = new LatLngBounds.Builder();
               String wkt2 = dbCursor.getString(2);
               // The encoded string is decoded again for the bounds. An empty result makes build
               // throw and shows "Zoom failed".
               ArrayList ring = new ArrayList(PolyUtil.decode(wkt2));
               int i = 0;

               for (int j = ring.size(); i < j; ++i) {
                  builder.include(new LatLng(((LatLng) ring.get(i)).latitude, ((LatLng) ring.get(i)).longitude));
               }

               LatLngBounds latLngBounds = builder.build();
               int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
               int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
               CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, screenWidth, screenHeight, (int) (screenWidth * 0.12));
               this.map.animateCamera(cameraUpdate);
            } catch (Exception boundsEx) {
               Toast.makeText(this, "Zoom failed", Toast.LENGTH_SHORT).show();
            }
         }
      }
      dbCursor.close();
   }

   @Override
   public final boolean onPrepareOptionsMenu(Menu menu) {
      // Returning true lets the inflated menu show unchanged every time.
      return true;
   }

   @Override
   public final boolean onCreateOptionsMenu(Menu menu) {
      // Inflates menu_maps, which supplies the rate item handled below.
      this.getMenuInflater().inflate(R.menu.menu_maps, menu);
      return true;
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      int id = item.getItemId();
      boolean handled;
      // The toolbar's up arrow arrives as android.R.id.home and closes this activity.
      if (id == android.R.id.home) {
         this.finish();
         handled = true;
      } else {
         // Opens the store listing with a VIEW intent. When no app can handle it, startActivity
         // throws, and the toast shows the exception text. The item counts as handled either way.
         if (id == R.id.action_rate_us_maps) {
            try {
               this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=org.example.utmgeomap")));
            } catch (Exception rateEx) {
               Toast.makeText(this, this.getString(R.string.error_) + rateEx, Toast.LENGTH_SHORT).show();
            }

            return true;
         }

         // Other items go to the superclass, whose result is returned.
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }

   /**
    * Replaces any existing banner with a new AdView sized as an anchored adaptive banner for the
    * current orientation. It adds the view to adContainer, requests an ad and attaches
    * BannerRetryListener with code 23. The old view is cleared and removed from the container
    * before it is destroyed.
    */
   public final void setupAdBanner() {
      AdView oldAdView = this.adView;
      if (oldAdView != null) {
         oldAdView.clearFocus();
         this.adContainer.removeAllViews();
         oldAdView.destroy();
         this.adView = null;
      }

      this.adView = new AdView(this);
      this.adView.setAdUnitId(this.getString(R.string.banner_ad_unit_id));
      AdSize adSize;
      // On API 30 and later the width comes from the container, or from the window bounds when the
      // container is not yet laid out and reports 0. Earlier versions use the default display's
      // metrics.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
         WindowMetrics windowMetrics = this.getWindowManager().getCurrentWindowMetrics();
         Rect windowBounds = windowMetrics.getBounds();
         FrameLayout adContainerRef = this.adContainer;
         float containerWidth = adContainerRef.getWidth();
         // The pixel width is divided by density to get dp. For example, 1080 pixels at density
         // 2.75 gives (int) 392.7 = 392 dp.
         adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) ((containerWidth == 0.0F ? windowBounds.width() : containerWidth) / this.getResources().getDisplayMetrics().density));
      } else {
         DisplayMetrics displayMetrics = StringFormatter2.getDisplayMetrics(this.getWindowManager().getDefaultDisplay());
         adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
      }

      AdView banner = this.adView;
      banner.setAdSize(adSize);
      // The banner cannot take focus, so it is skipped by focus and keyboard navigation.
      this.adView.setFocusable(false);
      this.adView.setFocusableInTouchMode(false);
      FrameLayout adContainerRef = this.adContainer;
      adContainerRef.addView(this.adView);
      AdRequest adRequest = new AdRequest.Builder().build();
      banner = this.adView;
      banner.loadAd(adRequest);
      banner = this.adView;
      banner.setAdListener(new BannerRetryListener(this, (byte) 23));
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Lifecycle calls reach the banner only while ads are not removed and a banner exists.
      // adView stays null until setupAdBanner has run.
      if (!AppSettings3.removeAdsPurchased) {
         AdView banner = this.adView;
         if (banner != null) {
            banner.resume();
         }
      }
   }

   @Override
   public final void onPause() {
      // The banner is paused before super.onPause, the reverse of onResume, where it resumes after
      // super.
      if (!AppSettings3.removeAdsPurchased) {
         AdView banner = this.adView;
         if (banner != null) {
            banner.pause();
         }
      }

      super.onPause();
   }

   @Override
   public final void onDestroy() {
      // The banner is destroyed before the map is cleared and before super.onDestroy.
      if (!AppSettings3.removeAdsPurchased) {
         AdView banner = this.adView;
         if (banner != null) {
            banner.destroy();
         }
      }

      // map is still null if the activity ends before onMapReady. Otherwise clear removes every
      // marker, shape and layer drawn here.
      GoogleMap currentMap = this.map;
      if (currentMap != null) {
         currentMap.clear();
      }

      super.onDestroy();
   }

   /**
    * Draws the text in bold blue, centred on a copy of the marker_transp drawable, and returns
    * that bitmap as a marker icon. The text size is toPixels(14), dropped to toPixels(7) when the
    * measured text width reaches the bitmap width minus 4.
    */
   public final Bitmap createLabelBitmap(String text) {
      // Decoded resource bitmaps may be immutable, and a Canvas needs a mutable one, so a mutable
      // ARGB_8888 copy is drawn on.
      Bitmap markerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.marker_transp).copy(Bitmap.Config.ARGB_8888, true);
      Typeface tfBold = Typeface.create("Helvetica", Typeface.BOLD);
      Paint mPaint = new Paint();
      mPaint.setStyle(Paint.Style.FILL);
      mPaint.setColor(Color.BLUE);
      mPaint.setTypeface(tfBold);
      mPaint.setTextAlign(Paint.Align.CENTER);
      mPaint.setTextSize(CoordinateFormatter.toPixels(this, 14));
      Rect textBounds = new Rect();
      mPaint.getTextBounds(text, 0, text.length(), textBounds);
      Canvas canvas = new Canvas(markerBitmap);
      // smaller text when the label does not fit the marker
      if (textBounds.width() >= canvas.getWidth() - 4) {
         mPaint.setTextSize(CoordinateFormatter.toPixels(this, 7));
      }

      // The x position is the middle of the bitmap because the paint aligns text to CENTER.
      int xPos = canvas.getWidth() / 2;
      // ascent is negative, so subtracting the average of ascent and descent moves the baseline
      // down until the glyphs sit 2 pixels above the vertical middle. For height 100, ascent -30
      // and descent 8, this gives 48 + 11 = 59.
      int yPos = (int) ((float) (canvas.getHeight() / 2 - 2) - (mPaint.ascent() + mPaint.descent()) / 2.0F);
      canvas.drawText(text, (float) xPos, (float) yPos, mPaint);
      return markerBitmap;
   }
}
