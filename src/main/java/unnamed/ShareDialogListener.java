/*
 * One click listener serves several dialogs of the coordinate activity, and the dialogType byte
 * chosen at construction decides what a click does. Depending on the type, it shares results as
 * text or a screenshot, reopens the options dialog, shows the point on a map, resets a saved
 * counter, requests fine location permission, or opens the app's settings page. Types 0–6 are
 * handled explicitly, and any other type falls to the compass branch. The compass branch builds
 * new instances with types 4 and 5 for the permission dialogs it shows, so clicks can chain from
 * one dialog into the next.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import info.evdeza.utmgeomap.CRSToLatlongKt;
import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.MapsActivityKt;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompass;

public final class ShareDialogListener implements DialogInterface.OnClickListener {
    /**
     * Types 0–6 have their own branches. Any other value takes the default compass branch.
     */
    public final byte dialogType;
    public final CRSToLatlongKt activity;

    public ShareDialogListener(CRSToLatlongKt crsToLatlongKt, byte type) {
        this.dialogType = type;
        this.activity = crsToLatlongKt;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.dialogType) {
            case 0:
                dialogInterface.dismiss();
                // which is the index of the chosen item: 0 shares the result text, 1 shares a
                // screenshot, and any other index only dismisses.
                if (which == 0) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", this.activity.getString(R.string.coordinates));
                    intent.putExtra("android.intent.extra.TEXT", this.activity.resultText);
                    this.activity.startActivity(Intent.createChooser(intent, this.activity.getString(R.string.share_via)));
                    return;
                }
                if (which == 1) {
                    try {
                        // Renders the root view to a bitmap, inserts it into the media store and
                        // shares the returned URI. Any exception along the way shows a toast
                        // instead.
                        Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(this.activity.getContentResolver(), CoordinateFormatter.viewToBitmap(this.activity.getWindow().getDecorView().getRootView()), "Coordinates", null));
                        Intent imageIntent = new Intent("android.intent.action.SEND");
                        imageIntent.setType("image/png");
                        imageIntent.putExtra("android.intent.extra.STREAM", imageUri);
                        this.activity.startActivity(Intent.createChooser(imageIntent, "Share"));
                        return;
                    } catch (Exception e) {
                        Toast.makeText(this.activity, "Failed to create screenshot.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
            case 1:
                dialogInterface.dismiss();
                // Dismisses this dialog first and then opens the activity's options dialog.
                this.activity.showOptionsDialog();
                return;
            case 2:
                dialogInterface.dismiss();
                // latitudeText is sent as lat and longitudeText as lon, both to the in-app map
                // and to the web query below.
                if (which == 0) {
                    Intent mapIntent = new Intent(this.activity, MapsActivityKt.class);
                    mapIntent.putExtra("ida", "Marker");
                    mapIntent.putExtra("lat", this.activity.latitudeText);
                    mapIntent.putExtra("lon", this.activity.longitudeText);
                    this.activity.startActivity(mapIntent);
                    return;
                }
                if (which == 1) {
                    try {
                        // Passes the query as "lat,lon" to a maps search URL. If starting the
                        // activity fails, for example because no app handles the view intent, a
                        // toast shows the error.
                        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.google.com/maps/search/?api=1&query=" + this.activity.latitudeText + "," + this.activity.longitudeText)));
                        return;
                    } catch (Exception e) {
                        Toast.makeText(this.activity, this.activity.getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
            case 3:
                dialogInterface.dismiss();
                // Resets the shared counter to 0 and persists it under the same key. apply writes
                // asynchronously.
                AppSettings3.currentIncrementNumber = 0;
                SharedPreferences sharedPreferences = this.activity.prefs;
                sharedPreferences.getClass();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber);
                editor.apply();
                return;
            case 4:
                dialogInterface.getClass();
                dialogInterface.dismiss();
                // Uses request code 4 for the fine location request. Type 4 dismisses its dialog
                // before asking, while type 5 relies on the dialog button closing the dialog
                // itself.
                ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 4);
                return;
            case 5:
                ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 4);
                return;
            case 6:
                dialogInterface.getClass();
                dialogInterface.dismiss();
                Intent settingsIntent = new Intent();
                settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // A package URI for this app makes the settings screen open on this app's details
                // page.
                settingsIntent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(settingsIntent);
                return;
            default:
                dialogInterface.dismiss();
                // Item 0 opens the compass map at the point. Item 1 starts the target compass flow
                // below, and other indexes stop here.
                if (which == 0) {
                    Intent compassIntent = new Intent(this.activity, CompassMap.class);
                    compassIntent.putExtra("lat", this.activity.latitudeText);
                    compassIntent.putExtra("lon", this.activity.longitudeText);
                    this.activity.startActivity(compassIntent);
                    return;
                }
                if (which != 1) {
                    return;
                }
                // pointId is set to "lat,lon" before any checks, so it is updated even when the
                // compass flow stops early.
                this.activity.pointId = this.activity.latitudeText + "," + this.activity.longitudeText;
                PackageManager packageManager = this.activity.getPackageManager();
                packageManager.getClass();
                // Without a compass sensor, only an informational dialog is shown. The isFinishing
                // checks keep dialogs from opening on an activity that is closing.
                if (!packageManager.hasSystemFeature("android.hardware.sensor.compass")) {
                    String noCompassMessage = this.activity.getString(R.string.no_compass);
                    noCompassMessage.getClass();
                    if (this.activity.isFinishing()) {
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setMessage(noCompassMessage);
                    builder.setPositiveButton("OK", null);
                    builder.create().show();
                    return;
                }
                // With the permission already granted, TargetCompass starts with the point id and
                // feature code "2".
                if (ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    Intent targetIntent = new Intent(this.activity, TargetCompass.class);
                    targetIntent.putExtra("id", this.activity.pointId);
                    targetIntent.putExtra("featureCode", "2");
                    this.activity.startActivity(targetIntent);
                    return;
                }
                // When no rationale is due, the dialog's OK button uses a type 5 listener to ask
                // for the permission directly.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.ACCESS_FINE_LOCATION")) {
                    String grantMessage = this.activity.getString(R.string.you_need_to_grant_access_to_gps);
                    grantMessage.getClass();
                    ShareDialogListener shareDialogListener = new ShareDialogListener(this.activity, (byte) 5);
                    if (this.activity.isFinishing()) {
                        return;
                    }
                    new AlertDialog.Builder(this.activity).setMessage(grantMessage).setPositiveButton(this.activity.getString(R.string.ok), shareDialogListener).setNegativeButton(this.activity.getString(R.string.cancel), null).create().show();
                    return;
                }
                if (this.activity.isFinishing()) {
                    return;
                }
                // Rationale path: Yes re-requests through type 4, Cancel uses DismissDialogClickListener.
                AlertDialog.Builder rationaleBuilder = new AlertDialog.Builder(this.activity);
                rationaleBuilder.setMessage(this.activity.getString(R.string.permission_required_to_access_gps));
                rationaleBuilder.setPositiveButton(this.activity.getString(R.string.yes), new ShareDialogListener(this.activity, (byte) 4));
                rationaleBuilder.setNegativeButton(this.activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 17));
                rationaleBuilder.create().show();
                return;
        }
    }
}
