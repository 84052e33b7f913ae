/*
 * Aggregate future that holds one pending callback. handleAllCompleted runs the callback on its
 * own executor; if the executor rejects it, the callback's owner fails with that exception.
 * afterDone interrupts the callback while it is still held.
 */
package unnamed;

import java.util.concurrent.RejectedExecutionException;

public final class ContourTask extends AggregateFutureBase {
    public ResponseCallback pendingTask;

    public ContourTask(CopyableCollection copyableCollection, boolean z, boolean z2) {
        super(copyableCollection, z, z2);
    }

    @Override
    public final void afterDone() {
        ResponseCallback task = this.pendingTask;
        if (task != null) {
            task.interruptTask();
        }
    }

    @Override
    public final void releaseResources(int i) {
        this.inputFutures = null;
        // Inputs are always dropped; the callback is dropped only when the argument is 1.
        if (i == 1) {
            this.pendingTask = null;
        }
    }

    @Override
    public final void handleAllCompleted() {
        ResponseCallback task = this.pendingTask;
        if (task != null) {
            try {
                task.executor.execute(task);
            } catch (RejectedExecutionException e) {
                task.owner.setException(e);
            }
        }
    }
}
