/*
 * Handles taps on the saved point list's dialogs and picks its action from the kind byte given at
 * construction. Every click first dismisses the dialog, then acts on the tapped index. The actions
 * are a fine location permission request, a nested edit dialog whose Save writes one field to the
 * database and reloads the list, or a view of the point on the in-app map or in a web search. The
 * point's id, name, note and coordinates are read from the activity when the click happens, so
 * they must be set before the dialog is shown.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.MapsActivityKt;
import info.evdeza.utmgeomap.R;

/**
 * Menus of the saved point row menu (MarkerMenuClickListener). Kind 2 asks for the location
 * permission (request 4), 9 edits the point's name, note, address or elevation
 * (menu_array_listActivity_editData), 10 shows the point on the map or in Google Maps.
 */
public final class ActivityClickListener implements DialogInterface.OnClickListener {
    public final ListActivity activity;
    public final byte kind;

    public ActivityClickListener(ListActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ListActivity activity = this.activity;
        dialog.dismiss();
        switch (kind) {
            case 2:
                // Request code 4 is the value the activity's permission result callback receives
                // for this request.
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 4);
                return;
            case 9: {
                // No edit dialog is built on an activity that is already finishing.
                if (activity.isFinishing()) {
                    return;
                }
                String[] items = activity.getResources().getStringArray(R.array.menu_array_listActivity_editData);
                EditText input = new EditText(activity);
                // The name and the note are known from the row; address and elevation start empty
                input.setText(which == 0 ? activity.pointName : which == 1 ? activity.pointNote : "");
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                // which indexes the edit items, so it must be below their count.
                builder.setTitle(items[which]);
                builder.setView(input);
                builder.setPositiveButton(activity.getString(R.string.save), (d, w) -> {
                    // The text is read when Save is pressed, so it holds the user's edits.
                    String text = input.getText().toString();
                    if (which == 0) {
                        activity.dbHelper.updateCoordinateName(activity.pointId, text);
                    } else if (which == 1) {
                        activity.dbHelper.updateCoordinateNote(activity.pointId, text);
                    } else if (which == 2) {
                        activity.dbHelper.updateCoordinateAddress(activity.pointId, text);
                    } else {
                        activity.dbHelper.updateCoordinateElev(activity.pointId, text);
                    }
                    StringFormatter.showToast(activity, R.string.data_updated, activity, Toast.LENGTH_SHORT);
                    activity.loadData();
                });
                builder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 0));
                builder.show();
                return;
            }
            // The default branch serves kind 10 and every other kind. Index 0 opens the in-app
            // map, and any other index opens the web search.
            default:
                if (which == 0) {
                    Intent intent = new Intent(activity, MapsActivityKt.class);
                    intent.putExtra("ida", "Marker");
                    intent.putExtra("lat", activity.defaultLatitudeText);
                    intent.putExtra("lon", activity.defaultLongitudeText);
                    activity.startActivity(intent);
                } else {
                    try {
                        // defaultLatLong is appended as it stands, with no encoding.
                        String url = "https://www.google.com/maps/search/?api=1&query=" + activity.defaultLatLong;
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        Toast.makeText(activity, activity.getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
                    }
                }
        }
    }
}
