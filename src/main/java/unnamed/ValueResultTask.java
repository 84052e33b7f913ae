package unnamed;

import info.evdeza.utmgeomap.MapsGpsActivity;

/**
 * Kind 4: the elevation of the current position arrived (MapBackgroundTask). It is kept in metres
 * or feet, as the settings say, and the point is saved with it.
 */
public final class ValueResultTask implements Runnable {
    public final MapsGpsActivity activity;
    public final double value;
    public final byte kind;

    public ValueResultTask(MapsGpsActivity activity, double value, byte kind) {
        this.activity = activity;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.dismissAlert();
        // metres to feet when the settings ask for feet
        double elevation = AppSettings3.elevationMetric ? value : value / 0.30480000376701355D;
        activity.altitudeText2 = CoordinateFormatter.roundValue(elevation) + "";
        activity.savePoint();
    }
}
