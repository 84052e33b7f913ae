/*
 * Base for read-only collections: every mutator throws UnsupportedOperationException. toArray
 * fills arrays either by range-copying a backing array that a subclass exposes or by calling an
 * abstract copy method. kind changes behaviour only in toArray. Kind 0 pairs getInternalArray,
 * getStartIndex, getEndIndex and copyIntoSecondary, and any other kind pairs getSecondaryArray,
 * getStartIndex, getEndOffset and copyInto.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class ReadOnlyObjectCollection extends AbstractCollection implements Serializable {
   /**
    * These shared empty arrays are passed by toArray(). An empty collection returns one of them as
    * is, so callers must not expect a fresh array.
    */
   public static final Object[] EMPTY_OBJECTS_A = new Object[0];
   public static final Object[] EMPTY_OBJECTS_B = new Object[0];
   public final byte kind;

   public ReadOnlyObjectCollection(byte kind) {
      this.kind = kind;
   }

   @Override
   public final boolean add(Object element) {
      switch (this.kind) {
         case 0:
            throw new UnsupportedOperationException();
         default:
            throw new UnsupportedOperationException();
      }
   }

   @Override
   public final boolean addAll(Collection elements) {
      switch (this.kind) {
         case 0:
            throw new UnsupportedOperationException();
         default:
            throw new UnsupportedOperationException();
      }
   }

   public int getEndOffset() {
      throw new UnsupportedOperationException();
   }

   /**
    * The null default keeps toArray away from the throwing index methods. A subclass that returns
    * an array here must also override getStartIndex and getEndIndex.
    */
   public Object[] getInternalArray() {
      return null;
   }

   @Override
   public final void clear() {
      switch (this.kind) {
         case 0:
            throw new UnsupportedOperationException();
         default:
            throw new UnsupportedOperationException();
      }
   }

   public int getStartIndex() {
      switch (this.kind) {
         case 0:
            throw new UnsupportedOperationException();
         default:
            throw new UnsupportedOperationException();
      }
   }

   public int getEndIndex() {
      throw new UnsupportedOperationException();
   }

   /**
    * The same rule holds for the non-zero kinds: a non-null array here needs getStartIndex and
    * getEndOffset overridden.
    */
   public Object[] getSecondaryArray() {
      return null;
   }

   @Override
   public final boolean remove(Object element) {
      switch (this.kind) {
         case 0:
            throw new UnsupportedOperationException();
         default:
            throw new UnsupportedOperationException();
      }
   }

   @Override
   public final boolean removeAll(Collection elements) {
      switch (this.kind) {
         case 0:
            throw new UnsupportedOperationException();
         default:
            throw new UnsupportedOperationException();
      }
   }

   @Override
   public final boolean retainAll(Collection elements) {
      switch (this.kind) {
         case 0:
            throw new UnsupportedOperationException();
         default:
            throw new UnsupportedOperationException();
      }
   }

   @Override
   public final Spliterator spliterator() {
      switch (this.kind) {
         case 0:
            // The spliterator is built from this collection's iterator and size with fixed
            // characteristics, and both branches are identical.
            return Spliterators.spliterator(this, 1296);
         default:
            return Spliterators.spliterator(this, 1296);
      }
   }

   /**
    * toArray ignores the int these methods return and expects them to write all size() elements
    * into target.
    */
   public abstract int copyInto(Object[] target);

   public abstract int copyIntoSecondary(Object[] target);

   @Override
   public final Object[] toArray(Object[] target) {
      switch (this.kind) {
         case 0:
            int size = this.size();
            int length = target.length;
            // When target is too small, the backing range is copied directly, typed like target.
            // Otherwise a fresh array of length size is made with target's component type,
            // starting from an empty copy so that none of the caller's elements carry over.
            if (length < size) {
               Object[] internal = this.getInternalArray();
               if (internal != null) {
                  return Arrays.copyOfRange(internal, this.getStartIndex(), this.getEndIndex(), target.getClass());
               }

               if (length != 0) {
                  target = Arrays.copyOf(target, 0);
               }

               target = Arrays.copyOf(target, size);
            } else if (length > size) {
               target[size] = null;
            }

            this.copyIntoSecondary(target);
            return target;
         default:
            size = this.size();
            length = target.length;
            if (length < size) {
               Object[] secondary = this.getSecondaryArray();
               if (secondary != null) {
                  return Arrays.copyOfRange(secondary, this.getStartIndex(), this.getEndOffset(), target.getClass());
               }

               if (length != 0) {
                  target = Arrays.copyOf(target, 0);
               }

               target = Arrays.copyOf(target, size);
            } else if (length > size) {
               target[size] = null;
            }

            this.copyInto(target);
            return target;
      }
   }

   @Override
   public final Object[] toArray() {
      switch (this.kind) {
         case 0:
            return this.toArray(EMPTY_OBJECTS_A);
         default:
            return this.toArray(EMPTY_OBJECTS_B);
      }
   }
}
