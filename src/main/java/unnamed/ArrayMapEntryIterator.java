/*
 * Walks an ArrayMap2 by position and returns itself from each next() as the Map.Entry for the
 * current slot. Every entry method reads keyAt or valueAt at index when it is called, so the entry
 * follows the map's current contents. next() sets entryValid and remove() clears it. While it is
 * false, the entry methods log an error and return false, null or 0.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class ArrayMapEntryIterator implements Iterator, Map.Entry {
    public boolean entryValid;
    public final ArrayMap2 map;
    public int end;
    public int index;

    public ArrayMapEntryIterator(ArrayMap2 map) {
        this.map = map;
        // end is the last valid index. For an empty map it is -1, so hasNext() is false at once
        // because -1 < -1 fails.
        end = map.size - 1;
        index = -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!entryValid) {
            Logger2.error("This container does not support retaining Map.Entry objects");
            return false;
        }
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        // True only when both the key and the value equal the current slot's, as compared by
        // Objects2.equal.
        return !(!Objects2.equal(entry.getKey(), map.keyAt(index)) || !Objects2.equal(entry.getValue(), map.valueAt(index)));
    }

    @Override
    public final Object getKey() {
        if (entryValid) {
            return map.keyAt(index);
        }
        Logger2.error("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final Object getValue() {
        if (entryValid) {
            return map.valueAt(index);
        }
        Logger2.error("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final boolean hasNext() {
        return index < end;
    }

    @Override
    public final int hashCode() {
        if (!entryValid) {
            Logger2.error("This container does not support retaining Map.Entry objects");
            return 0;
        }
        int i = 0;
        Object key = map.keyAt(index);
        int hashCode = key != null ? key.hashCode() : 0;
        Object value = map.valueAt(index);
        if (value != null) {
            i = value.hashCode();
        }
        // A null key or value counts as hash 0. Example: key hash 5 and value hash 3 give 5 ^ 3 =
        // 6.
        return hashCode ^ i;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // Index is advanced before the entry is marked valid, so the first call moves from -1
            // to slot 0.
            index++;
            entryValid = true;
            return this;
        }
        MarginInsetsApplier.throwNoSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        if (entryValid) {
            map.removeAt(index);
            // Stepping back after removeAt makes the next next() land on the same index again, and
            // end shrinks with the map. Example: with size 3 (end 2), removing at index 1 leaves
            // index 0 and end 1. Clearing entryValid stops a second remove() before another
            // next().
            index--;
            end--;
            entryValid = false;
            return;
        }
        // Reached when remove() comes before any next() or straight after another remove().
        Codec.throwIllegalState();
    }

    @Override
    public final Object setValue(Object obj) {
        if (entryValid) {
            return map.setValueAt(index, obj);
        }
        Logger2.error("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
