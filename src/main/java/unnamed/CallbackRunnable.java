/*
 * Defers a closeWhenIdle call on a GuardedImageReader to whoever runs this Runnable.
 */
package unnamed;

public final class CallbackRunnable implements Runnable {
    public final byte kind;
    public final GuardedImageReader task;

    public CallbackRunnable(GuardedImageReader task, byte kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        final GuardedImageReader task = this.task;
        // Every kind ends in closeWhenIdle. Only kinds 1 and 2 tolerate a null task; the others
        // throw NullPointerException on one.
        switch (this.kind) {
        case 0:
            task.closeWhenIdle();
            break;
        case 1:
            if (task != null) {
                task.closeWhenIdle();
            }
            break;
        case 2:
            if (task != null) {
                task.closeWhenIdle();
            }
            break;
        case 3:
            task.closeWhenIdle();
            break;
        default:
            task.closeWhenIdle();
            break;
        }
    }

}
