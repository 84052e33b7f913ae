/*
 * Routes clicks from the map screen's dialogs to actions on a MapFullscreenActivity, choosing
 * first by the actionType fixed at construction and then by the clicked buttonId. Most branches
 * dismiss the clicked dialog. They then either change the activity's state and call one of its
 * methods, or build a follow-up dialog whose buttons carry another listener. That listener is
 * often a new DialogActionHandler with a different type, so one class serves a whole chain of
 * dialogs. The activity is shared by every branch. Several branches briefly add the last cursor
 * position to the activity's coordinate lists around a compute call, and the export branches set
 * exportMode around a compute and read exportSuccess afterwards.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.google.maps.android.data.kml.KmlLayer;

import org.locationtech.jts.geom.Coordinate;

import info.evdeza.utmgeomap.ListRecyclePointActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

import java.util.ArrayList;

/**
 * One instance serves one dialog: actionType picks the menu it answers, and buttonId is the item
 * index or button that was pressed. Types 3, 10 to 13 and 15 to 17 ignore buttonId; the others
 * compare it to item positions 0, 1, 2 and so on.
 */
public final class DialogActionHandler implements DialogInterface.OnClickListener {

    /**
     * Selects the outer branch in onClick; any value without a case, negative bytes included,
     * falls to the default branch.
     */
    public final byte actionType;
    /**
     * Every branch reads or changes this activity, and it is also the Context for toasts, dialogs
     * and intents.
     */
    public final MapFullscreenActivity activity;
    
    public DialogActionHandler(MapFullscreenActivity activity, byte actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }
    
    /**
     * A buttonId that no inner case matches leaves nothing done beyond the dismiss.
     */
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int buttonId) {

        switch (this.actionType) {
            // Type 0: items 0 and 1 call openDocument with request codes 21 and 22, item 2 removes
            // the loaded KML and GeoJSON layers from the map, and item 3 shows a help dialog.
            case 0: {
                // The menu closes before any item acts, so a failure in the action below still
                // leaves it dismissed.
                dialogInterface.dismiss();
                final MapFullscreenActivity activity1 = this.activity;
                switch (buttonId) {
                    case 0:
                        // Items 0 and 1 differ only in the request code passed to openDocument.
                        activity1.openDocument(21);
                        break;
                    case 1:
                        activity1.openDocument(22);
                        break;
                    case 2:
                        try {
                            // isSelecting is cleared only when kmlLayer exists. geoJsonLayer is
                            // cleared on its own, so either one may be absent.
                            final KmlLayer kmlLayer = activity1.kmlLayer;
                            if (kmlLayer != null) {
                                kmlLayer.removeLayerFromMap();
                                activity1.isSelecting = false;
                            }
                            final GeoJsonLayer geoJsonLayer = activity1.geoJsonLayer;
                            if (geoJsonLayer != null) {
                                geoJsonLayer.removeLayerFromMap();
                            }
                        }
                        catch (final Exception ex) {
                            // An exception from either reset ends here with a short toast
                            // and any step after the failing
                            // one is skipped.
                            Toast.makeText(activity1, "Failed to clear reference or reference is empty.", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        // isFinishing guards each new dialog, because showing a dialog on an
                        // activity that is closing throws. In that case the item does nothing.
                        if (!activity1.isFinishing()) {
                            final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity1, R.style.NormalButtonDialogTheme);
                            dialogBuilder.setTitle(activity1.getString(R.string.file_reference));
                            dialogBuilder.setMessage(activity1.getString(R.string.file_reference_help_content));
                            // The help dialog has only an OK button, wired to CancelClickListener6
                            // with kind 16.
                            dialogBuilder.setPositiveButton(activity1.getString(R.string.ok), new CancelClickListener6((byte) 16));
                            dialogBuilder.show();
                            break;
                        }
                        break;
                }
                break;
            }
            // Type 1: item 0 calls showSmartDeleteConfirmation, items 1 to 3 open red
            // confirmations whose Yes runs MapActionDialogListener kinds 23, 24 and 25, and item 4
            // asks for a feature name.
            case 1: {
                dialogInterface.dismiss();
                final MapFullscreenActivity activity2 = this.activity;
                switch (buttonId) {
                    case 0:
                        // Item 0 hands the whole flow to the activity method and builds no dialog
                        // here.
                        activity2.showSmartDeleteConfirmation();
                        break;
                    case 1:
                        if (!activity2.isFinishing()) {
                            // Each confirmation pairs its MapActionDialogListener kind for Yes
                            // with its own CancelClickListener6 kind (7, 8, 9, and 10 for item 4)
                            // for Cancel. Changing one number redirects only that button.
                            final MaterialAlertDialogBuilder dialogBuilder2 = new MaterialAlertDialogBuilder(activity2, R.style.RedButtonDialogTheme);
                            dialogBuilder2.setTitle(activity2.getString(R.string.confirmation));
                            dialogBuilder2.setMessage(activity2.getString(R.string.smart_delete_line_content_3d));
                            dialogBuilder2.setPositiveButton(activity2.getString(R.string.yes), new MapActionDialogListener(activity2, (byte) 23));
                            dialogBuilder2.setNegativeButton(activity2.getString(R.string.cancel), new CancelClickListener6((byte) 7));
                            dialogBuilder2.show();
                        }
                        break;
                    case 2:
                        if (!activity2.isFinishing()) {
                            final MaterialAlertDialogBuilder dialogBuilder3 = new MaterialAlertDialogBuilder(activity2, R.style.RedButtonDialogTheme);
                            dialogBuilder3.setTitle(activity2.getString(R.string.confirmation));
                            dialogBuilder3.setMessage(activity2.getString(R.string.smart_delete_polygon_content_3d));
                            dialogBuilder3.setPositiveButton(activity2.getString(R.string.yes), new MapActionDialogListener(activity2, (byte) 24));
                            dialogBuilder3.setNegativeButton(activity2.getString(R.string.cancel), new CancelClickListener6((byte) 8));
                            dialogBuilder3.show();
                        }
                        break;
                    case 3:
                        if (!activity2.isFinishing()) {
                            final MaterialAlertDialogBuilder dialogBuilder4 = new MaterialAlertDialogBuilder(activity2, R.style.RedButtonDialogTheme);
                            dialogBuilder4.setTitle(activity2.getString(R.string.confirmation));
                            dialogBuilder4.setMessage(activity2.getString(R.string.delete_all_contours));
                            dialogBuilder4.setPositiveButton(activity2.getString(R.string.yes), new MapActionDialogListener(activity2, (byte) 25));
                            dialogBuilder4.setNegativeButton(activity2.getString(R.string.cancel), new CancelClickListener6((byte) 9));
                            dialogBuilder4.show();
                        }
                        break;
                    case 4:
                        if (!activity2.isFinishing()) {
                            final MaterialAlertDialogBuilder dialogBuilder5 = new MaterialAlertDialogBuilder(activity2, R.style.RedButtonDialogTheme);
                            // The layout is inflated with a null parent because setView, not this
                            // code, places it in the dialog.
                            final View inflate = activity2.getLayoutInflater().inflate(R.layout.custom_dialog_delete_by_name_points, null);
                            dialogBuilder5.setView(inflate);
                            final EditText editText = (EditText) inflate.findViewById(R.id.editTextFeatureName_point);
                            final CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkBox_include_point_linear_data_point);
                            dialogBuilder5.setTitle(activity2.getString(R.string.smart_delete));
                            // The listener receives the live EditText and CheckBox, so it reads
                            // what the user typed when Delete is pressed, not what the views hold
                            // now.
                            dialogBuilder5.setPositiveButton(activity2.getString(R.string.delete), new DeleteByNameClickListener(activity2, checkBox, editText));
                            dialogBuilder5.setNegativeButton(activity2.getString(R.string.cancel), new CancelClickListener6((byte) 10));
                            dialogBuilder5.show();
                        }
                        break;
                }
                break;
            }
            // Type 2: item 0 calls showDataNameOptionsDialog, item 1 opens the GPS reading options
            // dialog, and any other item only dismisses.
            case 2:
                dialogInterface.dismiss();
                if (buttonId != 0) {
                    if (buttonId == 1) {
                        final MapFullscreenActivity activity6 = this.activity;
                        if (!activity6.isFinishing()) {
                            final MaterialAlertDialogBuilder dialogBuilder6 = new MaterialAlertDialogBuilder(activity6, R.style.NormalButtonDialogTheme);
                            final View inflate3 = activity6.getLayoutInflater().inflate(R.layout.gps_reading_options, null);
                            dialogBuilder6.setView(inflate3);
                            final CheckBox checkBox3 = (CheckBox) inflate3.findViewById(R.id.checkBox_option_1_gps_options);
                            // The two boxes start as complements of defaultGpsReading, so exactly one
                            // is checked when the dialog opens.
                            if (AppSettings3.defaultGpsReading) {
                                checkBox3.setChecked(true);
                            } else {
                                checkBox3.setChecked(false);
                            }
                            final CheckBox checkBox4 = (CheckBox) inflate3.findViewById(R.id.checkBox_option_2_gps_options);
                            if (AppSettings3.defaultGpsReading) {
                                checkBox4.setChecked(false);
                            } else {
                                checkBox4.setChecked(true);
                            }
                            // Each box gets a CheckBoxLinker holding itself first and its partner
                            // second, with kinds 4 and 5.
                            checkBox3.setOnCheckedChangeListener(new CheckBoxLinker(checkBox3, checkBox4, (byte) 4));
                            checkBox4.setOnCheckedChangeListener(new CheckBoxLinker(checkBox4, checkBox3, (byte) 5));
                            dialogBuilder6.setTitle(activity6.getString(R.string.gps_reading_options));
                            // Only checkBox3 is handed to CheckBoxConfirmListener kind 0, so the
                            // OK result is read from the first box alone.
                            dialogBuilder6.setPositiveButton(activity6.getString(R.string.ok), new CheckBoxConfirmListener(activity6, checkBox3, (byte) 0));
                            dialogBuilder6.setNegativeButton(activity6.getString(R.string.cancel), new CancelClickListener6((byte) 5));
                            dialogBuilder6.show();
                            break;
                        }
                        else {
                            break;
                        }
                    }
                    else {
                        break;
                    }
                }
                else {
                    this.activity.showDataNameOptionsDialog();
                    break;
                }
            // Type 3 ignores buttonId: any click calls showSelectProjectDialog and then dismisses.
            // The return ends onClick just as a break would, since nothing follows the switch.
            case 3:
                this.activity.showSelectProjectDialog();
                dialogInterface.dismiss();
                return;
            // === BLOCK DIALOG EXPORT ===
            case 4: {
                dialogInterface.dismiss();
                switch (buttonId) {
                    case 0: {
                        final MapFullscreenActivity activity7 = this.activity;
                        if (!activity7.isFinishing()) {
                            // These item dialogs use the platform AlertDialog.Builder, not the
                            // Material builder used for the confirmations.
                            final String[] stringArray = activity7.getResources().getStringArray(R.array.menu_array_geometry_export_dialog);
                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity7);
                            alertDialogBuilder.setTitle(activity7.getString(R.string.export_geometry));
                            // The new handler's type decides what each chosen item does, so the
                            // order of this string array must match the buttonId cases in type 8.
                            alertDialogBuilder.setItems(stringArray, new DialogActionHandler(activity7, (byte) 8));
                            alertDialogBuilder.create().show();
                            break;
                        }
                        break;
                    }
                    case 1: {
                        // export as DXF
                        final MapFullscreenActivity activity8 = this.activity;
                        if (!activity8.isFinishing()) {
                            final String[] stringArray2 = activity8.getResources().getStringArray(R.array.menu_array_geometry_export_dxf_dialog);
                            final AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(activity8);
                            alertDialogBuilder2.setTitle(activity8.getString(R.string.export_geometry));
                            // Same rule for DXF: this array's order must match the buttonId cases
                            // in type 9.
                            alertDialogBuilder2.setItems(stringArray2, new DialogActionHandler(activity8, (byte) 9));
                            alertDialogBuilder2.create().show();
                            break;
                        }
                        break;
                    }
                }
                break;
            } // === END OF BLOCK DIALOG EXPORT ===
            // Type 5 turns on the TIN display. Item 0 builds it from the stored data with
            // tinWithCursor false; item 1 includes the last cursor position as an extra vertex.
            case 5:
                dialogInterface.dismiss();
                if (buttonId != 0) {
                    if (buttonId == 1) {
                        final MapFullscreenActivity activity9 = this.activity;
                        activity9.showTin = true;
                        final ArrayList allCoordinates = activity9.allCoordinates;
                        final ArrayList bufferedGeometries = activity9.bufferedGeometries;
                        activity9.tinWithCursor = true;
                        // The cursor point goes into the list this flag selects:
                        // bufferedGeometries as a point built by projection, or allCoordinates as
                        // a raw Coordinate.
                        if (activity9.clusterItemsEnabled) {
                            // The Coordinate takes latitude as x and longitude as y, the same
                            // order used in every cursor branch.
                            bufferedGeometries.add(activity9.projection.createPoint(new Coordinate(activity9.lastLatitude, activity9.lastLongitude)));
                            activity9.computeDelaunay();
                            // The last element is removed by index right after the compute, which
                            // keeps the cursor out of the stored data. The cursor must be the
                            // final element appended before computeDelaunay, or another point
                            // would be removed.
                            bufferedGeometries.remove(bufferedGeometries.size() - 1);
                            break;
                        }
                        else {
                            allCoordinates.add(new Coordinate(activity9.lastLatitude, activity9.lastLongitude));
                            activity9.computeDelaunay();
                            // Example: with 5 stored coordinates the cursor lands at index 5, and
                            // remove(5) takes it back out, leaving the original 5.
                            allCoordinates.remove(allCoordinates.size() - 1);
                            break;
                        }
                    }
                    else {
                        break;
                    }
                }
                else {
                    // Item 0 leaves the position out: tinWithCursor is false on this path and true on
                    // the other, then the map data is reset.
                    final MapFullscreenActivity activity10 = this.activity;
                    activity10.showTin = true;
                    activity10.tinWithCursor = false;
                    // Both flags are set before resetMapData, so the reload runs with them already
                    // in place.
                    activity10.resetMapData();
                    break;
                }
            // Type 6 follows type 5 for the Voronoi layer, but its cursor branch always uses
            // allCoordinates and has no clustering check.
            case 6:
                dialogInterface.dismiss();
                if (buttonId != 0) {
                    if (buttonId == 1) {
                        final MapFullscreenActivity activity11 = this.activity;
                        activity11.showVoronoi = true;
                        final ArrayList allCoordinates2 = activity11.allCoordinates;
                        activity11.voronoiWithCursor = true;
                        allCoordinates2.add(new Coordinate(activity11.lastLatitude, activity11.lastLongitude));
                        activity11.computeVoronoi();
                        // As in type 5, the cursor is removed by index right after the compute, so
                        // it does not stay in allCoordinates.
                        allCoordinates2.remove(allCoordinates2.size() - 1);
                        break;
                    }
                    else {
                        break;
                    }
                }
                else {
                    final MapFullscreenActivity activity12 = this.activity;
                    activity12.showVoronoi = true;
                    activity12.voronoiWithCursor = false;
                    activity12.resetMapData();
                    break;
                }
            // Type 7: item 0 shows the convex hull from stored data, and item 1 adds the cursor to
            // allCoordinates only, as in type 6.
            case 7:
                dialogInterface.dismiss();
                if (buttonId != 0) {
                    if (buttonId == 1) {
                        final MapFullscreenActivity activity13 = this.activity;
                        // Same pattern again, with computeConvexHull.
                        activity13.showConvexHull = true;
                        final ArrayList allCoordinates3 = activity13.allCoordinates;
                        activity13.convexHullWithCursor = true;
                        allCoordinates3.add(new Coordinate(activity13.lastLatitude, activity13.lastLongitude));
                        activity13.computeConvexHull();
                        allCoordinates3.remove(allCoordinates3.size() - 1);
                        break;
                    }
                    else {
                        break;
                    }
                }
                else {
                    final MapFullscreenActivity activity14 = this.activity;
                    activity14.showConvexHull = true;
                    activity14.convexHullWithCursor = false;
                    activity14.resetMapData();
                    break;
                }
                
            // Type 8 runs the KML exports for items 0, 1 and 4, opens buffer dialogs for items 2
            // and 3, and shows an information dialog for item 5.
            case 8: {
                dialogInterface.dismiss();
                final MapFullscreenActivity activity15 = this.activity;
                switch (buttonId) {
                    case 0:
                        // exportMode is raised only for the span of the compute and export. The
                        // same compute methods run with it false when called from types 5 to 7.
                        activity15.exportMode = true;
                        activity15.computeDelaunay();
                        // When the compute leaves exportSuccess false, no file is written and
                        // nothing is shown from here; exportMode is still cleared.
                        if (activity15.exportSuccess) {
                            // The string names the exported geometry. Items 0, 1 and 4 differ only
                            // in their compute call and this name.
                            activity15.exportGeometryKml("Delaunay Triangulation");
                        }
                        activity15.exportMode = false;
                        break;
                    case 1:
                        activity15.exportMode = true;
                        activity15.computeVoronoi();
                        if (activity15.exportSuccess) {
                            activity15.exportGeometryKml("Voronoi Diagram");
                        }
                        activity15.exportMode = false;
                        break;
                    case 2:
                        // The buffer exports go through their own dialogs instead of computing
                        // here, so items 2 and 3 leave exportMode untouched.
                        activity15.showBufferDialog();
                        break;
                    case 3:
                        activity15.showVariableBufferDialog();
                        break;
                    case 4:
                        activity15.exportMode = true;
                        activity15.computeConvexHull();
                        if (activity15.exportSuccess) {
                            activity15.exportGeometryKml("Convex Hull");
                        }
                        activity15.exportMode = false;
                        break;
                    case 5:
                        if (!activity15.isFinishing()) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(activity15);
                            builder.setTitle(activity15.getString(R.string.save_geometry));
                            builder.setMessage(activity15.getString(R.string.save_geometry_content));
                            builder.setPositiveButton(activity15.getString(R.string.ok), new CancelClickListener6((byte)19));
                            builder.create().show();
                            // return and break have the same effect here, since nothing follows
                            // the outer switch.
                            return;
                        }
                        break;
                }
                break;
            }
            
            // Type 9 is the DXF counterpart of type 8, with the same item positions. Every export
            // calls exportDxf with no name, item 2 builds the buffer-distance dialog inline, and
            // item 3 computes a buffer geometry directly.
            case 9: {
                dialogInterface.dismiss();
                final MapFullscreenActivity activity16 = this.activity;
                switch (buttonId) {
                    case 0:
                        activity16.exportMode = true;
                        activity16.computeDelaunay();
                        if (activity16.exportSuccess) {
                            activity16.exportDxf();
                        }
                        activity16.exportMode = false;
                        break;
                    case 1:
                        activity16.exportMode = true;
                        activity16.computeVoronoi();
                        if (activity16.exportSuccess) {
                            activity16.exportDxf();
                        }
                        activity16.exportMode = false;
                        break;
                    case 2:
                        // Type 8 item 2 calls showBufferDialog instead, while this item builds its
                        // own dialog from custom_dialog_buffer.
                        if (!activity16.isFinishing()) {
                            final AlertDialog.Builder builder2 = new AlertDialog.Builder(activity16);
                            final View inflate4 = activity16.getLayoutInflater().inflate(R.layout.custom_dialog_buffer, null);
                            builder2.setView(inflate4);
                            builder2.setTitle(activity16.getString(R.string.buffer));
                            builder2.setMessage(activity16.getString(R.string.create_buffer_from_available_marker));
                            final EditText editText3 = (EditText) inflate4.findViewById(R.id.editText_bufferdistance);
                            // DialogActionListener3 gets this handler and the distance field, so
                            // the value is read when Create buffer is pressed.
                            builder2.setPositiveButton(activity16.getString(R.string.create_buffer), new DialogActionListener3(this, editText3, (byte) 17));
                            builder2.setNegativeButton(activity16.getString(R.string.cancel), new CancelClickListener6((byte) 21));
                            builder2.create().show();
                            break;
                        }
                        break;
                    case 3:
                        activity16.exportMode = true;
                        activity16.computeBufferGeometry();
                        if (activity16.exportSuccess) {
                            activity16.exportDxf();
                        }
                        activity16.exportMode = false;
                        break;
                    case 4:
                        activity16.exportMode = true;
                        activity16.computeConvexHull();
                        if (activity16.exportSuccess) {
                            activity16.exportDxf();
                        }
                        activity16.exportMode = false;
                        break;
                    case 5:
                        if (!activity16.isFinishing()) {
                            final AlertDialog.Builder builder3 = new AlertDialog.Builder(activity16);
                            builder3.setTitle(activity16.getString(R.string.save_geometry));
                            builder3.setMessage(activity16.getString(R.string.save_geometry_content_dxf));
                            builder3.setPositiveButton(activity16.getString(R.string.ok), new CancelClickListener6((byte) 22));
                            builder3.create().show();
                            break;
                        }
                        break;
                        
                }
                break;
            }
            // Type 10 ignores buttonId; the only input is the activity's dxfCoordinateType.
            case 10: {
                dialogInterface.dismiss();
                // The request code follows dxfCoordinateType 0, 1 or 2; any other dxfCoordinateType creates no
                // document. The file name is a timestamp with a .dxf suffix.
                switch (this.activity.dxfCoordinateType) {
                    // The codes are 11722 plus dxfCoordinateType, so type 1 gives 11723. The order
                    // of the cases does not matter.
                    case 1:
                        this.activity.createDocument(11723, CoordinateFormatter.timestampName() + ".dxf");
                        break;
                    case 2:
                        this.activity.createDocument(11724, CoordinateFormatter.timestampName() + ".dxf");
                        break;
                    case 0:
                        this.activity.createDocument(11722, CoordinateFormatter.timestampName() + ".dxf");
                        break;
                }
                break;
            }
            // Type 11 ignores buttonId. Closing the activity's database is its whole action, and
            // nothing reopens it here.
            case 11:
                dialogInterface.dismiss();
                this.activity.database.close();
                break;
            case 12:
                dialogInterface.dismiss();
                // Any exception from building or starting the intent becomes a message dialog
                // instead of escaping onClick.
                try {
                    final Intent intent = new Intent(this.activity, WebViewActivity.class);
                    intent.putExtra("url", "https://geoapp.example/import_shapefile.html");
                    this.activity.startActivity(intent);
                }
                catch (final Exception ex2) {
                    this.activity.showMessageDialog(this.activity.getString(R.string.failed_to_open_browser));
                }
                break;
            // Type 13 does not call dismiss. It requests the camera permission with request code
            // 10, and the result arrives later in the activity's permission-result callback.
            case 13:
                ActivityCompat.requestPermissions(this.activity, new String[]{ "android.permission.CAMERA" }, 10);
                break;
            // === DATA RECOVERY DIALOG ========
            case 14: {
                dialogInterface.dismiss();
                final MapFullscreenActivity activity17 = this.activity;
                switch (buttonId) {
                    case 0:
                        // Restore the last deleted point
                        if (DataRestoreUtil.restoreLastDeletedPoint(activity17)) {
                            Toast.makeText(activity17, activity17.getString(R.string.data_restored), Toast.LENGTH_SHORT).show();
                            // The map reload runs only after a successful restore, once the toast
                            // is shown.
                            activity17.resetMapData();
                        } else {
                            activity17.showMessageDialog(activity17.getString(R.string.no_data_can_be_restored));
                        }
                        break;

                    case 1:
                        // Restore All Deleted Data
                        if (!activity17.isFinishing()) {
                            // Yes creates a DialogActionHandler of type 15, so the actual restore
                            // runs in a second onClick, after the user confirms.
                            final MaterialAlertDialogBuilder confirm = new MaterialAlertDialogBuilder(activity17, R.style.NormalButtonDialogTheme);
                            confirm.setTitle(activity17.getString(R.string.confirmation));
                            confirm.setMessage(activity17.getString(R.string.are_you_sure_to_restore_all_deleted_data));
                            confirm.setPositiveButton(activity17.getString(R.string.yes),
                                    new DialogActionHandler(activity17, (byte) 15));
                            confirm.setNegativeButton(activity17.getString(R.string.cancel),
                                    new CancelClickListener6((byte) 28));
                            confirm.show();
                        }
                        break;

                    case 2:
                        // View Deleted Data
                        activity17.startActivity(new Intent(activity17, ListRecyclePointActivity.class));
                        break;

                    case 3:
                        // Info - open blog
                        final Intent blogIntent = new Intent(activity17, WebViewActivity.class);
                        blogIntent.putExtra("url", "https://geoapp.example/blog/recycle.html");
                        activity17.startActivity(blogIntent);
                        break;

                    case 4:
                        // Empty the recycle bin: Yes runs DialogActionListener4 kind 27
                        new MaterialAlertDialogBuilder(activity17, R.style.RedButtonDialogTheme).setTitle(activity17.getString(R.string.confirmation))
                                .setMessage(activity17.getString(R.string.deleted_data_cannot_be_recovered))
                                .setPositiveButton(activity17.getString(R.string.yes), new DialogActionListener4(this, (byte) 27))
                                .setNegativeButton(activity17.getString(R.string.cancel), null).show();
                        break;
                }
                break;
            }

            // === RESTORE ALL DELETED DATA ===
            case 15: {
                dialogInterface.dismiss();
                final MapFullscreenActivity activity18 = this.activity;
                // The deleted points come back: success shows the toast and reloads the map,
                // failure shows the message.
                if (DataRestoreUtil.restoreAllDeletedPoints(activity18)) {
                    Toast.makeText(activity18, activity18.getString(R.string.data_restored), Toast.LENGTH_SHORT).show();
                    activity18.resetMapData();
                } else {
                    activity18.showMessageDialog(activity18.getString(R.string.no_data_can_be_restored));
                }
                break;
            }

            // === RESET TIN SETTINGS ===
            case 16: {
                dialogInterface.dismiss();
                int lineWidth = AppSettings3.tinLineWidth;
                // Example: a stored width of 0 or -3 becomes 1, and a width of 4 stays 4.
                if (lineWidth < 1) lineWidth = 1;

                AppSettings3.tinLineWidth = lineWidth;
                AppSettings3.tinLineWidth = lineWidth;

                // The colour follows whatever drawingLineColor holds at this moment, not a fixed
                // constant.
                AppSettings3.tinLineColor = AppSettings3.drawingLineColor;

                // apply writes the preferences in the background, while the AppSettings3 values
                // take effect for the redraw at once.
                final SharedPreferences.Editor editor = activity.preferences.edit();
                editor.putInt("tinLineWidthValue", AppSettings3.tinLineWidth);
                editor.putInt("tinLineColorIntValue", AppSettings3.tinLineColor);
                editor.apply();

                // resetMapData runs last, after the static settings and the preference edit are
                // both in place.
                activity.resetMapData();
                break;
            }

            // === TUTORIAL SMART SELECT ===
            case 17: {
                try {
                    final Intent intent3 = new Intent(this.activity, WebViewActivity.class);
                    intent3.putExtra("url", "https://geoapp.example/blog/smart_select.html");
                    this.activity.startActivity(intent3);
                }
                catch (final Exception ex) {
                    DialogUtils.showToast(this.activity, R.string.failed_to_open_browser, this.activity, Toast.LENGTH_SHORT);
                }
                break;
            }
            
            // Any actionType without a case dismisses and opens the system location source
            // settings screen through its action string.
            default:
                dialogInterface.dismiss();
                this.activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                break;
        }

    }
}
