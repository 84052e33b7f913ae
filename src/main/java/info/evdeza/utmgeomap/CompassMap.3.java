package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;
import java.util.ArrayList;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import unnamed.AppSettings3;
import unnamed.BaseActivity;
import unnamed.CompassMapDialogListener;
import unnamed.ContextLoader;
import unnamed.CoordinateFormatter;
import unnamed.DialogParams;
import unnamed.DismissClickListener;
import unnamed.GeoPoint;
import unnamed.Geometry;
import unnamed.GeometryPart;
import unnamed.Lists;
import unnamed.LocationHelper;
import unnamed.MapDialogClickListener4;
import unnamed.MapTask;
import unnamed.MarkerData;
import unnamed.MaterialAlertDialogBuilder;
import unnamed.MultiHandler;
import unnamed.PolygonGeometry;
import unnamed.SurveyDatabaseHelper;
import unnamed.TypedDelegate;
import unnamed.WktReader;

public class CompassMap extends BaseActivity implements OnMapReadyCallback {

    public LocationHelper mapHandler;
    public GoogleMap googleMap;
    public WktReader geometryParser;
    public AlertDialog progressDialog;
    public ExecutorService executor;
    public Button actionButton;
    public ClusterManager<MarkerData> pointLayer;
    public ClusterManager<MarkerData> gpsTracker;
    public MarkerManager.Collection googleMap2;
    public double lastDistance;
    public MarkerManager.Collection bearingCollection;
    public String lastQuery2;
    public String lngText;
    public MarkerManager.Collection contourLabels;
    public String elevText;
    public PolylineManager.Collection contourRenderer;
    public String source;
    public PolylineManager.Collection measureRenderer;
    public String bearingText2;
    public String importPath;
    public String coordinateText;
    public PolygonManager.Collection polygonRenderer;
    public SurveyDatabaseHelper pointDatabase;
    public PolylineManager.Collection contourGroupRenderer;
    public SurveyDatabaseHelper dbHelper;
    public MarkerManager.Collection circleStore;
    public SharedPreferences preferences;
    public Double posLat;
    public Double posLng;
    public boolean isRecording;
    public boolean includeLocationDetails;
    public boolean isLocked;
    public float markerAlpha;
    /**
     * Tile overlays here have their tile caches cleared in order on every reload.
     */
    public final ArrayList callbacks;
    public final ArrayList cursorPath;
    public boolean hasPointLayer;
    public boolean errorShown; // For dialog message
    public boolean isFillPolygon;
    public boolean isShowDirectionPoints3D;
    public boolean isShowRouteDirectionPoints;
    public boolean isEditing;
    public boolean isLoadingMore;
    public boolean afterSaveAction;
    public String altitudeInfo;
    public String accuracyText;
    public String addressText;
    public boolean isSearchByAddress;
    public boolean isAutoCenter;

    // Get contour attributes
    public final void loadContours(String sign) {

        // On low memory only the dialog is shown. Existing layers are neither cleared nor redrawn.
        if (isLowMemory()) {
            String message = getString(R.string.memory_low_caption_linear);
            showErrorDialog(message);

        } else {
            // Both branches give 500, so the limit does not depend on the flag.
            final int maxPoints = AppSettings3.directionPurchased ? 500 : 500;
            boolean isExceeded = false;
            boolean isUnknownColorException = false;
            final Stack<LatLng> latLngStack = new Stack<>();
            Cursor cursor;
            try {
                // Clear layers before draw
                polygonRenderer.clear();
                contourGroupRenderer.clear();
                // In search mode the query text is matched against the note or the name. If the
                // search throws, it falls back to all features and reports the search error.
                if (!isAutoCenter) {
                    cursor = dbHelper.queryRoute3dFeatures();
                } else {
                    try {
                        if (isSearchByAddress) {
                            cursor = dbHelper.searchRoute3dByNote(sign);
                        } else {
                            cursor = dbHelper.searchRoute3dByName(sign);
                        }
                    } catch (Exception e) {
                        cursor = dbHelper.queryRoute3dFeatures();
                        showSearchError();
                    }
                }

                // An empty result returns after the layers were already cleared, so a search with
                // no match leaves no contours on the map and shows no message.
                if (cursor.getCount() == 0) {
                    return;
                }
                int count = 0;
                while (cursor.moveToNext()) {
                    count++;
                    // Check if there are more than 500 features
                    if (count > maxPoints) {
                        isExceeded = true; // Set flag if limit is reached
                        break;
                    }
                    // Columns used: 0 width, 1 type, 2 WKT, 5 first color, 8 priority, 9 dash
                    // code, 10 second color.
                    String strokeWidth = cursor.getString(0);
                    String id2 = cursor.getString(1);
                    String linearWkt = cursor.getString(2);

                    PolygonOptions polygonOptions = new PolygonOptions();
                    PolylineOptions lineStyle = new PolylineOptions();

                    try {
                        // The stack is shared across rows and emptied before each parse. If parse
                        // throws, it stays empty and the row is skipped below.
                        latLngStack.clear();
                        Geometry geometry = geometryParser.parse(linearWkt);
                        // A polygon with holes uses the outer ring and each non-empty hole ring. A
                        // polygon without holes takes all its coordinates as one ring.
                        if (geometry.getType().equalsIgnoreCase("Polygon")) {
                            PolygonGeometry polygon = (PolygonGeometry) geometry;
                            GeometryPart[] holes = polygon.holes;
                            int holesCount = holes.length;

                            if (holesCount > 0) {
                                for (GeoPoint point : polygon.outer.ring.points) {
                                    latLngStack.push(new LatLng(point.latitude, point.longitude));
                                }

                                if (!latLngStack.isEmpty()) {
                                    polygonOptions.addAll(latLngStack);

                                    for (int i = 0; i < holesCount; i++) {
                                        ArrayList<LatLng> points = new ArrayList<>();
                                        for (GeoPoint point : holes[i].ring.points) {
                                            points.add(new LatLng(point.latitude, point.longitude));
                                        }
                                        if (!points.isEmpty()) {
                                            polygonOptions.addHole(points);
                                        }
                                    }
                                }
                            } else {
                                for (GeoPoint point : geometry.getCoordinates()) {
                                    latLngStack.push(new LatLng(point.latitude, point.longitude));
                                }

                                if (!latLngStack.isEmpty()) {
                                    polygonOptions.addAll(latLngStack);
                                }
                            }
                        } else {
                            for (GeoPoint point : geometry.getCoordinates()) {
                                latLngStack.push(new LatLng(point.latitude, point.longitude));
                            }

                            if (!latLngStack.isEmpty()) {
                                lineStyle.addAll(latLngStack);
                            }
                        }
                    } catch (Exception error) {
                        Toast.makeText(this, getString(R.string.error_read_linear_data), Toast.LENGTH_SHORT).show();
                    }

                    // The polygon or line branch is chosen by the text in column 1, not by the
                    // parsed geometry type. Rows that produced no points are skipped entirely.
                    if (!latLngStack.isEmpty()) {
                        // Fill layers
                        if (id2.equalsIgnoreCase("POLYGON")) {
                            String colorString = cursor.getString(5);
                            // Colors are stored as "a,r,g,b" decimal integers. A null value keeps
                            // the default 128,255,0,0 silently. Fewer than four parts or a bad
                            // number also falls back to the default, but raises the warning flag.
                            int a = 128, r = 255, g = 0, b = 0;
                            if (colorString != null) {
                                try {
                                    String[] aRGB = cursor.getString(5).split(",");
                                    a = Integer.parseInt(aRGB[0]);
                                    r = Integer.parseInt(aRGB[1]);
                                    g = Integer.parseInt(aRGB[2]);
                                    b = Integer.parseInt(aRGB[3]);
                                } catch (Exception e) {
                                    a = 128;
                                    r = 255;
                                    g = 0;
                                    b = 0;
                                    isUnknownColorException = true;
                                }
                            }

                            // Column 5 ends up as the polygon fill, and only when isFillPolygon is
                            // set. Column 10 below becomes the outline color.
                            int stroke = Color.argb(a, r, g, b);
                            String zIndex = cursor.getString(8);
                            // A non-numeric priority here, or a null or non-numeric width at the
                            // parseFloat calls, is not caught per row. It drops to the outer
                            // catch, which stops the whole load after the rows already drawn, and
                            // the color and limit messages never appear.
                            int index = zIndex != null ? Integer.parseInt(zIndex) : 4;
                            String colorTextFill = cursor.getString(10);

                            // The second color starts from the defaults again
                            a = 128;
                            r = 255;
                            g = 0;
                            b = 0;
                            if (colorTextFill != null) {
                                try {
                                    String[] aRGB = colorTextFill.split(",");
                                    a = Integer.parseInt(aRGB[0]);
                                    r = Integer.parseInt(aRGB[1]);
                                    g = Integer.parseInt(aRGB[2]);
                                    b = Integer.parseInt(aRGB[3]);
                                } catch (Exception e) {
                                    a = 128;
                                    r = 255;
                                    g = 0;
                                    b = 0;
                                    isUnknownColorException = true;
                                }
                            }

                            int fill = Color.argb(a, r, g, b);

                            if (isFillPolygon) {

                                polygonOptions.fillColor(stroke);
                            }

                            polygonOptions.zIndex(index);
                            polygonOptions.strokeColor(fill);
                            polygonOptions.clickable(true);
                            polygonOptions.strokeWidth(Float.parseFloat(strokeWidth));

                            String dashStyle = cursor.getString(9);
                            // Dash codes: null or "0" means no pattern, "1" solid, "2" dashed, and
                            // any other value dotted.
                            if (dashStyle != null) {
                                if (dashStyle.equals("0")) {
                                    // draw without pattern
                                } else if (dashStyle.equals("1")) {
                                    polygonOptions.strokePattern(AppSettings3.solidPattern);
                                } else if (dashStyle.equals("2")) {
                                    polygonOptions.strokePattern(AppSettings3.dashedPattern);
                                } else {
                                    polygonOptions.strokePattern(AppSettings3.dottedPattern);
                                }
                            }
                            polygonRenderer.addPolygon(polygonOptions);

                        } else {

                            String colorString = cursor.getString(5);
                            int a = 128, r = 255, g = 0, b = 0;
                            if (colorString != null) {
                                try {
                                    String[] aRGB = cursor.getString(5).split(",");
                                    a = Integer.parseInt(aRGB[0]);
                                    r = Integer.parseInt(aRGB[1]);
                                    g = Integer.parseInt(aRGB[2]);
                                    b = Integer.parseInt(aRGB[3]);
                                } catch (Exception e) {
                                    a = 128;
                                    r = 255;
                                    g = 0;
                                    b = 0;
                                    isUnknownColorException = true;
                                }
                            }

                            int stroke = Color.argb(a, r, g, b);
                            String zIndex = cursor.getString(8);
                            int index = zIndex != null ? Integer.parseInt(zIndex) : 5;
                            lineStyle.color(stroke);
                            lineStyle.clickable(true);
                            lineStyle.width(Float.parseFloat(strokeWidth));

                            String dashStyle = cursor.getString(9);
                            // When column 9 is null, no dash style is set and lineStyle.zIndex
                            // is never assigned, so the zIndex value is ignored.
                            if (dashStyle != null) {
                                if (dashStyle.equals("0")) {
                                    // draw without pattern
                                    lineStyle.zIndex(index);
                                } else if (dashStyle.equals("1")) {
                                    lineStyle.pattern(AppSettings3.solidPattern);
                                    lineStyle.zIndex(index);
                                } else if (dashStyle.equals("2")) {
                                    // Dashed lines never sit below priority 4: index 2 becomes 4,
                                    // index 7 stays 7.
                                    int index2 = index > 4 ? index : 4; // set priority value to min. 4
                                    lineStyle.zIndex(index2);
                                    lineStyle.pattern(AppSettings3.dashedPattern);
                                } else {
                                    lineStyle.pattern(AppSettings3.dottedPattern);
                                    lineStyle.zIndex(index);
                                }
                            }

                            contourGroupRenderer.addPolyline(lineStyle);
                        }
                    }
                }

                // errorShown limits the color warning to one per activity instance, across all
                // reloads.
                if (isUnknownColorException && !errorShown) {
                    Toast.makeText(CompassMap.this, getString(R.string.something_wrong_with_color_value), Toast.LENGTH_SHORT).show();
                    errorShown = true;
                }

                if (isExceeded) {
                    // message dialog on exceed limit
                    showErrorDialog(getString(R.string.exceed_caption_linear));
                }
            } catch (Exception e) {
                Lists.showToast(this, R.string.error_read_linear_data_2, this, 0);
            }
        }
    }

    /**
     * Shows a message in a dialog that cannot be cancelled and keeps it in progressDialog.
     */
    public final void showProgress(String message) {
        // When finishing, no dialog is built and progressDialog keeps whatever it held before. The
        // dialog cannot be cancelled, so code must dismiss it.
        if (!this.isFinishing()) {
            // Inflate layout using LayoutInflater
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.progress_layout, null);

            TextView progressText = (TextView) view.findViewById(R.id.progress_text);

            // Set message
            progressText.setText(message);

            // Build the dialog
            progressDialog = new AlertDialog.Builder(this)
                    .setView(view)
                    .setCancelable(false)
                    .create();

            progressDialog.show();
        }
    }

    // Redraw contours, points and the other overlays
    public final void reloadMap() {
        // Hide action button
        actionButton.setVisibility(View.GONE);

        // Clear overlay polygon layer when on refresh
        polygonRenderer.clear();
        // Clear overlay contour layer when on refresh
        contourGroupRenderer.clear();

        // An empty sign means a search-mode load searches with empty text rather than loading
        // every feature.
        if (AppSettings3.showContour) {
            loadContours("");
        }
        // hasPointLayer still describes the previous build here, so the old layer is cleared
        // before a new one may replace it.
        if (hasPointLayer) {
            pointLayer.clearMarkers();
            pointLayer.finishLoading();
        }
        // Clear overlay point layer
        googleMap2.clear();
        if (AppSettings3.showPoint) {

            // A marker layer with handlers is built only on screens above the configured minimum
            // size. Smaller screens fall back to loadMarkers.
            if (CoordinateFormatter.countPoints(this) > AppSettings3.markerClusterThreshold) {
                hasPointLayer = true;
                // routePoints is cursorPath itself, so the points added below go straight into the
                // field. Nothing here clears it first.
                ArrayList routePoints = cursorPath;

                // A new ClusterManager is created and set as the camera-idle listener on every reload.
                pointLayer = new ClusterManager<>(this, googleMap);
                pointLayer.setRenderer(new ContextLoader(this, googleMap, pointLayer));
                pointLayer.setAnimation(AppSettings3.markerClusterAnimation);
                googleMap.setOnCameraIdleListener(pointLayer);
                pointLayer.setOnClusterItemInfoWindowClickListener(new MultiHandler(this, (byte) 7));
                pointLayer.setOnClusterInfoWindowClickListener(new TypedDelegate(this, (byte) 6));
                Cursor cursor;
                if (isAutoCenter) {
                    try {
                        if (isSearchByAddress) {
                            cursor = pointDatabase.searchCoordinatesByNote("");
                        } else {
                            cursor = pointDatabase.searchCoordinatesByName("");
                        }
                    } catch (Exception e) {
                        cursor = pointDatabase.queryCoordinates();
                        showSearchError();
                    }
                } else {
                    cursor = pointDatabase.queryCoordinates();
                }
                int count = 0;
                boolean isExceeded = false;
                try {
                    if (cursor.getCount() != 0) {
                        final int maxPoints = AppSettings3.directionPurchased ? 1000 : 1000;
                        while (cursor.moveToNext()) {
                            // count also includes rows whose coordinate text is null. With 1001
                            // rows, the 1001st gets no marker and sets isExceeded, but can still
                            // add a route point.
                            count++;
                            String nameString = cursor.getString(0);
                            String cursorString = cursor.getString(1);
                            String icon = cursor.getString(12);
                            String cursorStatus = cursor.getString(13);

                            // Column 1 holds "latitude,longitude". Column 0 is the name, 12 the
                            // icon and 13 the status. Rows with a null coordinate are skipped.
                            if (cursorString != null) {

                                String[] datapart = cursor.getString(1).split(",");
                                try {
                                    // Latitude
                                    double latitude = Double.parseDouble(datapart[0]);
                                    // Longitude
                                    double longitude = Double.parseDouble(datapart[1]);

                                    // Markers beyond the limit are skipped, route points are still kept
                                    if (count <= maxPoints) {
                                        MarkerData marker = new MarkerData(latitude, longitude, nameString, icon);
                                        pointLayer.addItem(marker);
                                    } else {
                                        isExceeded = true;
                                    }

                                    // A null status or "1" makes the point part of the route. Any
                                    // other status gives a marker only.
                                    if (cursorStatus == null) {
                                        routePoints.add(new GeoPoint(latitude, longitude));
                                    } else {
                                        if (cursorStatus.equals("1")) {
                                            // Use this points for polylines
                                            routePoints.add(new GeoPoint(latitude, longitude));
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    // Only NumberFormatException reaches this retry. A coordinate
                                    // text with no comma throws ArrayIndexOutOfBoundsException
                                    // instead, which jumps to the outer catch and ends the loop
                                    // for all remaining rows.
                                    try {
                                        final String latString = CoordinateFormatter.normalizeNumber((datapart[0]));
                                        final String lngString = CoordinateFormatter.normalizeNumber((datapart[1]));
                                        // Latitude
                                        double latitude = Double.parseDouble(latString);
                                        // Longitude
                                        double longitude = Double.parseDouble(lngString);

                                        if (count <= maxPoints) {
                                            MarkerData marker = new MarkerData(latitude, longitude, nameString, icon);
                                            pointLayer.addItem(marker);
                                        } else {
                                            isExceeded = true;
                                        }

                                        if (cursorStatus == null) {
                                            routePoints.add(new GeoPoint(latitude, longitude));
                                        } else {
                                            if (cursorStatus.equals("1")) {
                                                // Use this points for polylines
                                                routePoints.add(new GeoPoint(latitude, longitude));
                                            }
                                        }
                                    } catch (NumberFormatException e2) {
                                        Toast.makeText(this, "Error: Unknown number format.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        // finishLoading is only called when the cursor had rows.
                        pointLayer.finishLoading();
                    }
                } catch (Exception e) {
                    cursor.close();
                    Toast.makeText(this, "Error: " + e, Toast.LENGTH_SHORT).show();
                }

                // This still shows after an exception if the limit had already been passed.
                if (isExceeded) {
                    // message dialog on exceed limit
                    showErrorDialog(getString(R.string.exceed_caption_point));
                }
            } else {

                hasPointLayer = false;
                loadMarkers("");

            }
        }
        // Clear overlay route layer when on refresh
        contourRenderer.clear();

        // Upgrade all contours if needed
        if (AppSettings3.upgradeContours) {
            // When contours exist, the upgrade is handed to the executor behind a dialog that
            // cannot be cancelled. Otherwise the project fill and layer loading run on this
            // thread.
            if (dbHelper.queryContours().getCount() != 0) {
                try {
                    showProgress(getString(R.string.upgrading_contour));
                    executor.execute(new MapTask(this, (byte) 1));
                } catch (Exception e) {
                    showErrorDialog("Error: " + e);
                }
            } else {
                // Fill Project Data
                fillMissingProjects();
                loadContourLayers();
                // Draw contour label
                if (isLoadingMore) {
                    drawContourLabels();
                }

            }
        }

        // Notify all registered callbacks
        ArrayList list = callbacks;
        // The size is read once, so anything added to callbacks during this pass is not cleared
        // now. The tile overlay appended below is cleared on the next reload, and each locked
        // reload appends one more entry.
        int size = list.size();
        int i = 0;
        while (i < size) {
            Object item = list.get(i);
            i++;
            ((TileOverlay) item).clearTileCache();
        }
        // The action button hidden at the start of the reload comes back only when locked.
        if (isLocked) {
            actionButton.setVisibility(View.VISIBLE);
            MultiHandler handler = new MultiHandler(mapHandler, (byte) 1);
            TileOverlayOptions cameraUpdate = new TileOverlayOptions();
            cameraUpdate.tileProvider(handler);
            cameraUpdate.transparency(markerAlpha);
            list.add(googleMap.addTileOverlay(cameraUpdate));
        }
        // Clear overlay measure distances layer on reload
        measureRenderer.clear();
        loadPolygonsFromDb();
        // Clear overlay circle layer on reload
        circleStore.clear();
        if (isShowDirectionPoints3D) {
            drawLayerFromDb();
        }

        // Clear overlay direction label layer when on refresh
        bearingCollection.clear();
        if (isShowRouteDirectionPoints) {
            drawBearingLabels();
        }

        if (isEditing) {
            drawRouteArrows();
        }
    }

    /**
     * Saves the current position as a point, either after asking for a name or directly under a
     * generated name.
     */
    public final void savePoint() {
        coordinateText = CoordinateFormatter.convertToCrs(posLat, posLng);
        // With a name prompt, saving happens in the dialog's listener. If the activity is
        // finishing, nothing is saved.
        if (AppSettings3.askDataName) {
            if (!isFinishing()) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.NormalButtonDialogTheme);
                DialogParams params = (DialogParams) builder.params;
                View view = getLayoutInflater().inflate(R.layout.update_name, null);
                params.view = view;
                EditText nameInput = (EditText) view.findViewById(R.id.editTextPointName);
                nameInput.setText(AppSettings3.namePrefix);
                params.title = getString(R.string.enter_point_name);
                builder.setPositiveButton(getString(R.string.save), new CompassMapDialogListener(this, nameInput, (byte) 1));
                builder.setNegativeButton(getString(R.string.cancel), new DismissClickListener((byte) 17));
                builder.setNeutralButton(getString(R.string.options), new MapDialogClickListener4(this, (byte) 13));
                builder.show();
            }
        } else {
            String pointName;
            if (AppSettings3.autoIncrement) {
                // The next number is the stored value plus one, and it is only written back after
                // a successful insert. With 7 stored, the name is the prefix plus 8; if the insert
                // fails, the next attempt uses 8 again.
                AppSettings3.currentIncrementNumber = preferences.getInt("currentIncrementNumberValue", 0) + 1;
                pointName = AppSettings3.namePrefix + AppSettings3.currentIncrementNumber;
            } else {
                pointName = "POINT";
            }
            boolean saved;
            // The fifth value is the import path or the accuracy text. Without location details,
            // the address and altitude are stored as null, and so is the accuracy.
            if (AppSettings3.useImportPath) {
                saved = includeLocationDetails
                        ? pointDatabase.insertData(lngText, elevText, source, bearingText2, importPath, lastQuery2, coordinateText, addressText, pointName, altitudeInfo)
                        : pointDatabase.insertData(lngText, elevText, source, bearingText2, importPath, lastQuery2, coordinateText, null, pointName, null);
            } else {
                saved = includeLocationDetails
                        ? pointDatabase.insertData(lngText, elevText, source, bearingText2, accuracyText, lastQuery2, coordinateText, addressText, pointName, altitudeInfo)
                        : pointDatabase.insertData(lngText, elevText, source, bearingText2, null, lastQuery2, coordinateText, null, pointName, null);
            }
            if (saved) {
                if (AppSettings3.autoIncrement) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber);
                    editor.apply();
                    Toast.makeText(this, getString(R.string.saved_as_) + pointName, Toast.LENGTH_SHORT).show();
                } else {
                    Lists.showToast(this, R.string.data_inserted, this, 0);
                }
                // After a successful insert, every layer is redrawn so the new point appears.
                reloadMap();
            } else {
                Lists.showToast(this, R.string.error_saving_data, this, 0);
            }
        }
        // This runs in both branches. When the name dialog is used, it runs as soon as the dialog
        // is shown, before the point is saved. It also runs when the insert failed.
        if (afterSaveAction) {
            performAfterSaveAction();
        }
    }

}
