/*
 * Holds an AnimatedImageDrawable as a resource that hands it out as a Drawable, estimates its
 * memory cost, and on release stops the animation and removes its animation callbacks.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

public final class AnimatedDrawableResource implements TypedHolder2 {
  public final AnimatedImageDrawable drawable;

  public AnimatedDrawableResource(AnimatedImageDrawable drawable) {
    this.drawable = drawable;
  }

  @Override
  public final int getKind() {
    int width = this.drawable.getIntrinsicWidth();
    int height = this.drawable.getIntrinsicHeight();
    // Counts two ARGB_8888 frames at the intrinsic size, four bytes per pixel: 100 by 50 gives 2 *
    // 20000 = 40000 bytes.
    return 2 * com.bumptech.glide.util.Util.getBitmapByteSize(width, height, Bitmap.Config.ARGB_8888);
  }

  @Override
  public final void release() {
    this.drawable.stop();
    this.drawable.clearAnimationCallbacks();
  }

  @Override
  public final Class getValueClass() {
    return Drawable.class;
  }

  @Override
  public final Object get() {
    return this.drawable;
  }
}
