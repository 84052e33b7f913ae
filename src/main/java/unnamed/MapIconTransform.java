/*
 * Turns a loaded Bitmap into a MapIconResult. The bitmap is wrapped in a BitmapDrawable and paired
 * with the stored URL parsed as a Uri, the scale, the width and the height, with null as the last
 * argument.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

public final class MapIconTransform implements Function2 {
  public final String url;
  public final double scale;
  public final int width;
  public final int height;

  public MapIconTransform(String url, double scale, int width, int height) {
    this.url = url;
    this.scale = scale;
    this.width = width;
    this.height = height;
  }

  @Override
  public final Object apply(Object argument) {
    Bitmap bitmap = (Bitmap) argument;
    // System resources, not an app context, set the drawable's density.
    Resources resources = Resources.getSystem();
    BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
    Uri parse = Uri.parse(url);
    int loadedHeight = height;
    double scale = this.scale;
    int loadedWidth = width;
    return new MapIconResult(drawable, parse, scale, loadedWidth, loadedHeight, null);
  }
}
