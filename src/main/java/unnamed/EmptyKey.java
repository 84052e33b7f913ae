/*
 * Key type with no fields: any two instances are equal and all share one constant hash, so
 * INSTANCE can stand in for every one.
 */
package unnamed;

public final class EmptyKey {
    public static final EmptyKey INSTANCE;

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            return (o != null && EmptyKey.class == o.getClass());
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return 31 * 961;
    }

    static {
        INSTANCE = new EmptyKey();
        String str = LogTag.TAG;
    }
}
