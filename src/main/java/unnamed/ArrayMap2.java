/*
 * Adds the java.util.Map views and bulk methods on top of MutableIntMap. The entry, key and value
 * views are each built on first request and cached in public fields, so later calls return the
 * same object. The bulk methods walk the given collection or map and call the single-key
 * containsKey, remove or put for each element.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ArrayMap2 extends MutableIntMap implements Map {
    public MapViewSet entrySetView;
    public ValuesCollection valuesView;
    public KeySetView keySetView;

    public ArrayMap2() {
    }

    public ArrayMap2(int initialCapacity) {
        super(initialCapacity);
    }

    public ArrayMap2(MutableIntMap map) {
        super(map);
    }

    @Override
    public final Set entrySet() {
        MapViewSet entrySetView = this.entrySetView;
        if (entrySetView == null) {
            // Built once from this map and the byte 0, then stored so later calls skip
            // construction.
            entrySetView = new MapViewSet(this, (byte) 0);
            this.entrySetView = entrySetView;
        }
        return entrySetView;
    }

    /**
     * Returns false at the first element that is not a key; an empty collection returns true.
     */
    public final boolean containsAllKeys(Collection objects) {
        Iterator iterator = objects.iterator();
        while (iterator.hasNext()) {
            if (!super.containsKey(iterator.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Set keySet() {
        KeySetView keySetView = this.keySetView;
        if (keySetView == null) {
            keySetView = new KeySetView(this);
            this.keySetView = keySetView;
        }
        return keySetView;
    }

    public final boolean removeAllKeys(Collection objects) {
        int n = this.c;
        Iterator iterator = objects.iterator();
        while (iterator.hasNext()) {
            super.remove(iterator.next());
        }
        // True only when field c differs from its value before the loop.
        return n != this.c;
    }

    @Override
    public final void putAll(Map map) {
        // b is called with c plus the incoming size before any put, then each entry goes through
        // this.put one at a time.
        b(this.c + map.size());
        for (Entry entry : (Set<Entry>) map.entrySet()) {
            this.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final Collection values() {
        ValuesCollection valuesView = this.valuesView;
        if (valuesView == null) {
            valuesView = new ValuesCollection(this);
            this.valuesView = valuesView;
        }
        return (Collection) valuesView;
    }
}
