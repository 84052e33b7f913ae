package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;

/**
 * Save button of the route name and note dialogs: the typed text goes into the route's row of
 * route_table. Kinds 0 (name) and 1 (note) come from the fullscreen map, kinds 3 (name) and 4
 * (note) from the GPS map; either map is then redrawn.
 */
public final class SaveTextListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final EditText input;
    public final String routeId;
    public final byte kind;

    public SaveTextListener(Activity activity, EditText input, String routeId, byte kind) {
        this.activity = activity;
        this.input = input;
        this.routeId = routeId;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String value = input.getText().toString();
        switch (kind) {
            case 0:
                ((MapFullscreenActivity) activity).database.updateRouteName(routeId, value);
                ((MapFullscreenActivity) activity).resetMapData();
                break;
            case 1:
                ((MapFullscreenActivity) activity).database.updateRouteNote(routeId, value);
                ((MapFullscreenActivity) activity).resetMapData();
                break;
            case 3:
                ((MapsGpsActivity) activity).database.updateRouteName(routeId, value);
                ((MapsGpsActivity) activity).applyPendingActions();
                break;
            case 4:
                ((MapsGpsActivity) activity).database.updateRouteNote(routeId, value);
                ((MapsGpsActivity) activity).applyPendingActions();
                break;
            default:
                break;
        }
        dialog.dismiss();
        Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
    }
}
