/*
 * Runnable that stops one work spec, named by workSpecId, through the WorkManagerImpl's processor
 * and logs the boolean the processor returns. It first reads, under a lock on processor.D, whether
 * processor.i holds the id. With stopInForeground it calls f.i; otherwise it resets an untracked
 * spec from state 2 to state 1 before calling stopWork. The database calls c(), j() and g() frame
 * the work: g() sits in finally so it runs even when a step throws, and j() is reached only when
 * every step finishes.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

public final class StopWorkTask implements Runnable {

    public static final String TAG = BufferParameters.createTag("StopWorkRunnable");
    public final WorkManagerImpl workManagerImpl;
    public final String workSpecId;
    public final boolean stopInForeground;

    public StopWorkTask(
      WorkManagerImpl workManagerImpl,
      String workSpecId,
      boolean stopInForeground) {
        this.workManagerImpl = workManagerImpl;
        this.workSpecId = workSpecId;
        this.stopInForeground = stopInForeground;
    }

    @Override
    public final void run() {
        WorkDatabase workDatabase = workManagerImpl.c;
        Processor processor = workManagerImpl.f;
        WorkSpecDao workSpecDao = workDatabase.n();
        workDatabase.c();
        try {
            String workSpecId = this.workSpecId;
            boolean isEnqueued;

            synchronized (processor.D) {
                isEnqueued = processor.i.containsKey(workSpecId);
            }

            boolean stopped;
            if (stopInForeground) {
                stopped = workManagerImpl.f.i(workSpecId);
            } else {
                // Work the processor does not track is moved from state 2 back to state 1
                if (!isEnqueued && workSpecDao.getState(workSpecId) == 2) {
                    workSpecDao.setState(1, workSpecId);
                }
                stopped = workManagerImpl.f.stopWork(workSpecId);
            }

            BufferParameters.getLogger()
                    .debug(
                      TAG,
                      "StopWorkRunnable for "
                        + workSpecId
                        + "; Processor.stopWork = "
                        + stopped);
            workDatabase.j();
        } finally {
            workDatabase.g();
        }
    }
}
