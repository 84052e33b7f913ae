/*
 * Narrows SensorEventListener to a single abstract handleEvent method that receives every sensor
 * reading, while accuracy changes are ignored.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public abstract class SensorEventAdapter
implements SensorEventListener {
    @Override
    public final void onAccuracyChanged(Sensor sensor, int n) {
    }

    public abstract void handleEvent(SensorEvent event);

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        this.handleEvent(sensorEvent);
    }
}
