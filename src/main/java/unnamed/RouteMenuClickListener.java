/*
 * Handles a tap in one of two route dialogs on MapsGpsActivity. With actionType 0 the tap belongs
 * to the main route menu, and with any other value it belongs to the edit submenu. Every tap first
 * dismisses the dialog, then reads or changes activity fields, queries or updates the route in the
 * activity's database, or opens a follow-up dialog. Follow-up listeners receive the item id or
 * this instance, so the route they act on is fixed when this listener is built. The main menu's
 * edit entry creates a second instance with actionType 1, so one class serves both menu levels.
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

import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.RouteDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * A new instance is built for each dialog shown, and the click index means something different for
 * each actionType.
 */
public final class RouteMenuClickListener implements DialogInterface.OnClickListener {
    public final MapsGpsActivity activity;
    public final String itemId;
    public final String featureName;
    public final String note;
    /**
     * Stores the constructor's typeIndex argument and is read only by entry 3 of the edit submenu.
     */
    public final String lineWidth;
    /**
     * Value 0 selects the main route menu, and every other value is handled as the edit submenu.
     */
    public final byte actionType;

    public RouteMenuClickListener(final MapsGpsActivity activity,
                           final String itemId, final String featureName, final String note, final String typeIndex,
                           final byte actionType) {
        this.actionType             = actionType;

        this.activity               = activity;
        this.itemId                 = itemId;
        this.featureName            = featureName;
        this.note                   = note;
        this.lineWidth              = typeIndex;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int id) {
    switch (this.actionType) {
    case (byte)0: {
        // Dismissing first means every entry closes the list, whether or not it opens another
        // dialog.
        dialogInterface.dismiss();

        final MapsGpsActivity activity = this.activity;
      switch (id) {
        case 0:
            final Intent intent = new Intent(activity, RouteDetailActivity.class);
            // The detail screen receives the route id under the extra key "1".
            intent.putExtra("1", this.itemId);
            activity.startActivity(intent);
            break;

        case 1:
            // This is a three-way toggle shared with the activity. When it is off, it turns on for
            // this route. When it is on for this route, it turns off. When it is on for route "A"
            // and the tap is for "B", it stays on and switches to "B".
            if (!activity.exporting) {
                activity.exporting = true;
                activity.currentRouteArrowId = this.itemId;
                activity.drawBearingLabels();
            } else {
                if (Objects.equals(activity.currentRouteArrowId, this.itemId)) {
                    activity.exporting = false;
                } else {
                    activity.currentRouteArrowId = this.itemId;
                }
                activity.applyPendingActions();
            }
            break;

        case 2:
            // Uses the same three-way toggle as entry 1, but over hasAltitude and currentGroupId,
            // and draws point labels.
            if (!activity.hasAltitude) {
                activity.hasAltitude = true;
                activity.currentGroupId = this.itemId;
                activity.drawPointLabels();
            } else {
                if (Objects.equals(activity.currentGroupId, this.itemId)) {
                    activity.hasAltitude = false;
                } else {
                    activity.currentGroupId = this.itemId;
                }
                activity.applyPendingActions();
            }
            break;

        case 3: // Edit
            // No dialog is attached to an activity that is already finishing, and entries 4, 6 and
            // 7 and the submenu's name and note entries make the same check.
            if (!activity.isFinishing()) {
                final String[] items = activity.getResources().getStringArray(R.array.menu_array_route_click_edit);
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // With no note the title is just the route string. Otherwise Lists.setDialogTitle
                // receives the builder, the prefix "route (note" and the closing ")".
                if (this.note == null) {
                    builder.setTitle(activity.getString(R.string.route));
                } else {
                    Lists.setDialogTitle(new StringBuilder()
                              .append(activity.getString(R.string.route))
                              .append(" ("     ).append(this.note),
                                 ")",
                              builder
                    );
                }
                // Taps in the submenu are handled by a new instance with actionType 1, which falls
                // into the default branch below.
                builder.setItems(items, new RouteMenuClickListener(activity,
                    this.itemId,
                    this.note,
                    this.featureName,
                    this.lineWidth,
                    (byte) 1
                ));
                builder.create().show();
            }
            break;

        case 4: // Export
            if (!activity.isFinishing()) {
                // The route id is saved on the activity before the format list is shown, and the
                // list maps index 0 to KML and index 1 to DXF.
                activity.exportRouteId = this.itemId;
                final String[] items = {"KML", "DXF"};
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.select_file_format));
                builder.setItems(items, new ExportFormatListener(activity, this.note, (byte) 0));
                DialogUtils.showDialog(builder, true);
            }
            break;

        case 5: // Reverse direction
            {
                // Column 2 of the route row holds a polyline in Google's encoded polyline format.
                Cursor routeRslt = activity.database.queryRouteById(this.itemId);
                if (routeRslt.getCount() != 0) {
                    while (routeRslt.moveToNext()) {
                        final String contour_line = routeRslt.getString(2);
                        // Decoding, reversing and re-encoding flips the point order, so the points
                        // p1, p2, p3 are stored as p3, p2, p1.
                        final ArrayList coords = new ArrayList(PolyUtil.decode(contour_line));
                        Collections.reverse(coords);
                        final String coordsString = PolyUtil.encode(coords);
                        activity.database.updateRouteCoord(this.itemId, coordsString);
                        Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                        // These steps run once per matching row, so duplicate rows would each be
                        // reversed, saved and reported.
                        activity.applyPendingActions();
                    }
                } else {
                    // An id that matches no rows only shows a toast and changes nothing.
                    Toast.makeText(activity, "Error.", Toast.LENGTH_SHORT).show();
                }
                // The cursor is closed on both the found and the empty path.
                routeRslt.close();
            }
            break;

        case 6:
            if (!activity.isFinishing()) {
                final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                builder.setTitle(activity.getString(R.string.confirmation));
                builder.setMessage(activity.getString(R.string.extract_route_vertex_caption));
                // The positive listener receives this instance, which carries the item id and
                // notes. Entry 7 passes the same listener type with code 1 instead of 0.
                builder.setPositiveButton(activity.getString(R.string.yes),    new ConfirmClickListener(this, (byte) 0));
                builder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 27));
                builder.show();
            }
            break;

        case 7:
            if (!activity.isFinishing()) {
                // This is the same confirmation pattern as entry 6, but it uses
                // RedButtonDialogTheme and confirmation code 1.
                final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                builder.setTitle(activity.getString(R.string.confirmation));
                builder.setMessage(activity.getString(R.string.are_you_sure_to_permanently_delete_this_object));
                builder.setPositiveButton(activity.getString(R.string.yes),    new ConfirmClickListener(this, (byte) 1));
                builder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 28));
                builder.show();
            }
            break;
      }
        break;
    }
    default: {
        // Handles the edit submenu, where index 0 is the name, 1 the note, 2 the stroke colour and
        // 3 the line width.
        dialogInterface.dismiss();

        final MapsGpsActivity activity = this.activity;
      switch (id) {
        case 0: // Edit feature name
            if (!activity.isFinishing()) {
                final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                  View dialogView = activity.getLayoutInflater().inflate(R.layout.update_name_measure, null);
                  builder.setView(dialogView);
                final EditText    etext = dialogView.findViewById(R.id.editTextFeatureName_measure);

                // A null or empty feature name pre-fills the field with the route string instead.
                if (this.featureName != null && !this.featureName.equals("")) {
                    etext.setText(this.featureName);
                } else {
                    etext.setText(activity.getString(R.string.route));
                }

                builder.setTitle(activity.getString(R.string.create_edit_feature_name));
                // SaveTextListener receives code 3 here and code 4 for the note, and both receive
                // the same EditText and item id.
                builder.setPositiveButton(activity.getString(R.string.save),   new SaveTextListener(activity, etext, this.itemId, (byte) 3));
                builder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 29));
                builder.show();
            }
            break;


        case 1: // Edit note
            if (!activity.isFinishing()) {
                final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                  View dialogView = activity.getLayoutInflater().inflate(R.layout.update_note, null);
                  builder.setView(dialogView);
                final EditText etext = dialogView.findViewById(R.id.editTextNote);

                // A null note leaves the field empty.
                if (this.note != null) {
                    etext.setText(this.note);
                }
                builder.setTitle(activity.getString(R.string.create_edit_note));
                builder.setPositiveButton(activity.getString(R.string.save),   new SaveTextListener(activity, etext, this.itemId, (byte) 4));
                builder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 0));
                builder.show();
            }
            break;

        case 2: // Stroke color
            {
                // These values stay 0 if the query returns no rows, and the picker still opens
                // with them.
                int     stroke              = 0;
                int         strokeOpacityP      = 0;
                int     strColor            = 0;
                int         strColorOpacity     = 0;

                final Cursor routeRslt = activity.database.queryRouteById(this.itemId);
                if (routeRslt.getCount() != 0) {
                    while (routeRslt.moveToNext()) {
                        final String featName = routeRslt.getString(1);
                        String  strColorHex = "";
                        // Column 5 holds four comma-separated ints in the order stroke, strColor,
                        // strColorOpacity, strokeOpacityP, so "200,100,50,25" gives 200, 100, 50
                        // and 25. A non-numeric part throws NumberFormatException, and fewer than
                        // four parts throws ArrayIndexOutOfBoundsException. With several rows, the
                        // last row wins.
                        if (routeRslt.getString(5) != null) {
                            strColorHex = routeRslt.getString(5);
                            String[] strHex = strColorHex.split(",");
                            stroke          = Integer.parseInt(strHex[0]);
                            strColor        = Integer.parseInt(strHex[1]);
                            strColorOpacity = Integer.parseInt(strHex[2]);
                            strokeOpacityP  = Integer.parseInt(strHex[3]);
                        } else {
                            // Without stored colours, a feature named "Area" gets stroke 128 and
                            // colour 255, any other gets 128 and 0, and both opacities become 0.
                            if (featName.equals("Area")) {
                                stroke = 128;
                                strColor = 255;
                            } else {
                                stroke = 128;
                                strColor = 0;
                            }
                            strColorOpacity = 0;
                            strokeOpacityP = 0;
                        }
                    }
                }
                routeRslt.close();
                  // The picker is shown first and then given alpha support and a
                  // ColorSelectedCallback that holds this instance.
                  final ColorPickerDialog colorPickDlg = new ColorPickerDialog(activity, stroke, strColor, strColorOpacity, strokeOpacityP);
                          colorPickDlg.show();
                      colorPickDlg.withAlpha = true;
                      colorPickDlg.colorCallback  = new ColorSelectedCallback(this, (byte) 25);
            }
            break;

        case 3:
            // A null lineWidth uses 7. Otherwise it must be numeric, or NumberFormatException is
            // thrown.
            if (this.lineWidth == null) {
                activity.showLineWidthDialog(7, this.itemId);
            } else {
                final int tIdx = Integer.parseInt(this.lineWidth);
                activity.showLineWidthDialog(tIdx, this.itemId);
            }
            break;
      }
    }   }
    }
}
