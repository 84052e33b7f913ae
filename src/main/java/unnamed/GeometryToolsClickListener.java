/*
 * Turns a choice in a saved feature's geometry-tools menu into an action. onClick dismisses the
 * menu and maps the line menu's positions onto the polygon numbering. apply then does one of three
 * things: it opens a parameter dialog whose button listener does the work, it sets fields on the
 * activity that mark a split as pending, or it copies the feature's vertices into the points table
 * at once. All state passes through fields of measureActivity.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.locationtech.jts.geom.Coordinate;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

/**
 * The geometry tools of a saved feature on the measure screen. Kind 0, a line
 * (menu_array_measure_on_polyline_click_geometry_tools): 0 smoothing, 1 simplify, 2 densify, 3 split
 * with a line, 4 trim, 5 save the vertices as points. Kind 1, a polygon
 * (menu_array_measure_on_polygon_click_geometry_tools): the same without trim. A split or trim waits
 * for the tap on the cutting line (MeasureClickHandler mode 8).
 */
public final class GeometryToolsClickListener implements DialogInterface.OnClickListener {
    public final measureActivity activity;
    public final String featureId;
    public final byte kind;

    public GeometryToolsClickListener(measureActivity activity, String featureId, byte kind) {
        this.activity = activity;
        this.featureId = featureId;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (kind) {
            case 0:
                // Line position 4 is trim. It only records the feature id and sets hasTopology,
                // then returns without calling apply, so nothing changes until the cutting line is
                // tapped.
                if (which == 4) {
                    activity.pendingFeatureId = featureId;
                    activity.hasTopology = true;
                    Toast.makeText(activity, activity.getString(R.string.select_intersection_polyline), Toast.LENGTH_SHORT).show();
                    return;
                }
                // In the line menu trim sits at 4, so its position 5 (save vertices) becomes
                // apply's 4, and positions 0 to 3 pass through unchanged. For example, which = 5
                // gives tool 4.
                apply(which == 5 ? 4 : which);
                return;
            case 1:
                // The polygon menu has no trim, so its positions already match apply's numbering.
                apply(which);
                return;
            // A kind other than 0 or 1 ignores the click after the menu is dismissed.
            default:
                return;
        }
    }

    /** The tools both kinds share, by their polygon position. */
    private void apply(int tool) {
        // A click that arrives while the screen is closing opens no dialog, writes nothing and
        // shows no toast.
        if (activity.isFinishing()) {
            return;
        }
        if (tool == 0) {
            View view = activity.getLayoutInflater().inflate(R.layout.custom_dialog_spline, null);
            EditText vertexLength = view.findViewById(R.id.editText_VertexLength);
            vertexLength.setText("0.25");
            EditText vertexNumber = view.findViewById(R.id.editText_VertexNumber);
            vertexNumber.setText("2");
            final TextView factorLabel = view.findViewById(R.id.textView2);
            factorLabel.setText(activity.getString(R.string.smoothing_factor) + " " + activity.smoothingFactor);
            SeekBar factorBar = view.findViewById(R.id.simpleSeekBarSplineDialog);
            // The seek bar works in hundredths: a factor of 0.35 shows as progress 35. Every move
            // writes progress / 100 back to activity.smoothingFactor straight away, before either
            // button is pressed.
            factorBar.setProgress((int) Math.round(activity.smoothingFactor * 100.0d));
            factorBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    activity.smoothingFactor = progress / 100.0d;
                    factorLabel.setText(activity.getString(R.string.smoothing_factor) + " " + activity.smoothingFactor);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // The smoothing itself runs in DialogClickHandler2 kind 28 when the positive button is
            // pressed, and that listener reads the two length and number fields.
            new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme).setTitle(activity.getString(R.string.smoothing)).setView(view)
                    .setPositiveButton(activity.getString(R.string.do_smoothing), new DialogClickHandler2(activity, vertexLength, vertexNumber, featureId, (byte) 28))
                    .setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener8((byte) 27)).show();
        } else if (tool == 1 || tool == 2) {
            // The tolerance (simplify) or the longest segment (densify) in metres.
            View view = activity.getLayoutInflater().inflate(R.layout.custom_dialog_buffer, null);
            EditText distance = view.findViewById(R.id.editText_bufferdistance);
            // Simplify and densify share one distance dialog and differ only in title and listener
            // kind: MeasureDialogListener kind 3 for simplify, kind 4 for densify.
            new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme).setTitle(tool == 1 ? activity.getString(R.string.simplify) : "Densify")
                    .setView(view).setPositiveButton(activity.getString(R.string.ok), new MeasureDialogListener(activity, distance, featureId, (byte) (tool == 1 ? 3 : 4)))
                    .setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener8((byte) 27)).show();
        } else if (tool == 3) {
            // Polygon and line splits set different source fields and flags, so the later tap can
            // tell which kind of split is pending.
            if (kind == 1) {
                activity.splitSourceId = featureId;
                activity.isPolygonSplit = true;
            } else {
                activity.lineSourceId = featureId;
                activity.isDifferenceSplit = true;
            }
            Toast.makeText(activity, activity.getString(R.string.select_intersection_polyline), Toast.LENGTH_SHORT).show();
        } else if (tool == 4) {
            // Reads the feature's row. Column 2 holds the geometry text that geometryReader
            // parses, and column 7 gives the base of each new point's name.
            Cursor cursor = activity.databaseHelper.queryRoute3dById(featureId);
            int saved = 0;
            try {
                if (cursor.moveToFirst()) {
                    Coordinate[] vertices = activity.geometryReader.read(cursor.getString(2)).getCoordinates();
                    // A polygon's ring ends on its first vertex, which is saved once.
                    int count = kind == 1 && vertices.length > 1 ? vertices.length - 1 : vertices.length;
                    for (int i = 0; i < count; i++) {
                        // The vertex x is treated as latitude and y as longitude, both for the
                        // "lat,lng" text and for every converter.
                        double lat = vertices[i].x;
                        double lng = vertices[i].y;
                        // Each vertex is saved under the feature's name plus its 1-based position,
                        // for example "Road_1", "Road_2". A NaN z becomes a null elevation, and
                        // only inserts that return true are counted.
                        if (activity.dbHelper.insertCoordinateDefault(lat + "," + lng, CoordinateFormatter.toDms(lat, lng), CoordinateFormatter.toUtm(lat, lng),
                                CoordinateFormatter.toMgrs(lat, lng), Double.isNaN(vertices[i].z) ? null : String.valueOf(vertices[i].z), null,
                                CoordinateFormatter.convertToCrs(lat, lng), null, cursor.getString(7) + "_" + (i + 1), null)) {
                            saved++;
                        }
                    }
                }
            } catch (Exception e) {
                // An exception stops the loop, but the cursor is still closed afterwards and the
                // toast reports the points saved before the failure.
                activity.showErrorDialog(activity.getString(R.string.error_) + e);
            }
            cursor.close();
            Toast.makeText(activity, activity.getString(R.string.data_inserted) + " " + saved, Toast.LENGTH_SHORT).show();
            // The markers are redrawn so the newly inserted points appear.
            activity.refreshMarkers();
        }
    }
}
