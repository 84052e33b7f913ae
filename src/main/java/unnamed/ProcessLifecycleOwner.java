/*
 * Tracks foreground state for the whole process as a LifecycleOwner: it counts started and resumed
 * activities and feeds events into a single LifecycleRegistry. pauseSent and stopSent start as
 * true, so the first resume dispatches ON_RESUME. A later first resume that comes while pauseSent
 * is false cancels the queued stopRunnable instead.
 */
package unnamed;

import android.os.Handler;

public final class ProcessLifecycleOwner implements LifecycleOwner {

    public static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();

    public boolean pauseSent = true;

    public boolean stopSent = true;

    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    public Handler handler;

    public final StopRunnable stopRunnable = new StopRunnable(this, (byte) 6);

    public final ResumeRunnable resumeRunnable = new ResumeRunnable(this, (byte) 28);

    public int startedCount;

    public int resumedCount;

    public ProcessLifecycleOwner() {
    }

    // On the first resumed activity, dispatches ON_RESUME once or cancels the pending stop callback.
    public final void activityResumed() {
        int i = this.resumedCount + 1;
        this.resumedCount = i;
        if (i == 1) {
            if (this.pauseSent) {
                this.registry.handleLifecycleEvent(LifecycleEvent.ON_RESUME);
                this.pauseSent = false;
                return;
            }
            // handler has no initial value here, so it must be set before this branch can run.
            Handler handler = this.handler;
            handler.removeCallbacks(this.stopRunnable);
        }
    }

    @Override
    public final EventHandler getLifecycle() {
        return this.registry;
    }
}
