/*
 * Wraps an Android Handler and recycles PooledMessage holders through one static pool shared by
 * every instance. obtainMessage takes a holder from the pool, or a new one when the pool is empty,
 * and fills it with a handler message. recycle puts a holder back.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;

public final class PooledHandler {
    public static final ArrayList pool = new ArrayList(50);
    public final Handler handler;

    public PooledHandler(Handler handler) {
        this.handler = handler;
    }

    public static void recycle(PooledMessage pooledMessage) {
        ArrayList arrayList = pool;
        synchronized (arrayList) {
            // The pool is capped at 50 holders. Holders returned while it is full are simply not
            // kept.
            if (arrayList.size() < 50) {
                arrayList.add(pooledMessage);
            }
        }
    }

    public static PooledMessage obtainFromPool() {
        ArrayList arrayList = pool;
        synchronized (arrayList) {
            if (arrayList.isEmpty()) {
                return new PooledMessage();
            }
            // The pool is used as a stack: taking the last element avoids shifting the rest of the
            // list.
            return (PooledMessage) arrayList.remove(arrayList.size() - 1);
        }
    }

    public final boolean hasPendingMessage() {
        // Looks only for pending messages whose what is 37.
        return this.handler.hasMessages(37);
    }

    public final PooledMessage obtainMessage(int i, Object obj) {
        PooledMessage pooledMessageObtainFromPool = obtainFromPool();
        pooledMessageObtainFromPool.message = this.handler.obtainMessage(i, obj);
        return pooledMessageObtainFromPool;
    }

    public final void removeMessages(int i) {
        this.handler.removeMessages(i);
    }

    public final void sendEmptyMessage(int i) {
        this.handler.sendEmptyMessage(i);
    }

    public final void post(Runnable runnable) {
        this.handler.post(runnable);
    }
}
