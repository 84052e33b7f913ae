/*
 * Lock that can be released once: release submits its two callback pairs to the base class on the
 * first call only.
 */
package unnamed;

public final class ReleasableLock extends BaseLock {

    public final LockOwner owner;

    public boolean released;

    public final Object lock = new Object();

    public ReleasableLock(LockOwner owner) {
        super((byte) 9);
        this.owner = owner;
    }

    public final void release() {
        ChunkedLogger.verbose("release: Trying to acquire lock");
        synchronized (lock) {
            ChunkedLogger.verbose("release: Lock acquired");
            // The flag is checked and set inside the synchronized block, so among concurrent
            // callers only one gets past it and submits.
            if (released) {
                ChunkedLogger.verbose("release: Lock already released");
                return;
            }
            released = true;
            submit(new FlagProvider((byte) 15), new ReleaseCallback((byte) 24));
            submit(new ConnectionCallback(this), new TaggedHolder(this));
        }
        ChunkedLogger.verbose("release: Lock released");
    }
}
