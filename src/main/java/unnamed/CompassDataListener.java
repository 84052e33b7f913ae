package unnamed;

import android.location.LocationListener;

/**
 * A view that follows the compass: it is told the device azimuth, the bearing to the target and
 * the distance to it, besides the location callbacks.
 */
public interface CompassDataListener extends LocationListener {

    void onCompassData(double azimuth, double pitch, double distance);
}
