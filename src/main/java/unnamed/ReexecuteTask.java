/*
 * Runnable that either schedules its follow-up on the owner's executor or runs the owner's task
 * directly.
 */
package unnamed;

public final class ReexecuteTask implements Runnable {
    public final byte kind;
    public final ConnectionManager owner;

    public ReexecuteTask(ConnectionManager owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
        case 0:
            this.run0(this.owner);
            break;
        default:
            this.owner.runTask();
            break;
        }
    }

    /**
     * Kind 0 only queues a kind-1 task, which then calls runTask on an executor thread.
     */
    private void run0(final ConnectionManager owner) {
        ReexecuteTask task = new ReexecuteTask(owner, (byte) 1);
        owner.executor.execute(task);
    }
}
