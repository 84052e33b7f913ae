/*
 * Mode 0 hands a mode-1 copy of itself to the owner's executor, so resubmit runs there and not on
 * the calling thread; mode 1 and every other mode call resubmit directly.
 */
package unnamed;

public final class ResubmittingTask implements Runnable {
    public final byte mode;
    public final TaskOwner2 owner;

    public ResubmittingTask(TaskOwner2 taskOwner, byte mode) {
        this.mode = mode;
        this.owner = taskOwner;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        TaskOwner2 owner = this.owner;
        switch (mode) {
            case 0:
                owner.executor.execute(new ResubmittingTask(owner, (byte) 1));
                return;
            case 1:
                owner.resubmit();
                return;
            default:
                owner.resubmit();
                return;
        }
    }
}
