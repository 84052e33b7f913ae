/*
 * Handles button and item clicks for the list screen's dialogs, and every mode dismisses the
 * dialog before acting. Mode 0 runs the photo menu, mode 1 asks for the camera permission under
 * request code 10, and mode 2 opens this app's page in system settings. Any other mode asks for
 * fine location under request code 4. The camera item of mode 0 either opens the camera directly
 * or shows a dialog whose positive button is a mode-1 instance, so the permission answer reaches
 * the activity with code 10.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import info.evdeza.utmgeomap.CameraGeneralActivity;
import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

/** Click listener for the photo and permission dialogs of the list screen; the mode selects the action. */
public final class ListDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Picks the onClick branch: 0, 1 and 2 have their own cases, and every other value falls to
     * the location request.
     */
    public final byte mode;
    public final ListActivity activity;

    public ListDialogClickListener(ListActivity listActivity, byte i) {
        this.mode = i;
        this.activity = listActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2;
        ListActivity listActivity;
        switch (this.mode) {
            case 0:
                i2 = ListActivity.DEFAULT_MODE;
                listActivity = this.activity;
                listActivity.getClass();
                // The menu closes before the item is examined, so even indices that match no
                // action still dismiss it.
                dialogInterface.dismiss();
                // Item index: 0 camera, 1 gallery, 2 watermark, 3 delete photo, 4 help page
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                if (i == 4) {
                                    // The help page opens in WebViewActivity through the "url"
                                    // extra; any exception while starting it becomes an error
                                    // dialog instead of propagating.
                                    try {
                                        Intent intent = new Intent(listActivity, WebViewActivity.class);
                                        intent.putExtra("url", "https://mapping-app.example/blog/add_photo.html");
                                        listActivity.startActivity(intent);
                                        return;
                                    } catch (Exception e) {
                                        listActivity.showErrorDialog(listActivity.getString(R.string.failed_to_open_browser));
                                        return;
                                    }
                                } else {
                                    // Indices other than 0 to 4 only close the menu.
                                    return;
                                }
                            } else if (!listActivity.isFinishing()) {
                                // A finishing activity gets no delete confirmation; Yes goes to
                                // ListMenuDialogListener kind 9.
                                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(listActivity, R.style.RedButtonDialogTheme);
                                dialogBuilder.setTitle(listActivity.getString(R.string.confirmation));
                                dialogBuilder.setMessage(listActivity.getString(R.string.are_you_sure_to_delete_photo));
                                dialogBuilder.setPositiveButton(listActivity.getString(R.string.yes), new ListMenuDialogListener(listActivity, (byte) 9));
                                dialogBuilder.setNegativeButton(listActivity.getString(R.string.no), new DismissDialogClickListener((byte) 28));
                                dialogBuilder.show();
                                return;
                            } else {
                                return;
                            }
                        } else {
                            new WatermarkDialogFragment().show(listActivity.getSupportFragmentManager(), "WatermarkDialogFragment");
                            return;
                        }
                    } else {
                        // Lets the user pick any image type; the result returns to the activity
                        // under request code 102.
                        Intent intent2 = new Intent("android.intent.action.PICK");
                        intent2.setType("image/*");
                        listActivity.startActivityForResult(intent2, 102);
                        return;
                    }
                } else if (listActivity.getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
                    // With the permission granted, the camera opens for this point with
                    // feature code "0" and photo number "1".
                    if (ContextCompat.checkSelfPermission(listActivity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                        Intent intent3 = new Intent(listActivity, CameraGeneralActivity.class);
                        intent3.putExtra("id", listActivity.pointId);
                        intent3.putExtra("featureCode", "0");
                        intent3.putExtra("photoNumber", "1");
                        listActivity.startActivity(intent3);
                        return;
                    } else if (!ActivityCompat.shouldShowRequestPermissionRationale(listActivity, "android.permission.CAMERA")) {
                        listActivity.showConfirmDialog(listActivity.getString(R.string.you_need_to_grant_access_to_camera), new ListDialogClickListener(listActivity, (byte) 1));
                        return;
                    } else if (!listActivity.isFinishing()) {
                        // Like the delete confirmation, this dialog is skipped for a finishing
                        // activity. Yes routes to a mode-1 listener, and Cancel to
                        // DismissDialogClickListener kind 8.
                        MaterialAlertDialogBuilder dialogBuilder2 = new MaterialAlertDialogBuilder(listActivity, R.style.NormalButtonDialogTheme);
                        String string = listActivity.getString(R.string.permission_required_to_access_camera);
                        dialogBuilder2.setMessage(string);
                        dialogBuilder2.setPositiveButton(listActivity.getString(R.string.yes), new ListDialogClickListener(listActivity, (byte) 1));
                        dialogBuilder2.setNegativeButton(listActivity.getString(R.string.cancel), new DismissDialogClickListener((byte) 8));
                        dialogBuilder2.show();
                        return;
                    } else {
                        return;
                    }
                } else {
                    // A device that reports no camera feature gets a short toast and no permission
                    // prompt.
                    StringFormatter.showToast(listActivity, R.string.cannot_perform_this_task, listActivity, Toast.LENGTH_SHORT);
                    return;
                }
            case 1:
                i2 = ListActivity.DEFAULT_MODE;
                listActivity = this.activity;
                listActivity.getClass();
                dialogInterface.dismiss();
                // Request code 10 lets the activity's permission callback recognize this camera
                // request.
                ActivityCompat.requestPermissions(listActivity, new String[]{"android.permission.CAMERA"}, 10);
                return;
            case 2:
                i2 = ListActivity.DEFAULT_MODE;
                listActivity = this.activity;
                dialogInterface.dismiss();
                Intent intent4 = new Intent();
                intent4.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Uri.fromParts("package", name, null) yields a "package:" URI naming this app,
                // which the details-settings action uses to open this app's own page.
                intent4.setData(Uri.fromParts("package", listActivity.getPackageName(), (String) null));
                // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
                intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                listActivity.startActivity(intent4);
                return;
            default:
                i2 = ListActivity.DEFAULT_MODE;
                listActivity = this.activity;
                dialogInterface.dismiss();
                // Covers every mode other than 0, 1 and 2, asking for fine location under request
                // code 4.
                ActivityCompat.requestPermissions(listActivity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 4);
                return;
        }
    }
}
