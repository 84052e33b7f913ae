/*
 * Handles item clicks from several Android dialogs by dispatching on kind. Kind 0 starts saving a
 * grid file from a GriddingActivity, kind 1 runs the photo menu of a ListRoute screen, and every
 * other kind runs the same photo menu for a RouteDetailActivity. Both photo menus dismiss the
 * chooser first, then act on the clicked index: camera, gallery, watermark dialog, delete
 * confirmation or help page. The camera path checks the device feature and the runtime camera
 * permission before anything starts, and each new dialog is shown only while the activity is not
 * finishing.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import info.evdeza.utmgeomap.CameraGeneralActivity;
import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.ListRoute;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.RouteDetailActivity;
import info.evdeza.utmgeomap.WebViewActivity;

/**
 * One listener type serves several dialogs. kind picks the branch, and target must be the type that
 * branch casts it to.
 */
public final class ItemClickListener implements DialogInterface.OnClickListener {

    /**
     * Fixed at construction; 0 and 1 have their own branches and any other value takes the default
     * branch.
     */
    public final byte kind;

    /**
     * Typed as Object so one class can carry a different owner for each kind. A kind paired with
     * the wrong target type fails with ClassCastException at click time, not at construction.
     */
    public final Object target;

    public ItemClickListener(Object target, byte id) {
        this.kind = id;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        byte id = this.kind;
        Object target = this.target;
        switch (id) {
            case 0:
                {
                    GriddingActivity activity = (GriddingActivity) target;
                    // The dialog is closed before startCreateDocument runs, so the next screen
                    // does not open over it.
                    dialog.dismiss();
                    activity.startCreateDocument(112, "dtm_grid.asc");
                    return;
                }
            case 1:
                {
                    // The ListRoute is reached through two wrappers: target must be a
                    // DialogClickHandler4 whose owner is an ItemClickHandler whose own target is
                    // the ListRoute. Any other shape throws ClassCastException here, before the
                    // dialog is dismissed.
                    ListRoute activity = (ListRoute) ((ItemClickHandler) ((DialogClickHandler4) target).owner).target;
                    dialog.dismiss();
                    // 0: camera, 1: gallery, 2: watermark, 3: delete photo, 4: help page
                    if (which != 0) {
                        if (which != 1) {
                            if (which != 2) {
                                if (which != 3) {
                                    // An index above 4 or below 0 passes every test and does
                                    // nothing beyond the dismiss above.
                                    if (which == 4) {
                                        // A failure to start the activity is caught and reported
                                        // through showMessage instead of escaping the click
                                        // handler.
                                        try {
                                            Intent intent = new Intent(activity, WebViewActivity.class);
                                            intent.putExtra("url", "https://photoguide.example/blog/add_photo.html");
                                            activity.startActivity(intent);
                                        } catch (Exception e) {
                                            activity.showMessage(activity.getString(R.string.failed_to_open_browser));
                                        }
                                    }
                                } else if (!activity.isFinishing()) {
                                    // The isFinishing check avoids showing a window on an activity
                                    // that is closing, which Android rejects. The Yes button hands
                                    // the delete to a RouteDialogListener with kind 5.
                                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                                    builder.setTitle(activity.getString(R.string.confirmation));
                                    builder.setMessage(activity.getString(R.string.are_you_sure_to_delete_photo));
                                    builder.setPositiveButton(activity.getString(R.string.yes), new RouteDialogListener(activity, (byte) 5));
                                    builder.setNegativeButton(activity.getString(R.string.no), new DismissDialogClickListener((byte) 21));
                                    builder.show();
                                }
                            } else {
                                // The fragment is shown through the activity's support fragment
                                // manager under a fixed tag, so the manager can find it later by
                                // that name.
                                new WatermarkDialogFragment().show(activity.getSupportFragmentManager(), "WatermarkDialogFragment");
                            }
                        } else {
                            // An ACTION_PICK intent limited to image MIME types; the chosen image
                            // comes back to the activity's onActivityResult under request code
                            // 102.
                            Intent intent = new Intent("android.intent.action.PICK");
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, 102);
                        }
                    } else if (activity.getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
                        int defaultFlag = ListRoute.DEFAULT_FLAG;
                        // With the permission granted, the camera screen opens directly.
                        if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                            // featureCode and photoNumber are put as strings, not ints, so the
                            // receiving screen has to read them with getStringExtra.
                            Intent intent = new Intent(activity, CameraGeneralActivity.class);
                            intent.putExtra("id", activity.routeId);
                            intent.putExtra("featureCode", "2");
                            intent.putExtra("photoNumber", "1");
                            activity.startActivity(intent);
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA")) {
                            if (!activity.isFinishing()) {
                                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                                String message = activity.getString(R.string.permission_required_to_access_camera);
                                builder.setMessage(message);
                                builder.setPositiveButton(activity.getString(R.string.yes), new CameraPermissionListener(activity, (byte) 1));
                                builder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 18));
                                builder.show();
                            }
                        } else {
                            // Reached when the permission is not granted and no rationale is due.
                            // The OK button goes to RouteDialogListener with kind 0; Cancel has no
                            // listener, so it only closes the dialog.
                            String message = activity.getString(R.string.you_need_to_grant_access_to_camera);
                            RouteDialogListener listener = new RouteDialogListener(activity, (byte) 0);
                            if (!activity.isFinishing()) {
                                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                                builder.setMessage(message);
                                builder.setPositiveButton(activity.getString(R.string.ok), listener);
                                builder.setNegativeButton(activity.getString(R.string.cancel), null);
                                builder.create().show();
                            }
                        }
                    } else {
                        // Devices with no camera at all get a short toast instead of the
                        // permission flow.
                        Toast.makeText(activity, activity.getString(R.string.cannot_perform_this_task), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
            default:
                {
                    // Every kind other than 0 and 1 lands here, so target must be a
                    // RouteDetailClickListener.
                    RouteDetailClickListener listener = (RouteDetailClickListener) target;
                    // This branch repeats the ListRoute flow for a RouteDetailActivity, with three
                    // differences. It uses a plain AlertDialog instead of the Material builder,
                    // shows a toast instead of showMessage when the help page fails, and puts
                    // CancelListener4 on the rationale dialog's Cancel. A change to the menu
                    // indices has to be made in both branches to keep them matching.
                    RouteDetailActivity activity = listener.activity;
                    dialog.dismiss();
                    // 0: camera, 1: gallery, 2: watermark, 3: delete photo, 4: help page
                    if (which != 0) {
                        if (which != 1) {
                            if (which != 2) {
                                if (which != 3) {
                                    if (which == 4) {
                                        try {
                                            Intent intent = new Intent(activity, WebViewActivity.class);
                                            intent.putExtra("url", "https://photoguide.example/blog/add_photo.html");
                                            activity.startActivity(intent);
                                        } catch (Exception e) {
                                            Toast.makeText(activity, activity.getString(R.string.failed_to_open_browser), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else if (!activity.isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setTitle(activity.getString(R.string.confirmation));
                                    builder.setMessage(activity.getString(R.string.are_you_sure_to_delete_photo));
                                    // DialogClickListener2 gets the RouteDetailClickListener here
                                    // with kind 19, but the activity itself with kind 20 in the
                                    // settings dialog below. As in this class, the target type it
                                    // expects depends on the kind.
                                    builder.setPositiveButton(activity.getString(R.string.yes), new DialogClickListener2(listener, (byte) 19));
                                    builder.setNegativeButton(activity.getString(R.string.no), new DismissDialogClickListener((byte) 13));
                                    builder.create().show();
                                }
                            } else {
                                new WatermarkDialogFragment().show(activity.getSupportFragmentManager(), "WatermarkDialogFragment");
                            }
                        } else {
                            Intent intent = new Intent("android.intent.action.PICK");
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, 102);
                        }
                    } else if (activity.getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
                        int defaultFlag = RouteDetailActivity.DEFAULT_FLAG;
                        if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(activity, CameraGeneralActivity.class);
                            intent.putExtra("id", activity.routeId);
                            intent.putExtra("featureCode", "2");
                            intent.putExtra("photoNumber", "1");
                            activity.startActivity(intent);
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA")) {
                            if (!activity.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setMessage(activity.getString(R.string.permission_required_to_access_camera));
                                builder.setPositiveButton(activity.getString(R.string.yes), new CameraPermissionListener(activity, (byte) 1));
                                builder.setNegativeButton(activity.getString(R.string.cancel), new CancelListener4((byte) 23));
                                builder.create().show();
                            }
                        } else {
                            String message = activity.getString(R.string.you_need_to_grant_access_to_camera);
                            DialogClickListener2 settingsListener = new DialogClickListener2(activity, (byte) 20);
                            if (!activity.isFinishing()) {
                                new AlertDialog.Builder(activity).setMessage(message)
                                        .setPositiveButton(activity.getString(R.string.ok), settingsListener)
                                        .setNegativeButton(activity.getString(R.string.cancel), null).create().show();
                            }
                        }
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.cannot_perform_this_task), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
        }
    }
}
