/*
 * Runs the action picked in a menu or confirmation dialog against the measuring activity. The
 * action is chosen by actionCode, fixed at construction, and by the clicked index that onClick
 * receives. argument is either a 1-based vertex position (code 0) or a feature id used for
 * database queries, label toggles, overlays and edits. Each case dismisses the dialog, then
 * changes activity fields and often calls resetState so the map is rebuilt from the new state.
 * Some cases open follow-up dialogs with their own listeners, including a new ActionClickListener
 * with code 16, so one choice can chain through several dialogs.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.util.GeometryFixer;
import org.locationtech.jts.io.WKTWriter;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompass;
import info.evdeza.utmgeomap.WebViewActivity;
import info.evdeza.utmgeomap.measureActivity;

import java.util.Arrays;
import java.util.Objects;
import java.util.Random;
import java.util.Stack;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    /**
     * In code 0 this is a 1-based vertex position read with Integer.parseInt, so "1" means the
     * first element of pointStack and a non-numeric value throws NumberFormatException. In every
     * other code it is a feature id.
     */
    public final String argument;
    public final measureActivity activity;
    /**
     * Picks the switch case in onClick. Codes 0 to 21 each have their own case, and any other
     * value falls into the default scaling branch.
     */
    public final byte actionCode;

    public ActionClickListener(measureActivity measureActivity, String argument, byte actionCode) {
        this.actionCode = actionCode;
        this.activity = measureActivity;
        this.argument = argument;
    }

    /**
     * integer is the index of the clicked list item or button. Codes 2, 3, 5 to 8, 12, 13 and 17
     * to 21 ignore it. In the other codes, an index with no branch only dismisses the dialog.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int integer) {
        measureActivity runnable = activity;
        switch (actionCode) {
            case 0: {
                // pointStack is a raw Stack of Coordinate. An argument of 0 or larger than its
                // size makes the Vector index methods below throw ArrayIndexOutOfBoundsException.
                Stack pointStack = runnable.pointStack;
                dialogInterface.dismiss();
                if (integer == 0) {
//                    delete vertex
                    pointStack.removeElementAt(Integer.parseInt(argument) - 1);
                    // Recomputes the measurement from the shortened pointStack. It has to follow
                    // the removal, or the shown values would still count the deleted vertex.
                    runnable.refreshMeasurement();
                } else if (integer == 1) {
//                    Duplicate vertex
                    Coordinate vertex = (Coordinate) pointStack.elementAt(Integer.parseInt(argument) - 1);
                    // The same Coordinate reference is inserted in front of itself. With argument
                    // "2", [A,B,C] becomes [A,B,B,C], and both entries share one object.
                    pointStack.insertElementAt(vertex, Integer.parseInt(argument) - 1);
                    runnable.refreshMeasurement();
                } else if (integer == 2) {
//                    Update elevation
                    Coordinate vertex = (Coordinate) pointStack.elementAt(Integer.parseInt(argument) - 1);
                    // A JTS Coordinate built without a z holds NaN, so the field then starts with
                    // the text "NaN".
                    String elevation = String.valueOf(vertex.z);
                    // A dialog shown on a finishing activity can fail to attach to its window, so
                    // the edit dialog is skipped in that case.
                    if (!runnable.isFinishing()) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(runnable, R.style.NormalButtonDialogTheme);
                        View inflate = runnable.getLayoutInflater().inflate(R.layout.update_elevation, null);
                        builder.setView(inflate);
                        EditText editText = inflate.findViewById(R.id.editTextElevation);
                        if (elevation != null) {
                            editText.setText(elevation);
                        }
                        builder.setTitle(runnable.getString(R.string.edit_add_vertex_elevation));
                        // The EditText itself is handed over rather than its current text, so the
                        // value is read only when OK is clicked.
                        builder.setPositiveButton(runnable.getString(R.string.ok), new MeasureDialogListener(runnable, editText, argument, (byte) 0));
                        builder.setNegativeButton(runnable.getString(R.string.cancel), new DismissClickListener2((byte) 10));
                        builder.show();
                    }
                } else if (integer == 3) {
                    runnable.showErrorDialog(runnable.getString(R.string.click_hold_drag_vertex));
                } else if (integer == 4) {
                    Coordinate vertex = (Coordinate) pointStack.elementAt(Integer.parseInt(argument) - 1);
                    StringBuilder sb = new StringBuilder();
                    // Builds "x,y" from the vertex, for example "12.5,-3.25". It is sent as the
                    // "id" extra with featureCode "2", so TargetCompass receives one vertex rather
                    // than a saved feature id.
                    sb.append(vertex.x).append(",").append(vertex.y);
                    String curLocation = sb.toString();
                    Intent intent = new Intent(runnable, TargetCompass.class);
                    intent.putExtra("id", curLocation);
                    intent.putExtra("featureCode", "2");
                    runnable.startActivity(intent);
                }
                break;
            }
            case 1:
                dialogInterface.dismiss();
                if (integer == 0) {
                    // Turning labels on redraws them through showSavedFeatures. Turning them off
                    // empties markerCollection, and cluster re-renders that empty set so the
                    // labels vanish from the map.
                    if (!runnable.showFeatureLabels) {
                        runnable.showFeatureLabels = true;
                        runnable.showSavedFeatures();
                    } else {
                        runnable.showFeatureLabels = false;
                        runnable.markerCollection.clearItems();
                        runnable.markerCollection.cluster();
                    }
                } else if (integer == 1) {
                    runnable.showFeatureIdStyleDialog();
                } else if (integer == 2) {
                    runnable.showLabelTypeDialog();
                } else if (integer == 3) {
                    // Toggles per feature. The first click draws directly. After that, clicking
                    // the same id turns the lengths off, while a different id switches to it and
                    // keeps them on; both paths rely on resetState to redraw. For example, with
                    // "5" shown, choosing it on "7" moves the lengths to 7, and choosing it on "5"
                    // hides them.
                    if (!runnable.isShowSegmentLengthFromID) {
                        runnable.isShowSegmentLengthFromID = true;
                        runnable.currentLengthID3D = argument;
                        runnable.drawSegmentLengths();
                    } else {
                        if (Objects.equals(runnable.currentLengthID3D, argument)) {
                            runnable.isShowSegmentLengthFromID = false;
                        } else {
                            runnable.currentLengthID3D = argument;
                        }
                        runnable.resetState();
                    }
                } else if (integer == 4) {
                    // Same on, switch or off logic as the segment lengths, tracked by
                    // currentArrowID3D.
                    if (!runnable.showBearingLabels) {
                        runnable.showBearingLabels = true;
                        runnable.currentArrowID3D = argument;
                        runnable.drawBearingLabelsForTable();
                    } else {
                        if (Objects.equals(runnable.currentArrowID3D, argument)) {
                            runnable.showBearingLabels = false;
                        } else {
                            runnable.currentArrowID3D = argument;
                        }
                        runnable.resetState();
                    }
                }
                break;
            case 2: {
                dialogInterface.dismiss();
                // Passes the fixed request value 1146 with the feature id to startFeatureAction.
                runnable.startFeatureAction(1146, argument);
                break;
            }
            case 3: {
                dialogInterface.dismiss();
                // The backup copy is made before the delete runs and regardless of its result.
                if (AppSettings3.backupBeforeDelete) {
                    DataRestoreUtil.backupFeature(runnable, argument);
                }
                // deleteRoute3d returns the number of removed rows, and anything above 0 counts as
                // success. A success redraws through resetState, and a failure only shows a toast.
                Integer deleteResult = runnable.databaseHelper.deleteRoute3d(argument);
                if (deleteResult.intValue() > 0) {
                    runnable.resetState();
                } else {
                    ToastUtils.showToast(runnable, R.string.delete_failed, runnable, Toast.LENGTH_SHORT);
                }
                break;
            }
            case 4:
                dialogInterface.dismiss();
                if (integer == 0) {
                    // Column 3 is shown as the elevation. A message is raised for every row
                    // matching the id, so two rows give two dialogs.
                    Cursor dataCursor = runnable.databaseHelper.queryContourSaveById(argument);
                    if (dataCursor.getCount() != 0) {
                        String elevation = "";
                        while (dataCursor.moveToNext()) {
                            elevation = dataCursor.getString(3);
                            runnable.showMessage(runnable.getString(R.string.contour), runnable.getString(R.string.elevation_) + elevation);
                        }
                    }
                    dataCursor.close();
                } else if (integer == 1) {
                    // Same toggle as the feature labels, applied to contourEndLabels and redrawn
                    // through drawContours.
                    if (!runnable.contourEndLabelsShown) {
                        runnable.contourEndLabelsShown = true;
                        runnable.drawContours();
                    } else {
                        runnable.contourEndLabelsShown = false;
                        runnable.contourEndLabels.clearItems();
                        runnable.contourEndLabels.cluster();
                    }
                }
                break;
            case 5: {
                dialogInterface.dismiss();
                // Every row with this id is read before the delete, because the file paths in
                // column 6 are unreachable once the rows are gone.
                Cursor result = runnable.databaseHelper.queryRoute3dById(argument);
                if (result.getCount() != 0) {
                    String url = "";
                    // Files named in column 6 are deleted before the rows. They are gone even if
                    // deleteRoute3d then reports 0.
                    while (result.moveToNext()) {
                        url = result.getString(6);
                        if (url != null) {
                            Lists.deleteFile(url);
                        }
                    }
                }
                result.close();
                Integer deleteResult2 = runnable.databaseHelper.deleteRoute3d(argument);
                if (deleteResult2.intValue() > 0) {
                    runnable.resetState();
                } else {
                    ToastUtils.showToast(runnable, R.string.delete_failed, runnable, Toast.LENGTH_SHORT);
                }
                break;
            }
            case 6: {
                // pointCount is read before anything else. A value below 1 is raised to 1 both on
                // the activity and in the stored WIDTH, so 0 or -3 is saved as "1".
                int curPointCount = runnable.pointCount;
                dialogInterface.dismiss();

                if (curPointCount < 1) {
                    runnable.pointCount = 1;
                    curPointCount = 1;
                }
                // Writes WIDTH directly through the writable database. The "ID = ?" placeholder
                // takes argument as a bound value, so only rows with that exact id change.
                runnable.databaseHelper.getWritableDatabase().update("route_3d_feature", DialogUtils.valuesOf("WIDTH", String.valueOf(curPointCount)), "ID = ?", new String[]{argument});
                Toast.makeText(runnable, runnable.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                runnable.resetState();
                runnable.resetState();
                break;
            }
            case 7: {
                dialogInterface.dismiss();
                // The row fields are overwritten on each pass of the loop, so the last row
                // supplies description, colour, name and the other text columns. A blank or null
                // name becomes "ID: " followed by the id.
                Cursor polygonResult = runnable.databaseHelper.queryRoute3dById(argument);
                if (polygonResult.getCount() != 0) {
                    Geometry createGeometry = null;
                    String description = null;
                    String color = null;
                    String name = null;
                    String iconHref = null;
                    String writtenFormatMode = null;
                    String titleField = null;
                    while (polygonResult.moveToNext()) {
                        description = polygonResult.getString(4);
                        polygonResult.getString(5);
                        color = polygonResult.getString(6);
                        name = polygonResult.getString(7);
                        iconHref = polygonResult.getString(8);
                        writtenFormatMode = polygonResult.getString(9);
                        titleField = polygonResult.getString(10);
                        if (name == null || name.equals("")) {
                            name = StringFormatter2.concat("ID: ", argument);
                        }
                        try {
                            String curWkt = polygonResult.getString(2);
                            // createGeometry keeps the last row whose WKT in column 2 parsed. A
                            // row that fails to parse leaves the previous geometry in place.
                            createGeometry = runnable.geometryReader.read(curWkt);
                        } catch (Exception ignored) {
                            // rows whose geometry cannot be read are skipped
                        }
                    }
                    if (createGeometry != null) {
                        try {
                            // GeometryFixer returns a valid geometry, which can be a MultiPolygon.
                            // Each of its parts becomes a separate new row below, and every part
                            // is cast to Polygon.
                            Geometry simplified = GeometryFixer.fix(createGeometry);
                            if (simplified != null) {
                                boolean isInserted = false;
                                // Each part is saved under name plus "_" and its index, so a
                                // feature named "Lot" that splits in two gives "Lot_0" and
                                // "Lot_1". isInserted is overwritten on every pass, so only the
                                // last part's insert decides the outcome.
                                for (int i = 0; i < simplified.getNumGeometries(); i++) {
                                    Polygon curPolygon = (Polygon) simplified.getGeometryN(i);
                                    int numberOfHoles = curPolygon.getNumInteriorRing();
                                    double area;
                                    // Area is the outer ring minus every hole of curPolygon. An
                                    // outer ring of 1000 with entries of 100 and 50 gives 850.
                                    if (numberOfHoles > 0) {
                                        // With holes, the exterior ring is measured alone, because
                                        // getCoordinates on the whole polygon would also include
                                        // the hole rings.
                                        LatLng[] latlngs = measureActivity.toLatLngArray(curPolygon.getExteriorRing().getCoordinates());
                                        Stack<LatLng> coordinates = new Stack<>();
                                        coordinates.addAll(Arrays.asList(latlngs));
                                        // SphericalUtil.computeArea treats the closed path as a
                                        // ring on the Earth's sphere and returns square metres.
                                        double totalArea = SphericalUtil.computeArea(coordinates);
                                        double innerArea = 0.0;

                                        for (int j = 0; j < numberOfHoles; j++) {
                                            LatLng[] holeLatlngs = measureActivity.toLatLngArray(curPolygon.getInteriorRingN(j).getCoordinates());
                                            Stack<LatLng> holeCoordinates = new Stack<>();
                                            holeCoordinates.addAll(Arrays.asList(holeLatlngs));
                                            innerArea += SphericalUtil.computeArea(holeCoordinates);
                                        }

                                        area = totalArea - innerArea;
                                    } else {
                                        // With no interior rings, the polygon's coordinates are
                                        // exactly its shell, so one computeArea call gives the
                                        // full area.
                                        LatLng[] latLngs = measureActivity.toLatLngArray(curPolygon.getCoordinates());
                                        Stack<LatLng> coordinates = new Stack<>();
                                        coordinates.addAll(Arrays.asList(latLngs));
                                        area = SphericalUtil.computeArea(coordinates);
                                    }

                                    String polygonWkt = new WKTWriter().write(curPolygon);
                                    runnable.geometryType = "POLYGON";
                                    Random random = new Random();
                                    // Builds "128,r,g,b" with each of r, g and b drawn from 0 to
                                    // 255, for example "128,17,240,3". The feature's original
                                    // colour string is passed next to it.
                                    String randomUserDrawnPolygonColor = "128," + random.nextInt(256) + "," + random.nextInt(256) + ","
                                            + random.nextInt(256);
                                    // The area is stored as text formatted by
                                    // CoordinateFormatter.formatArea rather than as a raw number.
                                    isInserted = runnable.databaseHelper.insertRoute3dSimple(runnable.geometryType, polygonWkt, CoordinateFormatter.formatArea(area), description, randomUserDrawnPolygonColor, color, name + "_" + i, iconHref, writtenFormatMode, titleField);
                                }

                                // The source feature is deleted only after an insert reports
                                // success, so a failed insert leaves the original row in place.
                                if (isInserted) {
                                    runnable.databaseHelper.deleteRoute3d(argument);
                                    runnable.resetState();
                                }
                            } else {
                                Toast.makeText(runnable, runnable.getString(R.string.failed), Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (Exception exception) {
                            // Any exception from fixing, casting, measuring or inserting ends here
                            // with a "failed" toast. The original row is then not deleted by this
                            // code.
                            ToastUtils.showToast(runnable, R.string.failed, runnable, Toast.LENGTH_SHORT);
                        }
                    } else {
                        try {
                            Toast.makeText(runnable, runnable.getString(R.string.failed), Toast.LENGTH_SHORT).show();
                        }
                        catch (Exception exception) {
                            ToastUtils.showToast(runnable, R.string.failed, runnable, Toast.LENGTH_SHORT);
                        }
                    }
                }

                // The cursor is closed after the count check, so it is released whether the query
                // found rows or not.
                polygonResult.close();
                break;
            }
            case 8:
                dialogInterface.dismiss();
                // geometryType is set before resetState and editFeatureVertices run.
                runnable.geometryType = "POLYGON";
                runnable.resetState();
                runnable.editFeatureVertices(argument);
                break;
            case 9:
                dialogInterface.dismiss();
                if (integer == 0) {
                    if (!runnable.isFinishing()) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(runnable, R.style.RedButtonDialogTheme);
                        builder.setTitle(runnable.getString(R.string.confirmation));
                        builder.setMessage(runnable.getString(R.string.are_you_sure_to_delete_all_marker_inside_this_polygon));
                        // Each option only opens a confirmation. The chosen code (0 inside, 1
                        // outside, 2 move), the activity and argument go to MarkerConfirmListener.
                        builder.setPositiveButton(runnable.getString(R.string.yes), new MarkerConfirmListener(runnable, argument, (byte) 0));
                        // Cancel only closes the confirmation; nothing has been changed at this
                        // point.
                        builder.setNegativeButton(runnable.getString(R.string.cancel), new CancelClickListener6((byte) 7));
                        builder.show();
                    }
                } else if (integer == 1) {
                    if (!runnable.isFinishing()) {
                        MaterialAlertDialogBuilder builder3 = new MaterialAlertDialogBuilder(runnable, R.style.RedButtonDialogTheme);
                        builder3.setTitle(runnable.getString(R.string.confirmation));
                        builder3.setMessage(runnable.getString(R.string.are_you_sure_to_delete_all_marker_outside_this_polygon));
                        builder3.setPositiveButton(runnable.getString(R.string.yes), new MarkerConfirmListener(runnable, argument, (byte) 1));
                        builder3.setNegativeButton(runnable.getString(R.string.cancel), new CancelClickListener6((byte) 8));
                        builder3.show();
                    }
                } else if (integer == 2) {
                    if (!runnable.isFinishing()) {
                        MaterialAlertDialogBuilder builder5 = new MaterialAlertDialogBuilder(runnable, R.style.RedButtonDialogTheme);
                        builder5.setTitle(runnable.getString(R.string.confirmation));
                        builder5.setMessage(runnable.getString(R.string.are_you_sure_to_move_all_marker_to_this_feature));
                        builder5.setPositiveButton(runnable.getString(R.string.yes), new MarkerConfirmListener(runnable, argument, (byte) 2));
                        builder5.setNegativeButton(runnable.getString(R.string.no), new CancelClickListener6((byte) 9));
                        builder5.show();
                    }
                }
                break;
            case 10:
                dialogInterface.dismiss();
                if (integer == 0) {
                    // "Measure" is passed to showBufferDialog as the calling mode together with
                    // the feature id.
                    runnable.showBufferDialog(argument, "Measure");
                } else if (integer == 1) {
                    // Starts interactive distance mode. It stores the feature id, shows the redo
                    // button and cursor hint, then computes a first distance from the last known
                    // position. Case 11 runs the same steps.
                    runnable.isMeasuringDistance = true;
                    runnable.currentMoveID3D = argument;
                    runnable.redoButton.setVisibility(View.VISIBLE);
                    runnable.cursorHintText.setVisibility(View.VISIBLE);
                    runnable.showDistanceToFeature(runnable.currentMoveID3D, new LatLng(runnable.lastLatitude, runnable.lastLongitude));
                }
                break;
            case 11:
                dialogInterface.dismiss();
                if (integer == 0) {
                    runnable.showBufferDialog(argument, "Measure");
                } else if (integer == 1) {
                    runnable.isMeasuringDistance = true;
                    runnable.currentMoveID3D = argument;
                    runnable.redoButton.setVisibility(View.VISIBLE);
                    runnable.cursorHintText.setVisibility(View.VISIBLE);
                    runnable.showDistanceToFeature(runnable.currentMoveID3D, new LatLng(runnable.lastLatitude, runnable.lastLongitude));
                }
                break;
            case 12:
                dialogInterface.dismiss();
                // Case 12 resets the state before opening the overlay dialog. Case 13 below calls
                // save instead, so state that has not yet been stored is kept.
                runnable.resetState();
                runnable.showOverlayDialog(argument);
                break;
            case 13:
                dialogInterface.dismiss();
                runnable.save();
                runnable.showOverlayDialog(argument);
                break;
            case 14:
                dialogInterface.dismiss();
                if (integer == 0) {
                    // Indices 0 to 3 store "Union", "Intersection", "Difference" or
                    // "SymDifference" together with this polygon's id. awaitingOverlayPolygon and
                    // the toast then ask the user to pick the second polygon.
                    runnable.overlayOperation = "Union";
                    runnable.ToOverlay3D = argument;
                    runnable.awaitingOverlayPolygon = true;
                    ToastUtils.showToast(runnable, R.string.select_overlap_polygon_to_overlay_with, runnable, Toast.LENGTH_SHORT);
                } else if (integer == 1) {
                    runnable.overlayOperation = "Intersection";
                    runnable.ToOverlay3D = argument;
                    runnable.awaitingOverlayPolygon = true;
                    ToastUtils.showToast(runnable, R.string.select_overlap_polygon_to_overlay_with, runnable, Toast.LENGTH_SHORT);
                } else if (integer == 2) {
                    runnable.overlayOperation = "Difference";
                    runnable.ToOverlay3D = argument;
                    runnable.awaitingOverlayPolygon = true;
                    ToastUtils.showToast(runnable, R.string.select_overlap_polygon_to_overlay_with, runnable, Toast.LENGTH_SHORT);
                } else if (integer == 3) {
                    runnable.overlayOperation = "SymDifference";
                    runnable.ToOverlay3D = argument;
                    runnable.awaitingOverlayPolygon = true;
                    ToastUtils.showToast(runnable, R.string.select_overlap_polygon_to_overlay_with, runnable, Toast.LENGTH_SHORT);
                }
                break;
            case 15:
                dialogInterface.dismiss();
                if (integer == 0) {
                    if (!runnable.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(runnable);
                        String[] items = runnable.getResources().getStringArray(R.array.menu_array_create_hole_inside);
                        builder.setTitle(runnable.getString(R.string.hole_inside));
                        // The "hole inside" submenu is handled by a new ActionClickListener with
                        // code 16 and the same id, so its choices land in case 16.
                        builder.setItems(items, new ActionClickListener(runnable, argument, (byte) 16));
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } else if (integer == 1) {
                    if (!runnable.isFinishing()) {
                        MaterialAlertDialogBuilder builder7 = new MaterialAlertDialogBuilder(runnable, R.style.RedButtonDialogTheme);
                        builder7.setTitle(runnable.getString(R.string.confirmation));
                        builder7.setMessage(runnable.getString(R.string.delete_holes_caption));
                        // The confirm button gets this listener itself, so DialogActionListener7
                        // can reach its activity and argument, with code 9.
                        builder7.setPositiveButton(runnable.getString(R.string.yes), new DialogActionListener7(this, (byte) 9));
                        builder7.setNegativeButton(runnable.getString(R.string.cancel), new CancelClickListener6((byte) 11));
                        builder7.show();
                    }
                } else if (integer == 2) {
                    try {
                        // The help page opens in the app's own WebViewActivity. A failure to start
                        // it is reported through an error dialog instead of reaching the caller.
                        Intent intent2 = new Intent(runnable, WebViewActivity.class);
                        intent2.putExtra("url", "https://maps-app.example/blog/polygon_hole_inside.html");
                        runnable.startActivity(intent2);
                    } catch (Exception ee) {
                        runnable.showErrorDialog(runnable.getString(R.string.failed_to_open_browser));
                    }
                }

                break;
            case 16:
                dialogInterface.dismiss();
                if (integer == 0) {
                    // Puts the activity into inner-polygon mode, with outerPolygonId holding the
                    // outer polygon's id.
                    runnable.outerPolygonId = argument;
                    runnable.isCreatingInnerPolygon = true;
                    ToastUtils.showToast(runnable, R.string.create_polygon_inside_selected_polygon, runnable, Toast.LENGTH_SHORT);
                } else if (integer == 1) {
                    String polygonId = argument;
                    // Hands the outer polygon's id to mergeInnerPolygons, which works on the
                    // polygons inside it.
                    runnable.mergeInnerPolygons(polygonId);
                } else if (integer == 2) {
                    try {
                        Intent intent3 = new Intent(runnable, WebViewActivity.class);
                        intent3.putExtra("url", "https://maps-app.example/blog/polygon_hole_inside.html");
                        runnable.startActivity(intent3);
                    } catch (Exception e) {
                        runnable.showErrorDialog(runnable.getString(R.string.failed_to_open_browser));
                    }
                }
                break;
            case 17:
                dialogInterface.dismiss();
                // hasLabels is set and argument is stored in label, and the toast asks the user to
                // pick an intersecting polyline next.
                runnable.hasLabels = true;
                ToastUtils.showToast(runnable, R.string.select_intersection_polyline, runnable, Toast.LENGTH_SHORT);
                runnable.label = argument;
                break;
            case 18: {
                dialogInterface.dismiss();
                // Passes the feature id to updateFeatureCoordinates; no other state is changed
                // here.
                runnable.updateFeatureCoordinates(argument);
                break;
            }
            case 19:
                dialogInterface.dismiss();
                // Unlike case 3, the delete result is not checked and no backup copy is made.
                runnable.databaseHelper.deleteRoute3d(argument);
                runnable.resetState();
                break;
            case 20:
                dialogInterface.dismiss();
                // Cases 20 and 21 do the same as case 8 but leave geometryType as it was before.
                runnable.resetState();
                runnable.editFeatureVertices(argument);
                break;
            case 21:
                dialogInterface.dismiss();
                runnable.resetState();
                runnable.editFeatureVertices(argument);
                break;
            default:
                dialogInterface.dismiss();
                if (integer == 0) {
//                    Scale Geometry
                    if (!runnable.isFinishing()) {
                        MaterialAlertDialogBuilder builder9 = new MaterialAlertDialogBuilder(runnable, R.style.NormalButtonDialogTheme);
                        View inflate2 = runnable.getLayoutInflater().inflate(R.layout.custom_dialog_scale, null);
                        builder9.setView(inflate2);
                        EditText editTextNx = inflate2.findViewById(R.id.editTextNx_scale_dialog);
                        // The scale factors start at 0.5 on both axes, and deleting the old data
                        // starts checked.
                        editTextNx.setText("0.5");
                        EditText editTextNy = inflate2.findViewById(R.id.editTextNy_scale_dialog);
                        editTextNy.setText("0.5");
                        CheckBox deleteOldData = inflate2.findViewById(R.id.checkBox_deleteOldData_scale_dialog);
                        deleteOldData.setChecked(true);
                        // The entered values, the checkbox and argument are handed to
                        // ScaleDialogOkListener with code 19.
                        builder9.setPositiveButton(runnable.getString(R.string.ok), new ScaleDialogOkListener(runnable, editTextNx, editTextNy, deleteOldData, argument, (byte) 19));
                        // Cancel gets CancelClickListener6 with code 20; nothing has been changed
                        // when it is chosen.
                        builder9.setNegativeButton(runnable.getString(R.string.cancel), new CancelClickListener6((byte) 20));
                        builder9.show();
                    }
                } else if (integer == 1) {
                    // Starts interactive scaling. isScaling and currentMoveID3D must be set before
                    // scaleObjectFromPoint, which works on the feature named in currentMoveID3D.
                    runnable.isScaling = true;
                    runnable.currentMoveID3D = argument;
                    // Scaling follows the cursor from (lastLatitude, lastLongitude) until the
                    // user clicks.
                    runnable.scaleObjectFromPoint(runnable.currentMoveID3D, new LatLng(runnable.lastLatitude, runnable.lastLongitude));
                    // The redo button and the toast are shown only after the first scaling step
                    // has been drawn.
                    runnable.redoButton.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(runnable, R.string.move_cursor_and_click_when_done, runnable, Toast.LENGTH_SHORT);
                }

                break;
        }
    }

    // The second string is accepted but not kept.
    public ActionClickListener(measureActivity measureActivity, String argument, String unusedArgument, byte actionCode) {
        this.actionCode = actionCode;
        this.activity = measureActivity;
        this.argument = argument;
    }
}
