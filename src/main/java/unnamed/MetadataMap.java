/*
 * A small insertion-ordered map from MetadataKey to value, kept in one flat array. Lookups scan
 * the keys linearly, and repeatable keys may appear more than once.
 */
package unnamed;

import java.util.Arrays;

public final class MetadataMap extends KmlUtils {
   // keys and values stored interleaved: key at 2*i, value at 2*i + 1
   public Object[] entries;
   public int count;

   @Override
   public final MetadataKey getMetadataAt(int index) {
      // Only the upper bound is checked; a negative index reaches the array's own bounds check.
      if(index >= this.count) {
         throw new IndexOutOfBoundsException();
      } else {
         return (MetadataKey)this.entries[index << 1];
      }
   }

   @Override
   public final Object getValueAt(int index) {
      if(index >= this.count) {
         throw new IndexOutOfBoundsException();
      } else {
         int keyIndex = index << 1;
         return this.entries[keyIndex + 1];
      }
   }

   @Override
   public final Object lookupMetadata(MetadataKey key) {
      int index = this.indexOfKey(key);
      // The stored value is cast through the key's valueType; an absent key gives null.
      return index != -1?key.valueType.cast(this.entries[(index << 1) + 1]):null;
   }

   public final void put(MetadataKey key, Object value) {
      // A non-repeatable key overwrites the first matching entry in place, while a repeatable key
      // always appends a new pair.
      if(!key.repeatable) {
         int index = this.indexOfKey(key);
         if(index != -1) {
            this.entries[(index << 1) + 1] = value;
            return;
         }
      }

      int newCount = 1 + this.count;
      Object[] array = this.entries;
      int capacity = array.length;
      // The array doubles when the new pair does not fit; with capacity 4 and count 2, the new
      // count 3 needs 6 slots, so it grows to 8.
      if(newCount << 1 > capacity) {
         this.entries = Arrays.copyOf(array, capacity << 1);
      }

      array = this.entries;
      int oldCount = this.count;
      int slot = oldCount << 1;
      array[slot] = key;
      array[slot + 1] = value;
      this.count = oldCount + 1;
   }

   /**
    * Matches keys with equals and returns the first index found, or -1.
    */
   public final int indexOfKey(MetadataKey key) {
      for(int i = 0; i < this.count; ++i) {
         if(this.entries[i << 1].equals(key)) {
            return i;
         }
      }

      return -1;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("Metadata{");

      for(int i = 0; i < this.count; ++i) {
         builder.append(" '").append(this.getMetadataAt(i)).append("': ").append(this.getValueAt(i));
      }

      return builder.append(" }").toString();
   }

   @Override
   public final int size() {
      return this.count;
   }
}
