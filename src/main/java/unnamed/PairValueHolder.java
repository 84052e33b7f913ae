/*
 * Holds two Long values and returns them as a map keyed by Integer 0 and 1; either value may be
 * null.
 */
package unnamed;

import java.util.HashMap;

public final class PairValueHolder extends GeoFileUtils {
   public Long firstValue;
   public Long secondValue;

   @Override
   public final HashMap createSampleMap() {
      HashMap map = new HashMap<>();
      map.put(0, this.firstValue);
      map.put(1, this.secondValue);
      return map;
   }

   public PairValueHolder(byte type) {
      super(type);
   }
}
