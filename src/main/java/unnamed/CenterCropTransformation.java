/*
 * Scales a bitmap uniformly until it covers the target size, centers it and crops the overflow. A
 * source that already matches the target is returned unchanged. The cache key is a fixed id
 * written into the digest, and all instances compare equal with one constant hash, so any two are
 * interchangeable.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.security.MessageDigest;

public final class CenterCropTransformation extends ol {
    public static final byte[] CENTER_CROP_ID =
            "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(DataSource2.KEY_CHARSET);

    public final @Override void b(MessageDigest messageDigest) {
        messageDigest.update(CENTER_CROP_ID);
    }

    @Override
    public final Bitmap c(ml pool, Bitmap toTransform, int targetWidth,
                                int targetHeight) {
        Paint paint = nq3.a;
        final int width = toTransform.getWidth();
        final int height = toTransform.getHeight();
        if (width == targetWidth && height == targetHeight) {
            return toTransform;
        }

        final float scale;
        final float dx;
        final float dy;
        Matrix m = new Matrix();
        // Cross-multiplying compares aspect ratios without dividing; a source wider than the
        // target scales by height and shifts left. Example: 400x200 into 100x100 gives 40000 >
        // 20000, scale 0.5, dx (100 - 200) * 0.5 = -50, dy 0.
        if (width * targetHeight > targetWidth * height) {
            scale = (float) targetHeight / (float) height;
            dx = (targetWidth - width * scale) * 0.5f;
            dy = 0;
        } else {
            scale = (float) targetWidth / (float) width;
            dx = 0;
            dy = (targetHeight - height * scale) * 0.5f;
        }

        m.setScale(scale, scale);
        // Adding 0.5 then casting truncates toward zero, so -50 becomes (int)(-49.5) = -49, while
        // positive offsets round to nearest.
        m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        final Bitmap.Config outConfig;
        if (toTransform.getConfig() != null) {
            outConfig = toTransform.getConfig();
        } else {
            // A null config falls back to ARGB_8888.
            outConfig = Bitmap.Config.ARGB_8888;
        }

        Bitmap result = pool.r(targetWidth, targetHeight, outConfig);
        result.setHasAlpha(toTransform.hasAlpha());
        nq3.a(toTransform, result, m);

        return result;
    }

    public final @Override boolean equals(Object o) {
        return o instanceof CenterCropTransformation;
    }

    public final @Override int hashCode() {
        return -599754482;
    }
}
