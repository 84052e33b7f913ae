package unnamed;

import android.widget.SeekBar;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.TINActivity;

/**
 * The width seek bar of the style dialogs (layout custom_dialog_linewidth). The value is only
 * kept while the dialog is open; its OK button saves it. Kind 0: the line width of the overlay
 * screen or of the TIN screen's saved lines; kind 1: the polygon outline width of the overlay screen or of the TIN screen; kind 5:
 * the TIN line width (AppSettings3.tinLineWidth); kind 2: the width of an overlay screen's route.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final Object target;
    public final byte kind;

    public SeekBarListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    public SeekBarListener(byte kind) {
        this(null, kind);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (kind) {
            case 0:
                if (target instanceof OverlayActivity) {
                    ((OverlayActivity) target).lineWidth = progress;
                } else {
                    ((TINActivity) target).lineWidth = progress;
                }
                return;
            case 1:
                if (target instanceof OverlayActivity) {
                    ((OverlayActivity) target).polygonLineWidth = progress;
                } else {
                    ((TINActivity) target).polygonStrokeWidth = progress;
                }
                return;
            case 2:
                ((OverlayActivity) target).alphaLevel = progress;
                return;
            case 5:
                AppSettings3.tinLineWidth = progress;
                return;
            default:
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
