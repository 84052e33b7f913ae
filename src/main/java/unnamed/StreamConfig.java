/*
 * Stream configuration that passes size, format, id, mirror mode, callback and use-case options
 * and outputs to BaseStreamConfig, and also keeps a Clock named streamSpec.
 */
package unnamed;

import android.util.Size;

import java.util.List;

public final class StreamConfig extends BaseStreamConfig {
    public final Clock streamSpec;

    public StreamConfig(Size size, int format, String id, Clock streamSpec, MirrorMode mirrorMode, CaptureCallbackOption captureCallback, StreamUseCaseOption streamUseCase, StateCallbackOption stateCallback, List outputs) {
        super(size, format, id, mirrorMode, captureCallback, streamUseCase, stateCallback, outputs);
        this.streamSpec = streamSpec;
    }
}
