package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSettings3;

/** The AR view opened from the compass points at the target and shows its distance. */
@RunWith(RobolectricTestRunner.class)
public class ArActivityTest {

    /** The texts the overlay draws on the camera image. */
    private static List<String> drawnTexts(ArOverlayView overlay) {
        List<String> texts = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        overlay.layout(0, 0, 1080, 1920);
        overlay.draw(canvas);
        return texts;
    }

    @Test
    public void pointsAtTheTargetWithItsDistance() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        AppSettings3.distanceUnits = 0;
        LocationUpdatesService service = Robolectric.setupService(LocationUpdatesService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class),
                service.onBind(new Intent(app, LocationUpdatesService.class)));
        // Robolectric's sensor manager holds a rotation vector sensor, as the phone does.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensors).addSensor(rotation);
        // The compass opened for "-6.0,106.1" from a converter; its camera menu item opens the AR view.
        Intent compassIntent = new Intent(app, TargetCompass.class);
        compassIntent.putExtra("id", "-6.0,106.1");
        compassIntent.putExtra("featureCode", "2");
        TargetCompass compass = Robolectric.buildActivity(TargetCompass.class, compassIntent).setup().get();
        shadowOf(compass).clickMenuItem(R.id.action_camera_target_compass);
        Intent arIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ArActivity.class.getName(), arIntent.getComponent().getClassName());
        ArActivity activity = Robolectric.buildActivity(ArActivity.class, arIntent).setup().get();
        assertTrue(drawnTexts(activity.overlayView).contains("Waiting for GPS..."));

        // A GPS fix 0.1 degree due west of the target: it lies east, about 11 km away.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.0);
        fix.setLongitude(106.0);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        List<String> texts = drawnTexts(activity.overlayView);
        String distance = texts.get(texts.size() - 1).replace(",", "");
        assertTrue(distance, distance.startsWith("Distance: 11") && distance.endsWith(" m"));
        // Before any sensor event the view faces north, so the target is off screen.
        assertFalse(texts.toString(), texts.contains(compass.targetName));

        // Phone upright in portrait, camera turned to the east: the target comes into view.
        for (int i = 0; i < 40; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                    .setValues(new float[]{0.5f, -0.5f, -0.5f, 0.5f}).setTimestamp(i).build());
        }
        texts = drawnTexts(activity.overlayView);
        assertTrue(texts.toString(), texts.contains(compass.targetName));
    }
}
