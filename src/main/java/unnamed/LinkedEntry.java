/*
 * An immutable key/value pair that carries next and previous links, so entries can be chained into
 * a doubly linked list.
 */
package unnamed;

import java.util.Map;

public final class LinkedEntry implements Map.Entry {
    public LinkedEntry next;
    public LinkedEntry previous;
    public final Object key;
    public final Object value;

    public LinkedEntry(Object obj, Object obj2) {
        this.key = obj;
        this.value = obj2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LinkedEntry) {
            Object obj2 = this.key;
            LinkedEntry linkedEntry = (LinkedEntry) obj;
            // Equality needs both key and value to be equal, and only another LinkedEntry can
            // match. A null key or value here throws NullPointerException.
            return obj2.equals(linkedEntry.key) && this.value.equals(linkedEntry.value);
        }
        return false;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        // XOR of the two hashes; like equals, it dereferences both key and value.
        return this.key.hashCode() ^ this.value.hashCode();
    }

    @Override
    public final Object setValue(Object obj) {
        // Entries are read-only, so a new value needs a new entry.
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }
}
