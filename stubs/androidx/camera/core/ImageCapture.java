// Stands in for CameraX (androidx.camera.core.ImageCapture): the camera is a device and CameraX is not served here.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

/**
 * Takes still pictures. The stand-in camera sees a plain grey scene: each picture is a solid-colour
 * JPEG of the target resolution, handed to the callback as an image with one plane, as CameraX does
 * for JPEG captures.
 */
public final class ImageCapture extends UseCase {

    public static final int FLASH_MODE_AUTO = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;

    /** The colour of the stand-in camera's scene. */
    static final int SCENE_COLOR = Color.rgb(128, 128, 128);

    private final int width;
    private final int height;
    private int flashMode;

    ImageCapture(int width, int height, int flashMode) {
        this.width = width;
        this.height = height;
        this.flashMode = flashMode;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    /** Called with the captured picture, or with the reason it failed. */
    public abstract static class OnImageCapturedCallback {

        public void onCaptureSuccess(ImageProxy image) {
            image.close();
        }

        public void onError(ImageCaptureException exception) {
        }
    }

    /** Takes a picture and hands it to the callback on the executor. */
    public void takePicture(Executor executor, OnImageCapturedCallback callback) {
        if (camera == null) {
            executor.execute(() -> callback.onError(new ImageCaptureException(
                    ImageCaptureException.ERROR_CAMERA_CLOSED, "Not bound to a valid Camera", null)));
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(SCENE_COLOR);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        bitmap.recycle();
        JpegImage image = new JpegImage(out.toByteArray(), width, height);
        executor.execute(() -> callback.onCaptureSuccess(image));
    }

    /** A JPEG capture: one plane holding the JPEG bytes. */
    static final class JpegImage implements ImageProxy, ImageInfo {

        private final PlaneProxy[] planes;
        private final int width;
        private final int height;

        JpegImage(byte[] jpeg, int width, int height) {
            ByteBuffer buffer = ByteBuffer.wrap(jpeg);
            this.planes = new PlaneProxy[] { () -> buffer };
            this.width = width;
            this.height = height;
        }

        @Override
        public PlaneProxy[] getPlanes() {
            return planes;
        }

        @Override
        public ImageInfo getImageInfo() {
            return this;
        }

        @Override
        public int getRotationDegrees() {
            return 0;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public void close() {
        }
    }

    public static final class Builder {

        private int width = 640;
        private int height = 480;
        private int flashMode = FLASH_MODE_OFF;

        public Builder setTargetResolution(android.util.Size size) {
            this.width = size.getWidth();
            this.height = size.getHeight();
            return this;
        }

        public Builder setFlashMode(int flashMode) {
            this.flashMode = flashMode;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(width, height, flashMode);
        }
    }
}
