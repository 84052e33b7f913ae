/*
 * Base for aggregate futures, holding a volatile listener set and waiter count plus one shared
 * helper and logger chosen at class load. The primary helper is tried first, and any Throwable
 * from building it selects the fallback.
 */
package unnamed;

import java.util.Set;
import java.util.logging.Level;

public abstract class AggregateState extends AbstractFutureBase {
    public static final CoordinateUtils SAFE_HELPER;
    public static final LoggerHolder LOGGER;
    public volatile Set listenerSet;
    public volatile int waiterCount;

    static {
        CoordinateUtils safeHelperPrimary;
        Throwable th;
        LoggerHolder loggerHolder = new LoggerHolder(AggregateState.class, (byte) 2);
        LOGGER = loggerHolder;
        try {
            safeHelperPrimary = new SafeHelperPrimary();
            th = null;
        } catch (Throwable th2) {
            th = th2;
            safeHelperPrimary = new SafeHelperFallback();
        }
        SAFE_HELPER = safeHelperPrimary;
        // Reached only when the fallback was chosen; the caught cause goes into this SEVERE
        // record.
        if (th != null) {
            loggerHolder.get().logp(Level.SEVERE, "com.google.common.util.concurrent.AggregateFutureState", "<clinit>", "SafeAtomicHelper is broken!", th);
        }
    }
}
