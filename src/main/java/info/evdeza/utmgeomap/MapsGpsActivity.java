package info.evdeza.utmgeomap;

import android.content.DialogInterface;
import android.content.Intent;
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

/**
 * The real-time map (launcher card "Map coordinates"): the live position on the map, its coordinates
 * in the chosen formats, and the saved points; the save button stores the current position as a
 * point. Fixes come from LocationUpdatesService through DispatchReceiver case 8 (updateGpsInfo).
 * Its listeners and tasks (MapsGpsClickHandler, MapsGpsTask, MapsMenuClickListener,
 * MapsActionClickListener, CoordinateUpdater, DialogActionListener2, DeleteByNameListener,
 * MenuClickListener3) read and set the public fields below. Methods with an empty body are not
 * written yet.
 */
public class MapsGpsActivity extends BaseActivity implements OnMapReadyCallback {
    public String accuracyValue;
    public LinearLayout adContainer;
    public AdView adLoader;
    /** A marker labelled label on each vertex of geometry (latitude in x, longitude in y). */
    public void addMarkers(Geometry geometry, String label) {
        for (Coordinate c : geometry.getCoordinates()) {
            googleMap.addMarker(new MarkerOptions().position(new LatLng(c.x, c.y)).title(label));
        }
    }
    public String address;
    public String addressText;
    public int alphaDefault;
    public String altitudeOverride;
    public String altitudeText;
    public String altitudeText2;
    public boolean animating;
    public boolean appendMode;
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
    /** Redraws the saved data after a change, with the triangulation, Voronoi diagram and convex hull that are on. */
    public void applyPendingActions() {
        loadMarkers("");
        for (com.google.android.gms.maps.model.Polygon shape : toolShapes) shape.remove();
        toolShapes.clear();
        boolean cursor = latitude != null && longitude != null;
        if (isImporting) drawWithCursor(dynamicCursorTin && cursor, this::drawPolygonsFromPoints);
        if (isExporting) drawWithCursor(dynamicCursorVoronoi && cursor, this::drawVoronoi);
        if (isConvexHullEnabled) drawWithCursor(dynamicCursorConvexHull && cursor, this::drawLinesFromPoints);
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
    public void applyPendingLayer() { }
    public boolean autoCenter;
    public double bufferDistance;
    public boolean busy;
    public String cachedResult;
    public int chFillAlpha;
    public int chFillBlue;
    public int chFillGreen;
    public String compassMode;
    public MarkerManager.Collection compassOverlay;
    public String compassTargetId;
    public String compassTargetType;
    public PolylineManager.Collection contourLayer;
    public PolylineManager.Collection contourOverlay;
    public boolean contourOverlayShown;
    public DelaunayTriangulationBuilder contourShapes;
    public int coordFormat;
    public byte coordType;
    public String coordinateLabel;
    public String coordinateText;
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
    public String displayText;
    public void drawBearingLabels() { }
    public void drawContourLabels() { }
    /** The convex hull of the saved points (latitude in x, longitude in y). */
    public void drawLinesFromPoints() {
        if (googleMap == null || points.size() < 3) return;
        Geometry hull = projection.createMultiPointFromCoords(points.toArray(new Coordinate[0])).convexHull();
        if (!(hull instanceof org.locationtech.jts.geom.Polygon)) return;
        toolShapes.add(googleMap.addPolygon(new PolygonOptions().addAll(toLatLngs(hull.getCoordinates())).strokeColor(android.graphics.Color.RED)
                .strokeWidth(lineWidthPx > 0 ? lineWidthPx : 3).fillColor(android.graphics.Color.argb(alphaDefault, chFillGreen, chFillBlue, chFillAlpha))));
    }
    public void drawPointLabels() { }
    /** The Delaunay triangulation of the saved points, one polygon a triangle. */
    public void drawPolygonsFromPoints() {
        if (googleMap == null || points.size() < 3) return;
        DelaunayTriangulationBuilder builder = new DelaunayTriangulationBuilder();
        builder.setSites(points);
        Geometry triangles = builder.getTriangles(projection);
        for (int i = 0; i < triangles.getNumGeometries(); i++) {
            toolShapes.add(googleMap.addPolygon(new PolygonOptions().addAll(toLatLngs(triangles.getGeometryN(i).getCoordinates()))
                    .strokeColor(android.graphics.Color.BLUE).strokeWidth(lineWidthPx > 0 ? lineWidthPx : 3)));
        }
    }
    /** The Voronoi diagram of the saved points, clipped to a frame around them. */
    public void drawVoronoi() {
        if (googleMap == null || points.size() < 2) return;
        org.locationtech.jts.triangulate.VoronoiDiagramBuilder builder = new org.locationtech.jts.triangulate.VoronoiDiagramBuilder();
        builder.setSites(points);
        Geometry cells = builder.getDiagram(projection);
        for (int i = 0; i < cells.getNumGeometries(); i++) {
            toolShapes.add(googleMap.addPolygon(new PolygonOptions().addAll(toLatLngs(cells.getGeometryN(i).getCoordinates()))
                    .strokeColor(android.graphics.Color.MAGENTA).strokeWidth(lineWidthPx > 0 ? lineWidthPx : 3)));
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
    public void editObject(String arg0) { }
    public Object elevationChecker;
    public boolean elevationEnabled;
    public GroundOverlayManager elevationFormatter;
    public String elevationText;
    public Geometry endShape;
    public ExecutorService executor;
    public String exportFilePath;
    public String exportMarkerId;
    public void exportObject(String arg0) { }
    public void exportShapefile() { }
    public boolean exporting;
    /** Fetches the elevation of "lat,lng" in the background; the point is then saved with it (MapBackgroundTask kind 8). */
    public void fetchElevation(String latLng) {
        showProgress(getString(R.string.getting_elevation));
        executor.execute(new MapBackgroundTask(this, latLng, (byte) 8));
    }
    public int fileMode;
    public boolean filled;
    public boolean fixBufferDissolve;
    public boolean fixBufferRandomColor;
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
    public TextView infoView;
    public int inputType;
    public InterstitialAd interstitialAd;
    public boolean isBufferEnabled;
    public boolean isBufferKeepSource;
    public boolean isBufferMode;
    public boolean isBufferUnion;
    public boolean isClosedLoop;
    public boolean isConvexHullEnabled;
    public boolean isCountPending;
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
    public String lastAltitudeValue;
    public String lastKnownText;
    public String lastMgrsValue;
    public String lastPathName;
    public String lastPathText;
    public String lastQuery;
    public int lastUtmZone;
    public Double latitude;
    public String layerName;
    public Spinner layerSpinner;
    public int lineAlpha;
    public int lineAlphaAlt;
    public int lineWidthPx;
    public boolean linearSelection;
    public void loadContourLayer() { }
    public void loadLinearData(String arg0) { }
    /**
     * Puts the saved points of the active project on the map (title the name, snippet the id),
     * unless the points layer is switched off.
     */
    public void loadMarkers(String filter) {
        if (googleMap == null) return;
        for (Marker marker : pointMarkers) marker.remove();
        pointMarkers.clear();
        points.clear();
        pointCount = 0;
        if (!AppSettings3.showPoint) return;
        Cursor cursor = filter == null || filter.isEmpty() ? dbHelper.queryCoordinates() : dbHelper.searchCoordinatesByName(filter);
        try {
            while (cursor.moveToNext()) {
                String[] parts = cursor.getString(1) == null ? new String[0] : cursor.getString(1).split(",");
                if (parts.length < 2) continue;
                try {
                    LatLng position = new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
                    pointMarkers.add(googleMap.addMarker(new MarkerOptions().position(position).title(cursor.getString(12)).snippet(cursor.getString(0))));
                    points.add(new Coordinate(position.latitude, position.longitude));
                    pointCount++;
                } catch (NumberFormatException ignored) {
                }
            }
        } finally {
            cursor.close();
        }
    }
    public Object locationHelper;
    public Double longitude;
    public TextView longitudeText;
    /** Looks up the address of the current position in the background; the point is saved after it (MapBackgroundTask kinds 9 and 10). */
    public void lookupAddress() {
        executor.execute(new MapBackgroundTask(this, latitude + "," + longitude, (byte) 9));
    }
    public String markerStyle;
    public PolygonManager measureOverlay;
    /** Moves the camera to a position, keeping the zoom. */
    public void moveCamera(double latitude, double longitude) {
        if (googleMap != null) googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
    }
    /** Moves the camera to a position, keeping the zoom. */
    public void moveCameraTo(double latitude, double longitude) {
        if (googleMap != null) googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
    }
    public Marker movingMarker;
    public void onExtraButtonClick() { }
    /** The location button with the permission given: the camera goes back to the position and follows it again. */
    public void onLocationPermissionGranted() {
        if (latitude == null || longitude == null) {
            Toast.makeText(this, getString(R.string.failed_to_obtain_coordinates), Toast.LENGTH_SHORT).show();
            return;
        }
        animating = false;
        moveCamera(latitude, longitude);
    }
    /**
     * The save button (MapsActionClickListener kind 1): with a network the address of the position is
     * looked up first and the point saved after it; without one the point is saved at once.
     */
    public void onMapButtonClick() {
        if (latitude == null || longitude == null) {
            Toast.makeText(this, getString(R.string.failed_to_obtain_coordinates), Toast.LENGTH_SHORT).show();
            return;
        }
        if (CoordinateFormatter.isNetworkAvailable(this)) {
            showProgress(getString(R.string.getting_address));
            lookupAddress();
        } else {
            address = null;
            savePoint();
        }
    }
    /** Opens the camera screen at the current position. */
    public void openCamera() {
        startActivity(new Intent().setClassName(this, "info.evdeza.utmgeomap.CameraGeneralActivity"));
    }
    /** Opens the compass towards the selected marker. */
    public void openCompass() {
        Intent intent = new Intent().setClassName(this, "info.evdeza.utmgeomap.TargetCompass");
        intent.putExtra("featureCode", compassMode);
        intent.putExtra("id", selectedMarkerId);
        startActivity(intent);
    }
    /** Picks a file to import; the request code tells onActivityResult what to read. */
    public void openDocumentForResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, requestCode);
    }
    public ArrayList<String> overlayOptions;
    public int pendingValue;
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
    public MarkerManager pointSource;
    public ArrayList<Coordinate> points;
    public SurveyDatabaseHelper pointsDbHelper;
    public SharedPreferences preferences;
    public SharedPreferences prefs;
    public PolylineManager profileOverlay;
    public GeometryFactory projection;
    /** Writes the current position into the coordinate texts in the chosen formats. */
    public void refreshCoordinateDisplays() {
        if (latitude == null || longitude == null) return;
        coordinateText = latitude + "," + longitude;
        gridReference = CoordinateFormatter.convertToCrs(latitude, longitude);
        if (infoView != null) infoView.setText(formatAngle(latitude));
        if (longitudeText != null) longitudeText.setText(formatAngle(longitude));
    }
    /** An angle in the lat/long display format of the settings: 0 decimal degrees, 1 DM.m, 2 DMS. */
    private static String formatAngle(double degrees) {
        switch (AppSettings3.latLongFormat) {
            case 0: return String.valueOf(CoordinateFormatter.roundCoordinate(degrees));
            case 1: return CoordinateFormatter.formatAngleDm(degrees);
            default: return CoordinateFormatter.formatAngleDms(degrees);
        }
    }
    /** Redraws the saved data after a change. */
    public void refreshMap() {
        loadMarkers("");
    }
    public void reloadMap() { }
    public SurveyDatabaseHelper routeDatabase;
    /** Saves the current position as a point of the active project. */
    public void savePoint() {
        if (latitude == null || longitude == null) return;
        double lat = latitude, lng = longitude;
        String name = gpsPointName != null ? gpsPointName : AppSettings3.namePrefix + (AppSettings3.currentIncrementNumber + 1);
        if (dbHelper.insertCoordinateDefault(lat + "," + lng, CoordinateFormatter.toDms(lat, lng), CoordinateFormatter.toUtm(lat, lng),
                CoordinateFormatter.toMgrs(lat, lng), altitudeText, address, CoordinateFormatter.convertToCrs(lat, lng), accuracyValue, name, null)) {
            if (gpsPointName == null) {
                AppSettings3.currentIncrementNumber++;
                preferences.edit().putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber).apply();
            }
            gpsPointName = null;
            Toast.makeText(this, getString(R.string.saved_as_) + name, Toast.LENGTH_SHORT).show();
            loadMarkers("");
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
    public void selectMarkers(String arg0, boolean arg1) { }
    public Geometry selectedGeometry;
    public ArrayList selectedLayers;
    public String selectedMarkerId;
    public SurveyDatabaseHelper shapeDb;
    public void shareObject(String arg0) { }
    public void showContourOverlay() { }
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
    public void showDataNameOptionsDialog() { }
    public void showDeleteConfirmation() { }
    public boolean showDistances;
    /** The export menu typed in the search box (MultiRoleHandler2); MenuClickListener3 kind 13 checks for points and exports. */
    public void showExportDialog() {
        if (isFinishing()) return;
        String[] items = {"KML", "Shapefile", "DXF", "CSV", "GPX", "Text file", "GeoJSON", getString(R.string.help)};
        new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.export)).setItems(items, new MenuClickListener3(this, (byte) 13)).show();
    }
    /**
     * Export the points to DXF: the coordinates chosen (0 latitude/longitude, 1 UTM, 2 the active CRS)
     * are kept in coordType; OK asks where to write it (DialogActionListener2 kind 2, requests 11712 to 11710).
     */
    public void showExportDxfDialog() {
        if (isFinishing()) return;
        coordType = 0;
        new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.export_to_dxf))
                .setSingleChoiceItems(getResources().getStringArray(R.array.menu_array_export_crs_spinner_new), 0, (dialog, which) -> coordType = (byte) which)
                .setPositiveButton(getString(R.string.ok), new DialogActionListener2(this, (byte) 2))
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
    public void showLineWidthDialog(int arg0, String arg1) { }
    /** The choices for a tapped saved point: delete it. */
    public void showMarkerMenu(String markerId, String markerLabel, String markerTitle) {
        selectedMarkerId = markerId;
        new MaterialAlertDialogBuilder(this).setTitle(markerTitle)
                .setItems(new String[]{getString(R.string.delete)}, (dialog, which) -> {
                    if (dbHelper.deleteCoordinate(markerId) > 0) loadMarkers("");
                }).show();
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
    public void showObjectDetails(String arg0) { }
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
    public void showSearchOptionDialog() { }
    public void showSelectProjectDialog() { }
    public void showSelectedObject(String arg0) { }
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
    public void showWmsDialog() { }
    public void showWmsSource() { }
    public void showWmsUrlDialog() { }
    public String sourceCrs;
    /** Opens the compass towards the chosen feature (compassTargetType and compassTargetId, set by the shape menus). */
    public void startCompass() {
        Intent intent = new Intent().setClassName(this, "info.evdeza.utmgeomap.TargetCompass");
        intent.putExtra("featureCode", compassTargetType);
        intent.putExtra("id", compassTargetId);
        startActivity(intent);
    }
    public void startHighlight() { }
    public void startTracking() { }
    public void stopLocationUpdates() { }
    public Spinner styleSpinner;
    /** The points as a coordinate sequence, closed if they are not. */
    public static CoordinateSequence toCoordinateSequence(ArrayList<Coordinate> points) {
        ArrayList<Coordinate> ring = new ArrayList<>(points);
        if (!ring.isEmpty() && !ring.get(0).equals2D(ring.get(ring.size() - 1))) ring.add(new Coordinate(ring.get(0)));
        return new org.locationtech.jts.geom.impl.CoordinateArraySequence(ring.toArray(new Coordinate[0]));
    }
    public boolean trackingEnabled;
    public String trackingId;
    public void unbindAndUnregister() { }
    public byte unitMode;
    /**
     * A fix from LocationUpdatesService (through DispatchReceiver case 8): the position marker
     * moves, the coordinate texts follow, and while animating is off the camera follows it.
     */
    public void updateGpsInfo(double latitude, double longitude, float accuracy, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        accuracyValue = String.valueOf(accuracy);
        altitudeText = String.valueOf(altitude);
        refreshCoordinateDisplays();
        if (googleMap == null) return;
        LatLng position = new LatLng(latitude, longitude);
        if (positionMarker == null) positionMarker = googleMap.addMarker(new MarkerOptions().position(position).title(getString(R.string.my_location)));
        else positionMarker.setPosition(position);
        if (!animating) googleMap.moveCamera(CameraUpdateFactory.newLatLng(position));
    }
    public boolean useSearchQuery;
    public int utmMode;
    public WKTReader wktReader;
    public String wmsLayer;
    public Object wmsSource;
    public String wmsStyle;
    public String wmsVersion;
    public int zoomCount;
    public int zoomLevel;
    /** Fits the camera to every saved point. */
    public void zoomToAllData() {
        if (pointMarkers.isEmpty()) return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : pointMarkers) builder.include(marker.getPosition());
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), Math.round(40 * getResources().getDisplayMetrics().density)));
    }

    /** The open progress dialog, if any. */
    private androidx.appcompat.app.AlertDialog progressAlert;
    /** The marker at the live position. */
    private Marker positionMarker;
    /** The markers of the saved points. */
    private final ArrayList<Marker> pointMarkers = new ArrayList<>();
    /** The triangulation, Voronoi and convex hull shapes on the map. */
    private final ArrayList<com.google.android.gms.maps.model.Polygon> toolShapes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_gps);
        preferences = getSharedPreferences("myPref", 0);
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
        // The monthly limit of online elevation requests (MapBackgroundTask reads it before fetchElevation).
        elevationChecker = new MultiRoleHandler2(this);
        adContainer = findViewById(R.id.adContainer_maps_gps);
        infoView = findViewById(R.id.text_latitude_maps_gps);
        longitudeText = findViewById(R.id.text_longitude_maps_gps);
        // The buttons in the order of MapsActionClickListener's kinds: 0 map type, 1 save, 2 location, 3 copy,
        // 4 share, 5 file reference, 6 layers, 7 tools, 8 export/import, 9 DTM, 10 photo point, 11 GPS info,
        // 12 restore, 13 search, 14 lat/long format, 15 UTM format, 16 compass, 17 CRS.
        int[] buttons = {R.id.button_map_type_maps_gps, R.id.button_save_maps_gps, R.id.button_location_maps_gps, R.id.button_copy_maps_gps,
                R.id.button_share_maps_gps, R.id.button_file_reference_maps_gps, R.id.button_layers_maps_gps, R.id.button_tools_maps_gps,
                R.id.button_export_import_maps_gps, R.id.button_dtm_maps_gps, R.id.button_photo_maps_gps, R.id.button_gps_info_maps_gps,
                R.id.button_restore_maps_gps, R.id.button_search_maps_gps, R.id.button_latlong_format_maps_gps, R.id.button_utm_format_maps_gps,
                R.id.button_compass_maps_gps, R.id.button_crs_maps_gps};
        for (int i = 0; i < buttons.length; i++) findViewById(buttons[i]).setOnClickListener(new MapsActionClickListener(this, (byte) i));
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_maps_gps);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        loadMarkers("");
    }
    /**
     * Counts the saved points and the other stored features that lie inside (inside true) or
     * outside the stored polygon with id featureId, and shows the number. Rows that cannot be
     * read are skipped.
     */
    public void countPointsInPolygon(String featureId, boolean inside) {
        WKTReader reader = wktReader;
        Geometry area = null;
        Cursor boundary = dbHelper.queryRoute3dById(featureId);
        while (boundary.moveToNext()) {
            try {
                area = reader.read(boundary.getString(2));
            } catch (Exception ignored) {
            }
        }
        boundary.close();
        if (area == null) return;
        int count = 0;
        Cursor features = dbHelper.queryRoute3dFeatures();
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
                    if (AppSettings3.backupBeforeDelete) DataRestoreUtil.logDeletion(this, points.getString(0));
                    dbHelper.deleteCoordinate(points.getString(0));
                }
            } catch (Exception ignored) {
            }
        }
        points.close();
        loadMarkers("");
    }
    /**
     * The file chosen for an export of the points (MenuClickListener3 kinds 12 and 13): text 6, KML 1141,
     * CSV 1151, GPX 1161, GeoJSON 1184, DXF 11712 (lat/long), 11711 (UTM), 11710 (active CRS); or a CSV
     * file of points to import (8), or a text file of points (5). QueryDoneTask tells the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || data.getData() == null) return;
        android.net.Uri uri = data.getData();
        boolean success;
        switch (requestCode) {
            case 6:
                String error;
                try {
                    error = new ExportTask(null, this, uri, (byte) 1, 0, null, new String[]{"latlong", "utm", "mgrs", "crs"}[coordFormat]).write();
                } catch (Exception e) {
                    error = getString(R.string.error_) + e;
                }
                if (error != null) {
                    showMessageDialog(error);
                    return;
                }
                success = true;
                break;
            case 5:
                new QueryDoneTask(this, GeoUtils.importPointsFromFile(this, uri, new String[]{"latlong", "utm", "mgrs", "crs"}[coordFormat]), (byte) 3).run();
                return;
            case 8:
                try (java.io.InputStream in = getContentResolver().openInputStream(uri)) {
                    String[] result = Objects2.importCsv(this, in, 0);
                    new QueryDoneTask(this, "0".equals(result[0]), (byte) 3).run();
                } catch (Exception e) {
                    new QueryDoneTask(this, false, (byte) 3).run();
                }
                return;
            case 1141: success = KmlUtils.writePointsKml(this, uri) == null; break;
            case 1151: success = DataRestoreUtil.restoreDatabase(this, uri) == null; break;
            case 1161: success = GeoFileUtils.exportTrackGpx(this, uri); break;
            case 1184: success = AtomicFlags.exportPointsGeoJson(this, uri); break;
            case 11710:
            case 11711:
            case 11712: success = CoordinateExporter.exportLayerToUri(uri, this, 11712 - requestCode, false, 0.001f); break;
            default: return;
        }
        new QueryDoneTask(this, success, (byte) 1).run();
    }
    /** Location asked for by the location button (request codes 3 and 4 of DialogActionListener2). */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode == 3 || requestCode == 4) && grantResults.length > 0 && grantResults[0] == 0) {
            onLocationPermissionGranted();
        }
    }
}
