/*
 * Immutable style value holding a stroke width, a dash style and a color, together with shared
 * sets of the allowed keyword strings for line caps, mark shapes, fill styles and label positions.
 */
package unnamed;

import java.util.regex.Pattern;

public final class AnnotationStyle {
   public static final Pattern PATTERN = Pattern.compile("");
   /**
    * The count argument given to construct equals the number of keywords in each array.
    */
   public static final ImmutableSetBase LINE_CAP_STYLES = ImmutableSetBase.construct(new Object[]{"auto", "none"}, 2);
   public static final ImmutableSetBase MARK_SHAPES = ImmutableSetBase.construct(new Object[]{"dot", "sesame", "circle"}, 3);
   public static final ImmutableSetBase FILL_STYLES = ImmutableSetBase.construct(new Object[]{"filled", "open"}, 2);
   public static final ImmutableSetBase LABEL_POSITIONS = ImmutableSetBase.construct(new Object[]{"after", "before", "outside"}, 3);
   public final int strokeWidth;
   public final byte dashStyle;
   public final int color;

   public AnnotationStyle(int strokeWidth, int dashStyle, int color) {
      this.strokeWidth = strokeWidth;
      // The cast keeps only the low 8 bits of the argument, so 300 is stored as 44 and values
      // above 127 become negative.
      this.dashStyle = (byte)dashStyle;
      this.color = color;
   }
}
