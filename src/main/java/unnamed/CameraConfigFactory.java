/*
 * Static helpers that build camera2 output and session configuration objects by passing their
 * arguments straight to the platform constructors, with no checks of their own.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.util.Size;

import java.util.List;

public abstract class CameraConfigFactory {
    public static OutputConfiguration createOutputConfiguration(int targetSurface, Size resolution) {
        return new OutputConfiguration(targetSurface, resolution);
    }

    public static SessionConfiguration createSessionConfiguration(int sessionType, List outputs) {
        return new SessionConfiguration(sessionType, outputs);
    }
}
