/*
 * Holds a stream-spec map and a maximum frame rate, with equality based on both values.
 */
package unnamed;

import java.util.Map;

public final class StreamSpecQueryResult {
   public final Map streamSpecs;
   public final int maxSupportedFrameRate;

   public StreamSpecQueryResult(Map streamSpecs, int maxSupportedFrameRate) {
      this.streamSpecs = streamSpecs;
      this.maxSupportedFrameRate = maxSupportedFrameRate;
   }

   @Override
   public final String toString() {
      return "StreamSpecQueryResult(streamSpecs=" + this.streamSpecs + ", maxSupportedFrameRate=" + this.maxSupportedFrameRate + ')';
   }

   @Override
   public final int hashCode() {
      // The hash is 31 times the map hash plus the rate, since Integer.hashCode returns the int
      // itself. For example, a map hash of 2 and a rate of 30 give 92. It uses the same fields as
      // equals, and both methods need a non-null streamSpecs.
      int result = this.streamSpecs.hashCode();
      return result * 31 + Integer.hashCode(this.maxSupportedFrameRate);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof StreamSpecQueryResult)) {
         return false;
      } else {
         StreamSpecQueryResult that = (StreamSpecQueryResult) other;
         if (!this.streamSpecs.equals(that.streamSpecs)) {
            return false;
         } else {
            return this.maxSupportedFrameRate == that.maxSupportedFrameRate;
         }
      }
   }
}
