/*
 * Two-step runnable: mode 0 hands a new mode 1 task to owner.a.b().execute, and any other mode
 * calls owner.o4(5).
 */
package unnamed;

public final class DeferredTask implements Runnable {
    public final byte mode;
    public final xn6 owner;

    public DeferredTask(xn6 owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        xn6 owner = this.owner;
        switch (this.mode) {
            case 0: {
                // The new task shares the same owner, so o4(5) runs wherever that execute call
                // places it.
                owner.a.b().execute(new DeferredTask(owner, (byte) 1));
                return;
            }
            default: {
                owner.o4(5);
            }
        }
    }
}
