/*
 * Handles a click in one of several dialogs shown by ElevationProfileActivity for the database row
 * named by rowKey, with action choosing the dialog. Actions 0 and 1 load a stored route's points
 * into the elevation profile and chart; 2 handles a marker menu; 3 a contour menu; 4 saves a route
 * line width; any other value deletes a route and its file. Every branch dismisses the dialog
 * first, then reads and changes the activity's fields, views and mainDatabase directly.
 */
package unnamed;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Polygon;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.PolyUtil;

import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.MarkerDetailActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompass;

import java.util.ArrayList;

public final class ElevationDialogListener implements DialogInterface.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 to 4 each have their own case, and any other value deletes
     * the route.
     */
    public final byte action;
    public final ElevationProfileActivity activity;
    /**
     * Row id used for every database lookup and update here; the marker menu also stores it as
     * targetName and passes it to the detail screen.
     */
    public final String rowKey;

    public ElevationDialogListener(ElevationProfileActivity elevationProfileActivity, String str, byte b) {
        this.action = b;
        this.activity = elevationProfileActivity;
        this.rowKey = str;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Fallback radio index for the marker style dialog, used when markerType matches none of
        // the three known names.
        int checkedStyle = 3;
        // Smallest line width that case 4 will store.
        int lineWidth = 1;
        String str = this.rowKey;
        ElevationProfileActivity elevationProfileActivity = this.activity;
        switch (this.action) {
            case 0: {
                dialogInterface.dismiss();
                elevationProfileActivity.refreshMap();
                // Column 2 of each 3D route row holds geometry text for geometryParser; each row
                // is handled on its own.
                Cursor queryShapes = elevationProfileActivity.mainDatabase.queryRoute3dById(str);
                if (queryShapes.getCount() != 0) {
                    while (queryShapes.moveToNext()) {
                        try {
                            String string = queryShapes.getString(2);
                            Geometry geometry = elevationProfileActivity.geometryParser.read(string);
                            // A polygon contributes only its exterior ring, so interior rings are
                            // not added; any other geometry contributes all its coordinates in
                            // order.
                            if (geometry.getGeometryType().equalsIgnoreCase("Polygon")) {
                                LatLng[] points = ElevationProfileActivity.toLatLngs(((Polygon) geometry).getExteriorRing().getCoordinates());
                                for (LatLng point : points) {
                                    elevationProfileActivity.addProfilePoint(point);
                                }
                            } else {
                                LatLng[] points = ElevationProfileActivity.toLatLngs(geometry.getCoordinates());
                                for (LatLng point : points) {
                                    elevationProfileActivity.addProfilePoint(point);
                                }
                            }
                            // These steps run for each parsed row, so with several rows the chart
                            // is rebuilt after every row.
                            elevationProfileActivity.redrawButton.setVisibility(View.VISIBLE);
                            elevationProfileActivity.editMode = false;
                            elevationProfileActivity.updateChart(elevationProfileActivity.profileData);
                        } catch (Exception e) {
                            // rows that cannot be parsed are skipped
                        }
                    }
                }
                return;
            }
            case 1: {
                dialogInterface.dismiss();
                elevationProfileActivity.refreshMap();
                Cursor queryLinearFeatures = elevationProfileActivity.mainDatabase.queryRouteById(str);
                if (queryLinearFeatures.getCount() != 0) {
                    while (queryLinearFeatures.moveToNext()) {
                        // PolyUtil.decode turns the encoded polyline in column 2 into LatLng
                        // points, which are added to the profile in order before the chart is
                        // redrawn for that row.
                        ArrayList points = new ArrayList(PolyUtil.decode(queryLinearFeatures.getString(2)));
                        int size = points.size();
                        int index = 0;
                        while (index < size) {
                            Object point = points.get(index);
                            index++;
                            elevationProfileActivity.addProfilePoint((LatLng) point);
                        }
                        elevationProfileActivity.redrawButton.setVisibility(View.VISIBLE);
                        elevationProfileActivity.editMode = false;
                        elevationProfileActivity.updateChart(elevationProfileActivity.profileData);
                    }
                }
                return;
            }
            case 2:
                dialogInterface.dismiss();
                // In the marker menu, i is the chosen item: 0 adds a route marker at the
                // activity's coordParts, 1 changes marker style, 2 opens the compass, 3 opens
                // details; any other index only closes the dialog.
                if (i != 0) {
                    if (i == 1) {
                        // No new dialog is built once the activity is finishing.
                        if (elevationProfileActivity.isFinishing()) {
                            return;
                        }
                        String[] stringArray = elevationProfileActivity.getResources().getStringArray(R.array.menu_array_marker_style_elevation_new);
                        SharedPreferences.Editor edit = elevationProfileActivity.prefs.edit();
                        AlertDialog.Builder builder = new AlertDialog.Builder(elevationProfileActivity);
                        builder.setTitle(elevationProfileActivity.getString(R.string.change_marker_style));
                        String markerType = elevationProfileActivity.markerType;
                        // Maps the saved style to its radio index, for example "bubble" to 2; a
                        // null markerType would make this String switch throw
                        // NullPointerException.
                        switch (markerType) {
                            case "bubble":
                                checkedStyle = 2;
                                break;
                            case "normal":
                                checkedStyle = 0;
                                break;
                            case "name":
                                checkedStyle = 1;
                                break;
                            default:
                                break;
                        }
                        // The listener is given the activity and an editor of its prefs.
                        builder.setSingleChoiceItems(stringArray, checkedStyle, new MapTypeDialogListener(elevationProfileActivity, edit, (byte) 1));
                        DialogUtils.showDialog(builder, true);
                        return;
                    }
                    if (i == 2) {
                        // Set before the sensor and permission checks, so targetName holds this
                        // row in every branch that follows.
                        elevationProfileActivity.targetName = str;
                        if (elevationProfileActivity.getPackageManager().hasSystemFeature("android.hardware.sensor.compass")) {
                            // With fine location granted, the compass screen opens at once; if a
                            // rationale should be shown, a yes or cancel dialog explains why;
                            // otherwise a dialog asks the user to grant access, its OK button
                            // using listener mode 0.
                            if (ContextCompat.checkSelfPermission(elevationProfileActivity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                                Intent intent = new Intent(elevationProfileActivity, TargetCompass.class);
                                intent.putExtra("", elevationProfileActivity.targetName);
                                elevationProfileActivity.startActivity(intent);
                            } else if (ActivityCompat.shouldShowRequestPermissionRationale(elevationProfileActivity, "android.permission.ACCESS_FINE_LOCATION")) {
                                if (!elevationProfileActivity.isFinishing()) {
                                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(elevationProfileActivity, R.style.NormalButtonDialogTheme);
                                    String message = elevationProfileActivity.getString(R.string.permission_required_to_access_gps);
                                    dialogBuilder.setMessage(message);
                                    dialogBuilder.setPositiveButton(elevationProfileActivity.getString(R.string.yes), new GpsPermissionListener(elevationProfileActivity, (byte) 1));
                                    dialogBuilder.setNegativeButton(elevationProfileActivity.getString(R.string.cancel), new CancelClickListener7((byte) 28));
                                    dialogBuilder.show();
                                }
                            } else {
                                String message = elevationProfileActivity.getString(R.string.you_need_to_grant_access_to_gps);
                                GpsPermissionListener settingsListener = new GpsPermissionListener(elevationProfileActivity, (byte) 0);
                                if (!elevationProfileActivity.isFinishing()) {
                                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(elevationProfileActivity, R.style.NormalButtonDialogTheme);
                                    dialogBuilder.setMessage(message);
                                    dialogBuilder.setPositiveButton(elevationProfileActivity.getString(R.string.ok), settingsListener);
                                    dialogBuilder.setNegativeButton(elevationProfileActivity.getString(R.string.cancel), null);
                                    dialogBuilder.create().show();
                                }
                            }
                        } else {
                            // Devices without a compass sensor only get a message.
                            elevationProfileActivity.showMessage(elevationProfileActivity.getString(R.string.no_compass));
                        }
                        return;
                    }
                    if (i == 3) {
                        Intent intent = new Intent(elevationProfileActivity, MarkerDetailActivity.class);
                        // The detail screen receives the row key under the extra name "1".
                        intent.putExtra("1", str);
                        elevationProfileActivity.startActivity(intent);
                    }
                    return;
                }
                try {
                    // coordParts[0] is taken as latitude and coordParts[1] as longitude; if either
                    // fails to parse, the catch below retries after normalizeNumber.
                    LatLng latLng = new LatLng(Double.parseDouble(this.activity.coordParts[0]), Double.parseDouble(this.activity.coordParts[1]));
                    // Adding a route marker needs a network connection; without one, only a toast
                    // is shown.
                    if (CoordinateFormatter.isNetworkAvailable(this.activity)) {
                        // Purchased users add a marker directly; an unpurchased user whose
                        // demoPrefs contain "done" gets the premium dialog; otherwise a marker is
                        // still added.
                        if (AppSettings3.directionPurchased) {
                            this.activity.addRouteMarker(latLng);
                            this.activity.undoButton.setVisibility(View.VISIBLE);
                            this.activity.redrawButton.setVisibility(View.VISIBLE);
                            return;
                        } else if (this.activity.demoPrefs.contains("done")) {
                            this.activity.showPremiumDialog();
                            return;
                        } else {
                            // Before adding, every marker in routeMarkers is removed from the map.
                            ArrayList overlays = this.activity.routeMarkers;
                            int size = overlays.size();
                            int index = 0;
                            while (index < size) {
                                Object overlay = overlays.get(index);
                                index++;
                                ((Marker) overlay).remove();
                            }
                            this.activity.addRouteMarker(latLng);
                            this.activity.undoButton.setVisibility(View.VISIBLE);
                            this.activity.redrawButton.setVisibility(View.VISIBLE);
                            return;
                        }
                    } else {
                        Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (NumberFormatException e) {
                    try {
                        // Retries both parts through normalizeNumber, then runs the same network,
                        // purchase and demo checks; a second NumberFormatException just returns.
                        double parseDouble = Double.parseDouble(CoordinateFormatter.normalizeNumber(this.activity.coordParts[0]));
                        double parseDouble2 = Double.parseDouble(CoordinateFormatter.normalizeNumber(this.activity.coordParts[1]));
                        LatLng latLng2 = new LatLng(parseDouble, parseDouble2);
                        if (CoordinateFormatter.isNetworkAvailable(this.activity)) {
                            if (AppSettings3.directionPurchased) {
                                this.activity.addRouteMarker(latLng2);
                                this.activity.undoButton.setVisibility(View.VISIBLE);
                                this.activity.redrawButton.setVisibility(View.VISIBLE);
                                return;
                            } else if (this.activity.demoPrefs.contains("done")) {
                                this.activity.showPremiumDialog();
                                return;
                            } else {
                                this.activity.addRouteMarker(latLng2);
                                this.activity.undoButton.setVisibility(View.VISIBLE);
                                this.activity.redrawButton.setVisibility(View.VISIBLE);
                                return;
                            }
                        } else {
                            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (NumberFormatException e2) {
                        return;
                    }
                }
            case 3:
                dialogInterface.dismiss();
                if (i != 0) {
                    if (i == 1) {
                        // Item 1 toggles contour labels: turning them on draws them, turning them
                        // off clears labelLayer.
                        if (!this.activity.showContourLabels) {
                            this.activity.showContourLabels = true;
                            this.activity.drawContourLabels();
                            return;
                        }
                        this.activity.showContourLabels = false;
                        this.activity.labelLayer.clear();
                        return;
                    }
                    return;
                }
                // Item 0 shows one info dialog per matching contour row, with the elevation text
                // from column 3.
                Cursor queryContours2 = this.activity.mainDatabase.queryContourSaveById(str);
                if (queryContours2.getCount() != 0) {
                    while (queryContours2.moveToNext()) {
                        String string2 = queryContours2.getString(3);
                        ElevationProfileActivity elevationProfileActivity5 = this.activity;
                        elevationProfileActivity5.showInfoDialog(elevationProfileActivity5.getString(R.string.contour), this.activity.getString(R.string.elevation_) + string2);
                    }
                    return;
                }
                return;
            case 4:
                dialogInterface.dismiss();
                // Widths below 1 are raised to 1, so 0 becomes 1 while 5 stays 5; the value is
                // then saved as a string and routes are redrawn from a cleared routeLayer.
                if (this.activity.routeLineWidth >= 1) {
                    lineWidth = elevationProfileActivity.routeLineWidth;
                }
                elevationProfileActivity.routeLineWidth = lineWidth;
                this.activity.mainDatabase.updateRouteWidth(str, String.valueOf(lineWidth));
                Toast.makeText(this.activity, this.activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                this.activity.refreshMap();
                this.activity.routeLayer.clear();
                this.activity.drawRoutes();
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                // Before the row is deleted, each non-null file path in column 6 of its route rows
                // is deleted from storage; the result of each file delete is ignored.
                Cursor queryLinearFeatures = elevationProfileActivity.mainDatabase.queryRouteById(str);
                if (queryLinearFeatures.getCount() != 0) {
                    while (queryLinearFeatures.moveToNext()) {
                        String string3 = queryLinearFeatures.getString(6);
                        if (string3 != null) {
                            new java.io.File(string3).delete();
                        }
                    }
                }
                // deleteRoute reports how many rows were removed: more than zero refreshes the
                // map, and zero shows a delete failed toast.
                if (this.activity.mainDatabase.deleteRoute(str).intValue() > 0) {
                    this.activity.refreshMap();
                    return;
                }
                ElevationProfileActivity elevationProfileActivity6 = this.activity;
                StringFormatter.showToast(elevationProfileActivity6, R.string.delete_failed, elevationProfileActivity6, Toast.LENGTH_SHORT);
                return;
        }
    }
}
