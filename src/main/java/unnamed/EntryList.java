/*
 * Wraps an array of MetadataEntry values and compares and hashes it by array contents. It also
 * filters entries by type and predicate. append and plus build a new EntryList over a fresh array
 * and leave this one unchanged, or return this itself when nothing is added.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class EntryList {
   public final MetadataEntry[] entries;

   public EntryList(List list) {
      this.entries = (MetadataEntry[])list.toArray(new MetadataEntry[0]);
   }

   public EntryList(MetadataEntry... entries) {
      // Keeps the given array itself, so a caller that passes an explicit array shares it with
      // this list.
      this.entries = entries;
   }

   public final boolean equals(Object other) {
      if (this == other) return true;

      if (other == null) return false;

      if (EntryList.class == other.getClass()) {
         if (Arrays.equals(this.entries, ((EntryList)other).entries)) return true;
      }

      return false;
   }

   // Collects the entries of the given type that the predicate accepts.
   public final ImmutableSequence filter(Class type, MetadataPredicate predicate) {
      SequenceIterator emptyIterator = ArraySequence.EMPTY_ITERATOR;
      CommonUtils.checkNonNegative(4, "initialCapacity");
      // Room for four matches at first; the array grows through CapacityHelper only when needed,
      // and matches keep their original order.
      Object[] matches = new Object[4];
      MetadataEntry[] entries = this.entries;
      int count = 0;
      for (MetadataEntry entry : entries) {
         MetadataEntry candidate;
         // An entry counts only if it is an instance of type and the predicate accepts it after
         // the cast.
         if (type.isAssignableFrom(entry.getClass())) {
            candidate = (MetadataEntry)type.cast(entry);
            if (!predicate.apply(candidate)) {
               candidate = null;
            }
         } else {
            candidate = null;
         }
         if (candidate != null) {
            int length = matches.length;
            int next = count + 1;
            int capacity = CapacityHelper.expandedCapacity(length, next);
            if (capacity > length) {
               matches = Arrays.copyOf(matches, capacity);
            }
            matches[count] = candidate;
            count = next;
         }
      }
      return ArraySequence.asSequence(matches, count);
   }

   public final int hashCode() {
      // Example: an empty array hashes to 1, giving 31 - 2147483647 = -2147483616.
      return (0 + Arrays.hashCode(this.entries)) * 31 - 2147483647;
   }

   public final EntryList plus(EntryList other) {
      return other == null ? this : this.append(other.entries);
   }

   public final String toString() {
      String text = Arrays.toString(this.entries);
      int length = String.valueOf(text).length();
      return StringHelpers.appendAll(new StringBuilder(length + 8), "entries=", text, "");
   }

   public final EntryList append(MetadataEntry... added) {
      int addedCount = added.length;
      if (addedCount == 0) return this;

      MetadataEntry[] combined = this.entries;
      String tag = LogTag.TAG;
      int existingCount = combined.length;
      combined = (MetadataEntry[])Arrays.copyOf((Object[])combined, existingCount + addedCount);
      System.arraycopy(added, 0, combined, existingCount, addedCount);
      return new EntryList(combined);
   }
}
