/*
 * Iterable whose kind byte picks how source is iterated: kind 0 passes the b array of a c5 through
 * u68.j into a new g0, kind 1 returns a new bq0 over a cq0, and kind 2 wraps an rz0 in a g0. Any
 * other kind iterates source as a HashSet, which the no-argument constructor creates empty along
 * with kind 3.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;

public final class XmlEventReader implements Iterable, nt1 {
    public final Object source;
    public final byte kind;

    public XmlEventReader() {
        this.kind = (byte) 3;
        this.source = new HashSet();
    }

    @Override
    public final Iterator iterator() {
        byte kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0: {
                return new g0(u68.j((Object[]) ((c5) source).b));
            }
            case 1: {
                cq0 container = (cq0) source;
                return new bq0(container);
            }
            case 2: {
                rz0 sequence = (rz0) source;
                return new g0(sequence);
            }
            default: {
                Iterator it = ((HashSet) source).iterator();
                it.getClass();
                return it;
            }
        }
    }

    /**
     * kind must match the runtime type of source, or iterator() throws ClassCastException at its
     * cast.
     */
    public XmlEventReader(Object source, byte kind) {
        this.kind = kind;
        this.source = source;
    }
}
