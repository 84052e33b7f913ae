/*
 * Picks one CompatImplementation at class load: LegacyImplementation when the API level is known
 * and below 34, otherwise RandomSource, including when the level is null.
 */
package unnamed;

public abstract class PlatformCompat {
   public static final CompatImplementation IMPLEMENTATION;

   static {
      CompatImplementation implementation;
      Integer apiLevel = PlatformVersion.apiLevel;
      if (apiLevel != null && apiLevel.intValue() < 34) {
         implementation = new LegacyImplementation();
      } else {
         implementation = new RandomSource();
      }

      IMPLEMENTATION = implementation;
   }

   public PlatformCompat() {
   }

   public PlatformCompat(int i) {
   }
}
