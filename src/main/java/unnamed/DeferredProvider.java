/*
 * Chooses its behaviour on each get call from the type byte fixed at construction, drawing values
 * from the source factory and the two singleton providers. In the type 0 branch these give a
 * queue, a clock and an encoder, which are combined with the executor held statically in
 * ExecutorHolder into a fresh ZoneResult.
 */
package unnamed;

import java.util.List;

// Type 0 builds a new ZoneResult; any other type returns the source's value,
// or the ZoneResult from first when second's list contains "29".
public final class DeferredProvider implements ComponentFactory {
    public final byte type;
    public final ValueFactory3 source;
    public final SingletonProvider first, second;

    public DeferredProvider(ValueFactory3 c, SingletonProvider d, SingletonProvider e, byte type) {
        this.type = type;
        source = c;
        first = d;
        second = e;
    }

    @Override
    public Object get() {
        byte type = this.type;
        SingletonProvider second = this.second;
        SingletonProvider first = this.first;
        ValueFactory3 source = this.source;
        switch (type) {
            default: {
                Object obj = source.create();
                // The cast to ZoneResult and the list lookup both run before the choice is made. A
                // wrongly typed value from first or second therefore throws a ClassCastException
                // even when it would not be returned, and source.create runs even when its value
                // is discarded.
                ZoneResult zone = (ZoneResult) first.get();
                if (true == ((List) second.get()).contains("29")) {
                    obj = zone;
                }
                // The check comes after the possible swap, so it covers whichever value is
                // actually returned.
                KmlUtils.checkProvidesNonNull(obj);
                return obj;
            }
            case 0: {
                ZoneSource queue = source.create();
                Clock4 clock = (Clock4) first.get();
                Executor2 executor2 = ExecutorHolder.executor;
                // The static executor is checked before second.get runs, so a missing executor is
                // reported before the encoder is fetched.
                KmlUtils.checkProvidesNonNull(executor2);
                RequestEncoder encoder = (RequestEncoder) second.get();
                // 2147483647L is Integer.MAX_VALUE widened to long.
                return new ZoneResult(queue,2147483647L,clock,executor2,encoder);
            }
        }
    }
}
