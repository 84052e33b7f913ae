/*
 * Dispatches toolbar and map button clicks for the elevation profile screen, with the action
 * selected by the kind byte fixed at construction. Every action reads or changes state on the held
 * ElevationProfileActivity: its preferences, its stacks of route points and markers, its distance
 * total and profile-ready flag, and its buttons. Route actions work on pointStack and markerStack,
 * which are pushed and popped together so that each point keeps its marker. Dialog actions check
 * isFinishing first and hand the follow-up work to separate listener classes, passing them the
 * activity, widgets or route endpoints they need.
 */
package unnamed;

import com.google.android.gms.maps.model.Marker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.PolyUtil;

import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.R;

import java.util.Stack;

public final class ElevationMenuClickListener implements View.OnClickListener {
    /**
     * Selects the action in onClick: values 0 to 9 have their own case and any other value opens
     * the coordinate search dialog.
     */
    public final byte kind;
    public final ElevationProfileActivity activity;

    public ElevationMenuClickListener(ElevationProfileActivity elevationProfileActivity, byte b) {
        this.kind = b;
        this.activity = elevationProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.kind;
        final ElevationProfileActivity elevationProfileActivity = this.activity;
        switch (b) {
            case 0:
                // Showing a dialog on a finishing activity can leak its window, so the dialog is
                // skipped in that case.
                if (!elevationProfileActivity.isFinishing()) {
                    String[] stringArray = elevationProfileActivity.getResources().getStringArray(R.array.menu_array_map_type);
                    final SharedPreferences.Editor edit = elevationProfileActivity.prefs.edit();
                    AlertDialog.Builder builder = new AlertDialog.Builder(elevationProfileActivity);
                    builder.setTitle(elevationProfileActivity.getString(R.string.select_map_type));
                    // The saved map type index, defaulting to 0, preselects the matching entry;
                    // the listener gets the editor so it can write the new choice.
                    builder.setSingleChoiceItems(stringArray, elevationProfileActivity.prefs.getInt("mapTypeValue", 0), new MapTypeDialogListener(elevationProfileActivity, edit, (byte) 0));
                    DialogUtils.showDialog(builder, true);
                    return;
                }
                return;
            case 1:
                // Unit selection is delegated entirely to the activity.
                elevationProfileActivity.showUnitsDialog();
                return;
            case 2:
                elevationProfileActivity.startActivity(new Intent(elevationProfileActivity, ContourActivity.class));
                return;
            case 3:
                if (!elevationProfileActivity.isFinishing()) {
                    MaterialAlertDialogBuilder materialAlertDialogBuilder2 = new MaterialAlertDialogBuilder(elevationProfileActivity, R.style.NormalButtonDialogTheme);
                    View inflate = elevationProfileActivity.getLayoutInflater().inflate(R.layout.custom_dialog_layers, null);
                    materialAlertDialogBuilder2.setView(inflate);
                    // Each layer flag defaults to true, so a fresh install shows all four layers.
                    boolean isShowPointValue = elevationProfileActivity.prefs.getBoolean("isShowPointValue", true);
                    boolean isShowMeasureNewValue = elevationProfileActivity.prefs.getBoolean("isShowMeasureNewValue", true);
                    boolean isShowContourValue = elevationProfileActivity.prefs.getBoolean("isShowContourValue", true);
                    boolean isShowRouteValue = elevationProfileActivity.prefs.getBoolean("isShowRouteValue", true);
                    CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkBox_point);
                    if (isShowPointValue) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                    CheckBox checkBox2 = (CheckBox) inflate.findViewById(R.id.checkBox_measure);
                    if (isShowMeasureNewValue) {
                        checkBox2.setChecked(true);
                    } else {
                        checkBox2.setChecked(false);
                    }
                    CheckBox checkBox3 = (CheckBox) inflate.findViewById(R.id.checkBox_contours);
                    if (isShowContourValue) {
                        checkBox3.setChecked(true);
                    } else {
                        checkBox3.setChecked(false);
                    }
                    CheckBox checkBox4 = (CheckBox) inflate.findViewById(R.id.checkBox_routes);
                    if (isShowRouteValue) {
                        checkBox4.setChecked(true);
                    } else {
                        checkBox4.setChecked(false);
                    }
                    ((CheckBox) inflate.findViewById(R.id.checkBox_3d_features)).setVisibility(View.GONE);
                    materialAlertDialogBuilder2.setTitle(elevationProfileActivity.getString(R.string.layers));
                    // The OK listener receives the four boxes and reads their state only when
                    // pressed; Cancel changes nothing.
                    materialAlertDialogBuilder2.setPositiveButton(elevationProfileActivity.getString(R.string.ok), new ScaleDialogOkListener(elevationProfileActivity, checkBox, checkBox2, checkBox3, checkBox4, (byte) 4));
                    materialAlertDialogBuilder2.setNegativeButton(elevationProfileActivity.getString(R.string.cancel), new CancelClickListener7((byte) 8));
                    materialAlertDialogBuilder2.show();
                    return;
                }
                return;
            case 4:
                // Redraws the map from the activity's current state.
                elevationProfileActivity.refreshMap();
                return;
            case 5:
                Stack stack = elevationProfileActivity.pointStack;
                if (!stack.isEmpty()) {
                    // Sums the great-circle lengths of consecutive points; Stack is a List, so it
                    // can be passed directly.
                    double length = SphericalUtil.computeLength(stack);
                    // The route is stored as an encoded polyline plus a formatted length;
                    // insertRoute reports success as a boolean.
                    if (elevationProfileActivity.mainDatabase.insertRoute(PolyUtil.encode(stack), CoordinateFormatter.formatLength(length))) {
                        Toast.makeText(elevationProfileActivity, elevationProfileActivity.getString(R.string.data_inserted), Toast.LENGTH_SHORT).show();
                        elevationProfileActivity.refreshMap();
                        return;
                    }
                    // On a failed insert the route stays on screen and only a message is shown.
                    StringFormatter.showToast(elevationProfileActivity, R.string.data_not_inserted, elevationProfileActivity, Toast.LENGTH_SHORT);
                    return;
                }
                Toast.makeText(elevationProfileActivity, "Error saving route data: Trace is empty!.", Toast.LENGTH_SHORT).show();
                return;
            case 6:
                Stack stack2 = elevationProfileActivity.pointStack;
                if (!stack2.isEmpty()) {
                    ((Marker) elevationProfileActivity.markerStack.pop()).remove();
                    LatLng latLng = (LatLng) stack2.pop();
                    if (!stack2.isEmpty()) {
                        // Subtracts the removed leg: for points A, B, C, popping C removes
                        // distance B to C; popping the only point leaves the total unchanged.
                        elevationProfileActivity.totalDistance = (float) (elevationProfileActivity.totalDistance - SphericalUtil.computeDistanceBetween(latLng, (LatLng) stack2.peek()));
                    }
                    // A profile needs at least two points, so with fewer the ready flag is
                    // cleared; otherwise elevations are fetched again for the shortened route.
                    if (stack2.size() < 2) {
                        elevationProfileActivity.profileReady = false;
                    } else {
                        elevationProfileActivity.fetchElevations(stack2);
                    }
                    elevationProfileActivity.refreshRouteOverlay();
                }
                // Button visibility is checked even when nothing was popped, so pressing undo on
                // an empty trace still hides the buttons.
                if (stack2.isEmpty()) {
                    elevationProfileActivity.undoButton.setVisibility(View.GONE);
                }
                if (stack2.size() < 2) {
                    elevationProfileActivity.directionButton.setVisibility(View.GONE);
                    return;
                }
                return;
            case 7:
                Stack stack3 = elevationProfileActivity.pointStack;
                // Endpoints are written as "lat,lng" strings, for example 12.5 and -3.25 give
                // "12.5,-3.25".
                String origin = Double.toString(((LatLng) stack3.firstElement()).latitude) + ',' + Double.toString(((LatLng) stack3.firstElement()).longitude);
                String destination = Double.toString(((LatLng) stack3.lastElement()).latitude) + ',' + Double.toString(((LatLng) stack3.lastElement()).longitude);
                // Without the purchase flag only an offer to buy is shown, and no route is
                // requested.
                if (!AppSettings3.directionPurchased) {
                    if (!elevationProfileActivity.isFinishing()) {
                        MaterialAlertDialogBuilder materialAlertDialogBuilder3 = new MaterialAlertDialogBuilder(elevationProfileActivity, R.style.NormalButtonDialogTheme);
                        materialAlertDialogBuilder3.setTitle(elevationProfileActivity.getString(R.string.direction));
                        materialAlertDialogBuilder3.setMessage(elevationProfileActivity.getString(R.string.please_buy_premium_direction_route_to_enable_elevation_profile_from_direction_route));
                        materialAlertDialogBuilder3.setPositiveButton(elevationProfileActivity.getString(R.string.buy), new DialogChoiceListener(elevationProfileActivity, (byte) 3));
                        materialAlertDialogBuilder3.setNegativeButton(elevationProfileActivity.getString(R.string.cancel), new CancelClickListener7((byte) 7));
                        materialAlertDialogBuilder3.show();
                        return;
                    }
                    return;
                } else if (stack3.size() > 1) {
                    // With exactly two points the route request runs on the executor behind a
                    // progress dialog.
                    if (stack3.size() == 2) {
                        elevationProfileActivity.showProgressDialog(elevationProfileActivity.getString(R.string.calculate_direction));
                        elevationProfileActivity.executor.execute(new RouteRequestTask(elevationProfileActivity, origin, destination, (byte) 0));
                    }
                    // With more than two points the user must confirm, since a route uses only the
                    // first and last points; both answers go to ConfirmClickListener, told apart
                    // by variant 0 or 1.
                    if (stack3.size() > 2 && !elevationProfileActivity.isFinishing()) {
                        MaterialAlertDialogBuilder materialAlertDialogBuilder4 = new MaterialAlertDialogBuilder(elevationProfileActivity, R.style.NormalButtonDialogTheme);
                        materialAlertDialogBuilder4.setTitle(elevationProfileActivity.getString(R.string.confirmation));
                        materialAlertDialogBuilder4.setMessage(elevationProfileActivity.getString(R.string.you_have_more_than_2_vertex));
                        materialAlertDialogBuilder4.setPositiveButton(elevationProfileActivity.getString(R.string.yes), new ConfirmClickListener(this, origin, destination, (byte) 0));
                        materialAlertDialogBuilder4.setNegativeButton(elevationProfileActivity.getString(R.string.no), new ConfirmClickListener(this, origin, destination, (byte) 1));
                        materialAlertDialogBuilder4.show();
                        return;
                    }
                    return;
                } else {
                    // One point or none gives no route, so nothing happens.
                    return;
                }
            case 8:
                // profileReady is set elsewhere once elevations are in; until then only a message
                // is shown.
                if (elevationProfileActivity.profileReady) {
                    elevationProfileActivity.profileSheet.show(elevationProfileActivity.getSupportFragmentManager(), "ElevationProfileBottomSheet");
                    return;
                } else {
                    elevationProfileActivity.showMessage(elevationProfileActivity.getString(R.string.elevation_profile_not_ready));
                    return;
                }
            case 9:
                // Uses the last position that was clicked on the map, as stored on the activity.
                LatLng latLng2 = new LatLng(elevationProfileActivity.clickedLatitude, elevationProfileActivity.clickedLongitude);
                // Adding points needs the network, because each change can trigger remote
                // elevation or route requests.
                if (CoordinateFormatter.isNetworkAvailable(elevationProfileActivity)) {
                    if (AppSettings3.directionPurchased) {
                        elevationProfileActivity.addRouteMarker(latLng2);
                        elevationProfileActivity.undoButton.setVisibility(View.VISIBLE);
                        elevationProfileActivity.redrawButton.setVisibility(View.VISIBLE);
                        return;
                    } else if (elevationProfileActivity.demoPrefs.contains("done")) {
                        elevationProfileActivity.showPremiumDialog();
                        return;
                    } else {
                        elevationProfileActivity.addRouteMarker(latLng2);
                        elevationProfileActivity.undoButton.setVisibility(View.VISIBLE);
                        elevationProfileActivity.redrawButton.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    Toast.makeText(elevationProfileActivity.getApplicationContext(), elevationProfileActivity.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                // Catches every kind not listed above, including negative values.
                elevationProfileActivity.showCoordinateSearchDialog();
                return;
        }
    }
}
