package unnamed;

import java.util.LinkedHashMap;

public abstract class ElevationCache {
    /**
     * One static map for the whole process, iterated in insertion order. It has no synchronization
     * of its own.
     */
    public static final LinkedHashMap cache = new LinkedHashMap();
}
