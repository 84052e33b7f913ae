/*
 * Stroke cap whose style byte decides its text form: 0 is butt, 1 is round and anything else is
 * square. The no-argument constructor makes a butt cap with type 0 and no holder or width.
 */
package unnamed;

public final class StrokeCap extends StrokeCapBase {
   public final byte style;

   public StrokeCap(int type, SessionHolder holder, Float width, byte style) {
      super(type, holder, width);
      this.style = style;
   }

   public StrokeCap() {
      super(0, (SessionHolder)null, (Float)null);
      byte initialStyle = 0;
      this.style = initialStyle;
   }

   @Override
   public final String toString() {
      String text;
      switch (this.style) {
         case 0:
            text = "[ButtCap]";
            break;
         case 1:
            text = "[RoundCap]";
            break;
         default:
            // Any style other than 0 or 1, negative values included, prints as a square cap.
            text = "[SquareCap]";
      }

      return text;
   }
}
