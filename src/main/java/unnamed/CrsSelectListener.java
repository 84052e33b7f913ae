package unnamed;

import android.view.View;
import android.widget.AdapterView;

import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.R;

/**
 * Coordinate spinner of the contour screen's export dialogs. Kind 1 is the CSV export: positions
 * 0 latitude/longitude, 1 UTM and 2 the active CRS become exportWhat (the request codes 1154 to
 * 1156), and the CRS warning shows only for the active CRS.
 */
public final class CrsSelectListener implements AdapterView.OnItemSelectedListener {
    public final ContourActivity activity;
    public final View view;
    public final byte kind;

    public CrsSelectListener(ContourActivity activity, View view, byte kind) {
        this.activity = activity;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
        switch (kind) {
            case 1:
                // Other positions change neither the warning nor the choice.
                if (position < 0 || position > 2) {
                    return;
                }
                view.findViewById(R.id.text_crsexportwarning).setVisibility(position == 2 ? View.VISIBLE : View.GONE);
                activity.exportWhat = (byte) position;
                return;
            default:
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
