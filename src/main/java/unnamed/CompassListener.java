/*
 * Turns accelerometer and magnetometer events into a compass heading, shows it as whole degrees in
 * a TextView and rotates an optional icon to match. Both sensor types feed one handler that keeps
 * smoothed readings in the gravity and geomagnetic arrays. The heading is rebuilt from both arrays
 * on every event. These arrays, the TextView and the NumberFormat are public fields the caller
 * must set, the arrays with at least three entries, before any event arrives. The work runs under
 * a lock on this listener, so the shared arrays and lastAzimuth are updated by one event at a
 * time.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import info.evdeza.utmgeomap.CompassMap;

import java.text.NumberFormat;

public final class CompassListener implements SensorEventListener {

    public SensorManager sensorManager;
    public TextView degreeText;
    public ImageView compassImage; // compass icon to rotate
    public NumberFormat numberFormat;
    /**
     * Heading the icon was last rotated to, so each animation starts where the previous one ended.
     */
    public float lastAzimuth = 0;
    public float[] gravity;
    public float[] geomagnetic;
    public float azimuth;
    public Sensor accelerometer;
    public Sensor magnetometer;

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (this) {
            // Each new reading gets about 3% weight and the old value 97%; from 0 and a steady
            // reading of 9.8, the first event gives about 0.294, so the value settles over many
            // events.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // low-pass filter
                gravity[0] = 0.97f * gravity[0] + 0.029999971f * (event.values[0]);
                gravity[1] = 0.97f * gravity[1] + 0.029999971f * (event.values[1]);
                gravity[2] = 0.97f * gravity[2] + 0.029999971f * (event.values[2]);
            }
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                // low-pass filter
                geomagnetic[0] = 0.97f * geomagnetic[0] + 0.029999971f * (event.values[0]);
                geomagnetic[1] = 0.97f * geomagnetic[1] + 0.029999971f * (event.values[1]);
                geomagnetic[2] = 0.97f * geomagnetic[2] + 0.029999971f * (event.values[2]);
            }
            // rotation matrix
            final float[] R = new float[9];
            // inclination matrix
            float[] I = new float[9];
            // getRotationMatrix returns false when no matrix can be formed from the two vectors;
            // then text and icon stay as they were.
            if (SensorManager.getRotationMatrix(R, I, gravity, geomagnetic)) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(R, orientation);
                // orientation[0] is the azimuth in radians, -π to π, which becomes -180 to 180
                // degrees here.
                azimuth = (float) Math.toDegrees(orientation[0]);
                float declination = (float) CompassMap.magneticDeclination;
                if (CompassMap.applyDeclination) {
                    azimuth = azimuth + declination;
                }
                // Brings the heading into 0 to 360: -30 gives 330, and 350 plus a declination of
                // 20 gives 370, then 730 % 360 = 10.
                azimuth = (azimuth + 360) % 360;
                // The int cast truncates, so 359.9 shows as 359.
                degreeText.setText(String.valueOf(numberFormat.format((int) azimuth)));
                if (compassImage != null) {
                    // Angles are negated so the image turns against the device heading; the pivot
                    // is the image centre.
                    RotateAnimation ra = new RotateAnimation(
                            -lastAzimuth, -azimuth,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f);
                    lastAzimuth = azimuth;
                    ra.setDuration(500);
                    ra.setRepeatCount(0);
                    // Keeps the final rotation after the 500 ms animation ends instead of snapping
                    // back.
                    ra.setFillAfter(true);
                    compassImage.startAnimation(ra);
                }
            }

        }
    }


    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }


}
