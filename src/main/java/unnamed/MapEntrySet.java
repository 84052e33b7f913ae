/*
 * Immutable set of a FrozenMap's entries. Membership checks ask the map directly, while iteration
 * and array copying go through the immutable list view.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapEntrySet extends AbstractImmutableSet {
    public final transient FrozenMap map;
    public final transient Object[] data;
    public final transient int count;

    public MapEntrySet(FrozenMap map, Object[] data, int count) {
        this.map = map;
        this.data = data;
        this.count = count;
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        return this.asImmutableList().copyIntoArray(dst);
    }

    @Override
    public final boolean contains(Object o) {
        if (o instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry)o;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry counts as present only if its value is non-null and equals the map's value
            // for its key, so a null-valued entry is never reported.
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final FrozenList asList() {
        return new MapEntryList(this);
    }

    @Override
    public final Iterator iterator() {
        return this.asImmutableList().listIterator(0);
    }

    @Override
    public final int size() {
        // Returns the count given at construction, not a size recomputed from the map or data.
        return this.count;
    }
}
