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
    public String codeText;
    public int colorAlpha;
    public int colorBlue;
    public int colorGreen;
    public String colorName;
    public int colorRed;
    public String coordinateText2;
    public String crsCoordinate;
    public String currentMoveID3D;
    public String currentRouteArrowID;
    public ClusterManager<ClusterItem> cursorPoint;
    public String datumText;
    public String descriptionText;
    public NativeAd dialogData;
    public String eastingText;
    public ClusterManager<ClusterItem> eastingValue;
    public DelaunayTriangulationBuilder elevationModel;
    public Object elevationService;
    public String elevationText;
    public String exportPath;
    public String exportRecordId;
    public String featureExtra1;
    public String featureExtra3;
    public String featureExtra4;
    public String featureName;
    public String featureNotes;
    public String fileFormat;
    public WKTReader geometryReader;
    public String hemisphereText;
    public int holeCount;
    public ClusterManager<ClusterItem> iconLayer;
    public int iconSize;
    public TextView infoTextView;
    public int inputType;
    public String lastError;
    public Button lineButton;
    public int lineColor;
    public int lineOpacity;
    public int lineWidth;
    public GoogleMap mapController;
    public int opacityLevel;
    public String operationType;
    public String outputText;
    public SurveyDatabaseHelper overlayDb;
    public String overlayName;
    public String pendingLabel;
    public SurveyDatabaseHelper pointDbHelper;
    public int polygonFillColor;
    public int polygonLineColor;
    public int polygonLineWidth;
    public Geometry progressTracker;
    public SurveyDatabaseHelper projectDatabase;
    public int routeLineColor;
    public String shapeType;
    public boolean showLabels;
    public boolean showMarkers;
    public boolean showShapes;
    public String sizeLabel;
    public String sourceCrs;
    public String sourceKey;
    public int strokeWidth;
    public int surfaceColor;
    public int surfaceLineColor;
    public String targetCrs;
    public String titleText;
    public String typeText;
    public int utmZone;
    public String valueText;
    public SharedPreferences preferences;
    public Stack<Coordinate> pointStack;
    public Stack<Coordinate> undoStack;
    public Stack<Coordinate> redoStack;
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
    public double cachedDistance;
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
    public boolean editing2;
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
    public boolean overwriteExisting;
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
    public void addSegmentLengthLabel(LatLng p0, LatLng p1, boolean p2) {}
    /** Tells that the exported file was written. */
    public void showExportDialog() {
        Toast.makeText(this, getString(R.string.file_successfully_created), Toast.LENGTH_SHORT).show();
    }
    public void showImportDialog() {}
    public boolean hasOverlappingPolygon() { return false; }
    public void addContourLabels() {}
    public void applySplineSettings() {}
    public void assignDefaultProject() {}
    public void clearMeasureLayers() {}
    public void clearVertexLabelLayer() {}
    public void confirmExitIfUnsaved() {}
    /** Asks where to save a new file; the chosen document comes back to onActivityResult with this request code. */
    public void createDocument(int requestCode, String fileName) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        startActivityForResult(intent, requestCode);
    }
    public void createSplineContour() {}
    public void drawBearingMarkers() {}
    public void drawFeatureBearings() {}
    public void drawLineBearings() {}
    public void drawLinesFromCursor() {}
    public void drawTrace() {}
    public void fetchElevation(String p0) {}
    /**
     * Done of a move or copy: progressTracker is placed with its centre at the cursor, each vertex at its distance and
     * bearing from the centre. A rotation (isRotateObject3D2) keeps the centre and turns the feature by the bearing
     * from its centre to the cursor; a scaling (filled) keeps the centre and grows the feature as far as the cursor went
     * from the centre, against where it was when the scaling began. A copy (isCopyObject3D2, or no saved feature currentMoveID3D) is saved as a new
     * feature; a move or rotation updates the feature.
     */
    public void finishOverlay() {
        LatLng target = new LatLng(latitude, longitude);
        Coordinate centre = progressTracker.getCentroid().getCoordinate();
        LatLng pivot = new LatLng(centre.x, centre.y);
        Geometry moved = progressTracker.copy();
        final boolean rotate = isRotateObject3D2;
        final double turn = rotate ? com.google.maps.android.SphericalUtil.computeHeading(pivot, target) : 0;
        final boolean scale = filled;
        final double factor = scale ? com.google.maps.android.SphericalUtil.computeDistanceBetween(pivot, target) / com.google.maps.android.SphericalUtil.computeDistanceBetween(pivot, moveStart) : 1;
        moved.apply((CoordinateFilter) c -> {
            LatLng vertex = new LatLng(c.x, c.y);
            LatLng point = com.google.maps.android.SphericalUtil.computeOffset(rotate || scale ? pivot : target,
                    com.google.maps.android.SphericalUtil.computeDistanceBetween(pivot, vertex) * factor, com.google.maps.android.SphericalUtil.computeHeading(pivot, vertex) + turn);
            c.x = point.latitude;
            c.y = point.longitude;
        });
        moved.geometryChanged();
        moveStart = null;
        boolean copy = isCopyObject3D2 || currentMoveID3D == null;
        // the cursor modes end here
        autoSaveEnabled = false;
        isRotateObject3D2 = false;
        filled = false;
        circleOverlayActive = false;
        isCopyObject3D2 = false;
        if (copy) {
            addGeometryCopy(moved, featureTitle != null && !featureTitle.isEmpty() ? featureTitle : moved.getGeometryType(), false);
        } else {
            dbHelper.updateRoute3dCoordResult(currentMoveID3D, moved.toText(), measurementOf(moved));
            infoTextView.setText(measurementOf(moved));
            refreshOverlay();
        }
    }
    public void formatCoordinate(double p0, double p1) {}
    public void loadAds() {}
    public void loadContours() {}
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
                editing2 = geometry.getCoordinates()[0].x < 0;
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
    public void loadFeatures(String p0) {}
    public void loadLinearData(String p0) {}
    /** Rotation of a saved feature: it waits for the cursor to point the new bearing and Done (finishOverlay). */
    public void loadNearbyFeatures(String featureId, LatLng start) {
        moveFeaturesByBearing(featureId, start);
    }
    /** Scaling of a saved feature with the cursor: it waits for the cursor to move from or towards its centre and Done (finishOverlay). */
    public void loadNearestFeature(String featureId, LatLng start) {
        moveFeaturesByBearing(featureId, start);
    }
    public void lookupAddress() {}
    public void measureDistanceToFeatures(String p0, LatLng p1) {}
    public void measureDistanceToKml(String p0, LatLng p1) {}
    public void mergePolygonsInside(String p0) {}
    /** Move or copy of a saved feature: it waits for the cursor to go to the new place and Done (finishOverlay). */
    public void moveFeaturesByBearing(String featureId, LatLng start) {
        Cursor cursor = dbHelper.queryRoute3dById(featureId);
        try {
            if (cursor.moveToFirst()) {
                progressTracker = geometryReader.read(cursor.getString(2));
                featureTitle = cursor.getString(7);
                moveStart = start;
            }
        } catch (Exception e) {
            showErrorDialog(getString(R.string.invalid_polygon_geometry_2));
        }
        cursor.close();
    }
    /** Copy of a KML layer's feature: it waits for the cursor to go to the new place and Done (finishOverlay), then is saved. */
    public void offsetFeature(Geometry geometry, LatLng start) {
        progressTracker = geometry;
        currentMoveID3D = null;
        featureTitle = null;
        moveStart = start;
    }
    public void openCategoryDialog(int p0, String p1) {}
    /** Picks several files to import at once (a shapefile's .shp, .shx and .dbf), request 120. */
    public void openDocuments() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, 120);
    }
    public void redrawContours() {}
    public void redrawSegmentLengths() {}
    public void redrawTin() {}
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
    public void refreshPointList() {}
    public void restoreDefaultColor() {}
    public void saveAndRedrawVertices() {}
    public void savePoint() {}
    public void saveSplineShape() {}
    public void saveVertexSequence() {}
    public void searchAddress(String p0) {}
    public void searchLocation(String p0) {}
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
    public void showDataOptionsDialog() {}
    public void showHoleInsideDialog() {}
    /** Tells that the tapped feature's stored geometry is not valid. */
    public void showInvalidPolygonDialog(String featureId) {
        showMessageDialog(getString(R.string.feature_id) + featureId, getString(R.string.invalid_polygon_geometry_2));
    }
    public void showLineStyleDialog() {}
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
    public void showOverlay(String p0, String p1, String p2) {}
    public void showPointOptionsDialog(String p0, String p1, String p2) {}
    public void showPolygonStyleDialog() {}
    /** Tells that the exported file was written. */
    public void showPreviewDialog() {
        showExportDialog();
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
    /** How to scale a saved feature: by factors (HoleInsideListener 2, item 0) or with the cursor (item 1). */
    public void showScaleTypeDialog(String featureId) {
        if (!isFinishing()) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.options));
            builder.setItems(new String[]{"Scale By Factor", "Scale With Cursor"}, new HoleInsideListener(this, featureId, (byte) 2));
            builder.create().show();
        }
    }
    public void showSearchDialog() {}
    public void showSearchErrorDialog() {}
    public void showSearchOptionDialog() {}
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
                redoStack.clear();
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
    public void translateFeatures(String p0, LatLng p1) {}
    public void updateRecycleBinButton() {}

    /** Shapes of route_3d_feature drawn on the map; each polygon's z-index is its row id. */
    public final ArrayList<com.google.android.gms.maps.model.Polygon> drawnPolygons = new ArrayList<>();
    public final ArrayList<Polyline> drawnLines = new ArrayList<>();
    /** Vertex markers of the feature being edited (editing, id lastSelectedId); each title is the vertex number from 1. */
    public com.google.maps.android.collections.MarkerManager.Collection vertexLayer;
    /** The cursor when a move or copy of progressTracker began; null when none waits for Done. */
    public LatLng moveStart;
    public android.app.ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overlay);
        dbHelper = new SurveyDatabaseHelper(this, (byte) 0);
        overlayDb = dbHelper;
        projectDatabase = new SurveyDatabaseHelper(this, (byte) 1);
        pointDbHelper = projectDatabase;
        geometryFactory = new GeometryFactory();
        geometryReader = new WKTReader(geometryFactory);
        pointStack = new Stack<>();
        undoStack = new Stack<>();
        redoStack = new Stack<>();
        backgroundExecutor = Executors.newSingleThreadExecutor();
        preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        geometryType = "POLYGON";
        operationType = "Intersection";
        allowDrawing = true;
        infoTextView = findViewById(R.id.overlay_info_text);
        txtPosition = findViewById(R.id.overlay_position_text);
        txtPixels = findViewById(R.id.overlay_pixels_text);
        areaButton = findViewById(R.id.overlay_area_button);
        lineButton = findViewById(R.id.overlay_line_button);
        // While a move or copy waits (moveStart), the button is its Done.
        areaButton.setOnClickListener(v -> {
            if (moveStart != null) {
                finishOverlay();
            } else {
                geometryType = "POLYGON";
            }
        });
        lineButton.setOnClickListener(v -> geometryType = "LINESTRING");
        findViewById(R.id.overlay_save_button).setOnClickListener(v -> saveDrawing());
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        fragment.getMapAsync(googleMap -> {
            mapController = googleMap;
            com.google.maps.android.collections.MarkerManager markerManager = new com.google.maps.android.collections.MarkerManager(googleMap);
            arrowLayer = markerManager.newCollection();
            // A tapped vertex of the feature being edited opens the vertex menu; a dragged one moves.
            vertexLayer = markerManager.newCollection();
            vertexLayer.setOnMarkerClickListener(new OverlayListener(this, (byte) 7));
            vertexLayer.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
                @Override
                public void onMarkerDragStart(Marker marker) {
                }

                @Override
                public void onMarkerDrag(Marker marker) {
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
            googleMap.setOnPolygonClickListener(new OverlayListener(this, (byte) 10));
            // The cursor is the centre of the map (or the point last tapped).
            googleMap.setOnCameraIdleListener(() -> {
                latitude = googleMap.getCameraPosition().target.latitude;
                longitude = googleMap.getCameraPosition().target.longitude;
            });
            // A tapped saved line opens its feature menu, or completes the split armed from it.
            googleMap.setOnPolylineClickListener(new OverlayListener(this, (byte) 9));
            refreshOverlay();
        });
    }

    /** Adds a tapped vertex (x is the latitude, y the longitude, as everywhere in the app) to the drawing. */
    public void addVertex(Coordinate coordinate) {
        pointStack.push(coordinate);
        redoStack.clear();
        dataChanged = true;
        refreshMeasurements();
    }

    /** Saves the drawn vertices as a POLYGON or LINESTRING feature, then clears the drawing. */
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
        addGeometryCopy(geometry, geometry.getGeometryType(), false);
        clearDrawing();
    }

    /**
     * Saves a geometry to route_3d_feature under the given name and draws it. With inUtm the
     * geometry's coordinates are UTM metres in the zone utmZone (southern when editing2 is set) and are taken back to latitude/longitude first.
     */
    public void addGeometryCopy(Geometry geometry, String name, boolean inUtm) {
        if (inUtm) {
            final boolean southern = editing2;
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
        }
        String type = geometry instanceof Polygonal ? "POLYGON" : geometry instanceof Lineal ? "LINESTRING" : "POINT";
        dbHelper.insertRoute3dSimple(type, geometry.toText(), measurementOf(geometry), null,
                String.valueOf(AppSettings3.drawingPolygonStrokeColor), null, name, null, null, null);
        infoTextView.setText(name + ": " + measurementOf(geometry));
        refreshOverlay();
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

    /** Draws every saved feature of route_3d_feature; polygons get their row id as z-index. */
    public void refreshOverlay() {
        if (mapController == null) {
            return;
        }
        for (com.google.android.gms.maps.model.Polygon polygon : drawnPolygons) {
            polygon.remove();
        }
        for (Polyline line : drawnLines) {
            line.remove();
        }
        drawnPolygons.clear();
        drawnLines.clear();
        Cursor cursor = dbHelper.queryRoute3dFeatures();
        while (cursor.moveToNext()) {
            Geometry geometry;
            try {
                geometry = geometryReader.read(cursor.getString(2));
            } catch (Exception e) {
                continue;
            }
            int id = cursor.getInt(0);
            for (int i = 0; i < geometry.getNumGeometries(); i++) {
                Geometry part = geometry.getGeometryN(i);
                if (part instanceof Polygon) {
                    PolygonOptions options = new PolygonOptions().add(toLatLngArray(((Polygon) part).getExteriorRing().getCoordinates()))
                            .strokeColor(AppSettings3.drawingPolygonStrokeColor).zIndex(id).clickable(true);
                    for (int h = 0; h < ((Polygon) part).getNumInteriorRing(); h++) {
                        options.addHole(Arrays.asList(toLatLngArray(((Polygon) part).getInteriorRingN(h).getCoordinates())));
                    }
                    drawnPolygons.add(mapController.addPolygon(options));
                } else if (part instanceof LineString) {
                    drawnLines.add(mapController.addPolyline(new PolylineOptions().add(toLatLngArray(part.getCoordinates())).zIndex(id).clickable(true)));
                }
            }
        }
        cursor.close();
    }

    public void refreshOverlays() {
        refreshOverlay();
    }

    public void reloadOverlays() {
        refreshOverlay();
    }

    public void clearDrawing() {
        pointStack.clear();
        redoStack.clear();
        txtPosition.setText("");
        editing = false;
        moveStart = null;
        if (vertexLayer != null) {
            vertexLayer.clear();
        }
    }

    public void resetMeasurements() {
        // An overlay operation armed from a polygon's menu ends once its result is saved.
        gridShown = false;
        contourShown = false;
        clearDrawing();
        refreshOverlay();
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
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            if (requestCode == 1173 || requestCode == 11725 || requestCode == 11731 || requestCode == 11728) {
                new DxfExportTask(this, (byte) Arrays.asList(1173, 11725, 11731, 11728).indexOf(requestCode)).execute(new android.net.Uri[]{data.getData()});
            } else if (requestCode == 1171 || requestCode == 1172) {
                reportExport(CoordinateExporter.exportToUri(data.getData(), this, requestCode - 1171));
            } else if (requestCode == 11726 || requestCode == 11727) {
                reportExport(CoordinateExporter.writeLayerToFile(11727 - requestCode, this, data.getData(), exportRecordId));
            }
        }
        if (requestCode == 8 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                final java.io.InputStream stream = getContentResolver().openInputStream(data.getData());
                final int separator = Arrays.asList(",", ";", "\t", " ", "|").indexOf(csvSeparator);
                showCustomProgressDialog(getString(R.string.reading_file_content));
                backgroundExecutor.execute(() -> {
                    String[] counts = Objects2.importCsv(getApplicationContext(), stream, separator);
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
                    runOnUiThread(new ImportResultTask(this, DescriptorKind.importDocument(getApplicationContext(), uri, null, null,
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
            runOnUiThread(new ImportResultTask(this, KmlUtils.importKmlData(this, mapController, uri), (byte) 2));
        } else if (requestCode == 21 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                mapOverlay = new KmlLayer(mapController, getContentResolver().openInputStream(data.getData()), this);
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
            showExportDialog();
        } else {
            DialogUtils.showToast(this, R.string.error_write_file, this, 0);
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
