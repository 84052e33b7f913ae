/*
 * Coalescing notifier. scheduleDispatch records a newer version number and queues this runnable on
 * the executor, at most once at a time. run() delivers the current value of the shared
 * AtomicReference to the listener, skipping any value equal to the last one delivered. The monitor
 * guards latestVersion and scheduled; lastValue is only touched inside run(), and the scheduled
 * flag keeps run() to one execution at a time.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class LatestValueDispatcher implements Runnable {
    /**
     * This sentinel equals no real value, so the first value read, even null, is always delivered.
     */
    public static final Object UNSET_VALUE = new Object();
    public final Executor executor;
    public final AtomicReference valueRef;
    public final bj2 listener;
    public final AtomicBoolean active;
    public Object lastValue;
    public int latestVersion;
    public boolean scheduled;

    public LatestValueDispatcher(AtomicReference atomicReference, Executor executor, bj2 observer) {
        this.active = new AtomicBoolean(true);
        this.lastValue = UNSET_VALUE;
        this.latestVersion = -1;
        this.scheduled = false;
        this.valueRef = atomicReference;
        this.executor = executor;
        this.listener = observer;
    }

    public final void scheduleDispatch(int i) {
        synchronized (this) {
            if (!this.active.get()) {
                return;
            }
            // Stale or repeated versions are dropped: with latestVersion at 5, a call with 3 or 5
            // returns, while a call with 6 raises it to 6.
            if (i <= this.latestVersion) {
                return;
            }
            this.latestVersion = i;
            if (this.scheduled) {
                return;
            }
            this.scheduled = true;
        }
        try {
            this.executor.execute(this);
        } catch (Throwable th) {
            // If the executor rejects the task, clearing the flag lets a later call try scheduling
            // again.
            synchronized (this) {
                this.scheduled = false;
            }
        }
    }

    @Override
    public final void run() {
        Object obj;
        int i;
        synchronized (this) {
            if (!this.active.get()) {
                this.scheduled = false;
                return;
            }
            obj = this.valueRef.get();
            i = this.latestVersion;
        }
        while (true) {
            if (!Objects.equals(this.lastValue, obj)) {
                this.lastValue = obj;
                if (obj instanceof oi) {
                    throw null;
                }
                this.listener.a(obj);
            }
            synchronized (this) {
                // If a newer version arrived while the listener ran, the loop rereads the value
                // and delivers again instead of rescheduling.
                if (i == this.latestVersion || !this.active.get()) {
                    this.scheduled = false;
                    return;
                }
                obj = this.valueRef.get();
                i = this.latestVersion;
            }
        }
    }
}
