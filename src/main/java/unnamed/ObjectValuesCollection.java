/*
 * Exposes the values of an ObjectMap as a Collection without copying them, so size, isEmpty,
 * contains, clear and iteration read or change the map directly. add, addAll, removeAll and
 * retainAll throw UnsupportedOperationException, and remove hands a non-null argument to
 * InsetsListener.reject and reports false.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class ObjectValuesCollection implements Collection, IndexedIterable {
    public final ObjectMap map;

    public ObjectValuesCollection(ObjectMap objectMap) {
        this.map = objectMap;
    }

    @Override
    public final boolean add(Object obj) {
        // getClass makes a null argument fail with NullPointerException before the
        // UnsupportedOperationException is thrown.
        obj.getClass();
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        collection.getClass();
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        // Null is never reported as present, and the map is not queried for it.
        if (obj == null) {
            return false;
        }
        return map.containsValue(obj);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        collection.getClass();
        // An empty collection is always contained; otherwise each element must pass contains, so
        // any null element returns false.
        if (collection.isEmpty()) {
            return true;
        }

        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (!contains(item)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        ValueSelector vs = new ValueSelector((byte) 1);
        return new MapIterator(map, vs);
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj == null) {
            return false;
        }

        InsetsListener.reject();
        return false;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        collection.getClass();
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection collection) {
        collection.getClass();
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        // Reads the map's size field directly.
        return map.size;
    }

    @Override
    public final Object[] toArray() {
        return KmlUtils.toObjectArray(this);
    }

    @Override
    public final Object[] toArray(Object[] arr) {
        // A null array fails here with NullPointerException before any copying.
        arr.getClass();
        return KmlUtils.toTypedArray(this, arr);
    }
}
