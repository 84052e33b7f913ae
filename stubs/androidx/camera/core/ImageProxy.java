// Stands in for CameraX (androidx.camera.core.ImageProxy): the camera is a device and CameraX is not served here.
package androidx.camera.core;

import java.nio.ByteBuffer;

/** A captured image. A JPEG capture has one plane that holds the whole JPEG file. */
public interface ImageProxy extends AutoCloseable {

    /** One plane of the image's pixels. */
    interface PlaneProxy {

        ByteBuffer getBuffer();
    }

    PlaneProxy[] getPlanes();

    ImageInfo getImageInfo();

    int getWidth();

    int getHeight();

    @Override
    void close();
}
