/*
 * Holds the Throwable that caused a result, beside the base result's number.
 */
package unnamed;

public final class FailedResult
extends BaseResult {
    public final Throwable cause;

    public FailedResult(int n, Throwable throwable) {
        super(n);
        // Calling getClass() makes a null throwable fail here with a NullPointerException, so
        // cause is never null.
        throwable.getClass();
        this.cause = throwable;
    }
}
