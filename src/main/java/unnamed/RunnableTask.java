/*
 * Adapts a plain Runnable to DelayedRunnable. The time and flag go to the superclass, and run
 * calls the wrapped task.
 */
package unnamed;

public final class RunnableTask extends DelayedRunnable {
    public final Runnable runnable;

    public RunnableTask(Runnable runnable, long j, boolean z) {
        super(z, j);
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        this.runnable.run();
    }

    @Override
    public final String toString() {
        // A true repeating flag is printed as Blocking, and false as Non-blocking.
        return "Task[" + this.runnable.getClass().getSimpleName() + '@' + CoreUtils.hexAddress(this.runnable) + ", " + this.timeMillis + ", " + (this.repeating ? "Blocking" : "Non-blocking") + ']';
    }
}
