/*
 * A LinkedHashMap that keeps insertion order, refuses changes once isMutable is false, rejects
 * null keys and values in put and putAll, and compares and hashes byte[] values by content. Each
 * mutator the class overrides (clear, put, putAll, remove) calls ensureMutable first. EMPTY is a
 * shared frozen instance, and mutableCopy is the way to get an editable map from a frozen one.
 * equals and hashCode both apply the byte-array rules, so maps holding arrays with equal contents
 * match and hash alike.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ImmutableLinkedMap extends LinkedHashMap {

    public static final ImmutableLinkedMap EMPTY;
    /**
     * Checked by ensureMutable; the static block clears it on EMPTY so the shared instance stays
     * frozen.
     */
    public boolean isMutable;

    static {
        ImmutableLinkedMap emptyMap = new ImmutableLinkedMap();
        EMPTY = emptyMap;
        emptyMap.isMutable = false;
    }

    public ImmutableLinkedMap() {
        this.isMutable = true;
    }

    /**
     * Only the no-argument constructor sets isMutable, so a map built here starts frozen unless
     * the caller sets the flag, as mutableCopy does.
     */
    public ImmutableLinkedMap(Map map) {
        super(map);
    }

    // byte arrays are hashed by content
    public static int hashOf(Object value) {
        int hash;
        if(value instanceof byte[]) {
            byte[] bytes = (byte[])value;
            int length = bytes.length;
            hash = ByteArrayHasher.hashBytes(length, 0, length, bytes);
            // A content hash of 0 is remapped to 1, so an array never hashes to 0 here.
            if(hash == 0) {
                hash = 1;
            }
        } else {
            if(!(value instanceof EnumValue)) {
                return value.hashCode();
            }

            InsetsListener.throwUnsupported();
            hash = 0;
        }

        return hash;
    }

    /**
     * An empty source yields a fresh map from the no-argument constructor; otherwise the entries
     * are copied in order and the copy is marked mutable, so either result can be edited without
     * touching this map.
     */
    public final ImmutableLinkedMap mutableCopy() {
        if(this.isEmpty()) {
            return new ImmutableLinkedMap();
        } else {
            ImmutableLinkedMap copy = new ImmutableLinkedMap(this);
            copy.isMutable = true;
            return copy;
        }
    }

    public final void ensureMutable() {
        if(!this.isMutable) {
            InsetsListener.throwUnsupported();
        }

    }

    @Override
    public final void clear() {
        this.ensureMutable();
        super.clear();
    }

    @Override
    public final Set entrySet() {
        Set entries;
        // An empty map answers with the shared Collections.EMPTY_SET instead of its own entry
        // view.
        if(this.isEmpty()) {
            entries = Collections.EMPTY_SET;
        } else {
            entries = super.entrySet();
        }

        return entries;
    }

    @Override
    public final boolean equals(Object other) {
        boolean isMap = other instanceof Map;
        boolean result = false;
        if(!isMap) {
            return false;
        } else {
            Map map = (Map)other;
            if(this == map) {
                result = true;
            } else if(this.size() == map.size()) {
                Iterator iterator = this.entrySet().iterator();

                Object value;
                Object otherValue;
                // The loop runs while values match; a mismatch ends it with result still false,
                // and running out of entries sets it true.
                do {
                    if(!iterator.hasNext()) {
                        result = true;
                        break;
                    }

                    Map.Entry entry = (Map.Entry)iterator.next();
                    if(!map.containsKey(entry.getKey())) {
                        result = false;
                        break;
                    }

                    value = entry.getValue();
                    otherValue = map.get(entry.getKey());
                } while(value instanceof byte[] && otherValue instanceof byte[]?Arrays.equals((byte[])value, (byte[])otherValue):value.equals(otherValue));
            }

            return result;
        }
    }

    @Override
    public final int hashCode() {
        int hash = 0;

        Map.Entry entry;
        // Sums hashOf(key) XOR hashOf(value) per entry, so entry order does not matter and an
        // empty map hashes to 0; hashOf keeps the hash consistent with the content-based equals.
        for(Iterator iterator = this.entrySet().iterator(); iterator.hasNext(); hash += hashOf(entry.getKey()) ^ hashOf(entry.getValue())) {
            entry = (Map.Entry)iterator.next();
        }

        return hash;
    }

    @Override
    public final Object put(Object key, Object value) {
        this.ensureMutable();
        // getClass on key and value throws NullPointerException for null before anything is
        // stored.
        key.getClass();
        value.getClass();
        return super.put(key, value);
    }

    @Override
    public final void putAll(Map map) {
        this.ensureMutable();
        // Every entry is checked for null first, so a null anywhere throws before super.putAll
        // inserts any entry.
        Iterator iterator = map.keySet().iterator();

        while(iterator.hasNext()) {
            Object key = iterator.next();
            key.getClass();
            map.get(key).getClass();
        }

        super.putAll(map);
    }

    @Override
    public final Object remove(Object key) {
        this.ensureMutable();
        return super.remove(key);
    }
}
