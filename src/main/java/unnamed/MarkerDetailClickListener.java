/*
 * Handles clicks in dialogs shown by MarkerDetailActivity, with the type byte picking the
 * behavior. Type 0 opens the system app-details settings screen, type 1 acts on the photo menu
 * item at index i, and any other type requests the camera permission. The first menu item runs the
 * camera-permission flow: it opens the camera screen if permission is granted, otherwise it shows
 * either a rationale dialog, whose yes button is a new listener of type 2, or a dialog that leads
 * elsewhere. Every branch dismisses the clicked dialog before acting.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import info.evdeza.utmgeomap.CameraGeneralActivity;
import info.evdeza.utmgeomap.MarkerDetailActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

public final class MarkerDetailClickListener implements DialogInterface.OnClickListener {
    public final MarkerDetailActivity activity;
    public final byte type;

    public MarkerDetailClickListener(MarkerDetailActivity markerDetailActivity, byte b) {
        type = b;
        activity = markerDetailActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte b = type;
        MarkerDetailActivity markerDetailActivity = activity;
        switch (b) {
            case 0:
                dialogInterface.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // APPLICATION_DETAILS_SETTINGS needs a package: URI naming the app whose details
                // screen to open.
                intent.setData(Uri.fromParts("package", "com.example.geomap", null));
                // NEW_TASK opens the settings screen in its own task instead of the activity's
                // stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                markerDetailActivity.startActivity(intent);
                return;
            case 1:
                markerDetailActivity.getClass();
                dialogInterface.dismiss();
                // i is the tapped menu index: 0 camera, 1 gallery, 2 watermark dialog, 3 delete
                // confirmation, 4 web page; any other index only dismisses.
                if (i == 0) {
                    // camera.any matches front, back or external cameras; a device with none gets
                    // a toast and nothing starts.
                    if (markerDetailActivity.getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
                        // With permission granted, the camera screen receives the marker id, a
                        // fixed featureCode string and the photo slot converted to a string.
                        if (ContextCompat.checkSelfPermission(markerDetailActivity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                            Intent intent2 = new Intent(markerDetailActivity, CameraGeneralActivity.class);
                            intent2.putExtra("id", markerDetailActivity.markerId);
                            intent2.putExtra("featureCode", "0");
                            intent2.putExtra("photoNumber", String.valueOf(markerDetailActivity.photoTarget));
                            markerDetailActivity.startActivity(intent2);
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(markerDetailActivity, "android.permission.CAMERA")) {
                            // No dialog is shown while the activity is finishing, since its window
                            // may already be going away.
                            if (!markerDetailActivity.isFinishing()) {
                                MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(markerDetailActivity, R.style.NormalButtonDialogTheme);
                                String string = markerDetailActivity.getString(R.string.permission_required_to_access_camera);
                                materialAlertDialogBuilder.setMessage(string);
                                materialAlertDialogBuilder.setPositiveButton(markerDetailActivity.getString(R.string.yes), new MarkerDetailClickListener(markerDetailActivity, (byte) 2));
                                materialAlertDialogBuilder.setNegativeButton(markerDetailActivity.getString(R.string.cancel), new CancelListener4((byte) 9));
                                materialAlertDialogBuilder.show();
                            }
                        } else {
                            // Reached when no rationale is due, which includes before any request
                            // has been made; OK goes to MarkerDetailDialogListener type 1 and
                            // cancel just closes.
                            String string2 = markerDetailActivity.getString(R.string.you_need_to_grant_access_to_camera);
                            MarkerDetailDialogListener onClickListener = new MarkerDetailDialogListener(markerDetailActivity, (byte) 1);
                            if (!markerDetailActivity.isFinishing()) {
                                MaterialAlertDialogBuilder materialAlertDialogBuilder2 = new MaterialAlertDialogBuilder(markerDetailActivity, R.style.NormalButtonDialogTheme);
                                materialAlertDialogBuilder2.setMessage(string2);
                                materialAlertDialogBuilder2.setPositiveButton(markerDetailActivity.getString(R.string.ok), onClickListener);
                                materialAlertDialogBuilder2.setNegativeButton(markerDetailActivity.getString(R.string.cancel), null);
                                materialAlertDialogBuilder2.create().show();
                            }
                        }
                    } else {
                        Toast.makeText(markerDetailActivity, markerDetailActivity.getString(R.string.cannot_perform_this_task), Toast.LENGTH_SHORT).show();
                    }
                } else if (i == 1) {
                    Intent intent3 = new Intent("android.intent.action.PICK");
                    intent3.setType("image/*");
                    // The picked image comes back to the activity's onActivityResult under request
                    // code 102.
                    markerDetailActivity.startActivityForResult(intent3, 102);
                } else if (i == 2) {
                    // The tag registers the fragment in the support fragment manager so it can be
                    // found by that name.
                    new WatermarkDialogFragment().show(markerDetailActivity.getSupportFragmentManager(), "WatermarkDialogFragment");
                } else if (i == 3) {
                    // The delete confirmation uses the red-button theme; yes goes to
                    // MarkerDetailDialogListener type 0 and no to DismissDialogClickListener.
                    if (!markerDetailActivity.isFinishing()) {
                        MaterialAlertDialogBuilder materialAlertDialogBuilder3 = new MaterialAlertDialogBuilder(markerDetailActivity, R.style.RedButtonDialogTheme);
                        materialAlertDialogBuilder3.setTitle(markerDetailActivity.getString(R.string.confirmation));
                        materialAlertDialogBuilder3.setMessage(markerDetailActivity.getString(R.string.are_you_sure_to_delete_photo));
                        materialAlertDialogBuilder3.setPositiveButton(markerDetailActivity.getString(R.string.yes), new MarkerDetailDialogListener(markerDetailActivity, (byte) 0));
                        materialAlertDialogBuilder3.setNegativeButton(markerDetailActivity.getString(R.string.no), new DismissDialogClickListener((byte) 14));
                        materialAlertDialogBuilder3.show();
                    }
                } else if (i == 4) {
                    // Starting the web view activity is wrapped so that any failure shows a toast
                    // instead of crashing.
                    try {
                        Intent intent4 = new Intent(markerDetailActivity, WebViewActivity.class);
                        intent4.putExtra("url", "https://geomap.example/blog/add_photo.html");
                        markerDetailActivity.startActivity(intent4);
                    } catch (Exception unused) {
                        Toast.makeText(markerDetailActivity, markerDetailActivity.getString(R.string.failed_to_open_browser), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            // Reached from the rationale dialog's type 2 listener and by any type other than 0 and
            // 1.
            default:
                markerDetailActivity.getClass();
                dialogInterface.dismiss();
                // The answer arrives in the activity's onRequestPermissionsResult under request
                // code 10.
                ActivityCompat.requestPermissions(markerDetailActivity, new String[]{"android.permission.CAMERA"}, 10);
                return;
        }
    }
}
