/*
 * Pairs a pending future with a required callback and an absolute deadline on the elapsed-realtime
 * clock, which keeps counting through deep sleep and ignores wall-clock changes.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public final class DeadlineRequest {
    public final ListenableFuture request;
    public final Clock4 callback;
    public final long deadlineMillis;

    public DeadlineRequest(
            final ListenableFuture request, final long timeoutMillis, final Clock4 callback) {
        this.request = request;
        this.callback = callback;
        Objects.requireNonNull(callback);
        // For example, a 5000 ms timeout taken at elapsedRealtime 100000 gives deadlineMillis
        // 105000.
        this.deadlineMillis = SystemClock.elapsedRealtime() + timeoutMillis;
    }
}
