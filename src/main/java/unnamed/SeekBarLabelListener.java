package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Shows a seek bar's value in its label while it moves. Kind 5: the opacity of the WMS layer
 * dialog, "Opacity 75%".
 */
public final class SeekBarLabelListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView label;
    public final byte kind;

    public SeekBarLabelListener(TextView label, byte kind) {
        this.label = label;
        this.kind = kind;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (kind) {
            case 5:
                label.setText("Opacity " + progress + "%");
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
