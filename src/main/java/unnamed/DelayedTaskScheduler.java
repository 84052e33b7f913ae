/*
 * Runs runnables after a delay on a ScheduledExecutorService and tracks each pending one in a map
 * keyed by its future. The first postDelayed registers this object with the app lifecycle. After
 * that, each return to the foreground hands a TaskRunnable of kind 9 to the dispatcher.
 * postDelayed updates the map and the registration flag while holding this object's lock.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DelayedTaskScheduler implements StateListener {
    public final ScheduledExecutorService executor;
    public final DispatchExecutor dispatcher;
    public final HashMap<ScheduledFuture<?>, DelayedTask> pendingTasks = new HashMap<>();
    public boolean scheduled;

    public DelayedTaskScheduler(ScheduledExecutorService executor, DispatchExecutor dispatcher) {
        this.scheduled = false;
        this.executor = executor;
        this.dispatcher = dispatcher;
    }

    public final void postDelayed(Runnable r, long leftMillis) {
        TimeUnit unit = TimeUnit.MILLISECONDS;
        synchronized (this) {
            if (!this.scheduled) {
                AppContext.instance.lifecycle.register(this);
                this.scheduled = true;
            }
            AppContext.instance.getClass();
            // Absolute deadline in wall-clock milliseconds: a 5000 ms delay posted at time T gives
            // T + 5000, while the executor uses the relative delay.
            long totalTime = leftMillis + System.currentTimeMillis();
            DelayedTask delayedTask = new DelayedTask(this, r, totalTime);
            ScheduledFuture<?> future = this.executor.schedule(new TaskRunnable(delayedTask, (byte) 8), leftMillis, unit);
            // The task and the map entry hold the same future, and both are set inside the lock
            // before another postDelayed can run.
            delayedTask.future = future;
            this.pendingTasks.put(future, delayedTask);
        }
    }

    @Override
    public final void onStateChanged(boolean foreground) {
        if (foreground) {
            dispatcher.execute(new TaskRunnable(this, (byte) 9));
        }
    }
}
