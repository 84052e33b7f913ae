package unnamed;

import android.view.View;
import android.widget.AdapterView;

import info.evdeza.utmgeomap.ContourActivity;

/**
 * Kind 3: the "objects inside / objects outside" spinner of the contour smart selector; the
 * choice goes to ContourActivity.insideBoundary, which the selector's actions read.
 */
public final class SmartSelectSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ContourActivity activity;
    public final byte kind;

    public SmartSelectSpinnerListener(ContourActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 3:
                activity.insideBoundary = position == 0;
                return;
            default:
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
