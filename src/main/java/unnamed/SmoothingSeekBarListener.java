package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.R;

/**
 * The smoothing factor slider of the spline dialogs. The slider runs in hundredths, so progress
 * 35 is a factor of 0.35; the label beside it follows the slider. kind names the dialog: 0 the
 * contour smoothing of ContourActivity, 1 the drawer's spline settings on the main screen, 2 the
 * spline settings of OverlayActivity.
 */
public final class SmoothingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final byte kind;
    public final Object host;
    public final TextView label;

    public SmoothingSeekBarListener(Object host, TextView label, byte kind) {
        this.kind = kind;
        this.host = host;
        this.label = label;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float factor = progress / 100.0F;
        switch (this.kind) {
            case 0:
                ((ContourActivity) this.host).minRatio = progress / 100.0d;
                break;
            case 1:
            case 2:
                // Saved with the vertex length and number when the dialog's OK is tapped.
                AppSettings3.splineFactor = factor;
                break;
            default:
                return;
        }
        this.label.setText(this.label.getContext().getString(R.string.smoothing_factor) + " " + factor);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
