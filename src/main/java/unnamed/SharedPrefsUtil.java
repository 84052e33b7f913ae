/*
 * Deletes the named SharedPreferences file and returns the framework's success flag.
 */
package unnamed;

import android.content.Context;

public abstract class SharedPrefsUtil {
   public static final boolean clearSharedPrefs(Context context, String name) {
      return context.deleteSharedPreferences(name);
   }
}
