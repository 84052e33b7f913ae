/*
 * Wraps a camera2 OutputConfiguration and reads its Surface once at construction. The j lookup
 * returns the wrapped configuration only when asked for the OutputConfiguration class reference,
 * and null otherwise; toString delegates to the configuration.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

public final class SurfaceConfig2 implements bu3 {
    public final Surface surface;
    public final OutputConfiguration outputConfiguration;

    @Override
    public String toString() {
        return outputConfiguration.toString();
    }

    public SurfaceConfig2(OutputConfiguration outputConfiguration) {
        this.outputConfiguration = outputConfiguration;
        this.surface = outputConfiguration.getSurface();
    }

    @Override
    public Object j(r30 type) {
        if (type.equals(ClassReferences.of(OutputConfiguration.class))) {
            return outputConfiguration;
        }
        return null;
    }
}
