/*
 * Click handler shared by several dialogs of the LatlongToUtmKt activity, with action choosing the
 * behavior. The behaviors are: opening the app's system settings; showing the last coordinates on
 * an in-app or web map; sharing them as text or as a screenshot; starting compass navigation to
 * them; renaming data; resetting a stored counter; and requesting location permission. The compass
 * branch builds new instances with actions 6 and 7 for its permission dialogs, so those clicks
 * come back into this same method.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.LatlongToUtmKt;
import info.evdeza.utmgeomap.MapsActivityKt;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompass;

public final class MapDialogClickListener5 implements DialogInterface.OnClickListener {
   // Selects which dialog this listener handles.
   public final byte action;
   /**
    * Supplies the coordinates, share text, preferences and context used by every branch.
    */
   public final LatlongToUtmKt activity;

   public MapDialogClickListener5(LatlongToUtmKt activity, byte action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      byte action = this.action;
      LatlongToUtmKt activity = this.activity;
      switch(action) {
      case 0:
         dialog.dismiss();
         Intent settingsIntent = new Intent();
         // Opens this app's details page in system settings, where the user can grant a permission
         // that was denied before.
         settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
         // Builds a package: URI from the activity's own package name to identify the app.
         Uri packageUri = Uri.fromParts("package", activity.getPackageName(), null);
         settingsIntent.setData(packageUri);
         settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         activity.startActivity(settingsIntent);
         break;
      case 1:
         dialog.dismiss();
         // which is the index of the chosen list item: 0 opens the in-app map and 1 opens a web
         // map search. Any other value only dismisses. For example, which = 1 with "45.1" and
         // "7.6" builds a query of 45.1,7.6.
         if (which != 0) {
            if (which == 1) {
               try {
                  String url = "https://www.google.com/maps/search/?api=1&query=" + activity.previousLatitudeText + ',' + activity.previousLongitudeText;
                  activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
               } catch (Exception e) {
                  // Any failure to start the viewer is shown as a short toast with the exception
                  // text appended.
                  Toast.makeText(activity, activity.getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
               }
            }
         } else {
            Intent mapIntent = new Intent(activity, MapsActivityKt.class);
            // The coordinates are passed as the same strings that are stored on the activity,
            // under the keys lat and lon.
            mapIntent.putExtra("ida", "Marker");
            mapIntent.putExtra("lat", activity.previousLatitudeText);
            mapIntent.putExtra("lon", activity.previousLongitudeText);
            activity.startActivity(mapIntent);
         }
         break;
      case 2:
         dialog.dismiss();
         // Item 0 shares the activity's prepared share text through a chooser. Item 1 captures the
         // whole window as a bitmap, saves it to the media store and shares the resulting URI as a
         // PNG image.
         if (which != 0) {
            if (which == 1) {
               try {
                  View rootView = activity.getWindow().getDecorView().getRootView();
                  // Any exception from capturing, saving or launching is caught below and reported
                  // with a fixed message.
                  Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), CoordinateFormatter.viewToBitmap(rootView), "Coordinates", null));
                  Intent imageIntent = new Intent("android.intent.action.SEND");
                  imageIntent.setType("image/png");
                  imageIntent.putExtra("android.intent.extra.STREAM", imageUri);
                  activity.startActivity(Intent.createChooser(imageIntent, "Share"));
               } catch (Exception e) {
                  Toast.makeText(activity, "Failed to create screenshot.", Toast.LENGTH_SHORT).show();
               }
            }
         } else {
            Intent textIntent = new Intent("android.intent.action.SEND");
            textIntent.setType("text/plain");
            textIntent.putExtra("android.intent.extra.SUBJECT", "Coordinates");
            textIntent.putExtra("android.intent.extra.TEXT", activity.shareText);
            activity.startActivity(Intent.createChooser(textIntent, activity.getString(R.string.share_via)));
         }
         break;
      case 3:
         dialog.dismiss();
         if (which != 0) {
            if (which == 1) {
               // pointId is set before the checks below, so it is stored even when no compass or
               // no permission is available.
               activity.pointId = activity.previousLatitudeText + "," + activity.previousLongitudeText;
               PackageManager packageManager = activity.getPackageManager();
               String message;
               // Devices without a compass sensor only get an informational dialog.
               if (packageManager.hasSystemFeature("android.hardware.sensor.compass")) {
                  // With fine location already granted, TargetCompass starts directly with the
                  // stored point id and feature code "2".
                  if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                     Intent compassIntent = new Intent(activity, TargetCompass.class);
                     compassIntent.putExtra("id", activity.pointId);
                     compassIntent.putExtra("featureCode", "2");
                     activity.startActivity(compassIntent);
                  } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.ACCESS_FINE_LOCATION")) {
                     // Showing a dialog for an activity that is finishing can fail, so the dialog
                     // is skipped then.
                     if (!activity.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(activity.getString(R.string.permission_required_to_access_gps));
                        // Yes goes to action 6, which dismisses this dialog and requests the
                        // permission. Cancel uses a separate dismiss listener.
                        builder.setPositiveButton(activity.getString(R.string.yes), new MapDialogClickListener5(activity, (byte)6));
                        builder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte)7));
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                     }
                  } else {
                     // When no rationale is needed, OK goes to action 7, which requests the
                     // permission. Cancel has a null listener, so the button only closes the
                     // dialog.
                     MapDialogClickListener5 requestListener = new MapDialogClickListener5(activity, (byte)7);
                     message = activity.getString(R.string.you_need_to_grant_access_to_gps);
                     if (!activity.isFinishing()) {
                        (new AlertDialog.Builder(activity)).setMessage(message).setPositiveButton(activity.getString(R.string.ok), requestListener).setNegativeButton(activity.getString(R.string.cancel), null).create().show();
                     }
                  }
               } else {
                  message = activity.getString(R.string.no_compass);
                  if (!activity.isFinishing()) {
                     AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                     builder.setMessage(message);
                     builder.setPositiveButton("OK", null);
                     builder.create().show();
                  }
               }
            }
         } else {
            // Item 0 opens CompassMap at the last coordinates.
            Intent compassMapIntent = new Intent(activity, CompassMap.class);
            compassMapIntent.putExtra("lat", activity.previousLatitudeText);
            compassMapIntent.putExtra("lon", activity.previousLongitudeText);
            activity.startActivity(compassMapIntent);
         }
         break;
      case 4:
         dialog.dismiss();
         activity.showDataNameOptions();
         break;
      case 5:
         dialog.dismiss();
         // Resets the static counter and stores the new value under currentIncrementNumberValue.
         // apply writes the preference in the background.
         AppSettings3.currentIncrementNumber = 0;
         SharedPreferences preferences = activity.prefs;
         SharedPreferences.Editor editor = preferences.edit();
         editor.putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber);
         editor.apply();
         break;
      case 6:
         dialog.dismiss();
         // The result reaches the activity's permission callback with request code 4.
         ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 4);
         break;
      default:
         // Action 7 and any other value land here without calling dismiss. Because this listener
         // is attached to an AlertDialog button, the dialog still closes after the click.
         ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 4);
      }

   }
}
