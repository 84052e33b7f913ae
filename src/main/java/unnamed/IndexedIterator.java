/*
 * Iterates by index over an ArrayMap2's keys or values, or over an ObjectArray's items, as picked
 * by kind. The size is taken once at construction. remove deletes the element at the last returned
 * index and pulls position and size back by one, so iteration goes on over the shifted elements.
 */
package unnamed;

import java.util.Iterator;

public final class IndexedIterator implements Iterator, IndexedIterable {
   public int position;
   /**
    * Set by next and cleared by remove, which allows one remove per next.
    */
   public boolean canRemove;
   public int size;
   /**
    * 0 reads map keys, 1 reads map values, and any other value reads ObjectArray items.
    */
   public byte kind;
   public Object source;

   @Override
   public final boolean hasNext() {
      return this.position < this.size;
   }

   @Override
   public final Object next() {
      if (this.hasNext()) {
         int position = this.position;
         Object element;
         switch(this.kind) {
            case 0:
               element = ((ArrayMap2) this.source).keyAt(position);
               break;
            case 1:
               element = ((ArrayMap2) this.source).valueAt(position);
               break;
            default:
               element = ((ObjectArray) this.source).items[position];
               break;
         }
         ++this.position;
         this.canRemove = true;
         return element;
      } else {
         MarginInsetsApplier.throwNoSuchElement();
         return null;
      }
   }

   @Override
   public final void remove() {
      if (this.canRemove) {
         // E.g. with size 3 after two next calls, position becomes 1, removeAt(1) runs and size
         // drops to 2. The next call then returns the element that slid into index 1.
         --this.position;
         switch(this.kind) {
            case 0:
               ((ArrayMap2) this.source).removeAt(this.position);
               break;
            case 1:
               ((ArrayMap2) this.source).removeAt(this.position);
               break;
            default:
               ((ObjectArray) this.source).removeAt(this.position);
               break;
         }
         --this.size;
         this.canRemove = false;
      } else {
         // Without a prior next, remove only logs a warning and changes nothing.
         Logger2.warn("Call next() before removing an element.");
      }

   }

   public IndexedIterator(ObjectArray array) {
      this(array.size);
      this.kind = (byte)2;
      this.source = array;
   }

   public IndexedIterator(ArrayMap2 map, byte kind) {
      this(map.size);
      this.kind = kind;
      switch(kind) {
         case 1:
            this.source = map;
            break;
         default:
            this.source = map;
      }

   }

   public IndexedIterator(int size) {
      this.size = size;
   }
}
