/*
 * Publishes each received value into a shared AtomicReference, so any other holder of the same
 * reference can read the most recent one; apply always returns ResultBox.INSTANCE.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

// Flow collector that writes the emitted value into an AtomicReference
public final class AtomicRefCollector implements Transform2 {
    public final AtomicReference ref;

    public AtomicRefCollector(AtomicReference ref) {
        this.ref = ref;
    }

    @Override
    public final Object apply(Object o, Resumable continuation) {
        // A value of any other type throws ClassCastException before the reference is set.
        EmittedState state = (EmittedState) o;
        ref.set(state);
        return ResultBox.INSTANCE;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Transform2 && obj instanceof AtomicRefCollector) {
            // Two collectors are equal when their references compare equal once each is wrapped in
            // SavedLocked.
            return new SavedLocked(ref).equals(new SavedLocked(((AtomicRefCollector) obj).ref));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        AtomicReference ref = this.ref;
        int result = (ref != null ? ref.hashCode() : 0) * 31;
        return (((((AtomicReference.class.hashCode() + result) * 31 + 113762) * 31 - 869290769) * 31 + 1237) * 31 + 2) * 31
                + 2;
    }
}
