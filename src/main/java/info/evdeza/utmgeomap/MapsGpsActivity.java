package info.evdeza.utmgeomap;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.LocationManager;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import java.util.*;
import java.util.concurrent.*;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.gms.maps.model.*;
import org.locationtech.jts.geom.*;
import org.locationtech.jts.io.WKTReader;
import org.locationtech.jts.triangulate.DelaunayTriangulationBuilder;
import unnamed.*;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.maps.android.data.kml.KmlLayer;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.google.maps.android.collections.*;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.ui.IconGenerator;
import com.google.openlocationcode.OpenLocationCode;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The real-time map (launcher card "Map coordinates"): the live position on the map, its coordinates
 * in the chosen formats, and the saved points; the save button stores the current position as a
 * point. Fixes come from LocationUpdatesService through DispatchReceiver case 8 (updateGpsInfo),
 * or from the GPS itself (LocationListenerAdapter) when the default GPS reading is off; the shown
 * position is the map centre (CoordinateUpdater), which follows the fixes after the location button
 * until the map is moved by hand. Its listeners and tasks (MapsGpsClickHandler, MapsGpsTask, MapsMenuClickListener,
 * MapsActionClickListener, CoordinateUpdater, DialogActionListener2, DeleteByNameListener,
 * MenuClickListener3) read and set the public fields below.
 */
public class MapsGpsActivity extends BaseActivity implements OnMapReadyCallback {
    public String accuracyValue;
    public LinearLayout adContainer;
    public AdView bannerAdView;
    /** A marker labelled label on each vertex of geometry (latitude in x, longitude in y). */
    public void addMarkers(Geometry geometry, String label) {
        for (Coordinate c : geometry.getCoordinates()) {
            googleMap.addMarker(new MarkerOptions().position(new LatLng(c.x, c.y)).title(label));
        }
    }
    public String address;
    public String addressText;
    public int hullColorAlpha;
    public String altitudeOverride;
    public String altitudeText;
    public String altitudeText2;
    public boolean animating;
    public boolean actOnInside;
    /** Map tools, coordinate display format, second entry: the position in degrees, minutes and seconds. */
    public void applyAlternateCoordinateFormat() {
        AppSettings3.latLongFormat = 2;
        preferences.edit().putInt("isLatLongDisplayFormatValue", AppSettings3.latLongFormat).apply();
        refreshCoordinateDisplays();
    }
    /** Map tools, coordinate display format, first entry: the position in decimal degrees. */
    public void applyDefaultCoordinateFormat() {
        AppSettings3.latLongFormat = 0;
        preferences.edit().putInt("isLatLongDisplayFormatValue", AppSettings3.latLongFormat).apply();
        refreshCoordinateDisplays();
    }
    /** Redraws the saved data after a change (reloadMap). */
    public void applyPendingActions() {
        reloadMap();
    }
    /** Draws with the current position added to the points while withCursor is set. */
    private void drawWithCursor(boolean withCursor, Runnable draw) {
        if (withCursor) points.add(new Coordinate(latitude, longitude));
        try {
            draw.run();
        } finally {
            if (withCursor) points.remove(points.size() - 1);
        }
    }
    /** After a change of map type the data is drawn again on the new map. */
    public void applyPendingLayer() {
        reloadMap();
    }
    public boolean autoCenter;
    public double bufferDistance;
    public boolean busy;
    public String exportRouteId;
    public int hullColorBlue;
    public int hullColorGreen;
    public int hullColorRed;
    public String compassMode;
    public MarkerManager.Collection compassOverlay;
    public String compassTargetId;
    public String compassTargetType;
    public PolylineManager.Collection contourLayer;
    public DelaunayTriangulationBuilder contourTriangulation;
    public int coordFormat;
    public byte coordType;
    public String coordinateLabel;
    public String utmText;
    /** Asks where to write an export; the request code picks the writer in onActivityResult. */
    public void createDocument(int requestCode, String fileName) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        startActivityForResult(intent, requestCode);
    }
    public String crsCode;
    public String crsCoordinate;
    public byte crsMode;
    public String crsName;
    public String currentFileName;
    public String currentGroupId;
    public String currentRouteArrowId;
    public SurveyDatabaseHelper database;
    public SurveyDatabaseHelper db;
    public SurveyDatabaseHelper dbHelper;
    public String defaultCrsCode;
    public android.app.Dialog dialogHelper;
    public View dialogView;
    /** Closes the progress dialog if one is open. */
    public void dismissAlert() {
        if (progressAlert != null) progressAlert.dismiss();
        progressAlert = null;
    }
    public String displayMode;
    public String dmsText;
    /** Direction arrows (route menu): a marker turned to the bearing of each segment of route currentRouteArrowId. */
    public void drawBearingLabels() {
        List<LatLng> route = routePoints(currentRouteArrowId);
        for (int i = 0; i + 1 < route.size(); i++) {
            routeLabels.addMarker(new MarkerOptions().position(route.get(i)).anchor(0.5f, 0.5f).flat(true)
                    .rotation((float) SphericalUtil.computeHeading(route.get(i), route.get(i + 1)))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.line_measure_dashed_vertex)));
        }
    }
    /** Contour labels (contour menu): the elevation of each saved contour of the project at its middle vertex. */
    public void drawContourLabels() {
        Cursor cursor = database.queryContourSavesByProject();
        while (cursor.moveToNext()) {
            try {
                Coordinate[] line = wktReader.read(cursor.getString(2)).getCoordinates();
                Coordinate middle = line[line.length / 2];
                compassOverlay.addMarker(new MarkerOptions().position(new LatLng(middle.x, middle.y)).title(cursor.getString(3)).icon(labelIcon(cursor.getString(3))));
            } catch (Exception ignored) {
            }
        }
        cursor.close();
    }
    /** The convex hull of the saved points (latitude in x, longitude in y), filled unless cleared in its options (showCoordinatesLabels). */
    public void drawLinesFromPoints() {
        if (googleMap == null || points.size() < 3) return;
        Geometry hull = projection.createMultiPointFromCoords(points.toArray(new Coordinate[0])).convexHull();
        if (!(hull instanceof org.locationtech.jts.geom.Polygon)) return;
        hullLayer.addPolygon(new PolygonOptions().addAll(toLatLngs(hull.getCoordinates())).clickable(true).strokeColor(android.graphics.Color.RED)
                .strokeWidth(selectorGreen > 0 ? selectorGreen : 3).fillColor(showCoordinatesLabels ? Color.TRANSPARENT : android.graphics.Color.argb(hullColorAlpha, hullColorRed, hullColorGreen, hullColorBlue)));
    }
    /** Bearings (route menu): the bearing of each segment of route currentGroupId at its middle. */
    public void drawPointLabels() {
        List<LatLng> route = routePoints(currentGroupId);
        for (int i = 0; i + 1 < route.size(); i++) {
            double heading = (SphericalUtil.computeHeading(route.get(i), route.get(i + 1)) + 360) % 360;
            String text = AppSettings3.bearingFormat == 0 ? CoordinateFormatter.formatNumber(heading) + "\u00B0"
                    : AppSettings3.bearingFormat == 1 ? CoordinateFormatter.formatAngleDms(heading) : CoordinateFormatter.formatAngleDm(heading);
            routeLabels.addMarker(new MarkerOptions().position(SphericalUtil.interpolate(route.get(i), route.get(i + 1), 0.5)).title(text).icon(labelIcon(text)));
        }
    }
    /** The vertices of a saved route (encoded polyline in column 2). */
    private List<LatLng> routePoints(String routeId) {
        List<LatLng> route = new ArrayList<>();
        Cursor cursor = database.queryRouteById(routeId);
        while (cursor.moveToNext()) route.addAll(PolyUtil.decode(cursor.getString(2)));
        cursor.close();
        return route;
    }
    /** A map label showing text. */
    private com.google.android.gms.maps.model.BitmapDescriptor labelIcon(String text) {
        return BitmapDescriptorFactory.fromBitmap(new IconGenerator(this).makeIcon(text));
    }
    /** The Delaunay triangulation (TIN) of the saved points, one line a triangle, in the TIN style. */
    public void drawPolygonsFromPoints() {
        if (googleMap == null || points.size() < 3) return;
        DelaunayTriangulationBuilder builder = new DelaunayTriangulationBuilder();
        builder.setSites(points);
        Geometry triangles = builder.getTriangles(projection);
        for (int i = 0; i < triangles.getNumGeometries(); i++) {
            tinLayer.addPolyline(new PolylineOptions().addAll(toLatLngs(triangles.getGeometryN(i).getCoordinates())).clickable(true)
                    .color(AppSettings3.tinLineColor).width(AppSettings3.tinLineWidth));
        }
    }
    /** The Voronoi diagram of the saved points, clipped to a frame around them; filled when chosen in its options (showDistances). */
    public void drawVoronoi() {
        if (googleMap == null || points.size() < 2) return;
        org.locationtech.jts.triangulate.VoronoiDiagramBuilder builder = new org.locationtech.jts.triangulate.VoronoiDiagramBuilder();
        builder.setSites(points);
        Geometry cells = builder.getDiagram(projection);
        for (int i = 0; i < cells.getNumGeometries(); i++) {
            voronoiLayer.addPolygon(new PolygonOptions().addAll(toLatLngs(cells.getGeometryN(i).getCoordinates())).clickable(true)
                    .strokeColor(android.graphics.Color.MAGENTA).strokeWidth(selectorGreen > 0 ? selectorGreen : 3).fillColor(showDistances ? Color.argb(40, 255, 0, 255) : Color.TRANSPARENT));
        }
    }
    /** Coordinates with the latitude in x as map positions. */
    private static List<LatLng> toLatLngs(Coordinate[] coordinates) {
        List<LatLng> positions = new ArrayList<>();
        for (Coordinate c : coordinates) positions.add(new LatLng(c.x, c.y));
        return positions;
    }
    public boolean dynamicCursorConvexHull;
    public boolean dynamicCursorTin;
    public boolean dynamicCursorVoronoi;
    /** Edit of a line or polygon (feature menus): its name, saved in route_3d_feature. */
    public void editObject(String featureId) {
        if (isFinishing()) return;
        View view = getLayoutInflater().inflate(R.layout.update_name_measure, null);
        EditText name = view.findViewById(R.id.editTextFeatureName_measure);
        Cursor cursor = database.queryRoute3dById(featureId);
        if (cursor.moveToFirst()) name.setText(cursor.getString(7));
        cursor.close();
        new MaterialAlertDialogBuilder(this).setTitle(getString(R.string.create_edit_feature_name)).setView(view)
                .setPositiveButton(getString(R.string.save), (dialog, which) -> {
                    database.updateRoute3dName(featureId, name.getText().toString());
                    reloadMap();
                }).setNegativeButton(getString(R.string.cancel), null).show();
    }
    public Object elevationChecker;
    public boolean elevationEnabled;
    public GroundOverlayManager groundOverlayManager;
    public String mgrsText;
    public Geometry endShape;
    public ExecutorService executor;
    public String exportFilePath;
    public String exportMarkerId;
    /** Export of a line or polygon (feature menus): KML 1146 or DXF 1149 to 1147, written in onActivityResult. */
    public void exportObject(String featureId) {
        exportFilePath = featureId;
        exportMarkerId = null;
        if (isFinishing()) return;
        new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.select_file_format))
                .setItems(new String[]{"KML", "DXF"}, new ExportFormatListener(this, featureId, (byte) 1)).show();
    }
    /** The shapefile export (DialogClickListener kind 3, coordinates crsMode and defaultCrsCode): asks for the zip (request 79). */
    public void exportShapefile() {
        createDocument(79, CoordinateFormatter.timestampName() + "_shp.zip");
    }
    public boolean exporting;
    /** Fetches the elevation of "lat,lng" in the background; the point is then saved with it (MapBackgroundTask kind 8). */
    public void fetchElevation(String latLng) {
        showProgress(getString(R.string.getting_elevation));
        executor.execute(new MapBackgroundTask(this, latLng, (byte) 8));
    }
    public int fileMode;
    public boolean filled = true;
    /** The position in the active coordinate system. */
    public String formatCoordinates(double latitude, double longitude) {
        return CoordinateFormatter.convertToCrs(latitude, longitude);
    }
    public Spinner formatSpinner;
    public GoogleMap googleMap;
    public String gpsPointName;
    public String gridReference;
    public double gridSize;
    public boolean hasAltitude;
    public boolean hasHeading;
    public boolean highlightEnabled;
    public String highlightId;
    public boolean importInProgress;
    public boolean importKml;
    public TextView latitudeTextView;
    public int inputType;
    public InterstitialAd interstitialAd;
    public boolean isBufferEnabled;
    public boolean isBufferKeepSource;
    public boolean isBufferMode;
    public boolean isBufferUnion;
    public boolean isClosedLoop;
    public boolean isConvexHullEnabled;
    public boolean includeOtherLayers;
    public boolean isExporting;
    public boolean isFiltered;
    public boolean isImporting;
    public boolean isLoading;
    public boolean isMovingMarker;
    public boolean isNorthernHemisphere;
    public boolean isOverlapping;
    public boolean isSingleLayer;
    public boolean isTakingPhoto;
    public boolean isWmsRetrieved;
    public KmlLayer kmlDocument;
    public String compassMarkerId;
    public String selectedWmsCrs;
    public String selectedWmsStyle;
    public String latLongText;
    public String plusCode;
    public String lastQuery;
    public int lastUtmZone;
    public Double latitude;
    public String layerName;
    public Spinner layerSpinner;
    public int selectorAlpha;
    public int selectorRed;
    public int selectorGreen;
    public boolean linearSelection;
    /**
     * The saved contours of the project as lines (a tap opens the contour menu), and their vertices
     * with the contour elevations as the surface that point elevations can be taken from.
     */
    public void loadContourLayer() {
        ArrayList<Coordinate> sites = new ArrayList<>();
        Cursor cursor = database.queryContourSavesByProject();
        while (cursor.moveToNext()) {
            try {
                double elevation = Double.parseDouble(cursor.getString(3).split(" ")[0]);
                PolylineOptions line = new PolylineOptions().clickable(true).zIndex(cursor.getInt(0)).color(color(cursor.getString(5), Color.rgb(139, 69, 19)));
                for (Coordinate c : wktReader.read(cursor.getString(2)).getCoordinates()) {
                    line.add(new LatLng(c.x, c.y));
                    sites.add(new Coordinate(c.x, c.y, elevation));
                }
                contourLayer.addPolyline(line);
            } catch (Exception ignored) {
            }
        }
        cursor.close();
        elevationEnabled = sites.size() >= 3;
        if (elevationEnabled) {
            contourTriangulation = new DelaunayTriangulationBuilder();
            contourTriangulation.setSites(sites);
        }
    }
    /** Search of lines and polygons by name (search box, unitMode 1): only the features that match are drawn. */
    public void loadLinearData(String query) {
        if (googleMap == null) return;
        featureLayer.clear();
        lineLayer.clear();
        drawFeatures(database.searchRoute3dByName(query));
    }
    /** The lines and polygons of a cursor of route_3d_feature, each tappable with its id as z-index. */
    private void drawFeatures(Cursor cursor) {
        while (cursor.moveToNext()) {
            try {
                Geometry geometry = wktReader.read(cursor.getString(2));
                boolean highlighted = highlightEnabled && Objects.equals(highlightId, cursor.getString(0));
                int stroke = color(cursor.getString(5), Color.BLUE);
                float width = highlighted ? 12 : cursor.getString(8) != null ? Float.parseFloat(cursor.getString(8)) : 5;
                for (int i = 0; i < geometry.getNumGeometries(); i++) {
                    Geometry part = geometry.getGeometryN(i);
                    if (part instanceof org.locationtech.jts.geom.Polygon) {
                        featureLayer.addPolygon(new PolygonOptions().addAll(toLatLngs(((org.locationtech.jts.geom.Polygon) part).getExteriorRing().getCoordinates()))
                                .clickable(true).zIndex(cursor.getInt(0)).strokeColor(stroke).strokeWidth(width).fillColor(Color.argb(40, Color.red(stroke), Color.green(stroke), Color.blue(stroke))));
                    } else {
                        lineLayer.addPolyline(new PolylineOptions().addAll(toLatLngs(part.getCoordinates())).clickable(true).zIndex(cursor.getInt(0)).color(stroke).width(width));
                    }
                }
            } catch (Exception ignored) {
            }
        }
        cursor.close();
    }
    /** The saved routes of the project (encoded polylines), each tappable with its id as z-index. */
    private void drawRoutes() {
        Cursor cursor = database.queryRoutes();
        while (cursor.moveToNext()) {
            try {
                routeLayer.addPolyline(new PolylineOptions().addAll(PolyUtil.decode(cursor.getString(2))).clickable(true).zIndex(cursor.getInt(0))
                        .color(color(cursor.getString(5), Color.argb(128, 0, 0, 0))).width(cursor.getString(8) != null ? Float.parseFloat(cursor.getString(8)) : 7));
            } catch (Exception ignored) {
            }
        }
        cursor.close();
    }
    /** A stored "A,R,G,B" colour, or fallback when there is none or it cannot be read. */
    private static int color(String argb, int fallback) {
        try {
            String[] parts = argb.split(",");
            if (parts.length == 1) return Integer.parseInt(argb.trim());
            return Color.argb(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()));
        } catch (Exception e) {
            return fallback;
        }
    }
    /**
     * Puts the saved points of the active project on the map (title the id, snippet the name; a tap
     * opens the marker menu), unless the points layer is switched off. A filter shows the points whose
     * name (or note, isFiltered) holds it. Above markerClusterThreshold points they are clustered, and
     * a tap on a point's window opens its menu (CoordinateUpdater). The marker shows its name as a
     * label unless the marker style (displayMode) is "normal".
     */
    public void loadMarkers(String filter) {
        if (googleMap == null) return;
        pointLayer.clear();
        if (clusters != null) clusters.clearItems();
        clusters = null;
        pointMarkers.clear();
        points.clear();
        pointCount = 0;
        if (!AppSettings3.showPoint) return;
        Cursor cursor = filter == null || filter.isEmpty() ? dbHelper.queryCoordinates()
                : isFiltered ? dbHelper.searchCoordinatesByNote(filter) : dbHelper.searchCoordinatesByName(filter);
        if (cursor.getCount() > AppSettings3.markerClusterThreshold) {
            clusters = new ClusterManager<>(this, googleMap, markerManager);
            clusters.setOnClusterItemInfoWindowClickListener(coordinateUpdater);
        }
        try {
            while (cursor.moveToNext()) {
                String[] parts = cursor.getString(1) == null ? new String[0] : cursor.getString(1).split(",");
                if (parts.length < 2) continue;
                try {
                    LatLng position = new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
                    String name = cursor.getString(12);
                    if (clusters != null) {
                        clusters.addItem(new MarkerData(position.latitude, position.longitude, cursor.getString(0), name));
                    } else {
                        MarkerOptions options = new MarkerOptions().position(position).title(cursor.getString(0)).snippet(name);
                        if (!"normal".equals(displayMode)) options.icon(labelIcon("bubble_elev".equals(displayMode) ? name + " " + cursor.getString(7) : name));
                        pointMarkers.add(pointLayer.addMarker(options));
                    }
                    points.add(new Coordinate(position.latitude, position.longitude));
                    pointCount++;
                } catch (NumberFormatException ignored) {
                }
            }
        } finally {
            cursor.close();
        }
        if (clusters != null) clusters.cluster();
    }
    public LocationUpdatesService locationService;
    public boolean serviceBound;
    /** The connection to LocationUpdatesService while fixes come from it. */
    public final LocationServiceConnection serviceConnection = new LocationServiceConnection(this, (byte) 5);
    public Double longitude;
    public TextView longitudeText;
    /** Looks up the address of the current position in the background; the point is saved after it (MapBackgroundTask kinds 9 and 10). */
    public void lookupAddress() {
        executor.execute(new MapBackgroundTask(this, latitude + "," + longitude, (byte) 9));
    }
    public PolygonManager polygonManager;
    /** Moves the camera to a position, keeping the zoom. */
    public void moveCamera(double latitude, double longitude) {
        if (googleMap != null) googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
    }
    /** Moves the camera to a position, keeping the zoom. */
    public void moveCameraTo(double latitude, double longitude) {
        if (googleMap != null) googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
    }
    public Marker movingMarker;
    /** The zoom button (MapsActionClickListener kind 18): to all data or to the points (DialogActionListener2 kind 9). */
    public void onExtraButtonClick() {
        if (isFinishing()) return;
        new android.app.AlertDialog.Builder(this).setItems(getResources().getStringArray(R.array.zoom_dialog), new DialogActionListener2(this, (byte) 9)).show();
    }
    /** The location button with the permission given: the position follows the fixes (animating), from the last one on. */
    public void onLocationPermissionGranted() {
        if (lastFix == null) {
            Toast.makeText(this, getString(R.string.failed_to_obtain_coordinates), Toast.LENGTH_SHORT).show();
            return;
        }
        animating = true;
        updateGpsInfo(lastFix.getLatitude(), lastFix.getLongitude(), lastFix.getAccuracy(), lastFix.getAltitude());
    }
    /**
     * The save button (MapsActionClickListener kind 1). With the address purchase and a network the
     * address of the position is looked up first (MapBackgroundTask kinds 9 and 10), then the elevation;
     * otherwise it goes on without an address. The elevation of a position that follows the fixes is
     * the fix's; of the map centre, with the elevation purchase and a network, it is fetched
     * (MapBackgroundTask kind 8, ValueResultTask) and the point saved with it; else the point is saved.
     */
    public void onMapButtonClick() {
        if (latitude == null || longitude == null) {
            Toast.makeText(this, getString(R.string.failed_to_obtain_coordinates), Toast.LENGTH_SHORT).show();
            return;
        }
        address = null;
        altitudeText2 = null;
        boolean online = CoordinateFormatter.isNetworkAvailable(this);
        if (AppSettings3.geocodingPurchased && online) {
            showProgress(getString(R.string.getting_premium_address));
            lookupAddress();
        } else if (AppSettings3.elevationPurchased && online && !animating && ((MultiRoleHandler2) elevationChecker).isWithinLimit()) {
            fetchElevation(latitude + "," + longitude);
        } else {
            savePoint();
        }
    }
    /**
     * Opens the camera screen for a saved point, which keeps the photo: the point of the marker menu
     * (isTakingPhoto), else the point that the photo button saves first at the position (gpsPointName).
     */
    public void openCamera() {
        if (!isTakingPhoto) {
            savePoint();
            if (gpsPointName != null) return;
            selectedMarkerId = MapFullscreenActivity.latestPointId(dbHelper);
        }
        isTakingPhoto = false;
        startActivity(new Intent().setClassName(this, "info.evdeza.utmgeomap.CameraGeneralActivity").putExtra("id", selectedMarkerId).putExtra("featureCode", "0"));
    }
    /** Opens the compass towards the selected marker. */
    public void openCompass() {
        Intent intent = new Intent().setClassName(this, "info.evdeza.utmgeomap.TargetCompass");
        intent.putExtra("featureCode", compassMode);
        intent.putExtra("id", selectedMarkerId);
        startActivity(intent);
    }
    /** Picks a file to import, or several DXF files or shapefiles (119, 120); the request code tells onActivityResult what to read. */
    public void openDocumentForResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, requestCode == 119 || requestCode == 120);
        startActivityForResult(intent, requestCode);
    }
    public ArrayList<String> overlayOptions;
    public int routeLineWidth;
    /** Picks a file to import; the request code tells onActivityResult what to read. */
    public void pickImportFile(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, requestCode);
    }
    public int pointCount;
    public ArrayList pointList;
    public int pointMode;
    public MarkerManager markerManager;
    public ArrayList<Coordinate> points;
    public SurveyDatabaseHelper pointsDbHelper;
    public SharedPreferences preferences;
    public SharedPreferences prefs;
    public PolylineManager polylineManager;
    public GeometryFactory projection;
    /**
     * Writes the current position in the chosen formats: the texts that copy, share and save use
     * (lat/long, DMS, UTM, MGRS, the active CRS, Plus Codes), and the two coordinate texts on the
     * map, unless the cursor coordinates (CoordinateUpdater) are shown there.
     */
    public void refreshCoordinateDisplays() {
        if (latitude == null || longitude == null) return;
        double lat = latitude, lng = longitude;
        coordinateLabel = lat + "," + lng;
        latLongText = formatAngle(lat) + "," + formatAngle(lng);
        dmsText = CoordinateFormatter.toDms(lat, lng);
        utmText = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(lat, lng) : CoordinateFormatter.toUtm(lat, lng);
        mgrsText = CoordinateFormatter.toMgrs(lat, lng);
        crsName = AppSettings3.activeCrsCode;
        gridReference = CoordinateFormatter.convertToCrs(lat, lng);
        plusCode = new OpenLocationCode(lat, lng).getCode();
        if (AppSettings3.showCoordinates) return;
        if (latitudeTextView != null) latitudeTextView.setText(formatAngle(lat));
        if (longitudeText != null) longitudeText.setText(formatAngle(lng));
    }
    /** An angle in the lat/long display format of the settings: 0 decimal degrees, 1 DM.m, 2 DMS. */
    private static String formatAngle(double degrees) {
        switch (AppSettings3.latLongFormat) {
            case 0: return String.valueOf(CoordinateFormatter.roundCoordinate(degrees));
            case 1: return CoordinateFormatter.formatAngleDm(degrees);
            default: return CoordinateFormatter.formatAngleDms(degrees);
        }
    }
    /** Redraws the saved data after a change (reloadMap). */
    public void refreshMap() {
        reloadMap();
    }
    /**
     * Draws the data of the active project again: the points, lines and polygons, saved contours and
     * routes as the layers dialog says, the labels that are on, the tools (triangulation, Voronoi
     * diagram, convex hull, buffers, tracking) and the WMS layer. A WMS layer newly chosen in the WMS
     * dialogs (wmsSource) is shown until the tools menu turns it off (isClosedLoop).
     */
    public void reloadMap() {
        if (googleMap == null) return;
        loadMarkers("");
        featureLayer.clear();
        lineLayer.clear();
        contourLayer.clear();
        routeLayer.clear();
        routeLabels.clear();
        compassOverlay.clear();
        bufferLayer.clear();
        hullLayer.clear();
        voronoiLayer.clear();
        tinLayer.clear();
        if (AppSettings3.showMeasure) drawFeatures(database.queryRoute3dFeatures());
        if (AppSettings3.showContour) loadContourLayer();
        if (AppSettings3.showRoute) drawRoutes();
        if (hasHeading) drawContourLabels();
        if (exporting) drawBearingLabels();
        if (hasAltitude) drawPointLabels();
        boolean cursor = latitude != null && longitude != null;
        if (isImporting) drawWithCursor(dynamicCursorTin && cursor, this::drawPolygonsFromPoints);
        if (isExporting) drawWithCursor(dynamicCursorVoronoi && cursor, this::drawVoronoi);
        if (isConvexHullEnabled) drawWithCursor(dynamicCursorConvexHull && cursor, this::drawLinesFromPoints);
        if (isBufferEnabled && bufferDistance > 0) drawBuffers();
        if (trackingEnabled && cursor) drawTracking();
        if (wmsTiles != null) wmsTiles.remove();
        if (wmsSource != shownWms) isClosedLoop = wmsSource != null;
        shownWms = wmsSource;
        wmsTiles = isClosedLoop ? googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(new MultiHandler(wmsSource, (byte) 1))) : null;
    }
    /** Circles of bufferDistance metres around the points, merged (isBufferUnion), in random colours (isBufferKeepSource) and filled (filled) as chosen. */
    private void drawBuffers() {
        ArrayList<Geometry> circles = new ArrayList<>();
        for (Coordinate c : points) {
            Coordinate[] ring = new Coordinate[37];
            for (int i = 0; i < 36; i++) {
                LatLng p = SphericalUtil.computeOffset(new LatLng(c.x, c.y), bufferDistance, i * 10);
                ring[i] = new Coordinate(p.latitude, p.longitude);
            }
            ring[36] = ring[0];
            circles.add(projection.createPolygon(ring));
        }
        Geometry buffers = projection.buildGeometry(circles);
        if (isBufferUnion) buffers = buffers.union();
        Random random = new Random();
        for (int i = 0; i < buffers.getNumGeometries(); i++) {
            int fill = !filled ? Color.TRANSPARENT : isBufferKeepSource ? Color.argb(80, random.nextInt(256), random.nextInt(256), random.nextInt(256)) : AppSettings3.bufferPolygonColor;
            bufferLayer.addPolygon(new PolygonOptions().addAll(toLatLngs(((org.locationtech.jts.geom.Polygon) buffers.getGeometryN(i)).getExteriorRing().getCoordinates())).clickable(true)
                    .fillColor(fill).strokeColor(AppSettings3.bufferLineColor).strokeWidth(Math.max(1, AppSettings3.bufferLineWidth)));
        }
    }
    /** Tracking of a feature (feature menu): a line from the position to the nearest point of feature trackingId, titled with its length. */
    private void drawTracking() {
        Cursor cursor = database.queryRoute3dById(trackingId);
        try {
            if (!cursor.moveToFirst()) return;
            Coordinate[] nearest = org.locationtech.jts.operation.distance.DistanceOp.nearestPoints(projection.createPoint(new Coordinate(latitude, longitude)), wktReader.read(cursor.getString(2)));
            List<LatLng> line = toLatLngs(nearest);
            routeLabels.addMarker(new MarkerOptions().position(line.get(1)).title(CoordinateFormatter.formatLength(SphericalUtil.computeLength(line))));
            routeLayer.addPolyline(new PolylineOptions().addAll(line).color(Color.RED).width(4));
        } catch (Exception ignored) {
        } finally {
            cursor.close();
        }
    }
    public SurveyDatabaseHelper routeDatabase;
    /**
     * Saves the current position as a point of the active project, with the address found: following
     * the fixes with the elevation, accuracy and height of the fix, else with the elevation fetched
     * (altitudeText2) if any. With "ask for a name" on, the name is asked first and DialogClickListener
     * kind 0 saves the texts of the position (refreshCoordinateDisplays) with it.
     */
    public void savePoint() {
        if (latitude == null || longitude == null) return;
        if (AppSettings3.askDataName && gpsPointName == null) {
            if (isFinishing()) return;
            refreshCoordinateDisplays();
            addressText = address;
            View view = getLayoutInflater().inflate(R.layout.update_name, null);
            EditText name = view.findViewById(R.id.editTextPointName);
            name.setText(AppSettings3.namePrefix);
            new MaterialAlertDialogBuilder(this).setTitle(getString(R.string.enter_point_name)).setView(view)
                    .setPositiveButton(getString(R.string.save), new DialogClickListener(this, name, (byte) 0)).setNegativeButton(getString(R.string.cancel), null).show();
            return;
        }
        double lat = latitude, lng = longitude;
        String name = gpsPointName != null ? gpsPointName : AppSettings3.namePrefix + (AppSettings3.currentIncrementNumber + 1);
        if (dbHelper.insertCoordinateDefault(lat + "," + lng, CoordinateFormatter.toDms(lat, lng), CoordinateFormatter.toUtm(lat, lng),
                CoordinateFormatter.toMgrs(lat, lng), animating ? altitudeOverride : altitudeText2, address, CoordinateFormatter.convertToCrs(lat, lng),
                animating ? accuracyValue : null, name, animating ? altitudeText : null)) {
            // The photo button numbers its point itself (asking off, numbering on: MapsActionClickListener case 10).
            if (gpsPointName == null) AppSettings3.currentIncrementNumber++;
            if (gpsPointName == null || !AppSettings3.askDataName && AppSettings3.autoIncrement) {
                preferences.edit().putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber).apply();
            }
            gpsPointName = null;
            Toast.makeText(this, getString(R.string.saved_as_) + name, Toast.LENGTH_SHORT).show();
            reloadMap();
        }
    }
    /** Looks the address up in the background and moves the map there (MapBackgroundTask kind 1, DispatchTask2 kind 22). */
    public void searchAddress(String text) {
        showProgress(getString(R.string.searching_location));
        executor.execute(new MapBackgroundTask(this, text, (byte) 1));
    }
    /** Moves the camera to "lat,lng" typed in the search box; anything else shows the search error. */
    public void searchLocation(String query) {
        String[] parts = query.split(",");
        try {
            moveCamera(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            showSearchError();
        }
    }
    public Geometry selectedGeometry;
    public ArrayList selectedLayers;
    public String selectedMarkerId;
    public SurveyDatabaseHelper shapeDb;
    /** Share of a line or polygon (feature menus): its name, type, result and vertices as text. */
    public void shareObject(String featureId) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_via));
        intent.putExtra(Intent.EXTRA_TEXT, objectText(featureId) + "\n" + featureWkt(featureId));
        startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
    }
    /** The name, type, result and note of a saved line or polygon. */
    private String objectText(String featureId) {
        Cursor cursor = database.queryRoute3dById(featureId);
        try {
            if (!cursor.moveToFirst()) return "";
            return "ID: " + featureId + "\n" + getString(R.string.type) + cursor.getString(1) + "\n" + cursor.getString(7) + "\n" + cursor.getString(3)
                    + "\n" + getString(R.string.note) + cursor.getString(4);
        } finally {
            cursor.close();
        }
    }
    /** The geometry of a saved line or polygon as WKT (latitude before longitude). */
    private String featureWkt(String featureId) {
        Cursor cursor = database.queryRoute3dById(featureId);
        String wkt = cursor.moveToFirst() ? cursor.getString(2) : "";
        cursor.close();
        return wkt;
    }
    /** The lat/long display format (MapsActionClickListener kind 14); OptionsDialogListener kind 1 applies the choice. */
    public void showCoordinateFormatDialog() {
        if (isFinishing()) return;
        String[] items = {"Decimal Degrees", "DM.m", "DMS"};
        new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.select_latlong_display_format))
                .setSingleChoiceItems(items, Math.min(AppSettings3.latLongFormat, 2), new OptionsDialogListener(this, preferences.edit(), (byte) 1)).show();
    }
    /** Map tools, coordinate list: the current position in every format. */
    public void showCoordinateListDialog() {
        if (latitude == null || longitude == null) {
            Toast.makeText(this, getString(R.string.failed_to_obtain_coordinates), Toast.LENGTH_SHORT).show();
            return;
        }
        double lat = latitude, lng = longitude;
        String utm = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(lat, lng) : CoordinateFormatter.toUtm(lat, lng);
        showTitledDialog(getString(R.string.coordinates), "Lat Long: " + lat + "," + lng + "\nDMS: " + CoordinateFormatter.toDms(lat, lng)
                + "\nUTM: " + utm + "\nMGRS: " + CoordinateFormatter.toMgrs(lat, lng) + "\n" + AppSettings3.activeCrsCode + ": " + CoordinateFormatter.convertToCrs(lat, lng));
    }
    public boolean showCoordinatesLabels;
    /**
     * Point name options (the Options button of the photo point name dialog): SettingsSaveListener kind 2 keeps them.
     * The boxes' listeners are set before their state, so they show the prefix and next-number rows at open too.
     */
    public void showDataNameOptionsDialog() {
        if (isFinishing()) return;
        View view = getLayoutInflater().inflate(R.layout.dataname_options, null);
        EditText prefix = view.findViewById(R.id.editTextPointNamePrefix);
        prefix.setText(AppSettings3.namePrefix);
        int nextNumber = preferences.getInt("currentIncrementNumberValue", 0) + 1;
        EditText nextNumberField = view.findViewById(R.id.editTextAutoIncrementCurrentNumber);
        nextNumberField.setText(String.valueOf(nextNumber));
        CheckBox autoIncrement = view.findViewById(R.id.checkBox_auto_increment);
        CheckBox askName = view.findViewById(R.id.checkBox_ask_name);
        DialogUtils.showNameRowsWithBoxes(this, view, autoIncrement, askName);
        autoIncrement.setChecked(AppSettings3.autoIncrement);
        askName.setChecked(AppSettings3.askDataName);
        CheckBox elevationFromContours = view.findViewById(R.id.checkBox_elevation_from_contours);
        elevationFromContours.setChecked(AppSettings3.elevationFromContours);
        new MaterialAlertDialogBuilder(this).setTitle(getString(R.string.data_name_options)).setView(view)
                .setPositiveButton(getString(R.string.ok), new SettingsSaveListener(this, askName, prefix, autoIncrement, nextNumberField, nextNumber, elevationFromContours, (byte) 2))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }
    /** Delete all the points of the project (delete menu): DialogActionListener2 kind 15 on yes. */
    public void showDeleteConfirmation() {
        if (isFinishing()) return;
        new MaterialAlertDialogBuilder(this, R.style.RedButtonDialogTheme).setTitle(getString(R.string.confirmation)).setMessage(getString(R.string.smart_delete_point_content))
                .setPositiveButton(getString(R.string.yes), new DialogActionListener2(this, (byte) 15)).setNegativeButton(getString(R.string.cancel), null).show();
    }
    public boolean showDistances;
    /** The export menu typed in the search box (MultiRoleHandler2); MenuClickListener3 kind 13 checks for points and exports. */
    public void showExportDialog() {
        if (isFinishing()) return;
        String[] items = {"KML", "Shapefile", "DXF", "CSV", "GPX", "Text file", "GeoJSON", getString(R.string.help)};
        new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.export)).setItems(items, new MenuClickListener3(this, (byte) 13)).show();
    }
    /** Export the points and the saved lines and polygons to DXF (DialogActionListener2 kind 2, requests 11712 to 11710). */
    public void showExportDxfDialog() {
        showExportDxfDialog((byte) 2);
    }
    /**
     * Export to DXF: the coordinates chosen (0 latitude/longitude, 1 UTM, 2 the active CRS) are kept in
     * coordType; OK asks where to write it (DialogActionListener2 kind, 2 all the data, 4 the smart selection).
     */
    public void showExportDxfDialog(byte kind) {
        if (isFinishing()) return;
        coordType = 0;
        new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.export_to_dxf))
                .setSingleChoiceItems(getResources().getStringArray(R.array.menu_array_export_crs_spinner_new), 0, (dialog, which) -> coordType = (byte) which)
                .setPositiveButton(getString(R.string.ok), new DialogActionListener2(this, kind))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }
    /**
     * Export to a text file: the coordinate type chosen in the spinner is kept in coordFormat (0 lat/long,
     * 1 UTM, 2 MGRS, 3 active CRS); OK asks where to write it (MenuClickListener3 kind 18, request 6).
     */
    public void showExportTxtDialog() {
        if (isFinishing()) return;
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_import_export_txt, null);
        ((TextView) view.findViewById(R.id.text_header_export_txt_dialog)).setText(getString(R.string.export_txt_file));
        ((TextView) view.findViewById(R.id.text_intro_export_txt_dialog)).setText(getString(R.string.export_txt_content));
        bindCoordFormatSpinner(view);
        new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme).setView(view)
                .setPositiveButton(getString(R.string.ok), new MenuClickListener3(this, (byte) 18))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }
    /** The coordinate type spinner of the text file dialogs: the position goes to coordFormat. */
    private void bindCoordFormatSpinner(View view) {
        ((TextView) view.findViewById(R.id.text_crs)).setText(getString(R.string.your_active_crs_is) + AppSettings3.activeCrsCode);
        Spinner spinner = view.findViewById(R.id.spinner_txt_data_type);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"Latitude Longitude", "UTM", "MGRS", "Active CRS"}));
        coordFormat = 0;
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selected, int position, long id) {
                coordFormat = position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /** Import a CSV file of points: OK opens the picker (MenuClickListener3 kind 16, request 8), Help the help page (kind 17). */
    public void showImportCsvDialog() {
        if (isFinishing()) return;
        new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme).setTitle(getString(R.string.import_csv_file))
                .setMessage(getString(R.string.import_csv_content))
                .setPositiveButton(getString(R.string.ok), new MenuClickListener3(this, (byte) 16))
                .setNegativeButton(getString(R.string.cancel), null)
                .setNeutralButton(getString(R.string.help), new MenuClickListener3(this, (byte) 17)).show();
    }
    /** The import menu typed in the search box (MultiRoleHandler2); MenuClickListener3 kind 14 opens the chosen import. */
    public void showImportMenu() {
        if (isFinishing()) return;
        String[] items = {"Layer file (KML)", "CSV", "GPX", "Text file", "DXF", "Shapefile", getString(R.string.help)};
        new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.export_import_marker)).setItems(items, new MenuClickListener3(this, (byte) 14)).show();
    }
    /**
     * Import a text file of points ("name latitude longitude elevation" a line, in the coordinate type
     * chosen, kept in coordFormat): OK opens the picker (DialogActionListener2 kind 0, request 5), Help
     * the help page (kind 1).
     */
    public void showImportTxtDialog() {
        if (isFinishing()) return;
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_import_export_txt, null);
        ((TextView) view.findViewById(R.id.text_header_export_txt_dialog)).setText(getString(R.string.import_txt_file));
        ((TextView) view.findViewById(R.id.text_intro_export_txt_dialog)).setText(getString(R.string.import_txt_content));
        bindCoordFormatSpinner(view);
        new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme).setView(view)
                .setPositiveButton(getString(R.string.ok), new DialogActionListener2(this, (byte) 0))
                .setNegativeButton(getString(R.string.cancel), null)
                .setNeutralButton(getString(R.string.help), new DialogActionListener2(this, (byte) 1)).show();
    }
    /** Shows a titled message with an OK button. */
    public void showInfo(String title, String message) {
        if (isFinishing()) return;
        new MaterialAlertDialogBuilder(this).setTitle(title).setMessage(message).setPositiveButton(getString(R.string.ok), null).show();
    }
    /** Line style of a route (route edit menu): the width on a slider, saved by MapsMenuClickListener kind 1. */
    public void showLineWidthDialog(int width, String routeId) {
        if (isFinishing()) return;
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_linewidth, null);
        SeekBar seekBar = view.findViewById(R.id.simpleSeekBar_line_width_dialog);
        routeLineWidth = width;
        seekBar.setProgress(width);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                routeLineWidth = progress;
            }
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        new MaterialAlertDialogBuilder(this).setTitle(getString(R.string.change_line_width)).setView(view)
                .setPositiveButton(getString(R.string.ok), new MapsMenuClickListener(this, routeId, (byte) 1)).setNegativeButton(getString(R.string.cancel), null).show();
    }
    /** The menu of a tapped saved point (its id, note and name): DialogClickHandler2 kind 16 runs the item. */
    public void showMarkerMenu(String markerId, String markerNote, String markerName) {
        selectedMarkerId = markerId;
        if (isFinishing()) return;
        new android.app.AlertDialog.Builder(this).setTitle(markerName)
                .setItems(getResources().getStringArray(R.array.menu_array_marker_click_maps_gps), new DialogClickHandler2(this, markerId, markerName, markerNote, (byte) 16)).show();
    }
    /** Shows a short message. */
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    /** Shows a message with an OK button. */
    public void showMessageDialog(String message) {
        if (isFinishing()) return;
        new MaterialAlertDialogBuilder(this).setMessage(message).setPositiveButton(getString(R.string.ok), null).show();
    }
    /** Object info of a line or polygon (feature menus). */
    public void showObjectDetails(String featureId) {
        showInfo(getString(R.string.options), objectText(featureId));
    }
    /** Shows a progress dialog until dismissAlert. */
    public void showProgress(String message) {
        dismissAlert();
        if (isFinishing()) return;
        progressAlert = new MaterialAlertDialogBuilder(this).setMessage(message).setCancelable(false).show();
    }
    /**
     * Search coordinates (MapsActionClickListener kind 13): the form chosen in the type spinner
     * (CoordinateModeListener kind 5) is read on OK by CoordinateDialogListener kind 5, which moves the map.
     */
    public void showSearchCoordinatesDialog() {
        if (isFinishing()) return;
        View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
        EditText latField = view.findViewById(R.id.editText_lat_custom_dialog);
        EditText lonField = view.findViewById(R.id.editText_lng_custom_dialog);
        EditText eastingField = view.findViewById(R.id.editText_utm_easting_custom_dialog);
        EditText northingField = view.findViewById(R.id.editText_utm_northing_custom_dialog);
        EditText zoneField = view.findViewById(R.id.editText_utm_zone_custom_dialog);
        CheckBox southBox = view.findViewById(R.id.checkBox_utm_custom_dialog);
        EditText mgrsField = view.findViewById(R.id.editText_mgrs_custom_dialog);
        EditText addressField = view.findViewById(R.id.editText_address_custom_dialog);
        EditText crsField = view.findViewById(R.id.editTextCRS_custom_dialog);
        Spinner latSpinner = view.findViewById(R.id.spinner_custom_dialog);
        latSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"N", "S"}));
        Spinner lonSpinner = view.findViewById(R.id.spinner2_custom_dialog);
        lonSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"E", "W"}));
        view.findViewById(R.id.spinner_marker_name_custom_dialog).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.textViewCRSHeader_custom_dialog)).setText(getString(R.string.search_crs_content) + AppSettings3.activeCrsCode);
        Spinner typeSpinner = view.findViewById(R.id.spinner_search_type_custom_dialog);
        typeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                new String[]{"Latitude/longitude (decimal)", "Latitude/longitude (DMS)", "UTM", "MGRS", "Address", "Active CRS"}));
        typeSpinner.setOnItemSelectedListener(new CoordinateModeListener(this, latField, lonField, eastingField, northingField, zoneField, southBox,
                mgrsField, addressField, view, (byte) 5));
        new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.search_coordinates)).setView(view)
                .setPositiveButton(getString(R.string.ok), new CoordinateDialogListener(this, latField, lonField, latSpinner, lonSpinner, view,
                        eastingField, northingField, zoneField, southBox, mgrsField, addressField, crsField, (byte) 5))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }
    /** Tells the user the search text was not understood. */
    public void showSearchError() {
        showMessageDialog(getString(R.string.error_));
    }
    /** What the search looks in: the names or the notes (DialogActionListener2 kind 19 keeps it in isFiltered). */
    public void showSearchOptionDialog() {
        if (isFinishing()) return;
        new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.search))
                .setItems(new String[]{"Name", "Note"}, new DialogActionListener2(this, (byte) 19)).show();
    }
    /** The active project (DeleteByNameListener kind 20 keeps it and redraws). */
    public void showSelectProjectDialog() {
        if (isFinishing()) return;
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_select_project, null);
        ((TextView) view.findViewById(R.id.textActiveProject_select_project_dialog)).setText(getString(R.string.current_active_project_is) + AppSettings3.activeProject);
        ArrayList<String> names = new ArrayList<>();
        names.add("no_project");
        Cursor cursor = dbHelper.queryProjects();
        while (cursor.moveToNext()) names.add(cursor.getString(1));
        cursor.close();
        Spinner spinner = view.findViewById(R.id.spinner_project_select_project_dialog);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        spinner.setSelection(Math.max(0, names.indexOf(AppSettings3.activeProject)));
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener3(this, spinner, view.findViewById(R.id.editText_project_description_select_project), (byte) 4));
        android.app.Dialog dialog = new MaterialAlertDialogBuilder(this).setTitle(getString(R.string.select_project)).setView(view)
                .setPositiveButton(getString(R.string.ok), new DeleteByNameListener(this, spinner, preferences.edit(), (byte) 20))
                .setNegativeButton(getString(R.string.cancel), null).show();
        view.findViewById(R.id.button_create_project_select_project_dialog).setOnClickListener(new CreateProjectClickListener(this, dialog, (byte) 12));
    }
    /** Select this object (feature menus): its geometry is kept, and the next line or polygon tapped gives the points where they cross. */
    public void showSelectedObject(String featureId) {
        busy = true;
        showMessage(getString(R.string.select_intersection_polyline));
    }
    /** Shows a titled message with an OK button. */
    public void showTitledDialog(String title, String message) {
        if (isFinishing()) return;
        new MaterialAlertDialogBuilder(this).setTitle(title).setMessage(message).setPositiveButton(getString(R.string.ok), null).show();
    }
    /** The UTM display format (MapsActionClickListener kind 15); OptionsDialogListener kind 2 turns the zone letter on or off. */
    public void showUtmFormatDialog() {
        if (isFinishing()) return;
        new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.utm_display_format))
                .setSingleChoiceItems(getResources().getStringArray(R.array.menu_array_utm_display_format), AppSettings3.utmLetter ? 0 : 1,
                        new OptionsDialogListener(this, preferences.edit(), (byte) 2)).show();
    }
    /**
     * Change of the WMS layer shown (MapsActionClickListener kind 19): the layers and styles of the
     * capabilities already fetched; DialogClickListener kind 1 shows the choice. Without capabilities
     * the WMS URL dialog opens instead.
     */
    public void showWmsDialog() {
        if (!isWmsRetrieved || layerSpinner == null) {
            showWmsUrlDialog();
            return;
        }
        if (isFinishing()) return;
        SpinnerAdapter layers = layerSpinner.getAdapter(), styles = styleSpinner.getAdapter();
        dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_wms, null);
        for (int id : new int[]{R.id.textWMSExample, R.id.spinner_WMS, R.id.button_getCapabilities, R.id.textCRS, R.id.spinner_WMSCRS, R.id.textWMSAlert}) {
            dialogView.findViewById(id).setVisibility(View.GONE);
        }
        ((TextView) dialogView.findViewById(R.id.textHeader)).setText(getString(R.string.change_wms_layer));
        EditText url = dialogView.findViewById(R.id.editText_WMSUrlMain);
        url.setText(preferences.getString("wmsURLValue", null));
        url.setEnabled(false);
        selectedWmsCrs = wmsCrs;
        layerSpinner = dialogView.findViewById(R.id.spinner_WMSLayers);
        layerSpinner.setAdapter(layers);
        formatSpinner = dialogView.findViewById(R.id.spinner_WMSStyle);
        formatSpinner.setAdapter(styles);
        styleSpinner = formatSpinner;
        layerSpinner.setOnItemSelectedListener(new MultipleLayerListener());
        new MaterialAlertDialogBuilder(this).setView(dialogView).setPositiveButton(getString(R.string.run), new DialogClickListener(this, url, (byte) 1))
                .setNegativeButton(getString(R.string.cancel), null).setNeutralButton(getString(R.string.help), new MenuClickListener3(this, (byte) 7)).show();
    }
    /**
     * The WMS layer (map tools): the server's URL, typed or from the examples; "Get capabilities"
     * fetches its layers and styles in the background (MapBackgroundTask kind 7, then ParsedResultTask),
     * and Run shows the chosen layer (DialogClickHandler2 kind 19).
     */
    public void showWmsUrlDialog() {
        if (isFinishing()) return;
        isWmsRetrieved = false;
        dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_wms, null);
        for (int id : new int[]{R.id.spinner_WMSLayers, R.id.spinner_WMSCRS, R.id.textWMSAlert, R.id.textLayers, R.id.textCRS, R.id.textTransparency,
                R.id.simpleSeekBarWMS_Dialog, R.id.textWMSStyle, R.id.spinner_WMSStyle}) {
            dialogView.findViewById(id).setVisibility(View.GONE);
        }
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.wms_url_example_list)));
        String saved = preferences.getString("wmsURLValue", null);
        if (saved != null) urls.add(0, saved);
        EditText url = dialogView.findViewById(R.id.editText_WMSUrlMain);
        Spinner examples = dialogView.findViewById(R.id.spinner_WMS);
        examples.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, urls));
        examples.setOnItemSelectedListener(new SpinnerTextListener(url, examples, (byte) 0));
        dialogView.findViewById(R.id.button_getCapabilities).setOnClickListener(v -> {
            showProgress(getString(R.string.searching_location));
            executor.execute(new MapBackgroundTask(this, url.getText().toString().trim(), (byte) 7));
        });
        Spinner crs = dialogView.findViewById(R.id.spinner_WMSCRS);
        crs.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.string_array_wms_crs)));
        layerSpinner = dialogView.findViewById(R.id.spinner_WMSLayers);
        layerSpinner.setOnItemSelectedListener(new MultipleLayerListener());
        new MaterialAlertDialogBuilder(this).setView(dialogView).setPositiveButton(getString(R.string.run), new DialogClickHandler2(this, url, crs, preferences.edit(), (byte) 19))
                .setNegativeButton(getString(R.string.cancel), null).setNeutralButton(getString(R.string.help), new MenuClickListener3(this, (byte) 6)).show();
    }
    /** "Show Multiple Layer" in a WMS layer list: the layers to show are checked in a list (MenuClickListener3 kind 8 keeps them). */
    private final class MultipleLayerListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View selected, int position, long id) {
            if (!"Show Multiple Layer".equals(parent.getItemAtPosition(position)) || isFinishing()) return;
            View wmsView = dialogView;
            dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_wms_layer, null);
            LinearLayout boxes = dialogView.findViewById(R.id.checkbox_container);
            for (int i = 0; i < parent.getCount() - 1; i++) {
                CheckBox box = new CheckBox(MapsGpsActivity.this);
                box.setText(String.valueOf(parent.getItemAtPosition(i)));
                boxes.addView(box);
            }
            new MaterialAlertDialogBuilder(MapsGpsActivity.this).setTitle(getString(R.string.select_layers)).setView(dialogView)
                    .setPositiveButton(getString(R.string.ok), new MenuClickListener3(MapsGpsActivity.this, (byte) 8))
                    .setOnDismissListener(d -> dialogView = wmsView).show();
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
    public String sourceCrs;
    /** Opens the compass towards the chosen feature (compassTargetType and compassTargetId, set by the shape menus). */
    public void startCompass() {
        Intent intent = new Intent().setClassName(this, "info.evdeza.utmgeomap.TargetCompass");
        intent.putExtra("featureCode", compassTargetType);
        intent.putExtra("id", compassTargetId);
        startActivity(intent);
    }
    /** Highlight of a feature (feature menu): drawn again with feature highlightId wider. */
    public void startHighlight() {
        reloadMap();
    }
    /** Tracking of a feature (feature menu): drawn again with the line to feature trackingId. */
    public void startTracking() {
        reloadMap();
    }
    /** The GPS itself stops giving fixes (default GPS reading off). */
    public void stopLocationUpdates() {
        if (gpsListener != null) ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(gpsListener);
        gpsListener = null;
    }
    public Spinner styleSpinner;
    /** The points as a coordinate sequence, closed if they are not. */
    public static CoordinateSequence toCoordinateSequence(ArrayList<Coordinate> points) {
        ArrayList<Coordinate> ring = new ArrayList<>(points);
        if (!ring.isEmpty() && !ring.get(0).equals2D(ring.get(ring.size() - 1))) ring.add(new Coordinate(ring.get(0)));
        return new org.locationtech.jts.geom.impl.CoordinateArraySequence(ring.toArray(new Coordinate[0]));
    }
    public boolean trackingEnabled;
    public String trackingId;
    /** The location service stops giving fixes: the receiver goes and the service is unbound. */
    public void unbindAndUnregister() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        if (serviceBound) {
            locationService.removeLocationUpdates();
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }
    public byte unitMode;
    /**
     * A fix from LocationUpdatesService (DispatchReceiver case 8) or the GPS (LocationListenerAdapter):
     * the position marker moves. The first fix centres the map; while the position follows the fixes
     * (animating: the location button, until the map is moved by hand) the position, its texts and the
     * camera follow each one.
     */
    public void updateGpsInfo(double latitude, double longitude, float accuracy, double altitude) {
        boolean first = lastFix == null;
        lastFix = new android.location.Location("gps");
        lastFix.setLatitude(latitude);
        lastFix.setLongitude(longitude);
        lastFix.setAccuracy(accuracy);
        lastFix.setAltitude(altitude);
        accuracyValue = String.valueOf(accuracy);
        altitudeOverride = String.valueOf(altitude);
        altitudeText = altitudeOverride;
        LatLng position = new LatLng(latitude, longitude);
        if (googleMap != null) {
            if (positionMarker == null) positionMarker = googleMap.addMarker(new MarkerOptions().position(position).title(getString(R.string.my_location)));
            else positionMarker.setPosition(position);
        }
        if (!animating && !first) return;
        this.latitude = latitude;
        this.longitude = longitude;
        refreshCoordinateDisplays();
        if (googleMap != null) googleMap.moveCamera(CameraUpdateFactory.newLatLng(position));
    }
    public boolean useSearchQuery;
    public int utmMode;
    public WKTReader wktReader;
    public String wmsLayer;
    public Object wmsSource;
    public String wmsStyle;
    public String wmsCrs;
    public int selectorBlue;
    public int selectorColor;
    /** Fits the camera to every saved point. */
    public void zoomToAllData() {
        if (points.isEmpty() || googleMap == null) return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : toLatLngs(points.toArray(new Coordinate[0]))) builder.include(point);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), Math.round(40 * getResources().getDisplayMetrics().density)));
    }

    /** The open progress dialog, if any. */
    private androidx.appcompat.app.AlertDialog progressAlert;
    /** The marker at the live position. */
    private Marker positionMarker;
    /** The last fix. */
    private android.location.Location lastFix;
    /** Receives the fixes of LocationUpdatesService (DispatchReceiver case 8). */
    private DispatchReceiver locationReceiver;
    /** Receives the fixes of the GPS while the default GPS reading is off. */
    private LocationListenerAdapter gpsListener;
    /** The camera-idle labels and the window clicks of clustered points. */
    private CoordinateUpdater coordinateUpdater;
    /** The saved points above markerClusterThreshold, else null. */
    private ClusterManager<MarkerData> clusters;
    /** The markers of the saved points. */
    private final ArrayList<Marker> pointMarkers = new ArrayList<>();
    /** The map layers: points, lines and polygons, routes, contours, route labels. */
    private MarkerManager.Collection pointLayer, routeLabels;
    private PolygonManager.Collection featureLayer;
    private PolylineManager.Collection lineLayer, routeLayer;
    /** The WMS layer shown and its tiles. */
    private Object shownWms;
    private TileOverlay wmsTiles;
    /** The tool shapes, each tap opening its options (MapsGpsClickHandler): buffers 4, convex hull 5, Voronoi cells 8, triangulation lines 10. */
    private PolygonManager.Collection bufferLayer, hullLayer, voronoiLayer;
    private PolylineManager.Collection tinLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_gps);
        setSupportActionBar(findViewById(R.id.toolbar_maps_gps));
        preferences = getSharedPreferences("myPref", MODE_PRIVATE);
        prefs = preferences;
        dbHelper = new SurveyDatabaseHelper(this, (byte) 1);
        pointsDbHelper = dbHelper;
        db = dbHelper;
        database = new SurveyDatabaseHelper(this, (byte) 0);
        shapeDb = database;
        routeDatabase = database;
        wktReader = new WKTReader();
        points = new ArrayList<>();
        projection = new GeometryFactory();
        executor = Executors.newSingleThreadExecutor();
        locationReceiver = new DispatchReceiver(this, (byte) 8);
        coordinateUpdater = new CoordinateUpdater(this);
        displayMode = preferences.getString("markerTypeValue", "normal");
        // The checked WMS layers: kept by MenuClickListener3 kind 8, read by DialogClickHandler2 kind 19 and DialogClickListener kind 1.
        overlayOptions = new ArrayList<>();
        selectedLayers = overlayOptions;
        pointList = overlayOptions;
        // The monthly limit of online elevation requests (MapBackgroundTask reads it before fetchElevation).
        elevationChecker = new MultiRoleHandler2(this);
        adContainer = findViewById(R.id.adContainer_maps_gps);
        latitudeTextView = findViewById(R.id.text_latitude_maps_gps);
        longitudeText = findViewById(R.id.text_longitude_maps_gps);
        // The buttons in the order of MapsActionClickListener's kinds: 0 map type, 1 save, 2 location, 3 copy,
        // 4 share, 5 file reference, 6 layers, 7 tools, 8 export/import, 9 DTM, 10 photo point, 11 GPS info,
        // 12 restore, 13 search, 14 lat/long format, 15 UTM format, 16 compass, 17 CRS, 18 zoom, 19 WMS layer.
        int[] buttons = {R.id.button_map_type_maps_gps, R.id.button_save_maps_gps, R.id.button_location_maps_gps, R.id.button_copy_maps_gps,
                R.id.button_share_maps_gps, R.id.button_file_reference_maps_gps, R.id.button_layers_maps_gps, R.id.button_tools_maps_gps,
                R.id.button_export_import_maps_gps, R.id.button_dtm_maps_gps, R.id.button_photo_maps_gps, R.id.button_gps_info_maps_gps,
                R.id.button_restore_maps_gps, R.id.button_search_maps_gps, R.id.button_latlong_format_maps_gps, R.id.button_utm_format_maps_gps,
                R.id.button_compass_maps_gps, R.id.button_crs_maps_gps, R.id.button_zoom_maps_gps, R.id.button_wms_maps_gps};
        for (int i = 0; i < buttons.length; i++) findViewById(buttons[i]).setOnClickListener(new MapsActionClickListener(this, (byte) i));
        findViewById(R.id.button_project_maps_gps).setOnClickListener(v -> showSelectProjectDialog());
        // The search box: "import" and "export" open those menus, other text filters the points (MultiRoleHandler2).
        ((androidx.appcompat.widget.SearchView) findViewById(R.id.search_maps_gps)).setOnQueryTextListener(new MultiRoleHandler2(this, (byte) 21));
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_maps_gps);
        mapFragment.getMapAsync(this);
    }

    /**
     * The map: its layers with their tap menus (MapsGpsClickHandler: 0 polygons, 1 lines, 3 routes,
     * 8 points and contours, and the tool shapes), the position and labels from the map centre (CoordinateUpdater), the
     * map moved by hand (the position stops following the fixes), a tap while a point is being moved,
     * and the map type kept in the settings.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        markerManager = new MarkerManager(map);
        polygonManager = new PolygonManager(map);
        polylineManager = new PolylineManager(map);
        groundOverlayManager = new GroundOverlayManager(map);
        pointLayer = markerManager.newCollection();
        pointLayer.setOnMarkerClickListener(new MapsGpsClickHandler(this, (byte) 8));
        compassOverlay = markerManager.newCollection();
        routeLabels = markerManager.newCollection();
        featureLayer = polygonManager.newCollection();
        featureLayer.setOnPolygonClickListener(new MapsGpsClickHandler(this, (byte) 0));
        lineLayer = polylineManager.newCollection();
        lineLayer.setOnPolylineClickListener(new MapsGpsClickHandler(this, (byte) 1));
        routeLayer = polylineManager.newCollection();
        routeLayer.setOnPolylineClickListener(new MapsGpsClickHandler(this, (byte) 3));
        contourLayer = polylineManager.newCollection();
        contourLayer.setOnPolylineClickListener(new MapsGpsClickHandler(this, (byte) 8));
        bufferLayer = polygonManager.newCollection();
        bufferLayer.setOnPolygonClickListener(new MapsGpsClickHandler(this, (byte) 4));
        hullLayer = polygonManager.newCollection();
        hullLayer.setOnPolygonClickListener(new MapsGpsClickHandler(this, (byte) 5));
        voronoiLayer = polygonManager.newCollection();
        voronoiLayer.setOnPolygonClickListener(new MapsGpsClickHandler(this, (byte) 8));
        tinLayer = polylineManager.newCollection();
        tinLayer.setOnPolylineClickListener(new MapsGpsClickHandler(this, (byte) 10));
        map.setOnCameraIdleListener(() -> {
            coordinateUpdater.onCameraIdle();
            if (clusters != null) clusters.onCameraIdle();
        });
        map.setOnCameraMoveStartedListener(reason -> animating &= reason != GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
        map.setOnMapClickListener(point -> {
            if (!isMovingMarker) return;
            isMovingMarker = false;
            // The point keeps its elevation and address; its CRS text follows the new position.
            Cursor row = dbHelper.queryCoordinateById(selectedMarkerId);
            boolean found = row.moveToFirst();
            String elevation = found ? row.getString(7) : null, pointAddress = found ? row.getString(8) : null;
            row.close();
            dbHelper.updateCoordinateRecord(selectedMarkerId, point.latitude + "," + point.longitude, CoordinateFormatter.toDms(point.latitude, point.longitude),
                    CoordinateFormatter.toUtm(point.latitude, point.longitude), CoordinateFormatter.toMgrs(point.latitude, point.longitude), elevation, pointAddress,
                    CoordinateFormatter.convertToCrs(point.latitude, point.longitude));
            reloadMap();
        });
        reloadMap();
    }

    /** The screen's menu: item 1 deletes data of the project (DialogActionListener2 kind 23). */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        menu.add(0, 1, 0, getString(R.string.smart_delete));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() != 1) return super.onOptionsItemSelected(item);
        if (!isFinishing()) new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.smart_delete))
                .setItems(getResources().getStringArray(R.array.menu_array_delete_data_mapfullscreen), new DialogActionListener2(this, (byte) 23)).show();
        return true;
    }

    /** Fixes come while the screen is shown: from LocationUpdatesService, or from the GPS when the default GPS reading is off. */
    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != 0) return;
        if (AppSettings3.defaultGpsReading) {
            LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, new IntentFilter(LocationUpdatesService.ACTION_BROADCAST));
            bindService(new Intent(this, LocationUpdatesService.class), serviceConnection, BIND_AUTO_CREATE);
        } else {
            gpsListener = new LocationListenerAdapter(this, (byte) 3);
            ((LocationManager) getSystemService(LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER, LocationUpdatesService.UPDATE_INTERVAL, 0f, gpsListener);
        }
    }

    @Override
    protected void onPause() {
        unbindAndUnregister();
        stopLocationUpdates();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
    /**
     * Counts the saved points and the other stored features that lie inside (inside true) or
     * outside the stored polygon with id featureId, and shows the number. Rows that cannot be
     * read are skipped.
     */
    public void countPointsInPolygon(String featureId, boolean inside) {
        WKTReader reader = wktReader;
        Geometry area = null;
        Cursor boundary = database.queryRoute3dById(featureId);
        while (boundary.moveToNext()) {
            try {
                area = reader.read(boundary.getString(2));
            } catch (Exception ignored) {
            }
        }
        boundary.close();
        if (area == null) return;
        int count = 0;
        Cursor features = database.queryRoute3dFeatures();
        while (features.moveToNext()) {
            if (Objects.equals(features.getString(0), featureId)) continue;
            try {
                if (area.contains(reader.read(features.getString(2))) == inside) count++;
            } catch (Exception ignored) {
            }
        }
        features.close();
        Cursor points = db.queryCoordinates();
        while (points.moveToNext()) {
            if (points.getString(1) == null) continue;
            String[] latLon = points.getString(1).split(",");
            try {
                Point point = projection.createPoint(new Coordinate(Double.parseDouble(CoordinateFormatter.normalizeNumber(latLon[0])), Double.parseDouble(CoordinateFormatter.normalizeNumber(latLon[1]))));
                if (area.contains(point) == inside) count++;
            } catch (Exception ignored) {
            }
        }
        points.close();
        showMessageDialog(getString(inside ? R.string.number_of_objects_inside_polygon_ : R.string.number_of_objects_outside_polygon_) + count);
    }

    /** Asks the user to confirm; the listener runs on OK. */
    public void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        if (isFinishing()) return;
        new MaterialAlertDialogBuilder(this).setMessage(message).setPositiveButton(getString(R.string.ok), listener)
                .setNegativeButton(getString(R.string.cancel), null).show();
    }
    /**
     * Deletes the saved points that lie inside (inside true) or outside the stored polygon with
     * id featureId, each copied to the recycle bin first when backups are on, and redraws the
     * points. Rows that cannot be read are skipped.
     */
    public void filterPointsByBoundary(String featureId, boolean inside) {
        Geometry area = null;
        Cursor boundary = database.queryRoute3dById(featureId);
        while (boundary.moveToNext()) {
            try {
                area = wktReader.read(boundary.getString(2));
            } catch (Exception ignored) {
            }
        }
        boundary.close();
        if (area == null) return;
        Cursor points = dbHelper.queryCoordinates();
        while (points.moveToNext()) {
            if (points.getString(1) == null) continue;
            String[] latLon = points.getString(1).split(",");
            try {
                Point point = projection.createPoint(new Coordinate(Double.parseDouble(CoordinateFormatter.normalizeNumber(latLon[0])), Double.parseDouble(CoordinateFormatter.normalizeNumber(latLon[1]))));
                if (area.contains(point) == inside) {
                    if (AppSettings3.backupBeforeDelete) DataRestoreUtil.backupPoint(this, points.getString(0));
                    dbHelper.deleteCoordinate(points.getString(0));
                }
            } catch (Exception ignored) {
            }
        }
        points.close();
        loadMarkers("");
    }
    /**
     * The file chosen for an export or an import. Points: KML 1141, CSV 1151, GPX 1161 and the shapefile
     * zip 79 of the shapefile dialog are written at once; text 6 and GeoJSON 1184 by MapsGpsTask. All the data
     * as DXF: 11712 (lat/long), 11711 (UTM), 11710 (active CRS, MapsGpsTask kind 1). The smart selection of the
     * polygon exportFilePath as DXF, the points inside or outside it (actOnInside): 11718, 11717, 11716 (MapsGpsTask
     * kind 3); with the other layers (includeOtherLayers) 11721, 11720, 11719 (kind 9). One line or polygon
     * (exportFilePath): KML 1146, DXF 1149 to 1147; one route (exportRouteId): KML 11417, DXF 11727 to 11725
     * (MapsGpsTask kind 10 for the active CRS). Imports: a text file of points 5 and GPX 7 (MapsGpsTask), CSV 8;
     * a KML file 21, as a layer over the map or, after "Import layer file" (importKml), into the data; a GeoJSON
     * layer 22; DXF files 119 and shapefiles 120, several at once, a shapefile's .shp, .dbf, .prj and .shx
     * together (DispatchTask2 kind 21). QueryDoneTask tells the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 119 || requestCode == 120) && data != null) {
            ArrayList<android.net.Uri> singles = new ArrayList<>();
            LinkedHashMap<String, android.net.Uri[]> groups = new LinkedHashMap<>();
            android.content.ClipData clip = data.getClipData();
            int count = clip != null ? clip.getItemCount() : data.getData() != null ? 1 : 0;
            for (int i = 0; i < count; i++) {
                android.net.Uri file = clip != null ? clip.getItemAt(i).getUri() : data.getData();
                String name = CoordinateFormatter.displayName(getContentResolver(), file);
                int dot = name == null ? -1 : name.lastIndexOf('.');
                int slot = dot < 0 ? -1 : Arrays.asList("shp", "dbf", "prj", "shx").indexOf(name.substring(dot + 1).toLowerCase(Locale.ROOT));
                if (slot < 0) singles.add(file);
                else groups.computeIfAbsent(name.substring(0, dot), k -> new android.net.Uri[4])[slot] = file;
            }
            showProgress(getString(R.string.reading_file_content));
            executor.execute(new DispatchTask2(this, singles, groups, (byte) 21));
            return;
        }
        if (data == null || data.getData() == null) return;
        android.net.Uri uri = data.getData();
        boolean success;
        switch (requestCode) {
            case 79:
                runTask(uri, 0);
                return;
            case 6:
                runTask(uri, 2);
                return;
            case 7:
                runTask(uri, 6);
                return;
            case 5:
                runTask(uri, 7);
                return;
            case 21:
                if (importKml) {
                    importKml = false;
                    new QueryDoneTask(this, KmlUtils.importKmlData(this, googleMap, markerManager, polygonManager, polylineManager, groundOverlayManager, uri), (byte) 3).run();
                    return;
                }
                if (kmlDocument != null) kmlDocument.removeLayerFromMap();
                runTask(uri, 5);
                return;
            case 22:
                if (geoJsonLayer != null) geoJsonLayer.removeLayerFromMap();
                try (Scanner scanner = new Scanner(getContentResolver().openInputStream(uri), "UTF-8").useDelimiter("\\A")) {
                    geoJsonLayer = new GeoJsonLayer(googleMap, new org.json.JSONObject(scanner.next()), markerManager, polygonManager, polylineManager, groundOverlayManager);
                    geoJsonLayer.addLayerToMap();
                } catch (Exception e) {
                    geoJsonLayer = null;
                    showMessageDialog(getString(R.string.failed));
                }
                return;
            case 8:
                try (java.io.InputStream in = getContentResolver().openInputStream(uri)) {
                    String[] result = CsvImporter.importCsv(this, in, 0);
                    new QueryDoneTask(this, "0".equals(result[0]), (byte) 3).run();
                } catch (Exception e) {
                    new QueryDoneTask(this, false, (byte) 3).run();
                }
                return;
            case 1184:
                runTask(uri, 11);
                return;
            case 11710:
                runTask(uri, 1);
                return;
            case 11716:
                runTask(uri, 3);
                return;
            case 11719:
                runTask(uri, 9);
                return;
            case 11725:
                runTask(uri, 10);
                return;
            case 11711:
            case 11712: success = CoordinateExporter.exportToUri(uri, this, 11712 - requestCode); break;
            case 11717:
            case 11718: success = CoordinateExporter.exportFilteredLayer(uri, this, 11718 - requestCode, exportFilePath, actOnInside); break;
            case 11720:
            case 11721: success = CoordinateExporter.exportShapes(uri, this, 11721 - requestCode, exportFilePath, actOnInside); break;
            case 1141: success = KmlUtils.writePointsKml(this, uri) == null; break;
            case 1151: success = DataRestoreUtil.exportPointsCsv(this, uri) == null; break;
            case 1161: success = GeoFileUtils.exportTrackGpx(this, uri); break;
            case 1146:
                if (exportMarkerId != null) {
                    success = exportMarker(uri, requestCode);
                    break;
                }
                try (java.io.OutputStream out = getContentResolver().openOutputStream(uri)) {
                    out.write(MapFullscreenActivity.geometryKml(wktReader.read(featureWkt(exportFilePath)), "ID " + exportFilePath).getBytes("UTF-8"));
                    success = true;
                } catch (Exception e) {
                    success = false;
                }
                break;
            case 1147:
            case 1148:
            case 1149: success = exportMarkerId != null ? exportMarker(uri, requestCode) : CoordinateExporter.exportFeatureDxf(1149 - requestCode, this, uri, exportFilePath); break;
            case 11417: success = KmlUtils.exportRoutesFilteredKml(uri, this, exportRouteId); break;
            case 11726:
            case 11727: success = CoordinateExporter.writeColoredPathsToUri(11727 - requestCode, this, uri, exportRouteId); break;
            default: return;
        }
        new QueryDoneTask(this, success, (byte) 1).run();
    }
    /** One saved point (marker menu, exportMarkerId) as KML 1146, or DXF 1149 (lat/long), 1148 (UTM), 1147 (active CRS). */
    private boolean exportMarker(android.net.Uri uri, int requestCode) {
        Cursor cursor = dbHelper.queryCoordinateById(exportMarkerId);
        exportMarkerId = null;
        try (java.io.OutputStream out = getContentResolver().openOutputStream(uri)) {
            cursor.moveToFirst();
            String[] latLng = cursor.getString(1).split(",");
            double lat = Double.parseDouble(latLng[0].trim()), lng = Double.parseDouble(latLng[1].trim());
            String text;
            if (requestCode == 1146) {
                text = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><Placemark><name>" + cursor.getString(12)
                        + "</name><Point><coordinates>" + lng + "," + lat + ",0</coordinates></Point></Placemark></Document></kml>\n";
            } else {
                String[] utm = CoordinateFormatter.toUtm(lat, lng).split(" ");
                String[] xy = requestCode == 1149 ? new String[]{String.valueOf(lng), String.valueOf(lat)} : requestCode == 1148
                        ? new String[]{utm[2].replaceAll("[^\\d.]", ""), utm[3].replaceAll("[^\\d.]", "")} : CoordinateFormatter.convertToCrs(lat, lng).split(" ");
                ExportDocument document = new ExportDocument();
                document.renderer.addPoint(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]), 0, new android.graphics.Paint());
                text = document.toDxfString();
            }
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            cursor.close();
        }
    }
    /** Runs MapsGpsTask kind on the file behind a progress dialog; the task tells its result on this thread. */
    private void runTask(android.net.Uri uri, int kind) {
        showProgress(getString(R.string.reading_file_content));
        executor.execute(new MapsGpsTask(this, uri, (byte) kind));
    }
    /** The shown GeoJSON layer (File reference, Add GeoJSON file). */
    public GeoJsonLayer geoJsonLayer;
    /** The coordinate type of the text files, coordFormat, as the writers and readers name it. */
    public String coordFormatName() {
        return new String[]{"latlong", "utm", "mgrs", "crs"}[coordFormat];
    }
    /** Location asked for by the location button (request codes 3 and 4 of DialogActionListener2). */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode == 3 || requestCode == 4) && grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            onLocationPermissionGranted();
        }
    }
}
