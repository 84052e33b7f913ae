/*
 * Routes clicks from controls on the GeoFence screen by the kind given at construction. Kind 0
 * opens a GpsInfoFragment bottom sheet, kind 1 flips geoFence.followUser and swaps the trace
 * button's label and top icon, and any other kind opens a single-choice map type dialog. That
 * dialog hands the selection to DialogActionListener3 together with a SharedPreferences editor.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;

import info.evdeza.utmgeomap.GeoFence;
import info.evdeza.utmgeomap.R;

/**
 * The buttons of the geofence screen. Kind 0 is the GPS info icon, 1 the trace button and 2 the
 * map type button.
 */
public final class GeoFenceButtonListener implements View.OnClickListener {
    /**
     * The activity whose fields, views and preferences every click reads or changes; it is fixed
     * for the listener's life.
     */
    public final GeoFence geoFence;
    /**
     * Selects the branch in onClick; any value other than 0 or 1 falls to the map type dialog.
     */
    public final byte kind;

    public GeoFenceButtonListener(GeoFence geoFence, byte kind) {
        this.geoFence = geoFence;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        GeoFence geoFence = this.geoFence;
        switch (kind) {
            case 0:
                // A new bottom sheet is created on each click and shown under the tag
                // "ModalBottomSheet" by the activity's support fragment manager.
                new GpsInfoFragment().show(geoFence.getSupportFragmentManager(), "ModalBottomSheet");
                return;
            case 1: {
                // Trace keeps the camera on the position at every fix until it is pressed again.
                geoFence.followUser = !geoFence.followUser;
                Drawable img;
                if (geoFence.followUser) {
                    geoFence.traceButton.setText(geoFence.getString(R.string.stop));
                    img = geoFence.getResources().getDrawable(R.drawable.trace_off_icon);
                    // Turning trace on centres the camera at once; turning it off leaves the
                    // camera where it is.
                    geoFence.centerOnLocation();
                } else {
                    geoFence.traceButton.setText(geoFence.getString(R.string.trace));
                    img = geoFence.getResources().getDrawable(R.drawable.trace_on_icon);
                }
                // Only the top slot gets the icon; passing null for the start, end and bottom
                // slots clears any drawable there.
                geoFence.traceButton.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
                return;
            }
            default: {
                // No dialog is built for an activity that is finishing, so none is attached to a
                // window that is going away.
                if (!geoFence.isFinishing()) {
                    String[] mapTypeLabels = geoFence.getResources().getStringArray(R.array.menu_array_map_type);
                    // The editor is created here and passed to DialogActionListener3 along with
                    // this listener; nothing in this method commits it.
                    SharedPreferences.Editor editor = geoFence.pref.edit();
                    AlertDialog.Builder builder = new AlertDialog.Builder(geoFence);
                    builder.setTitle(geoFence.getString(R.string.select_map_type));
                    // The stored "mapTypeValue" preselects the current choice.
                    builder.setSingleChoiceItems(mapTypeLabels, geoFence.pref.getInt("mapTypeValue", 0),
                            new DialogActionListener3(this, editor, (byte) 3));
                    // Pressing the button again while the dialog is open shows a second dialog,
                    // since nothing here tracks an open one.
                    builder.create().show();
                }
                return;
            }
        }
    }
}
