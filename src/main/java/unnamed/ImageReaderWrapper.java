/*
 * An abstraction over an image reader. It hands out frames as the latest or the next one, and
 * exposes its Surface, size, format and maximum image count. Availability callbacks run on a
 * supplied executor.
 */
package unnamed;

import android.view.Surface;

import java.util.concurrent.Executor;

public interface ImageReaderWrapper {
    ImageFrame acquireLatestImage();

    ImageFrame acquireNextImage();

    void close();

    void discard();

    int getHeight();

    int getImageFormat();

    int getMaxImages();

    Surface getSurface();

    int getWidth();

    void setOnImageAvailableListener(ImageCallback imageCallback, Executor executor);
}
