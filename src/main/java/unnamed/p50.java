/*
 * Static color helpers: CIE XYZ to packed sRGB, compositing one ARGB color over another, and
 * replacing a color's alpha.
 */
package unnamed;

import android.graphics.Color;

public abstract class p50 {
   public static final ThreadLocal threadLocal = new ThreadLocal();

   public static int xyzToColor(double x, double y, double z) {
      // Standard XYZ-to-linear-sRGB matrix; inputs are on a 0 to 100 scale, hence the division by
      // 100.
      double red = (-0.4986 * z + (-1.5372 * y + 3.2406 * x)) / 100.0;
      double green = (0.0415 * z + (1.8758 * y + -0.9689 * x)) / 100.0;
      double blue = (1.057 * z + (-0.204 * y + 0.0557 * x)) / 100.0;
      // sRGB gamma companding of the linear components
      double redEncoded = red > 0.0031308 ? Math.pow(red, 0.4166666666666667) * 1.055 - 0.055 : red * 12.92;
      double greenEncoded = green > 0.0031308 ? Math.pow(green, 0.4166666666666667) * 1.055 - 0.055 : green * 12.92;
      double blueEncoded = blue > 0.0031308 ? Math.pow(blue, 0.4166666666666667) * 1.055 - 0.055 : blue * 12.92;
      // Out-of-gamut input can push components outside 0 to 1, so each is rounded and clamped to
      // 0–255.
      int redValue = (int)Math.round(redEncoded * 255.0);
      int redClamped = redValue < 0 ? 0 : Math.min(redValue, 255);
      int greenValue = (int)Math.round(greenEncoded * 255.0);
      int greenClamped = greenValue < 0 ? 0 : Math.min(greenValue, 255);
      int blueValue = (int)Math.round(blueEncoded * 255.0);
      return Color.rgb(redClamped, greenClamped, blueValue >= 0 ? Math.min(blueValue, 255) : 0);
   }

   /**
    * Source-over compositing: result alpha is 255 minus the product of both transparencies over
    * 255; for example 128 over 128 gives 255-127*127/255 = 192.
    */
   public static int b(int foreground, int background) {
      int backgroundAlpha = Color.alpha(background);
      int foregroundAlpha = Color.alpha(foreground);
      int alpha = 255 - (255 - foregroundAlpha) * (255 - backgroundAlpha) / 255;
      return Color.argb(alpha, blendChannel(Color.red(foreground), foregroundAlpha, Color.red(background), backgroundAlpha, alpha), blendChannel(Color.green(foreground), foregroundAlpha, Color.green(background), backgroundAlpha, alpha), blendChannel(Color.blue(foreground), foregroundAlpha, Color.blue(background), backgroundAlpha, alpha));
   }

   public static int blendChannel(int foreground, int foregroundAlpha, int background, int backgroundAlpha, int alpha) {
      // A fully transparent result returns 0, avoiding division by zero.
      return alpha == 0 ? 0 : (foregroundAlpha * 255 * foreground + (255 - foregroundAlpha) * background * backgroundAlpha) / (alpha * 255);
   }

   /**
    * Keeps the low 24 RGB bits and puts alpha in the top byte; out-of-range alpha goes to
    * ThrowHelper.
    */
   public static int d(int color, int alpha) {
      if (alpha >= 0 && alpha <= 255) {
         return alpha << 24 | color & 16777215;
      } else {
         ThrowHelper.throwIllegalArgument("alpha must be between 0 and 255.");
         return 0;
      }
   }
}
