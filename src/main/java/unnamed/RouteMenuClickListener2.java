/*
 * Handles taps in the route menus of the fullscreen map: mode 0 serves the main route-click menu
 * and any other mode serves the edit submenu. Each click first dismisses the dialog, then acts on
 * the route id held by the listener through the activity's fields and database. Main-menu items
 * open the detail screen, toggle the route marker or overlay, open the edit submenu with a fresh
 * listener in mode 1, start an export, reverse the stored polyline, or ask for confirmation before
 * extracting vertices or deleting. Edit items open the name, note, color and line-width editors.
 */
package unnamed;

import com.google.maps.android.PolyUtil;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.RouteDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public final class RouteMenuClickListener2 implements DialogInterface.OnClickListener {
    /**
     * Selects which menu this listener serves: 0 for the main route menu, any other value for the
     * edit submenu.
     */
    public final byte mode;
    public final MapFullscreenActivity activity;
    /**
     * Key of the route, used for database queries, the detail intent and the activity's marker,
     * overlay and export ids.
     */
    public final String routeId;
    public final String featureName;
    public final String note;
    /**
     * Line width kept as a decimal string, or null to fall back to the default width of 7.
     */
    public final String lineWidth;

    /**
     * Arguments are stored in the order given, so callers must pass featureName before note and
     * the width string last before the mode.
     */
    public RouteMenuClickListener2(MapFullscreenActivity activity, String routeName, String featureName,
                                   String note, String menuIndex, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.routeId = routeName;
        this.featureName = featureName;
        this.note = note;
        this.lineWidth = menuIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int btnIndex) {
        String routeName = this.routeId;
        switch (mode) {
            case 0: {
                // The dialog is dismissed in both modes before any action, so the menu also closes
                // for indices that no case handles.
                dialog.dismiss();
                MapFullscreenActivity act = activity;
                switch (btnIndex) {
                    case 0: {
                        // detail
                        Intent mapDetailIntent = new Intent(act, RouteDetailActivity.class);
                        // The route id is sent under the extra key "1", and RouteDetailActivity
                        // has to read it under that same key.
                        mapDetailIntent.putExtra("1", routeName);
                        act.startActivity(mapDetailIntent);
                        break;
                    }
                    // Three-way marker toggle. If the marker is off, it is turned on for this
                    // route through enableRouteMarker. If it is on for this route, it is turned
                    // off. If it is on for another route, it moves to this one, and both of the
                    // last two cases redraw through resetMapData.
                    case 1:
                        if (!act.routeMarkerEnabled) {
                            act.routeMarkerEnabled = true;
                            act.markedRouteId = routeName;
                            act.enableRouteMarker();
                            break;
                        }
                        // Example: with the marker showing route A, tapping A disables it, while
                        // tapping B sets markedRouteId to B and keeps the marker enabled.
                        if (Objects.equals(act.markedRouteId, routeName)) {
                            act.routeMarkerEnabled = false;
                        } else {
                            act.markedRouteId = routeName;
                        }
                        act.resetMapData();
                        break;
                    // Same three-way toggle as the marker, applied to the overlay flag and
                    // overlayRouteId, with enableRouteOverlay used only when turning the overlay
                    // on.
                    case 2:
                        if (!act.routeOverlayEnabled) {
                            act.routeOverlayEnabled = true;
                            act.overlayRouteId = routeName;
                            act.enableRouteOverlay();
                            break;
                        }
                        if (Objects.equals(act.overlayRouteId, routeName)) {
                            act.routeOverlayEnabled = false;
                        } else {
                            act.overlayRouteId = routeName;
                        }
                        act.resetMapData();
                        break;
                    case 3:
                        // edit
                        if (!act.isFinishing()) {
                            String[] routeClickEditMenuList = act.getResources().getStringArray(R.array.menu_array_route_click_edit);
                            AlertDialog.Builder ab = new AlertDialog.Builder(act);
                            String note = this.note;
                            // Without a note the title is the plain route label; with a note the
                            // builder is given the label plus " (" and the note, and
                            // Lists.setDialogTitle receives the closing parenthesis.
                            if (note == null) {
                                ab.setTitle(act.getString(R.string.route));
                            } else {
                                Lists.setDialogTitle(new StringBuilder().append(act.getString(R.string.route)).append(" (")
                                        .append(note), ")", ab);
                            }
                            // The submenu gets a fresh listener in mode 1 that shares this route's
                            // data, so its clicks go to the default branch.
                            ab.setItems(routeClickEditMenuList, new RouteMenuClickListener2(act,
                                    this.routeId, note, this.featureName, this.lineWidth, (byte) 1));
                            AlertDialog dialogx = ab.create();
                            dialogx.show();
                        }
                        break;
                    case 4:
                        // export
                        if (!act.isFinishing()) {
                            // exportRouteId is set to the route id before a format is picked.
                            act.exportRouteId = routeName;
                            String[] exportFormatList = {"KML", "DXF"};
                            AlertDialog.Builder ab = new AlertDialog.Builder(act);
                            ab.setTitle(act.getString(R.string.select_file_format));
                            // The chosen format is handled by ExportFormatListener, which receives
                            // the note; the route to export is read from exportRouteId, which was
                            // set just above.
                            ab.setItems(exportFormatList, new ExportFormatListener(act, note, (byte) 0));
                            DialogUtils.showDialog(ab, true);
                        }
                        break;
                    case 5: {
                        // reverse points
                        Cursor cur = act.database.queryRouteById(routeName);
                        // An empty cursor means no row matches this id, and the user only sees a
                        // short error toast.
                        if (cur.getCount() != 0) {
                            // Each matching row is rewritten and the map is redrawn after it, so a
                            // single row per id gives a single update and redraw.
                            while (cur.moveToNext()) {
                                String rawGeom = cur.getString(2);
                                ArrayList points = new ArrayList(PolyUtil.decode(rawGeom));
                                Collections.reverse(points);

                                rawGeom = PolyUtil.encode(points);
                                act.database.updateRouteCoord(routeName, rawGeom);
                                Toast.makeText(act, act.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                                act.resetMapData();
                            }
                        } else {
                            Toast.makeText(act, "Error.", Toast.LENGTH_SHORT).show();
                        }
                        // The cursor is closed on both the success and the error path.
                        cur.close();
                        break;
                    }
                    case 6:
                        // extract vertices
                        if (!act.isFinishing()) {
                            MaterialAlertDialogBuilder dlgAlert = new MaterialAlertDialogBuilder(act, R.style.NormalButtonDialogTheme);
                            dlgAlert.setTitle(act.getString(R.string.confirmation));
                            dlgAlert.setMessage(act.getString(R.string.extract_route_vertex_caption));
                            // The confirm listener holds this listener so the positive action can
                            // read its route data; the byte, 0 here and 1 for delete, tells the
                            // two actions apart.
                            dlgAlert.setPositiveButton(act.getString(R.string.yes), new RouteActionConfirmListener(this, (byte) 0));
                            dlgAlert.setNegativeButton(act.getString(R.string.cancel), new DismissDialogClickListener((byte) 27));
                            dlgAlert.show();
                        }
                        break;
                    case 7:
                        // delete
                        if (!act.isFinishing()) {
                            // Deletion uses the red-button theme, unlike the other confirmations,
                            // because the object is removed permanently.
                            MaterialAlertDialogBuilder dlgAlert = new MaterialAlertDialogBuilder(act, R.style.RedButtonDialogTheme);
                            dlgAlert.setTitle(act.getString(R.string.confirmation));
                            dlgAlert.setMessage(act.getString(R.string.are_you_sure_to_permanently_delete_this_object));
                            dlgAlert.setPositiveButton(act.getString(R.string.yes), new RouteActionConfirmListener(this, (byte) 1));
                            dlgAlert.setNegativeButton(act.getString(R.string.cancel), new DismissDialogClickListener((byte) 28));
                            dlgAlert.show();
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            default: {
                dialog.dismiss();
                MapFullscreenActivity act = activity;
                switch (btnIndex) {
                    case 0:
                        // update name
                        if (!act.isFinishing()) {
                            MaterialAlertDialogBuilder dlgAlert = new MaterialAlertDialogBuilder(act, R.style.NormalButtonDialogTheme);
                            // Name editor: the text field is filled with featureName, or with the
                            // localized route label when featureName is null or empty.
                            // SaveTextListener with code 0 saves the entered text for routeName.
                            View dialogView = act.getLayoutInflater().inflate(R.layout.update_name_measure, null);
                            dlgAlert.setView(dialogView);
                            EditText nameText = (EditText) dialogView.findViewById(R.id.editTextFeatureName_measure);
                            String featureNameLoad = this.featureName;
                            if (featureNameLoad != null && !featureNameLoad.equals("")) {
                                nameText.setText(featureNameLoad);
                            } else {
                                nameText.setText(act.getString(R.string.route));
                            }
                            dlgAlert.setTitle(act.getString(R.string.create_edit_feature_name));
                            dlgAlert.setPositiveButton(act.getString(R.string.save), new SaveTextListener(act, nameText, routeName, (byte) 0));
                            dlgAlert.setNegativeButton(act.getString(R.string.cancel), new DismissDialogClickListener((byte) 29));
                            dlgAlert.show();
                        }
                        break;
                    case 1:
                        // update note
                        if (!act.isFinishing()) {
                            MaterialAlertDialogBuilder dlgAlert = new MaterialAlertDialogBuilder(act, R.style.NormalButtonDialogTheme);
                            View dialogView = act.getLayoutInflater().inflate(R.layout.update_note, null);
                            dlgAlert.setView(dialogView);
                            EditText noteText = (EditText) dialogView.findViewById(R.id.editTextNote);
                            // Note editor: the field stays empty when note is null, and an empty
                            // note is shown as is. Saving goes through SaveTextListener with code
                            // 1.
                            String noteLoad = this.note;
                            if (noteLoad != null) {
                                noteText.setText(noteLoad);
                            }
                            dlgAlert.setTitle(act.getString(R.string.create_edit_note));
                            dlgAlert.setPositiveButton(act.getString(R.string.save), new SaveTextListener(act, noteText, routeName, (byte) 1));
                            dlgAlert.setNegativeButton(act.getString(R.string.cancel), new DismissDialogClickListener((byte) 0));
                            dlgAlert.show();
                        }
                        break;
                    case 2: {
                        // color
                        Cursor cur = act.database.queryRouteById(routeName);
                        // All four channels stay 0 when no row matches this id.
                        int backgroundColorA = 0;
                        int backgroundColorR = 0;
                        int backgroundColorG = 0;
                        int backgroundColorB = 0;
                        if (cur.getCount() != 0) {
                            while (cur.moveToNext()) {
                                String type = cur.getString(1);
                                if (cur.getString(5) != null) {
                                    String color = cur.getString(5);
                                    String delims = ",";
                                    // The string must hold at least four integer tokens: fewer
                                    // tokens throw ArrayIndexOutOfBoundsException and non-numeric
                                    // tokens throw NumberFormatException.
                                    String[] tokens = color.split(delims);
                                    backgroundColorA = Integer.parseInt(tokens[0]);
                                    backgroundColorR = Integer.parseInt(tokens[1]);
                                    backgroundColorG = Integer.parseInt(tokens[2]);
                                    backgroundColorB = Integer.parseInt(tokens[3]);
                                } else {
                                    if (type.equals("Area")) {
                                        backgroundColorA = 128;
                                        backgroundColorR = 255;
                                        backgroundColorG = 0;
                                        backgroundColorB = 0;
                                    } else {
                                        backgroundColorA = 128;
                                        backgroundColorR = 0;
                                        backgroundColorG = 0;
                                        backgroundColorB = 0;
                                    }
                                }
                            }
                        }
                        cur.close();
                        // The picker opens at the current color with alpha editing enabled, and
                        // the chosen color comes back through an ActionHandler with code 21 that
                        // is bound to this listener.
                        ColorPickerDialog dialog2 = new ColorPickerDialog(
                                act,
                                backgroundColorA,
                                backgroundColorR,
                                backgroundColorG,
                                backgroundColorB);
                        dialog2.show();
                        dialog2.withAlpha = true;
                        dialog2.colorCallback = new ActionHandler(this, (byte) 21);
                        break;
                    }
                    case 3:
                        // line width
                        if (lineWidth == null) {
                            act.showLineWidthDialog(7, routeName);
                        } else {
                            int width = Integer.parseInt(lineWidth);
                            act.showLineWidthDialog(width, routeName);
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
        }
    }
}
