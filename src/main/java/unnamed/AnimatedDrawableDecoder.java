/*
 * Decodes an ImageDecoder source into an AnimatedDrawableResource. A SizeOverrideListener carries
 * the requested width, height and options into the decode. The constructor only stores the frames
 * list and pool, and the static decodeAnimated uses neither.
 */
package unnamed;

import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.util.ArrayList;

public final class AnimatedDrawableDecoder {
  public final ArrayList frames;
  public final BytePool bitmapPool;

  public AnimatedDrawableDecoder(ArrayList frames, BytePool bitmapPool) {
    this.frames = frames;
    this.bitmapPool = bitmapPool;
  }

  public static AnimatedDrawableResource decodeAnimated(ImageDecoder.Source source, int width, int height, ResolveRequest options) throws IOException {
    Drawable decoded = ImageDecoder.decodeDrawable(source, new SizeOverrideListener(width, height, options));
    if (decoded instanceof AnimatedImageDrawable) {
      return new AnimatedDrawableResource((AnimatedImageDrawable) decoded);
    } else {
      // Any other drawable class is logged and the caller gets null instead of an exception.
      Codec.logFailure(decoded, "Received unexpected drawable type for animated image, failing: ");
      return null;
    }
  }
}
