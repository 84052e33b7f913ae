package info.evdeza.utmgeomap;

import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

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
import java.util.WeakHashMap;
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
import unnamed.WebMessageRouter;
import unnamed.JsonFeature;
import unnamed.GeneralUtils;
import unnamed.PermissionChecker;
import unnamed.CollectionUtils;
import unnamed.GeoPoint;
import unnamed.SignalUtils;
import unnamed.ToolkitUtils;
import unnamed.CopyWrapper;
import unnamed.GpxTrack;
import unnamed.GeometryBase;
import unnamed.MapController;
import unnamed.LineStyle;
import unnamed.GpxTrackPoint;
import unnamed.KmlContainerNode;
import unnamed.DxfDocument;
import unnamed.DialogHelper;
import unnamed.Objects2;
import unnamed.GpxSegment;
import unnamed.ContentLoader;
import unnamed.Lists;
import unnamed.MarkerOptions;
import unnamed.JsonLineString;
import unnamed.StringMatching;
import unnamed.KmlLineGeometry;
import unnamed.KmlLayerItem;
import unnamed.StringFormatter;
import unnamed.GpxParsing;
import unnamed.WktReader;
import unnamed.RawJsonResource;
import unnamed.JsonMultiLineString;
import unnamed.KmlPlacemark;
import unnamed.CoordinateFormatter;
import unnamed.ValueWrapper;
import unnamed.JsonMultiPoint;
import unnamed.SurveyDatabaseHelper;
import unnamed.KmlPolygonGeometry;
import unnamed.ViewCompat;
import unnamed.MapsMenuClickListener2;
import unnamed.EmptyList;
import unnamed.InsetsControllerLegacy;
import unnamed.LayerFeatureClickListener;
import unnamed.BaseActivity;
import unnamed.JsonMultiPolygon;
import unnamed.PolygonGeometry;
import unnamed.BoundsBuilder;
import unnamed.Api30WindowInsetsController;
import unnamed.ContourParser;
import unnamed.InsetsListener;
import unnamed.Api35WindowInsetsController;
import unnamed.AdRequest;
import unnamed.BannerAdInitializer;
import unnamed.JsonPoint;
import unnamed.TypedHolder;
import unnamed.AdManager;
import unnamed.AdListenerWrapper;
import unnamed.GpxPoint;
import unnamed.PolygonOptionsBuilder;
import unnamed.AppUtils2;
import unnamed.JsonPolygon;
import unnamed.KmlFeature;
import unnamed.GeometryPart;
import unnamed.ViewCompat2;
import unnamed.AdSize;
import unnamed.AppSettings3;
import unnamed.GpxRouteWrapper;
import unnamed.BannerAdView;
import unnamed.Geometry;
import unnamed.MapCallback;
import unnamed.Waypoint;
import unnamed.StringFormatter2;
import unnamed.ListBase;

public final class MapsActivityKt extends BaseActivity implements MapCallback {
   public SurveyDatabaseHelper databaseHelper;
   public MapController map;
   public SharedPreferences preferences;
   public String latitudeText;
   public String longitudeText;
   public String utmCoordinate;
   public String mgrsCoordinate;
   public String selectedId;
   public String infoText;
   public TextView infoTextView;
   public final int overlayColor = -2130706688;
   public FrameLayout adContainer;
   public BannerAdView adView;

   public static final int UNSET_CODE = 0;

   /**
    * Field a becomes the latitude and b the longitude, in input order; an empty array gives an
    * empty array.
    */
   public static LatLng[] toLatLngs(GeoPoint[] points) {
      ArrayList<LatLng> latLngs = new ArrayList<>();
      for (GeoPoint geo : points) {
         latLngs.add(new LatLng(geo.a, geo.b));
      }
      return latLngs.toArray(new LatLng[0]);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      ToolkitUtils.e(this);
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_maps);
      View rootL = this.findViewById(R.id.myLayoutMapsActivity);
      Window window = this.getWindow();
      this.getWindow().getDecorView();
      // The insets controller is chosen by API level: 35 and above, 30 and above, and a legacy one
      // below 30.
      int sdkInt = Build.VERSION.SDK_INT;
      (sdkInt >= 35 ? new Api35WindowInsetsController(window)
            : sdkInt >= 30 ? new Api30WindowInsetsController(window) : new InsetsControllerLegacy(window)).l(false);
      InsetsListener insetsListener = new InsetsListener((byte) 8);
      WeakHashMap viewState = ViewCompat2.a;
      ViewCompat.c(rootL, insetsListener);
      Toolbar tb = (Toolbar) this.findViewById(R.id.toolbarMapsActivity);
      this.q(tb);
      GpxParsing actionBar = this.p();
      if (actionBar != null) {
         actionBar.J(true);
      }

      actionBar = this.p();
      actionBar.K();
      this.adContainer = (FrameLayout) this.findViewById(R.id.ad_view_container_maps_activity);
      // Ad setup runs only while AppSettings3.b is false; the same flag guards the banner calls in
      // onResume, onPause and onDestroy.
      if (!AppSettings3.b) {
         CoroutineDispatcher dispatcher = Dispatchers.getIO();
         BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AdInitCoroutine(this, null, (byte) 12));
      }

      SupportMapFragment mapFragment = (SupportMapFragment) this.m().z(R.id.map_maps_activity);
      mapFragment.O(this);
      // Mode 0 is MODE_PRIVATE. The map type stored here is read back in onMapReady.
      this.preferences = this.getSharedPreferences("myPref", 0);
      this.infoTextView = (TextView) this.findViewById(R.id.text_value_maps_activity);
      TextView valueView = this.infoTextView;
      // Kept hidden until a loaded feature has text to show.
      valueView.setVisibility(View.GONE);
      this.databaseHelper = new SurveyDatabaseHelper(this, (byte) 0);
   }

   @Override
   public final void onMapReady(MapController tMap) {
      map = tMap;
      tMap.A().V();

      // A failure while checking the permission only shows a toast; the rest of the map setup
      // still runs.
      try {
         if (PermissionChecker.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0 && PermissionChecker.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            this.map.R();
         }
      } catch (Exception permissionEx) {
         Toast.makeText(this, "Something wrong with GPS permission.", Toast.LENGTH_SHORT).show();
      }

      SharedPreferences pref = this.preferences;
      // Stored map type codes: 1, 2 and 3 pass 2, 3 and 4 to Q, and 4, 5 and 6 load a raw style
      // resource. Any other value, including the default 0, passes 1 to Q.
      int savedMapTypeValue = pref.getInt("mapTypeValue", 0);
      switch (savedMapTypeValue) {
         case 1:
            this.map.Q(2);
            break;
         case 2:
            this.map.Q(3);
            break;
         case 3:
            this.map.Q(4);
            break;
         case 4:
            this.map.P(RawJsonResource.a(this, R.raw.map_style_night));
            break;
         case 5:
            this.map.P(RawJsonResource.a(this, R.raw.map_style_retro));
            break;
         case 6:
            this.map.P(RawJsonResource.a(this, R.raw.map_style_dark));
            break;
         default:
            this.map.Q(1);
      }

      Button compassButton = (Button) this.findViewById(R.id.button_compass_maps_activity);
      Button mapTypeButton = (Button) this.findViewById(R.id.button_maptype_maps_activity);
      compassButton.setOnClickListener(new MapsMenuClickListener2(this, (byte) 0));
      mapTypeButton.setOnClickListener(new MapsMenuClickListener2(this, (byte) 1));
      // The "ida" extra selects what to load. When it is null or unknown, only the base map is
      // shown.
      String featureType = this.getIntent().getStringExtra("ida");
      if (featureType != null) {
         switch (featureType) {
            case "Marker": {
               this.latitudeText = this.getIntent().getStringExtra("lat");
               this.longitudeText = this.getIntent().getStringExtra("lon");
               double latExtra;
               double lonExtra;

               try {
                  // Plain decimal text is tried first. Other formats are converted by
                  // CoordinateFormatter.a and parsed again, and a second failure is not caught
                  // here.
                  latExtra = Double.parseDouble(this.latitudeText);
                  lonExtra = Double.parseDouble(this.longitudeText);
               } catch (NumberFormatException numberEx) {
                  latExtra = Double.parseDouble(CoordinateFormatter.a(this.latitudeText));
                  lonExtra = Double.parseDouble(CoordinateFormatter.a(this.longitudeText));
               }

               // The UTM text format depends on AppSettings3.U0. MGRS and the projected text are
               // always derived from the same latitude and longitude.
               this.utmCoordinate = AppSettings3.U0 ? CoordinateFormatter.v(latExtra, lonExtra) : CoordinateFormatter.u(latExtra, lonExtra);
               this.mgrsCoordinate = CoordinateFormatter.z0(latExtra, lonExtra);
               String wktText = CoordinateFormatter.q(latExtra, lonExtra);
               String utmText = this.utmCoordinate;
               String mgrsText = this.mgrsCoordinate;
               String projName = AppSettings3.m;
               StringBuilder sb = StringFormatter.m("\n                Latitude: ", latExtra, "\n                Longitude: ");
               sb.append(lonExtra);
               sb.append("\n                UTM: ");
               sb.append(utmText);
               Lists.v("\n                MGRS: ", mgrsText, "\n                ", projName, sb);
               this.infoText = SignalUtils.m(sb.append(": ").append(wktText).append("\n                ").toString());
               TextView infoView = this.infoTextView;
               infoView.setVisibility(View.VISIBLE);
               infoView = this.infoTextView;
               infoView.setText(this.infoText);
               LatLng latLng = new LatLng(latExtra, lonExtra);
               MarkerOptions markerOptions = new MarkerOptions();
               markerOptions.a = latLng;
               markerOptions.b = "Coordinates";
               this.map.j(markerOptions);
               latLng = new LatLng(latExtra, lonExtra);
               float currentZoom = this.map.u().b;
               // The camera never zooms out to show the marker: a zoom of 10 becomes 15, while 17
               // stays 17.
               float zoom = currentZoom < 15.0F ? 15.0F : currentZoom;
               WebMessageRouter update = GeneralUtils.k(new CameraPosition(latLng, zoom, 0.0F, 0.0F));
               this.map.p(update);
               break;
            }
            case "Polygon3D": {
               this.selectedId = this.getIntent().getStringExtra("id");
               TextView tv = this.infoTextView;
               tv.setVisibility(View.VISIBLE);
               this.loadPolygon3D(this.selectedId);
               break;
            }
            case "GPX": {
               Uri gpxUri = Uri.parse(this.getIntent().getStringExtra("uriText"));
               DxfDocument iconGenerator = new DxfDocument(this);
               iconGenerator.k(3);
               BoundsBuilder boundsBuilder = new BoundsBuilder();
               TypedHolder gpx = null;

               // Any exception while drawing or zooming ends in the unsupported-format toast.
               // Lines and markers already added stay on the map.
               try {
                  try {
                     gpx = GpxParsing.y(this.getContentResolver().openInputStream(gpxUri));
                  } catch (IOException | XmlPullParserException parseEx) {
                     // an unparsable file leaves nothing to draw
                  }

                  // A GPX file that failed to parse leaves gpx null, so nothing is drawn, but the
                  // zoom below still runs on empty bounds.
                  if (gpx != null) {
                     List tracks = (List) gpx.e;
                     // Each track segment becomes its own line, so gaps between segments are not
                     // joined. Every track point also gets a named marker, defaulting to "GPX TP".
                     for (int i = 0; i < tracks.size(); i++) {
                        List segments = ((GpxTrack) tracks.get(i)).a;
                        for (int j = 0; j < segments.size(); j++) {
                           GpxSegment segment = (GpxSegment) segments.get(j);
                           Stack<LatLng> trackLatLngs = new Stack<>();
                           Iterator pointIterator = segment.a.iterator();
                           while (pointIterator.hasNext()) {
                              GpxPoint trackPoint = (GpxTrackPoint) pointIterator.next();
                              Double latValue = (Double) trackPoint.a;
                              Double lonValue = (Double) trackPoint.b;
                              double lat = latValue;
                              double lon = lonValue;
                              LatLng latLng = new LatLng(lat, lon);
                              trackLatLngs.add(latLng);
                              boundsBuilder.b(latLng);
                              String pointName = (String) trackPoint.d;
                              if (pointName == null) {
                                 pointName = "GPX TP";
                              }

                              MarkerOptions markerOpts = new MarkerOptions();
                              markerOpts.a = new LatLng(latValue, lonValue);
                              markerOpts.e = AppUtils2.d(iconGenerator.g(pointName));
                              this.map.j(markerOpts);
                           }

                           LineStyle trackLine = new LineStyle();
                           trackLine.c = AppSettings3.t;
                           trackLine.b = AppSettings3.u;
                           // Track lines get the V0 pattern; route lines below keep the default.
                           trackLine.D = AppSettings3.V0;
                           trackLine.c(trackLatLngs);
                           trackLine.n = false;
                           this.map.m(trackLine);
                        }
                     }

                     List routes = (List) gpx.c;
                     for (int i = 0; i < routes.size(); i++) {
                        Stack<LatLng> routeLatLngs = new Stack<>();
                        List routePoints = ((GpxRouteWrapper) routes.get(i)).a;
                        for (int j = 0; j < routePoints.size(); j++) {
                           Double latValue = (Double) ((CopyWrapper) routePoints.get(j)).a;
                           Double lonValue = (Double) ((CopyWrapper) routePoints.get(j)).b;
                           double lat = latValue;
                           double lon = lonValue;
                           LatLng latLng = new LatLng(lat, lon);
                           routeLatLngs.add(latLng);
                           boundsBuilder.b(latLng);
                        }

                        LineStyle routeLine = new LineStyle();
                        routeLine.c = AppSettings3.t;
                        routeLine.b = AppSettings3.u;
                        routeLine.c(routeLatLngs);
                        routeLine.n = false;
                        this.map.m(routeLine);
                     }

                     // Waypoints extend the bounds and get a marker each, named "GPX WP" when
                     // unnamed.
                     List waypoints = (List) gpx.b;
                     for (int i = 0; i < waypoints.size(); i++) {
                        GpxPoint waypoint = (Waypoint) waypoints.get(i);
                        Double latValue = (Double) waypoint.a;
                        Double lonValue = (Double) waypoint.b;
                        double lat = latValue;
                        double lon = lonValue;
                        boundsBuilder.b(new LatLng(lat, lon));
                        String pointName = (String) waypoint.d;
                        if (pointName == null) {
                           pointName = "GPX WP";
                        }

                        MarkerOptions markerOpts = new MarkerOptions();
                        markerOpts.a = new LatLng(latValue, lonValue);
                        markerOpts.e = AppUtils2.d(iconGenerator.g(pointName));
                        this.map.j(markerOpts);
                     }
                  }

                  LatLngBounds latLngBounds = boundsBuilder.a();
                  int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
                  int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
                  // Padding is 12% of the screen width on every side: a 1080 px wide screen gives
                  // 129 px.
                  WebMessageRouter cameraUpdate = GeneralUtils.l(latLngBounds, screenWidth, screenHeight, (int) (screenWidth * 0.12));
                  this.map.p(cameraUpdate);
                  break;
               } catch (Exception gpxEx) {
                  Toast.makeText(this, "Error: Unsupported file format.", Toast.LENGTH_SHORT).show();
               }
               break;
            }
            case "KML": {
               Uri kmlUri = Uri.parse(this.getIntent().getStringExtra("uriText"));

               try {
                  // The file is tried as KML first. Any exception from reading, adding or zooming
                  // falls through to a second attempt as GeoJSON.
                  InputStream inputStream = this.getContentResolver().openInputStream(kmlUri);
                  if (inputStream != null) {
                     ContentLoader kmlLayer = new ContentLoader(this.map, inputStream, this, null, null, null, null, 768);
                     kmlLayer.d();
                     this.zoomToKml(kmlLayer);
                     kmlLayer.k(new LayerFeatureClickListener(this, (byte) 0));
                  }
               } catch (Exception kmlEx) {
                  // not KML: try reading the file as GeoJSON
                  try {
                     // The URI is opened again because the first stream was already consumed by
                     // the KML attempt.
                     InputStream inputStream = this.getContentResolver().openInputStream(kmlUri);
                     if (inputStream != null) {
                        StringBuilder sb = new StringBuilder();
                        InputStreamReader reader = new InputStreamReader(inputStream);
                        BufferedReader bufferedReader = new BufferedReader(reader);
                        String line;
                        // Lines are joined without separators; JSON needs no line breaks between
                        // tokens.
                        while ((line = bufferedReader.readLine()) != null) {
                           sb.append(line);
                        }

                        bufferedReader.close();
                        inputStream.close();
                        MapController googleMap = this.map;
                        String jsonText = sb.toString();
                        JSONObject jsonObject = new JSONObject(jsonText);
                        DialogHelper dialogHelper = new DialogHelper(googleMap, jsonObject, null, null, null, null);
                        dialogHelper.i(new LayerFeatureClickListener(this, (byte) 1));
                        dialogHelper.b();
                        this.zoomToGeoJson(dialogHelper);
                     }
                  } catch (Exception jsonEx) {
                     // Shown only when both the KML and GeoJSON attempts fail; the exception text
                     // is appended.
                     Toast.makeText(this, "Unsupported file format." + jsonEx, Toast.LENGTH_SHORT).show();
                  }
               }
               break;
            }
            case "Route": {
               this.selectedId = this.getIntent().getStringExtra("id");
               TextView tv = this.infoTextView;
               tv.setVisibility(View.VISIBLE);
               String routeId = this.selectedId;
               this.loadRoute(routeId);
               break;
            }
            case "PolygonRecycle": {
               this.selectedId = this.getIntent().getStringExtra("id");
               TextView tv = this.infoTextView;
               tv.setVisibility(View.VISIBLE);
               String polygonId = this.selectedId;
               String[] selectParams = new String[]{polygonId};
               WktReader wktReader = new WktReader((byte) 9);
               Stack<LatLng> latLngList = new Stack<>();
               SQLiteOpenHelper sqliteHelper = this.databaseHelper;
               // Same steps as loadPolygon3D, but rows come from route_3d_feature_backup. The id
               // is passed as a bound argument rather than joined into the SQL.
               Cursor dbCursor = sqliteHelper.getWritableDatabase().rawQuery("SELECT * FROM route_3d_feature_backup WHERE id = ?", selectParams);
               if (dbCursor.getCount() != 0) {
                  boolean parseErrorFlag = false;
                  while (dbCursor.moveToNext()) {
                     String geomType = dbCursor.getString(1);
                     String geomWkt = dbCursor.getString(2);
                     PolygonOptionsBuilder polyBuilder = new PolygonOptionsBuilder();
                     LineStyle polyline = new LineStyle();

                     try {
                        latLngList.clear();
                        Geometry geometry = wktReader.H(geomWkt);
                        if (geometry.A().equalsIgnoreCase("Polygon")) {
                           PolygonGeometry polyGeom = (PolygonGeometry) geometry;
                           GeometryPart[] holes = polyGeom.i;
                           int holeCount = holes.length;
                           if (holeCount > 0) {
                              LatLng[] outerLatLngs = toLatLngs(polyGeom.f.f.c);
                              for (LatLng latLng : outerLatLngs) {
                                 latLngList.push(latLng);
                              }

                              polyBuilder.a(latLngList);

                              for (int k2 = 0; k2 < holeCount; ++k2) {
                                 ArrayList holePoints = new ArrayList();
                                 LatLng[] holeLatLngs = toLatLngs(holes[k2].f.c);
                                 List curListOfLatLng = Arrays.asList(Arrays.copyOf(holeLatLngs, holeLatLngs.length));
                                 holePoints.addAll(curListOfLatLng);
                                 if (!holePoints.isEmpty()) {
                                    polyBuilder.b(holePoints);
                                 }
                              }
                           } else {
                              LatLng[] pointsLatLngs = toLatLngs(((PolygonGeometry) geometry).w());
                              for (LatLng latLng : pointsLatLngs) {
                                 latLngList.push(latLng);
                              }

                              if (!latLngList.isEmpty()) {
                                 polyBuilder.a(latLngList);
                              }
                           }
                        } else {
                           LatLng[] pointsLatLngs = toLatLngs(geometry.w());
                           for (LatLng latLng : pointsLatLngs) {
                              latLngList.push(latLng);
                           }

                           if (!latLngList.isEmpty()) {
                              polyline.c(latLngList);
                           }
                        }
                     } catch (Exception readEx) {
                        Toast.makeText(this, this.getString(R.string.error_read_linear_data), Toast.LENGTH_SHORT).show();
                     }

                     if (!latLngList.isEmpty()) {
                        double[] areaCenter;
                        if (StringMatching.z(geomType, "POLYGON")) {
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
                                    colorParts = ListBase.n(colorText.toString());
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
                                 Collection collection = EmptyList.a;
                                 if (!colorParts.isEmpty()) {
                                    ListIterator partIterator = colorParts.listIterator(colorParts.size());
                                    while (partIterator.hasPrevious()) {
                                       if (((String) partIterator.previous()).length() != 0) {
                                          collection = CollectionUtils.p0(partIterator.nextIndex() + 1, colorParts);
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
                           int strokeWidth = widthStr != null ? Integer.parseInt(widthStr) : 4;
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
                                    fillParts = ListBase.n(fillColorStr.toString());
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

                                 Collection collection = EmptyList.a;
                                 if (!fillParts.isEmpty()) {
                                    ListIterator partIterator = fillParts.listIterator(fillParts.size());
                                    while (partIterator.hasPrevious()) {
                                       if (((String) partIterator.previous()).length() != 0) {
                                          collection = CollectionUtils.p0(partIterator.nextIndex() + 1, fillParts);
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
                           polyBuilder.f = color;
                           polyBuilder.c = strokeWidth;
                           polyBuilder.e = fillColor;
                           polyBuilder.B = true;
                           polyBuilder.i = Float.parseFloat(polygonId);
                           String strokeSizeStr = dbCursor.getString(9);
                           if (strokeSizeStr != null) {
                              switch (strokeSizeStr) {
                                 case "0":
                                    break;
                                 case "1":
                                    polyBuilder.D = AppSettings3.V0;
                                    break;
                                 case "2":
                                    polyBuilder.D = AppSettings3.W0;
                                    break;
                                 default:
                                    polyBuilder.D = AppSettings3.X0;
                              }
                           }

                           this.map.l(polyBuilder);

                           try {
                              areaCenter = CoordinateFormatter.n(geomWkt);
                           } catch (Exception elevEx) {
                              areaCenter = CoordinateFormatter.k(geomWkt);
                           }

                           this.infoText = StringFormatter2.k("Area: ", dbCursor.getString(3));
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
                                    colorParts2 = ListBase.n(colorText.toString());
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

                                 Collection collection = EmptyList.a;
                                 if (!colorParts2.isEmpty()) {
                                    ListIterator partIterator = colorParts2.listIterator(colorParts2.size());
                                    while (partIterator.hasPrevious()) {
                                       if (((String) partIterator.previous()).length() != 0) {
                                          collection = CollectionUtils.p0(partIterator.nextIndex() + 1, colorParts2);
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
                           int strokeWidth = widthStr != null ? Integer.parseInt(widthStr) : 5;

                           polyline.c = color;
                           polyline.n = true;
                           polyline.e = Float.parseFloat(polygonId);
                           String strokeSizeStr = dbCursor.getString(9);
                           if (strokeSizeStr != null) {
                              switch (strokeSizeStr) {
                                 case "0":
                                    polyline.b = strokeWidth;
                                    break;
                                 case "1":
                                    polyline.D = AppSettings3.V0;
                                    polyline.b = strokeWidth;
                                    break;
                                 case "2":
                                    if (strokeWidth <= 4) {
                                       strokeWidth = 4;
                                    }
                                    polyline.b = strokeWidth;
                                    polyline.D = AppSettings3.W0;
                                    break;
                                 default:
                                    polyline.D = AppSettings3.X0;
                                    polyline.b = strokeWidth;
                              }
                           }

                           this.map.m(polyline);

                           try {
                              areaCenter = CoordinateFormatter.n(geomWkt);
                           } catch (Exception elevEx) {
                              areaCenter = CoordinateFormatter.k(geomWkt);
                           }

                           this.infoText = StringFormatter2.k("Length: ", dbCursor.getString(3));
                           tv = this.infoTextView;
                           tv.setText(this.infoText);
                        }

                        this.latitudeText = String.valueOf(areaCenter[0]);
                        this.longitudeText = String.valueOf(areaCenter[1]);

                        try {
                           BoundsBuilder builder = new BoundsBuilder();
                           for (GeoPoint coord : wktReader.H(geomWkt).w()) {
                              double varX = coord.a;
                              double varY = coord.b;
                              builder.b(new LatLng(varX, varY));
                           }

                           LatLngBounds latLngBounds = builder.a();
                           int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
                           int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
                           WebMessageRouter cameraUpdate = GeneralUtils.l(latLngBounds, screenWidth, screenHeight, (int) (screenWidth * 0.12));
                           this.map.p(cameraUpdate);
                        } catch (Exception boundsEx) {
                           Toast.makeText(this, "Zoom failed", Toast.LENGTH_SHORT).show();
                        }
                     }
                  }

                  // One toast for all rows, raised if any stroke or fill colour failed to parse.
                  if (parseErrorFlag) {
                     Toast.makeText(this, this.getString(R.string.something_wrong_with_color_value), Toast.LENGTH_SHORT).show();
                  }
               }
               break;
            }
            case "Buffer": {
               // Each buffer_table row becomes a filled overlay with a name label at its centre.
               // Column 4 gives the name, with the id used when it is empty, and column 2 the WKT.
               this.selectedId = this.getIntent().getStringExtra("id");
               TextView tv = this.infoTextView;
               tv.setVisibility(View.VISIBLE);
               String bufferId = this.selectedId;
               String[] selectionArgs = new String[]{bufferId};
               SQLiteOpenHelper sqliteHelper = this.databaseHelper;
               Cursor cursor = sqliteHelper.getWritableDatabase().rawQuery("select * from buffer_table where id = ?", selectionArgs);
               if (cursor.getCount() != 0) {
                  while (cursor.moveToNext()) {
                     String featureName = cursor.getString(4);
                     String name;
                     if (featureName != null && featureName.length() != 0) {
                        name = featureName;
                     } else {
                        name = bufferId;
                     }

                     PolygonOptionsBuilder polygonOptions = new PolygonOptionsBuilder();
                     String wkt = cursor.getString(2);
                     ArrayList corners = ContourParser.g(wkt);
                     polygonOptions.a(corners);
                     polygonOptions.c = 0.0F;
                     polygonOptions.f = overlayColor;
                     this.map.l(polygonOptions);
                     double[] centerPoint;
                     try {
                        // The centre uses the "Area" variant, and CoordinateFormatter.j is used
                        // when that throws.
                        centerPoint = CoordinateFormatter.m(cursor.getString(2), "Area");
                     } catch (Exception centerEx) {
                        centerPoint = CoordinateFormatter.j(cursor.getString(2));
                     }

                     this.infoText = StringFormatter2.k("Area: ", cursor.getString(3));
                     tv = this.infoTextView;
                     tv.setText(this.infoText);
                     double lat = centerPoint[0];
                     double lon = centerPoint[1];
                     LatLng marker = new LatLng(lat, lon);

                     try {
                        DxfDocument dxfDoc = new DxfDocument(this);
                        dxfDoc.k(4);
                        MarkerOptions markerOpts = new MarkerOptions();
                        markerOpts.e = AppUtils2.d(dxfDoc.g(name));
                        markerOpts.b = bufferId;
                        markerOpts.a = marker;
                        this.map.j(markerOpts);
                     } catch (Exception markerEx) {
                        MarkerOptions labelOpts = new MarkerOptions();
                        labelOpts.a = marker;
                        labelOpts.b = bufferId;
                        labelOpts.f = 0.5F;
                        labelOpts.i = 0.5F;
                        labelOpts.e = AppUtils2.d(this.createLabelBitmap(bufferId));
                        this.map.j(labelOpts);
                     }

                     this.latitudeText = String.valueOf(lat);
                     this.longitudeText = String.valueOf(lon);

                     try {
                        BoundsBuilder builder = new BoundsBuilder();
                        String wkt2 = cursor.getString(2);
                        ArrayList ring = ContourParser.g(wkt2);
                        int i = 0;

                        for (int j = ring.size(); i < j; ++i) {
                           double varX = ((LatLng) ring.get(i)).latitude;
                           double varY = ((LatLng) ring.get(i)).longitude;
                           builder.b(new LatLng(varX, varY));
                        }

                        LatLngBounds latLngBounds = builder.a();
                        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
                        int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
                        WebMessageRouter cameraUpdate = GeneralUtils.l(latLngBounds, screenWidth, screenHeight, (int) (screenWidth * 0.12));
                        this.map.p(cameraUpdate);
                     } catch (Exception boundsEx) {
                        Toast.makeText(this, "Zoom failed", Toast.LENGTH_SHORT).show();
                     }
                  }
               }
               break;
            }
            default:
               break;
         }
      }
   }

   /**
    * Fits the camera to every GeoJSON feature. Types are matched ignoring case, features with a
    * null geometry or another type add nothing, and polygons contribute every point that b()
    * returns.
    */
   public final void zoomToGeoJson(DialogHelper dialogHelper) {
      try {
         BoundsBuilder boundsBuilder = new BoundsBuilder();
         ArrayList features = dialogHelper.e;
         int i = 0;

         for (int j = features.size(); i < j; ++i) {
            KmlFeature geometry = (KmlFeature) ((JsonFeature) features.get(i)).a;
            if ("Point".equalsIgnoreCase(geometry != null ? geometry.a() : null)) {
               boundsBuilder.b((LatLng) ((JsonPoint) geometry).b);
            } else if ("MultiPoint".equalsIgnoreCase(geometry != null ? geometry.a() : null)) {
               ArrayList points = ((JsonMultiPoint) geometry).c();
               for (int k = 0; k < points.size(); ++k) {
                  boundsBuilder.b((LatLng) ((JsonPoint) points.get(k)).b);
               }
            } else if ("LineString".equalsIgnoreCase(geometry != null ? geometry.a() : null)) {
               ArrayList linePoints = (ArrayList) ((JsonLineString) geometry).b;
               for (int k = 0; k < linePoints.size(); ++k) {
                  boundsBuilder.b((LatLng) linePoints.get(k));
               }
            } else if ("MultiLineString".equalsIgnoreCase(geometry != null ? geometry.a() : null)) {
               ArrayList lines = ((JsonMultiLineString) geometry).c();
               for (int k = 0; k < lines.size(); ++k) {
                  ArrayList linePoints = (ArrayList) ((JsonLineString) lines.get(k)).b;
                  for (int l = 0; l < linePoints.size(); ++l) {
                     boundsBuilder.b((LatLng) linePoints.get(l));
                  }
               }
            } else if ("Polygon".equalsIgnoreCase(geometry != null ? geometry.a() : null)) {
               for (LatLng latLng : (List<LatLng>) ((JsonPolygon) geometry).b()) {
                  boundsBuilder.b(latLng);
               }
            } else if ("MultiPolygon".equalsIgnoreCase(geometry != null ? geometry.a() : null)) {
               ArrayList polygons = ((JsonMultiPolygon) geometry).c();
               for (int k = 0; k < polygons.size(); ++k) {
                  for (LatLng latLng : (List<LatLng>) ((JsonPolygon) polygons.get(k)).b()) {
                     boundsBuilder.b(latLng);
                  }
               }
            }
         }

         LatLngBounds latLngBounds = boundsBuilder.a();
         int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
         int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
         WebMessageRouter cameraUpdate = GeneralUtils.l(latLngBounds, screenWidth, screenHeight, (int) (screenWidth * 0.12));
         this.map.p(cameraUpdate);
      } catch (Exception zoomEx) {
         // Any failure, including empty bounds, shows a toast with the exception text; the layer
         // stays drawn.
         Toast.makeText(this, this.getString(R.string.error_zooming_to_json_2) + zoomEx, Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * Reads only placemarks found in the sub-containers of each top-level container. Polygons add
    * their outer boundary, lines all their points, and points a single position.
    */
   public final void zoomToKml(ContentLoader contentLoader) {
      try {
         BoundsBuilder boundsBuilder = new BoundsBuilder();
         ArrayList containers = contentLoader.f;
         int i = 0;

         for (int j = containers.size(); i < j; ++i) {
            ArrayList psList = ((KmlContainerNode) containers.get(i)).e;
            int k = 0;

            for (int l = psList.size(); k < l; ++k) {
               Iterator placemarkIterator = ((KmlContainerNode) psList.get(k)).a().iterator();

               while (placemarkIterator.hasNext()) {
                  KmlLayerItem placeMark = (KmlPlacemark) placemarkIterator.next();
                  boolean hasGeometry = placeMark.b();
                  KmlFeature shape = (KmlFeature) placeMark.a;
                  if (hasGeometry && Objects2.b(shape != null ? shape.a() : null, "Polygon")) {
                     ArrayList outerBoundary = ((KmlPolygonGeometry) shape).a;
                     for (int m = 0; m < outerBoundary.size(); ++m) {
                        boundsBuilder.b((LatLng) outerBoundary.get(m));
                     }
                  }

                  if (placeMark.b() && Objects2.b(shape != null ? shape.a() : null, "LineString")) {
                     Iterator pointIterator = ((KmlLineGeometry) shape).b().iterator();
                     while (pointIterator.hasNext()) {
                        boundsBuilder.b((LatLng) pointIterator.next());
                     }
                  }

                  if (placeMark.b() && Objects2.b(shape != null ? shape.a() : null, "Point")) {
                     GeometryBase pointGeometry = (ValueWrapper) shape;
                     LatLng latLngPoint = (LatLng) pointGeometry.b;
                     boundsBuilder.b(new LatLng(latLngPoint.latitude, latLngPoint.longitude));
                  }
               }
            }
         }

         LatLngBounds latLngBounds = boundsBuilder.a();
         int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
         int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
         WebMessageRouter cameraUpdate = GeneralUtils.l(latLngBounds, screenWidth, screenHeight, (int) (screenWidth * 0.12));
         this.map.p(cameraUpdate);
      } catch (Exception zoomEx) {
         // Any failure shows a toast with the exception text, and the layer stays drawn.
         Toast.makeText(this, this.getString(R.string.error_zooming_to_kml_2) + zoomEx, Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * Draws every row returned for this id. Column 1 is the geometry type, 2 the WKT, 3 the area or
    * length text, 5 the stroke colour, 8 the width, 9 the pattern code and 10 the fill colour.
    */
   public final void loadPolygon3D(String polygonId) {
      WktReader wktReader = new WktReader((byte) 9);
      Stack<LatLng> latLngList = new Stack<>();
      SurveyDatabaseHelper db = this.databaseHelper;
      Cursor dbCursor = db.f0(polygonId);
      if (dbCursor.getCount() != 0) {
         boolean parseErrorFlag = false;
         while (dbCursor.moveToNext()) {
            String geomType = dbCursor.getString(1);
            String geomWkt = dbCursor.getString(2);
            PolygonOptionsBuilder polyBuilder = new PolygonOptionsBuilder();
            LineStyle polyline = new LineStyle();

            try {
               // The list is cleared before parsing, so a row whose WKT fails to parse leaves it
               // empty and is skipped by the check after the catch.
               latLngList.clear();
               Geometry geometry = wktReader.H(geomWkt);
               if (geometry.A().equalsIgnoreCase("Polygon")) {
                  PolygonGeometry polyGeom = (PolygonGeometry) geometry;
                  GeometryPart[] holes = polyGeom.i;
                  int holeCount = holes.length;
                  // When the polygon has holes, only the outer ring goes into the main outline and
                  // each non-empty hole is added on its own. Without holes, every point of the
                  // geometry forms the outline.
                  if (holeCount > 0) {
                     LatLng[] outerLatLngs = toLatLngs(polyGeom.f.f.c);
                     for (LatLng latLng : outerLatLngs) {
                        latLngList.push(latLng);
                     }

                     polyBuilder.a(latLngList);

                     for (int k2 = 0; k2 < holeCount; ++k2) {
                        ArrayList holePoints = new ArrayList();
                        LatLng[] holeLatLngs = toLatLngs(holes[k2].f.c);
                        List curListOfLatLng = Arrays.asList(Arrays.copyOf(holeLatLngs, holeLatLngs.length));
                        holePoints.addAll(curListOfLatLng);
                        if (!holePoints.isEmpty()) {
                           polyBuilder.b(holePoints);
                        }
                     }
                  } else {
                     LatLng[] pointsLatLngs = toLatLngs(((PolygonGeometry) geometry).w());
                     for (LatLng latLng : pointsLatLngs) {
                        latLngList.push(latLng);
                     }

                     if (!latLngList.isEmpty()) {
                        polyBuilder.a(latLngList);
                     }
                  }
               } else {
                  LatLng[] pointsLatLngs = toLatLngs(geometry.w());
                  for (LatLng latLng : pointsLatLngs) {
                     latLngList.push(latLng);
                  }

                  if (!latLngList.isEmpty()) {
                     polyline.c(latLngList);
                  }
               }
            } catch (Exception readEx) {
               Toast.makeText(this, this.getString(R.string.error_read_linear_data), Toast.LENGTH_SHORT).show();
            }

            if (!latLngList.isEmpty()) {
               double[] areaCenter;
               // The type column, not the parsed geometry, decides whether the row is styled as a
               // filled polygon or as a line.
               if (StringMatching.z(geomType, "POLYGON")) {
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
                           colorParts = ListBase.n(colorText.toString());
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
                        Collection collection = EmptyList.a;
                        if (!colorParts.isEmpty()) {
                           ListIterator partIterator = colorParts.listIterator(colorParts.size());
                           while (partIterator.hasPrevious()) {
                              if (((String) partIterator.previous()).length() != 0) {
                                 // After previous() returns the last non-empty part at index k,
                                 // nextIndex() is k, so k + 1 parts are kept. For "10,20,30,40,,"
                                 // the parts are 10, 20, 30, 40, "", "", the last non-empty index
                                 // is 3, and the first four parts are kept.
                                 collection = CollectionUtils.p0(partIterator.nextIndex() + 1, colorParts);
                                 break;
                              }
                           }
                        }

                        // The colour text must hold at least four comma-separated integers in the
                        // order alpha, red, green, blue. Fewer parts or a non-integer part throws,
                        // and that is caught below.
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
                  // Polygons default to width 4 and lines to width 5 when column 8 is null.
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
                           fillParts = ListBase.n(fillStr.toString());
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

                        Collection collection = EmptyList.a;
                        if (!fillParts.isEmpty()) {
                           ListIterator partIterator = fillParts.listIterator(fillParts.size());
                           while (partIterator.hasPrevious()) {
                              if (((String) partIterator.previous()).length() != 0) {
                                 collection = CollectionUtils.p0(partIterator.nextIndex() + 1, fillParts);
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
                  polyBuilder.f = color;
                  polyBuilder.c = strokeWidth;
                  polyBuilder.e = fillAr;
                  polyBuilder.B = true;
                  // The feature id is parsed as a float and stored on the shape, so an id that is
                  // not numeric text throws here.
                  polyBuilder.i = Float.parseFloat(polygonId);
                  // Column 9 selects the stroke pattern. Null or "0" leaves the default, "1" and
                  // "2" pick V0 and W0, and any other value picks X0.
                  String strokeSizeStr = dbCursor.getString(9);
                  if (strokeSizeStr != null) {
                     switch (strokeSizeStr) {
                        case "0":
                           break;
                        case "1":
                           polyBuilder.D = AppSettings3.V0;
                           break;
                        case "2":
                           polyBuilder.D = AppSettings3.W0;
                           break;
                        default:
                           polyBuilder.D = AppSettings3.X0;
                     }
                  }

                  this.map.l(polyBuilder);

                  // The centre comes from CoordinateFormatter.n, and CoordinateFormatter.k is used
                  // when that throws. The result only feeds latitudeText and longitudeText.
                  try {
                     areaCenter = CoordinateFormatter.n(geomWkt);
                  } catch (Exception elevEx) {
                     areaCenter = CoordinateFormatter.k(geomWkt);
                  }

                  this.infoText = StringFormatter2.k("Area: ", dbCursor.getString(3));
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
                           colorParts = ListBase.n(colorText.toString());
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

                        Collection collection = EmptyList.a;
                        if (!colorParts.isEmpty()) {
                           ListIterator partIterator = colorParts.listIterator(colorParts.size());
                           while (partIterator.hasPrevious()) {
                              if (((String) partIterator.previous()).length() != 0) {
                                 collection = CollectionUtils.p0(partIterator.nextIndex() + 1, colorParts);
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
                  int strokeWidth = 5;
                  if (strokeWidthStr != null) {
                     strokeWidth = Integer.parseInt(strokeWidthStr);
                  }

                  polyline.c = color;
                  polyline.n = true;
                  polyline.e = Float.parseFloat(polygonId);
                  String strokeSizeStr = dbCursor.getString(9);
                  if (strokeSizeStr != null) {
                     switch (strokeSizeStr) {
                        case "0":
                           polyline.b = strokeWidth;
                           break;
                        case "1":
                           polyline.D = AppSettings3.V0;
                           polyline.b = strokeWidth;
                           break;
                        // For pattern "2", line widths below 4 are raised to 4: 3 becomes 4, while
                        // 6 stays 6.
                        case "2":
                           if (strokeWidth <= 4) {
                              strokeWidth = 4;
                           }

                           polyline.b = strokeWidth;
                           polyline.D = AppSettings3.W0;
                           break;
                        default:
                           polyline.D = AppSettings3.X0;
                           polyline.b = strokeWidth;
                     }
                  }

                  this.map.m(polyline);

                  try {
                     areaCenter = CoordinateFormatter.n(geomWkt);
                  } catch (Exception elevEx) {
                     areaCenter = CoordinateFormatter.k(geomWkt);
                  }

                  this.infoText = StringFormatter2.k("Length: ", dbCursor.getString(3));
                  TextView infoTv = this.infoTextView;
                  infoTv.setText(this.infoText);
               }

               this.latitudeText = String.valueOf(areaCenter[0]);
               this.longitudeText = String.valueOf(areaCenter[1]);

               // Zooming re-reads every WKT point into fresh bounds. A failure only shows a toast,
               // and shapes already added stay on the map.
               try {
                  BoundsBuilder builder = new BoundsBuilder();

                  for (GeoPoint coord : wktReader.H(geomWkt).w()) {
                     double varX = coord.a;
                     double varY = coord.b;
                     builder.b(new LatLng(varX, varY));
                  }

                  LatLngBounds latLngBounds = builder.a();
                  int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
                  int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
                  WebMessageRouter cameraUpdate = GeneralUtils.l(latLngBounds, screenWidth, screenHeight, (int) (screenWidth * 0.12));
                  this.map.p(cameraUpdate);
               } catch (Exception zoomEx) {
                  Toast.makeText(this, "Zoom failed", Toast.LENGTH_SHORT).show();
               }
            }
         }

         // One toast for the whole query, raised if any row's stroke or fill colour failed to
         // parse.
         if (parseErrorFlag) {
            Toast.makeText(this, this.getString(R.string.something_wrong_with_color_value), Toast.LENGTH_SHORT).show();
         }
      }
   }

   /**
    * Draws each stored route row as a line labelled at its centre. Column 7 gives the label name,
    * 5 the colour, 8 the width, 2 the WKT and 3 the length text.
    */
   public final void loadRoute(String routeId) {
      SurveyDatabaseHelper db = this.databaseHelper;
      Cursor dbCursor = db.k0(routeId);
      if (dbCursor.getCount() != 0) {
         while (dbCursor.moveToNext()) {
            String routeName = dbCursor.getString(7);
            String name;
            if (routeName != null && routeName.length() != 0) {
               name = routeName;
            } else {
               // An empty or null name falls back to the route id.
               name = routeId;
            }

            String colorStr = dbCursor.getString(5);
            int a;
            int r;
            int g;
            int b;
            if (colorStr != null) {
               try {
                  String colorText = dbCursor.getString(5);
                  Pattern commaPattern = Pattern.compile(",");
                  Matcher commaMatcher = commaPattern.matcher(colorText);
                  List colorParts;
                  if (!commaMatcher.find()) {
                     colorParts = ListBase.n(colorText.toString());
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
                  Collection collection = EmptyList.a;
                  if (!colorParts.isEmpty()) {
                     ListIterator partIterator = colorParts.listIterator(colorParts.size());
                     while (partIterator.hasPrevious()) {
                        if (((String) partIterator.previous()).length() != 0) {
                           collection = CollectionUtils.p0(partIterator.nextIndex() + 1, colorParts);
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
            // Routes default to width 7 when column 8 is null.
            int strokeWidth = 7;
            if (widthStr != null) {
               strokeWidth = Integer.parseInt(widthStr);
            }

            LineStyle polyline = new LineStyle();
            polyline.c = color;
            polyline.b = strokeWidth;
            String wkt = dbCursor.getString(2);
            ArrayList points = ContourParser.g(wkt);
            polyline.c(points);
            polyline.n = false;
            this.map.m(polyline);
            double[] center;
            try {
               // The centre is computed with the "Distance" variant, and CoordinateFormatter.j is
               // used when that throws.
               center = CoordinateFormatter.m(dbCursor.getString(2), "Distance");
            } catch (Exception centerEx) {
               center = CoordinateFormatter.j(dbCursor.getString(2));
            }

            this.infoText = StringFormatter2.k("Length: ", dbCursor.getString(3));
            TextView tv = this.infoTextView;
            tv.setText(this.infoText);
            double lat = center[0];
            double lon = center[1];
            LatLng label = new LatLng(lat, lon);

            // If building the text icon throws, a fallback marker is drawn with the route id
            // painted onto the bundled marker bitmap instead of the name.
            try {
               DxfDocument dxfDoc = new DxfDocument(this);
               dxfDoc.k(4);
               MarkerOptions markerOpts = new MarkerOptions();
               markerOpts.e = AppUtils2.d(dxfDoc.g(name));
               markerOpts.b = routeId;
               markerOpts.a = label;
               this.map.j(markerOpts);
            } catch (Exception markerEx) {
               MarkerOptions labelOpts = new MarkerOptions();
               labelOpts.a = label;
               labelOpts.b = routeId;
               labelOpts.f = 0.5F;
               labelOpts.i = 0.5F;
               labelOpts.e = AppUtils2.d(this.createLabelBitmap(routeId));
               this.map.j(labelOpts);
            }

            this.latitudeText = String.valueOf(lat);
            this.longitudeText = String.valueOf(lon);

            try {
               BoundsBuilder builder = new BoundsBuilder();
               String wkt2 = dbCursor.getString(2);
               ArrayList ring = ContourParser.g(wkt2);
               int i = 0;

               for (int j = ring.size(); i < j; ++i) {
                  builder.b(new LatLng(((LatLng) ring.get(i)).latitude, ((LatLng) ring.get(i)).longitude));
               }

               LatLngBounds latLngBounds = builder.a();
               int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
               int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
               WebMessageRouter cameraUpdate = GeneralUtils.l(latLngBounds, screenWidth, screenHeight, (int) (screenWidth * 0.12));
               this.map.p(cameraUpdate);
            } catch (Exception boundsEx) {
               Toast.makeText(this, "Zoom failed", Toast.LENGTH_SHORT).show();
            }
         }
      }
   }

   @Override
   public final boolean onPrepareOptionsMenu(Menu menu) {
      return true;
   }

   @Override
   public final boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.menu_maps, menu);
      return true;
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      int id = item.getItemId();
      boolean handled;
      // The toolbar home button closes this screen.
      if (id == android.R.id.home) {
         this.finish();
         handled = true;
      } else {
         if (id == R.id.action_rate_us_maps) {
            try {
               // Opens the store page for the rating action. Any failure, such as no app handling
               // market links, becomes a toast, and the item still counts as handled.
               this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=org.example.utmgeomap")));
            } catch (Exception rateEx) {
               Toast.makeText(this, this.getString(R.string.error_) + rateEx, Toast.LENGTH_SHORT).show();
            }

            return true;
         }

         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }

   public final void setupAdBanner() {
      // Any previous banner is taken out of the container first, so repeated calls leave exactly
      // one banner in it.
      BannerAdView oldAdView = this.adView;
      if (oldAdView != null) {
         oldAdView.clearFocus();
         StringFormatter2.v(this.adContainer, oldAdView);
         this.adView = null;
      }

      this.adView = new BannerAdView(this);
      this.adView.setAdUnitId(this.getString(R.string.banner_ad_unit_id));
      AdSize adSize;
      if (Build.VERSION.SDK_INT >= 30) {
         WindowMetrics windowMetrics = this.getWindowManager().getCurrentWindowMetrics();
         Rect windowBounds = windowMetrics.getBounds();
         FrameLayout adContainerRef = this.adContainer;
         float containerWidth = adContainerRef.getWidth();
         adSize = AdSize.a(this, (int) ((containerWidth == 0.0F ? windowBounds.width() : containerWidth) / this.getResources().getDisplayMetrics().density));
      } else {
         DisplayMetrics displayMetrics = StringFormatter2.f(this.getWindowManager().getDefaultDisplay());
         adSize = AdSize.a(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
      }

      AdManager banner = this.adView;
      banner.setAdSize(adSize);
      this.adView.setFocusable(false);
      this.adView.setFocusableInTouchMode(false);
      FrameLayout adContainerRef = this.adContainer;
      AdRequest adRequest = StringFormatter2.e(adContainerRef, this.adView);
      AdListenerWrapper adListener = new AdListenerWrapper(adRequest);
      banner = this.adView;
      banner.b(adListener);
      banner = this.adView;
      banner.setAdListener(new BannerAdInitializer(this, (byte) 23));
   }

   @Override
   public final void onResume() {
      super.onResume();
      if (!AppSettings3.b) {
         AdManager banner = this.adView;
         // On API 30 and above, the container width is 0 until it has been laid out, so the window
         // width is used instead. Either width is turned from pixels into dp: 1080 px at density
         // 2.625 gives 411 dp.
         if (banner != null) {
            banner.d();
         }
      }
   }

   @Override
   public final void onPause() {
      // The banner is paused before super.onPause().
      if (!AppSettings3.b) {
         AdManager banner = this.adView;
         if (banner != null) {
            banner.c();
         }
      }

      super.onPause();
   }

   @Override
   public final void onDestroy() {
      // The banner is released first, then the map, then the activity.
      if (!AppSettings3.b) {
         AdManager banner = this.adView;
         if (banner != null) {
            banner.a();
         }
      }

      MapController currentMap = this.map;
      if (currentMap != null) {
         currentMap.q();
      }

      super.onDestroy();
   }

   public final Bitmap createLabelBitmap(String text) {
      // Canvas can only draw into a mutable bitmap, so the decoded resource is copied as a mutable
      // ARGB_8888 bitmap before any text is drawn on it.
      Bitmap markerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.marker_transp).copy(Bitmap.Config.ARGB_8888, true);
      Typeface tfBold = Typeface.create("Helvetica", 1);
      Paint mPaint = new Paint();
      mPaint.setStyle(Paint.Style.FILL);
      mPaint.setColor(-16776961);
      mPaint.setTypeface(tfBold);
      mPaint.setTextAlign(Paint.Align.CENTER);
      mPaint.setTextSize(CoordinateFormatter.C(this, 14));
      Rect textBounds = new Rect();
      mPaint.getTextBounds(text, 0, text.length(), textBounds);
      Canvas canvas = new Canvas(markerBitmap);
      // smaller text when the label does not fit the marker
      if (textBounds.width() >= canvas.getWidth() - 4) {
         mPaint.setTextSize(CoordinateFormatter.C(this, 7));
      }

      int xPos = canvas.getWidth() / 2;
      // Vertical centring: ascent is negative, so subtracting half of ascent plus descent moves
      // the baseline down from the middle. For height 100, ascent -30 and descent 8: 100/2 - 2 =
      // 48, minus (-22)/2, gives 59.
      int yPos = (int) ((float) (canvas.getHeight() / 2 - 2) - (mPaint.ascent() + mPaint.descent()) / 2.0F);
      canvas.drawText(text, (float) xPos, (float) yPos, mPaint);
      return markerBitmap;
   }
}
