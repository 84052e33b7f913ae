package unnamed;

import android.widget.SeekBar;

import info.evdeza.utmgeomap.CompassMap;

/**
 * The seek bar of a CompassMap line width dialog. Kind 0 sets the width of the target line, kind
 * 1 the width chosen for a route; OK in the dialog stores it.
 */
public final class LineWidthSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final CompassMap map;
    public final byte kind;

    public LineWidthSeekListener(CompassMap map, byte kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (kind == 0) {
            map.lineWidth = progress;
        } else {
            map.strokeWidth = progress;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
