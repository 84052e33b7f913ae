/*
 * Wraps an Object array and a count as a read-only list that always starts at index 0, so only the
 * first length slots are visible. get checks the index against length and rejects a null slot, and
 * copyIntoArray copies exactly length elements. EMPTY is one shared zero-length instance.
 */
package unnamed;

import java.util.Objects;

public final class ArrayImmutableList extends ImmutableList2 {
   public final transient Object[] elements;
   /**
    * Only slots below length are ever read, so the elements array may be longer than the list.
    */
   public final transient int length;
   public static final ArrayImmutableList EMPTY = new ArrayImmutableList(new Object[0], 0);

   public ArrayImmutableList(Object[] elements, int length) {
       super((byte) 1);
       this.elements = elements;
       this.length = length;
   }

   @Override
   public final Object get(int index) {
       ToolkitUtils.checkIndexBounds(index, length);
       Object element = elements[index];
       Objects.requireNonNull(element);
       return element;
   }

   @Override
   public final int internalLength() {
       return this.length;
   }

   @Override
   public final int getOffset() {
       return 0;
   }

   @Override
   public final Object[] internalArray() {
       return this.elements;
   }

   @Override
   public final int size() {
       return this.length;
   }

   @Override
   public final int copyIntoArray(Object[] dst) {
       System.arraycopy(this.elements, 0, dst, 0, this.length);
       return this.length;
   }
}
