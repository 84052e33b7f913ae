/*
 * One click listener serves many overlay-activity dialogs. The action byte fixed at construction
 * selects a switch branch, and the clicked item index `which` picks the option within that branch.
 * Nearly every branch first dismisses the dialog. It then changes fields on the activity, edits
 * feature rows through the activity's dbHelper, or opens a follow-up dialog or activity for the
 * stored feature id. Several options only set mode fields on the activity and show a toast
 * prompting the next step. The default branch opens a submenu backed by a new instance with action
 * 0, so choosing there runs case 0.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.util.PolygonExtracter;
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

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompass;
import info.evdeza.utmgeomap.WebViewActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Stack;

/**
 * featureId is passed to database queries as a row id in most actions. In action 3 it is instead
 * parsed as a 1-based index into the activity's pointStack.
 */
public
final class OverlayFeatureDialogListener implements DialogInterface.OnClickListener {
    /**
     * Actions 0 to 12 have their own cases; any other value runs the default branch.
     */
    public final byte action;
    public final OverlayActivity activity;
    public final String featureId;

    public OverlayFeatureDialogListener(OverlayActivity activity, String str, byte b) {
        this.action = b;
        this.activity = activity;
        this.featureId = str;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText editText;
        EditText editText2;
        CheckBox checkBox;

        switch (this.action) {
            case 0: {
                OverlayActivity overlayactivity = this.activity;
                dialog.dismiss();

                // Item 0 arms inside-polygon creation by storing the feature id in fileFormat and
                // setting markerVisible. Item 1 merges the polygons inside this feature, and item
                // 2 opens the help page in WebViewActivity. Other indexes only dismiss.
                if (which != 0) {
                    if (which == 1) {
                        overlayactivity.mergePolygonsInside(this.featureId);
                    } else if (which == 2) {
                        // Any exception while starting the web view is caught and shown in an
                        // error dialog, so it never leaves the click handler.
                        try {
                            Intent intent = new Intent(overlayactivity, WebViewActivity.class);
                            intent.putExtra("url", "https://maps.example/blog/polygon_hole_inside.html");
                            overlayactivity.startActivity(intent);
                        } catch (final Exception e) {
                            overlayactivity.showErrorDialog(overlayactivity.getString(R.string.failed_to_open_browser));
                        }
                    }
                } else {
                    overlayactivity.fileFormat = this.featureId;
                    overlayactivity.markerVisible = true;
                    ToastHelper.showToast(overlayactivity, R.string.create_polygon_inside_selected_polygon, overlayactivity, Toast.LENGTH_SHORT);
                }
                break;
            }
            case 1:
                OverlayActivity overlayactivity1 = this.activity;
                dialog.dismiss();
                // The delete result is not checked here, so unlike actions 4 and 5 no failure
                // toast can appear; measurements are reset either way.
                overlayactivity1.dbHelper.deleteRoute3d(this.featureId);
                overlayactivity1.resetMeasurements();
                break;
            case 2:
                OverlayActivity overlayactivity2 = this.activity;
                dialog.dismiss();

                // Item 0 opens the scale dialog and item 1 enters move mode. Any other index
                // returns right after the dismiss.
                if (which != 0) {
                    if (which != 1) {
                        return;
                    }
                    // Move mode marks the activity as filled, remembers the moving feature, loads
                    // the feature nearest the activity's current latitude and longitude, and shows
                    // the area button to finish.
                    overlayactivity2.filled = true;
                    overlayactivity2.currentMoveID3D = this.featureId;
                    overlayactivity2.loadNearestFeature(this.featureId, new LatLng(overlayactivity2.latitude, overlayactivity2.longitude));
                    overlayactivity2.areaButton.setVisibility(View.VISIBLE);
                    ToastHelper.showToast(overlayactivity2, R.string.move_cursor_and_click_when_done, overlayactivity2, Toast.LENGTH_SHORT);
                    return;
                }

                // The scale dialog is skipped when the activity is already finishing.
                if (!overlayactivity2.isFinishing()) {
                    MaterialAlertDialogBuilder alertdialogbuilder = new MaterialAlertDialogBuilder(overlayactivity2, R.style.NormalButtonDialogTheme);
                    View scaleView = overlayactivity2.getLayoutInflater().inflate(R.layout.custom_dialog_scale, null);
                    alertdialogbuilder.setView(scaleView);
                    editText = (EditText) scaleView.findViewById(R.id.editTextNx_scale_dialog);
                    // Both scale factors start at 0.5 and deleting the old data starts checked.
                    // The OK listener (action 13) receives these three views and the feature id,
                    // so it reads whatever the user leaves in them.
                    editText.setText("0.5");
                    editText2 = (EditText) scaleView.findViewById(R.id.editTextNy_scale_dialog);
                    editText2.setText("0.5");
                    checkBox = (CheckBox) scaleView.findViewById(R.id.checkBox_deleteOldData_scale_dialog);
                    checkBox.setChecked(true);

                    alertdialogbuilder.setPositiveButton(overlayactivity2.getString(R.string.ok), new ScaleDialogOkListener(overlayactivity2, editText, editText2, checkBox, this.featureId, (byte) 13));
                    DismissDialogClickListener cancelListener = new DismissDialogClickListener((byte) 5);
                    alertdialogbuilder.setNegativeButton(overlayactivity2.getString(R.string.cancel), cancelListener);
                    alertdialogbuilder.show();
                }
                break;
            case 3:
                OverlayActivity overlayactivity3 = this.activity;

                // In this action featureId must hold a 1-based position inside pointStack. A
                // non-numeric value or a position outside the stack throws from parseInt or the
                // stack access.
                Stack vertices = overlayactivity3.pointStack;

                dialog.dismiss();

                // Item 0 removes the vertex, 1 duplicates it, 2 edits its elevation, 3 shows a
                // drag hint, and 4 opens the compass on it.
                if (which != 0) {
                    if (which != 1) {
                        if (which != 2) {
                            if (which != 3) {
                                if (which == 4) {
                                    // For featureId "3" the vertex at stack index 2 is used. Its x
                                    // and y are sent joined by a comma under "id", with feature
                                    // code "2".
                                    Coordinate targetPoint = (Coordinate) vertices.get(Integer.parseInt(this.featureId) - 1);

                                    String idCoordsString = targetPoint.x + "," + targetPoint.y;
                                    Intent intent = new Intent(overlayactivity3, TargetCompass.class);
                                    intent.putExtra("id", idCoordsString);
                                    intent.putExtra("featureCode", "2");
                                    overlayactivity3.startActivity(intent);
                                }
                            } else {
                                overlayactivity3.showErrorDialog(overlayactivity3.getString(R.string.click_hold_drag_vertex));
                            }
                        } else {
                            Coordinate targetPoint = (Coordinate) vertices.get(Integer.parseInt(this.featureId) - 1);

                            // String.valueOf on a double never returns null, so the field is
                            // always prefilled. A JTS coordinate built without z holds NaN there
                            // and shows as "NaN".
                            String elevationText = String.valueOf(targetPoint.z);

                            if (!overlayactivity3.isFinishing()) {
                                MaterialAlertDialogBuilder builder2 = new MaterialAlertDialogBuilder(overlayactivity3, R.style.NormalButtonDialogTheme);

                                View layout = overlayactivity3.getLayoutInflater().inflate(R.layout.update_elevation, null);

                                builder2.setView(layout);

                                EditText elevationInput = (EditText) layout.findViewById(R.id.editTextElevation);
                                if (elevationText != null) {
                                    elevationInput.setText(elevationText);
                                }
                                builder2.setTitle(overlayactivity3.getString(R.string.edit_add_vertex_elevation));

                                // The OK button passes the input field and the 1-based vertex
                                // index to OverlayDialogListener3 with action 0, which takes the
                                // entered elevation from there.
                                OverlayDialogListener3 saveListener = new OverlayDialogListener3(overlayactivity3, elevationInput, this.featureId, (byte) 0);
                                builder2.setPositiveButton(overlayactivity3.getString(R.string.ok), saveListener);

                                DismissDialogClickListener cancelListener2 = new DismissDialogClickListener((byte) 10);
                                builder2.setNegativeButton(overlayactivity3.getString(R.string.cancel), cancelListener2);

                                builder2.show();
                            }
                        }
                    } else {
                        // The same Coordinate object is inserted again at its own index, so the
                        // vertex appears twice and later vertices shift up by one; both entries
                        // share one object.
                        vertices.insertElementAt((Coordinate) vertices.elementAt(Integer.parseInt(this.featureId) - 1), Integer.parseInt(this.featureId) - 1);

                        overlayactivity3.refreshPointList();
                    }
                } else {
                    // Removing shifts every later vertex down by one. The activity then rebuilds
                    // its point list from the changed stack.
                    vertices.removeElementAt(Integer.parseInt(this.featureId) - 1);

                    overlayactivity3.refreshPointList();
                }
                break;
            case 4:
                OverlayActivity overlayactivity4 = this.activity;

                dialog.dismiss();

                // The backup copy is made before the delete, so it is kept even if the delete fails.
                if (AppSettings3.backupBeforeDelete) {
                    DataRestoreUtil.backupFeature(overlayactivity4, this.featureId);
                }

                // The result is treated as a count. Only a value above zero resets measurements;
                // zero shows the delete-failed toast, while the backup made above stays in place.
                Integer deleteResult = overlayactivity4.dbHelper.deleteRoute3d(this.featureId);
                if (deleteResult > 0) {
                    overlayactivity4.resetMeasurements();
                } else {
                    ToastHelper.showToast(overlayactivity4, R.string.delete_failed, overlayactivity4, Toast.LENGTH_SHORT);
                }
                break;
            case 5: {
                OverlayActivity overlayactivity5 = this.activity;

                dialog.dismiss();

                // Before the row is deleted, every matching row's column 6 is read as a file path
                // and that file is deleted. Rows with a null path are skipped.
                Cursor cursor = overlayactivity5.dbHelper.queryRoute3dById(this.featureId);
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        String pathList = cursor.getString(6);

                        if (pathList != null) {
                            FileNameUtils.deleteFile(pathList);
                        }
                    }
                }

                // The cursor is closed before the delete, so the row is removed with no open
                // cursor on it. The files are already gone even if the row delete then reports
                // zero.
                cursor.close();

                Integer rowResult = overlayactivity5.dbHelper.deleteRoute3d(this.featureId);
                if (rowResult > 0) {
                    overlayactivity5.resetMeasurements();
                } else {
                    ToastHelper.showToast(overlayactivity5, R.string.delete_failed, overlayactivity5, Toast.LENGTH_SHORT);
                }
                break;
            }
            case 6:
                OverlayActivity ctx = this.activity;

                dialog.dismiss();
                int alphaLevel = ctx.alphaLevel;
                // The route's width (alphaLevel) goes to its WIDTH column. A value below 1 is raised to
                // 1 and written back to the activity, so 0 or a negative value is stored as "1".
                if (alphaLevel < 1) {
                    ctx.alphaLevel = 1;
                    alphaLevel = 1;
                }
                ctx.dbHelper.updateRouteWidth(this.featureId, String.valueOf(alphaLevel));

                String rval = ctx.getString(R.string.data_updated);
                Toast.makeText(ctx, rval, Toast.LENGTH_SHORT).show();
                ctx.resetMeasurements();

                ctx.resetMeasurements();
                dialog.dismiss();
                break;
            case 7:
                OverlayActivity oa7 = this.activity;

                dialog.dismiss();
                oa7.createDocument(1146, this.featureId);
                break;
            case 8:
                OverlayActivity overlayactivity6 = this.activity;
                dialog.dismiss();
                // The vertex stack is cleared first, so it ends up empty even when the feature row
                // is missing or the split fails.
                overlayactivity6.pointStack.clear();

                Cursor cursorFeature = overlayactivity6.dbHelper.queryRoute3dById(this.featureId);
                if (cursorFeature.getCount() != 0) {
                    // These hold the values of the last row read. If several rows match, the last
                    // row's attributes are copied onto every new part.
                    String type = null;
                    String srs = null;
                    String featureName = null;
                    String featureId2 = null;
                    String featureAlpha = null;
                    String featureGeomType = null;
                    Geometry polygonGeom = null;
                    while (cursorFeature.moveToNext()) {
                        type = cursorFeature.getString(4);

                        cursorFeature.getString(5);
                        srs = cursorFeature.getString(6);
                        featureName = cursorFeature.getString(7);
                        featureId2 = cursorFeature.getString(8);
                        featureAlpha = cursorFeature.getString(9);
                        featureGeomType = cursorFeature.getString(10);
                        if (featureName == null || featureName.equals("")) {
                            /* Default name from the feature ID */
                            featureName = StringFormatter2.concat("ID: ", this.featureId);
                        }

                        try {
                            String geometryText = cursorFeature.getString(2);
                            // A read failure leaves polygonGeom unchanged, so it keeps an earlier
                            // row's geometry or stays null.
                            polygonGeom = overlayactivity6.geometryReader.read(geometryText);
                        } catch (Exception e) {
                            // an unreadable geometry is skipped
                        }
                    }

                    /* Split the geometry into polygons, store each one and delete the original */
                    if (polygonGeom != null) {
                        try {
                            // PolygonExtracter returns only the polygon components: a multipolygon
                            // of three parts gives three entries, while points and lines give
                            // none. An empty list leaves inserted false, so the original row is
                            // kept.
                            List rawMultiPolygon = PolygonExtracter.getPolygons(polygonGeom);
                            boolean inserted = false;
                            if (rawMultiPolygon != null) {
                                int multiIterator = 0;
                                Polygon objPolygon = null;
                                /* walk all polygons and add into DB */
                                for (; multiIterator < rawMultiPolygon.size(); multiIterator++) {
                                    objPolygon = (Polygon) rawMultiPolygon.get(multiIterator);
                                    double tmp;
                                    int holesSize = objPolygon.getNumInteriorRing();
                                    // With holes, the area is the spherical area of the outer ring
                                    // minus each hole's area. For example, an outer ring of 1000
                                    // m² with holes of 100 m² and 50 m² gives 850 m².
                                    if (holesSize > 0) {
                                        // area of the outer ring minus the areas of the holes
                                        LatLng[] latLngArray = OverlayActivity.toLatLngArray(objPolygon.getExteriorRing().getCoordinates());

                                        Stack stackVertices2 = new Stack();
                                        stackVertices2.addAll(Arrays.asList(latLngArray));
                                        double outerArea = SphericalUtil.computeArea(stackVertices2);

                                        double holesArea = 0.0;
                                        for (int i3 = 0; i3 < holesSize; i3++) {
                                            LatLng[] latLngArray2 = OverlayActivity.toLatLngArray(objPolygon.getInteriorRingN(i3).getCoordinates());

                                            Stack stackVertices3 = new Stack();
                                            stackVertices3.addAll(Arrays.asList(latLngArray2));
                                            holesArea += SphericalUtil.computeArea(stackVertices3);
                                        }
                                        tmp = outerArea - holesArea;
                                    } else {
                                        // With no interior rings, the polygon's coordinates are
                                        // just its outer ring, so this equals the outer-ring area.
                                        LatLng[] latLngArray = OverlayActivity.toLatLngArray(objPolygon.getCoordinates());

                                        Stack stackVertices = new Stack();
                                        stackVertices.addAll(Arrays.asList(latLngArray));

                                        tmp = SphericalUtil.computeArea(stackVertices);
                                    }
                                    // Each part is stored as its own WKT text. A fresh WKTWriter
                                    // is made for every part.
                                    String formatPolygon = new WKTWriter().write(objPolygon);

                                    Random rn = new Random();
                                    // The colour is four comma-separated numbers. The first is
                                    // fixed at 128 and the other three are random from 0 to 255,
                                    // for example "128,12,200,45".
                                    String color = "128," + rn.nextInt(256) + "," + rn.nextInt(256) + "," + rn.nextInt(256);

                                    // Parts are named after the source feature with their list
                                    // index added, for example "Field_0" and "Field_1". They take
                                    // over its type, srs, id, alpha and geometry-type values.
                                    inserted = overlayactivity6.dbHelper.insertRoute3dSimple(
                                            "POLYGON",
                                            formatPolygon,
                                            CoordinateFormatter.formatArea(tmp),
                                            type,
                                            color,
                                            srs,
                                            featureName + "_" + multiIterator,
                                            featureId2,
                                            featureAlpha,
                                            featureGeomType);
                                }
                                // The source row is deleted only after the parts are inserted, so
                                // a failed last insert leaves the original feature in place.
                                if (inserted) {
                                    overlayactivity6.dbHelper.deleteRoute3d(this.featureId);
                                    overlayactivity6.resetMeasurements();
                                }
                            } else {
                                Toast.makeText(overlayactivity6, overlayactivity6.getString(R.string.failed), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // An exception from extraction, area, WKT or insert lands here. Parts
                            // inserted before the failure remain, and the original row is not
                            // deleted.
                            ToastHelper.showToast(overlayactivity6, R.string.failed, overlayactivity6, Toast.LENGTH_SHORT);
                        }
                    } else {
                        try {
                            // This runs when no row gave a readable geometry, including when every
                            // geometry read failed.
                            Toast.makeText(overlayactivity6, overlayactivity6.getString(R.string.failed), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            ToastHelper.showToast(overlayactivity6, R.string.failed, overlayactivity6, Toast.LENGTH_SHORT);
                        }
                    }
                }
                cursorFeature.close();
                break;
            case 9:
                OverlayActivity oa9 = this.activity;
                dialog.dismiss();
                // The activity is switched to polygon geometry and its measurements are cleared
                // before contour editing starts for this feature.
                oa9.geometryType = "POLYGON";
                oa9.resetMeasurements();
                oa9.startEditingContour(this.featureId);
                break;
            case 10:
                OverlayActivity ctx10 = this.activity;
                dialog.dismiss();

                // Items 0 to 3 pick Union, Intersection, Difference or SymDifference. Each also
                // stores the feature id in prevLabel, sets gridShown and prompts for the second
                // polygon. Item 4 sets contourShown instead and leaves operationType unchanged.
                if (which != 0) {
                    if (which != 1) {
                        if (which != 2) {
                            if (which != 3) {
                                if (which == 4) {
                                    // Erase mode keeps whatever operationType an earlier choice
                                    // left behind.
                                    ctx10.prevLabel = this.featureId;
                                    ctx10.contourShown = true;
                                    ToastHelper.showToast(ctx10, R.string.select_erase_feature, ctx10, Toast.LENGTH_SHORT);
                                }
                            } else {
                                // Overlay (from Symdifference)
                                ctx10.operationType = "SymDifference";
                                ctx10.prevLabel = this.featureId;
                                ctx10.gridShown = true;
                                ToastHelper.showToast(ctx10, R.string.select_overlap_polygon_to_overlay_with, ctx10, Toast.LENGTH_SHORT);
                            }
                        } else {
                            // Overlay (from Difference)
                            ctx10.operationType = "Difference";
                            ctx10.prevLabel = this.featureId;
                            ctx10.gridShown = true;
                            ToastHelper.showToast(ctx10, R.string.select_overlap_polygon_to_overlay_with, ctx10, Toast.LENGTH_SHORT);

                        }
                    } else {
                        // Overlay (from Intersection)
                        ctx10.operationType = "Intersection";
                        ctx10.prevLabel = this.featureId;
                        ctx10.gridShown = true;
                        ToastHelper.showToast(ctx10, R.string.select_overlap_polygon_to_overlay_with, ctx10, Toast.LENGTH_SHORT);
                    }
                } else {
                    // Overlay (from Union)
                    ctx10.operationType = "Union";
                    ctx10.prevLabel = this.featureId;
                    ctx10.gridShown = true;
                    ToastHelper.showToast(ctx10, R.string.select_overlap_polygon_to_overlay_with, ctx10, Toast.LENGTH_SHORT);
                }
                break;
            case 11:
                OverlayActivity ctx11 = this.activity;
                dialog.dismiss();
                // Item 0 toggles segment lengths and item 1 toggles direction points, each tied to
                // a current feature id. When the flag is off, it is turned on and drawn for this
                // feature. When it is on for this same feature it is turned off, and when on for
                // another feature it moves to this one. Both of these last cases end with
                // resetMeasurements.
                if (which != 0) {
                    if (which == 1) {
                        if (!ctx11.isShowDirectionPoints3D) {
                            ctx11.isShowDirectionPoints3D = true;
                            ctx11.currentArrowID3D = this.featureId;
                            ctx11.drawBearingMarkers();
                        } else {
                            // Example: clicking feature "7" turns arrows on for "7". Clicking "7"
                            // again turns them off, while clicking "9" instead retargets the
                            // arrows to "9" and keeps them on.
                            if (Objects.equals(ctx11.currentArrowID3D, this.featureId)) {
                                ctx11.isShowDirectionPoints3D = false;
                            } else {
                                ctx11.currentArrowID3D = this.featureId;
                            }
                            ctx11.resetMeasurements();
                        }
                    }
                } else {
                    if (!ctx11.isShowSegmentLengthFromID) {
                        ctx11.isShowSegmentLengthFromID = true;
                        ctx11.currentLengthID3D = this.featureId;
                        ctx11.drawFeatureBearings();
                    } else {
                        if (Objects.equals(ctx11.currentLengthID3D, this.featureId)) {
                            ctx11.isShowSegmentLengthFromID = false;
                        } else {
                            ctx11.currentLengthID3D = this.featureId;
                        }
                        ctx11.resetMeasurements();
                    }
                }
                break;
            case 12:
                OverlayActivity ctx12 = this.activity;
                dialog.dismiss();

                // Item 0 shows the contour's elevation, item 1 toggles contour labels, and item 2
                // opens the buffer dialog.
                if (which != 0) {
                    if (which != 1) {
                        if (which == 2) {
                            if (!ctx12.isFinishing()) {
                                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ctx12, R.style.NormalButtonDialogTheme);
                                View view12 = ctx12.getLayoutInflater().inflate(R.layout.custom_dialog_buffer, null);

                                builder.setView(view12);

                                String bufferTitle = ctx12.getString(R.string.create_buffer);
                                builder.setTitle(bufferTitle);

                                String bufferMessage = ctx12.getString(R.string.create_buffer_from_selected_object);
                                builder.setMessage(bufferMessage);

                                EditText distanceInput = (EditText) view12.findViewById(R.id.editText_bufferdistance);

                                // The create button passes the distance field and the feature id
                                // to OverlayDialogListener3 with action 6, which reads the
                                // distance from the field when clicked.
                                OverlayDialogListener3 listener12 = new OverlayDialogListener3(ctx12, distanceInput, this.featureId, (byte) 6);
                                builder.setPositiveButton(ctx12.getString(R.string.create_buffer), listener12);

                                String cancelText = ctx12.getString(R.string.cancel);
                                CancelClickListener6 listener13 = new CancelClickListener6((byte) 28);
                                builder.setNegativeButton(cancelText, listener13);

                                builder.show();
                            }
                        }
                    } else {
                        // contourPending records whether labels are shown. Turning them off clears
                        // arrowLayer, and turning them on adds the contour labels.
                        if (ctx12.contourPending) {
                            ctx12.contourPending = false;

                            ctx12.arrowLayer.clear();
                        } else {
                            ctx12.contourPending = true;
                            ctx12.addContourLabels();
                        }
                    }
                } else {
                    /* show the contour's elevation */
                    Cursor cursor = ctx12.dbHelper.queryContourSaveById(this.featureId);

                    // Column 3 of each matching row is shown as the elevation, one message dialog
                    // per row. Two matching rows therefore open two dialogs; none open when
                    // nothing matches.
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            String sText = cursor.getString(3);

                            String dialogTitle = "Contour";
                            String dialogMessage = "Elevation: " + sText;

                            ctx12.showMessageDialog(dialogTitle, dialogMessage);
                        }
                    }
                    cursor.close();
                }
                break;
            // Any action value other than 0 to 12 reaches here. Item 0 opens the hole submenu,
            // item 1 asks to confirm deleting holes, and item 2 opens the same help page as case
            // 0.
            default:
                OverlayActivity overlayactivity = this.activity;
                dialog.dismiss();

                if (which != 0) {
                    if (which != 1) {
                        if (which == 2) {
                            try {
                                Intent intent = new Intent(overlayactivity, WebViewActivity.class);
                                intent.putExtra("url", "https://maps.example/blog/polygon_hole_inside.html");
                                overlayactivity.startActivity(intent);
                            } catch (final Exception e) {
                                overlayactivity.showErrorDialog(overlayactivity.getString(R.string.failed_to_open_browser));
                            }
                        }
                    } else {
                        if (!overlayactivity.isFinishing()) {
                            MaterialAlertDialogBuilder alertDialogBuilder1 = new MaterialAlertDialogBuilder(overlayactivity, R.style.RedButtonDialogTheme);

                            String str4 = overlayactivity.getString(R.string.confirmation);
                            alertDialogBuilder1.setTitle(str4);

                            String str5 = overlayactivity.getString(R.string.delete_holes_caption);
                            alertDialogBuilder1.setMessage(str5);

                            // The yes listener (action 18) receives this listener itself rather
                            // than the activity.
                            DialogClickListener2 yesClickListener1 = new DialogClickListener2(this, (byte) 18);
                            alertDialogBuilder1.setPositiveButton(overlayactivity.getString(R.string.yes),
                                    yesClickListener1);

                            CancelClickListener6 cancelNoteListener = new CancelClickListener6((byte) 12);
                            alertDialogBuilder1.setNegativeButton(overlayactivity.getString(R.string.cancel), cancelNoteListener);
                            alertDialogBuilder1.show();
                        }
                    }
                } else {
                    OverlayActivity oa2 = overlayactivity;
                    if (!oa2.isFinishing()) {
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(oa2);
                        // The submenu items come from a string array resource. Their indexes 0, 1
                        // and 2 map to the case 0 options.
                        String[] items2 = oa2.getResources().getStringArray(R.array.menu_array_create_hole_inside);
                        String title2 = oa2.getString(R.string.hole_inside);
                        builder2.setTitle(title2);
                        // The submenu's listener has action 0, so a choice made there runs case 0
                        // with the same feature id.
                        OverlayFeatureDialogListener contextMenuListener2 = new OverlayFeatureDialogListener(oa2, this.featureId, (byte) 0);
                        builder2.setItems(items2, contextMenuListener2);

                        builder2.create().show();
                    }
                }
                break;
        }

    }
}
