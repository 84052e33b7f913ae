/*
 * Bundles an Executor2 dispatcher and a ScheduledExecutorService with an active flag that starts
 * out true.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public final class TaskScheduler {
    public final Executor2 dispatcher;
    public final ScheduledExecutorService executor;
    /**
     * Volatile, so a change made on one thread is seen by reads on other threads.
     */
    public volatile boolean active = true;

    public TaskScheduler(Executor2 executor2, ScheduledExecutorService scheduledExecutorService, ExecutorConfig executorConfig) {
        this.dispatcher = executor2;
        this.executor = scheduledExecutorService;
    }
}
