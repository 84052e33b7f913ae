/*
 * Click handler on the coordinate converter screen that opens a pick-list dialog. Mode 0 lists the
 * maps menu entries and any other mode lists the compass menu entries. Each choice goes to a
 * DialogClickListener2 that is given this listener and mode 10 or 11 respectively.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import info.evdeza.utmgeomap.OLCToLatlong;
import info.evdeza.utmgeomap.R;

public final class CoordinateConverterClickListener2 implements View.OnClickListener {
    public final byte mode;
    public final OLCToLatlong converter;
    public final String primary;
    public final String secondary;

    /**
     * primary and secondary are stored but not read in onClick; the dialog handler is given this
     * whole listener instead.
     */
    public CoordinateConverterClickListener2(OLCToLatlong converter, String primary, String secondary, byte mode) {
        this.mode = mode;
        this.converter = converter;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // The dialog is skipped when the activity is finishing, because showing a dialog
                // on a window that is being torn down can fail.
                if (!converter.isFinishing())
                    new AlertDialog.Builder(converter).setItems(converter.getResources()
                            .getStringArray(R.array.menu_array_onclick_coordinate_converter_maps),
                            new DialogClickListener2(this, (byte) 10))
                            .create().show();
                break;
            default:
                if (!converter.isFinishing()) {
                    new AlertDialog.Builder(converter).setItems(
                            converter.getResources().getStringArray(R.array.menu_array_onclick_coordinate_converter_compass),
                            new DialogClickListener2(this, (byte) 11))
                            .create()
                            .show();
                }
                break;
        }
    }
}
