/*
 * Runs the action for a dialog button press, picked by the byte code given at construction, and
 * reads coordinates and other state from the owning DmsToUtmKt activity. For codes 1 to 3, the
 * index of the tapped item picks one of two options: opening a compass or target-compass screen,
 * sharing text or a screenshot, or opening a map. When location permission is missing, the
 * permission prompts reuse this class with codes 5 and 6, so a later button press ends in a
 * fine-location request. Code 4 resets a stored counter, code 0 asks the activity for its name
 * options, and any other code opens the app's system details page.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.DmsToUtmKt;
import info.evdeza.utmgeomap.MapsActivityKt;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompass;

// Handles the clicks of the dialogs shown by DmsToUtmKt, selected by action type.
public final class DialogClickHandler5 implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick. Codes 0 to 6 have their own cases, and any other value falls to
     * the default case, which opens the app details settings page.
     */
    public final byte actionType;
    /**
     * Activity that supplies the coordinate buffers, shareText, prefs and pointId, and that starts
     * the resulting activities and permission requests.
     */
    public final DmsToUtmKt activity;

    public DialogClickHandler5(DmsToUtmKt activity, byte actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        byte actionType = this.actionType;
        DmsToUtmKt activity = this.activity;
        switch (actionType) {
            case 0:
                int defaultFlag = DmsToUtmKt.DEFAULT_FLAG;
                dialog.dismiss();
                activity.showDataNameOptions();
                return;
            case 1:
                int defaultFlag2 = DmsToUtmKt.DEFAULT_FLAG;
                dialog.dismiss();
                // which is the index of the tapped item. 0 opens the compass map with the buffered
                // latitude and longitude, 1 goes to the target-compass path, and any other index
                // does nothing.
                if (which == 0) {
                    Intent intent = new Intent(activity, CompassMap.class);
                    intent.putExtra("lat", activity.latInputBuffer);
                    intent.putExtra("lon", activity.lngInputBuffer);
                    activity.startActivity(intent);
                    return;
                } else if (which == 1) {
                    // pointId becomes "lat,lon" and is passed on as the id extra; for example,
                    // buffers 12.5 and -3.2 give "12.5,-3.2".
                    StringBuilder append = new StringBuilder().append(activity.latInputBuffer).append(',');
                    String sb = append.append(activity.lngInputBuffer).toString();
                    activity.pointId = sb;
                    PackageManager packageManager = activity.getPackageManager();
                    // Without a compass sensor the permission checks are skipped and only the
                    // no-compass notice is shown.
                    if (packageManager.hasSystemFeature("android.hardware.sensor.compass")) {
                        // 0 is PackageManager.PERMISSION_GRANTED, so when fine location is already
                        // granted the target compass opens at once with featureCode "2".
                        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                            Intent intent2 = new Intent(activity, TargetCompass.class);
                            intent2.putExtra("id", activity.pointId);
                            intent2.putExtra("featureCode", "2");
                            activity.startActivity(intent2);
                            return;
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.ACCESS_FINE_LOCATION")) {
                            // Nothing is shown if the activity is finishing, since a dialog cannot
                            // be attached to it.
                            if (!activity.isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setMessage(activity.getString(R.string.permission_required_to_access_gps));
                                builder.setPositiveButton(activity.getString(R.string.yes), new DialogClickHandler5(activity, (byte) 5));
                                builder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 26));
                                builder.create().show();
                                return;
                            }
                            return;
                        } else {
                            String message = activity.getString(R.string.you_need_to_grant_access_to_gps);
                            DialogClickHandler5 onOk = new DialogClickHandler5(activity, (byte) 6);
                            if (!activity.isFinishing()) {
                                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                                builder2.setMessage(message);
                                builder2.setPositiveButton(activity.getString(R.string.ok), onOk);
                                builder2.setNegativeButton(activity.getString(R.string.cancel), null);
                                builder2.create().show();
                                return;
                            }
                            return;
                        }
                    }
                    String noCompassMessage = activity.getString(R.string.no_compass);
                    if (!activity.isFinishing()) {
                        AlertDialog.Builder builder3 = new AlertDialog.Builder(activity);
                        builder3.setMessage(noCompassMessage);
                        builder3.setPositiveButton("OK", null);
                        builder3.create().show();
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case 2:
                int defaultFlag3 = DmsToUtmKt.DEFAULT_FLAG;
                dialog.dismiss();
                if (which == 0) {
                    // Index 0 shares the prepared shareText as plain text, with the subject
                    // "Coordinates", through a chooser.
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra("android.intent.extra.SUBJECT", "Coordinates");
                    sendIntent.putExtra("android.intent.extra.TEXT", activity.shareText);
                    activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share_via)));
                    return;
                } else if (which != 1) {
                    return;
                } else {
                    try {
                        // Index 1 renders the window's root view to a bitmap and stores it through
                        // MediaStore; the returned path is parsed into the stream URI that gets
                        // shared.
                        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), CoordinateFormatter.viewToBitmap(activity.getWindow().getDecorView().getRootView()), "Coordinates", (String) null);
                        Uri bmpUri = Uri.parse(path);
                        Intent shareIntent = new Intent("android.intent.action.SEND");
                        shareIntent.setType("image/png");
                        shareIntent.putExtra("android.intent.extra.STREAM", bmpUri);
                        activity.startActivity(Intent.createChooser(shareIntent, "Share"));
                        return;
                    } catch (Exception e) {
                        Toast.makeText(activity, "Failed to create screenshot.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            case 3:
                int defaultFlag4 = DmsToUtmKt.DEFAULT_FLAG;
                dialog.dismiss();
                if (which == 0) {
                    // Index 0 opens the in-app map with a "Marker" label at the buffered
                    // coordinates.
                    Intent intent3 = new Intent(activity, MapsActivityKt.class);
                    intent3.putExtra("ida", "Marker");
                    intent3.putExtra("lat", activity.latInputBuffer);
                    intent3.putExtra("lon", activity.lngInputBuffer);
                    activity.startActivity(intent3);
                    return;
                } else if (which != 1) {
                    return;
                } else {
                    try {
                        // Index 1 builds a web map search URL whose query is "lat,lon" and passes
                        // it to whatever app can view it.
                        StringBuilder append2 = new StringBuilder().append("https://www.google.com/maps/search/?api=1&query=").append(activity.latInputBuffer).append(',');
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(append2.append(activity.lngInputBuffer).toString())));
                        return;
                    } catch (Exception e2) {
                        Toast.makeText(activity, activity.getString(R.string.error_) + e2, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            case 4:
                int defaultFlag5 = DmsToUtmKt.DEFAULT_FLAG;
                dialog.dismiss();
                // Sets the shared counter to zero in memory and then persists it under
                // currentIncrementNumberValue; apply() writes in the background.
                AppSettings3.currentIncrementNumber = 0;
                SharedPreferences sharedPreferences = activity.prefs;
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber);
                edit.apply();
                return;
            case 5:
                int defaultFlag6 = DmsToUtmKt.DEFAULT_FLAG;
                dialog.dismiss();
                // 4 is the request code that the activity receives with the permission result.
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 4);
                return;
            // Makes the same request as code 5, but does not dismiss the dialog itself.
            case 6:
                int defaultFlag7 = DmsToUtmKt.DEFAULT_FLAG;
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 4);
                return;
            default:
                int defaultFlag8 = DmsToUtmKt.DEFAULT_FLAG;
                dialog.dismiss();
                // Opens this app's details page in system settings, addressed by a package: URI,
                // as a new task.
                Intent intent4 = new Intent();
                intent4.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent4.setData(Uri.fromParts("package", activity.getPackageName(), null));
                intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent4);
                return;
        }
    }
}
