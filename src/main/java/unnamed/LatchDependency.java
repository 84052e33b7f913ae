/*
 * Pairs a countdown latch with an optional subscriber as a value object. Equality, hash and string
 * form all use both fields.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public final class LatchDependency {
    public final CountDownLatch latch;
    /**
     * Mutable yet part of hashCode, so changing it while the object is a key in a hash map or set
     * makes it unfindable there.
     */
    public Subscriber subscriber;

    public LatchDependency(final CountDownLatch latch) {
        this.latch = latch;
        this.subscriber = null;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof LatchDependency) {
                final LatchDependency latchDependency = (LatchDependency) o;
                if (this.latch.equals(latchDependency.latch) && Objects.equals(this.subscriber, latchDependency.subscriber)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        final int hashCode = this.latch.hashCode();
        final Subscriber subscriber = this.subscriber;
        // A null subscriber hashes as 0. This matches equals, which treats two null subscribers as
        // equal.
        return hashCode * 31 + ((subscriber == null) ? 0 : subscriber.hashCode());
    }

    @Override
    public final String toString() {
        return "Dependency(latch=" + this.latch + ", subscriber=" + this.subscriber + ")";
    }
}
