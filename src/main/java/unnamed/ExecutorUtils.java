/*
 * Small factories for scheduled thread pools and named thread factories, plus shared constants.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public abstract class ExecutorUtils {

    public static final int[] EMPTY_INT_ARRAY = new int[0];
    public static final ThreadFactory DEFAULT_THREAD_FACTORY = Executors.defaultThreadFactory();


    public static ScheduledExecutorService newScheduledExecutor(PoolThreadFactory threadFactory, int i) {
        if (i > 0) {
            ScheduledExecutorService executor = Executors.newScheduledThreadPool(i, threadFactory);
            return executor;
        }
        // A count of zero or below goes to Checks.invalidArgument with a message such as "Threads
        // (0) must be > 0"; null is returned only if that call returns.
        Checks.invalidArgument(DialogUtils.concat("Threads (", i, ") must be > 0"));
        return null;
    }

    public static NamedThreadFactory newNamedThreadExecutor(ThreadFactory threadFactory, String str) {
        // Wraps the given factory with the name and a flags object made from 0.
        return new NamedThreadFactory(threadFactory, str, AtomicFlags.of(0));
    }
}
