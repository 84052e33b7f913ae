/*
 * Turns map clicks and color picks from MapsGpsActivity into actions, and the mode byte chooses
 * the behavior for each layer. Polygon and polyline clicks read a database id from the shape's
 * z-index and look up its row. If activity.busy is set, the click finishes a pending intersection;
 * if not, it opens an options dialog whose listener receives the id. Marker clicks either show a
 * direction message or look up coordinate details for a marker menu, and KML feature clicks open a
 * menu chosen by geometry type. A chosen fill color is copied into the activity and saved to
 * shared preferences.
 */
package unnamed;
import org.locationtech.jts.geom.Geometry;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.maps.android.data.Feature;
import com.google.maps.android.data.Layer;

import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;

public final class MapsGpsClickHandler implements
        ColorPickerCallback,
        GoogleMap.OnPolygonClickListener,
        GoogleMap.OnMarkerClickListener,
        Layer.OnFeatureClickListener,
        GoogleMap.OnPolylineClickListener {

    // Selects which map layer or action this handler serves
    public final byte mode;
    /**
     * The shared activity whose fields (busy, selectedGeometry, endShape and the color channels)
     * these handlers read and write.
     */
    public final MapsGpsActivity activity;

    public MapsGpsClickHandler(MapsGpsActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onColorChosen(int color) {
        // Each channel is stored on the activity and in the preference before applyPendingActions
        // is called last.
        activity.hullColorAlpha = Color.alpha(color);
        activity.hullColorRed = Color.red(color);
        activity.hullColorGreen = Color.green(color);
        activity.hullColorBlue = Color.blue(color);

        // Saved as comma-separated alpha,red,green,blue values, so opaque red 0xFFFF0000 becomes
        // "255,255,0,0".
        String colorValues = Color.alpha(color) + "," + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color);
        SharedPreferences.Editor edit = activity.preferences.edit();
        edit.putString("chFillColorValue", colorValues);
        // apply() writes the preference asynchronously, so the click thread does not wait on disk.
        edit.apply();
        activity.applyPendingActions();
    }

    @Override
    public final void onPolygonClick(Polygon event) {
        switch (mode) {
            case 0:
                // The z-index is used as the row id: 12.4f rounds to 12 and becomes the key "12".
                int lineCode = Math.round(event.getZIndex());
                String contour = String.valueOf(lineCode);
                String ch = null;
                // An id of zero or less skips the lookup and leaves the title suffix null.
                if (lineCode > 0) {
                    Cursor mark = activity.database.queryRoute3dById(contour);
                    if (mark.getCount() != 0) {
                        // When several rows match, column 7 of the last row is used.
                        while (mark.moveToNext()) {
                            ch = mark.getString(7);
                        }
                    }
                    mark.close();
                }
                // An invalid geometry shows an error and skips both the intersection step and the
                // menu.
                if(CoordinateFormatter.isValidPolygon(activity, String.valueOf(lineCode))){
                    // When busy is set, this click supplies the second shape to intersect with
                    // selectedGeometry instead of opening a menu.
                    if(activity.busy){
                        Cursor end = activity.database.queryRoute3dById(contour);
                        if(end.getCount() != 0) {
                            while (end.moveToNext()) {
                                try {
                                    String ps = end.getString(2);
                                    // If parsing throws, the exception is ignored and endShape
                                    // keeps whatever it held before.
                                    activity.endShape = activity.wktReader.read(ps);
                                } catch (Exception e) {}

                                if(activity.selectedGeometry != null && activity.endShape != null){
                                    Geometry p1 = activity.selectedGeometry;
                                    Geometry p2 = activity.endShape;
                                    Geometry intersect = p1.intersection(p2);
                                    activity.addMarkers(intersect, "Intersection Point");
                                }
                            }
                        }
                        end.close();
                        // busy is cleared even when no row matched, so the next click opens the
                        // menu again.
                        activity.busy = false;
                        activity.applyPendingActions();
                    }else{
                        // Skipped while the activity is finishing, because a dialog cannot be
                        // attached to a closing window.
                        if(!activity.isFinishing()) {
                            final String[] ontapPointShape =
                                    activity.getResources().getStringArray(R.array.menu_array_on_measure_click_mapsgps_act_1);
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            // The label column may be empty or hold the literal text null; both
                            // cases fall back to the plain title.
                            if (ch != null && !ch.equals("") && !ch.equals("null")) {
                                builder.setTitle(activity.getString(R.string.poly) + " (" + ch + ")");
                            } else {
                                builder.setTitle(activity.getString(R.string.poly));
                            }
                            // The listener receives the id as text, with byte 3 as its mode; lines
                            // pass 2 and contours pass 0.
                            builder.setItems(ontapPointShape, new MapsMenuClickListener(activity, contour, (byte) 3));
                            builder.create().show();
                        }
                    }
                }else{
                    activity.showMessageDialog(activity.getString(R.string.invalid_polygon_geometry_2));
                }
                break;
            // Modes 4, 5 and the default show fixed option lists, each giving
            // DialogActionListener2 its own byte (28, 26, 27) so one listener class can tell the
            // menus apart.
            case 4:
                if(!activity.isFinishing()) {
                    final String[] valueArray = {
                            "Change Color",
                            "Clear/Fill Polygon",
                            "Dissolve/Un-dissolve",
                            "Random Color"
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.options));
                    builder.setItems(valueArray, new DialogActionListener2(activity, (byte)28));
                    builder.create().show();
                }
                break;
            case 5:
                if(!activity.isFinishing()) {
                    final String[] valueArray = {
                            "Change Color",
                            "Clear / Fill Polygon",
                            "Point / Cursor Dynamic"
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.options));
                    builder.setItems(valueArray, new DialogActionListener2(activity, (byte)26));
                    builder.create().show();
                }
                break;
            default:
                if(!activity.isFinishing()) {
                    final String[] valueArray = {
                            "Clear/Fill Polygon",
                            "Point/Cursor Dynamic"
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.options));
                    builder.setItems(valueArray, new DialogActionListener2(activity, (byte)27));
                    builder.create().show();
                }
                break;
        }
    }

    @Override
    public final boolean onMarkerClick(Marker event) {
        switch (mode) {
            // Modes 2 and 7 show the title as a direction. Every branch returns true, which
            // consumes the click, so the map skips its default marker handling (camera move and
            // info window).
            case 2:
                if(event.getTitle() != null) {
                    activity.showMessageDialog(activity.getString(R.string.direction_) + event.getTitle());
                }
                return true;
            case 7:
                if(event.getTitle() != null) {
                    activity.showMessageDialog("Direction: " + event.getTitle());
                }
                return true;
            default:
                // Other modes use the title as the coordinate row id. Columns 5 and 12 of the last
                // matching row become the feature id and point type, and both stay null when
                // nothing matches.
                String title = event.getTitle();
                String featureID = null;
                String gpsPointType = null;
                Cursor markCursor = activity.dbHelper.queryCoordinateById(title);
                if(markCursor.getCount() != 0) {
                    while (markCursor.moveToNext()) {
                        featureID = markCursor.getString(5);
                        gpsPointType = markCursor.getString(12);
                    }
                }
                markCursor.close();
                activity.showMarkerMenu(title, featureID, gpsPointType);
                return true;
        }
    }

    @Override
    public final void onFeatureClick(Feature event) {
        // The three type checks are separate ifs, and a geometry matches at most one; types other
        // than Point, Polygon and LineString open no menu.
        com.google.maps.android.data.Geometry featureShape = event.getGeometry();

        if (featureShape.getGeometryType().equals("Point") && !activity.isFinishing()){
            final String[] ontapPointKml =
                    activity.getResources().getStringArray(R.array.menu_array_kml_point_click);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.kml_layer_) + event.getProperty("name"));
            // The byte 0, 1 or 2 passed to KmlFeatureMenuListener tells it whether the menu is for
            // a point, a polygon or a line.
            builder.setItems(ontapPointKml, new KmlFeatureMenuListener(activity, event, (byte) 0));
            builder.create().show();
        }
        if (featureShape.getGeometryType().equals("Polygon") && !activity.isFinishing()){
            final String[] ontapPolyKml =
                    activity.getResources().getStringArray(R.array.menu_array_kml_polygon_click);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.kml_layer_) + event.getProperty("name"));
            builder.setItems(ontapPolyKml, new KmlFeatureMenuListener(activity, event, (byte) 1));
            builder.create().show();
        }
        if (featureShape.getGeometryType().equals("LineString") && !activity.isFinishing()){
            final String[] ontapPolyKml =
                    activity.getResources().getStringArray(R.array.menu_array_kml_polyline_click);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.kml_layer_) + event.getProperty("name"));
            builder.setItems(ontapPolyKml, new KmlFeatureMenuListener(activity, event, (byte) 2));
            builder.create().show();
        }
    }

    @Override
    public final void onPolylineClick(Polyline event) {
        switch (mode) {
            case 1:
                // Uses the same id recovery and intersection step as polygon clicks, but without
                // the geometry validity check.
                int lineCode = Math.round(event.getZIndex());
                String contour = String.valueOf(lineCode);
                String ch = null;
                if (lineCode > 0) {
                    Cursor mark = activity.database.queryRoute3dById(contour);
                    if (mark.getCount() != 0) {
                        while (mark.moveToNext()) {
                            ch = mark.getString(7);
                        }
                    }
                    mark.close();
                }
                if(activity.busy) {
                    Cursor end = activity.database.queryRoute3dById(contour);
                    if(end.getCount() != 0) {
                        while (end.moveToNext()) {
                            try {
                                String ps = end.getString(2);
                                activity.endShape = activity.wktReader.read(ps);
                            } catch (Exception e) {}

                            if(activity.selectedGeometry != null && activity.endShape != null){
                                Geometry p1 = activity.selectedGeometry;
                                Geometry p2 = activity.endShape;
                                Geometry intersect = p1.intersection(p2);
                                activity.addMarkers(intersect, "Intersection Point");
                            }
                        }
                    }
                    end.close();
                    activity.busy = false;
                    activity.applyPendingActions();
                }else{
                    if(!activity.isFinishing()) {
                        final String[] ontapLine =
                                activity.getResources().getStringArray(R.array.menu_array_on_measure_click_mapsgps_act_2);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        if (ch != null && !ch.equals("") && !ch.equals("null")) {
                            builder.setTitle(activity.getString(R.string.line) + " (" + ch + ")");
                        } else {
                            builder.setTitle(activity.getString(R.string.line));
                        }
                        builder.setItems(ontapLine, new MapsMenuClickListener(activity, contour, (byte) 2));
                        builder.create().show();
                    }
                }
                break;
            case 3:
                // Route ids come from truncation, not rounding, so 7.9f gives "7"; the z-index
                // must be above 0 for any lookup or menu.
                float zIndex = event.getZIndex();
                String routeId = String.valueOf((int) zIndex);
                String routePoint = null;
                String routeTag = null;
                String routeNote = null;
                if(zIndex > 0.0F){
                    Cursor rte = activity.database.queryRouteById(routeId);
                    if(rte.getCount() != 0) {
                        while (rte.moveToNext()) {
                            // Columns 4, 7 and 8 of the last matching row supply the point, tag
                            // and note for the route menu. With no row they stay null, and the
                            // title has no suffix.
                            routePoint = rte.getString(4);
                            routeTag = rte.getString(7);
                            routeNote = rte.getString(8);
                        }
                    }
                    rte.close();
                    if(!activity.isFinishing()) {
                        final String[] ontapPointRute =
                                activity.getResources().getStringArray(R.array.menu_array_route_click_point);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        if (routeTag == null) {
                            builder.setTitle(activity.getString(R.string.route));
                        } else {
                            builder.setTitle(activity.getString(R.string.route) + " (" + routeTag + ")");
                        }
                        builder.setItems(ontapPointRute, new RouteMenuClickListener(activity, routeId, routePoint, routeTag, routeNote, (byte) 0));
                        builder.create().show();
                    }
                }
                break;
            case 10:
                if(!activity.isFinishing()) {
                    final String[] valueArray = activity.getResources().getStringArray(R.array.menu_array_on_tin_click_simple_1);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.options));
                    // Byte 25 tells DialogActionListener2 which option list it is serving.
                    builder.setItems(valueArray, new DialogActionListener2(activity, (byte) 25));
                    builder.create().show();
                }
                break;
            default:
                // Other modes treat polylines as contours: only a positive rounded z-index opens
                // the contour menu, passed to MapsMenuClickListener with byte 0.
                int lineCode3 = Math.round(event.getZIndex());
                String contour3 = String.valueOf(lineCode3);
                if (lineCode3 > 0) {
                    if (!activity.isFinishing()) {
                        final String[] ontapPolygon =
                                activity.getResources().getStringArray(R.array.menu_array_contour_click_mapfullscreen);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(activity.getString(R.string.contour));
                        builder.setItems(ontapPolygon, new MapsMenuClickListener(activity, contour3, (byte) 0));
                        builder.create().show();
                    }
                }
                break;
        }
    }
}
