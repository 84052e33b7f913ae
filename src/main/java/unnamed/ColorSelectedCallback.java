package unnamed;

import android.graphics.Color;
import android.widget.Toast;

import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;

/**
 * Color picker result of the GPS map's route menu. Kind 25 stores the chosen color as "A,R,G,B"
 * in the route's row and redraws the map.
 */
public final class ColorSelectedCallback implements ColorPickerCallback {
    public final RouteMenuClickListener menu;
    public final byte kind;

    public ColorSelectedCallback(RouteMenuClickListener menu, byte kind) {
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void onColorChosen(int color) {
        switch (kind) {
            case 25: {
                String argb = Color.alpha(color) + "," + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color);
                MapsGpsActivity activity = menu.activity;
                activity.database.updateRouteArgb(menu.itemId, argb);
                Toast.makeText(activity, activity.getString(R.string.color_updated), Toast.LENGTH_SHORT).show();
                activity.applyPendingActions();
                break;
            }
            default:
                break;
        }
    }
}
