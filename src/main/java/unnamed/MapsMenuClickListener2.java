/*
 * Handles two buttons of MapsActivityKt according to mode. Mode 0 opens CompassMap with the
 * activity's latitude and longitude text as the "lat" and "lon" extras, and any other value shows
 * a single-choice dialog of map types.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.MapsActivityKt;
import info.evdeza.utmgeomap.R;

public final class MapsMenuClickListener2 implements View.OnClickListener {
    public final byte mode;
    public final MapsActivityKt activity;

    public MapsMenuClickListener2(MapsActivityKt mapsActivity, byte b) {
        this.mode = b;
        this.activity = mapsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MapsActivityKt mapsActivityKt = this.activity;
                int i = MapsActivityKt.UNSET_CODE;
                Intent intent = new Intent(mapsActivityKt, CompassMap.class);
                intent.putExtra("lat", mapsActivityKt.latitudeText);
                intent.putExtra("lon", mapsActivityKt.longitudeText);
                mapsActivityKt.startActivity(intent);
                return;
            default:
                MapsActivityKt mapsActivityKt2 = this.activity;
                int i2 = MapsActivityKt.UNSET_CODE;
                // Skips the dialog while the activity is finishing, so that none is attached to a
                // closing window.
                if (!mapsActivityKt2.isFinishing()) {
                    String string = mapsActivityKt2.getString(R.string.select_map_type);
                    String[] stringArray = mapsActivityKt2.getResources().getStringArray(R.array.menu_array_map_type);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mapsActivityKt2);
                    builder.setTitle(string);
                    SharedPreferences sharedPreferences = mapsActivityKt2.preferences;
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The stored choice, or 0 when none is saved, becomes the preselected row, so
                    // its index must match the order of menu_array_map_type.
                    int i3 = sharedPreferences.getInt("mapTypeValue", 0);
                    // The editor is opened before the dialog and handed, together with the
                    // activity, to ClickDispatcher kind 9, which receives the row the user picks.
                    builder.setSingleChoiceItems((CharSequence[]) stringArray, i3, new ClickDispatcher(mapsActivityKt2, editor, (byte) 9));
                    DialogUtils.showDialog(builder, true);
                    return;
                }
                return;
        }
    }
}
