/*
 * Handles taps on the compass screen's menu buttons, and the action byte fixed at construction
 * picks what onClick does. Some actions just call a show method on the CompassMap activity. Others
 * build a dialog here and wire its buttons to further listener objects, each given its own byte
 * code. Every dialog built in this method is built only after isFinishing returns false, so none
 * is shown on a closing activity.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;
import java.util.Collections;

public final class CompassMenuClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Codes 7 and 9 share one branch, and any value outside 0 to 11
     * opens the plot-target dialog.
     */
    public final byte action;
    /**
     * The host screen; the branches reach its preferences, resources, database or dialog methods
     * through this field.
     */
    public final CompassMap activity;

    public CompassMenuClickListener(CompassMap activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                CompassMap activity = this.activity;
                // When the activity is finishing, no dialog is built and the tap does nothing.
                if (!activity.isFinishing()) {
                    String title = activity.getString(R.string.select_map_type);
                    String[] mapTypeLabels = activity.getResources().getStringArray(R.array.menu_array_map_type);
                    // The editor is opened before the dialog exists and is handed to the choice
                    // listener together with this listener.
                    SharedPreferences.Editor editor = activity.preferences.edit();

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(title);
                    DialogActionListener3 listener = new DialogActionListener3(this, editor, (byte) 0);
                    // Preselects the stored mapTypeValue index; if nothing was saved, index 0 (the
                    // first label) is checked.
                    builder.setSingleChoiceItems(mapTypeLabels, activity.preferences.getInt("mapTypeValue", 0), listener);
                    // Shown through DialogUtils rather than builder.show(), unlike the Material
                    // dialogs in this method.
                    DialogUtils.showDialog(builder, true);
                }
                return;
            }

            case 1: {
                CompassMap activity = this.activity;
                // Cases 1, 2, 6, 7, 9, 10 and 11 delegate straight to a show method on the
                // activity, and no dialog is built here.
                activity.showLayersDialog();
                return;
            }

            case 2: {
                CompassMap activity = this.activity;
                activity.showWmsLayerDialog();
                return;
            }

            case 3: {
                CompassMap activity = this.activity;
                if (!activity.isFinishing()) {
                    // Asks for confirmation before creating a route, using the
                    // NormalButtonDialogTheme style like the other Material dialogs here.
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);

                    builder.setTitle(activity.getString(R.string.confirmation));
                    builder.setMessage(activity.getString(R.string.create_route_));

                    String yesLabel = activity.getString(R.string.yes);
                    String noLabel = activity.getString(R.string.no);

                    // Yes and cancelling the dialog (back key or outside tap) both go to
                    // PermissionAction, told apart by codes 0 and 1, while No goes to
                    // DismissClickListener.
                    builder.setPositiveButton(yesLabel, new PermissionAction(this, (byte) 0));
                    builder.setNegativeButton(noLabel, new DismissClickListener((byte) 11));
                    builder.setOnCancelListener(new PermissionAction(this, (byte) 1));
                    builder.show();
                }
                return;
            }

            case 4: {
                CompassMap activity = this.activity;

                String permission = "android.permission.ACCESS_FINE_LOCATION";
                // Tracking toggles only when the permission is granted.
                boolean hasPermission = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;

                if (hasPermission) {
                    activity.toggleTracking();
                    return;
                }

                // Reached only when the permission is missing. This returns true after an earlier
                // plain denial, and false both before the first request and after a permanent
                // denial, so those two cases share the else branch.
                boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);

                if (shouldShowRationale) {
                    if (!activity.isFinishing()) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);

                        String rationale = activity.getString(R.string.permission_required_to_access_gps);
                        builder.setMessage(rationale);

                        String yesLabel = activity.getString(R.string.yes);
                        String noLabel = activity.getString(R.string.cancel);

                        // Yes hands off to CompassDialogClickListener code 4 on the activity
                        // rather than to this listener.
                        builder.setPositiveButton(yesLabel, new CompassDialogClickListener(activity, (byte) 4));
                        builder.setNegativeButton(noLabel, new DismissDialogClickListener((byte) 20));
                        builder.show();
                    }
                } else {
                    String message = activity.getString(R.string.you_need_to_grant_access_to_gps);
                    activity.showConfirmDialog(message, new MapDialogClickListener4(activity, (byte) 3));
                }
                return;
            }

            case 5: {
                CompassMap activity = this.activity;
                if (!activity.isFinishing()) {
                    // Tools are shown as a plain item list, so one tap picks an entry and closes
                    // the dialog, and DialogActionListener4 code 1 receives the chosen index.
                    String[] tools = activity.getResources().getStringArray(R.array.menu_array_button_tools_compass);

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.map_tools));
                    DialogActionListener4 listener = new DialogActionListener4(this, (byte) 1);
                    builder.setItems(tools, listener);
                    builder.create().show();
                }
                return;
            }

            case 6: {
                CompassMap activity = this.activity;
                activity.showSpeedUnitsDialog();
                return;
            }

            case 7:
            case 9: {
                this.activity.showSearchPointDialog();
                return;
            }

            case 8: {
                // Fixed hemisphere choices for the two spinners below: position 0 is N or E, and
                // position 1 is S or W.
                String[] latHemispheres = {"N", "S"};
                String[] lngHemispheres = {"E", "W"};
                CompassMap activity = this.activity;

                if (!activity.isFinishing()) {
                    ArrayList<String> searchTypes = new ArrayList<>();
                    // Search type labels come from a resource array and feed spinnerType, whose
                    // selections are reported to CoordinateFormatListener below.
                    Collections.addAll(searchTypes, activity.getResources().getStringArray(R.array.menu_array_search_point_Location_dialog));

                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);

                    View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_dialog, null);
                    builder.setView(dialogView);

                    // Each spinner adapter uses the platform's simple spinner item layouts for the
                    // closed and dropdown views.
                    ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, searchTypes);
                    typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Spinner spinnerType = dialogView.findViewById(R.id.spinner_search_type_custom_dialog);
                    spinnerType.setAdapter(typeAdapter);

                    Spinner latSpinner = dialogView.findViewById(R.id.spinner_custom_dialog);
                    ArrayAdapter<String> latAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, latHemispheres);
                    latAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    latSpinner.setAdapter(latAdapter);

                    Spinner lngSpinner = dialogView.findViewById(R.id.spinner2_custom_dialog);
                    ArrayAdapter<String> lngAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, lngHemispheres);
                    lngAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    lngSpinner.setAdapter(lngAdapter);

                    EditText latField = dialogView.findViewById(R.id.editText_lat_custom_dialog);
                    EditText lngField = dialogView.findViewById(R.id.editText_lng_custom_dialog);
                    EditText easting = dialogView.findViewById(R.id.editText_utm_easting_custom_dialog);
                    EditText northing = dialogView.findViewById(R.id.editText_utm_northing_custom_dialog);
                    EditText zone = dialogView.findViewById(R.id.editText_utm_zone_custom_dialog);
                    CheckBox utmCheckbox = dialogView.findViewById(R.id.checkBox_utm_custom_dialog);
                    EditText mgrsField = dialogView.findViewById(R.id.editText_mgrs_custom_dialog);
                    EditText addressField = dialogView.findViewById(R.id.editText_address_custom_dialog);
                    EditText crsField = dialogView.findViewById(R.id.editTextCRS_custom_dialog);

                    // Header text for the active CRS: Custom WKT when a custom projection is set,
                    // otherwise the code and its name on two lines. crsLine1 is set to the
                    // fallback before the lookup, so if getCrsName throws, the header reads
                    // Unknown CRS name.
                    String crsLine1 = "Custom WKT";
                    String crsLine2;
                    if (!AppSettings3.useCustomPrj) {
                        crsLine1 = "Unknown CRS name.";
                        try {
                            crsLine2 = CoordinateFormatter.getCrsName(AppSettings3.activeCrsCode);
                            crsLine1 = AppSettings3.activeCrsCode + "\n" + crsLine2;
                        } catch (Exception ignored) {
                        }
                    }

                    TextView crsHeader = dialogView.findViewById(R.id.textViewCRSHeader_custom_dialog);
                    crsHeader.setText(activity.getString(R.string.search_crs_content) + crsLine1);

                    // Builds the saved-point list. Position 0 is a prompt, followed by the text in
                    // column 12 of each row, skipping null or empty names. Positions are therefore
                    // offset by one from the rows, and each skipped row shifts the later ones.
                    Cursor cursor = activity.pointDatabase.queryCoordinates();
                    ArrayList<String> pointNames = new ArrayList<>();
                    pointNames.add(activity.getString(R.string.select_point_name));

                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            String name = cursor.getString(12);
                            if (name != null && !name.isEmpty()) {
                                pointNames.add(name);
                            }
                        }
                    }

                    // The cursor is closed once every name has been copied into the list, before
                    // any adapter uses the names.
                    cursor.close();

                    Spinner pointSpinner = dialogView.findViewById(R.id.spinner_marker_name_custom_dialog);
                    ArrayAdapter<String> pointAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, pointNames);
                    pointAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    pointSpinner.setAdapter(pointAdapter);
                    pointSpinner.setVisibility(View.GONE);

                    // The type spinner's listener receives every entry field, the hidden point
                    // spinner and the dialog view, so a new search type can act on each of them.
                    CoordinateFormatListener listener = new CoordinateFormatListener(activity, latField, lngField, easting, northing, zone, utmCheckbox, mgrsField, pointSpinner, addressField, dialogView, (byte) 1);
                    spinnerType.setOnItemSelectedListener(listener);

                    builder.setTitle(activity.getString(R.string.set_compass_coordinates));
                    String goLabel = activity.getString(R.string.go);

                    // The Go listener gets the same inputs plus both hemisphere spinners and the
                    // CRS field, but not the type spinner.
                    CoordinateDialogListener2 positiveListener = new CoordinateDialogListener2(activity, latField, lngField, latSpinner, lngSpinner, dialogView, easting, northing, zone, utmCheckbox, mgrsField, pointSpinner, addressField, crsField, (byte) 1);
                    builder.setPositiveButton(goLabel, positiveListener);

                    builder.setNegativeButton(activity.getString(R.string.cancel), new DismissClickListener((byte) 29));
                    // GPS is a fixed label rather than a string resource, and it routes to
                    // MapDialogClickListener4 code 16.
                    builder.setNeutralButton("GPS", new MapDialogClickListener4(activity, (byte) 16));
                    builder.show();
                }
                return;
            }

            case 10: {
                CompassMap activity = this.activity;
                activity.showUnitsDialog();
                return;
            }

            case 11: {
                CompassMap activity = this.activity;
                activity.showLatLongFormatDialog();
                return;
            }

            default: {
                CompassMap activity = this.activity;
                if (!activity.isFinishing()) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);

                    View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_plot, null);
                    builder.setView(dialogView);
                    builder.setTitle(activity.getString(R.string.plot_target_from_pos));

                    // Same listener class as the map-type branch, but built from the activity and
                    // the inflated plot view with code 1, instead of from this listener and an
                    // editor with code 0.
                    DialogActionListener3 positiveListener = new DialogActionListener3(activity, dialogView, (byte) 1);
                    builder.setPositiveButton(activity.getString(R.string.ok), positiveListener);

                    String cancelLabel = activity.getString(R.string.cancel);
                    builder.setNegativeButton(cancelLabel, new DismissClickListener((byte) 27));
                    builder.show();
                }
                return;
            }
        }
    }
}
