package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row of the WMS layer list (kind 1) checks or unchecks the layer; the coordinate
 * system and style choices are then rebuilt for the layers now checked.
 */
public final class LayerItemClickListener implements AdapterView.OnItemClickListener {
    public final MapSetupTask refresher;
    public final byte kind;

    public LayerItemClickListener(MapSetupTask refresher, byte kind) {
        this.refresher = refresher;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 1:
                refresher.run();
                return;
            default:
                return;
        }
    }
}
