/*
 * Immutable settings for one camera output stream, all fixed in the constructor, with toString
 * giving a readable one-line summary.
 */
package unnamed;

import android.util.Size;

import java.util.List;

public abstract class StreamConfig2 {
    public final Size size;
    public final int format;
    public final String cameraId;
    public final MirrorMode mirrorMode;
    /**
     * Field names differ from their types here. dynamicRangeProfile holds a CaptureCallback2 and
     * streamUseHint holds a StateCallback2, and toString prints them under those field names.
     */
    public final CaptureCallback2 dynamicRangeProfile;
    public final StreamUseCase2 streamUseCase;
    public final StateCallback2 streamUseHint;
    public final List sensorPixelModes;

    public StreamConfig2(Size size, int i, String str, MirrorMode mirrorMode, CaptureCallback2 captureCallback2, StreamUseCase2 streamUseCase2, StateCallback2 stateCallback2, List list) {
        this.size = size;
        this.format = i;
        this.cameraId = str;
        this.mirrorMode = mirrorMode;
        this.dynamicRangeProfile = captureCallback2;
        this.streamUseCase = streamUseCase2;
        this.streamUseHint = stateCallback2;
        this.sensorPixelModes = list;
    }

    @Override
    public final String toString() {
        MirrorMode mirrorMode = this.mirrorMode;
        CaptureCallback2 captureCallback2 = this.dynamicRangeProfile;
        StringBuilder append = new StringBuilder("Config(size=").append(this.size).append(", format=");
        // The format int is rendered through PixelFormats.describe rather than printed as a
        // number.
        Object formatName = PixelFormats.describe(this.format);
        String str = this.cameraId;
        // A null camera id prints the text null without calling CameraIdUtils.describe.
        // timestampBase is written as a fixed null, not read from any field.
        StringBuilder append2 = append.append(formatName).append(", camera=").append(str != null ? (Object) CameraIdUtils.describe(str) : (Object) "null").append(", mirrorMode=").append(mirrorMode).append(", timestampBase=null, dynamicRangeProfile=").append(captureCallback2).append(", streamUseCase=");
        append2.append(this.streamUseCase).append(", streamUseHint=").append(this.streamUseHint).append(", sensorPixelModes=");
        // The list is appended through string conversion, so a null list prints as null.
        return append2.append(this.sensorPixelModes).append(')').toString();
    }
}
