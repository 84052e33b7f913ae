/*
 * Describes a captured frame by its config, size and timestamp, and accepts a callback.
 */
package unnamed;

public interface CaptureSource {
    CaptureConfig getCaptureConfig();

    int getHeight();

    long getTimestamp();

    int getWidth();

    void setCallback(CaptureCallback captureCallback);
}
