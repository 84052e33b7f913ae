/*
 * Builds immutable hash sets. The factories gather elements into an array, and construct
 * deduplicates them with linear probing into a power-of-two table sized by chooseTableSize,
 * returning an empty, single-element or hashed set. Distinct elements keep first-occurrence order
 * in the stored array beside the probe table. asList builds its list on the first call and caches
 * it in a transient field.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;

public abstract class ImmutableSetBase extends CopyableCollection implements Set {
    public static final int ZERO_SIZE = 0;
    public transient AbstractImmutableList cachedAsList;

    public static ImmutableSetBase of(
            Object element0,
            Object element1,
            Object element2,
            Object element3,
            Object element4,
            Object element5,
            Object... remainingElements
    ) {
        // Flattens the six fixed arguments and the varargs into one fresh array, which construct
        // may then overwrite.
        int total = remainingElements.length + 6;
        Object[] flattened = new Object[total];
        flattened[0] = element0;
        flattened[1] = element1;
        flattened[2] = element2;
        flattened[3] = element3;
        flattened[4] = element4;
        flattened[5] = element5;
        System.arraycopy(remainingElements, 0, flattened, 6, remainingElements.length);
        return construct(flattened, total);
    }

    /**
     * Returns the smallest power of two whose 70% still covers the capacity; e.g. 5 gives 8
     * because 8 * 0.7 = 5.6, while 6 gives 16. Capacities below 2 count as 2, which gives 4.
     */
    public static int chooseTableSize(int capacity) {
        int atLeast = Math.max(capacity, 2);
        // Tables top out at 2^30, the largest power of two an int holds; a capacity of 2^30 or
        // more fails checkArgument.
        if (atLeast >= 751619276) {
            Preconditions2.checkArgument("collection too large", atLeast < 1073741824);
            return 1073741824;
        }

        int highBit = Integer.highestOneBit(atLeast - 1);
        int tableSize = highBit << 1;
        while ((double) tableSize * 0.7 < (double) atLeast) {
            tableSize <<= 1;
        }
        return tableSize;
    }

    /**
     * Overwrites its input: distinct elements are compacted to the front in first-seen order and
     * the rest of the first size slots are nulled, so callers must pass an array they own.
     */
    public static ImmutableSetBase construct(Object[] elements, int size) {
        switch (size) {
            case 0:
                return HashedImmutableSet.EMPTY;
            case 1:
                Object item = elements[0];
                Objects.requireNonNull(item);
                return new SingleElementSet(item);
            default:
                int tableSize = chooseTableSize(size);
                Object[] table = new Object[tableSize];
                int mask = tableSize - 1;
                int uniqueCount = 0;
                int uniqueHashSum = 0;

                for (int i = 0; i < size; i++) {
                    Object candidate = elements[i];
                    Checks.checkElementNotNull(i, candidate);

                    int hash = candidate.hashCode();
                    int hashed = ToolkitUtils.mixHash(hash);
                    int slot = hashed;

                    // An empty slot takes the candidate, an equal element marks a duplicate, and
                    // anything else probes the next slot modulo the table size; the 0.7 load cap
                    // leaves an empty slot, so the loop ends.
                    while (true) {
                        int index = slot & mask;
                        Object existing = table[index];
                        if (existing == null) {
                            elements[uniqueCount] = candidate;
                            table[index] = candidate;
                            // Summing the raw hash codes of distinct elements yields the value
                            // Set.hashCode defines.
                            uniqueHashSum += hash;
                            uniqueCount++;
                            break;
                        }
                        if (existing.equals(candidate)) {
                            break;
                        }
                        slot++;
                    }
                }

                Arrays.fill(elements, uniqueCount, size, null);

                if (uniqueCount == 1) {
                    Object onlyItem = elements[0];
                    Objects.requireNonNull(onlyItem);
                    return new SingleElementSet(onlyItem);
                }

                int denseTableSize = tableSize / 2;
                // Rebuilds when duplicates left the table oversized: e.g. 8 inputs with 2 distinct
                // values got 16 slots, but 2 need only 4, and 4 < 8.
                if (chooseTableSize(uniqueCount) < denseTableSize) {
                    return construct(elements, uniqueCount);
                }

                // The array is trimmed only when distinct elements fill under about three quarters
                // of it; e.g. length 8 with 5 distinct gives 4 + 2 = 6 > 5, so it is copied.
                Object[] payload = (elements.length >> 1) + (elements.length >> 2) > uniqueCount
                        ? Arrays.copyOf(elements, uniqueCount)
                        : elements;

                return new HashedImmutableSet(uniqueHashSum, mask, uniqueCount, payload, table);
        }
    }

    @Override
    public AbstractImmutableList asList() {
        AbstractImmutableList cached = cachedAsList;
        if (cached == null) {
            cached = createAsList();
            cachedAsList = cached;
        }
        return cached;
    }

    public static SetBuilder builderWithExpectedSize(int expectedSize) {
        WmsMapUtils.requireNonNegative(expectedSize, "expectedSize");
        SetBuilder builder = new SetBuilder(expectedSize);
        builder.hashTable = new Object[chooseTableSize(expectedSize)];
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        // Hashed sets with different hash codes cannot be equal, so this skips the element-wise
        // comparison.
        if (obj == this) return true;
        if (obj instanceof ImmutableSetBase
                && this instanceof HashedImmutableSet
                && obj instanceof HashedImmutableSet
                && hashCode() != obj.hashCode()) {
            return false;
        }
        return SetHelpers.equalTo(this, obj);
    }

    @Override
    public int hashCode() {
        return SetHelpers.hashCodeOf(this);
    }

    public static ImmutableSetBase copyFromArray(Object[] elements) {
        switch (elements.length) {
            case 0:
                return HashedImmutableSet.EMPTY;
            case 1:
                Object item = elements[0];
                return new SingleElementSet(item);
            default:
                // Cloned because construct rewrites its input array.
                return construct((Object[]) elements.clone(), elements.length);
        }
    }

    public static ImmutableSetBase copyOf(Set elements) {
        // An immutable, non-sorted set that is not a partial view is returned as is; other sets
        // are rebuilt from toArray.
        if (elements instanceof ImmutableSetBase
                && !(elements instanceof SortedSet)) {
            ImmutableSetBase immutable = (ImmutableSetBase) elements;
            if (!immutable.isPartialView()) {
                return immutable;
            }
        }
        Object[] values = elements.toArray();
        return construct(values, values.length);
    }

    public AbstractImmutableList createAsList() {
        Object[] data = toArray(CopyableCollection.EMPTY_ARRAY);
        ListIndexIterator emptyIterator = AbstractImmutableList.emptyIterator;
        return AbstractImmutableList.asImmutableList(data, data.length);
    }
}
