/*
 * Routes the clicks of many unrelated dialogs through one DialogInterface.OnClickListener. The
 * mode byte picks a branch in onClick, and target and data are cast to whatever that branch needs,
 * such as an activity, a SharedPreferences.Editor, an EditText, CheckBox or Spinner. Branches
 * choose a map type or style and save it under mapTypeValue, save GPS and buffer-line settings,
 * start camera capture or exports, insert coordinates, and delete data after a confirmation. Other
 * branches rename stored coordinates and area features by whether they fall inside a selected area
 * geometry: modes 25 and 28 call the two helper methods, and mode 20 repeats the same logic
 * inline. Every branch dismisses the dialog, except mode 11 when the default project is picked.
 */
package unnamed;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Point;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.maps.android.data.Feature;
import com.google.android.gms.maps.GoogleMap;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.GeoFence;
import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.ListMeasure3DActivity;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.MgrsActivity;
import info.evdeza.utmgeomap.OLCToLatlong;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;

import java.util.Objects;

/**
 * One instance serves one dialog button or list. The three fields are fixed at construction and
 * only read in onClick, so an instance behaves the same on every click. Each mode expects
 * particular runtime types in target and data, and nothing checks them before the casts in
 * onClick. A mismatched pair therefore fails with ClassCastException only when the user clicks,
 * not when the listener is built.
 */
public final class DialogActionListener3 implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 28 have their own cases, and any other byte
     * value, negative ones included, falls to the default branch, which treats target as a
     * TINActivity.
     */
    public final byte mode;
    /**
     * The object the chosen branch acts on. Depending on mode, this is an activity itself or a
     * helper listener whose activity, host or payload field is read.
     */
    public final Object target;
    /**
     * The per-mode input, such as a SharedPreferences.Editor to persist a choice, a dialog widget
     * to read text or a checked state from, a Feature, or a String name.
     */
    public final Object data;

    /**
     * The parameter order (target, data, mode) differs from the field order. No argument is
     * checked here, so a wrong combination only shows up when onClick casts.
     */
    public DialogActionListener3(Object target, Object data, byte mode) {
        this.mode = mode;
        this.target = target;
        this.data = data;
    }

    /**
     * Renames stored coordinates by where they lie relative to the selected area. When actOnInside
     * is true, points inside the area get the new name. When it is false, points outside the area
     * get it. If the area geometry cannot be loaded, nothing is renamed in either mode. When
     * includeOtherLayers is set, other area features are then renamed by the same rule.
     */
    private final void renameByArea(DialogInterface dialog, int which) {
        Geometry polygon;
        // The dialog is dismissed before the database work starts, so it is already gone even if a
        // later step throws.
        dialog.dismiss();
        // For this mode, target must be a DialogClickHandler3 whose host is a MapsGpsActivity and
        // whose projectName is a String naming the area feature that acts as the selection.
        DialogClickHandler3 dialogClickHandler = (DialogClickHandler3) this.target;
        final MapsGpsActivity mapsGpsActivity = (MapsGpsActivity) dialogClickHandler.host;
        final String projectID = (String) dialogClickHandler.projectName;
        // actOnInside is read once here and used for the whole coordinate pass. When it is true,
        // points inside the area are renamed. When it is false, points outside are renamed. Points
        // on the boundary count as outside.
        final boolean completed = mapsGpsActivity.actOnInside;
        final String newName = (String) this.data;
        // The loop keeps the last area row that parsed. For example, with two matching rows where
        // the second has bad WKT, the exception is swallowed and polygon keeps the first row's
        // geometry. With no rows, or with every row failing, polygon stays null.
        Cursor routeData = mapsGpsActivity.database.queryRoute3dById(projectID);
        if (routeData.getCount() != 0) {
            polygon = null;
            while (routeData.moveToNext()) {
                try {
                    final String routeWKT = routeData.getString(2);
                    polygon = mapsGpsActivity.wktReader.read(routeWKT);
                } catch (Exception ignored) {
                }
            }
        } else {
            polygon = null;
        }
        routeData.close();
        // Every stored coordinate is visited, not only those of one project. Column 0 of each row
        // is the key handed to updateCoordinateName, and column 1 holds the comma-separated
        // position.
        Cursor coordinateData = mapsGpsActivity.dbHelper.queryCoordinates();
        if (coordinateData.getCount() != 0) {
            while (coordinateData.moveToNext()) {
                final String activeProjectName = coordinateData.getString(0);
                if (coordinateData.getString(1) != null) {
                    // Only the first two comma-separated parts are used. For example,
                    // "12.5,99.1,30" gives latitude 12.5 and longitude 99.1, and the third part is
                    // ignored.
                    final String[] coordinateSplit = coordinateData.getString(1).split(",");
                    try {
                        double latitude = Double.parseDouble(coordinateSplit[0]);
                        double longitude = Double.parseDouble(coordinateSplit[1]);
                        // The JTS Coordinate takes latitude as x and longitude as y. For contains
                        // to match, the area's WKT must list its points in that same order.
                        final Coordinate geoPoint = new Coordinate(latitude, longitude);
                        final Point projectedCoordinate = mapsGpsActivity.projection.createPoint(geoPoint);
                        // With a null polygon no row is renamed, whatever actOnInside says.
                        if (polygon != null) {
                            // JTS contains is false for a point lying exactly on the area's edge.
                            // Such a point falls into the else branch, so it is renamed only when
                            // actOnInside is false.
                            if (polygon.contains(projectedCoordinate)) {
                                if (completed) {
                                    mapsGpsActivity.dbHelper.updateCoordinateName(activeProjectName, newName);
                                }
                            } else if (!completed) {
                                mapsGpsActivity.dbHelper.updateCoordinateName(activeProjectName, newName);
                            }
                        }
                    } catch (NumberFormatException numberFormatException1) {
                        try {
                            // Retry with the coordinate text normalized
                            double latitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateSplit[0]));
                            double longitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateSplit[1]));
                            final Coordinate geoPoint = new Coordinate(latitude, longitude);
                            final Point projectedCoordinate = mapsGpsActivity.projection.createPoint(geoPoint);
                            if (polygon != null) {
                                if (polygon.contains(projectedCoordinate)) {
                                    if (completed) {
                                        mapsGpsActivity.dbHelper.updateCoordinateName(activeProjectName, newName);
                                    }
                                } else if (!completed) {
                                    mapsGpsActivity.dbHelper.updateCoordinateName(activeProjectName, newName);
                                }
                            }
                        } catch (NumberFormatException numberFormatException2) {
                            // The toast text is the localized error prefix followed by the
                            // exception's toString. So it names NumberFormatException and the text
                            // that could not be parsed.
                            final String msg = mapsGpsActivity.getString(R.string.error_) + numberFormatException2;
                            android.widget.Toast.makeText(mapsGpsActivity, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
        // The cursor is closed before applyPendingActions runs, so the coordinate pass has
        // finished reading before the activity acts on it.
        coordinateData.close();
        mapsGpsActivity.applyPendingActions();
        // The feature pass reads actOnInside and the area again, after applyPendingActions has run,
        // rather than reusing the values from the coordinate pass.
        if (mapsGpsActivity.includeOtherLayers) {
            // In the feature pass, rows are compared with polygon.contains(geoFence), which is
            // true only when the whole feature lies inside the area. A line or polygon that
            // crosses the edge therefore counts as outside.
            final boolean appendMode2 = mapsGpsActivity.actOnInside;
            final Cursor routeData2 = mapsGpsActivity.database.queryRoute3dById(projectID);
            if (routeData2.getCount() != 0) {
                polygon = null;
                while (routeData2.moveToNext()) {
                    try {
                        final String routePolygon = routeData2.getString(2);
                        polygon = mapsGpsActivity.wktReader.read(routePolygon);
                    } catch (Exception ignored) {
                    }
                }
            } else {
                polygon = null;
            }
            routeData2.close();
            // This pass walks every stored area feature. Column 0 is the feature name, which is
            // used both as the key for updateRoute3dName and to recognise the selected area
            // itself.
            final Cursor geoFenceData = mapsGpsActivity.database.queryRoute3dFeatures();
            if (geoFenceData.getCount() != 0) {
                while (geoFenceData.moveToNext()) {
                    final String geoFenceName = geoFenceData.getString(0);
                    // The selected area is skipped, so it never renames itself. Objects.equals
                    // also handles a null name without throwing.
                    if (!Objects.equals(geoFenceName, projectID)) {

                        // Any failure while reading or parsing one feature's WKT is swallowed, and
                        // that feature keeps its name.
                        try {
                            final String geoFenceWKT = geoFenceData.getString(2);
                            final Geometry geoFence = mapsGpsActivity.wktReader.read(geoFenceWKT);
                            if (polygon != null) {
                                if (polygon.contains(geoFence)) {
                                    if (appendMode2) {
                                        final String appendName = newName;
                                        mapsGpsActivity.database.updateRoute3dName(geoFenceName, appendName);
                                    }
                                } else if (!appendMode2) {
                                    final String appendName = newName;
                                    mapsGpsActivity.database.updateRoute3dName(geoFenceName, appendName);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
            geoFenceData.close();
            // applyPendingActions is called a second time, after this pass has finished writing
            // the feature names.
            mapsGpsActivity.applyPendingActions();
        }
    }

    /**
     * Same renaming rule as renameByArea, with actOnInside as the switch, but in the
     * opposite order. Area features are renamed first. Coordinates follow only when countPending
     * is set.
     */
    private final void renameByAreaOverlay(DialogInterface dialog, int which) {
        Geometry polygon;
        // This mode works on an OverlayActivity, so area features are read through its dbHelper
        // and geometryReader, while coordinates go through its projectDatabase and
        // geometryFactory.
        dialog.dismiss();
        DialogClickHandler3 dialogClickHandler = (DialogClickHandler3) this.target;
        final OverlayActivity overlayActivity = (OverlayActivity) dialogClickHandler.host;
        final String selectedProjectName = (String) dialogClickHandler.projectName;
        // This value drives only the feature pass. The coordinate pass further down reads
        // actOnInside again after resetMeasurements has run.
        final boolean overwriteExisting = overlayActivity.actOnInside;
        final String newName = (String) this.data;
        // As in renameByArea, the last area row that parses wins, and polygon stays null when no
        // row parses. With a null polygon, neither pass below renames anything.
        Cursor routeData = overlayActivity.dbHelper.queryRoute3dById(selectedProjectName);
        if (routeData.getCount() != 0) {
            polygon = null;
            while (routeData.moveToNext()) {
                try {
                    String routePolygon = routeData.getString(2);
                    polygon = overlayActivity.geometryReader.read(routePolygon);
                } catch (Exception ignored) {
                }
            }
        } else {
            polygon = null;
        }
        routeData.close();
        final Cursor geoFenceData = overlayActivity.dbHelper.queryRoute3dFeatures();
        if (geoFenceData.getCount() != 0) {
            while (geoFenceData.moveToNext()) {
                final String geoFenceName = geoFenceData.getString(0);
                // The selected area feature is excluded by name, so only other features are tested
                // against it.
                if (!Objects.equals(geoFenceName, selectedProjectName)) {
                    try {
                        final String geoFenceWKT = geoFenceData.getString(2);
                        final Geometry geoFence = overlayActivity.geometryReader.read(geoFenceWKT);
                        if (polygon != null) {
                            // Features count as inside only when wholly contained. For example,
                            // with actOnInside false, a polygon that straddles the edge is
                            // renamed.
                            if (polygon.contains(geoFence)) {
                                if (overwriteExisting) {
                                    overlayActivity.dbHelper.updateRoute3dName(geoFenceName, newName);
                                }
                            } else if (!overwriteExisting) {
                                overlayActivity.dbHelper.updateRoute3dName(geoFenceName, newName);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        geoFenceData.close();
        // resetMeasurements runs after the feature renames are written and before the optional
        // coordinate pass.
        overlayActivity.resetMeasurements();
        // The coordinate pass runs only when countPending is set. Otherwise only area features
        // have been renamed.
        if (overlayActivity.countPending) {
            final boolean overwriteExisting2 = overlayActivity.actOnInside;
            final Cursor routeDataNext = overlayActivity.dbHelper.queryRoute3dById(selectedProjectName);
            if (routeDataNext.getCount() != 0) {
                polygon = null;
                while (routeDataNext.moveToNext()) {
                    try {
                        final String routePolygon = routeDataNext.getString(2);
                        polygon = overlayActivity.geometryReader.read(routePolygon);
                    } catch (Exception ignored) {
                    }
                }
            } else {
                polygon = null;
            }
            routeDataNext.close();
            // Every stored coordinate row is visited. Column 0 is the key passed to
            // updateCoordinateName, and column 1 is the comma-separated position, split the same
            // way as in renameByArea.
            final Cursor coordinateData = overlayActivity.projectDatabase.queryCoordinates();
            if (coordinateData.getCount() != 0) {
                while (coordinateData.moveToNext()) {
                    final String activeProjectName = coordinateData.getString(0);
                    if (coordinateData.getString(1) != null) {
                        final String[] pointCoord = coordinateData.getString(1).split(",");
                        try {
                            final double latitude = Double.parseDouble(pointCoord[0]);
                            final double longitude = Double.parseDouble(pointCoord[1]);
                            // Latitude becomes x and longitude becomes y, matching renameByArea,
                            // so the area geometry must use the same axis order.
                            final Coordinate geoPoint = new Coordinate(latitude, longitude);
                            final Point projectedCoordinate = overlayActivity.geometryFactory.createPoint(geoPoint);
                            if (polygon != null) {
                                // Boundary points are not contained under JTS rules, so they are
                                // renamed only when actOnInside is false.
                                if (polygon.contains(projectedCoordinate)) {
                                    if (overwriteExisting2) {
                                        final String selectedProjectName2 = newName;
                                        overlayActivity.projectDatabase.updateCoordinateName(activeProjectName, selectedProjectName2);
                                    }
                                } else if (!overwriteExisting2) {
                                    final String selectedProjectName2 = newName;
                                    overlayActivity.projectDatabase.updateCoordinateName(activeProjectName, selectedProjectName2);
                                }
                            }
                        } catch (NumberFormatException numberFormatException1) {
                            try {
                                // Retry with the coordinate text normalized
                                final double latitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(pointCoord[0]));
                                final double longitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(pointCoord[1]));
                                final Coordinate geoPoint = new Coordinate(latitude, longitude);
                                final Point projectedCoordinate = overlayActivity.geometryFactory.createPoint(geoPoint);
                                if (polygon != null) {
                                    if (polygon.contains(projectedCoordinate)) {
                                        if (overwriteExisting2) {
                                            final String msg = newName;
                                            overlayActivity.projectDatabase.updateCoordinateName(activeProjectName, msg);
                                        }
                                    } else if (!overwriteExisting2) {
                                        final String msg = newName;
                                        overlayActivity.projectDatabase.updateCoordinateName(activeProjectName, msg);
                                    }
                                }
                            } catch (NumberFormatException numberFormatException2) {
                                final String msg = overlayActivity.getString(R.string.error_) + numberFormatException2;
                                android.widget.Toast.makeText(overlayActivity, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
            coordinateData.close();
            // resetMeasurements is called again after the coordinate updates, just as the feature
            // pass is followed by one call.
            overlayActivity.resetMeasurements();
        }
    }

    /**
     * Dispatches on mode. The which argument matters only in the branches that read it, namely the
     * map-type lists, the mode 7 action list and the mode 18 marker-type list. Every branch
     * returns without a result, and all feedback goes through toasts, dialogs or activity methods.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText editText;
        View linearLayout;
        EditText editText3;
        CompassMap compassMap;
        switch (this.mode) {
            // Map-type list for CompassMap. The target is a CompassMenuClickListener, and data is
            // the editor that receives mapTypeValue.
            case 0: {
                CompassMenuClickListener compassMenuClickListener = (CompassMenuClickListener) this.target;
                SharedPreferences.Editor editor = (SharedPreferences.Editor) this.data;
                final CompassMap compassMap2 = compassMenuClickListener.activity;
                dialog.dismiss();
                // The stored mapTypeValue equals which for choices 1 to 6. Choice 0, and any index
                // above 6, falls to default and stores 0.
                switch (which) {
                    case 1:
                        // The numbers 2, 3 and 4 passed to applyMapType match GoogleMap's
                        // MAP_TYPE_SATELLITE, MAP_TYPE_TERRAIN and MAP_TYPE_HYBRID. The last
                        // argument is the value saved under mapTypeValue.
                        Lists.applyMapType(compassMap2.googleMap, 2, editor, "mapTypeValue", 1);
                        // When isLoadingMore is set, the contour labels are cleared and drawn
                        // again after the map type changes. Every choice in this list repeats the
                        // same step.
                        if (compassMap2.isLoadingMore) {
                            compassMap2.contourLabels.clear();
                            compassMap2.drawContourLabels();
                            return;
                        }
                        return;
                    case 2:
                        Lists.applyMapType(compassMap2.googleMap, 3, editor, "mapTypeValue", 2);
                        if (compassMap2.isLoadingMore) {
                            compassMap2.contourLabels.clear();
                            compassMap2.drawContourLabels();
                            return;
                        }
                        return;
                    case 3:
                        Lists.applyMapType(compassMap2.googleMap, 4, editor, "mapTypeValue", 3);
                        if (compassMap2.isLoadingMore) {
                            compassMap2.contourLabels.clear();
                            compassMap2.drawContourLabels();
                            return;
                        }
                        return;
                    case 4:
                        // The normal map type is set before styling
                        // because a JSON map style only affects the normal map type.
                        compassMap2.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(compassMap2.googleMap, MapStyleOptions.loadRawResourceStyle(compassMap2, R.raw.map_style_night), editor, "mapTypeValue", 4);
                        if (compassMap2.isLoadingMore) {
                            compassMap2.contourLabels.clear();
                            compassMap2.drawContourLabels();
                            return;
                        }
                        return;
                    case 5:
                        compassMap2.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(compassMap2.googleMap, MapStyleOptions.loadRawResourceStyle(compassMap2, R.raw.map_style_retro), editor, "mapTypeValue", 5);
                        if (compassMap2.isLoadingMore) {
                            compassMap2.contourLabels.clear();
                            compassMap2.drawContourLabels();
                            return;
                        }
                        return;
                    case 6:
                        compassMap2.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(compassMap2.googleMap, MapStyleOptions.loadRawResourceStyle(compassMap2, R.raw.map_style_dark), editor, "mapTypeValue", 6);
                        if (compassMap2.isLoadingMore) {
                            compassMap2.contourLabels.clear();
                            compassMap2.drawContourLabels();
                            return;
                        }
                        return;
                    // Here the default choice goes through applyMapStyle with the default style
                    // resource, saving 0. The other map-type branches instead write the editor and
                    // set the style directly.
                    default:
                        compassMap2.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(compassMap2.googleMap, MapStyleOptions.loadRawResourceStyle(compassMap2, R.raw.map_style_default), editor, "mapTypeValue", 0);
                        if (compassMap2.isLoadingMore) {
                            compassMap2.contourLabels.clear();
                            compassMap2.drawContourLabels();
                            return;
                        }
                        return;
                }
            }
            // Bearing-and-distance entry on CompassMap. The target is the activity, and data is
            // the layout that holds the two EditText fields.
            case 1: {
                compassMap = (CompassMap) this.target;
                dialog.dismiss();
                linearLayout = (View) this.data;
                // The bearing text goes into lastBearing and the distance text into
                // lastDistance. Both fields must be non-empty, or nothing happens.
                EditText editText4 = (EditText) linearLayout.findViewById(R.id.editText_bearing);
                editText3 = (EditText) linearLayout.findViewById(R.id.editText_distance);
                if (editText4.getText().length() != 0 && editText3.getText().length() != 0) {
                    final double bearing;
                    final double distance;
                    // Text that is not a number ends the click silently. No toast is shown, and
                    // lastBearing and lastDistance keep their previous values.
                    try {
                        bearing = Double.parseDouble(editText4.getText().toString());
                        distance = Double.parseDouble(editText3.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    compassMap.lastBearing = bearing;
                    compassMap.lastDistance = distance;
                    // The accepted bearing range is 0 to 360 inclusive, and each side shows the
                    // same toast. An out-of-range value leaves the target marker unchanged,
                    // although lastBearing and lastDistance have already been overwritten.
                    if (compassMap.lastBearing < 0.0d) {
                        Lists.showToast(compassMap, R.string.azimuth_out_of_range, compassMap, Toast.LENGTH_SHORT);
                    }
                    if (compassMap.lastBearing > 360.0d) {
                        Lists.showToast(compassMap, R.string.azimuth_out_of_range, compassMap, Toast.LENGTH_SHORT);
                    }
                    if (compassMap.lastBearing >= 0.0d && compassMap.lastBearing <= 360.0d) {
                        // destinationPoint is given the current position plus the bearing and
                        // distance, and its result is read as latitude at index 0 and longitude at
                        // index 1. For example, a bearing of exactly 360 is accepted and moves the
                        // marker just like 0.
                        final double[] endPoint = CoordinateFormatter.destinationPoint(compassMap.posLat, compassMap.posLng, compassMap.lastBearing, compassMap.lastDistance);
                        compassMap.targetLat = endPoint[0];
                        compassMap.targetLng = endPoint[1];
                        compassMap.setTargetMarker(compassMap.targetLat, compassMap.targetLng);
                        compassMap.updateBearingLine(compassMap.posLat, compassMap.posLng, compassMap.targetLat, compassMap.targetLng);
                        return;
                    }
                    return;
                }
                return;
            }
            // Contour export. The checkbox state is written to isSelectionMode on the activity and
            // also passed to ContourTask3.
            case 2: {
                dialog.dismiss();
                ContourActivity contourActivity = (ContourActivity) this.target;
                boolean selectionMode = contourActivity.isSelectionMode = ((CheckBox) this.data).isChecked();
                try {
                    contourActivity.showProgress(contourActivity.getString(R.string.exporting_contours));
                    // The task is built with sub-mode 0 and handed to backgroundExecutor, so the
                    // export itself runs off the click thread, after the progress indicator is
                    // shown.
                    ContourTask3 myAsyncTask3 = new ContourTask3(contourActivity, selectionMode, (byte) 0);
                    contourActivity.backgroundExecutor.execute(myAsyncTask3);
                    return;
                } catch (Exception e) {
                    contourActivity.showMessage("Error: " + e);
                    return;
                }
            }
            // Map-type list for GeoFence, with the same which-to-value mapping as mode 0 but with
            // no contour redraw.
            case 3: {
                GeoFence geoFence = ((GeoFenceButtonListener) this.target).geoFence;
                SharedPreferences.Editor editor2 = (SharedPreferences.Editor) this.data;
                dialog.dismiss();
                switch (which) {
                    case 1:
                        Lists.applyMapType(geoFence.map, 2, editor2, "mapTypeValue", 1);
                        return;
                    case 2:
                        Lists.applyMapType(geoFence.map, 3, editor2, "mapTypeValue", 2);
                        return;
                    case 3:
                        Lists.applyMapType(geoFence.map, 4, editor2, "mapTypeValue", 3);
                        return;
                    case 4:
                        geoFence.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(geoFence.map, MapStyleOptions.loadRawResourceStyle(geoFence, R.raw.map_style_night), editor2, "mapTypeValue", 4);
                        return;
                    case 5:
                        geoFence.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(geoFence.map, MapStyleOptions.loadRawResourceStyle(geoFence, R.raw.map_style_retro), editor2, "mapTypeValue", 5);
                        return;
                    case 6:
                        geoFence.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(geoFence.map, MapStyleOptions.loadRawResourceStyle(geoFence, R.raw.map_style_dark), editor2, "mapTypeValue", 6);
                        return;
                    // For the default choice, 0 is stored under mapTypeValue before the normal map
                    // type and the default style are applied.
                    default:
                        editor2.putInt("mapTypeValue", 0);
                        editor2.apply();
                        geoFence.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        geoFence.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(geoFence, R.raw.map_style_default));
                        return;
                }
            }
            // Photo capture from GpsActivity. The target is a MenuClickListener2 whose activity is
            // used, and data is the EditText holding the point name.
            case 4: {
                dialog.dismiss();
                final GpsActivity gpsActivity = ((MenuClickListener2) this.target).activity;
                // The name is stored before the camera check, so it stays on the activity even
                // when capture cannot start.
                gpsActivity.pointName = ((EditText) this.data).getText().toString();
                // This is the PackageManager feature string for any camera, front or back. Without
                // it, a toast is shown instead of starting capture.
                final String str3 = "android.hardware.camera.any";
                if (gpsActivity.getPackageManager().hasSystemFeature(str3)) {
                    gpsActivity.startCameraCapture();
                } else {
                    final GpsActivity gpsActivity2 = gpsActivity;
                    StringFormatter.showToast(gpsActivity2, R.string.cannot_perform_this_task, gpsActivity2, Toast.LENGTH_SHORT);
                }
                return;
            }
            // Toggles the default-GPS-reading setting from a checkbox, then saves it under
            // isDefaultGPSReadingValue in the activity's prefs.
            case 5: {
                final GpsActivity gpsActivity3 = (GpsActivity) this.target;
                dialog.dismiss();
                if (((CheckBox) this.data).isChecked()) {
                    AppSettings3.defaultGpsReading = true;
                } else {
                    AppSettings3.defaultGpsReading = false;
                }
                final SharedPreferences preference = gpsActivity3.prefs;
                final SharedPreferences.Editor editor3 = preference.edit();
                editor3.putBoolean("isDefaultGPSReadingValue", AppSettings3.defaultGpsReading);
                editor3.apply();
                // When the setting is switched off, the location broadcast receiver is
                // unregistered, the location service is unbound if bound, and the GPS listeners
                // are removed. When it is switched on, only removeLocationUpdates runs.
                if (!AppSettings3.defaultGpsReading) {
                    LocalBroadcastManager.getInstance(gpsActivity3).unregisterReceiver(gpsActivity3.locationReceiver);
                    // serviceBound guards unbindService and is cleared right after, so a later
                    // path that checks the flag does not unbind a second time.
                    if (gpsActivity3.serviceBound) {
                        gpsActivity3.unbindService(gpsActivity3.serviceConnection);
                        gpsActivity3.locationService.removeLocationUpdates();
                        gpsActivity3.serviceBound = false;
                    }
                    gpsActivity3.unregisterGpsListeners();
                } else {
                    gpsActivity3.removeLocationUpdates();
                }
                // The activity finishes in both cases, so the new setting only takes effect the
                // next time GPS work starts.
                gpsActivity3.finish();
                return;
            }
            // Map-type list for GriddingActivity, with the same mapping and storage as mode 3.
            case 6: {
                GriddingActivity griddingActivity = (GriddingActivity) this.target;
                SharedPreferences.Editor editor4 = (SharedPreferences.Editor) this.data;
                dialog.dismiss();
                switch (which) {
                    case 1:
                        Lists.applyMapType(griddingActivity.googleMap, 2, editor4, "mapTypeValue", 1);
                        return;
                    case 2:
                        Lists.applyMapType(griddingActivity.googleMap, 3, editor4, "mapTypeValue", 2);
                        return;
                    case 3:
                        Lists.applyMapType(griddingActivity.googleMap, 4, editor4, "mapTypeValue", 3);
                        return;
                    case 4:
                        griddingActivity.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(griddingActivity.googleMap, MapStyleOptions.loadRawResourceStyle(griddingActivity, R.raw.map_style_night), editor4, "mapTypeValue", 4);
                        return;
                    case 5:
                        griddingActivity.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(griddingActivity.googleMap, MapStyleOptions.loadRawResourceStyle(griddingActivity, R.raw.map_style_retro), editor4, "mapTypeValue", 5);
                        return;
                    case 6:
                        griddingActivity.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(griddingActivity.googleMap, MapStyleOptions.loadRawResourceStyle(griddingActivity, R.raw.map_style_dark), editor4, "mapTypeValue", 6);
                        return;
                    default:
                        editor4.putInt("mapTypeValue", 0);
                        editor4.apply();
                        griddingActivity.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        griddingActivity.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(griddingActivity, R.raw.map_style_default));
                        return;
                }
            }
            // Two-item action list for a gridded point. Index 0 shows its elevation, index 1 asks
            // for delete confirmation, and any other index only dismisses.
            case 7: {
                GriddingActivity griddingActivity2 = (GriddingActivity) this.target;
                dialog.dismiss();
                if (which != 0) {
                    if (which != 1) {
                        return;
                    }
                    // A finishing activity gets no confirmation dialog, because showing a dialog
                    // on it can fail once its window is going away.
                    if (griddingActivity2.isFinishing()) {
                        return;
                    }
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(griddingActivity2, R.style.RedButtonDialogTheme);
                    String string = griddingActivity2.getString(R.string.confirmation);
                    dialogBuilder.setTitle(string);
                    String string2 = griddingActivity2.getString(R.string.are_you_sure_to_delete_this_object);
                    dialogBuilder.setMessage(string2);
                    // The Yes button gets a DialogActionListener4 in mode 18 that holds this
                    // listener, so the delete can reach this target and data later. Cancel only
                    // dismisses.
                    DialogActionListener4 dialogActionListener4 = new DialogActionListener4(this, (byte) 18);
                    dialogBuilder.setPositiveButton(griddingActivity2.getString(R.string.yes), dialogActionListener4);
                    DismissClickListener cancelClickListener = new DismissClickListener((byte) 0);
                    dialogBuilder.setNegativeButton(griddingActivity2.getString(R.string.cancel), cancelClickListener);
                    dialogBuilder.show();
                    return;
                } else {
                    // For index 0, data is the point id. Each matching row shows column 7 as its
                    // elevation, so duplicate ids produce one message each. The cursor is closed
                    // on both the empty path and the non-empty path.
                    final String obj = (String) this.data;
                    final Cursor elevationData = griddingActivity2.pointDb.queryCoordinateById(obj);
                    if (elevationData.getCount() != 0) {
                        while (elevationData.moveToNext()) {
                            final String firstResult = elevationData.getString(7);
                            final String msg = griddingActivity2.getString(R.string.elevation_) + firstResult;
                            griddingActivity2.showMessage(msg);
                        }
                        elevationData.close();
                        return;
                    }
                    elevationData.close();
                    return;
                }
            }
            // Imports one KML feature as a stored coordinate. data is the Feature, and the
            // KMLActivity is reached through the MultiHandler payload, which is an ImportTask.
            case 8: {
                dialog.dismiss();
                Feature item = (Feature) this.data;
                // projectName and dataNote are set to null when the property is missing, so values
                // left over from an earlier imported feature are not carried into this insert.
                final boolean hasName = item.hasProperty("name");
                ImportTask importTask = (ImportTask) ((MultiHandler) this.target).payload;
                if (hasName) {
                    ((KMLActivity) importTask.target).projectName = item.getProperty("name");
                } else {
                    ((KMLActivity) importTask.target).projectName = null;
                }
                if (item.hasProperty("description")) {
                    ((KMLActivity) importTask.target).dataNote = item.getProperty("description");
                } else {
                    ((KMLActivity) importTask.target).dataNote = null;
                }
                com.google.maps.android.data.Geometry feature = item.getGeometry();
                // The geometry object is cast to LatLng, so only point features can be inserted
                // here.
                final LatLng g = ((LatLng) feature.getGeometryObject());
                final double latitude = g.latitude;
                final double longitude = g.longitude;
                // Every coordinate form (DMS, UTM, MGRS and the CRS text) is computed from the
                // same latitude and longitude before the insert.
                String latlng = CoordinateFormatter.toDms(latitude, longitude);
                // Stores UTM with the latitude band letter when utmLetter is true, and with the
                // hemisphere letter otherwise.
                if (AppSettings3.utmLetter) {
                    ((KMLActivity) importTask.target).pendingValue = CoordinateFormatter.toUtmWithLetter(latitude, longitude);
                } else {
                    ((KMLActivity) importTask.target).pendingValue = CoordinateFormatter.toUtm(latitude, longitude);
                }
                String str5 = CoordinateFormatter.toMgrs(latitude, longitude);
                String str6 = CoordinateFormatter.convertToCrs(latitude, longitude);
                final SurveyDatabaseHelper projectDatabase = ((KMLActivity) importTask.target).projectDatabase;
                // The "lat,lng" string built with a comma separator is the first argument to
                // insertCoordinateNoElev, before the DMS, UTM, MGRS, note, CRS and project name.
                final String elevation = StringFormatter2.joinCoordinates(latitude, longitude, ",");
                final KMLActivity kmlActivity = (KMLActivity) importTask.target;
                // The marker and the success toast appear only when the insert reports true. A
                // failed insert ends silently.
                if (projectDatabase.insertCoordinateNoElev(elevation, latlng, kmlActivity.pendingValue, str5, kmlActivity.dataNote, str6, kmlActivity.projectName)) {
                    final KMLActivity kmlActivity2 = (KMLActivity) importTask.target;
                    LatLng markerPosition = new LatLng(latitude, longitude);
                    kmlActivity2.addSavedMarker(markerPosition);
                    Context oInstance = (KMLActivity) importTask.target;
                    Toast.makeText(oInstance, oInstance.getString(R.string.data_inserted), Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
            case 9: {
                dialog.dismiss();
                ListMeasure3DActivity listMeasure3DActivity2 = (ListMeasure3DActivity) this.target;
                // shapefileCoordinateType 0 and 1 export at once. Mode 2 first takes the CRS code from the
                // EditText. Other values do nothing.
                switch (listMeasure3DActivity2.shapefileCoordinateType) {
                    case 0:
                        listMeasure3DActivity2.createZipDocument();
                        return;
                    case 1:
                        listMeasure3DActivity2.createZipDocument();
                        return;
                    case 2:
                        // The catch covers the cast of data to EditText and anything
                        // createZipDocument throws. Either failure shows the generic input-error
                        // dialog.
                        try {
                            listMeasure3DActivity2.crsCode = ((EditText) this.data).getText().toString();
                            listMeasure3DActivity2.createZipDocument();
                            return;
                        } catch (Exception e2) {
                            listMeasure3DActivity2.showErrorDialog("Error: check your input data");
                            return;
                        }
                    default:
                        return;
                }
            }
            // Starts document creation using the filename passed as data. The number 1146 is
            // forwarded unchanged to createDocument.
            case 10: {
                dialog.dismiss();
                ListMeasure3DActivity listMeasure3DActivity3 = (ListMeasure3DActivity) this.target;
                String filename = (String) this.data;
                listMeasure3DActivity3.createDocument(1146, filename);
                return;
            }
            // Project deletion. data is the Spinner whose selected text names the project.
            case 11: {
                MainActivity mainActivity = (MainActivity) this.target;
                String selectedItem = ((Spinner) this.data).getSelectedItem().toString();
                // The default project name is matched ignoring case. On this path the dialog is
                // not dismissed; only an error message is shown.
                if (selectedItem.equalsIgnoreCase("no_project")) {
                    mainActivity.showErrorMessage(mainActivity.getString(R.string.cannot_delete_default_project));
                } else {
                    dialog.dismiss();
                    // As in mode 7, a finishing activity gets no confirmation dialog, and the
                    // click then does nothing further.
                    if (!mainActivity.isFinishing()) {
                        SharedPreferences.Editor edit = mainActivity.preferences.edit();
                        // The actual delete runs in DeleteByNameListener mode 13, and only after
                        // Yes is pressed.
                        DeleteByNameListener deleteClickListener = new DeleteByNameListener(mainActivity, selectedItem, edit, (byte) 13);
                        MaterialAlertDialogBuilder dialogBuilder2 = new MaterialAlertDialogBuilder(mainActivity, R.style.RedButtonDialogTheme);
                        String string3 = mainActivity.getString(R.string.confirmation);
                        dialogBuilder2.setTitle(string3);
                        String string4 = mainActivity.getString(R.string.confirm_deleting_project);
                        dialogBuilder2.setMessage(string4);
                        dialogBuilder2.setPositiveButton(mainActivity.getString(R.string.yes), deleteClickListener);
                        // The No button gets a DismissDialogClickListener in mode 6, and the
                        // preferences editor is created up front for the delete listener.
                        dialogBuilder2.setNegativeButton(mainActivity.getString(R.string.no), new DismissDialogClickListener((byte) 6));
                        dialogBuilder2.show();
                        return;
                    }
                    return;
                }
                return;
            }
            // Wipes all stored data with no further prompt in this branch. The coordinate, area
            // feature and project tables lose every row.
            case 12: {
                dialog.dismiss();
                final MainActivity mainActivity3 = (MainActivity) this.target;
                final SQLiteDatabase coordinateDataWrite = mainActivity3.coordinateDb.getWritableDatabase();
                // Removing a table's SQLITE_SEQUENCE row resets its AUTOINCREMENT counter, so the
                // next insert starts again from id 1 instead of continuing after the deleted rows.
                final String coordinateSqlSequence = "DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'coordinate_table'";
                coordinateDataWrite.execSQL(coordinateSqlSequence);
                final String coordinateTableName = "coordinate_table";
                coordinateDataWrite.delete(coordinateTableName, null, null);
                final SQLiteDatabase route3dDatabase = mainActivity3.routeDb.getWritableDatabase();
                final String sqlSequence2 = "DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'route_3d_feature'";
                route3dDatabase.execSQL(sqlSequence2);
                final String route3dTableName = "route_3d_feature";
                route3dDatabase.delete(route3dTableName, null, null);
                // project_table is cleared through coordinateDb, the same helper used for
                // coordinate_table, while route_3d_feature goes through routeDb.
                final SQLiteDatabase projectDatabase2 = mainActivity3.coordinateDb.getWritableDatabase();
                final String sqlSequence3 = "DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'project_table'";
                projectDatabase2.execSQL(sqlSequence3);
                final String projectTableName = "project_table";
                projectDatabase2.delete(projectTableName, null, null);
                final String deletedMessage = mainActivity3.getString(R.string.all_data_deleted);
                mainActivity3.showErrorMessage(deletedMessage);
                // After the wipe, the active project is set back to no_project both in
                // AppSettings3 and under currentActiveProjectValue, so the in-memory setting and
                // the saved one agree.
                final String noActiveProject = "no_project";
                AppSettings3.activeProject = noActiveProject;
                final SharedPreferences.Editor editor5 = (SharedPreferences.Editor) this.data;
                final String activeProjectKey = "currentActiveProjectValue";
                editor5.putString(activeProjectKey, noActiveProject);
                final SharedPreferences.Editor editor6 = editor5;
                editor6.apply();
                return;
            }
            // Shapefile export from MainActivity, chosen by defaultUnitIndex in the same way as
            // mode 9. Types 0 and 1 export at once, and type 2 first reads the CRS code.
            case 13: {
                dialog.dismiss();
                final MainActivity mainActivity = (MainActivity) this.target;
                final byte b = mainActivity.defaultUnitIndex;
                switch (b) {
                    case 0:
                        mainActivity.createShpZipDocument();
                        return;
                    case 1:
                        mainActivity.createShpZipDocument();
                        return;
                    // Only type 2 reads the EditText. A failure while reading it or exporting
                    // shows the input-error message, and types above 2 do nothing.
                    case 2:
                        try {
                            mainActivity.utmCrsCode = ((EditText) this.data).getText().toString();
                            mainActivity.createShpZipDocument();
                            return;
                        } catch (Exception e) {
                            mainActivity.showErrorMessage("Error: check your input data");
                            return;
                        }
                }
                return;
            }
            // Saves the default-GPS-reading checkbox under isDefaultGPSReadingValue. Unlike modes
            // 5 and 21, nothing is unbound here and the activity stays open.
            case 14: {
                dialog.dismiss();
                CheckBox checkBox4 = (CheckBox) this.data;
                if (checkBox4.isChecked()) {
                    AppSettings3.defaultGpsReading = true;
                } else {
                    AppSettings3.defaultGpsReading = false;
                }
                MainActivity mainActivity4 = (MainActivity) this.target;
                SharedPreferences.Editor edit2 = mainActivity4.preferences.edit();
                edit2.putBoolean("isDefaultGPSReadingValue", AppSettings3.defaultGpsReading);
                edit2.apply();
                return;
            }
            // Map-type list for MapFullscreenActivity, with the same mapping as mode 0. Each
            // choice then calls resumeLocationIfPending and redraws contour labels when
            // isCalculating is set.
            case 15: {
                SharedPreferences.Editor editor7 = (SharedPreferences.Editor) this.data;
                MapFullscreenActivity mapFullscreenActivity = ((MapMenuClickListener2) this.target).activity;
                dialog.dismiss();
                switch (which) {
                    case 1:
                        Lists.applyMapType(mapFullscreenActivity.googleMap, 2, editor7, "mapTypeValue", 1);
                        // resumeLocationIfPending runs after the new map type is applied and
                        // before the label redraw, in every choice of this list.
                        mapFullscreenActivity.resumeLocationIfPending();
                        if (mapFullscreenActivity.isCalculating) {
                            mapFullscreenActivity.markerLayer.clear();
                            mapFullscreenActivity.drawContourLabels();
                            return;
                        }
                        return;
                    case 2:
                        Lists.applyMapType(mapFullscreenActivity.googleMap, 3, editor7, "mapTypeValue", 2);
                        mapFullscreenActivity.resumeLocationIfPending();
                        if (mapFullscreenActivity.isCalculating) {
                            mapFullscreenActivity.markerLayer.clear();
                            mapFullscreenActivity.drawContourLabels();
                            return;
                        }
                        return;
                    case 3:
                        Lists.applyMapType(mapFullscreenActivity.googleMap, 4, editor7, "mapTypeValue", 3);
                        mapFullscreenActivity.resumeLocationIfPending();
                        if (mapFullscreenActivity.isCalculating) {
                            mapFullscreenActivity.markerLayer.clear();
                            mapFullscreenActivity.drawContourLabels();
                            return;
                        }
                        return;
                    case 4:
                        mapFullscreenActivity.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(mapFullscreenActivity.googleMap, MapStyleOptions.loadRawResourceStyle(mapFullscreenActivity, R.raw.map_style_night), editor7, "mapTypeValue", 4);
                        mapFullscreenActivity.resumeLocationIfPending();
                        if (mapFullscreenActivity.isCalculating) {
                            mapFullscreenActivity.markerLayer.clear();
                            mapFullscreenActivity.drawContourLabels();
                            return;
                        }
                        return;
                    case 5:
                        mapFullscreenActivity.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(mapFullscreenActivity.googleMap, MapStyleOptions.loadRawResourceStyle(mapFullscreenActivity, R.raw.map_style_retro), editor7, "mapTypeValue", 5);
                        mapFullscreenActivity.resumeLocationIfPending();
                        if (mapFullscreenActivity.isCalculating) {
                            mapFullscreenActivity.markerLayer.clear();
                            mapFullscreenActivity.drawContourLabels();
                            return;
                        }
                        return;
                    case 6:
                        mapFullscreenActivity.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(mapFullscreenActivity.googleMap, MapStyleOptions.loadRawResourceStyle(mapFullscreenActivity, R.raw.map_style_dark), editor7, "mapTypeValue", 6);
                        mapFullscreenActivity.resumeLocationIfPending();
                        if (mapFullscreenActivity.isCalculating) {
                            mapFullscreenActivity.markerLayer.clear();
                            mapFullscreenActivity.drawContourLabels();
                            return;
                        }
                        return;
                    default:
                        editor7.putInt("mapTypeValue", 0);
                        editor7.apply();
                        mapFullscreenActivity.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        mapFullscreenActivity.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mapFullscreenActivity, R.raw.map_style_default));
                        mapFullscreenActivity.resumeLocationIfPending();
                        if (mapFullscreenActivity.isCalculating) {
                            mapFullscreenActivity.markerLayer.clear();
                            mapFullscreenActivity.drawContourLabels();
                            return;
                        }
                        return;
                }
            }
            // Photo capture from the fullscreen map, as in mode 4. The EditText text goes into
            // exportFilePath.
            case 16: {
                dialog.dismiss();
                MapFullscreenActivity mapFullscreenActivity2 = ((MapMenuClickListener2) this.target).activity;
                mapFullscreenActivity2.exportFilePath = ((EditText) this.data).getText().toString();
                final String str2 = "android.hardware.camera.any";
                if (mapFullscreenActivity2.getPackageManager().hasSystemFeature(str2)) {
                    // photoModeEnabled is cleared before openCamera, and only when a camera
                    // exists. Without a camera, only the toast is shown.
                    mapFullscreenActivity2.photoModeEnabled = false;
                    mapFullscreenActivity2.openCamera();
                } else {
                    final MapFullscreenActivity mapFullscreenActivity3 = mapFullscreenActivity2;
                    DialogUtils.showToast(mapFullscreenActivity3, R.string.cannot_perform_this_task, mapFullscreenActivity3, Toast.LENGTH_SHORT);
                }
                return;
            }
            // Buffer export. data is the EditText holding the buffer distance.
            case 17: {
                dialog.dismiss();
                editText = (EditText) this.data;
                final int length = editText.getText().length();
                final DialogActionHandler dialogActionHandler = (DialogActionHandler) this.target;
                final MapFullscreenActivity mapFullscreenActivity6 = dialogActionHandler.activity;
                // Empty text shows a toast. Text that does not parse ends silently. For example,
                // "25" gives a buffer distance of 25.0.
                if (length == 0) {
                    final MapFullscreenActivity context3 = mapFullscreenActivity6;
                    DialogUtils.showToast(context3, R.string.buffer_length_is_empty, context3, Toast.LENGTH_SHORT);
                } else {
                    final String bufferValue = editText.getText().toString();
                    final double distance;
                    try {
                        distance = Double.parseDouble(bufferValue);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    mapFullscreenActivity6.bufferDistance = distance;
                    // exportMode is true only while collectGeometries runs and is cleared
                    // afterwards, whether or not the export succeeded.
                    mapFullscreenActivity6.exportMode = true;
                    mapFullscreenActivity6.collectGeometries(distance);
                    final boolean success = mapFullscreenActivity6.exportSuccess;
                    // exportSuccess is read after collectGeometries returns. The CRS dialog opens
                    // only when it is true.
                    if (success) {
                        mapFullscreenActivity6.showExportCrsDialog();
                    }
                    mapFullscreenActivity6.exportMode = false;
                }
                return;
            }
            // Marker-type list. Index 0 gives normal, 1 gives name, 2 gives bubble and 3 gives
            // bubble_elev. Each choice sets defaultName, saves markerTypeValue and calls
            // resetMapData.
            case 18: {
                SharedPreferences.Editor editor8 = (SharedPreferences.Editor) this.data;
                MapFullscreenActivity mapFullscreenActivity7 = (MapFullscreenActivity) this.target;
                dialog.dismiss();
                // Any index other than 0 to 3 only dismisses, leaving defaultName and the saved
                // marker type unchanged.
                if (which != 0) {
                    if (which == 1) {
                        mapFullscreenActivity7.defaultName = "name";
                        final String markerTypeKey = "markerTypeValue";
                        final String noActiveProject = "name";
                        editor8.putString(markerTypeKey, noActiveProject);
                        editor8.apply();
                        mapFullscreenActivity7.resetMapData();
                        return;
                    }
                    if (which != 2) {
                        if (which != 3) {
                            return;
                        }
                        mapFullscreenActivity7.defaultName = "bubble_elev";
                        editor8.putString("markerTypeValue", "bubble_elev");
                        editor8.apply();
                        mapFullscreenActivity7.resetMapData();
                        return;
                    }
                    mapFullscreenActivity7.defaultName = "bubble";
                    editor8.putString("markerTypeValue", "bubble");
                    editor8.apply();
                    mapFullscreenActivity7.resetMapData();
                    return;
                }
                mapFullscreenActivity7.defaultName = "normal";
                final String markerTypeKey = "markerTypeValue";
                final String noActiveProject = "normal";
                editor8.putString(markerTypeKey, noActiveProject);
                editor8.apply();
                mapFullscreenActivity7.resetMapData();
                return;
            }
            // Buffer line settings for the fullscreen map. The width is taken from AppSettings3,
            // and the style comes from the Spinner.
            case 19: {
                final MapFullscreenActivity mapFullscreenActivity4 = (MapFullscreenActivity) this.target;
                dialog.dismiss();
                // The width is raised to at least 1. For example, a stored 0 or -3 becomes 1, and
                // 4 stays 4.
                if (AppSettings3.bufferLineWidth < 1) {
                    AppSettings3.bufferLineWidth = 1;
                }
                // The spinner text maps to a style code, ignoring case: Normal gives "0", Dash
                // gives "1", Dot gives "2", and any other text gives "3".
                final String s = ((Spinner) this.data).getSelectedItem().toString();
                if (s.equalsIgnoreCase("Normal")) {
                    AppSettings3.bufferLineStyle = "0";
                } else if (s.equalsIgnoreCase("Dash")) {
                    AppSettings3.bufferLineStyle = "1";
                } else if (s.equalsIgnoreCase("Dot")) {
                    AppSettings3.bufferLineStyle = "2";
                } else {
                    AppSettings3.bufferLineStyle = "3";
                }
                // The persisted settings are written from the values just applied.
                final SharedPreferences preferences4 = mapFullscreenActivity4.preferences;
                final SharedPreferences.Editor editor9 = preferences4.edit();
                final String bufferLineWidthKey = "bufferLineWidthValue";
                final int savedLineWidth = AppSettings3.bufferLineWidth;
                editor9.putInt(bufferLineWidthKey, savedLineWidth);
                final String bufferLineStyleKey = "bufferLineStyleIntValue";
                final String savedLineStyle = AppSettings3.bufferLineStyle;
                editor9.putString(bufferLineStyleKey, savedLineStyle);
                final String bufferLineColorKey = "bufferLineColorIntValue";
                final int savedLineColor = AppSettings3.bufferLineColor;
                editor9.putInt(bufferLineColorKey, savedLineColor);
                final String bufferPolygonColorKey = "bufferPolygonColorIntValue";
                final int savedPolygonColor = AppSettings3.bufferPolygonColor;
                editor9.putInt(bufferPolygonColorKey, savedPolygonColor);
                editor9.apply();
                // resetMapData runs after the editor's apply, so the map is rebuilt with the
                // settings already in AppSettings3.
                mapFullscreenActivity4.resetMapData();
                return;
            }
            // Same renaming as renameByArea, using actOnInside as the switch and
            // includeOtherLayers for the feature pass. A row that still fails to parse after
            // normalizing is skipped without a toast.
            case 20: {
                // Unlike renameByArea, this branch uses the activity's pointDatabase for
                // coordinates and database for area features, and redraws with resetMapData.
                dialog.dismiss();
                DialogClickHandler3 dialogClickHandler = (DialogClickHandler3) this.target;
                final MapFullscreenActivity mapFullscreenActivity = (MapFullscreenActivity) dialogClickHandler.host;
                final String activeProjectName = (String) dialogClickHandler.projectName;
                final boolean appendMode = mapFullscreenActivity.actOnInside;
                // data is the new name. projectName on the handler names the selected area
                // feature.
                final String projectName = (String) this.data;
                Cursor route3dResult = mapFullscreenActivity.database.queryRoute3dById(activeProjectName);
                Geometry geometry;
                // The last area row whose WKT parses becomes the selection. If no row parses,
                // geometry stays null and no coordinate is renamed.
                if (route3dResult.getCount() != 0) {
                    geometry = null;
                    while (route3dResult.moveToNext()) {
                        try {
                            String route3dWKT = route3dResult.getString(2);
                            geometry = mapFullscreenActivity.geometryParser.read(route3dWKT);
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    geometry = null;
                }
                route3dResult.close();
                Cursor route3dResultDb = mapFullscreenActivity.pointDatabase.queryCoordinates();
                if (route3dResultDb.getCount() != 0) {
                    while (route3dResultDb.moveToNext()) {
                        final String projectName2 = route3dResultDb.getString(0);
                        if (route3dResultDb.getString(1) != null) {
                            final String[] coordinateSplit = route3dResultDb.getString(1).split(",");
                            try {
                                // Column 1 is split on commas, and the first part becomes x and
                                // the second y. Boundary points count as outside under JTS
                                // contains.
                                double latitude = Double.parseDouble(coordinateSplit[0]);
                                double longitude = Double.parseDouble(coordinateSplit[1]);
                                final Coordinate point = new Coordinate(latitude, longitude);
                                Point pointGeometry = mapFullscreenActivity.projection.createPoint(point);
                                if (geometry != null) {
                                    if (geometry.contains(pointGeometry)) {
                                        if (appendMode) {
                                            mapFullscreenActivity.pointDatabase.updateCoordinateName(projectName2, projectName);
                                        }
                                    } else if (!appendMode) {
                                        mapFullscreenActivity.pointDatabase.updateCoordinateName(projectName2, projectName);
                                    }
                                }
                            } catch (NumberFormatException numberFormatException1) {
                                try {
                                    // Retry with the coordinate text normalized
                                    double latitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateSplit[0]));
                                    final double longitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateSplit[1]));
                                    final Coordinate postPoint = new Coordinate(latitude, longitude);
                                    final Point projectedPointGeometry = mapFullscreenActivity.projection.createPoint(postPoint);
                                    if (geometry != null) {
                                        if (geometry.contains(projectedPointGeometry)) {
                                            if (appendMode) {
                                                mapFullscreenActivity.pointDatabase.updateCoordinateName(projectName2, projectName);
                                            }
                                        } else if (!appendMode) {
                                            mapFullscreenActivity.pointDatabase.updateCoordinateName(projectName2, projectName);
                                        }
                                    }
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        }
                    }
                }
                route3dResultDb.close();
                mapFullscreenActivity.resetMapData();
                // The feature pass reads actOnInside and the area again, after resetMapData has
                // run.
                if (mapFullscreenActivity.includeOtherLayers) {
                    // The feature pass compares whole features with contains, so a feature
                    // crossing the area's edge is renamed only when actOnInside is false.
                    final boolean appendModeNext = mapFullscreenActivity.actOnInside;
                    Cursor route3dResultCursor = mapFullscreenActivity.database.queryRoute3dById(activeProjectName);
                    if (route3dResultCursor.getCount() != 0) {
                        geometry = null;
                        while (route3dResultCursor.moveToNext()) {
                            try {
                                String newRoute3dWKT = route3dResultCursor.getString(2);
                                geometry = mapFullscreenActivity.geometryParser.read(newRoute3dWKT);
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        geometry = null;
                    }
                    route3dResultCursor.close();
                    Cursor route3dFeatureCursor = mapFullscreenActivity.database.queryRoute3dFeatures();
                    if (route3dFeatureCursor.getCount() != 0) {
                        while (route3dFeatureCursor.moveToNext()) {
                            final String route3dName = route3dFeatureCursor.getString(0);
                            // The selected area itself is skipped by name, and a feature whose WKT
                            // fails to parse keeps its name.
                            if (!Objects.equals(route3dName, activeProjectName)) {
                                try {
                                    String route3dWKT = route3dFeatureCursor.getString(2);
                                    final Geometry route3dGeometry = mapFullscreenActivity.geometryParser.read(route3dWKT);
                                    if (geometry != null) {
                                        if (geometry.contains(route3dGeometry)) {
                                            if (appendModeNext) {
                                                mapFullscreenActivity.database.updateRoute3dName(route3dName, projectName);
                                            }
                                        } else if (!appendModeNext) {
                                            mapFullscreenActivity.database.updateRoute3dName(route3dName, projectName);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                    route3dFeatureCursor.close();
                    mapFullscreenActivity.resetMapData();
                    return;
                }
                return;
            }
            // Same GPS setting as mode 5, for MapsGpsActivity. When switched off it calls
            // unbindAndUnregister, when switched on stopLocationUpdates, and it finishes the
            // activity either way.
            case 21: {
                dialog.dismiss();
                final MapsGpsActivity mapsGpsActivity = (MapsGpsActivity) this.target;
                if (((CheckBox) this.data).isChecked()) {
                    AppSettings3.defaultGpsReading = true;
                } else {
                    AppSettings3.defaultGpsReading = false;
                }
                final SharedPreferences preference2 = mapsGpsActivity.preferences;
                final SharedPreferences.Editor editor = preference2.edit();
                final String gpsReadingKey = "isDefaultGPSReadingValue";
                final boolean defaultGpsReading = AppSettings3.defaultGpsReading;
                editor.putBoolean(gpsReadingKey, defaultGpsReading);
                editor.apply();
                if (!AppSettings3.defaultGpsReading) {
                    mapsGpsActivity.unbindAndUnregister();
                } else {
                    mapsGpsActivity.stopLocationUpdates();
                }
                mapsGpsActivity.finish();
                return;
            }
            // Same buffer settings as mode 19, with width clamped to at least 1 and the same
            // spinner mapping, but the map is refreshed with applyPendingActions.
            case 22: {
                final MapsGpsActivity mapsGpsActivity2 = (MapsGpsActivity) this.target;
                dialog.dismiss();
                if (AppSettings3.bufferLineWidth < 1) {
                    AppSettings3.bufferLineWidth = 1;
                }
                final String s3 = ((Spinner) this.data).getSelectedItem().toString();
                if (s3.equalsIgnoreCase("Normal")) {
                    AppSettings3.bufferLineStyle = "0";
                } else if (s3.equalsIgnoreCase("Dash")) {
                    AppSettings3.bufferLineStyle = "1";
                } else if (s3.equalsIgnoreCase("Dot")) {
                    AppSettings3.bufferLineStyle = "2";
                } else {
                    AppSettings3.bufferLineStyle = "3";
                }
                final SharedPreferences preference3 = mapsGpsActivity2.preferences;
                final SharedPreferences.Editor editor10 = preference3.edit();
                final String bufferLineWidthKey = "bufferLineWidthValue";
                final int savedLineWidth = AppSettings3.bufferLineWidth;
                editor10.putInt(bufferLineWidthKey, savedLineWidth);
                final String bufferLineStyleKey = "bufferLineStyleIntValue";
                final String savedLineStyle = AppSettings3.bufferLineStyle;
                editor10.putString(bufferLineStyleKey, savedLineStyle);
                final String bufferLineColorKey = "bufferLineColorIntValue";
                final int savedLineColor = AppSettings3.bufferLineColor;
                editor10.putInt(bufferLineColorKey, savedLineColor);
                final String bufferPolygonColorKey = "bufferPolygonColorIntValue";
                final int savedPolygonColor = AppSettings3.bufferPolygonColor;
                editor10.putInt(bufferPolygonColorKey, savedPolygonColor);
                editor10.apply();
                mapsGpsActivity2.applyPendingActions();
                return;
            }
            // Map-type list for MapsGpsActivity. The mapping and stored values are as in mode 0,
            // and each choice then calls applyPendingLayer.
            case 23: {
                SharedPreferences.Editor editor7 = (SharedPreferences.Editor) this.data;
                MapsGpsActivity mapsGpsActivity3 = ((MapsActionClickListener) this.target).activity;
                dialog.dismiss();
                switch (which) {
                    case 1:
                        Lists.applyMapType(mapsGpsActivity3.googleMap, 2, editor7, "mapTypeValue", 1);
                        mapsGpsActivity3.applyPendingLayer();
                        // When hasHeading is set, compassOverlay is cleared and the contour labels
                        // are drawn again after the layer refresh.
                        if (mapsGpsActivity3.hasHeading) {
                            mapsGpsActivity3.compassOverlay.clear();
                            mapsGpsActivity3.drawContourLabels();
                            return;
                        }
                        return;
                    case 2:
                        Lists.applyMapType(mapsGpsActivity3.googleMap, 3, editor7, "mapTypeValue", 2);
                        mapsGpsActivity3.applyPendingLayer();
                        if (mapsGpsActivity3.hasHeading) {
                            mapsGpsActivity3.compassOverlay.clear();
                            mapsGpsActivity3.drawContourLabels();
                            return;
                        }
                        return;
                    case 3:
                        Lists.applyMapType(mapsGpsActivity3.googleMap, 4, editor7, "mapTypeValue", 3);
                        mapsGpsActivity3.applyPendingLayer();
                        if (mapsGpsActivity3.hasHeading) {
                            mapsGpsActivity3.compassOverlay.clear();
                            mapsGpsActivity3.drawContourLabels();
                            return;
                        }
                        return;
                    case 4:
                        mapsGpsActivity3.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(mapsGpsActivity3.googleMap, MapStyleOptions.loadRawResourceStyle(mapsGpsActivity3, R.raw.map_style_night), editor7, "mapTypeValue", 4);
                        mapsGpsActivity3.applyPendingLayer();
                        if (mapsGpsActivity3.hasHeading) {
                            mapsGpsActivity3.compassOverlay.clear();
                            mapsGpsActivity3.drawContourLabels();
                            return;
                        }
                        return;
                    case 5:
                        mapsGpsActivity3.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(mapsGpsActivity3.googleMap, MapStyleOptions.loadRawResourceStyle(mapsGpsActivity3, R.raw.map_style_retro), editor7, "mapTypeValue", 5);
                        mapsGpsActivity3.applyPendingLayer();
                        if (mapsGpsActivity3.hasHeading) {
                            mapsGpsActivity3.compassOverlay.clear();
                            mapsGpsActivity3.drawContourLabels();
                            return;
                        }
                        return;
                    case 6:
                        mapsGpsActivity3.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(mapsGpsActivity3.googleMap, MapStyleOptions.loadRawResourceStyle(mapsGpsActivity3, R.raw.map_style_dark), editor7, "mapTypeValue", 6);
                        mapsGpsActivity3.applyPendingLayer();
                        if (mapsGpsActivity3.hasHeading) {
                            mapsGpsActivity3.compassOverlay.clear();
                            mapsGpsActivity3.drawContourLabels();
                            return;
                        }
                        return;
                    default:
                        editor7.putInt("mapTypeValue", 0);
                        editor7.apply();
                        mapsGpsActivity3.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        mapsGpsActivity3.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mapsGpsActivity3, R.raw.map_style_default));
                        mapsGpsActivity3.applyPendingLayer();
                        if (mapsGpsActivity3.hasHeading) {
                            mapsGpsActivity3.compassOverlay.clear();
                            mapsGpsActivity3.drawContourLabels();
                            return;
                        }
                        return;
                }
            }
            // Photo capture from MapsGpsActivity. The point name is stored first, and isLoading is
            // cleared before openCamera only when a camera is present.
            case 24: {
                dialog.dismiss();
                MapsGpsActivity mapsGpsActivity4 = ((MapsActionClickListener) this.target).activity;
                mapsGpsActivity4.gpsPointName = ((EditText) this.data).getText().toString();
                final String str = "android.hardware.camera.any";
                if (mapsGpsActivity4.getPackageManager().hasSystemFeature(str)) {
                    mapsGpsActivity4.isLoading = false;
                    mapsGpsActivity4.openCamera();
                } else {
                    final MapsGpsActivity mapsGpsActivity5 = mapsGpsActivity4;
                    DialogUtils.showToast(mapsGpsActivity5, R.string.cannot_perform_this_task, mapsGpsActivity5, Toast.LENGTH_SHORT);
                }
                return;
            }
            // Renaming by area in MapsGpsActivity, with coordinates first and then the optional
            // feature pass.
            case 25:
                renameByArea(dialog, which);
                return;
            // Stores the MGRS converter's current result as a coordinate. The EditText text goes
            // into the ninth argument, and the null slots are passed unchanged.
            case 26: {
                dialog.dismiss();
                MgrsActivity mgrsActivity = (MgrsActivity) this.target;
                EditText editText5 = (EditText) this.data;
                String note = editText5.getText().toString();
                // The boolean from insertCoordinateDefault chooses the toast, and the toasts use
                // the application context.
                if (mgrsActivity.dbHelper.insertCoordinateDefault(mgrsActivity.latLngText, mgrsActivity.dmsText, mgrsActivity.utmText, mgrsActivity.mgrsText, null, mgrsActivity.addressText, mgrsActivity.wktText, null, note, null)) {
                    Toast.makeText(mgrsActivity.getApplicationContext(), mgrsActivity.getString(R.string.data_inserted), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(mgrsActivity.getApplicationContext(), mgrsActivity.getString(R.string.data_not_inserted), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Stores the OLC converter's result, with the same argument layout as mode 26. The
            // EditText text fills the ninth slot.
            case 27: {
                dialog.dismiss();
                OLCToLatlong latlong = (OLCToLatlong) this.target;
                EditText projectNameText = (EditText) this.data;
                String projectName2 = projectNameText.getText().toString();
                if (latlong.utilityHelper.insertCoordinateDefault(latlong.coordinatesText, latlong.dmsText, latlong.utmText, latlong.mgrsText, null, latlong.addressText, latlong.wktText, null, projectName2, null)) {
                    final String coordinateInsertedMsg = latlong.getString(R.string.data_inserted);
                    Toast.makeText(latlong.getApplicationContext(), coordinateInsertedMsg, Toast.LENGTH_SHORT).show();
                } else {
                    final String addressInsertErrorMsg = latlong.getString(R.string.data_not_inserted);
                    Toast.makeText(latlong.getApplicationContext(), addressInsertErrorMsg, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Renaming by area in OverlayActivity, with features first and coordinates only when
            // countPending is set.
            case 28:
                renameByAreaOverlay(dialog, which);
                return;
            // Map-type list for TINActivity. It is reached for any mode without its own case, with
            // the same mapping as mode 3.
            default: {
                TINActivity tinActivity = (TINActivity) this.target;
                SharedPreferences.Editor editor11 = (SharedPreferences.Editor) this.data;
                dialog.dismiss();
                switch (which) {
                    case 1:
                        Lists.applyMapType(tinActivity.googleMap, 2, editor11, "mapTypeValue", 1);
                        return;
                    case 2:
                        Lists.applyMapType(tinActivity.googleMap, 3, editor11, "mapTypeValue", 2);
                        return;
                    case 3:
                        Lists.applyMapType(tinActivity.googleMap, 4, editor11, "mapTypeValue", 3);
                        return;
                    case 4:
                        tinActivity.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(tinActivity.googleMap, MapStyleOptions.loadRawResourceStyle(tinActivity, R.raw.map_style_night), editor11, "mapTypeValue", 4);
                        return;
                    case 5:
                        tinActivity.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(tinActivity.googleMap, MapStyleOptions.loadRawResourceStyle(tinActivity, R.raw.map_style_retro), editor11, "mapTypeValue", 5);
                        return;
                    case 6:
                        tinActivity.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(tinActivity.googleMap, MapStyleOptions.loadRawResourceStyle(tinActivity, R.raw.map_style_dark), editor11, "mapTypeValue", 6);
                        return;
                    // Choice 0, and any index above 6, stores 0 and restores the normal map type
                    // with the default style.
                    default:
                        editor11.putInt("mapTypeValue", 0);
                        editor11.apply();
                        tinActivity.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        tinActivity.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(tinActivity, R.raw.map_style_default));
                        return;
                }
            }
        }
    }
}
