/*
 * Keeps one-shot timers keyed by a string id; each timer runs a DelayedTimerTask on a single
 * background thread after a fixed delay. The timerTasks and callbacks maps hold the task and the
 * callback for each id and are touched only under lock. startTimer replaces any timer already
 * registered for the same id.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class WorkTimer {
    public static final String TAG = BufferParameters.tagOf("WorkTimer");
    public final HashMap callbacks;
    public final ScheduledExecutorService executor;
    public final Object lock;
    public final HashMap timerTasks;

    public WorkTimer() {
        ThreadFactoryImpl threadFactoryImpl = new ThreadFactoryImpl();
        threadFactoryImpl.counter = 0;
        this.timerTasks = new HashMap();
        this.callbacks = new HashMap();
        this.lock = new Object();
        // One thread, so timer tasks run one after another.
        this.executor = Executors.newSingleThreadScheduledExecutor(threadFactoryImpl);
    }

    public final void startTimer(String str, TimerCallback timerCallback) {
        synchronized (this.lock) {
            BufferParameters.logger().debug(TAG, "Starting timer for " + str);
            // Called while lock is held; Java monitors are reentrant, so stopTimer's own
            // synchronized block does not deadlock, and any earlier entry for the id is dropped
            // before the new one is stored.
            stopTimer(str);
            DelayedTimerTask delayedTimerTask = new DelayedTimerTask(this, str);
            this.timerTasks.put(str, delayedTimerTask);
            this.callbacks.put(str, timerCallback);
            // Fires after ten minutes
            this.executor.schedule(delayedTimerTask, 600000L, TimeUnit.MILLISECONDS);
        }
    }

    public final void stopTimer(String str) {
        synchronized (this.lock) {
            // The callback is removed only when a task was registered, so stopping an unknown id
            // does nothing.
            if (((DelayedTimerTask) this.timerTasks.remove(str)) != null) {
                BufferParameters.logger().debug(TAG, "Stopping timer for " + str);
                this.callbacks.remove(str);
            }
        }
    }
}
