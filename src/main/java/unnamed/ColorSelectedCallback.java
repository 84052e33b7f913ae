/*
 * Receives the colour chosen for a route and, by kind, writes it as decimal "A,R,G,B" text to the
 * route's database row, confirms with a toast and refreshes the screen showing the route. Each
 * constructor serves one kind: the menu one leaves overlay and routeId null, and the overlay one
 * leaves menu null. A kind paired with the other constructor therefore fails with a
 * NullPointerException.
 */
package unnamed;

import android.graphics.Color;
import android.widget.Toast;

import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

/**
 * Color picker result of a route menu. Kind 25 (the GPS map) and kind 24 (OverlayActivity's route
 * dialog) store the chosen color as "A,R,G,B" in the route's row and redraw the map.
 */
public final class ColorSelectedCallback implements ColorPickerCallback {
    public final RouteMenuClickListener menu;
    public final OverlayActivity overlay;
    public final String routeId;
    public final byte kind;

    public ColorSelectedCallback(RouteMenuClickListener menu, byte kind) {
        this.menu = menu;
        this.overlay = null;
        this.routeId = null;
        this.kind = kind;
    }

    public ColorSelectedCallback(OverlayActivity overlay, String routeId, byte kind) {
        this.menu = null;
        this.overlay = overlay;
        this.routeId = routeId;
        this.kind = kind;
    }

    @Override
    public void onColorChosen(int color) {
        switch (kind) {
            case 24: {
                // Opaque red, 0xFFFF0000, is stored as "255,255,0,0".
                String argb = Color.alpha(color) + "," + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color);
                overlay.dbHelper.updateRouteArgb(routeId, argb);
                Toast.makeText(overlay, overlay.getString(R.string.color_updated), Toast.LENGTH_SHORT).show();
                overlay.resetMeasurements();
                break;
            }
            case 25: {
                String argb = Color.alpha(color) + "," + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color);
                // The row updated is the one named by the menu's itemId.
                MapsGpsActivity activity = menu.activity;
                activity.database.updateRouteArgb(menu.itemId, argb);
                Toast.makeText(activity, activity.getString(R.string.color_updated), Toast.LENGTH_SHORT).show();
                activity.applyPendingActions();
                break;
            }
            // Other kinds ignore the colour.
            default:
                break;
        }
    }
}
