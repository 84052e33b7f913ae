/*
 * Acts on a choice from a route's menu on the measure screen. It dismisses the dialog and decodes
 * the route's stored polyline into a point list. The chosen index then opens details, draws
 * labels, starts an export, reverses the route, copies it or deletes it. Only kind 0 does
 * anything; any other kind returns at once.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.RouteDetailActivity;
import info.evdeza.utmgeomap.measureActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The menu of a direction route tapped on the measure screen (menu_array_route_click), kind 0:
 * 0 details and 3 edit open the route's detail screen, 1 direction arrows and 2 bearings are drawn
 * along it, 4 exports it (KML or DXF), 5 reverses it, 6 copies it as a measure line and 7
 * deletes it.
 */
public final class RouteClickListener implements DialogInterface.OnClickListener {
    public final measureActivity activity;
    public final String routeId;
    public final String note;
    public final String name;
    public final String width;
    public final byte kind;

    public RouteClickListener(measureActivity activity, String routeId, String note, String name, String width, byte kind) {
        this.activity = activity;
        this.routeId = routeId;
        this.note = note;
        this.name = name;
        this.width = width;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (kind) {
            case 0:
                List<LatLng> points = new ArrayList<>();
                Cursor cursor = activity.databaseHelper.queryRouteById(routeId);
                // Only the first row is read, so a route id with no row leaves the point list
                // empty.
                if (cursor.moveToFirst()) {
                    points.addAll(PolyUtil.decode(cursor.getString(2)));
                }
                cursor.close();
                if (which == 0 || which == 3) {
                    Intent intent = new Intent(activity, RouteDetailActivity.class);
                    intent.putExtra("1", routeId);
                    activity.startActivity(intent);
                } else if (which == 1 || which == 2) {
                    // The same drawing call serves both choices: index 1 passes false and index 2
                    // passes true.
                    activity.drawSegmentLabels(measureActivity.toCoordinates(points), which == 2);
                } else if (which == 4 && !activity.isFinishing()) {
                    // The id is kept on the activity because the format listener receives only the
                    // name, and it needs the id to find the route it exports.
                    activity.exportRecordId = routeId;
                    new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.select_file_format))
                            .setItems(new String[]{"KML", "DXF"}, new ExportFormatListener(activity, name, (byte) 0)).show();
                } else if (which == 5) {
                    // The vertex order is flipped before re-encoding, so A, B, C is stored again
                    // as C, B, A.
                    Collections.reverse(points);
                    activity.databaseHelper.updateRouteCoord(routeId, PolyUtil.encode(points));
                    Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                    activity.refreshRoutes();
                } else if (which == 6) {
                    // The copy is stored as the WKT text of a JTS LineString, with its length
                    // measured on the sphere by SphericalUtil, plus the current drawing colour and
                    // style from the settings.
                    String line = activity.geometryFactory.createLineString(measureActivity.toCoordinates(points)).toText();
                    activity.databaseHelper.insertRoute3dSimple("LINESTRING", line, CoordinateFormatter.formatLength(SphericalUtil.computeLength(points)), note,
                            measureActivity.argbText(AppSettings3.drawingLineColor), null, name, width, AppSettings3.drawingLineStyle, null);
                    activity.refreshFeatures();
                } else if (which == 7) {
                    activity.databaseHelper.deleteRoute(routeId);
                    // The route is deleted at once, with no further confirmation, and the route
                    // drawing is refreshed.
                    activity.refreshRoutes();
                }
                return;
            default:
                return;
        }
    }
}
