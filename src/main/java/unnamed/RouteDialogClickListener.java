/*
 * Handles item clicks in OverlayActivity's route dialogs and acts on the route whose id was passed
 * in. With actionCode 0 it serves the main route menu: open details, toggle direction arrows or
 * bearings, open the edit submenu, export, reverse, copy to a 3D route, or delete after
 * confirmation. Any other actionCode serves the edit submenu created in case 3: rename, edit the
 * note, pick a color or pick a line width. Each branch first dismisses the dialog, then changes
 * flags on the activity, reads or writes through its dbHelper, or opens a further dialog whose
 * listener carries the same route id.
 */
package unnamed;
import com.google.maps.android.PolyUtil;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.io.WKTWriter;
import org.locationtech.jts.geom.impl.CoordinateArraySequence;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.RouteDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.Stack;

public final class RouteDialogClickListener
        implements android.content.DialogInterface.OnClickListener
{

    /**
     * Activity whose flags, database helper and dialogs every branch uses.
     */
    public final OverlayActivity activity;
    /**
     * Forwarded by the main menu to the edit-submenu listener; only item 3 of the edit submenu
     * reads it.
     */
    public final String lineWidth;
    /**
     * In the main menu this value is only forwarded. In the edit submenu it holds the text shown
     * in the rename box, because case 3 swaps the arguments.
     */
    public final String note;
    /**
     * In the main menu this is the name used in the edit-dialog title and for export. In the edit
     * submenu it holds the note text.
     */
    public final String featureName;
    /**
     * 0 selects the main route menu; any other value selects the edit submenu.
     */
    public final byte actionCode;
    public final String routeId;

    /**
     * Arguments arrive in the order activity, route id, note, featureName, lineWidth, action code.
     */
    public RouteDialogClickListener(OverlayActivity overlayactivity, String s, String s1, String s2, 
            String s3, byte byte0)
    {
        actionCode = byte0;
        activity = overlayactivity;
        routeId = s;
        note = s1;
        featureName = s2;
        lineWidth = s3;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String s = routeId;
        switch(actionCode)
        {
        case 0:
        {
            dialog.dismiss();
            OverlayActivity overlayActivity = activity;
            switch(which)
            {
            case 0:
            {
                // The route id is passed to RouteDetailActivity under the extra key "1".
                Intent intent = new Intent(overlayActivity, RouteDetailActivity.class);
                intent.putExtra("1", s);
                overlayActivity.startActivity(intent);
                break;
            }

            case 1:
                // Example: arrows are on for route A. Choosing A again turns them off, and
                // choosing B moves them to B; both then call resetMeasurements. Only the first
                // activation draws through drawLinesFromCursor.
                if(!overlayActivity.isShowRouteDirectionPoints)
                {
                    overlayActivity.isShowRouteDirectionPoints = true;
                    overlayActivity.currentRouteArrowID = s;
                    overlayActivity.drawLinesFromCursor();
                    break;
                }
                // Selecting the same route again turns the arrows off
                if(Objects.equals(overlayActivity.currentRouteArrowID, s))
                    overlayActivity.isShowRouteDirectionPoints = false;
                else
                    overlayActivity.currentRouteArrowID = s;
                overlayActivity.resetMeasurements();
                break;

            case 2:
                // Works like the arrow toggle above, but for the bearing display tracked by
                // isLoaded and currentLengthID3D, which is first drawn by drawLineBearings.
                if(!overlayActivity.isLoaded)
                {
                    overlayActivity.isLoaded = true;
                    overlayActivity.currentLengthID3D = s;
                    overlayActivity.drawLineBearings();
                    break;
                }
                if(Objects.equals(overlayActivity.currentLengthID3D, s))
                    overlayActivity.isLoaded = false;
                else
                    overlayActivity.currentLengthID3D = s;
                overlayActivity.resetMeasurements();
                break;

            case 3:
            {
                // Skipped while the activity is finishing, because a dialog needs a live window.
                if(!overlayActivity.isFinishing())
                {
                    String items[] = overlayActivity.getResources().getStringArray(R.array.menu_array_route_click_edit);
                    AlertDialog.Builder builder = new AlertDialog.Builder(overlayActivity);
                    String name = featureName;
                    // With a name, the title is built from the route label plus " (" and the name,
                    // and Lists.setDialogTitle receives it together with the closing ")".
                    if(name == null)
                        builder.setTitle(overlayActivity.getString(R.string.route));
                    else
                        Lists.setDialogTitle(new StringBuilder().append(overlayActivity.getString(R.string.route)).append(" (").append(name), ")", builder);
                    // The child listener receives featureName in its note slot and note in its
                    // featureName slot. As a result, in the default branch note is the name
                    // offered for renaming and featureName is the note text.
                    builder.setItems(items, new RouteDialogClickListener(overlayActivity, routeId, name, note, lineWidth, (byte)1));
                    builder.create().show();
                }
                break;
            }

            case 4:
            {
                if(!overlayActivity.isFinishing())
                {
                    // The record id is stored on the activity because ExportFormatListener
                    // receives only featureName and a code.
                    overlayActivity.exportRecordId = s;
                    String formats[] = {
                        "KML", "DXF"
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(overlayActivity);
                    builder.setTitle(overlayActivity.getString(R.string.select_file_format));
                    builder.setItems(formats, new ExportFormatListener(overlayActivity, featureName, (byte)0));
                    DialogUtils.showDialog(builder, true);
                }
                break;
            }

            case 5:
            {
                // Column 2 of each returned row holds the route's encoded polyline.
                Cursor cursor = overlayActivity.dbHelper.queryRouteById(s);
                try {
                if(cursor.getCount() != 0)
                {
                    // Reverse the direction of the stored route
                    while(cursor.moveToNext())
                    {
                        // Decodes, reverses and re-encodes the points; for example P1,P2,P3 is
                        // saved as P3,P2,P1.
                        ArrayList arraylist = new ArrayList(PolyUtil.decode(cursor.getString(2)));
                        Collections.reverse(arraylist);
                        String s1 = PolyUtil.encode(arraylist);
                        overlayActivity.dbHelper.updateRouteCoord(s, s1);
                        Toast.makeText(overlayActivity, overlayActivity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                        overlayActivity.resetMeasurements();
                    }
                    // A break inside the try still runs the finally block, so the cursor is closed
                    // on every path.
                    break;
                }
                // Reached only when the query returns no rows.
                Toast.makeText(overlayActivity, "Error.", Toast.LENGTH_SHORT).show();
                } finally {
                    cursor.close();
                }
                break;
            }

            case 6:
            {
                Cursor cursor = overlayActivity.dbHelper.queryRouteById(s);
                try {
                if(cursor.getCount() != 0)
                {
                    while(cursor.moveToNext())
                    {
                        String s1 = cursor.getString(2);
                        cursor.getString(3);
                        // Columns 4 to 8 are copied unchanged into the new 3D record.
                        String s3 = cursor.getString(4);
                        String s4 = cursor.getString(5);
                        String s5 = cursor.getString(6);
                        String s6 = cursor.getString(7);
                        String s7 = cursor.getString(8);
                        ArrayList arraylist = new ArrayList(PolyUtil.decode(s1));
                        // The length comes from the 2D path through SphericalUtil and is then
                        // formatted as text.
                        String s2 = CoordinateFormatter.formatLength(SphericalUtil.computeLength(arraylist));
                        Stack stack = new Stack();
                        int j = arraylist.size();
                        int j1 = 0;
                        while(j1 < j)
                        {
                            Object obj = arraylist.get(j1);
                            j1++;
                            LatLng latlng = (LatLng)obj;
                            // Elevation is used only when the contour setting is on and the
                            // activity has contours. A NaN result from interpolation leaves that
                            // point without a height.
                            boolean flag = AppSettings3.elevationFromContours;
                            double d = 0.0D;
                            String s8;
                            if(flag && overlayActivity.hasContours)
                            {
                                // Here x is latitude and y is longitude, the same order used for
                                // the stored points below.
                                Coordinate geopoint = new Coordinate(latlng.latitude, latlng.longitude);
                                double d1 = CoordinateFormatter.interpolateElevation(overlayActivity.elevationModel, geopoint);
                                if(Double.isNaN(d1))
                                {
                                    s8 = null;
                                } else
                                {
                                    d = CoordinateFormatter.roundValue(d1);
                                    s8 = "OK";
                                }
                            } else
                            {
                                d = 0.0D;
                                s8 = null;
                            }
                            // A point without a height becomes a 2D Coordinate; the others carry
                            // the rounded elevation as z.
                            stack.add(s8 == null ? new Coordinate(latlng.latitude, latlng.longitude) : new Coordinate(latlng.latitude, latlng.longitude, d));
                        }
                        // A LineString needs at least two points, so a shorter route produces
                        // neither a copy nor a message.
                        if(stack.size() >= 2)
                        {
                            GeometryFactory shapefactory = overlayActivity.geometryFactory;
                            LineString lineshape = shapefactory.createLineString(new CoordinateArraySequence(OverlayActivity.toCoordinateArray(stack)));
                            String s9 = new WKTWriter().write(lineshape);
                            // The line's WKT text is stored with the type "LINESTRING", the
                            // formatted length and the copied columns.
                            if(overlayActivity.dbHelper.insertRoute3dSimple("LINESTRING", s9, s2, s3, s4, s5, s6, s7, null, null))
                            {
                                Toast.makeText(overlayActivity, "Copy success", Toast.LENGTH_SHORT).show();
                                if(!overlayActivity.isFinishing())
                                {
                                    MaterialAlertDialogBuilder alertbuilder = new MaterialAlertDialogBuilder(overlayActivity, R.style.RedButtonDialogTheme);
                                    alertbuilder.setTitle(overlayActivity.getString(R.string.confirmation));
                                    alertbuilder.setMessage(overlayActivity.getString(R.string.delete_route_data));
                                    // After a successful copy the user is asked whether to delete
                                    // the original route; choosing yes passes the original id with
                                    // code 5.
                                    alertbuilder.setPositiveButton(overlayActivity.getString(R.string.yes), new RecordActionListener(overlayActivity, s, (byte)5));
                                    alertbuilder.setNegativeButton(overlayActivity.getString(R.string.no), new DialogClickListener2(overlayActivity, (byte)3));
                                    alertbuilder.show();
                                }
                                // Moves on to the next cursor row and skips the failure message.
                                continue;
                            }
                            Toast.makeText(overlayActivity, "Copy failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                } finally {
                    cursor.close();
                }
                break;
            }

            case 7:
                if(!overlayActivity.isFinishing())
                {
                    MaterialAlertDialogBuilder alertbuilder = new MaterialAlertDialogBuilder(overlayActivity, R.style.RedButtonDialogTheme);
                    alertbuilder.setTitle(overlayActivity.getString(R.string.confirmation));
                    alertbuilder.setMessage(overlayActivity.getString(R.string.are_you_sure_to_permanently_delete_this_object));
                    // The confirm handler receives this listener itself, not just the route id.
                    alertbuilder.setPositiveButton(overlayActivity.getString(R.string.yes), new DialogClickListener2(this, (byte)13));
                    alertbuilder.setNegativeButton(overlayActivity.getString(R.string.cancel), new CancelClickListener6((byte)14));
                    alertbuilder.show();
                }
                break;

            default:
                break;
            }
            // The main menu ends here; the default branch below handles the edit submenu only.
            return;
        }

        default:
        {
            dialog.dismiss();
            OverlayActivity overlayActivity = activity;
            // Edit submenu: 0 renames, 1 edits the note, 2 picks a color, 3 picks a line width;
            // other indices only dismiss.
            if(which == 0)
            {
                if(!overlayActivity.isFinishing())
                {
                    MaterialAlertDialogBuilder alertbuilder = new MaterialAlertDialogBuilder(overlayActivity, R.style.NormalButtonDialogTheme);
                    View dialogView = overlayActivity.getLayoutInflater().inflate(R.layout.update_name_measure, null);
                    alertbuilder.setView(dialogView);
                    EditText edittext = (EditText)dialogView.findViewById(R.id.editTextFeatureName_measure);
                    String name = note;
                    // A null or empty name falls back to the generic route label.
                    if(name != null && !name.equals(""))
                        edittext.setText(name);
                    else
                        edittext.setText(overlayActivity.getString(R.string.route));
                    alertbuilder.setTitle(overlayActivity.getString(R.string.create_edit_feature_name));
                    alertbuilder.setPositiveButton(overlayActivity.getString(R.string.save), new EditTextSaveListener(overlayActivity, edittext, s, (byte)2));
                    alertbuilder.setNegativeButton(overlayActivity.getString(R.string.cancel), new CancelClickListener6((byte)15));
                    alertbuilder.show();
                }
            } else
            if(which == 1)
            {
                if(!overlayActivity.isFinishing())
                {
                    MaterialAlertDialogBuilder alertbuilder = new MaterialAlertDialogBuilder(overlayActivity, R.style.NormalButtonDialogTheme);
                    View dialogView = overlayActivity.getLayoutInflater().inflate(R.layout.update_note, null);
                    alertbuilder.setView(dialogView);
                    EditText edittext = (EditText)dialogView.findViewById(R.id.editTextNote);
                    // With a null value the box keeps the text from its layout.
                    if(featureName != null)
                        edittext.setText(featureName);
                    alertbuilder.setTitle(overlayActivity.getString(R.string.create_edit_note));
                    alertbuilder.setPositiveButton(overlayActivity.getString(R.string.save), new EditTextSaveListener(overlayActivity, edittext, s, (byte)3));
                    alertbuilder.setNegativeButton(overlayActivity.getString(R.string.cancel), new CancelClickListener6((byte)16));
                    alertbuilder.show();
                }
            } else
            if(which == 2)
            {
                Cursor cursor = overlayActivity.dbHelper.queryRouteById(s);
                // These stay 0 when the query finds no rows, so the picker opens with alpha 0
                // black.
                int alpha = 0;
                int red = 0;
                int green = 0;
                int blue = 0;
                try {
                if(cursor.getCount() != 0)
                {
                    // If several rows match, the values from the last row win.
                    while(cursor.moveToNext())
                    {
                        // Column 1 holds the record type, which is compared with "Area" below.
                        String type = cursor.getString(1);
                        if(cursor.getString(5) != null)
                        {
                            // Stored color is "alpha,red,green,blue"
                            String colors[] = cursor.getString(5).split(",");
                            // Example: "200,10,20,30" gives alpha 200, red 10, green 20 and blue
                            // 30. The stored value must have four integer parts.
                            alpha = Integer.parseInt(colors[0]);
                            red = Integer.parseInt(colors[1]);
                            green = Integer.parseInt(colors[2]);
                            blue = Integer.parseInt(colors[3]);
                        } else
                        if(type.equals("Area"))
                        {
                            alpha = 128;
                            red = 255;
                            green = 0;
                            blue = 0;
                        } else
                        {
                            alpha = 128;
                            red = 0;
                            green = 0;
                            blue = 0;
                        }
                    }
                }
                } finally {
                    cursor.close();
                }
                ColorPickerDialog colorpickerdialog = new ColorPickerDialog(overlayActivity, alpha, red, green, blue);
                colorpickerdialog.show();
                // These are set after show; the callback gets this route id and code 24.
                colorpickerdialog.withAlpha = true;
                colorpickerdialog.colorCallback = new ColorSelectedCallback(overlayActivity, s, (byte)24);
            } else
            if(which == 3)
            {
                String s3 = lineWidth;
                // A route without a lineWidth opens the line width dialog with 7. A stored lineWidth
                // must parse as an int, or parseInt throws.
                if(s3 == null)
                {
                    overlayActivity.showLineWidthDialog(7, s);
                } else
                {
                    int value = Integer.parseInt(s3);
                    overlayActivity.showLineWidthDialog(value, s);
                }
            }
            return;
        }
        }
    }
}
