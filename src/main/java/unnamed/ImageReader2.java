/*
 * Source of one image that can report Glide's image type and its orientation, and decode a Bitmap
 * with given options.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.IOException;

public interface ImageReader2 {
    Bitmap decode(BitmapFactory.Options options);

    int getOrientation() throws IOException;

    ImageHeaderParser$ImageType getImageType() throws IOException;

    void stopGrowingBuffers();
}
