package unnamed;

import java.util.concurrent.ExecutionException;

/**
 * Listener for a group of source tasks.
 * <p>
 * Counts successes, failures and cancellations, and once all source tasks
 * have finished, completes the target task accordingly.
 */
public final class MultiTaskAggregator implements CancelListener, SuccessListener, FailureListener {

    public final xh8 taskCompletionSource;
    public final int totalTasks;
    public final Object lock;
    public int successCount;
    public int failureCount;
    public int cancelCount;
    public Exception lastException;
    public boolean cancelled;

    public MultiTaskAggregator(
            int totalTasks,
            xh8 taskCompletionSource) {
        // Every counter is read and written only while holding this lock.
        lock = new Object();

        this.totalTasks = totalTasks;
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public final void onCancel() {
        synchronized (lock) {
            cancelCount++;
            cancelled = true;

            checkCompletion();
        }
    }

    @Override
    public final void onFailure(Exception n) {
        synchronized (lock) {
            failureCount++;
            lastException = n;

            checkCompletion();
        }
    }

    @Override
    public final void onSuccess(Object o) {
        synchronized (lock) {
            successCount++;

            checkCompletion();
        }
    }

    /**
     * Callers must hold lock. Completion fires only when the count equals totalTasks exactly, so
     * with zero tasks it never fires. Failure takes priority over cancellation, and cancellation
     * over success. With three tasks, one failing and one cancelled, the target fails with "1 out
     * of 3 underlying tasks failed". Only the latest exception is kept.
     */
    public final void checkCompletion() {
        int numberOfCompleteTasks = successCount + failureCount + cancelCount;
        if (numberOfCompleteTasks == this.totalTasks) {
            if (lastException != null) {
                // fail the target task
                taskCompletionSource.n(new ExecutionException(
                        this.failureCount + " out of " + this.totalTasks + " underlying tasks failed",
                        lastException));
            } else if (cancelled) {
                taskCompletionSource.o(); // cancel the target task
            } else {
                taskCompletionSource.l(null); // complete the target task successfully
            }
        }
    }
}
