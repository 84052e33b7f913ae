/*
 * Handles item clicks from the dialogs of ContourActivity, with actionType choosing which dialog
 * is being served. Mode 0 edits the activity's vertex list and redraws the selection. Mode 1 saves
 * the clamped contour width into contour_save_table and refreshes the overlays. Any other mode
 * serves a marker menu: it shows elevation from projectDb, opens the marker-style or marker-type
 * chooser backed by the shared preferences, or asks for confirmation before deleting. Every branch
 * dismisses the clicked dialog before acting.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.R;

import java.util.Vector;

public final class ContourDialogClickListener implements DialogInterface.OnClickListener
{
    /**
     * Chooses the handler: 0 is the vertex menu, 1 is the width save, and any other value is the
     * marker menu.
     */
    public final byte actionType;
    public final ContourActivity activity;
    /**
     * Kept as text. In mode 0 it is parsed as a 1-based vertex position, and in the other modes it
     * is passed on as a database ID.
     */
    public final String rowId;
    
    public ContourDialogClickListener(final ContourActivity activity, final String rowId, final byte actionType) {
        this.actionType = actionType;
        this.activity = activity;
        this.rowId = rowId;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        final byte actionType = this.actionType;
        final String rowId = this.rowId;
        final ContourActivity activity = this.activity;
        switch (actionType) {
            case 0: {
                final Vector vertices = activity.vertexList;
                dialogInterface.dismiss();
                if (i == 0) {
                    // rowId is 1-based, so "3" removes index 2. A non-numeric value throws
                    // NumberFormatException, and a position outside the list throws
                    // ArrayIndexOutOfBoundsException.
                    vertices.removeElementAt(Integer.parseInt(rowId) - 1);
                    activity.redrawSelection();
                    return;
                }
                if (i == 1) {
                    // Duplicates the selected vertex in place
                    vertices.insertElementAt((LatLng)vertices.elementAt(Integer.parseInt(rowId) - 1), Integer.parseInt(rowId) - 1);
                    activity.redrawSelection();
                    return;
                }
                if (i == 2) {
                    // Item 2 only shows a hint, and any other index does nothing beyond dismissing
                    // the dialog.
                    activity.showMessage(activity.getString(R.string.click_hold_drag_vertex));
                }
                return;
            }
            case 1: {
                dialogInterface.dismiss();
                // Widths below 1 are clamped to 1 in both the activity field and the stored value,
                // so 0 becomes 1 while 4 stays 4.
                int width = 1;
                final int currentWidth = activity.contourWidth;
                if (currentWidth < 1) {
                    activity.contourWidth = 1;
                }
                else {
                    width = currentWidth;
                }
                final SQLiteOpenHelper contourDb = activity.contourDb;
                // Stores the width as text in the WIDTH column of the row whose ID equals rowId.
                // If no row matches, nothing changes, but the toast still appears.
                contourDb.getWritableDatabase().update("contour_save_table", DialogUtils.valuesOf("WIDTH", String.valueOf(width)), "ID = ?", new String[] { rowId });
                Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                activity.refreshOverlays();
                activity.refreshAll();
                return;
            }
            default: {
                dialogInterface.dismiss();
                if (i == 0) {
                    final Cursor cursor = activity.projectDb.queryCoordinateById(rowId);
                    // Each matching row shows one message made of the elevation label plus column
                    // 7. An empty result shows nothing.
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            activity.showMessage(activity.getString(R.string.elevation_) + cursor.getString(7));
                        }
                    }
                }
                else if (i == 1) {
                    // No chooser is built while the activity is finishing.
                    if (activity.isFinishing()) {
                        return;
                    }
                    final String[] stringArray2 = activity.getResources().getStringArray(R.array.menu_array_marker_style_elevation_new);
                    final SharedPreferences.Editor edit2 = activity.prefs.edit();
                    final AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                    builder2.setTitle(activity.getString(R.string.change_marker_style));
                    final String markerType = activity.markerType;
                    int selected;
                    // Maps the current marker type to the preselected item: normal is 0, name is
                    // 1, bubble is 2, and any other value is 3.
                    switch (markerType) {
                        case "bubble": {
                            selected = 2;
                            break;
                        }
                        case "normal": {
                            selected = 0;
                            break;
                        }
                        case "name": {
                            selected = 1;
                            break;
                        }
                        default: {
                            selected = 3;
                            break;
                        }
                    }
                    // The chosen style is handled by ContourDialogListener in mode 1, which
                    // receives the preferences editor created above.
                    builder2.setSingleChoiceItems(stringArray2, selected, new ContourDialogListener(activity, edit2, (byte)1));
                    DialogUtils.showDialog(builder2, true);
                }
                else if (i == 2) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    final String[] stringArray = activity.getResources().getStringArray(R.array.menu_array_marker_type);
                    final SharedPreferences.Editor edit = activity.prefs.edit();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.change_marker_type));
                    // Preselects item 0 when AppSettings3.markerStyle is true and item 1
                    // otherwise.
                    builder.setSingleChoiceItems(stringArray, !AppSettings3.markerStyle ? 1 : 0, new ContourDialogListener(activity, edit, (byte)0));
                    DialogUtils.showDialog(builder, true);
                }
                else if (i == 3 && !activity.isFinishing()) {
                    final MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                    materialAlertDialogBuilder.setTitle(activity.getString(R.string.confirmation));
                    materialAlertDialogBuilder.setMessage(activity.getString(R.string.are_you_sure_to_delete_this_object));
                    // The delete runs only from the positive button. DialogActionListener4 gets
                    // this listener and code 11, which gives it access to rowId and the activity.
                    materialAlertDialogBuilder.setPositiveButton(activity.getString(R.string.yes), new DialogActionListener4(this, (byte)11));
                    materialAlertDialogBuilder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener8((byte)19));
                    materialAlertDialogBuilder.show();
                }
                return;
            }
        }
    }
}
