package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Lifecycle wrapper for a job. Tracks running/started state and launches its
 * steps through the owning {@link JobRunner}.
 */
public final class CancelableJob {

    /** The runner that supplies the scope and context for the steps. */
    public final JobRunner owner;

    /** Whether the job is currently running. */
    public final AtomicBoolean running = new AtomicBoolean(false);

    /** Whether the job has been started. */
    public final AtomicBoolean started  = new AtomicBoolean(false);

    public CancelableJob(JobRunner owner) {
        this.owner = owner;
    }

    /**
     * Registers this job in the result's job set and launches the start step.
     */
    public final void start(GeocodeResult result) {
        started.set(true);
        running.set(true);
        synchronized (result.lock) {
            JobSet jobSet = (JobSet) result.jobSet;
            if (jobSet == null) {
                jobSet = new JobSet();
                result.jobSet = jobSet;
            }
            synchronized (jobSet.lock) {
                jobSet.jobs.add(this);
            }
        }
        JobRunner owner = this.owner;
        JobStep handler = new JobStep(owner, null, (byte) 3);
        kotlinx.coroutines.BuildersKt.launch(owner.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, handler);
    }

    /** Launches step 5 while running. */
    public final void pause() {
        if (running.get()) {
            JobStep handler = new JobStep(owner, null, (byte) 5);
            GeoUtils.launchCoroutine(owner.scope, owner.context, handler);
        }
    }

    /** Launches step 0 while running. */
    public final void resume() {
        if (running.get()) {
            JobStep handler = new JobStep(owner, null, (byte) 0);
            GeoUtils.launchCoroutine(owner.scope, owner.context, handler);
        }
    }

    /**
     * Stops the job. Returns immediately if it was not running.
     */
    public final void stop() {
        if (!running.getAndSet(false)) return;
        JobStep handler = new JobStep(owner, null, (byte) 4);
        GeoUtils.launchCoroutine(owner.scope, owner.context, handler);
    }
}
