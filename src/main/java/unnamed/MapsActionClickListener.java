/*
 * Sends a click on one of the map screen's buttons to the matching action on MapsGpsActivity,
 * chosen by the actionId fixed at construction. Most cases open a dialog or list menu, and the
 * follow-up work is done by a listener object that receives the activity and its own variant byte.
 * Other cases call an activity method directly, start another screen, or copy or share the current
 * coordinates. Each dialog case checks isFinishing first, and the coordinate cases read and update
 * the fields the activity keeps for the current position. The listener keeps no state beyond the
 * activity and the action code.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;

public final class MapsActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: codes 0 to 18 each have a case, and any other value falls to
     * the default, which opens the WMS dialog.
     */
    public final byte actionId;
    public final MapsGpsActivity activity;

    public MapsActionClickListener(MapsGpsActivity mapsGpsActivity, byte b) {
        this.actionId = b;
        this.activity = mapsGpsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final MapsGpsActivity activity = this.activity;
        switch (this.actionId) {
            case 0:
                // Dialogs are built only while the activity is not finishing, because showing one
                // on a window that is being torn down can fail; the same guard recurs in the other
                // dialog cases.
                if (!activity.isFinishing()) {
                    String title = activity.getString(R.string.select_map_type);
                    String[] mapTypes = activity.getResources().getStringArray(R.array.menu_array_map_type);
                    SharedPreferences.Editor editor = activity.preferences.edit();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(title);
                    // The stored map type, 0 if never saved, is the preselected row, and the
                    // preferences editor goes to DialogActionListener3 variant 23 along with this
                    // listener.
                    builder.setSingleChoiceItems(mapTypes, activity.preferences.getInt("mapTypeValue", 0),
                            new DialogActionListener3(this, editor, (byte) 23));
                    UiHelper.showDialog(builder, true);
                }
                return;
            case 1: {
                activity.onMapButtonClick();
                return;
            }
            case 2: {
                // Three paths: if the permission is granted, the activity proceeds at once; if the
                // platform says a rationale should be shown, an explanation dialog with Yes
                // (DialogActionListener2 variant 5) and Cancel appears; otherwise a confirm dialog
                // using variant 6 is shown.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    activity.onLocationPermissionGranted();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        "android.permission.ACCESS_FINE_LOCATION")) {
                    if (!activity.isFinishing()) {
                        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                        String message = activity.getString(R.string.permission_required_to_access_gps);
                        dialogBuilder.setMessage(message);
                        dialogBuilder.setPositiveButton(activity.getString(R.string.yes), new DialogActionListener2(activity, (byte) 5));
                        dialogBuilder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener6((byte) 4));
                        dialogBuilder.show();
                    }
                } else {
                    activity.showConfirmDialog(activity.getString(R.string.you_need_to_grant_access_to_gps),
                            new DialogActionListener2(activity, (byte) 6));
                }
                return;
            }
            case 3: {
                Double latitude = activity.latitude;
                // The failure toast appears only when both latitude and longitude are null; with
                // either one set, the text is still built.
                if (latitude == null && activity.longitude == null) {
                    UiHelper.showToast(activity, R.string.failed_to_obtain_coordinates, activity, Toast.LENGTH_SHORT);
                } else {
                    // Unless coordinates are locked, the grid reference is recomputed from the
                    // latest latitude and longitude before it is copied.
                    if (!AppSettings3.lockCoordinates) {
                        activity.gridReference = CoordinateFormatter.convertToCrs(latitude, activity.longitude);
                    }
                    // The service is looked up by the name "clipboard", and setText stores plain
                    // text.
                    ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService("clipboard");
                    boolean showPlusCodes = AppSettings3.showPlusCodes;
                    String lastPathName = activity.latLongText;
                    // The copied text runs lat/long, DMS, UTM and MGRS strings, then a line with
                    // the CRS name and grid reference, a Plus Codes line only when showPlusCodes
                    // is on, and finally a place URL ending in coordinateLabel.
                    if (showPlusCodes) {
                        clipboardManager.setText(ColorUtils.builderOf("Lat Long: ", lastPathName, "").append(activity.dmsText).append("")
                                .append(activity.utmText).append("").append(activity.mgrsText).append("\n").append(activity.crsName).append(": ")
                                .append(activity.gridReference).append("\nPlus Codes: ").append(activity.plusCode)
                                .append("\nURL: https://www.google.com/maps/place/").append(activity.coordinateLabel).toString());
                    } else {
                        clipboardManager.setText(ColorUtils.builderOf("Lat Long: ", lastPathName, "").append(activity.dmsText).append("")
                                .append(activity.utmText).append("").append(activity.mgrsText).append("\n").append(activity.crsName).append(": ")
                                .append(activity.gridReference).append("\nURL: https://www.google.com/maps/place/").append(activity.coordinateLabel)
                                .toString());
                    }
                    UiHelper.showToast(activity, R.string.data_clipped_paste_somewhere, activity, Toast.LENGTH_SHORT);
                }
                return;
            }
            case 4: {
                // Same null check and grid reference update as the copy case, but here the text
                // goes to a share chooser.
                Double latitude = activity.latitude;
                if (latitude == null && activity.longitude == null) {
                    UiHelper.showToast(activity, R.string.failed_to_obtain_coordinates, activity, Toast.LENGTH_SHORT);
                } else {
                    if (!AppSettings3.lockCoordinates) {
                        activity.gridReference = CoordinateFormatter.convertToCrs(latitude, activity.longitude);
                    }
                    // A text/plain ACTION_SEND intent with a localized subject; wrapping it in a
                    // chooser lets the user pick the receiving app each time.
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.coordinates));
                    boolean showPlusCodes = AppSettings3.showPlusCodes;
                    String lastPathName = activity.latLongText;
                    // The body is built exactly as in the clipboard case, so a change to one
                    // format has to be copied to the other to keep them the same.
                    if (showPlusCodes) {
                        intent.putExtra("android.intent.extra.TEXT",
                                ColorUtils.builderOf("Lat Long: ", lastPathName, "").append(activity.dmsText).append("").append(activity.utmText)
                                .append("").append(activity.mgrsText).append("\n").append(activity.crsName).append(": ").append(activity.gridReference)
                                .append("\nPlus Codes: ").append(activity.plusCode)
                                .append("\nURL: https://www.google.com/maps/place/").append(activity.coordinateLabel).toString());
                    } else {
                        intent.putExtra("android.intent.extra.TEXT",
                                ColorUtils.builderOf("Lat Long: ", lastPathName, "").append(activity.dmsText).append("").append(activity.utmText)
                                .append("").append(activity.mgrsText).append("\n").append(activity.crsName).append(": ").append(activity.gridReference)
                                .append("\nURL: https://www.google.com/maps/place/").append(activity.coordinateLabel).toString());
                    }
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
                }
                return;
            }
            case 5: {
                if (!activity.isFinishing()) {
                    String[] stringArray = activity.getResources().getStringArray(R.array.menu_array_file_reference);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.file_reference));
                    // The file reference, map tools and export/import menus share
                    // MenuClickListener3 and differ only in the string array shown and the variant
                    // byte: 4, 0 and 12.
                    builder.setItems(stringArray, new MenuClickListener3(activity, (byte) 4));
                    builder.create().show();
                }
                return;
            }
            case 6: {
                if (!activity.isFinishing()) {
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                    final View inflate = activity.getLayoutInflater().inflate(R.layout.custom_dialog_layers, null);
                    dialogBuilder.setView(inflate);
                    // Each layer is shown by default when its preference has never been saved.
                    boolean z4 = activity.preferences.getBoolean("isShowPointValue", true);
                    boolean z5 = activity.preferences.getBoolean("isShowMeasureNewValue", true);
                    boolean z6 = activity.preferences.getBoolean("isShowContourValue", true);
                    boolean z7 = activity.preferences.getBoolean("isShowRouteValue", true);
                    final CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkBox_point);
                    if (z4) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                    final CheckBox checkBox2 = (CheckBox) inflate.findViewById(R.id.checkBox_measure);
                    if (z5) {
                        checkBox2.setChecked(true);
                    } else {
                        checkBox2.setChecked(false);
                    }
                    final CheckBox checkBox3 = (CheckBox) inflate.findViewById(R.id.checkBox_contours);
                    if (z6) {
                        checkBox3.setChecked(true);
                    } else {
                        checkBox3.setChecked(false);
                    }
                    final CheckBox checkBox4 = (CheckBox) inflate.findViewById(R.id.checkBox_routes);
                    if (z7) {
                        checkBox4.setChecked(true);
                    } else {
                        checkBox4.setChecked(false);
                    }
                    ((CheckBox) inflate.findViewById(R.id.checkBox_3d_features)).setVisibility(View.GONE);
                    dialogBuilder.setTitle(activity.getString(R.string.layers));
                    // Only the four visible checkboxes go to LayersDialogListener; the 3D features
                    // box is hidden just above and is not passed on.
                    dialogBuilder.setPositiveButton(activity.getString(R.string.ok),
                            new LayersDialogListener(activity, checkBox, checkBox2, checkBox3, checkBox4, (byte) 0));
                    dialogBuilder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener6((byte) 2));
                    dialogBuilder.show();
                }
                return;
            }
            case 7: {
                if (!activity.isFinishing()) {
                    String[] stringArray2 = activity.getResources()
                            .getStringArray(R.array.menu_array_button_tools_mapsgpsactivity);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.map_tools));
                    builder.setItems(stringArray2, new MenuClickListener3(activity, (byte) 0));
                    builder.create().show();
                }
                return;
            }
            case 8: {
                if (!activity.isFinishing()) {
                    String[] stringArray3 = activity.getResources().getStringArray(R.array.menu_array_export_import);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.export_import_marker));
                    builder.setItems(stringArray3, new MenuClickListener3(activity, (byte) 12));
                    builder.create().show();
                }
                return;
            }
            case 9:
                if (!activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    String[] dtmOptions = activity.getResources().getStringArray(R.array.menu_array_select_dtm);
                    builder.setTitle(activity.getString(R.string.select_dtm));
                    // DTM selection goes to NestedDialogListener with variant 0.
                    builder.setItems(dtmOptions, new NestedDialogListener(activity, (byte) 0));
                    builder.create().show();
                }
                return;
            case 10:
                // With askDataName on, the user names the point in a dialog prefilled with the
                // prefix; Save passes the EditText to DialogActionListener3 variant 24, and
                // Options uses DialogActionListener2 variant 11.
                if (AppSettings3.askDataName) {
                    if (!activity.isFinishing()) {
                        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                        final View inflate2 = activity.getLayoutInflater().inflate(R.layout.update_name, null);
                        dialogBuilder.setView(inflate2);
                        final EditText editText = (EditText) inflate2.findViewById(R.id.editTextPointName);
                        editText.setText(AppSettings3.namePrefix);
                        dialogBuilder.setTitle(activity.getString(R.string.enter_point_name));
                        dialogBuilder.setPositiveButton(activity.getString(R.string.save), new DialogActionListener3(this, editText, (byte) 24));
                        dialogBuilder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener6((byte) 25));
                        dialogBuilder.setNeutralButton(activity.getString(R.string.options), new DialogActionListener2(activity, (byte) 11));
                        dialogBuilder.show();
                    }
                } else {
                    if (AppSettings3.autoIncrement) {
                        // Auto-numbering takes the stored counter (0 if unset), keeps that value
                        // plus one in AppSettings3 and appends it to the prefix: stored 4 with
                        // prefix "P" gives "P5"; this method does not write the new counter back
                        // to preferences.
                        int currentIncrement = activity.preferences.getInt("currentIncrementNumberValue", 0);
                        AppSettings3.currentIncrementNumber = currentIncrement;
                        AppSettings3.currentIncrementNumber = currentIncrement + 1;
                        activity.gpsPointName = AppSettings3.namePrefix + AppSettings3.currentIncrementNumber;
                    } else {
                        activity.gpsPointName = "POINT";
                    }
                    // The camera opens only if the device reports some camera; isLoading is
                    // cleared just before openCamera, and devices without a camera get a toast
                    // instead.
                    if (activity.getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
                        activity.isLoading = false;
                        activity.openCamera();
                    } else {
                        UiHelper.showToast(activity, R.string.cannot_perform_this_task, activity, Toast.LENGTH_SHORT);
                    }
                }
                return;
            case 11:
                // Opens the GPS info bottom sheet under the fragment tag "ModalBottomSheet", with
                // no isFinishing guard.
                new GpsInfoFragment().show(activity.getSupportFragmentManager(), "ModalBottomSheet");
                return;
            case 12: {
                if (!activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    String[] stringArray4 = activity.getResources().getStringArray(R.array.menu_array_restore_data_dialog);
                    builder.setTitle(activity.getString(R.string.restore_deleted_data));
                    // The restore menu uses DialogActionListener2 variant 7 rather than the shared
                    // menu listener.
                    builder.setItems(stringArray4, new DialogActionListener2(activity, (byte) 7));
                    builder.create().show();
                }
                return;
            }
            case 13:
                // Cases 13 to 15 and 18 call straight into activity methods without any guard
                // here.
                activity.showSearchCoordinatesDialog();
                return;
            case 14: {
                activity.showCoordinateFormatDialog();
                return;
            }
            case 15: {
                activity.showUtmFormatDialog();
                return;
            }
            case 16: {
                Intent intent2 = new Intent(activity, CompassMap.class);
                // Coordinates are passed as strings, and String.valueOf turns a null Double into
                // the text "null".
                intent2.putExtra("lat", String.valueOf(activity.latitude));
                intent2.putExtra("lon", String.valueOf(activity.longitude));
                activity.startActivity(intent2);
                return;
            }
            case 17:
                if (!activity.isFinishing()) {
                    CrsDialogs.openCrsDialog(activity);
                }
                return;
            case 18: {
                activity.onExtraButtonClick();
                return;
            }
            default: {
                // Every action code without its own case ends up here, not just one value.
                activity.showWmsDialog();
                return;
            }
        }
    }
}
