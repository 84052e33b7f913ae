/*
 * Wraps a sequence so that it can be iterated once. getAndSet(null) hands the source to the first
 * caller atomically, so two concurrent callers can't both get it. Later calls log an error and
 * return null.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleUseIterable implements ValueSequence {
    public final AtomicReference sourceRef;

    public SingleUseIterable(ValueSequence valueSequence) {
        this.sourceRef = new AtomicReference<>(valueSequence);
    }

    @Override
    public final Iterator iterator() {
        ValueSequence valueSequence = (ValueSequence) this.sourceRef.getAndSet(null);
        if (valueSequence != null) {
            return valueSequence.iterator();
        }
        Logger2.error("This sequence can be consumed only once.");
        return null;
    }
}
