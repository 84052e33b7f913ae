/*
 * Exposes one shared EmptyHolder instance, created once when the class is initialized.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class EmptyHolder {
   public static final EmptyHolder EMPTY;

   static {
      EmptyHolder instance = new EmptyHolder();
      Map emptyMap = Collections.EMPTY_MAP;
      EMPTY = instance;
   }
}
