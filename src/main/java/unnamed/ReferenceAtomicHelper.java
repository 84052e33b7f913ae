/*
 * Performs the future's atomic field updates under the monitor of the object being changed. Each
 * compare-and-set and get-and-clear on the same future therefore runs one at a time. The lazy
 * setters on wait nodes are plain writes without locking.
 */
package unnamed;

/** Atomic helper that uses synchronized blocks on the future. */
public final class ReferenceAtomicHelper extends AdUtils {
    @Override
    public final ListenerNode getAndClearListeners(ChainedFuture chainedFuture) {
        ListenerNode previous;
        ListenerNode empty = ListenerNode.EMPTY;
        synchronized (chainedFuture) {
            previous = chainedFuture.listeners;
            if (previous != empty) {
                chainedFuture.listeners = empty;
            }
        }
        return previous;
    }

    @Override
    public final WaitQueueNode getAndClearWaiters(ChainedFuture chainedFuture) {
        WaitQueueNode previous;
        WaitQueueNode sentinel = WaitQueueNode.SENTINEL;
        synchronized (chainedFuture) {
            previous = chainedFuture.waiters;
            if (previous != sentinel) {
                chainedFuture.waiters = sentinel;
            }
        }
        return previous;
    }

    @Override
    public final void lazySetNext(WaitQueueNode waitQueueNode, WaitQueueNode next) {
        waitQueueNode.next = next;
    }

    @Override
    public final void lazySetThread(WaitQueueNode waitQueueNode, Thread thread) {
        waitQueueNode.owner = thread;
    }

    @Override
    public final boolean compareAndSetListeners(ChainedFuture chainedFuture, ListenerNode expect, ListenerNode update) {
        synchronized (chainedFuture) {
            if (chainedFuture.listeners != expect) {
                return false;
            }
            chainedFuture.listeners = update;
            return true;
        }
    }

    @Override
    public final boolean compareAndSetState(FutureState future, Object expect, Object update) {
        synchronized (future) {
            if (future.value != expect) {
                return false;
            }
            future.value = update;
            return true;
        }
    }

    @Override
    public final boolean compareAndSetNode(FutureState future, WaitQueueNode expect, WaitQueueNode update) {
        synchronized (future) {
            if (future.waiters != expect) {
                return false;
            }
            future.waiters = update;
            return true;
        }
    }
}
