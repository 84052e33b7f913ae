/*
 * Declares a video output stage. It is initialized with a StreamFormat, then enabled, started and
 * paused. It is fed through its input surface or handleInputFrame and drawn by render. Further
 * calls cover flushing, effects, scaling, speed and the output surface.
 */
package unnamed;

import android.view.Surface;

import java.util.List;

public interface VideoSink {
    void start();

    void stop();

    void release();

    boolean isEnded();

    boolean isReady(boolean arg1);

    void flush();

    void reset();

    boolean isInitialized();

    Surface getInputSurface();

    void enable();

    void disable();

    void setPaused(boolean arg1);

    void setPlaybackSpeed(float arg1);

    void setListener(SinkListener arg1);

    void setFrameMetadataListener(FrameMetadataListener arg1);

    void onInputStreamChanged(StreamFormat arg1, long arg2, int arg3, List arg4);

    boolean handleInputFrame(long arg1, FrameHandler arg2);

    /**
     * render declares the checked SinkRenderException, so callers must catch it or pass it on.
     */
    void render(long arg1, long arg2) throws SinkRenderException;

    void setScalingMode(int arg1);

    void setEffects(List arg1);

    void setRenderEnabled(boolean arg1);

    void setStreamOffset(long arg1);

    boolean initialize(StreamFormat arg1);

    void setOutputSurface(Surface arg1, SurfaceSize arg2);
}
