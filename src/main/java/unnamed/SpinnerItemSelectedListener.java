package unnamed;

import android.view.View;
import android.widget.AdapterView;

import info.evdeza.utmgeomap.MapsGpsActivity;

/**
 * Kind 1: the side spinner of the GPS map's smart selector (MapsMenuClickListener). Item 0 acts on
 * the objects inside the selected shape, item 1 on those outside; the choice is kept in actOnInside
 * for the dialog's OK button (DialogClickHandler3).
 */
public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final MapsGpsActivity activity;
    public final byte kind;

    public SpinnerItemSelectedListener(MapsGpsActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            activity.actOnInside = true;
        } else if (position == 1) {
            activity.actOnInside = false;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
