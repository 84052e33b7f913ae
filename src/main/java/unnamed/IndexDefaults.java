/*
 * Holds a static default index of 0 for shared use.
 */
package unnamed;

public abstract class IndexDefaults {
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        int version = MemoryConstants.VERSION;
    }
}
