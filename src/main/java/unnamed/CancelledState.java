/*
 * Holds the cancellation exception, possibly null, for a cancelled future, plus two shared
 * instances.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CancelledState {
    public static CancelledState CANCELLED;
    public static CancelledState CANCELLED_WEAK;
    public final CancellationException exception;

    static {
        // When a cause is generated for each cancellation, the shared instances stay null;
        // otherwise both are built with a null exception.
        if (FutureBase.generateCancellationCauses) {
            CANCELLED = null;
            CANCELLED_WEAK = null;
        } else {
            CANCELLED = new CancelledState(null);
            CANCELLED_WEAK = new CancelledState(null);
        }
    }

    public CancelledState(CancellationException cancellationException) {
        this.exception = cancellationException;
    }
}
