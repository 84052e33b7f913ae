/*
 * Tracks a seek bar's position while the user drags it, and turns it into the compass map's marker
 * transparency only once the finger is lifted. The map therefore never sees the values in between,
 * only the final one.
 */
package unnamed;

import android.widget.SeekBar;

import info.evdeza.utmgeomap.CompassMap;

public final class CompassSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final byte mode;
    public final CompassMap map;
    /**
     * Latest reported position. It starts at 0 and is read when tracking stops.
     */
    public int progress;

    public CompassSeekListener(CompassMap compassMap, byte b) {
        this.mode = b;
        this.map = compassMap;
        this.progress = 0;
    }

    private final void onTouchEnd(SeekBar seekbar) {
    }

    private final void onTouchStart(SeekBar seekbar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // Both branches do the same thing, so the mode byte does not change what happens here or
        // below.
        switch (this.mode) {
            case 0:
                this.progress = progress;
                break;
            default:
                this.progress = progress;
                break;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            case 0:
                // Divides by 100, so a progress of 50 gives a marker alpha of 0.5.
                this.map.markerAlpha = this.progress / 100.0F;
                return;
            default:
                this.map.markerAlpha = this.progress / 100.0F;
                return;
        }
    }

}
