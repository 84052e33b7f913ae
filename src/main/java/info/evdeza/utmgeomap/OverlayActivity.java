package info.evdeza.utmgeomap;

import android.content.*;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.maps.*;
import com.google.android.gms.maps.model.*;
import org.locationtech.jts.geom.*;
import org.locationtech.jts.io.WKTReader;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.triangulate.DelaunayTriangulationBuilder;
import java.util.*;
import java.util.concurrent.*;
import unnamed.*;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.maps.android.clustering.*;
import com.google.maps.android.data.kml.KmlLayer;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.google.android.gms.ads.nativead.NativeAd;

public class OverlayActivity extends BaseActivity {
    public static int requestCode;
    public static final int DEFAULT_MODE = 0;
    public ExecutorService backgroundExecutor;
    public GeometryFactory geometryFactory;
    public InterstitialAd interstitialAd;
    public int altitudeMode;
    public Button areaButton;
    public com.google.maps.android.collections.MarkerManager.Collection arrowLayer;
    public String attribute10;
    public String attribute11;
    public String attribute12;
    public String attribute4;
    public String attribute5;
    public String attribute6;
    public String attribute7;
    public String attribute8;
    public String attribute9;
    public String splitStyle;
    public int colorAlpha;
    public int colorBlue;
    public int colorGreen;
    public String colorName;
    public int colorRed;
    public String dmsText;
    public String crsCoordinate;
    public String currentMoveID3D;
    public String currentRouteArrowID;
    public ClusterManager<ClusterItem> clusterManager;
    public String mgrsText;
    public String featurePhoto;
    public NativeAd dialogData;
    public String utmText;
    public ClusterManager<ClusterItem> vertexLabelLayer;
    public DelaunayTriangulationBuilder elevationModel;
    public Object elevationService;
    public String elevationText;
    public String pointDescription;
    public String exportRecordId;
    public String featureExtra1;
    public String featureExtra3;
    public String featureExtra4;
    public String featureNote;
    public String featureWidth;
    public String fileFormat;
    public WKTReader geometryReader;
    public String crsText;
    public int holeCount;
    public ClusterManager<ClusterItem> iconLayer;
    public int iconSize;
    public TextView infoTextView;
    public int inputType;
    public String pointName;
    public Button lineButton;
    public int lineColor;
    public int lineOpacity;
    public int lineWidth;
    public GoogleMap mapController;
    public int opacityLevel;
    public String operationType;
    public String splitStroke;
    public SurveyDatabaseHelper overlayDb;
    public String overlayName;
    public String latLongText;
    public SurveyDatabaseHelper pointDbHelper;
    public int polygonFillColor;
    public int polygonLineColor;
    public int polygonLineWidth;
    public Geometry movingGeometry;
    public SurveyDatabaseHelper projectDatabase;
    public int routeLineColor;
    public String shapeType;
    public boolean showLabels;
    public boolean showMarkers;
    public boolean showShapes;
    public String splitPhoto;
    public String sourceCrs;
    public String splitNote;
    public int selectorColor;
    public int surfaceColor;
    public int surfaceLineColor;
    public String targetCrs;
    public String addressText;
    public String splitWidth;
    public int utmZone;
    public String splitName;
    public SharedPreferences preferences;
    public Stack<Coordinate> pointStack;
    /** Segments of the drawing on the map, one a vertex after the first. */
    public Stack<Polyline> undoStack;
    /** Markers of the drawing's vertices on the map. */
    public Stack<Marker> redoStack;
    public String contourLabel;
    public String featureTitle;
    public String geometryType;
    public String lastQuery;
    public String lastSelectedId;
    public String nameText;
    public String overlayOperation;
    public String prevLabel;
    public String routeLineStyle;
    public String surfaceLineStyle;
    public SurveyDatabaseHelper dbHelper;
    public TextView txtPixels;
    public TextView txtPosition;
    public boolean allowDrawing;
    public boolean autoIncrementMeasure;
    public boolean autoSaveEnabled;
    public double pointElevation;
    public boolean checkPolygonValidity;
    public boolean circleOverlayActive;
    public boolean contourModeActive;
    public boolean contourPending;
    public boolean contourShown;
    public boolean countPending;
    public String currentArrowID3D;
    public String currentLengthID3D;
    public boolean dataChanged;
    public boolean deleteDuplicates;
    public boolean dialogShowing;
    public boolean dirty2;
    public boolean editing;
    public boolean southernHemisphere;
    public boolean elevationVisible;
    public boolean exporting;
    public boolean filled;
    public GeoJsonLayer geoTool;
    public boolean gridShown;
    public boolean hasContours;
    public boolean hasError;
    public boolean hasKmlData;
    public boolean hasLines;
    public boolean hasPoints;
    public boolean hasZone;
    public boolean importAsData;
    public boolean includeLabels;
    public boolean includeOtherLayers;
    public boolean isConstrainedTIN;
    public boolean isCopyObject3D2;
    public boolean isLoaded;
    public boolean isPolygonMode;
    public boolean isRotateObject3D2;
    public boolean isShowDirectionPoints3D;
    public boolean isShowRouteDirectionPoints;
    public boolean isShowSegmentLengthFromID;
    public boolean isSpline;
    public boolean isTINRandomColor;
    public String lineStyle;
    public boolean lineVisible;
    public KmlLayer mapOverlay;
    public boolean markerVisible;
    public boolean actOnInside;
    public String polygonLineStyle;
    public boolean ready;
    public boolean searchMode;
    public boolean snapping;
    public boolean useAlternateQuery;
    public boolean useFallbackQuery;
    public boolean visibleLayer;
    public byte dashMode;
    public byte gridMode;
    public byte lineMode;
    public byte tessellateMode;
    public double latitude;
    public double longitude;
    public int alphaLevel;
    public int drawMode;
    public int routeLineWidth;
    /** The TIN line width chosen in the settings dialog, saved by SettingsDialogListener. */
    public int markerIcon;
    /** Separator of a CSV import, chosen in the import dialog (SeparatorSelectListener). */
    public String csvSeparator = ",";
    public int surfaceLineWidth;
    /** A label with the length of the segment from a to b at its middle (layer iconLayer). */
    public void addSegmentLengthLabel(LatLng a, LatLng b, boolean closing) {
        LatLng middle = com.google.maps.android.SphericalUtil.interpolate(a, b, 0.5);
        iconLayer.addItem(new MarkerData(middle.latitude, middle.longitude, CoordinateFormatter.formatLength(com.google.maps.android.SphericalUtil.computeDistanceBetween(a, b)), null));
        iconLayer.cluster();
    }
    /** The export menu: every feature to DXF (OverlayDialogClickListener2 kind 1, in the DXF mode of the settings). */
    public void showExportDialog() {
        if (!isFinishing()) {
            new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.export))
                    .setItems(getResources().getStringArray(R.array.menu_array_export_dxf_dialog), new OverlayDialogClickListener2(this, (byte) 1)).show();
        }
    }
    /**
     * The active project: a picked project shows its description (SpinnerSelectionListener3 kind 6); OK keeps it
     * (DeleteByNameListener kind 24); the create button opens the create project dialog (OverlayDialogClickListener,
     * ScaleDialogOkListener kind 15).
     */
    public void showSelectProjectDialog() {
        if (isFinishing()) {
            return;
        }
        View view = DialogUtils.selectProjectView(this, projectDatabase);
        Spinner spinner = view.findViewById(R.id.spinner_project_select_project_dialog);
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener3(this, spinner, view.findViewById(R.id.editText_project_description_select_project), (byte) 6));
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.select_project)).setView(view)
                .setPositiveButton(getString(R.string.ok), new DeleteByNameListener(this, spinner, preferences.edit(), (byte) 24))
                .setNegativeButton(getString(R.string.cancel), null).show();
        view.findViewById(R.id.button_create_project_select_project_dialog).setOnClickListener(new OverlayDialogClickListener(this, dialog, (byte) 2));
    }

    /** The import menu (OverlayDialogListener2 kind 19): KML as data, CSV, GPX, text, DXF, shapefile, help. */
    public void showImportDialog() {
        if (!isFinishing()) {
            new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.overlay_import))
                    .setItems(getResources().getStringArray(R.array.menu_array_import_overlay), new OverlayDialogListener2(this, (byte) 19)).show();
        }
    }
    /**
     * Whether the polygon saved last overlaps another saved polygon. lastSelectedId is set to the one of the two that
     * holds the other, or to the other one when neither holds the other.
     */
    public boolean hasOverlappingPolygon() {
        Cursor latest = dbHelper.queryLatestRoute3d();
        String savedId = null;
        Geometry saved = null;
        try {
            if (latest.moveToFirst()) {
                savedId = latest.getString(0);
                saved = geometryReader.read(latest.getString(2));
            }
        } catch (Exception e) {
            saved = null;
        }
        latest.close();
        if (!(saved instanceof Polygon)) {
            return false;
        }
        Cursor cursor = dbHelper.queryRoute3dFeatures();
        try {
            while (cursor.moveToNext()) {
                if (!cursor.getString(0).equals(savedId) && "POLYGON".equals(cursor.getString(1))) {
                    Geometry other = geometryReader.read(cursor.getString(2));
                    if (other.intersects(saved)) {
                        lastSelectedId = saved.contains(other) ? savedId : cursor.getString(0);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        } finally {
            cursor.close();
        }
        return false;
    }
    /** Labels the saved contours with their elevation (arrowLayer). */
    public void addContourLabels() {
        Cursor cursor = dbHelper.queryContourSavesByProject();
        while (cursor.moveToNext()) {
            try {
                Coordinate middle = geometryReader.read(cursor.getString(2)).getInteriorPoint().getCoordinate();
                arrowLayer.addMarker(new MarkerOptions().position(new LatLng(middle.x, middle.y)).title(cursor.getString(3)));
            } catch (Exception e) {
                // a contour that cannot be read gets no label
            }
        }
        cursor.close();
    }
    /** The spline settings changed: the drawing is drawn again with them. */
    public void applySplineSettings() {
        refreshMeasurements();
    }
    /** After an import: rows without a project go to the active project. */
    public void assignDefaultProject() {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("PROJECT", AppSettings3.activeProject);
        dbHelper.getWritableDatabase().update("route_3d_feature", values, "PROJECT IS NULL", null);
        refreshOverlay();
    }
    /** Removes the shapes drawn for a move, copy, offset or distance that waits for the cursor. */
    public void clearMeasureLayers() {
        for (Polyline line : measureLines) {
            line.remove();
        }
        measureLines.clear();
    }
    public void clearVertexLabelLayer() {
        vertexLabelLayer.clearItems();
        vertexLabelLayer.cluster();
    }
    /** Back with an unsaved drawing asks to save it (OverlayDialogListener 4) or leave (3); else the screen closes. */
    public void confirmExitIfUnsaved() {
        if (pointStack.isEmpty() || isFinishing()) {
            finish();
            return;
        }
        new com.google.android.material.dialog.MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme)
                .setMessage(getString(R.string.exit_without_saving))
                .setPositiveButton(getString(R.string.save), new OverlayDialogListener(this, (byte) 4))
                .setNegativeButton(getString(R.string.overlay_leave), new OverlayDialogListener(this, (byte) 3)).show();
    }
    /** Asks where to save a new file; the chosen document comes back to onActivityResult with this request code. */
    public void createDocument(int requestCode, String fileName) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        startActivityForResult(intent, requestCode);
    }
    /** The polygon being drawn as a spline, with the cursor as its last vertex. */
    public void createSplineContour() {
        drawPreview(true, true);
    }
    /** Marker tools, direction points: a marker with the bearing of each segment of feature currentArrowID3D at its start. */
    public void drawBearingMarkers() {
        Coordinate[] points = featureCoordinates(currentArrowID3D);
        for (int i = 0; i + 1 < points.length; i++) {
            LatLng from = new LatLng(points[i].x, points[i].y);
            double bearing = (com.google.maps.android.SphericalUtil.computeHeading(from, new LatLng(points[i + 1].x, points[i + 1].y)) + 360) % 360;
            arrowLayer.addMarker(new MarkerOptions().position(from).title(CoordinateFormatter.formatNumber(bearing) + "\u00b0"));
        }
    }
    /** Marker tools, segment lengths: the length of each segment of feature currentLengthID3D at its middle. */
    public void drawFeatureBearings() {
        Coordinate[] points = featureCoordinates(currentLengthID3D);
        for (int i = 0; i + 1 < points.length; i++) {
            addSegmentLengthLabel(new LatLng(points[i].x, points[i].y), new LatLng(points[i + 1].x, points[i + 1].y), false);
        }
    }
    /** The vertices of a saved feature, none when it cannot be read. */
    public Coordinate[] featureCoordinates(String featureId) {
        Cursor cursor = dbHelper.queryRoute3dById(featureId);
        try {
            return cursor.moveToFirst() ? geometryReader.read(cursor.getString(2)).getCoordinates() : new Coordinate[0];
        } catch (Exception e) {
            return new Coordinate[0];
        } finally {
            cursor.close();
        }
    }
    /** Route bearings: the length of each segment of route currentLengthID3D at its middle. */
    public void drawLineBearings() {
        List<LatLng> points = routePoints(currentLengthID3D);
        for (int i = 0; i + 1 < points.size(); i++) {
            addSegmentLengthLabel(points.get(i), points.get(i + 1), false);
        }
    }
    /** Route direction points: a marker with the bearing of each segment of route currentRouteArrowID at its start. */
    public void drawLinesFromCursor() {
        List<LatLng> points = routePoints(currentRouteArrowID);
        for (int i = 0; i + 1 < points.size(); i++) {
            double bearing = (com.google.maps.android.SphericalUtil.computeHeading(points.get(i), points.get(i + 1)) + 360) % 360;
            arrowLayer.addMarker(new MarkerOptions().position(points.get(i)).title(CoordinateFormatter.formatNumber(bearing) + "\u00b0"));
        }
    }
    /** The points of a saved route (its encoded polyline), none when it cannot be read. */
    public List<LatLng> routePoints(String routeId) {
        Cursor cursor = dbHelper.queryRouteById(routeId);
        try {
            return cursor.moveToFirst() ? com.google.maps.android.PolyUtil.decode(cursor.getString(2)) : new ArrayList<>();
        } catch (RuntimeException e) {
            return new ArrayList<>();
        } finally {
            cursor.close();
        }
    }
    /** The polygon being drawn, with the cursor as its last vertex. */
    public void drawTrace() {
        drawPreview(true, false);
    }
    /** Looks up the elevation of "lat,lng" (OverlayTask2 kind 3); the point is then saved with it (UiRunnable kind 5). */
    public void fetchElevation(String latLng) {
        showCustomProgressDialog(getString(R.string.getting_elevation));
        backgroundExecutor.execute(new OverlayTask2(this, latLng, (byte) 3));
    }
    /**
     * Done of a cursor mode: movingGeometry, placed at the cursor (placeAt), is saved. A copy (isCopyObject3D2, a
     * mirror, an offset, or no saved feature currentMoveID3D) is saved as a new feature; a move, rotation or scaling
     * updates the feature. A distance shown to the cursor just ends.
     */
    public void finishOverlay() {
        LatLng target = new LatLng(latitude, longitude);
        Geometry moved = movingGeometry == null || moveStart == null ? null : placeAt(target);
        boolean copy = isCopyObject3D2 || contourModeActive || currentMoveID3D == null;
        // the cursor modes end here
        moveStart = null;
        autoSaveEnabled = false;
        isRotateObject3D2 = false;
        filled = false;
        circleOverlayActive = false;
        isCopyObject3D2 = false;
        exporting = false;
        contourModeActive = false;
        elevationVisible = false;
        hasKmlData = false;
        clearMeasureLayers();
        areaButton.setVisibility(View.GONE);
        if (moved == null) {
            return;
        }
        if (copy) {
            addGeometryCopy(moved, featureTitle != null && !featureTitle.isEmpty() ? featureTitle : moved.getGeometryType(), false);
        } else {
            dbHelper.updateRoute3dCoordResult(currentMoveID3D, moved.toText(), measurementOf(moved));
            infoTextView.setText(measurementOf(moved));
            refreshOverlay();
        }
    }
    /**
     * movingGeometry as the cursor at target places it: a move or copy puts its centre at the cursor, each vertex at
     * its distance and bearing from the centre. A rotation (isRotateObject3D2) keeps the centre and turns it by the
     * bearing from its centre to the cursor; a mirror (exporting) reflects it about the line from its centre to the
     * cursor; a scaling (filled) grows it as far as the cursor went from the centre, against where it was when the
     * scaling began (moveStart); an offset (contourModeActive) is the parallel line, or the grown or shrunk polygon,
     * through the cursor.
     */
    public Geometry placeAt(LatLng target) {
        if (contourModeActive) {
            Geometry utm = projectGeometryToUtm(movingGeometry);
            double[] en = CoordinateFormatter.toUtmMeters(target.latitude, target.longitude, utmZone);
            Geometry cursor = geometryFactory.createPoint(new Coordinate(en[0], en[1]));
            double distance = utm.distance(cursor);
            Geometry offset;
            if (utm instanceof Polygonal) {
                offset = utm.buffer(utm.contains(cursor) ? -distance : distance);
            } else {
                Geometry left = org.locationtech.jts.operation.buffer.OffsetCurve.getCurve(utm, distance);
                Geometry right = org.locationtech.jts.operation.buffer.OffsetCurve.getCurve(utm, -distance);
                offset = left.distance(cursor) <= right.distance(cursor) ? left : right;
            }
            southernHemisphere = target.latitude < 0;
            return fromUtm(offset);
        }
        Coordinate centre = movingGeometry.getCentroid().getCoordinate();
        LatLng pivot = new LatLng(centre.x, centre.y);
        Geometry moved = movingGeometry.copy();
        final boolean rotate = isRotateObject3D2;
        final boolean mirror = exporting;
        final double turn = rotate || mirror ? com.google.maps.android.SphericalUtil.computeHeading(pivot, target) : 0;
        final boolean scale = filled;
        final double factor = scale ? com.google.maps.android.SphericalUtil.computeDistanceBetween(pivot, target) / com.google.maps.android.SphericalUtil.computeDistanceBetween(pivot, moveStart) : 1;
        moved.apply((CoordinateFilter) c -> {
            LatLng vertex = new LatLng(c.x, c.y);
            double heading = com.google.maps.android.SphericalUtil.computeHeading(pivot, vertex);
            LatLng point = com.google.maps.android.SphericalUtil.computeOffset(rotate || scale || mirror ? pivot : target,
                    com.google.maps.android.SphericalUtil.computeDistanceBetween(pivot, vertex) * factor, mirror ? 2 * turn - heading : heading + turn);
            c.x = point.latitude;
            c.y = point.longitude;
        });
        moved.geometryChanged();
        return moved;
    }
    /** While a cursor mode waits: the feature where Done would put it, drawn as lines. */
    public void drawPlacement(LatLng target) {
        Geometry placed = placeAt(target);
        for (int i = 0; mapController != null && i < placed.getNumGeometries(); i++) {
            Geometry part = placed.getGeometryN(i);
            Geometry outline = part instanceof Polygon ? ((Polygon) part).getExteriorRing() : part;
            measureLines.add(mapController.addPolyline(new PolylineOptions().add(toLatLngArray(outline.getCoordinates())).color(android.graphics.Color.GRAY)));
        }
    }
    public String formatCoordinate(double latitude, double longitude) {
        return CoordinateFormatter.convertToCrs(latitude, longitude);
    }
    /** The exit interstitial (ListenerBinder kind 24) and the native ad (OverlayUpdater). */
    public void loadAds() {
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), new com.google.android.gms.ads.AdRequest.Builder().build(),
                new ListenerBinder(this, new InterstitialCallback(this, (byte) 24), (byte) 24, false));
        new com.google.android.gms.ads.AdLoader.Builder(this, getString(R.string.native_ad_unit_id)).forNativeAd(new OverlayUpdater(this)).build()
                .loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }
    /** Draws the saved contours of the active project (contour_save_table) when the contour layer is shown. */
    public void loadContours() {
        for (Polyline line : contourLines) {
            line.remove();
        }
        contourLines.clear();
        arrowLayer.clear();
        hasContours = false;
        Cursor cursor = dbHelper.queryContourSavesByProject();
        while (cursor.moveToNext() && AppSettings3.showContour) {
            try {
                contourLines.add(mapController.addPolyline(new PolylineOptions().add(toLatLngArray(geometryReader.read(cursor.getString(2)).getCoordinates()))));
                hasContours = true;
            } catch (Exception e) {
                // a contour that cannot be read is not drawn
            }
        }
        cursor.close();
        if (contourPending) {
            addContourLabels();
        }
    }
    /**
     * Scales a saved feature about its centre by scaleX east-west and scaleY north-south (in UTM metres) and saves the
     * result as a new feature; with deleteOld the feature goes.
     */
    public void loadFeatureAtPoint(String featureId, double scaleX, double scaleY, boolean deleteOld) {
        Cursor cursor = dbHelper.queryRoute3dById(featureId);
        try {
            if (cursor.moveToFirst()) {
                Geometry geometry = geometryReader.read(cursor.getString(2));
                String name = cursor.getString(7);
                southernHemisphere = geometry.getCoordinates()[0].x < 0;
                Geometry projected = projectGeometryToUtm(geometry);
                Coordinate centre = projected.getCentroid().getCoordinate();
                Geometry scaled = org.locationtech.jts.geom.util.AffineTransformation.scaleInstance(scaleX, scaleY, centre.x, centre.y).transform(projected);
                addGeometryCopy(scaled, name != null && !name.isEmpty() ? name : scaled.getGeometryType(), true);
                if (deleteOld) {
                    dbHelper.deleteRoute3d(featureId);
                    refreshOverlay();
                }
            }
        } catch (Exception e) {
            showErrorDialog(getString(R.string.invalid_polygon_geometry_2));
        }
        cursor.close();
    }
    /** Draws the saved points of the active project whose name holds filter (all of them without one), unless the point layer is off. */
    public void loadFeatures(String filter) {
        for (Marker marker : pointMarkers) {
            marker.remove();
        }
        pointMarkers.clear();
        hasPoints = CoordinateFormatter.hasPointData(this);
        boolean clustered = CoordinateFormatter.countPoints(this) > AppSettings3.markerClusterThreshold;
        if (pointCluster != null) {
            pointCluster.clearItems();
        }
        Cursor cursor = filter == null || filter.isEmpty() ? pointDbHelper.queryCoordinates() : pointDbHelper.searchCoordinatesByName(filter);
        while (cursor.moveToNext() && AppSettings3.showPoint && pointLayer != null) {
            String[] parts = cursor.getString(1) == null ? new String[0] : cursor.getString(1).split(",");
            try {
                if (clustered) {
                    pointCluster.addItem(new MarkerData(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), cursor.getString(0), cursor.getString(12)));
                } else {
                    pointMarkers.add(pointLayer.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1])))
                            .title(cursor.getString(0)).snippet(cursor.getString(12))));
                }
            } catch (RuntimeException e) {
                // a point without a readable position is not drawn
            }
        }
        cursor.close();
        if (pointCluster != null) {
            pointCluster.cluster();
        }
    }
    /** Draws only the saved lines and polygons whose name holds filter. */
    public void loadLinearData(String filter) {
        featureFilter = filter;
        refreshOverlay();
    }
    /** Rotation of a saved feature: it waits for the cursor to point the new bearing and Done (finishOverlay). */
    public void loadNearbyFeatures(String featureId, LatLng start) {
        moveFeaturesByBearing(featureId, start);
    }
    /** Scaling of a saved feature with the cursor: it waits for the cursor to move from or towards its centre and Done (finishOverlay). */
    public void loadNearestFeature(String featureId, LatLng start) {
        moveFeaturesByBearing(featureId, start);
    }
    /** Looks up the address of the point being saved (OverlayTask2 kind 4, then kind 5 saves it). */
    public void lookupAddress() {
        backgroundExecutor.execute(new OverlayTask2(this, latitude + "," + longitude, (byte) 4));
    }
    /** Distance from the cursor to a saved line or polygon: a line to its nearest point, and the length shown. */
    public void measureDistanceToFeatures(String featureId, LatLng cursor) {
        Cursor feature = dbHelper.queryRoute3dById(featureId);
        try {
            if (feature.moveToFirst()) {
                showDistance(geometryReader.read(feature.getString(2)), cursor);
            }
        } catch (Exception e) {
            showErrorDialog(getString(R.string.invalid_polygon_geometry_2));
        }
        feature.close();
    }
    /** Distance from the cursor to a saved point (FeatureDialogClickListener kind 0). */
    public void measureDistanceToKml(String pointId, LatLng cursor) {
        Cursor point = pointDbHelper.queryCoordinateById(pointId);
        if (point.moveToFirst()) {
            String[] parts = point.getString(1).split(",");
            showDistance(geometryFactory.createPoint(new Coordinate(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]))), cursor);
        }
        point.close();
    }
    /** Draws a line from the cursor to the nearest point of geometry and shows its length. */
    public void showDistance(Geometry geometry, LatLng cursor) {
        Coordinate nearest = org.locationtech.jts.operation.distance.DistanceOp.nearestPoints(geometry, geometryFactory.createPoint(new Coordinate(cursor.latitude, cursor.longitude)))[0];
        LatLng to = new LatLng(nearest.x, nearest.y);
        measureLines.add(mapController.addPolyline(new PolylineOptions().add(cursor, to)));
        infoTextView.setText(getString(R.string.distance_2) + CoordinateFormatter.formatLength(com.google.maps.android.SphericalUtil.computeDistanceBetween(cursor, to)));
    }
    /** The saved polygons inside polygon outerId become its holes: they are cut out of it and deleted. */
    public void mergePolygonsInside(String outerId) {
        Cursor cursor = dbHelper.queryRoute3dById(outerId);
        Geometry outer = null;
        try {
            outer = cursor.moveToFirst() ? geometryReader.read(cursor.getString(2)) : null;
        } catch (Exception e) {
            outer = null;
        }
        cursor.close();
        if (!(outer instanceof Polygon)) {
            showErrorDialog(getString(R.string.invalid_polygon_geometry_2));
            return;
        }
        ArrayList<String> inside = new ArrayList<>();
        Cursor features = dbHelper.queryRoute3dFeatures();
        while (features.moveToNext()) {
            try {
                Geometry inner = geometryReader.read(features.getString(2));
                if (!features.getString(0).equals(outerId) && inner instanceof Polygon && outer.contains(inner)) {
                    outer = outer.difference(inner);
                    inside.add(features.getString(0));
                }
            } catch (Exception e) {
                // a feature that cannot be read stays
            }
        }
        features.close();
        if (inside.isEmpty()) {
            showErrorDialog(getString(R.string.no_polygon_inside));
            return;
        }
        dbHelper.updateRoute3dCoordResult(outerId, outer.toText(), measurementOf(outer));
        for (String id : inside) {
            dbHelper.deleteRoute3d(id);
        }
        resetMeasurements();
        infoTextView.setText(measurementOf(outer));
    }
    /**
     * Move or copy of a saved feature: it waits for the cursor to go to the new place and Done (finishOverlay). Each
     * time the cursor stops (OverlayUpdater) the feature is drawn where Done would put it.
     */
    public void moveFeaturesByBearing(String featureId, LatLng start) {
        Cursor cursor = dbHelper.queryRoute3dById(featureId);
        try {
            if (cursor.moveToFirst()) {
                movingGeometry = geometryReader.read(cursor.getString(2));
                featureTitle = cursor.getString(7);
                moveStart = moveStart == null ? start : moveStart;
                drawPlacement(start);
            }
        } catch (Exception e) {
            showErrorDialog(getString(R.string.invalid_polygon_geometry_2));
        }
        cursor.close();
    }
    /** Copy of a KML layer's feature: it waits for the cursor to go to the new place and Done (finishOverlay), then is saved. */
    public void offsetFeature(Geometry geometry, LatLng start) {
        movingGeometry = geometry;
        currentMoveID3D = null;
        featureTitle = null;
        moveStart = moveStart == null ? start : moveStart;
        drawPlacement(start);
    }
    /** The width of a saved route (its line style): OK stores the width chosen on the slider (SeekBarListener kind 2, OverlayFeatureDialogListener kind 6). */
    public void showLineWidthDialog(int width, String routeId) {
        if (!isFinishing()) {
            View view = getLayoutInflater().inflate(R.layout.custom_dialog_linewidth, null);
            SeekBar seekBar = view.findViewById(R.id.simpleSeekBar_line_width_dialog);
            alphaLevel = width;
            seekBar.setProgress(width);
            seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, (byte) 2));
            new com.google.android.material.dialog.MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme).setTitle(getString(R.string.line_style)).setView(view)
                    .setPositiveButton(getString(R.string.ok), new OverlayFeatureDialogListener(this, routeId, (byte) 6))
                    .setNegativeButton(getString(R.string.cancel), new DismissListener2((byte) 30)).show();
        }
    }
    /** Picks several files to import at once (a shapefile's .shp, .shx and .dbf), request 120. */
    public void openDocuments() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, 120);
    }
    public void redrawContours() {
        loadContours();
    }
    /** The segment lengths of the drawing, drawn again (after an undo). */
    public void redrawSegmentLengths() {
        iconLayer.clearItems();
        for (int i = 0; i + 1 < pointStack.size(); i++) {
            addSegmentLengthLabel(new LatLng(pointStack.get(i).x, pointStack.get(i).y), new LatLng(pointStack.get(i + 1).x, pointStack.get(i + 1).y), false);
        }
    }
    /**
     * The Delaunay triangulation of the vertices of the saved lines and polygons, drawn when it is on (showLabels,
     * TIN dialog), constrained by their edges (showMarkers), in random colours (showShapes) or in the TIN colour.
     */
    public void redrawTin() {
        for (Polyline line : tinLines) {
            line.remove();
        }
        tinLines.clear();
        if (!showLabels || mapController == null) {
            return;
        }
        ArrayList<Geometry> features = new ArrayList<>();
        Cursor cursor = dbHelper.queryRoute3dFeatures();
        while (cursor.moveToNext()) {
            try {
                features.add(geometryReader.read(cursor.getString(2)));
            } catch (Exception e) {
                // a feature that cannot be read is left out
            }
        }
        cursor.close();
        Geometry all = geometryFactory.buildGeometry(features);
        Geometry triangles;
        if (showMarkers) {
            org.locationtech.jts.triangulate.ConformingDelaunayTriangulationBuilder builder = new org.locationtech.jts.triangulate.ConformingDelaunayTriangulationBuilder();
            builder.setSites(all);
            builder.setConstraints(all);
            triangles = builder.getTriangles(geometryFactory);
        } else {
            elevationModel = new DelaunayTriangulationBuilder();
            elevationModel.setSites(all);
            triangles = elevationModel.getTriangles(geometryFactory);
        }
        Random random = new Random();
        for (int i = 0; i < triangles.getNumGeometries(); i++) {
            int colour = showShapes ? android.graphics.Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)) : AppSettings3.tinLineColor;
            tinLines.add(mapController.addPolyline(new PolylineOptions().add(toLatLngArray(triangles.getGeometryN(i).getCoordinates()))
                    .color(colour).width(AppSettings3.tinLineWidth)));
        }
    }
    /** Reloads a saved feature: its measurement is worked out again from its geometry (in the units of the settings), stored and shown. */
    public void refreshGeometry(String featureId) {
        Cursor cursor = dbHelper.queryRoute3dById(featureId);
        while (cursor.moveToNext()) {
            try {
                Geometry geometry = geometryReader.read(cursor.getString(2));
                String measurement = measurementOf(geometry);
                dbHelper.updateRoute3dCoordResult(featureId, geometry.toText(), measurement);
                String name = cursor.getString(7);
                infoTextView.setText((name == null || name.isEmpty() ? getString(R.string.feature_id) + featureId : name) + ": " + measurement);
            } catch (Exception e) {
                showErrorDialog(getString(R.string.invalid_polygon_geometry_2));
            }
        }
        cursor.close();
        refreshOverlay();
    }
    /** Shows the drawing's measurement again and, while a feature is edited, its vertex markers. */
    public void refreshMeasurements() {
        txtPosition.setText(formatMeasurement());
        if (vertexLayer != null) {
            vertexLayer.clear();
            for (int i = 0; editing && i < pointStack.size(); i++) {
                vertexLayer.addMarker(new MarkerOptions().position(new LatLng(pointStack.get(i).x, pointStack.get(i).y))
                        .title(String.valueOf(i + 1)).draggable(true));
            }
        }
    }
    /** The drawing's vertices changed (vertex menu). */
    public void refreshPointList() {
        refreshMeasurements();
    }
    /** The crosshair and marker colours go back to their defaults. */
    public void restoreDefaultColor() {
        AppSettings3.crosshairColor = android.graphics.Color.RED;
        AppSettings3.markerColor = android.graphics.Color.RED;
        preferences.edit().putInt("crosshairColorValue", AppSettings3.crosshairColor).putInt("markerColorValue", AppSettings3.markerColor).apply();
        resetMeasurements();
    }
    /** The line being drawn, with the cursor as its last vertex. */
    public void saveAndRedrawVertices() {
        drawPreview(false, false);
    }
    /**
     * Saves the point that OverlayDialogListener kind 6 prepared (with the address and elevation found) to the points
     * of the active project: SaveClickListener stores it under the name asked, or the next automatic name.
     */
    public void savePoint() {
        View view = getLayoutInflater().inflate(R.layout.update_name_measure, null);
        EditText name = view.findViewById(R.id.editTextFeatureName_measure);
        name.setText(AppSettings3.namePrefix + (AppSettings3.autoIncrement ? String.valueOf(++AppSettings3.currentIncrementNumber) : ""));
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.create_edit_feature_name)).setView(view)
                .setPositiveButton(getString(R.string.save), new SaveClickListener(this, name, (byte) 1))
                .setNegativeButton(getString(R.string.cancel), new DismissListener2((byte) 30)).create();
        if (AppSettings3.askDataName && !isFinishing()) {
            dialog.show();
        } else {
            new SaveClickListener(this, name, (byte) 1).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
    /** The line being drawn as a spline, with the cursor as its last vertex. */
    public void saveSplineShape() {
        drawPreview(false, true);
    }
    /** The first segment of a polygon being drawn. */
    public void saveVertexSequence() {
        drawPreview(false, false);
    }
    /** Moves the map to the address found by the device's geocoder (OverlayTask2 kind 0); DispatchTask2 kind 24 asks Google's Geocoding API only when paid. */
    public void searchAddress(String address) {
        showCustomProgressDialog(getString(R.string.searching_location));
        backgroundExecutor.execute(new OverlayTask2(this, address, (byte) 0));
    }
    /** Moves the map to "lat,lng"; any other text is looked up as an address. */
    public void searchLocation(String query) {
        String[] parts = query.split(",");
        try {
            moveCamera(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            searchAddress(query);
        }
    }
    /** The buffer dialog of a saved line or polygon: OK buffers the feature by the distance entered and saves the result. */
    public void showBufferDialog(String featureId) {
        if (!isFinishing()) {
            com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
            View view = getLayoutInflater().inflate(R.layout.custom_dialog_buffer, null);
            builder.setView(view);
            builder.setTitle(getString(R.string.create_buffer));
            builder.setMessage(getString(R.string.create_buffer_from_selected_object));
            builder.setPositiveButton(getString(R.string.create_buffer), new OverlayDialogListener3(this, view.findViewById(R.id.editText_bufferdistance), featureId, (byte) 4));
            builder.setNegativeButton(getString(R.string.cancel), new DismissListener2((byte) 29));
            builder.show();
        }
    }
    /**
     * The data options of lines and polygons: ask a name for each, the name prefix with auto-increment, elevation from
     * contours, detect covered polygons. OK saves them (DialogClickHandler3 kind 3).
     */
    public void showDataOptionsDialog() {
        if (isFinishing()) {
            return;
        }
        View layout = getLayoutInflater().inflate(R.layout.dataname_options, null);
        EditText prefix = layout.findViewById(R.id.editTextPointNamePrefix);
        prefix.setText(AppSettings3.namePrefixMeasure);
        CheckBox askName = layout.findViewById(R.id.checkBox_ask_name);
        askName.setChecked(AppSettings3.askDataNameMeasure);
        CheckBox increment = layout.findViewById(R.id.checkBox_auto_increment);
        increment.setVisibility(AppSettings3.askDataNameMeasure ? View.GONE : View.VISIBLE);
        increment.setChecked(AppSettings3.autoIncrementMeasure);
        View prefixRow = layout.findViewById(R.id.editTextPointNamePrefix_header);
        prefixRow.setVisibility(AppSettings3.askDataNameMeasure || AppSettings3.autoIncrementMeasure ? View.VISIBLE : View.GONE);
        increment.setOnCheckedChangeListener(new OverlayCheckListener(this, prefixRow, (byte) 0));
        askName.setOnCheckedChangeListener(new AskNameCheckListener(this, prefixRow, increment, (byte) 2));
        CheckBox fromContours = layout.findViewById(R.id.checkBox_elevation_from_contours);
        fromContours.setVisibility(View.VISIBLE);
        fromContours.setChecked(AppSettings3.elevationFromContours);
        CheckBox coveredPolygon = layout.findViewById(R.id.checkBox_detect_covered_polygon);
        coveredPolygon.setVisibility(View.VISIBLE);
        coveredPolygon.setChecked(AppSettings3.checkContainOverlapPolygon);
        new com.google.android.material.dialog.MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme)
                .setTitle(getString(R.string.data_options)).setView(layout)
                .setPositiveButton(getString(R.string.ok), new DialogClickHandler3(this, askName, fromContours, prefix, increment, coveredPolygon, (byte) 3))
                .setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener((byte) 25)).show();
    }
    /** The polygon just saved overlaps polygon lastSelectedId: Yes cuts the polygons inside that one as holes (OverlayDialogListener kind 7). */
    public void showHoleInsideDialog() {
        if (!isFinishing()) {
            new com.google.android.material.dialog.MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme).setTitle(getString(R.string.hole_inside))
                    .setMessage(getString(R.string.polygon_overlaps_polygon_id, lastSelectedId))
                    .setPositiveButton(getString(R.string.yes), new OverlayDialogListener(this, (byte) 7))
                    .setNegativeButton(getString(R.string.no), new DismissListener2((byte) 30)).show();
        }
    }
    /** Tells that the tapped feature's stored geometry is not valid. */
    public void showInvalidPolygonDialog(String featureId) {
        showMessageDialog(getString(R.string.feature_id) + featureId, getString(R.string.invalid_polygon_geometry_2));
    }
    /** The default style of drawn lines: width (SeekBarSetting kind 2), stroke style and colour. */
    public void showLineStyleDialog() {
        showStyleDialog(false);
    }
    /** The style dialog of lines, or of polygons (outline width, style and colour, and fill colour); OK saves it to the settings. */
    public void showStyleDialog(boolean polygon) {
        if (isFinishing()) {
            return;
        }
        View layout = getLayoutInflater().inflate(R.layout.custom_dialog_linewidth, null);
        SeekBar width = layout.findViewById(R.id.simpleSeekBar_line_width_dialog);
        width.setProgress(polygon ? AppSettings3.drawingPolygonStrokeWidth : AppSettings3.drawingLineWidth);
        width.setOnSeekBarChangeListener(new SeekBarSetting((byte) (polygon ? 3 : 2)));
        Spinner style = layout.findViewById(R.id.spinner_line_style_line_width_dialog);
        ArrayAdapter<String> styles = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.menu_array_line_style));
        styles.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        style.setAdapter(styles);
        style.setSelection(Math.min(3, Math.max(0, "012".indexOf(polygon ? AppSettings3.drawingPolygonStrokeStyle : AppSettings3.drawingLineStyle) < 0 ? 3 : "012".indexOf(polygon ? AppSettings3.drawingPolygonStrokeStyle : AppSettings3.drawingLineStyle))));
        Button lineColour = layout.findViewById(R.id.button_line_color_line_width_dialog);
        lineColour.setBackgroundColor(polygon ? AppSettings3.drawingPolygonStrokeColor : AppSettings3.drawingLineColor);
        lineColour.setOnClickListener(new ColorPickerClickListener(this, lineColour, (byte) (polygon ? 4 : 3)));
        Button fillColour = layout.findViewById(R.id.button_polygon_color_line_width_dialog);
        fillColour.setBackgroundColor(AppSettings3.drawingPolygonColor);
        fillColour.setOnClickListener(new ColorPickerClickListener(this, fillColour, (byte) 5));
        DialogUtils.setVisibilities(layout, R.id.spinner_line_style_line_width_dialog, View.VISIBLE, R.id.button_line_color_line_width_dialog, View.VISIBLE);
        if (polygon) {
            DialogUtils.setVisibilities(layout, R.id.textPolygonColorHeader_line_width_dialog, View.VISIBLE, R.id.button_polygon_color_line_width_dialog, View.VISIBLE);
        }
        new com.google.android.material.dialog.MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme)
                .setTitle(getString(polygon ? R.string.default_polygon_style : R.string.default_line_style)).setView(layout)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    String code = String.valueOf(Math.min(style.getSelectedItemPosition(), 3));
                    if (polygon) {
                        AppSettings3.drawingPolygonStrokeStyle = code;
                    } else {
                        AppSettings3.drawingLineStyle = code;
                    }
                    preferences.edit().putInt("drawingLineColorValue", AppSettings3.drawingLineColor).putInt("drawingLineWidthValue", AppSettings3.drawingLineWidth)
                            .putString("drawingLineStyleValue", AppSettings3.drawingLineStyle).putInt("drawingPolygonColorValue", AppSettings3.drawingPolygonColor)
                            .putInt("drawingPolygonStrokeColorValue", AppSettings3.drawingPolygonStrokeColor).putInt("drawingPolygonStrokeWidthValue", AppSettings3.drawingPolygonStrokeWidth)
                            .putString("drawingPolygonStrokeStyleValue", AppSettings3.drawingPolygonStrokeStyle).apply();
                    refreshOverlay();
                }).setNegativeButton(getString(R.string.cancel), new DismissListener2((byte) 30)).show();
    }
    /** Edits the note of a saved line or polygon; Save stores it. */
    public void showNoteDialog(String featureId, String note) {
        if (!isFinishing()) {
            com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
            View view = getLayoutInflater().inflate(R.layout.update_note, null);
            builder.setView(view);
            EditText editText = view.findViewById(R.id.editTextNote);
            if (note != null) {
                editText.setText(note);
            }
            builder.setTitle(getString(R.string.create_edit_note));
            builder.setPositiveButton(getString(R.string.save), new OverlayDialogListener3(this, editText, featureId, (byte) 10));
            builder.setNegativeButton(getString(R.string.cancel), new CancelClickListener6((byte) 3));
            builder.show();
        }
    }
    /** The menu of a tapped saved point: buffer, details, edit, delete (DialogClickHandler kind 1). */
    public void showPointOptionsDialog(String pointId, String name, String colour) {
        if (!isFinishing()) {
            new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.point) + (name != null ? name : "ID " + pointId))
                    .setItems(getResources().getStringArray(R.array.menu_array_overlay_point_click), new DialogClickHandler(this, pointId, name, colour, (byte) 1)).show();
        }
    }
    /** The default style of drawn polygons. */
    public void showPolygonStyleDialog() {
        showStyleDialog(true);
    }
    /** Tells that the exported file was written. */
    public void showPreviewDialog() {
        Toast.makeText(this, getString(R.string.file_successfully_created), Toast.LENGTH_SHORT).show();
    }
    /** Edits the name of a saved line or polygon; Save stores it. */
    public void showRenameFeatureDialog(String featureId, String name) {
        if (!isFinishing()) {
            com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
            View view = getLayoutInflater().inflate(R.layout.update_name_measure, null);
            builder.setView(view);
            EditText editText = view.findViewById(R.id.editTextFeatureName_measure);
            editText.setText(name != null && !name.equals("") ? name : AppSettings3.namePrefixMeasure);
            builder.setTitle(getString(R.string.create_edit_feature_name));
            builder.setPositiveButton(getString(R.string.save), new OverlayDialogListener3(this, editText, featureId, (byte) 8));
            builder.setNegativeButton(getString(R.string.cancel), new CancelClickListener6((byte) 1));
            builder.show();
        }
    }
    /** How to scale a saved feature: by factors (OverlayFeatureDialogListener 2, item 0) or with the cursor (item 1). */
    public void showScaleTypeDialog(String featureId) {
        if (!isFinishing()) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.options));
            builder.setItems(new String[]{"Scale By Factor", "Scale With Cursor"}, new OverlayFeatureDialogListener(this, featureId, (byte) 2));
            builder.create().show();
        }
    }
    /**
     * The search box: typing filters the points or lines and polygons shown, submitting zooms to them (ActionHandler2);
     * Options picks what is searched (OverlayDialogListener2 kind 22).
     */
    public void showSearchDialog() {
        if (isFinishing()) {
            return;
        }
        androidx.appcompat.widget.SearchView searchView = new androidx.appcompat.widget.SearchView(this);
        searchView.setIconified(false);
        useFallbackQuery = true;
        searchView.setOnQueryTextListener(new ActionHandler2(this, (byte) 18));
        new AlertDialog.Builder(this).setTitle(getString(R.string.search)).setView(searchView)
                .setNeutralButton(getString(R.string.search_option), (dialog, which) -> new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.search_option))
                        .setItems(new String[]{getString(R.string.point), getString(R.string.poly), getString(R.string.overlay_location)}, new OverlayDialogListener2(this, (byte) 22)).show())
                .setNegativeButton(getString(R.string.cancel), new DismissListener2((byte) 30)).show();
    }
    public void showSearchErrorDialog() {
        showErrorDialog(getString(R.string.search_error_1));
    }
    /** Search by name or by note (OverlayDialogListener2 kind 21). */
    public void showSearchOptionDialog() {
        if (!isFinishing()) {
            new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.search_option))
                    .setItems(getResources().getStringArray(R.array.menu_array_search_marker_dialog), new OverlayDialogListener2(this, (byte) 21)).show();
        }
    }
    /** The buffer dialog of a KML layer's polygon (polygon true) or line: OK buffers its points by the distance entered. */
    public void showSelectedBufferDialog(ArrayList points, boolean polygon) {
        if (!isFinishing()) {
            com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
            View view = getLayoutInflater().inflate(R.layout.custom_dialog_buffer, null);
            builder.setView(view);
            builder.setTitle(getString(R.string.create_buffer));
            builder.setMessage(getString(R.string.create_buffer_from_selected_object));
            builder.setPositiveButton(getString(R.string.create_buffer), new BufferDialogClickListener(this, view.findViewById(R.id.editText_bufferdistance), points, polygon));
            builder.setNegativeButton(getString(R.string.cancel), new DismissListener2((byte) 29));
            builder.show();
        }
    }
    /** Edit vertices: the saved feature's vertices become the drawing, shown as markers; Save writes them back to the feature. */
    public void startEditingContour(String featureId) {
        Cursor cursor = dbHelper.queryRoute3dById(featureId);
        while (cursor.moveToNext()) {
            try {
                Geometry geometry = geometryReader.read(cursor.getString(2));
                boolean polygon = geometry instanceof Polygon;
                Coordinate[] coordinates = polygon ? ((Polygon) geometry).getExteriorRing().getCoordinates() : geometry.getCoordinates();
                pointStack.clear();
                for (Marker marker : redoStack) {
                    marker.remove();
                }
                for (Polyline line : undoStack) {
                    line.remove();
                }
                redoStack.clear();
                undoStack.clear();
                // A ring's last point repeats its first vertex.
                pointStack.addAll(Arrays.asList(coordinates).subList(0, polygon ? coordinates.length - 1 : coordinates.length));
                geometryType = polygon ? "POLYGON" : "LINESTRING";
                lastSelectedId = featureId;
                editing = true;
            } catch (Exception e) {
                showErrorDialog(getString(R.string.invalid_polygon_geometry_2));
            }
        }
        cursor.close();
        refreshMeasurements();
    }
    /** Offset of a saved feature: it waits for the cursor to set the distance of the parallel copy and Done (finishOverlay). */
    public void translateFeatures(String featureId, LatLng start) {
        moveFeaturesByBearing(featureId, start);
    }
    /** The restore button is enabled while deleted lines or polygons can be restored. */
    public void updateRecycleBinButton() {
        Cursor backup = dbHelper.queryRoute3dFeaturesBackup();
        findViewById(R.id.overlay_restore_button).setEnabled(backup.getCount() > 0);
        backup.close();
    }

    /** Shapes of route_3d_feature drawn on the map; each polygon's z-index is its row id. */
    public final ArrayList<com.google.android.gms.maps.model.Polygon> drawnPolygons = new ArrayList<>();
    public final ArrayList<Polyline> drawnLines = new ArrayList<>();
    /** The saved lines, and the saved routes of the project (z-index the route's id, drawn when the route layer is on). */
    public com.google.maps.android.collections.PolylineManager.Collection lineLayer, routeLayer;
    /** The saved polygons (drawnPolygons); a tapped one goes to OverlayListener kind 10. */
    public com.google.maps.android.collections.PolygonManager.Collection polygonLayer;
    /** The map's managers: the shapes of an imported KML file go into them, so the taps stay with the screen. */
    public com.google.maps.android.collections.MarkerManager markerManager;
    public com.google.maps.android.collections.PolygonManager polygonManager;
    public com.google.maps.android.collections.PolylineManager polylineManager;
    /** Vertex markers of the feature being edited (editing, id lastSelectedId); each title is the vertex number from 1. */
    public com.google.maps.android.collections.MarkerManager.Collection vertexLayer;
    /** The cursor when a move or copy of movingGeometry began; null when none waits for Done. */
    public LatLng moveStart;
    public android.app.ProgressDialog progressDialog;
    /** Shapes drawn while a cursor mode waits (a feature where Done would put it, a distance); clearMeasureLayers removes them. */
    public final ArrayList<Polyline> measureLines = new ArrayList<>();
    public final ArrayList<Polyline> contourLines = new ArrayList<>();
    public final ArrayList<Polyline> tinLines = new ArrayList<>();
    /** Markers of the saved points (loadFeatures); a tapped one opens its menu (OverlayListener kind 3). */
    public final ArrayList<Marker> pointMarkers = new ArrayList<>();
    public com.google.maps.android.collections.MarkerManager.Collection pointLayer;
    /** The saved points while there are more than the clustering threshold; a tapped item's info window opens its menu. */
    public ClusterManager<MarkerData> pointCluster;
    /** The shape being drawn with the cursor as its last vertex. */
    public Polyline tracePreview;
    /** Only lines and polygons whose name holds it are drawn (search of lines and polygons); null draws all. */
    public String featureFilter;
    public static int layerCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overlay);
        dbHelper = new SurveyDatabaseHelper(this, (byte) 0);
        projectDatabase = new SurveyDatabaseHelper(this, (byte) 1);
        pointDbHelper = projectDatabase;
        overlayDb = projectDatabase;
        geometryFactory = new GeometryFactory();
        geometryReader = new WKTReader(geometryFactory);
        pointStack = new Stack<>();
        undoStack = new Stack<>();
        redoStack = new Stack<>();
        backgroundExecutor = Executors.newSingleThreadExecutor();
        preferences = getSharedPreferences("myPref", MODE_PRIVATE);
        geometryType = "POLYGON";
        operationType = "Intersection";
        allowDrawing = true;
        infoTextView = findViewById(R.id.overlay_info_text);
        txtPosition = findViewById(R.id.overlay_position_text);
        txtPixels = findViewById(R.id.overlay_pixels_text);
        // areaButton is Done (shown while a cursor mode waits), lineButton is undo (shown while there are vertices).
        areaButton = findViewById(R.id.overlay_done_button);
        lineButton = findViewById(R.id.overlay_undo_button);
        // The buttons in the order of ViewClickDispatcher's kinds: 0 map type, 1 units, 2 undo, 3 buffer from data,
        // 4 union, 5 line, 6 TIN, 7 layers, 8 save, 9 restore, 10 done, 11 polygon, 12 spline on or off,
        // 13 spline settings, 14 search.
        int[] buttons = {R.id.overlay_map_type_button, R.id.overlay_units_button, R.id.overlay_undo_button, R.id.overlay_buffer_button,
                R.id.overlay_union_button, R.id.overlay_line_button, R.id.overlay_tin_button, R.id.overlay_layers_button, R.id.overlay_save_button,
                R.id.overlay_restore_button, R.id.overlay_done_button, R.id.overlay_area_button, R.id.overlay_spline_button,
                R.id.overlay_spline_settings_button, R.id.overlay_search_button};
        for (int i = 0; i < buttons.length; i++) {
            findViewById(buttons[i]).setOnClickListener(new ViewClickDispatcher(this, (byte) i));
        }
        findViewById(R.id.overlay_import_button).setOnClickListener(v -> showImportDialog());
        findViewById(R.id.overlay_reference_button).setOnClickListener(v -> new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.file_reference))
                .setItems(getResources().getStringArray(R.array.menu_array_file_reference), new OverlayDialogListener2(this, (byte) 15)).show());
        findViewById(R.id.overlay_export_button).setOnClickListener(v -> showExportDialog());
        findViewById(R.id.overlay_settings_button).setOnClickListener(v -> new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.overlay_settings))
                .setItems(getResources().getStringArray(R.array.menu_array_overlay_settings), new OverlayDialogClickListener2(this, (byte) 0)).show());
        findViewById(R.id.overlay_project_button).setOnClickListener(v -> showSelectProjectDialog());
        elevationService = new MultiRoleHandler2(this);
        getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(this, (byte) 26));
        updateRecycleBinButton();
        if (!AppSettings3.removeAdsPurchased) {
            backgroundExecutor.execute(new OverlayTask(this, (byte) 3));
        }
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        fragment.getMapAsync(googleMap -> {
            mapController = googleMap;
            markerManager = new com.google.maps.android.collections.MarkerManager(googleMap);
            arrowLayer = markerManager.newCollection();
            iconLayer = new ClusterManager<>(this, googleMap, markerManager);
            vertexLabelLayer = new ClusterManager<>(this, googleMap, markerManager);
            clusterManager = new ClusterManager<>(this, googleMap, markerManager);
            // A tapped vertex of the feature being edited opens the vertex menu; a dragged one moves.
            vertexLayer = markerManager.newCollection();
            vertexLayer.setOnMarkerClickListener(new OverlayListener(this, (byte) 7));
            vertexLayer.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
                @Override
                public void onMarkerDragStart(Marker marker) {
                    onMarkerDrag(marker);
                }

                @Override
                public void onMarkerDrag(Marker marker) {
                    Coordinate vertex = pointStack.elementAt(Integer.parseInt(marker.getTitle()) - 1);
                    vertex.x = marker.getPosition().latitude;
                    vertex.y = marker.getPosition().longitude;
                    txtPosition.setText(formatMeasurement());
                }

                @Override
                public void onMarkerDragEnd(Marker marker) {
                    Coordinate vertex = pointStack.elementAt(Integer.parseInt(marker.getTitle()) - 1);
                    vertex.x = marker.getPosition().latitude;
                    vertex.y = marker.getPosition().longitude;
                    refreshMeasurements();
                }
            });
            googleMap.setOnMapClickListener(latLng -> {
                latitude = latLng.latitude;
                longitude = latLng.longitude;
                if (allowDrawing && moveStart == null) {
                    addVertex(new Coordinate(latLng.latitude, latLng.longitude));
                }
            });
            // A tapped saved polygon opens its feature menu, or completes the overlay operation armed from it.
            polygonManager = new com.google.maps.android.collections.PolygonManager(googleMap);
            polygonLayer = polygonManager.newCollection();
            polygonLayer.setOnPolygonClickListener(new OverlayListener(this, (byte) 10));
            // The cursor is the centre of the map (or the point last tapped); the coordinates and the cursor modes follow it.
            googleMap.setOnCameraIdleListener(new OverlayUpdater(this));
            // A tapped saved point (its title is its id) opens its menu.
            pointLayer = markerManager.newCollection();
            pointLayer.setOnMarkerClickListener(new OverlayListener(this, (byte) 11));
            pointCluster = new ClusterManager<>(this, googleMap, markerManager);
            pointCluster.setAnimation(AppSettings3.markerClusterAnimation);
            pointCluster.setOnClusterItemInfoWindowClickListener(new MultiRoleHandler(this, (byte) 18));
            // A tapped saved line opens its feature menu, or completes the split armed from it; a tapped route, the route menu.
            polylineManager = new com.google.maps.android.collections.PolylineManager(googleMap);
            lineLayer = polylineManager.newCollection();
            lineLayer.setOnPolylineClickListener(new OverlayListener(this, (byte) 9));
            routeLayer = polylineManager.newCollection();
            routeLayer.setOnPolylineClickListener(new OverlayListener(this, (byte) 4));
            googleMap.setOnMapLoadedCallback(new ScreenEventListener(this, (byte) 26)::refreshOverlay);
        });
    }

    /** Adds a tapped vertex (x is the latitude, y the longitude, as everywhere in the app) to the drawing. */
    public void addVertex(Coordinate coordinate) {
        LatLng point = new LatLng(coordinate.x, coordinate.y);
        if (!pointStack.isEmpty() && mapController != null) {
            undoStack.push(mapController.addPolyline(new PolylineOptions().add(new LatLng(pointStack.peek().x, pointStack.peek().y), point)));
        }
        pointStack.push(coordinate);
        if (mapController != null) {
            redoStack.push(mapController.addMarker(new MarkerOptions().position(point).title(String.valueOf(pointStack.size()))));
        }
        lineButton.setVisibility(View.VISIBLE);
        dataChanged = true;
        refreshMeasurements();
    }

    /** The shape being drawn, with the cursor as its last vertex (OverlayUpdater): a polygon or a line, as a spline or not. */
    public void drawPreview(boolean polygon, boolean spline) {
        if (tracePreview != null) {
            tracePreview.remove();
        }
        ArrayList<Coordinate> points = new ArrayList<>(pointStack);
        if (polygon) {
            points.add(points.get(0));
        }
        Geometry shape = polygon ? geometryFactory.createPolygon(points.toArray(new Coordinate[0])) : geometryFactory.createLineString(points.toArray(new Coordinate[0]));
        if (spline) {
            shape = polygon ? CurveSmoother.smoothPolygon((Polygon) shape, AppSettings3.splineFactor, AppSettings3.splineVertexLength, AppSettings3.splineVertexNumber)
                    : CurveSmoother.smoothLine((LineString) shape, AppSettings3.splineFactor, AppSettings3.splineVertexLength, AppSettings3.splineVertexNumber, false);
        }
        tracePreview = mapController.addPolyline(new PolylineOptions().add(toLatLngArray(shape.getCoordinates())).color(android.graphics.Color.GRAY));
    }

    /**
     * Saves the drawn vertices as a POLYGON or LINESTRING feature (SaveClickListener kind 0) under the name asked, or
     * the next automatic name; one vertex is offered to be saved as a point (OverlayDialogListener kind 6).
     */
    public void saveDrawing() {
        Coordinate[] points = toCoordinateArray(pointStack);
        Geometry geometry;
        if ("POLYGON".equals(geometryType) && points.length > 2) {
            Coordinate[] ring = Arrays.copyOf(points, points.length + 1);
            ring[points.length] = points[0];
            geometry = geometryFactory.createPolygon(ring);
        } else if (points.length > 1) {
            geometry = geometryFactory.createLineString(points);
        } else {
            if (points.length == 1 && !isFinishing()) {
                new com.google.android.material.dialog.MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme).setMessage(getString(R.string.save_as_point_question))
                        .setPositiveButton(getString(R.string.yes), new OverlayDialogListener(this, (byte) 6))
                        .setNegativeButton(getString(R.string.no), new DismissListener2((byte) 30)).show();
            }
            return;
        }
        if (editing) {
            // Edit vertices: the edited feature takes the new vertices; a polygon keeps its holes.
            Cursor cursor = dbHelper.queryRoute3dById(lastSelectedId);
            try {
                Geometry old = cursor.moveToFirst() ? geometryReader.read(cursor.getString(2)) : null;
                if (old instanceof Polygon && geometry instanceof Polygon) {
                    LinearRing[] holes = new LinearRing[((Polygon) old).getNumInteriorRing()];
                    for (int h = 0; h < holes.length; h++) {
                        holes[h] = ((Polygon) old).getInteriorRingN(h);
                    }
                    geometry = geometryFactory.createPolygon(((Polygon) geometry).getExteriorRing(), holes);
                }
            } catch (Exception e) {
                // an unreadable old geometry is replaced as it is
            }
            cursor.close();
            dbHelper.updateRoute3dCoordResult(lastSelectedId, geometry.toText(), measurementOf(geometry));
            infoTextView.setText(measurementOf(geometry));
            clearDrawing();
            refreshOverlay();
            return;
        }
        EditText name = DialogUtils.shapeNameField(this);
        DialogUtils.askShapeName(this, name, new SaveClickListener(this, name, (byte) 0));
    }

    /**
     * Saves a geometry to route_3d_feature under the given name and draws it. With inUtm the
     * geometry's coordinates are UTM metres in the zone utmZone (southern when southernHemisphere is set) and are taken back to latitude/longitude first.
     */
    public void addGeometryCopy(Geometry geometry, String name, boolean inUtm) {
        if (inUtm) {
            geometry = fromUtm(geometry);
        }
        String type = geometry instanceof Polygonal ? "POLYGON" : geometry instanceof Lineal ? "LINESTRING" : "POINT";
        dbHelper.insertRoute3dDrawn(type, geometry.toText(), measurementOf(geometry), null, name);
        infoTextView.setText(name + ": " + measurementOf(geometry));
        refreshOverlay();
    }

    /** A copy of geometry in UTM metres of the zone utmZone (southern when southernHemisphere is set) back in latitude/longitude. */
    public Geometry fromUtm(Geometry geometry) {
        final boolean southern = southernHemisphere;
        geometry = geometry.copy();
        geometry.apply(new CoordinateFilter() {
            @Override
            public void filter(Coordinate c) {
                double[] latLon = new double[2];
                CoordinateFormatter.utmToLatLon(c.x, c.y, utmZone, southern, latLon);
                c.x = latLon[0];
                c.y = latLon[1];
            }
        });
        geometry.geometryChanged();
        return geometry;
    }

    /** Area and perimeter of a polygonal geometry, or the length of a line, in the units of the settings. */
    public String measurementOf(Geometry geometry) {
        double area = 0;
        double length = 0;
        for (int i = 0; i < geometry.getNumGeometries(); i++) {
            Geometry part = geometry.getGeometryN(i);
            if (part instanceof Polygon) {
                Polygon polygon = (Polygon) part;
                List<LatLng> shell = Arrays.asList(toLatLngArray(polygon.getExteriorRing().getCoordinates()));
                area += com.google.maps.android.SphericalUtil.computeArea(shell);
                length += com.google.maps.android.SphericalUtil.computeLength(shell);
                for (int h = 0; h < polygon.getNumInteriorRing(); h++) {
                    area -= com.google.maps.android.SphericalUtil.computeArea(Arrays.asList(toLatLngArray(polygon.getInteriorRingN(h).getCoordinates())));
                }
            } else {
                length += com.google.maps.android.SphericalUtil.computeLength(Arrays.asList(toLatLngArray(part.getCoordinates())));
            }
        }
        if (geometry instanceof Polygonal) {
            return getString(R.string.area) + ": " + CoordinateFormatter.formatArea(area) + ", " + getString(R.string.length) + ": " + CoordinateFormatter.formatLength(length);
        }
        return getString(R.string.length) + ": " + CoordinateFormatter.formatLength(length);
    }

    public String formatMeasurement() {
        Coordinate[] points = toCoordinateArray(pointStack);
        if ("POLYGON".equals(geometryType) && points.length > 2) {
            Coordinate[] ring = Arrays.copyOf(points, points.length + 1);
            ring[points.length] = points[0];
            return measurementOf(geometryFactory.createPolygon(ring));
        }
        return points.length > 1 ? measurementOf(geometryFactory.createLineString(points)) : "";
    }

    public String formatMeasurement2() {
        return formatMeasurement();
    }

    public String computeLineLength() {
        Coordinate[] points = toCoordinateArray(pointStack);
        return points.length > 1 ? measurementOf(geometryFactory.createLineString(points)) : "";
    }

    /** Draws every saved feature of route_3d_feature in its stored style (as measureActivity does) and the saved routes; each gets its row id as z-index. */
    public void refreshOverlay() {
        if (mapController == null) {
            return;
        }
        for (com.google.android.gms.maps.model.Polygon polygon : drawnPolygons) {
            polygonLayer.remove(polygon);
        }
        for (Polyline line : drawnLines) {
            lineLayer.remove(line);
        }
        drawnPolygons.clear();
        drawnLines.clear();
        hasLines = CoordinateFormatter.hasLinearData(this);
        Cursor cursor = featureFilter == null || featureFilter.isEmpty() ? dbHelper.queryRoute3dFeatures() : dbHelper.searchRoute3dByName(featureFilter);
        while (cursor.moveToNext() && AppSettings3.showMeasure) {
            Geometry geometry;
            try {
                geometry = geometryReader.read(cursor.getString(2));
            } catch (Exception e) {
                continue;
            }
            int id = cursor.getInt(0);
            int color = measureActivity.parseColor(cursor.getString(5), android.graphics.Color.argb(128, 255, 0, 0));
            for (int i = 0; i < geometry.getNumGeometries(); i++) {
                Geometry part = geometry.getGeometryN(i);
                if (part instanceof Polygon) {
                    PolygonOptions options = new PolygonOptions().add(toLatLngArray(((Polygon) part).getExteriorRing().getCoordinates()))
                            .fillColor(color).strokeColor(measureActivity.parseColor(cursor.getString(10), AppSettings3.drawingPolygonStrokeColor))
                            .strokeWidth(measureActivity.parseWidth(cursor.getString(8), 4)).strokePattern(measureActivity.strokePattern(cursor.getString(9))).zIndex(id).clickable(true);
                    for (int h = 0; h < ((Polygon) part).getNumInteriorRing(); h++) {
                        options.addHole(Arrays.asList(toLatLngArray(((Polygon) part).getInteriorRingN(h).getCoordinates())));
                    }
                    drawnPolygons.add(polygonLayer.addPolygon(options));
                } else if (part instanceof LineString) {
                    drawnLines.add(lineLayer.addPolyline(new PolylineOptions().add(toLatLngArray(part.getCoordinates()))
                            .color(color).width(measureActivity.parseWidth(cursor.getString(8), 5)).pattern(measureActivity.strokePattern(cursor.getString(9))).zIndex(id).clickable(true)));
                }
            }
        }
        cursor.close();
        routeLayer.clear();
        Cursor routes = dbHelper.queryRoutes();
        while (routes.moveToNext() && AppSettings3.showRoute) {
            routeLayer.addPolyline(new PolylineOptions().addAll(com.google.maps.android.PolyUtil.decode(routes.getString(2))).zIndex(routes.getInt(0)).clickable(true)
                    .width(routes.getString(8) != null ? Float.parseFloat(routes.getString(8)) : 7));
        }
        routes.close();
        loadFeatures(null);
        redrawTin();
    }

    public void refreshOverlays() {
        refreshOverlay();
    }

    public void reloadOverlays() {
        refreshOverlay();
    }

    public void clearDrawing() {
        pointStack.clear();
        for (Marker marker : redoStack) {
            marker.remove();
        }
        for (Polyline line : undoStack) {
            line.remove();
        }
        redoStack.clear();
        undoStack.clear();
        if (tracePreview != null) {
            tracePreview.remove();
            tracePreview = null;
        }
        if (iconLayer != null) {
            iconLayer.clearItems();
            iconLayer.cluster();
            clearVertexLabelLayer();
        }
        lineButton.setVisibility(View.GONE);
        txtPosition.setText("");
        editing = false;
        moveStart = null;
        if (vertexLayer != null) {
            vertexLayer.clear();
        }
    }

    public void resetMeasurements() {
        allowDrawing = true;
        // An overlay operation armed from a polygon's menu ends once its result is saved.
        gridShown = false;
        contourShown = false;
        // A polygon drawn inside polygon fileFormat (hole menu, draw a polygon inside) is cut out of it once saved.
        boolean hole = markerVisible && !pointStack.isEmpty();
        markerVisible = false;
        clearDrawing();
        refreshOverlay();
        if (hole) {
            mergePolygonsInside(fileFormat);
        }
        updateRecycleBinButton();
    }

    public static Coordinate[] toCoordinateArray(Stack<Coordinate> stack) {
        return stack.toArray(new Coordinate[0]);
    }

    public static Coordinate[] toCoordinateArray(ArrayList<Coordinate> list) {
        return list.toArray(new Coordinate[0]);
    }

    public static CoordinateSequence toCoordinateSequence(Stack<Coordinate> stack) {
        return new org.locationtech.jts.geom.impl.CoordinateArraySequence(stack.toArray(new Coordinate[0]));
    }

    public static LatLng[] toLatLngArray(Coordinate[] coordinates) {
        LatLng[] result = new LatLng[coordinates.length];
        for (int i = 0; i < coordinates.length; i++) {
            result[i] = new LatLng(coordinates[i].x, coordinates[i].y);
        }
        return result;
    }

    /** The points in UTM metres of the zone of the first point; utmZone is set to that zone. */
    public ArrayList<Coordinate> convertPointsToUtm(ArrayList<Coordinate> points) {
        ArrayList<Coordinate> result = new ArrayList<>();
        for (Coordinate c : convertCoordsToUtm(points.toArray(new Coordinate[0]))) {
            result.add(c);
        }
        return result;
    }

    public Coordinate[] convertCoordsToUtm(Coordinate[] coordinates) {
        Coordinate[] result = new Coordinate[coordinates.length];
        if (coordinates.length == 0) {
            return result;
        }
        utmZone = CoordinateFormatter.utmZone(coordinates[0].x, coordinates[0].y);
        for (int i = 0; i < coordinates.length; i++) {
            double[] en = CoordinateFormatter.toUtmMeters(coordinates[i].x, coordinates[i].y, utmZone);
            result[i] = new Coordinate(en[0], en[1], coordinates[i].z);
        }
        return result;
    }

    /** A copy of geometry (a polygon with its holes) in UTM metres of the zone of its first point; utmZone is set to that zone. */
    public Geometry projectGeometryToUtm(Geometry geometry) {
        Geometry result = geometry.copy();
        Coordinate[] coordinates = result.getCoordinates();
        if (coordinates.length == 0) {
            return result;
        }
        utmZone = CoordinateFormatter.utmZone(coordinates[0].x, coordinates[0].y);
        result.apply((CoordinateFilter) c -> {
            double[] en = CoordinateFormatter.toUtmMeters(c.x, c.y, utmZone);
            c.x = en[0];
            c.y = en[1];
        });
        result.geometryChanged();
        return result;
    }

    /** True when the points fall in more than one UTM zone. */
    public boolean hasMultipleZones(Coordinate[] coordinates) {
        for (Coordinate c : coordinates) {
            if (CoordinateFormatter.utmZone(c.x, c.y) != CoordinateFormatter.utmZone(coordinates[0].x, coordinates[0].y)) {
                return true;
            }
        }
        return false;
    }

    public void moveCamera(double latitude, double longitude) {
        if (mapController != null) {
            mapController.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        }
    }

    public void moveToLocation(double latitude, double longitude) {
        moveCamera(latitude, longitude);
    }

    public void showErrorDialog(String message) {
        if (!isFinishing()) {
            new com.google.android.material.dialog.MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme)
                    .setMessage(message).setPositiveButton(getString(R.string.ok), new DismissDialogClickListener((byte) 0)).show();
        }
    }

    public void showMessage(String message) {
        showErrorDialog(message);
    }

    public void showMessageDialog(String title, String message) {
        if (!isFinishing()) {
            new com.google.android.material.dialog.MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme)
                    .setTitle(title).setMessage(message).setPositiveButton(getString(R.string.ok), new DismissDialogClickListener((byte) 0)).show();
        }
    }

    public void showProgressDialog(String message) {
        progressDialog = android.app.ProgressDialog.show(this, null, message, true);
    }

    public void showCustomProgressDialog(String message) {
        showProgressDialog(message);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void dismissCustomProgressDialog() {
        dismissProgressDialog();
    }

    /** Moves the camera so that every drawn feature is in view. */
    public void zoomToFitData() {
        if (mapController == null || drawnPolygons.isEmpty() && drawnLines.isEmpty()) {
            return;
        }
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (com.google.android.gms.maps.model.Polygon polygon : drawnPolygons) {
            for (LatLng point : polygon.getPoints()) {
                bounds.include(point);
            }
        }
        for (Polyline line : drawnLines) {
            for (LatLng point : line.getPoints()) {
                bounds.include(point);
            }
        }
        mapController.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
    }

    /** Draws a loaded KML layer's features and moves the camera to its first placemark. */
    public void zoomToKml(KmlLayer layer) {
        for (com.google.maps.android.data.kml.KmlContainer container : layer.getContainers()) {
            for (com.google.maps.android.data.kml.KmlPlacemark placemark : container.getPlacemarks()) {
                if (placemark.getGeometry() instanceof com.google.maps.android.data.kml.KmlPoint) {
                    LatLng point = ((com.google.maps.android.data.kml.KmlPoint) placemark.getGeometry()).getGeometryObject();
                    moveCamera(point.latitude, point.longitude);
                    return;
                }
            }
        }
    }

    /**
     * Request 21: the picked KML file becomes the reference layer on the map (or, with importAsData, is imported).
     * Request 8: the picked CSV file is read with the separator chosen in the import dialog (csvSeparator) and its
     * points and features saved; ImportResultTask reports the result on the UI thread.
     * Request 119: the picked DXF file is read in the coordinate type chosen in the DXF import dialog (tessellateMode;
     * UTM zone opacityLevel, north hemisphere visibleLayer; EPSG code sourceCrs) and its points, lines and polygons saved.
     * Request 120: the picked shapefiles are read in the coordinate type of the SHP import dialog (lineMode; UTM zone
     * lineOpacity, north hemisphere lineVisible; EPSG code targetCrs) and saved the same way (DispatchTask2 kind 23).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // DXF exports: every point and feature (1173, 1172, 1171), the feature exportRecordId (11725, 11726, 11727),
        // or the features inside or outside it (11728 without, 11731 with the points). The CRS of the settings runs in DxfExportTask.
        // KML export of the feature exportRecordId (11417); imports of a GPX file as data (7) and of a GeoJSON file as layer (22).
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            if (requestCode == 1173 || requestCode == 11725 || requestCode == 11731 || requestCode == 11728) {
                new DxfExportTask(this, (byte) Arrays.asList(1173, 11725, 11731, 11728).indexOf(requestCode)).execute(new android.net.Uri[]{data.getData()});
            } else if (requestCode == 1171 || requestCode == 1172) {
                reportExport(CoordinateExporter.exportToUri(data.getData(), this, requestCode - 1171));
            } else if (requestCode == 11726 || requestCode == 11727) {
                reportExport(CoordinateExporter.exportFeatureDxf(11727 - requestCode, this, data.getData(), exportRecordId));
            } else if (requestCode == 11417) {
                // Export as KML of the feature exportRecordId, on the ground.
                reportExport(KmlUtils.exportFilteredKml(data.getData(), this, "clampToGround", exportRecordId));
            } else if (requestCode == 7) {
                // A GPX file as data: its tracks and routes become lines, its points and waypoints points (ImportTask).
                new ImportTask(this, (byte) 2).execute(new android.net.Uri[]{data.getData()});
            } else if (requestCode == 22) {
                // A GeoJSON file as the reference layer (file reference menu), in place of an earlier one.
                try (Scanner scanner = new Scanner(getContentResolver().openInputStream(data.getData()), "UTF-8").useDelimiter("\\A")) {
                    if (geoTool != null) {
                        geoTool.removeLayerFromMap();
                    }
                    geoTool = new GeoJsonLayer(mapController, new org.json.JSONObject(scanner.next()));
                    geoTool.addLayerToMap();
                } catch (Exception e) {
                    geoTool = null;
                    showErrorDialog(getString(R.string.failed));
                }
            }
        }
        if (requestCode == 8 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                final java.io.InputStream stream = getContentResolver().openInputStream(data.getData());
                final int separator = Arrays.asList(",", ";", "\t", " ", "|").indexOf(csvSeparator);
                showCustomProgressDialog(getString(R.string.reading_file_content));
                backgroundExecutor.execute(() -> {
                    String[] counts = CsvImporter.importCsv(getApplicationContext(), stream, separator);
                    runOnUiThread(new ImportResultTask(this, "0".equals(counts[0]), (byte) 1));
                });
            } catch (Exception e) {
                showErrorDialog(getString(R.string.failed));
            }
        }
        if (requestCode == 119 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            final android.net.Uri uri = data.getData();
            showCustomProgressDialog(getString(R.string.reading_file_content));
            backgroundExecutor.execute(() -> {
                try {
                    runOnUiThread(new ImportResultTask(this, DrawingImporter.importDocument(getApplicationContext(), uri, null, null,
                            tessellateMode, opacityLevel, visibleLayer, sourceCrs), (byte) 3));
                } catch (Exception e) {
                    runOnUiThread(new ErrorToastTask(this, e, (byte) 0));
                }
            });
        }
        if (requestCode == 120 && resultCode == RESULT_OK && data != null) {
            // The .shp, .dbf, .prj and .shx of one shapefile share a name and go together as {shp, dbf, prj, shx};
            // any other file (a zip of a shapefile) is imported on its own.
            ArrayList<android.net.Uri> singles = new ArrayList<>();
            LinkedHashMap<String, android.net.Uri[]> groups = new LinkedHashMap<>();
            ClipData clip = data.getClipData();
            int count = clip != null ? clip.getItemCount() : data.getData() != null ? 1 : 0;
            for (int i = 0; i < count; i++) {
                android.net.Uri uri = clip != null ? clip.getItemAt(i).getUri() : data.getData();
                String name = CoordinateFormatter.displayName(getContentResolver(), uri);
                int dot = name == null ? -1 : name.lastIndexOf('.');
                int slot = dot < 0 ? -1 : Arrays.asList("shp", "dbf", "prj", "shx").indexOf(name.substring(dot + 1).toLowerCase(Locale.ROOT));
                if (slot < 0) {
                    singles.add(uri);
                } else {
                    groups.computeIfAbsent(name.substring(0, dot), k -> new android.net.Uri[4])[slot] = uri;
                }
            }
            showCustomProgressDialog(getString(R.string.reading_file_content));
            backgroundExecutor.execute(new DispatchTask2(this, singles, groups, (byte) 23));
        }
        if (requestCode == 21 && resultCode == RESULT_OK && data != null && data.getData() != null && importAsData) {
            importAsData = false;
            final android.net.Uri uri = data.getData();
            showCustomProgressDialog(getString(R.string.reading_file_content));
            runOnUiThread(new ImportResultTask(this, KmlUtils.importKmlData(this, mapController, markerManager, polygonManager, polylineManager, null, uri), (byte) 2));
        } else if (requestCode == 21 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                mapOverlay = new KmlLayer(mapController, getContentResolver().openInputStream(data.getData()), this, markerManager, polygonManager, polylineManager, null, null);
                // A tapped feature of the layer opens its menu (vertex, copy, buffer).
                mapOverlay.setOnFeatureClickListener(new OverlayListener(this, (byte) 10));
                showCustomProgressDialog(getString(R.string.loading_kml_layer));
                runOnUiThread(new OverlayTask(this, (byte) 1));
            } catch (Exception e) {
                showErrorDialog(getString(R.string.failed));
            }
        }
    }

    /** Tells whether an export was written. */
    public void reportExport(boolean written) {
        if (written) {
            showPreviewDialog();
        } else {
            DialogUtils.showToast(this, R.string.error_write_file, this, Toast.LENGTH_SHORT);
        }
    }

    /** Opens the system file picker; the picked document comes back to onActivityResult with this request code. */
    public void openDocument(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, requestCode);
    }
}
