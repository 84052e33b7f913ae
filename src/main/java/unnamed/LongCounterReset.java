/*
 * AtomicLong counter starting at -1; negateClamped stores its negation floored at 0, so -1 becomes
 * 1 and 5 becomes 0.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class LongCounterReset extends BaseCounter {
    public static final int DEFAULT_FLAG = 0;

    public final AtomicLong value = new AtomicLong(-1);

    static {
        new TypedObjectFactory((byte) 3);
    }

    @Override
    public final void negateClamped() {
        this.value.set(Math.max(-this.value.get(), 0L));
    }
}
