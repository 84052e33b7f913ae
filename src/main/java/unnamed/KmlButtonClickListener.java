/*
 * Handles the activity's trace buttons and the units list through one class, with the kind byte
 * fixed at construction choosing the behaviour. A view click branches on kind: it edits the
 * activity's pointStack and redraws the layers, launches a document picker, builds dialogs whose
 * answers go to other listeners, or saves. The units button hands its list to a new instance of
 * this class with kind 8, so that answer arrives in the dialog onClick. That method opens a second
 * single-choice list for area or length units. Both paths share the activity's pointStack, layers,
 * measureMode and preferences.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;


import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.R;

/**
 * Buttons of KMLActivity: 0 undo the last traced point, 1 open another KML file, 2 go to typed
 * coordinates, 3 map type, 4 units, 5 switch the trace between area and length, 6 save the trace.
 * The units dialog answers through the same listener (8: area or length units chosen); the map type
 * and unit choices go to SettingsDialogClickListener.
 */
public final class KmlButtonClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final KMLActivity activity;
    /**
     * Picks the branch in onClick(View); any value other than 0 to 5 reaches the default branch
     * and saves the trace.
     */
    public final byte kind;

    public KmlButtonClickListener(KMLActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        KMLActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                // Undo on an empty stack does nothing, so no layer is cleared and nothing is
                // redrawn.
                if (!activity.pointStack.isEmpty()) {
                    activity.pointStack.pop();
                    // redrawShapes does not clear the layers once the stack is empty.
                    activity.lineLayer.clear();
                    activity.polygonLayer.clear();
                    activity.markerLayer.clear();
                    activity.redrawShapes();
                }
                return;
            case 1: {
                // Request code 2, as the picker opened in onCreate.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Any MIME type can be picked; the chosen file is not filtered here.
                intent.setType("*/*");
                try {
                    activity.startActivityForResult(intent, 2);
                } catch (Exception e) {
                    activity.showMessage(activity.getString(R.string.failed) + e);
                }
                return;
            }
            case 2: {
                // A dialog shown for an activity that is finishing would attach a window to a
                // closing activity, so the branch returns early instead.
                if (activity.isFinishing()) {
                    return;
                }
                View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_dialog, null);
                EditText latField = dialogView.findViewById(R.id.editText_lat_custom_dialog);
                EditText lonField = dialogView.findViewById(R.id.editText_lng_custom_dialog);
                EditText eastingField = dialogView.findViewById(R.id.editText_utm_easting_custom_dialog);
                EditText northingField = dialogView.findViewById(R.id.editText_utm_northing_custom_dialog);
                EditText zoneField = dialogView.findViewById(R.id.editText_utm_zone_custom_dialog);
                CheckBox southBox = dialogView.findViewById(R.id.checkBox_utm_custom_dialog);
                EditText mgrsField = dialogView.findViewById(R.id.editText_mgrs_custom_dialog);
                EditText addressField = dialogView.findViewById(R.id.editText_address_custom_dialog);
                EditText crsField = dialogView.findViewById(R.id.editTextCRS_custom_dialog);
                Spinner typeSpinner = dialogView.findViewById(R.id.spinner_search_type_custom_dialog);
                // The spinner shows the input fields of the chosen form and stores it in
                // inputType; OK reads the fields of that form and moves the map there.
                typeSpinner.setOnItemSelectedListener(new CoordinateModeListener(activity, latField, lonField, eastingField,
                        northingField, zoneField, southBox, mgrsField, addressField, dialogView, (byte) 3));
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.search_coordinates));
                builder.setView(dialogView);
                builder.setPositiveButton(activity.getString(R.string.ok), new CoordinateDialogListener(activity, latField, lonField,
                        null, null, dialogView, eastingField, northingField, zoneField, southBox, mgrsField, addressField, crsField, (byte) 3));
                builder.setNegativeButton(activity.getString(R.string.cancel), null);
                builder.create().show();
                return;
            }
            case 3: {
                if (activity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.select_map_type));
                builder.setSingleChoiceItems(activity.getResources().getStringArray(R.array.menu_array_map_type),
                        activity.preferences.getInt("mapTypeValue", 0), new SettingsDialogClickListener(activity, activity.preferences.edit(), (byte) 2));
                DialogUtils.showDialog(builder, true);
                return;
            }
            case 4: {
                if (activity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.units));
                builder.setItems(activity.getResources().getStringArray(R.array.menu_array_select_units),
                        new KmlButtonClickListener(activity, (byte) 8));
                builder.create().show();
                return;
            }
            case 5:
                // Toggling needs at least one traced point. Markers stay; only lines and polygons
                // are cleared before the redraw.
                if (!activity.pointStack.isEmpty()) {
                    // Compared ignoring case, so "area" and "Area" both become "Distance", and any
                    // other value becomes "Area".
                    activity.measureMode = activity.measureMode.equalsIgnoreCase("Area") ? "Distance" : "Area";
                    activity.lineLayer.clear();
                    activity.polygonLayer.clear();
                    activity.redrawShapes();
                }
                return;
            default:
                activity.saveData();
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        KMLActivity activity = this.activity;
        // The units list is dismissed before the second list is built, so the two dialogs do not
        // stack.
        dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.select_units));
        // Row 0 of the units list opens area units; every other row opens length units.
        if (which == 0) {
            String[] items = {"Meter\u00B2", "Kilometer\u00B2", "Miles\u00B2", "Yard\u00B2", "Feet\u00B2", "Hectare", "Acre"};
            // AppSettings3.areaUnits is used as a row index into this array, so the array order
            // and the stored index share one numbering.
            builder.setSingleChoiceItems(items, AppSettings3.areaUnits, new SettingsDialogClickListener(activity, activity.preferences.edit(), (byte) 0));
        } else {
            String[] items = {"Meter", "Kilometer", "Miles", "Nautical Miles", "Yard", "Feet"};
            // Length units use AppSettings3.distanceUnits the same way, with mode 1 for the
            // settings listener.
            builder.setSingleChoiceItems(items, AppSettings3.distanceUnits, new SettingsDialogClickListener(activity, activity.preferences.edit(), (byte) 1));
        }
        DialogUtils.showDialog(builder, true);
    }
}
