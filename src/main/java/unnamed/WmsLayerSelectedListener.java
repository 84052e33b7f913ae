package unnamed;

import android.view.View;
import android.widget.AdapterView;

import info.evdeza.utmgeomap.CompassMap;

/**
 * The layer spinner of the CompassMap WMS layer dialog (kind 1): the chosen name becomes the
 * layer to show; the last entry, "Show Multiple Layer", is handled by the dialog's Run button.
 */
public final class WmsLayerSelectedListener implements AdapterView.OnItemSelectedListener {
    public final CompassMap map;
    public final byte kind;

    public WmsLayerSelectedListener(CompassMap map, byte kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String name = parent.getItemAtPosition(position).toString();
        if (!name.equals("Show Multiple Layer")) {
            map.wmsLayerName = name;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
