/*
 * Checks that NivoActivity's bubble level responds to accelerometer events fed directly into
 * onSensorChanged. The service the screen binds has a binder registered first. Each reading is
 * then repeated many times before the status text and bubble offset are checked.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** The bubble level follows the accelerometer. */
@RunWith(RobolectricTestRunner.class)
public class NivoActivityTest {

    /**
     * Calls the activity's listener directly, without a SensorManager, sending the same x, y, z
     * reading `times` times with timestamps 0 to times-1.
     */
    private static void feed(NivoActivity activity, float x, float y, float z, int times) {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < times; i++) {
            activity.onSensorChanged(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{x, y, z}).setTimestamp(i).build());
        }
    }

    @Test
    public void levelReactsToTheAccelerometer() {
        // As CardClickListener opens the "Bubble Level" card: a plain intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NivoActivity.class);
        // Robolectric hands a null binder unless one is registered for the service the screen binds.
        LocationUpdatesService service = Robolectric.setupService(LocationUpdatesService.class);
        // Maps LocationUpdatesService's component name to the binder from its own onBind, so the
        // screen's bindService receives a real binder instead of null.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), LocationUpdatesService.class),
                service.onBind(new Intent(RuntimeEnvironment.getApplication(), LocationUpdatesService.class)));
        NivoActivity activity = Robolectric.buildActivity(NivoActivity.class, intent).setup().get();
        TextView status = activity.findViewById(R.id.levelStatusText);

        // Lying flat: gravity only on z.
        feed(activity, 0f, 0f, SensorManager.GRAVITY_EARTH, 80);
        // The reading (0, 0, g) puts all of gravity on z, which the screen must report as flat,
        // with the bubble centred on x.
        assertEquals(activity.getString(R.string.level_status_flat), status.getText().toString());
        assertEquals(0f, activity.bubbleLevelView.bubbleX, 0.01f);

        // Tilted about 20 degrees along x.
        float g = SensorManager.GRAVITY_EARTH;
        // The magnitude stays g: x = 9.80665 × sin 20° ≈ 3.35 and z = 9.80665 × cos 20° ≈ 9.22
        // m/s².
        feed(activity, (float) (g * Math.sin(Math.toRadians(20))), 0f, (float) (g * Math.cos(Math.toRadians(20))), 80);
        assertEquals(activity.getString(R.string.level_status_not_flat), status.getText().toString());
        // Only requires the bubble to leave the centre by more than 0.1; no particular offset is
        // expected for 20°.
        assertNotEquals(0f, activity.bubbleLevelView.bubbleX, 0.1f);
    }
}
