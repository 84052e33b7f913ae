/*
 * Read-only list view of a ConfigMultimap's entries that builds each entry on request from the
 * map's flat keysAndValues array.
 */
package unnamed;

import java.util.AbstractMap;

public final class ImmutableMapEntrySet extends ImmutableListBase {
    public final ConfigMultimap map;
    public ImmutableMapEntrySet(ConfigMultimap map) {
        this.map = map;
    }
    @Override
    public final Object get(int index) {
        SwitchHelper2.checkIndex(index, map.size);
        Object[] array = map.keysAndValues;
        // Entry i occupies slots 2i and 2i+1, so index 3 reads slots 6 and 7.
        index *= 2;
        Object key = array[index];
        // A null key or value throws NullPointerException here.
        key.getClass();
        Object value = array[index + 1];
        value.getClass();
        return new AbstractMap.SimpleImmutableEntry(key, value);
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final int size() {
        return map.size;
    }
}
