/*
 * Wraps an android.media.Image as a tm1 frame. The constructor wraps each plane once and builds
 * one image-info object from the image's timestamp. Size, format and closing are passed through to
 * the live image.
 */
package unnamed;

import android.graphics.Matrix;
import android.media.Image;

public final class AndroidImageFrame implements tm1 {

    public final Image image;
    public final rh imageInfo;
    /**
     * Has one wrapper per image plane, in the image's plane order, or is empty when the image
     * reports no planes.
     */
    public final ActionHandler[] planes;

    public AndroidImageFrame(Image image) {
        this.image = image;
        Image.Plane[] imagePlanes = image.getPlanes();
        if (imagePlanes != null) {
            ActionHandler[] wrapped = new ActionHandler[imagePlanes.length];
            this.planes = wrapped;
            int index = 0;
            while (true) {
                if (index >= imagePlanes.length) {
                    break;
                }
                ActionHandler plane = new ActionHandler(imagePlanes[index], (byte) 4);
                this.planes[index] = plane;
                ++index;
            }
        } else {
            // A null plane array becomes an empty array, so e() always returns a non-null array.
            ActionHandler[] empty = new ActionHandler[0];
            this.planes = empty;
        }

        final long timestamp = this.image.getTimestamp();
        final jm3 tags = jm3.b;
        // A fresh Matrix is the identity transform, so the info records no rotation or scaling.
        final Matrix matrix = new Matrix();
        this.imageInfo = new rh(tags, timestamp, 0, matrix, 0);
    }

    @Override
    public final om1 I() {
        return this.imageInfo;
    }

    @Override
    public final Image L() {
        return this.image;
    }

    @Override
    public final int a() {
        return this.image.getHeight();
    }

    @Override
    public final void close() {
        // Once the Image is closed, its getters throw IllegalStateException, so getWidth, a and
        // getFormat stop working; the cached info and plane array are still returned.
        this.image.close();
    }

    @Override
    public final ActionHandler[] e() {
        return this.planes;
    }

    @Override
    public final int getFormat() {
        return this.image.getFormat();
    }

    @Override
    public final int getWidth() {
        return this.image.getWidth();
    }
}
