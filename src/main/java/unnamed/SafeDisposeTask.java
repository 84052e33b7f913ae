/*
 * Runnable that dispatches event -1 with EventData.DEFAULT and then flushes the queue, but only
 * when it runs on the target queue's owner thread; on any other thread it does nothing.
 */
package unnamed;

public final class SafeDisposeTask implements Runnable {
  public final byte kind;
  public final ThreadEventQueue target;

  public SafeDisposeTask(ThreadEventQueue target, byte kind) {
    this.kind = kind;
    this.target = target;
  }

    @Override
    public final void run() {
        byte kind = this.kind;
        ThreadEventQueue target = this.target;
        // Both kinds, and any unknown kind through default, take the same path.
        switch(kind){
            default:
            case 0:
                if (Thread.currentThread() == target.ownerThread) {
                    target.dispatchEvent(-1, EventData.DEFAULT);
                    target.flush();
                }
                break;
            case 1:
                if(Thread.currentThread()==target.ownerThread) {
                    target.dispatchEvent(-1, EventData.DEFAULT);
                    target.flush();
                }
                break;
        }
    }
}
