/*
 * Schedules one delayed refresh task, using a static flag under the class lock so that later calls
 * do nothing while the flag is set. scheduleRefresh wraps a CallableTask in a FutureTask and
 * schedules it ten minutes out on the provider's executor. It then attaches a CancelCallback
 * listener to the resulting handle.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class RefreshScheduler implements Scheduler2 {
    public final FileOverrides schedulerProvider;
    public static boolean scheduled;

    public RefreshScheduler(FileOverrides provider) {
        this.schedulerProvider = provider;
    }

    @Override
    public final void scheduleRefresh() {
        // Locking on the class rather than the instance matches the static flag, so separate
        // instances share one schedule.
        synchronized (RefreshScheduler.class) {
            if (!scheduled) {
                ResultCallback11 callback = new ResultCallback11(this);
                TimeUnit unit = TimeUnit.MINUTES;
                ScheduledExecutor executor = (ScheduledExecutor) this.schedulerProvider.get();
                CallableTask task = new CallableTask(this, callback, executor, (byte) 28);
                executor.getClass();
                FutureTask future = new FutureTask(Executors.callable(task, null));

                ScheduledFuture scheduled = executor.scheduler.schedule(future, 10L, unit);
                TaskHandle handle = new TaskHandle(future, scheduled);
                handle.addListener(new CancelCallback(handle, (byte) 1), mr0.INSTANCE);
                // The flag name is qualified because the local scheduled future shadows it. It is
                // set only after scheduling returns, so an exception leaves it false.
                RefreshScheduler.scheduled = true;
            }
        }
    }
}
