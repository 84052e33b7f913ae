/*
 * Runs a back-stack pop on a fragment host for one stored index. When the index is negative and
 * the host has a primary fragment, that fragment's child back stack gets the first chance to pop.
 * If it pops, the host's state is left alone and false is returned.
 */
package unnamed;

import java.util.ArrayList;

public final class IndexedPathFilter implements PathFilter {
   public final FragmentHost owner;
   public final int index;

   public IndexedPathFilter(FragmentHost owner, int index) {
      this.owner = owner;
      this.index = index;
   }

   @Override
   public final boolean collectPaths(ArrayList src, ArrayList dest) {
      FragmentHost host = this.owner;
      // A non-negative index skips the child check and goes straight to the host.
      if (host.primaryFragment != null && this.index < 0) {
         FragmentInfo primary = host.primaryFragment;
         // A successful child pop returns false without calling popBackStackState, so src and dest
         // stay unchanged.
         if (primary.childHost().popBackStack(-1, 0)) {
            return false;
         }
      }

      return host.popBackStackState(this.index, 1, src, dest);
   }
}
