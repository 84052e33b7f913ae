/*
 * Spinner listener that writes the selected position into TINActivity state, with the mode byte
 * choosing which field and which mapping apply. Positions outside a mode's mapping leave the field
 * unchanged, and clearing the selection does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import info.evdeza.utmgeomap.TINActivity;

public final class TinSpinnerListener2 implements AdapterView.OnItemSelectedListener {
    /**
     * 0 maps positions to inputFormat codes, 1 copies the position into spareFlag, and any other
     * value maps like 0 with position 4 added.
     */
    public final byte mode;
    public final TINActivity activity;

    public TinSpinnerListener2(TINActivity tINActivity, byte b) {
        this.mode = b;
        this.activity = tINActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        switch (this.mode) {
            // Positions 0 to 3 give "latlong", "utm", "mgrs" and "crs"; e.g. position 2 sets
            // "mgrs".
            case 0:
                if (i == 0) {
                    this.activity.inputFormat = "latlong";
                    return;
                } else if (i == 1) {
                    this.activity.inputFormat = "utm";
                    return;
                } else if (i == 2) {
                    this.activity.inputFormat = "mgrs";
                    return;
                } else if (i == 3) {
                    this.activity.inputFormat = "crs";
                    return;
                } else {
                    return;
                }
            // Positions 0 to 4 are stored as the same number, so position 3 sets spareFlag to 3,
            // and 5 or more is ignored.
            case 1:
                if (i == 0) {
                    this.activity.spareFlag = 0;
                    return;
                } else if (i == 1) {
                    this.activity.spareFlag = 1;
                    return;
                } else if (i == 2) {
                    this.activity.spareFlag = 2;
                    return;
                } else if (i == 3) {
                    this.activity.spareFlag = 3;
                    return;
                } else if (i == 4) {
                    this.activity.spareFlag = 4;
                    return;
                } else {
                    return;
                }
            // Same codes as mode 0, plus position 4 for "asc", so position 4 sets "asc" here but
            // is ignored in mode 0.
            default:
                if (i == 0) {
                    this.activity.inputFormat = "latlong";
                    return;
                } else if (i == 1) {
                    this.activity.inputFormat = "utm";
                    return;
                } else if (i == 2) {
                    this.activity.inputFormat = "mgrs";
                    return;
                } else if (i == 3) {
                    this.activity.inputFormat = "crs";
                    return;
                } else if (i == 4) {
                    this.activity.inputFormat = "asc";
                    return;
                } else {
                    return;
                }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        // Nothing to do when the selection is cleared.
    }
}
