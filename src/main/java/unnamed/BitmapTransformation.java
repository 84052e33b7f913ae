/*
 * Base for bitmap transformations in Glide. transform checks the requested size and replaces
 * Integer.MIN_VALUE with the bitmap's own dimension. It then delegates to fitCenter, which only
 * ever scales down. The caller's resource holder is returned unchanged whenever the result equals
 * the input bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;

import com.bumptech.glide.Glide;

public abstract class BitmapTransformation implements ImageTransformation {
    @Override
    public final TypedHolder2 transform(Context context, TypedHolder2 typedHolder2, int i, int i2) {
        if (!com.bumptech.glide.util.Util.isValidDimensions(i, i2)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + i + " or height: " + i2 + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        BitmapPool bitmapPool = Glide.get(context).a;
        Bitmap bitmap = (Bitmap) typedHolder2.get();
        // Integer.MIN_VALUE means "keep the original size" for that side. For example, a 640x480
        // bitmap with i = MIN_VALUE and i2 = 300 is fitted to 640x300.
        Bitmap fitCenter = fitCenter(bitmapPool, bitmap, i == Integer.MIN_VALUE ? bitmap.getWidth() : i, i2 == Integer.MIN_VALUE ? bitmap.getHeight() : i2);
        // A new resource is obtained from the pool only when fitCenter produced a different
        // bitmap.
        return bitmap.equals(fitCenter) ? typedHolder2 : BitmapResourceFactory.obtain(bitmapPool, fitCenter);
    }

    public Bitmap fitCenter(BitmapPool bitmapPool, Bitmap bitmap, int i, int i2) {
        Paint paint = TransformationUtils.paint;
        // Fitting happens when either side exceeds the target. A 200x100 input with a 150x150
        // target is fitted, but a 100x100 input is returned untouched.
        if (bitmap.getWidth() > i || bitmap.getHeight() > i2) {
            if (Log.isLoggable("TransformationUtils", 2)) {
                Log.v("TransformationUtils", "requested target size too big for input, fit centering instead");
            }
            return TransformationUtils.fitCenter(bitmapPool, bitmap, i, i2);
        }
        if (Log.isLoggable("TransformationUtils", 2)) {
            Log.v("TransformationUtils", "requested target size larger or equal to input, returning input");
        }
        return bitmap;
    }
}
