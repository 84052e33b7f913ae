/*
 * Click handler for the fullscreen map's buttons, where the action byte given at construction
 * picks one of ten branches. These are map type, address lookup, tools, GPS toggle with permission
 * handling, restore deleted data, search, DTM choice, layers, GPS info sheet, and point capture
 * for any other byte. Results of list and button choices go to listeners created here, and the
 * byte given to each picks the branch inside that listener. Point capture either asks for a name
 * or derives one, stores it in exportFilePath and then opens the camera.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.R;

public final class MapMenuClickListener2 implements View.OnClickListener {
    /**
     * Branch selector: values 0 to 8 map to specific buttons, and every other value means capture
     * a point.
     */
    public final byte action;
    public final MapFullscreenActivity activity;

    public MapMenuClickListener2(MapFullscreenActivity fullscreenMap, byte b) {
        this.action = b;
        this.activity = fullscreenMap;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte b = this.action;
        MapFullscreenActivity fullscreenMap = this.activity;
        switch (b) {
            case 0:
                // The dialog is skipped when the activity is finishing, so the click is then
                // ignored.
                if (!fullscreenMap.isFinishing()) {
                    String string = fullscreenMap.getString(R.string.select_map_type);
                    String[] stringArray = fullscreenMap.getResources().getStringArray(R.array.menu_array_map_type);
                    // An editor is opened here and passed to the listener. The dialog preselects
                    // the stored mapTypeValue, or 0 if none is stored.
                    SharedPreferences.Editor edit = fullscreenMap.preferences.edit();
                    AlertDialog.Builder builder = new AlertDialog.Builder(fullscreenMap);
                    builder.setTitle(string);
                    builder.setSingleChoiceItems(stringArray, fullscreenMap.preferences.getInt("mapTypeValue", 0), new DialogActionListener3(this, edit, (byte) 15));
                    DialogUtils.showDialog(builder, true);
                    return;
                }
                return;
            case 1: {
                // Cases 1, 5, 7 and 8 act directly without the isFinishing check used by the
                // dialog branches.
                fullscreenMap.requestAddressLookup();
                return;
            }
            case 2:
                if (!fullscreenMap.isFinishing()) {
                    String[] stringArray2 = fullscreenMap.getResources().getStringArray(R.array.menu_array_button_tools);
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(fullscreenMap);
                    builder2.setTitle(fullscreenMap.getString(R.string.map_tools));
                    // The tools list and the DTM list share DialogActionListener4, told apart by
                    // bytes 23 and 24.
                    builder2.setItems(stringArray2, new DialogActionListener4(this, (byte) 23));
                    builder2.create().show();
                    return;
                }
                return;
            case 3: {
                MapFullscreenActivity fullscreenMap2 = this.activity;
                // If fine location is already granted, GPS is turned on or off directly with no
                // prompt.
                if (ActivityCompat.checkSelfPermission(fullscreenMap2, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    fullscreenMap2.toggleGps();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(fullscreenMap2, "android.permission.ACCESS_FINE_LOCATION")) {
                    if (!fullscreenMap2.isFinishing()) {
                        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(fullscreenMap2, R.style.NormalButtonDialogTheme);
                        dialogBuilder.setMessage(fullscreenMap2.getString(R.string.permission_required_to_access_gps));
                        dialogBuilder.setPositiveButton(fullscreenMap2.getString(R.string.yes), new MapDialogClickListener2(fullscreenMap2, (byte) 5));
                        dialogBuilder.setNegativeButton(fullscreenMap2.getString(R.string.cancel), new DismissDialogClickListener((byte) 28));
                        dialogBuilder.show();
                        return;
                    }
                    return;
                } else {
                    // Reached on a first request as well as after a permanent denial, because the
                    // rationale check is false in both cases. A confirm dialog tells the user that
                    // access is needed.
                    fullscreenMap2.showConfirmDialog(fullscreenMap2.getString(R.string.you_need_to_grant_access_to_gps), new MapActionDialogListener(fullscreenMap2, (byte) 5));
                    return;
                }
                return;
            }
            case 4: {
                MapFullscreenActivity fullscreenMap3 = this.activity;
                if (!fullscreenMap3.isFinishing()) {
                    AlertDialog.Builder builder3 = new AlertDialog.Builder(fullscreenMap3);
                    String[] stringArray3 = fullscreenMap3.getResources().getStringArray(R.array.menu_array_restore_data_mapfullscreen);
                    builder3.setTitle(fullscreenMap3.getString(R.string.restore_deleted_data));
                    builder3.setItems(stringArray3, new DialogActionHandler(fullscreenMap3, (byte) 14));
                    builder3.create().show();
                    return;
                }
                return;
            }
            case 5:
                this.activity.showSearchDialog();
                return;
            case 6:
                if (!fullscreenMap.isFinishing()) {
                    AlertDialog.Builder builder4 = new AlertDialog.Builder(fullscreenMap);
                    String[] stringArray4 = fullscreenMap.getResources().getStringArray(R.array.menu_array_select_dtm);
                    builder4.setTitle(fullscreenMap.getString(R.string.select_dtm));
                    builder4.setItems(stringArray4, new DialogActionListener4(this, (byte) 24));
                    builder4.create().show();
                    return;
                }
                return;
            case 7: {
                this.activity.showLayersDialog();
                return;
            }
            case 8:
                // Each click shows a new sheet instance, registered under this tag in the support
                // fragment manager.
                new GpsInfoFragment().show(fullscreenMap.getSupportFragmentManager(), "ModalBottomSheet");
                return;
            default:
                // Three naming rules apply in priority order: ask for a name, auto-increment, or
                // use the fixed name "POINT".
                if (AppSettings3.askDataName) {
                    if (!fullscreenMap.isFinishing()) {
                        MaterialAlertDialogBuilder dialogBuilder2 = new MaterialAlertDialogBuilder(fullscreenMap, R.style.NormalButtonDialogTheme);
                        View inflate = fullscreenMap.getLayoutInflater().inflate(R.layout.update_name, null);
                        dialogBuilder2.setView(inflate);
                        EditText editText = (EditText) inflate.findViewById(R.id.editTextPointName);
                        // The name field starts filled with the configured prefix.
                        editText.setText(AppSettings3.namePrefix);
                        dialogBuilder2.setTitle(fullscreenMap.getString(R.string.enter_point_name));
                        dialogBuilder2.setPositiveButton(fullscreenMap.getString(R.string.save), new DialogActionListener3(this, editText, (byte) 16));
                        dialogBuilder2.setNegativeButton(fullscreenMap.getString(R.string.cancel), new CancelClickListener6((byte) 18));
                        // The neutral Options button is handled by DialogActionListener4, like the
                        // tool and DTM lists, with its own byte.
                        dialogBuilder2.setNeutralButton(fullscreenMap.getString(R.string.options), new DialogActionListener4(this, (byte) 25));
                        dialogBuilder2.show();
                        return;
                    }
                    return;
                } else if (AppSettings3.autoIncrement) {
                    // The stored counter is read and raised by one for the new name. Stored 4 with
                    // prefix "P" gives "P5" and sets currentIncrementNumber to 5. A missing value
                    // reads as 0, so the first name ends in 1.
                    int i = fullscreenMap.preferences.getInt("currentIncrementNumberValue", 0);
                    AppSettings3.currentIncrementNumber = i;
                    int i2 = i + 1;
                    AppSettings3.currentIncrementNumber = i2;
                    fullscreenMap.exportFilePath = AppSettings3.namePrefix + i2;
                    // The camera path needs any camera feature. photoModeEnabled is cleared before
                    // openCamera, and devices without a camera only get a toast.
                    if (fullscreenMap.getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
                        fullscreenMap.photoModeEnabled = false;
                        fullscreenMap.openCamera();
                        return;
                    }
                    DialogUtils.showToast(fullscreenMap, R.string.cannot_perform_this_task, fullscreenMap, Toast.LENGTH_SHORT);
                    return;
                } else {
                    // With neither option on, every point is named "POINT".
                    fullscreenMap.exportFilePath = "POINT";
                    if (fullscreenMap.getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
                        fullscreenMap.photoModeEnabled = false;
                        fullscreenMap.openCamera();
                        return;
                    }
                    DialogUtils.showToast(fullscreenMap, R.string.cannot_perform_this_task, fullscreenMap, Toast.LENGTH_SHORT);
                    return;
                }
        }
    }
}
