/*
 * A Runnable that moves work for a ConnectionManager onto that manager's executor. With id 0 it
 * re-creates itself with id 1 and submits that copy, and the copy then calls processStep on
 * whatever thread the executor uses.
 */
package unnamed;

public final class ReschedulingTask
implements Runnable {
    public final byte id;
    public final ConnectionManager owner;
    public final int index;
    public final int size;

    public ReschedulingTask(ConnectionManager connectionManager, int n, int n2, byte b) {
        this.id = b;
        this.owner = connectionManager;
        this.index = n;
        this.size = n2;
    }

    @Override
    public final void run() {
        byte b = this.id;
        int n = this.size;
        int n2 = this.index;
        ConnectionManager connectionManager = this.owner;
        switch (b) {
            case 0: {
                // Hand the work over to the owner's executor
                ReschedulingTask reschedulingTask = new ReschedulingTask(connectionManager, n2, n, (byte) 1);
                connectionManager.executor.execute(reschedulingTask);
                return;
            }
            default: {
                // The index is passed down by one: index 5 with size 10 calls processStep(4, 10).
                connectionManager.processStep(n2 - 1, n);
                return;
            }
        }
    }
}
