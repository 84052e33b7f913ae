package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.locationtech.jts.geom.Coordinate;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompass;
import info.evdeza.utmgeomap.WebViewActivity;

/**
 * Feature and vertex menus of {@link OverlayActivity}, the counterpart of ActionClickListener on
 * the measure screen. featureId is a route_3d_feature id, a contour id, a one-based vertex number
 * (kind 3) or a file name (kind 7).
 */
public final class PolygonMenuClickListener implements DialogInterface.OnClickListener {
    public final OverlayActivity activity;
    public final String featureId;
    public final byte kind;

    public PolygonMenuClickListener(OverlayActivity activity, String featureId, byte kind) {
        this.activity = activity;
        this.featureId = featureId;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (kind) {
            case 1:
                // Yes of "delete old polygon" after an erase: the source feature goes.
                activity.dbHelper.deleteRoute3d(featureId);
                activity.resetMeasurements();
                break;
            case 3: {
                // Vertex menu: delete, duplicate, edit elevation, move, find with compass.
                int index = Integer.parseInt(featureId) - 1;
                Coordinate vertex = activity.pointStack.elementAt(index);
                if (which == 0) {
                    activity.pointStack.removeElementAt(index);
                    activity.refreshMeasurements();
                } else if (which == 1) {
                    activity.pointStack.insertElementAt(vertex, index);
                    activity.refreshMeasurements();
                } else if (which == 2) {
                    if (!activity.isFinishing()) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                        android.view.View view = activity.getLayoutInflater().inflate(R.layout.update_elevation, null);
                        builder.setView(view);
                        EditText editText = view.findViewById(R.id.editTextElevation);
                        editText.setText(String.valueOf(vertex.z));
                        builder.setTitle(activity.getString(R.string.edit_add_vertex_elevation));
                        builder.setPositiveButton(activity.getString(R.string.ok), (d, w) -> {
                            try {
                                vertex.z = Double.parseDouble(editText.getText().toString().trim());
                                activity.refreshMeasurements();
                            } catch (NumberFormatException e) {
                                activity.showErrorDialog(activity.getString(R.string.error_));
                            }
                        });
                        builder.setNegativeButton(activity.getString(R.string.cancel), new DismissListener2((byte) 10));
                        builder.show();
                    }
                } else if (which == 3) {
                    activity.showErrorDialog(activity.getString(R.string.click_hold_drag_vertex));
                } else if (which == 4) {
                    Intent intent = new Intent(activity, TargetCompass.class);
                    intent.putExtra("id", vertex.x + "," + vertex.y);
                    intent.putExtra("featureCode", "2");
                    activity.startActivity(intent);
                }
                break;
            }
            case 7:
                // OK of the 3D KML export of one feature: featureId is the file name.
                activity.createDocument(11416, featureId);
                break;
            case 12:
                // Contour menu: show its elevation, or show or hide the contour labels.
                if (which == 0) {
                    Cursor cursor = activity.dbHelper.queryContourSaveById(featureId);
                    while (cursor.moveToNext()) {
                        activity.showMessageDialog(activity.getString(R.string.contour), activity.getString(R.string.elevation_) + cursor.getString(3));
                    }
                    cursor.close();
                } else if (which == 1) {
                    activity.showLabels = !activity.showLabels;
                    activity.redrawContours();
                }
                break;
            default:
                // Hole menu: draw a hole inside, delete the holes (after a confirmation), help.
                if (which == 0) {
                    activity.fileFormat = featureId;
                    activity.markerVisible = true;
                    ToastHelper.showToast(activity, R.string.create_polygon_inside_selected_polygon, activity, 0);
                } else if (which == 1) {
                    if (!activity.isFinishing()) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                        builder.setTitle(activity.getString(R.string.confirmation));
                        builder.setMessage(activity.getString(R.string.delete_holes_caption));
                        builder.setPositiveButton(activity.getString(R.string.yes), new DialogClickListener2(this, (byte) 18));
                        builder.setNegativeButton(activity.getString(R.string.cancel), new DismissListener2((byte) 11));
                        builder.show();
                    }
                } else if (which == 2) {
                    try {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("url", "https://maps.example/blog/polygon_hole_inside.html");
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        activity.showErrorDialog(activity.getString(R.string.failed_to_open_browser));
                    }
                }
                break;
        }
    }
}
