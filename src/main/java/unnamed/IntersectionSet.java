/*
 * Read-only view of the elements found in both of two sets, computed on every call from the two
 * backing sets and never stored. Membership requires both sets to contain the element, iteration
 * goes through a RangeIterator over the two sets, and size counts the matches afresh. Every
 * mutator throws UnsupportedOperationException, so the view changes only when the backing sets
 * change.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class IntersectionSet extends AbstractSet {
   public final ImmutableSetBase first;
   public final ImmutableSetBase second;

   public IntersectionSet(ImmutableSetBase first, ImmutableSetBase second) {
      super();
      this.first = first;
      this.second = second;
   }

   /**
    * An upper bound on size(): the intersection can hold no more elements than the smaller set.
    * For sets of 5 and 3 it gives 3, even if they share none.
    */
   public final int commonSize() {
      return Math.min(this.first.size(), this.second.size());
   }

   @Override
   public final boolean add(Object element) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean addAll(Collection elements) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final void clear() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean contains(Object element) {
      // Both sets are asked, and the second is skipped once the first says no.
      return this.first.contains(element) && this.second.contains(element);
   }

   @Override
   public final boolean containsAll(Collection elements) {
      return this.first.containsAll(elements) && this.second.containsAll(elements);
   }

   @Override
   public final boolean equals(Object other) {
      // The comparison first rejects sets whose expected size cannot fit, then walks this set's
      // elements, and any element missing from the other set, or one that makes contains throw
      // NullPointerException or ClassCastException, returns false.
      if (other != this) {
         if (other instanceof Set) {
            Set otherSet = (Set)other;
            boolean isIntersection = otherSet instanceof IntersectionSet;
            int expected;
            if (isIntersection) {
               // For another intersection view its upper bound is used as the expected count,
               // which avoids the full recount that its size() would do.
               expected = ((IntersectionSet)otherSet).commonSize();
            } else {
               expected = otherSet.size();
            }

            if (expected >= 0) {
               int minimum;
               if (isIntersection) {
                  minimum = 0;
               } else {
                  minimum = otherSet.size();
               }

               if (this.commonSize() >= minimum) {
                  RangeIterator iterator = new RangeIterator(this, this.first, this.second);
                  int matched = 0;

                  while (iterator.hasNext()) {
                     Object element = iterator.next();

                     try {
                        if (otherSet.contains(element)) {
                           ++matched;
                           continue;
                        }
                        return false;
                     } catch (NullPointerException | ClassCastException e) {
                        return false;
                     }
                  }

                  // When the count differs from the expected value, the other set is walked and
                  // counted. Running out of elements within matched + 1 steps returns true, and
                  // reaching a further element returns false.
                  if (matched != expected) {
                     if (matched >= minimum) {
                        Iterator otherIterator = otherSet.iterator();
                        int counted = 0;
                        do {
                           if (!otherIterator.hasNext()) {
                              return true;
                           }
                           otherIterator.next();
                        } while (++counted <= matched);
                     }
                     return false;
                  }

                  return true;
               }
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public final boolean isEmpty() {
      // The sets share no element exactly when the intersection is empty. disjoint stops at the
      // first shared element, so this is cheaper than comparing size() with zero.
      return Collections.disjoint((Collection)this.second, (Collection)this.first);
   }

   @Override
   public final Iterator iterator() {
      return new RangeIterator(this, this.first, this.second);
   }

   @Override
   public final boolean remove(Object element) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean removeAll(Collection elements) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean retainAll(Collection elements) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final int size() {
      // Each call walks the whole first set and tests each element against the second, so the cost
      // grows with the first set's size and nothing is cached.
      Iterator iterator = this.first.iterator();

      int count = 0;
      while (iterator.hasNext()) {
         Object element = iterator.next();
         if (this.second.contains(element)) {
            ++count;
         }
      }

      return count;
   }
}
