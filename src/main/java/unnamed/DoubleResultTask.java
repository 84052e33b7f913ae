package unnamed;

import info.evdeza.utmgeomap.MapFullscreenActivity;

/**
 * A number fetched in the background, handed to the marker map on its UI thread. Kind 3 is the
 * elevation of the point to save (MapTaskRunnable kind 0): the point is saved with it.
 */
public final class DoubleResultTask implements Runnable {
    public final MapFullscreenActivity activity;
    public final double value;
    public final byte kind;

    public DoubleResultTask(MapFullscreenActivity activity, double value, byte kind) {
        this.activity = activity;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                activity.altitudeText = String.valueOf(value);
                activity.savePoint();
                activity.altitudeText = null;
        }
    }
}
