/*
 * Callback that receives a set as an insertion-ordered LinkedHashSet.
 */
package unnamed;

import java.util.LinkedHashSet;

public interface SetCallback {
   void onSetChanged(LinkedHashSet items);
}
