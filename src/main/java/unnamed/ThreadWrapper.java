/*
 * Adapts a fixed Thread to ThreadLoopBase by returning it from getThread.
 */
package unnamed;

public final class ThreadWrapper extends ThreadLoopBase
{
    public final Thread thread;
    
    public ThreadWrapper(final Thread thread) {
        this.thread = thread;
    }
    
    @Override
    public final Thread getThread() {
        return this.thread;
    }
}
