package unnamed;

import android.view.View;
import android.widget.AdapterView;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompass;

/**
 * The azimuth type spinner of the TargetCompass fixed azimuth dialog (kind 9). Position 0 shows
 * the decimal degrees field, position 1 the degrees, minutes and seconds fields; azimuthInDms
 * tells the OK button (DialogActionListener6) which of them to read.
 */
public final class DialogItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final TargetCompass compass;
    public final View view;
    public final byte kind;

    public DialogItemSelectedListener(TargetCompass compass, View view, byte kind) {
        this.compass = compass;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View selected, int position, long id) {
        if (position == 0) {
            compass.azimuthInDms = false;
            DialogUtils.setVisibilities(view, R.id.DMSPanel_custom_dialog_find_point, View.GONE, R.id.editText_azimuth_custom_dialog_find_point, View.VISIBLE);
        } else if (position == 1) {
            compass.azimuthInDms = true;
            DialogUtils.setVisibilities(view, R.id.DMSPanel_custom_dialog_find_point, View.VISIBLE, R.id.editText_azimuth_custom_dialog_find_point, View.GONE);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
