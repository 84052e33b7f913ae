/*
 * Adapts one stored source into an Iterator according to kind: 0 is an Object array, 1 an
 * Iterable, 2 an existing Iterator, and anything else a String.
 */
package unnamed;

import java.util.Iterator;

public final class IterableWrapper implements IterableProvider {
    public final byte kind;
    public final Object source;

    public IterableWrapper(Object obj, byte b) {
        this.kind = b;
        this.source = obj;
    }

    @Override
    public final Iterator iterator() {
        byte kind = this.kind;
        Object obj = this.source;
        switch (kind) {
            case 0:
                return new ArrayElementIterator((Object[]) obj);
            case 1:
                return ((Iterable) obj).iterator();
            case 2:
                // Hands back the same stored iterator on every call, so it can be traversed only
                // once.
                return (Iterator) obj;
            default:
                return new StringIterator((String) obj);
        }
    }
}
