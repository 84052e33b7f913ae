/*
 * Holds mutable state for one capture session: output surfaces in insertion order, lists of
 * requests, callbacks and pending results, an int state starting at 0, and an optional input
 * configuration and image writer.
 */
package unnamed;

import android.hardware.camera2.params.InputConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public abstract class CameraCaptureSessionState {
    public CaptureStateCallback stateCallback;
    public final LinkedHashSet outputSurfaces = new LinkedHashSet();
    public final FrameProcessor sessionLock = new FrameProcessor((byte) 1);
    public final ArrayList captureRequests = new ArrayList();
    public final ArrayList callbacks = new ArrayList();
    public final ArrayList pendingResults = new ArrayList();
    public int state = 0;
    public InputConfiguration inputConfig;
    public InputImageWriter inputWriter;
}
