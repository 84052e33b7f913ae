/*
 * Supplies a multimap's equality, hashing, string form and value search by viewing it as a map
 * from each key to its collection of values. That map view is built once by createAsMap, which
 * subclasses must override, and is cached in asMapCache. equals, hashCode, toString and
 * containsValue all go through asMap.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public abstract class MultimapBase {
    /**
     * Transient, so Java serialization skips it and asMap rebuilds it on first use afterwards.
     */
    public transient Map asMapCache;
    public transient Set keySet;
    public transient Collection values;

    public MultimapBase() {
    }

    /**
     * The int argument is ignored.
     */
    public MultimapBase(int i) {
    }

    public abstract Collection createValues();

    public Map createAsMap() {
        // Reaching this means a subclass called asMap without overriding createAsMap.
        throw new AssertionError("should never be called");
    }

    public boolean containsValue(Object obj) {
        // Scans each key's collection in turn, so the cost grows with the total number of values.
        for (Collection collection : (Collection<Collection>) asMap().values()) {
            if (collection.contains(obj)) {
                return true;
            }
        }
        return false;
    }

    public Map asMap() {
        Map map = this.asMapCache;
        if (map == null) {
            Map createAsMap = createAsMap();
            this.asMapCache = createAsMap;
            return createAsMap;
        }
        return map;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Two multimaps are equal when their map views are equal, whatever their concrete classes.
        if (obj instanceof MultimapBase) {
            return asMap().equals(((MultimapBase) obj).asMap());
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return asMap().hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return asMap().toString();
    }
}
