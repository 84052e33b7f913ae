/*
 * Handles clicks from the dialogs of the overlay map screen. The byte action, fixed when the
 * listener is built, selects one branch of a single switch. Inside list dialogs, the index that
 * Android passes as which selects the item. Many branches build a follow-up dialog whose buttons
 * are new instances of this class or of sibling listeners with other selectors, so a menu, then a
 * confirmation, then the deletion can pass through onClick twice. Branches read and write the
 * activity's helpers and flags and the static AppSettings3 fields directly, and most branches that
 * change stored data end with resetMeasurements.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryCollection;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.operation.union.UnaryUnionOp;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;

import info.evdeza.utmgeomap.ListRecycleMeasureActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds no state beyond its two final fields, so a fresh instance is created for each button or
 * list that needs it. The same instance answers every click on the dialog it is attached to.
 */
public final class OverlayDialogListener2 implements DialogInterface.OnClickListener {
    /**
     * Chooses the branch in onClick. Every value from 0 to 28 has its own case. Any other value,
     * negative bytes included, falls to the default branch, which deletes the route feature named
     * by the activity's lastQuery.
     */
    public final byte action;
    /**
     * The screen whose databases, geometry tools, map controller, flags and dialog helpers the
     * branches use. onClick copies it into the local actv, and both names refer to the same
     * object.
     */
    public final OverlayActivity activity;

    /**
     * Callers pass the selector as a cast such as (byte) 13. Nothing checks it, so an unlisted
     * value silently takes the default deletion path.
     */
    public OverlayDialogListener2(OverlayActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * For list dialogs, which is the tapped item index and picks an inner switch case. For button
     * dialogs, Android passes a negative button constant, which the button-only branches ignore.
     * An index with no inner case does nothing beyond the dismiss that precedes the switch.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        OverlayActivity actv = activity;
        switch (action) {
            // OK button of the CSV import dialog built under action 19 item 1. It opens document
            // code 8 without reading the separator spinner; only the spinner's own listener sees
            // that choice.
            case 17:
                dialog.dismiss();
                actv.openDocument(8);
                break;

            // Cases 1, 0 and 3 behave the same: close the dialog and rebuild the measurements.
            case 1:
                dialog.dismiss();
                actv.resetMeasurements();
                break;

            // Merges the stored polygons. Rows from queryRoute3dFeatures are kept only when column
            // 1 equals POLYGON, ignoring case. Column 2 is parsed as WKT, and a row that fails to
            // parse is skipped without any message, so it takes no part in the union.
            case 28: {
                dialog.dismiss();
                actv.clearDrawing();
                // Collects the parsed Geometry objects; the raw list type is accepted by
                // GeometryFactory.toGeometryArray below.
                ArrayList geometries = new ArrayList<>();
                Cursor c = actv.dbHelper.queryRoute3dFeatures();
                if (c.getCount() != 0) {
                    while (c.moveToNext()) {
                        if (c.getString(1).equalsIgnoreCase("POLYGON")) {
                            try {
                                final String geometryWkt = c.getString(2);
                                geometries.add(actv.geometryReader.read(geometryWkt));

                            } catch (Exception ignored) {

                            }
                        }
                    }
                }
                // Closed after the loop whether or not any row matched, because the getCount check
                // only guards the loop.
                c.close();
                try {

                    // At least two parsed polygons are required; with zero or one, the store is
                    // left untouched and the no data toast appears. Example: A and B overlap while
                    // C stands apart, so the union has two parts, and two Union Polygon rows
                    // replace the three originals.
                    if (geometries.size() > 1) {
                        GeometryCollection collection = actv.geometryFactory.createGeometryCollection(GeometryFactory.toGeometryArray(geometries));
                        // The union is computed before deletePolygons runs, so an exception here,
                        // such as a JTS topology error on an invalid polygon, reaches the catch
                        // while the stored polygons are still present.
                        Geometry union = UnaryUnionOp.union(collection);
                        actv.dbHelper.deletePolygons();
                        // getNumGeometries is 1 for a single Polygon, so a fully merged result
                        // still adds one row. A MultiPolygon adds one row per part, each under the
                        // fixed name Union Polygon.
                        for (int i = 0; i < union.getNumGeometries(); i++) {
                            actv.addGeometryCopy(union.getGeometryN(i), "Union Polygon", false);
                        }
                        actv.resetMeasurements();
                    } else {
                        Toast.makeText(actv, actv.getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Catches any exception from building the collection, the union, the delete or
                    // the re-adding, and shows one fixed message.
                    Toast.makeText(actv, "Error: failed to overlay all data..", Toast.LENGTH_SHORT).show();
                }

            }
            break;

            case 27: {
                // the choice dialog stays open here
                switch (which) {

                    // Item 0 buffers point data and requires hasPoints; item 1 buffers line data
                    // and requires hasLines. Both inflate the same buffer layout. They differ in
                    // the message, the intro text and the selectors: 3 or 4 for
                    // CheckChangeListener, 0 or 1 for CreateBufferListener2 and
                    // WebViewDialogClickListener, and 12 or 13 for DismissListener2.
                    case 0:
                        if (actv.hasPoints) {
                            // When the activity is finishing, nothing is shown and no message
                            // explains why. The same guard precedes each dialog this method
                            // builds.
                            if (!actv.isFinishing()) {
                                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(actv, R.style.NormalButtonDialogTheme);
                                final LayoutInflater inflater = actv.getLayoutInflater();
                                // Passing null as the root inflates the layout detached, so the
                                // builder's setView supplies its parent.
                                final View dialogLayout = inflater.inflate(R.layout.custom_dialog_buffer, null);
                                builder.setView(dialogLayout);
                                builder.setTitle(actv.getString(R.string.buffer));
                                builder.setMessage(actv.getString(R.string.generate_buffer_from_point_data) + actv.getString(R.string.please_enter_approximately_buffer_length_in_meter));

                                final EditText bufferDistanceEditText = dialogLayout.findViewById(R.id.editText_bufferdistance);
                                final TextView textBufferIntro = dialogLayout.findViewById(R.id.textBufferIntro);
                                textBufferIntro.setText(actv.getString(R.string.variable_buffer_text_intro));

                                final CheckBox checkboxVariableBuffer = dialogLayout.findViewById(R.id.checkBoxVariableBuffer);
                                checkboxVariableBuffer.setVisibility(View.VISIBLE);
                                // CheckChangeListener receives the whole inflated layout rather
                                // than just the box, with selector 3 for points.
                                checkboxVariableBuffer.setOnCheckedChangeListener(new CheckChangeListener(dialogLayout, (byte) 3));

                                final CheckBox checkBoxDissolve = dialogLayout.findViewById(R.id.checkBoxDissolve);
                                checkBoxDissolve.setVisibility(View.VISIBLE);

                                final CheckBox checkboxRandomColor = dialogLayout.findViewById(R.id.checkBoxRandomColor);
                                checkboxRandomColor.setVisibility(View.VISIBLE);

                                // The positive listener gets this listener instead of the
                                // activity, along with the three boxes and the distance field. It
                                // reads them only when Create is pressed, so nothing typed here is
                                // validated at this point.
                                builder.setPositiveButton(R.string.create_buffer, new CreateBufferListener2(this, checkboxVariableBuffer, checkBoxDissolve, checkboxRandomColor, bufferDistanceEditText, (byte) 0));
                                builder.setNegativeButton(R.string.cancel, new DismissListener2((byte) 12));
                                builder.setNeutralButton(R.string.help, new WebViewDialogClickListener(this, (byte) 0));
                                builder.show();
                            }
                        } else {
                            // Action 27 never dismisses its choice dialog, so without point data
                            // the list stays open and only the toast appears.
                            DialogUtils.showToast(activity, R.string.no_point_data, actv, Toast.LENGTH_SHORT);
                        }
                        break;
                    case 1:
                        // Line data uses the same construction. The toast for missing data uses
                        // the generic no_data text, unlike no_point_data above.
                        if (actv.hasLines) {
                            if (!actv.isFinishing()) {
                                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(actv, R.style.NormalButtonDialogTheme);
                                final LayoutInflater inflater = actv.getLayoutInflater();
                                final View dialogLayout = inflater.inflate(R.layout.custom_dialog_buffer, null);
                                builder.setView(dialogLayout);
                                builder.setTitle(actv.getString(R.string.buffer));
                                builder.setMessage(actv.getString(R.string.generate_buffer_from_measure_data) + actv.getString(R.string.please_enter_approximately_buffer_length_in_meter));

                                final EditText bufferDistanceEditText = dialogLayout.findViewById(R.id.editText_bufferdistance);
                                final TextView textBufferIntro = dialogLayout.findViewById(R.id.textBufferIntro);
                                textBufferIntro.setText(actv.getString(R.string.variable_buffer_text_intro_linear));

                                final CheckBox checkboxVariableBuffer = dialogLayout.findViewById(R.id.checkBoxVariableBuffer);
                                checkboxVariableBuffer.setVisibility(View.VISIBLE);
                                checkboxVariableBuffer.setOnCheckedChangeListener(new CheckChangeListener(dialogLayout, (byte) 4));


                                final CheckBox checkBoxDissolve = dialogLayout.findViewById(R.id.checkBoxDissolve);
                                checkBoxDissolve.setVisibility(View.VISIBLE);

                                final CheckBox checkboxRandomColor = dialogLayout.findViewById(R.id.checkBoxRandomColor);
                                checkboxRandomColor.setVisibility(View.VISIBLE);

                                builder.setPositiveButton(R.string.create_buffer, new CreateBufferListener2(this, checkboxVariableBuffer, checkBoxDissolve, checkboxRandomColor, bufferDistanceEditText, (byte) 1));
                                builder.setNegativeButton(R.string.cancel, new DismissListener2((byte) 13));
                                builder.setNeutralButton(R.string.help, new WebViewDialogClickListener(this, (byte) 1));
                                builder.show();

                            }
                        } else {
                            DialogUtils.showToast(activity, R.string.no_data, actv, Toast.LENGTH_SHORT);
                        }
                        break;
                }
            }
            break;
            // Help target that opens a guide page in WebViewActivity, passing the address in the
            // url extra. If the activity cannot be started, the browser error dialog is shown.
            // Cases 18 and 20 follow the same pattern with other pages.
            case 26:
                dialog.dismiss();
                try {
                    Intent intent = new Intent(actv, WebViewActivity.class);
                    String alt_url = "https://helpsite.example/blog/fix_invalid_polygon.html";
                    intent.putExtra("url", alt_url);
                    actv.startActivity(intent);
                } catch (Exception ev) {
                    actv.showErrorDialog(actv.getString(R.string.failed_to_open_browser));
                }
                break;
            // Zoom menu: item 0 lets the activity fit all data; item 1 fits only the coordinates
            // of the route features read from queryRoute3dFeatures.
            case 2:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        actv.zoomToFitData();
                        break;

                    case 1:
                        // Every row's coordinates feed one LatLngBounds.Builder, and j counts them
                        // across rows. Once any coordinate has been seen, the camera moves after
                        // each row to the bounds of everything read so far, and the last move
                        // covers all the rows that parsed.
                        Cursor c = actv.dbHelper.queryRoute3dFeatures();
                        if (c.getCount() != 0) {
                            int j = 0;
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            while (c.moveToNext()) {
                                final String geometryWkt = c.getString(2);
                                try {
                                    for (final Coordinate next : actv.geometryReader.read(geometryWkt).getCoordinates()) {
                                        // Coordinate x is used as the first LatLng argument and y
                                        // as the second; LatLng clamps the first value to the
                                        // range -90 to 90 and wraps the second into -180 to 180.
                                        double latitude = next.x;
                                        double longitude = next.y;
                                        LatLng latLng = new LatLng(latitude, longitude);
                                        builder.include(latLng);
                                        j++;
                                    }
                                    // The check on j keeps build from being called with no points,
                                    // which LatLngBounds.Builder rejects with an exception. Empty
                                    // geometries seen before the first coordinate therefore cause
                                    // no camera move.
                                    if (j > 0) {
                                        final LatLngBounds bounds = builder.build();
                                        int width = actv.getResources().getDisplayMetrics().widthPixels;
                                        int height = actv.getResources().getDisplayMetrics().heightPixels;
                                        // Example: a 1080 pixel wide screen gives 1080 × 0.12 =
                                        // 129.6, which the cast truncates to 129 pixels kept clear
                                        // around the bounds.
                                        int padding = (int) (width * 0.12); // offset from edges of the map 12% of screen
                                        final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                        actv.mapController.moveCamera(cu);
                                    }

                                } catch (Exception e) {
                                    // A row that fails to parse shows the exception text and the
                                    // loop continues with the next row.
                                    Toast.makeText(actv, actv.getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
                                }

                            }

                        }
                        c.close();
                        break;
                }
                break;

            case 0:
                dialog.dismiss();
                actv.resetMeasurements();
                break;

            // Deletes the saved contours of the project. When zero rows are deleted, the
            // delete_failed toast appears, so an already empty table reports failure. Unlike cases
            // 11 to 13, no backup is taken first.
            case 14:
                dialog.dismiss();
                if (actv.dbHelper.deleteContourSavesByProject() > 0) {
                    Toast.makeText(actv, actv.getString(R.string.data_deleted), Toast.LENGTH_SHORT).show();
                    actv.resetMeasurements();
                } else {
                    DialogUtils.showToast(activity, R.string.delete_failed, actv, Toast.LENGTH_SHORT);
                }
                break;

            // Yes button of the point confirmation from action 25. When backupBeforeDelete is set,
            // the backup runs before the delete so the rows still exist to be copied. Points are
            // removed through projectDatabase rather than dbHelper.
            case 13:
                dialog.dismiss();
                if (AppSettings3.backupBeforeDelete) {
                    DataRestoreUtil.backupPoints(actv);
                }
                if (actv.projectDatabase.deleteByProject() > 0) {
                    Toast.makeText(actv, actv.getString(R.string.data_deleted), Toast.LENGTH_SHORT).show();
                    actv.resetMeasurements();
                } else {
                    DialogUtils.showToast(activity, R.string.delete_failed, actv, Toast.LENGTH_SHORT);
                }

                break;

            // Yes button of the polygon confirmation from action 25. It has the same backup,
            // delete and reset order as the point case, using backupPolygons and deletePolygons.
            case 12:
                dialog.dismiss();
                if (AppSettings3.backupBeforeDelete) {
                    DataRestoreUtil.backupPolygons(actv);
                }
                if (actv.dbHelper.deletePolygons() > 0) {
                    Toast.makeText(actv, actv.getString(R.string.data_deleted), Toast.LENGTH_SHORT).show();
                    actv.resetMeasurements();
                } else {
                    DialogUtils.showToast(activity, R.string.delete_failed, actv, Toast.LENGTH_SHORT);
                }
                break;

            // Yes button of the line confirmation from action 25. It follows the same order, with
            // backupLines and deleteLinestrings.
            case 11:
                dialog.dismiss();
                if (AppSettings3.backupBeforeDelete) {
                    DataRestoreUtil.backupLines(actv);
                }
                if (actv.dbHelper.deleteLinestrings() > 0) {
                    Toast.makeText(actv, actv.getString(R.string.data_deleted), Toast.LENGTH_SHORT).show();
                    actv.resetMeasurements();
                } else {
                    DialogUtils.showToast(activity, R.string.delete_failed, actv, Toast.LENGTH_SHORT);
                }
                break;

            // Deletes all project data through dbHelper, after backupData when backups are on.
            // Only when rows were removed and autoIncrementMeasure is on does it ask to reset the
            // measure counter; its yes button is a new instance with action 9.
            case 24:
                dialog.dismiss();
                if (AppSettings3.backupBeforeDelete) {
                    DataRestoreUtil.backupData(actv);
                }
                if (actv.dbHelper.deleteByProject() > 0) {

                    Toast.makeText(actv, actv.getString(R.string.all_data_deleted), Toast.LENGTH_SHORT).show();
                    actv.resetMeasurements();

                    if (AppSettings3.autoIncrementMeasure) {
                        if (!activity.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            builder.setTitle(activity.getString(R.string.confirmation));
                            builder.setMessage(activity.getString(R.string.reset_increment_delete_all));
                            builder.setPositiveButton(activity.getString(R.string.yes), new OverlayDialogListener2(activity, (byte) 9));
                            builder.setNegativeButton(activity.getString(R.string.no), new CancelClickListener6((byte) 24));
                            builder.show();
                        }
                    }

                } else {
                    DialogUtils.showToast(activity, R.string.delete_failed, actv, Toast.LENGTH_SHORT);
                }

                break;

            // Hands over to the activity's search dialog after closing this one.
            case 23:
                dialog.dismiss();
                actv.showSearchDialog();
                break;

            // Starts KML document creation with a timestamped name. hasZone selects 11415 as the
            // code passed to createDocument, and otherwise 11418 is passed.
            case 10:
                dialog.dismiss();
                if (actv.hasZone) {
                    actv.createDocument(11415, CoordinateFormatter.timestampName() + ".kml");
                } else {
                    actv.createDocument(11418, CoordinateFormatter.timestampName() + ".kml");
                }
                break;

            // Stores the item index as dashMode. Items 0 and 1 continue to the search option
            // dialog; item 2 only stores the mode.
            case 22:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        actv.dashMode = 0;
                        actv.showSearchOptionDialog();
                        break;
                    case 1:
                        actv.dashMode = 1;
                        actv.showSearchOptionDialog();
                        break;
                    case 2:
                        actv.dashMode = 2;
                        break;
                }


                break;

            // Item 0 clears useAlternateQuery and item 1 sets it. The value is only stored here,
            // and any other index leaves it unchanged.
            case 21:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        actv.useAlternateQuery = false;
                        break;
                    case 1:
                        actv.useAlternateQuery = true;
                        break;
                }
                break;

            // Reference file menu: items 0 and 1 open documents with codes 21 and 22, item 2
            // removes the reference layers, and item 3 shows a help text.
            case 15:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        actv.openDocument(21);
                        break;
                    case 1:
                        actv.openDocument(22);
                        break;
                    case 2:
                        try {
                            // Each layer is removed only if its object exists, and dirty2 is
                            // cleared only together with mapOverlay. If mapOverlay's removal
                            // throws, dirty2 stays set, geoTool is not removed, and one toast
                            // appears.
                            if (actv.mapOverlay != null) {
                                actv.mapOverlay.removeLayerFromMap();
                                actv.dirty2 = false;
                            }
                            if (actv.geoTool != null) {
                                actv.geoTool.removeLayerFromMap();
                            }
                        } catch (Exception e) {
                            Toast.makeText(actv, "Failed to clear reference or reference is empty.", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if (!actv.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(actv, R.style.NormalButtonDialogTheme);
                            builder.setTitle(actv.getString(R.string.file_reference));
                            builder.setMessage(actv.getString(R.string.file_reference_help_content));
                            // positive button text and action
                            builder.setPositiveButton(actv.getString(R.string.ok), new DismissListener2((byte)2));
                            builder.show();
                        }
                        break;
                }



                break;
            // Starts a KML export with code 1143. Lists.buildFileName builds the name from the
            // .kml suffix and an empty StringBuilder.
            case 16:
                dialog.dismiss();
                String defaultKmlFileName = Lists.buildFileName(".kml", new StringBuilder());
                actv.createDocument(1143, defaultKmlFileName);
                break;


            // Cases 8 and 9 are identical: they zero the static measure counter and store it under
            // currentIncrementNumberMeasureValue. The static field changes at once, while apply
            // writes the preference in the background. Action 9 is the yes button offered after
            // delete-all in case 24.
            case 8:
                dialog.dismiss();
                AppSettings3.currentIncrementNumberMeasure = 0;
                // This local is in scope for the rest of the switch block; case 7 assigns and
                // reuses it, so renaming or moving it affects that case too.
                SharedPreferences.Editor editor = activity.preferences.edit();
                editor.putInt("currentIncrementNumberMeasureValue", AppSettings3.currentIncrementNumberMeasure);
                editor.apply();
                break;

            case 9:
                dialog.dismiss();
                AppSettings3.currentIncrementNumberMeasure = 0;
                SharedPreferences.Editor editor2 = activity.preferences.edit();
                editor2.putInt("currentIncrementNumberMeasureValue", AppSettings3.currentIncrementNumberMeasure);
                editor2.apply();

                break;

            // Yes button of the restore-all confirmation from action 5 item 1. When
            // restoreAllDeleted returns false, an error dialog is shown instead of a toast.
            case 6:
                dialog.dismiss();
                if (DataRestoreUtil.restoreAllDeleted(actv)) {
                    Toast.makeText(actv, actv.getString(R.string.data_restored), Toast.LENGTH_SHORT).show();
                    actv.resetMeasurements();
                } else {
                    // error
                    actv.showErrorDialog(actv.getString(R.string.no_data_can_be_restored));
                }
                break;
            case 3:
                dialog.dismiss();
                actv.resetMeasurements();
                break;

            // Turns showMeasure on, stores it as isShowMeasureNewValue and rebuilds the
            // measurements, so the flag is set before the reset reads it.
            case 4: {
                dialog.dismiss();
                AppSettings3.showMeasure = true;
                SharedPreferences.Editor measureEditor = activity.preferences.edit();
                measureEditor.putBoolean("isShowMeasureNewValue", AppSettings3.showMeasure);
                measureEditor.apply();
                actv.resetMeasurements();
            }
            break;

            // Items 0 to 3 each open a red confirmation whose yes button reuses this class: 13 for
            // points, 11 for lines, 12 for polygons, 14 for contours. Item 4 hands deletion by
            // name to DeleteByNameListener with selector 26.
            case 25:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        if (!actv.isFinishing()) {

                            // The delete confirmations use RedButtonDialogTheme, unlike the normal
                            // theme used elsewhere in this method. Their cancel buttons differ per
                            // item: DismissListener2 0, CancelClickListener6 28 and 29, and
                            // DismissListener2 1 and 23.
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                            builder.setTitle(actv.getString(R.string.confirmation));
                            builder.setMessage(actv.getString(R.string.smart_delete_point_content));

                            // positive button text and action
                            builder.setPositiveButton(actv.getString(R.string.yes), new OverlayDialogListener2(actv, (byte) 13));

                            // negative button text and action
                            builder.setNegativeButton(actv.getString(R.string.cancel), new DismissListener2((byte)0));
                            builder.show();
                        }
                        break;
                    case 1:
                        if (!actv.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                            builder.setTitle(actv.getString(R.string.confirmation));
                            builder.setMessage(actv.getString(R.string.smart_delete_line_content_3d));
                            // positive button text and action
                            builder.setPositiveButton(actv.getString(R.string.yes), new OverlayDialogListener2(actv, (byte) 11));
                            // negative button text and action
                            builder.setNegativeButton(actv.getString(R.string.cancel), new CancelClickListener6((byte) 28));
                            builder.show();
                        }
                        break;

                    case 2:
                        if (!actv.isFinishing()) {

                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                            builder.setTitle(actv.getString(R.string.confirmation));
                            builder.setMessage(actv.getString(R.string.smart_delete_polygon_content_3d));

                            // positive button text and action
                            builder.setPositiveButton(actv.getString(R.string.yes), new OverlayDialogListener2(actv, (byte) 12));

                            // negative button text and action
                            builder.setNegativeButton(actv.getString(R.string.cancel), new CancelClickListener6((byte) 29));
                            builder.show();
                        }
                        break;

                    case 3:
                        if (!actv.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                            builder.setTitle(actv.getString(R.string.confirmation));
                            builder.setMessage(actv.getString(R.string.delete_all_contours));
                            // positive button text and action
                            builder.setPositiveButton(actv.getString(R.string.yes), new OverlayDialogListener2(actv, (byte) 14));
                            // negative button text and action
                            builder.setNegativeButton(actv.getString(R.string.cancel), new DismissListener2((byte) 1));
                            builder.show();
                        }
                        break;

                    case 4:
                        // delete by name
                        if (!actv.isFinishing()) {
                            // DeleteByNameListener reads the name field and the include-point box
                            // only when Delete is pressed; nothing is checked before the dialog
                            // closes.
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                            final LayoutInflater inflater = actv.getLayoutInflater();
                            final View dialogLayout = inflater.inflate(R.layout.custom_dialog_delete_by_name_linear, null);
                            builder.setView(dialogLayout);
                            final EditText editName = dialogLayout.findViewById(R.id.editTextFeatureName_linear);
                            final CheckBox checkBoxIncludePoint = dialogLayout.findViewById(R.id.checkBox_include_point_linear_data_linear);
                            // title of dialog
                            builder.setTitle(actv.getString(R.string.smart_delete));
                            // positive button text and action
                            builder.setPositiveButton(actv.getString(R.string.delete), new DeleteByNameListener(actv, checkBoxIncludePoint, editName, (byte) 26));
                            // negative button text and action
                            builder.setNegativeButton(actv.getString(R.string.cancel), new DismissListener2((byte) 23));
                            builder.show();
                        }
                        break;


                }
                break;
            // Unit menu: item 0 chooses area units and item 1 distance units. Each opens a
            // single-choice dialog whose SettingsDialogListener shares one preferences editor,
            // with selector 0 for area and 1 for distance.
            case 7:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        if (!actv.isFinishing()) {

                            // Assigns the editor declared under case 8. Java permits this because
                            // that declaration is in scope for the whole switch block, and the
                            // variable is assigned here before use.
                            editor = activity.preferences.edit();
                            final String[] items = {"Meter\u00B2", "Kilometer\u00B2", "Miles\u00B2", "Yard\u00B2", "Feet\u00B2", "Hectare", "Acre"};

                            final AlertDialog.Builder areaBuilder = new AlertDialog.Builder(activity);
                            areaBuilder.setTitle(activity.getString(R.string.select_units));
                            // Starts at 6, so an areaUnits outside 0 to 6 preselects Acre. The
                            // inner switch maps each unit code straight to the same list index, so
                            // the order of items follows the unit codes.
                            int checkedItem2 = 6;
                            switch (AppSettings3.areaUnits) {
                                case 0:
                                    checkedItem2 = 0;
                                    break;
                                case 1:
                                    checkedItem2 = 1;
                                    break;
                                case 2:
                                    checkedItem2 = 2;
                                    break;
                                case 3:
                                    checkedItem2 = 3;
                                    break;
                                case 4:
                                    checkedItem2 = 4;
                                    break;
                                case 5:
                                    checkedItem2 = 5;
                                    break;
                                case 6:
                                    checkedItem2 = 6;
                                    break;
                            }
                            areaBuilder.setSingleChoiceItems(items, checkedItem2, new SettingsDialogListener(activity, editor, (byte) 0));
                            DialogUtils.showDialog(areaBuilder, true);
                        }
                        break;
                    case 1:
                        if (!actv.isFinishing()) {
                            editor = activity.preferences.edit();
                            final String[] items = {"Meter", "Kilometer", "Miles", "Nautical Miles", "Yard", "Feet"};
                            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(activity.getString(R.string.select_units));
                            // Starts at 5, so a distanceUnits value outside 0 to 5 preselects
                            // Feet. Each code maps to the same list index, so code 3 preselects
                            // Nautical Miles, and the items must stay in code order.
                            int checkedItem = 5;
                            switch (AppSettings3.distanceUnits) {
                                case 0:
                                    checkedItem = 0;
                                    break;
                                case 1:
                                    checkedItem = 1;
                                    break;
                                case 2:
                                    checkedItem = 2;
                                    break;
                                case 3:
                                    checkedItem = 3;
                                    break;
                                case 4:
                                    checkedItem = 4;
                                    break;
                                case 5:
                                    checkedItem = 5;
                                    break;
                            }
                            builder.setSingleChoiceItems(items, checkedItem, new SettingsDialogListener(activity, editor, (byte) 1));
                            DialogUtils.showDialog(builder, true);
                        }
                        break;

                }
                break;

            case 18:
                dialog.dismiss();
                try {
                    Intent intent = new Intent(actv, WebViewActivity.class);
                    String alt_url = "https://helpsite.example/import_csv.html";
                    intent.putExtra("url", alt_url);
                    actv.startActivity(intent);
                } catch (Exception ev) {
                    actv.showErrorDialog(actv.getString(R.string.failed_to_open_browser));
                }
                break;

            case 20:
                dialog.dismiss();
                try {
                    Intent intent = new Intent(actv, WebViewActivity.class);
                    String alt_url = "https://helpsite.example/import_shapefile.html";
                    intent.putExtra("url", alt_url);
                    actv.startActivity(intent);
                } catch (Exception ev) {
                    actv.showErrorDialog(actv.getString(R.string.failed_to_open_browser));
                }
                break;

            // Recycle menu: item 0 restores the last deletion at once, item 1 asks before
            // restoring everything through action 6, item 2 opens the recycle list, and item 3
            // opens a help page.
            case 5:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        boolean result = DataRestoreUtil.restoreLastDeleted(actv);
                        if (result) {
                            Toast.makeText(actv, actv.getString(R.string.data_restored), Toast.LENGTH_SHORT).show();
                            actv.resetMeasurements();
                        } else {
                            // error
                            actv.showErrorDialog(actv.getString(R.string.no_data_can_be_restored));
                        }
                        break;

                    case 1:

                        if (!actv.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            builder.setTitle(actv.getString(R.string.confirmation));
                            builder.setMessage(actv.getString(R.string.are_you_sure_to_restore_all_deleted_data));
                            // positive button text and action
                            builder.setPositiveButton(actv.getString(R.string.yes), new OverlayDialogListener2(actv, (byte) 6));
                            // negative button text and action
                            builder.setNegativeButton(actv.getString(R.string.cancel), new CancelClickListener6((byte) 20));
                            builder.show();
                        }

                        break;

                    case 2:
                        // Starts the recycle list activity with no extras, so it relies on its own
                        // data source.
                        actv.startActivity(new Intent(actv, ListRecycleMeasureActivity.class));
                        break;

                    case 3:
                        Intent intent = new Intent(actv, WebViewActivity.class);
                        intent.putExtra("url", "https://helpsite.example/blog/recycle.html");
                        actv.startActivity(intent);
                        break;

                }
                break;

            // Import menu: item 0 imports a reference file as data, item 1 imports CSV, item 2
            // opens code 7, item 3 is unavailable, items 4 and 5 import DXF and SHP, and item 6
            // opens help.
            case 19:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        // importAsData is set before openDocument(21), the same code used by the
                        // reference import under action 15 item 0. Nothing in this method sets it
                        // back to false.
                        actv.importAsData = true;
                        actv.openDocument(21);
                        break;

                    case 1:
                        /* import text file */

                        if (!activity.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);

                            final LayoutInflater inflater = actv.getLayoutInflater();
                            final View dialogLayout = inflater.inflate(R.layout.custom_dialog_import_export_txt, null);
                            builder.setView(dialogLayout);

                            TextView header = dialogLayout.findViewById(R.id.text_header_export_txt_dialog);
                            header.setText(actv.getString(R.string.import_csv_file));
                            TextView description = dialogLayout.findViewById(R.id.text_intro_export_txt_dialog);
                            description.setText(actv.getString(R.string.import_csv_content));

                            TextView spinnerTxtHeader = dialogLayout.findViewById(R.id.spinner_data_source_header);
                            spinnerTxtHeader.setText(actv.getString(R.string.separator_type));

                            // The position chosen in this list is what SeparatorSelectListener
                            // with selector 3 receives, so reordering the entries changes which
                            // separator each position means.
                            final String[] separatorDelimiter = {"Comma (default)", "Semicolon", "Tab", "Space", "Pipe"};
                            ArrayAdapter<String> arrayAdapterTextExport = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, separatorDelimiter );
                            arrayAdapterTextExport.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            final Spinner txtDataSpinner = dialogLayout.findViewById(R.id.spinner_txt_data_type);
                            txtDataSpinner.setAdapter(arrayAdapterTextExport);
                            txtDataSpinner.setOnItemSelectedListener(new SeparatorSelectListener(actv, (byte) 3));


                            builder.setPositiveButton(activity.getString(R.string.ok), new OverlayDialogListener2(actv, (byte) 17));
                            builder.setNegativeButton(activity.getString(R.string.cancel), new DismissListener2((byte)4));
                            // Help reuses this class with action 18, which dismisses the import
                            // dialog before opening the CSV guide.
                            builder.setNeutralButton(actv.getString(R.string.help), new OverlayDialogListener2(actv, (byte) 18));
                            builder.show();
                        }
                        break;

                    case 2:
                        actv.openDocument(7);
                        break;

                    case 3:
                        actv.showErrorDialog("Not available on this module.");
                        break;

                    case 4:
                        // The DXF and SHP dialogs share the coordinate type list and differ in
                        // layout, view ids, the OverlayDialogSpinnerListener and OverlayEditListener
                        // selectors (4/0 for DXF, 5/1 for SHP), and the help button, which only
                        // SHP has.
                        if (!activity.isFinishing()) {
                            ArrayList<String> items = new ArrayList<>();
                            Collections.addAll(items, activity.getResources().getStringArray(R.array.menu_array_import_dxf_coordinate_type));
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            final LayoutInflater inflater = actv.getLayoutInflater();
                            final View dialogLayout = inflater.inflate(R.layout.custom_dialog_import_dxf, null);
                            builder.setView(dialogLayout);
                            builder.setTitle(actv.getString(R.string.import_dxf_file));

                            final Spinner spinnerDxfCoordinates = dialogLayout.findViewById(R.id.spinner_dxf_coordinates);

                            ArrayAdapter<String> arrayAdapterDxfCoordinates = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, items );
                            arrayAdapterDxfCoordinates.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerDxfCoordinates.setAdapter(arrayAdapterDxfCoordinates);
                            spinnerDxfCoordinates.setOnItemSelectedListener(new OverlayDialogSpinnerListener(activity, dialogLayout, (byte) 4));

                            TextView textCaption = dialogLayout.findViewById(R.id.text_header_import_dxf_dialog);
                            textCaption.setText(activity.getString(R.string.import_dxf_content));

                            final EditText editUtmZone = dialogLayout.findViewById(R.id.editText_dxf_UTM_Zone);
                            final CheckBox checkBoxIsNorthHemisphere = dialogLayout.findViewById(R.id.checkBox_dxf_hemi);
                            // Starts checked, so the northern hemisphere is assumed unless the
                            // user clears the box.
                            checkBoxIsNorthHemisphere.setChecked(true);
                            final EditText editEpsgCode = dialogLayout.findViewById(R.id.editText_dxf_EPSG_code);
                            // OverlayEditListener reads the zone, hemisphere and EPSG views when
                            // OK is pressed, with selector 0 for DXF.
                            builder.setPositiveButton(actv.getString(R.string.ok), new OverlayEditListener(actv, editUtmZone, checkBoxIsNorthHemisphere, editEpsgCode, (byte)0));
                            builder.setNegativeButton(actv.getString(R.string.cancel), new DismissListener2((byte)5));
                            builder.show();

                        }
                        break;

                    case 5:
                        if (!activity.isFinishing()) {
                            ArrayList<String> items = new ArrayList<>();
                            Collections.addAll(items, activity.getResources().getStringArray(R.array.menu_array_import_dxf_coordinate_type));
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            final LayoutInflater inflater = actv.getLayoutInflater();
                            final View dialogLayout = inflater.inflate(R.layout.custom_dialog_import_shp, null);
                            builder.setView(dialogLayout);
                            builder.setTitle(actv.getString(R.string.import_shp_file));

                            final Spinner spinnerShpCoordinates = dialogLayout.findViewById(R.id.spinner_shp_coordinates);

                            ArrayAdapter<String> arrayAdapterShpCoordinates = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, items );
                            arrayAdapterShpCoordinates.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerShpCoordinates.setAdapter(arrayAdapterShpCoordinates);
                            spinnerShpCoordinates.setOnItemSelectedListener(new OverlayDialogSpinnerListener(activity, dialogLayout, (byte) 5));

                            TextView textCaption = dialogLayout.findViewById(R.id.text_header_import_shp_dialog);
                            textCaption.setText(activity.getString(R.string.import_shp_caption));

                            final EditText editUtmZone = dialogLayout.findViewById(R.id.editText_shp_UTM_Zone);
                            final CheckBox checkBoxIsNorthHemisphere = dialogLayout.findViewById(R.id.checkBox_shp_hemi);
                            checkBoxIsNorthHemisphere.setChecked(true);
                            final EditText editEpsgCode = dialogLayout.findViewById(R.id.editText_shp_EPSG_code);
                            builder.setPositiveButton(actv.getString(R.string.ok), new OverlayEditListener(actv, editUtmZone, checkBoxIsNorthHemisphere, editEpsgCode, (byte)1));
                            builder.setNegativeButton(actv.getString(R.string.cancel), new DismissListener2((byte)6));
                            // Help reuses this class with action 20, which closes the SHP dialog
                            // and opens the shapefile guide.
                            builder.setNeutralButton(actv.getString(R.string.help), new OverlayDialogListener2(actv, (byte) 20));
                            builder.show();
                        }
                        break;

                    case 6:
                            // Opens the general import guide directly. On failure it shows the
                            // exception text rather than the browser error string used by cases
                            // 18, 20 and 26.
                            try{
                                Intent intent = new Intent(actv, WebViewActivity.class);
                                String alt_url = "https://helpsite.example/import_file.html";
                                intent.putExtra("url", alt_url);
                                actv.startActivity(intent);
                            }catch (Exception ev){
                                actv.showErrorDialog(actv.getString(R.string.error_) + ev);
                            }

                        break;

                }
                break;
            // Reached only for action values outside 0 to 28. It deletes the route feature
            // matching the activity's lastQuery and rebuilds the measurements, whatever which
            // holds.
            default:
                dialog.dismiss();
                actv.dbHelper.deleteRoute3d(actv.lastQuery);
                actv.resetMeasurements();
                break;

        }
    }
}
