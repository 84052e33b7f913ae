/*
 * Unchecked exception whose message comes with the ErrorSource it came from.
 */
package unnamed;

public abstract class ResultException extends RuntimeException {
    public final ErrorSource source;

    public ResultException(ErrorSource source, String msg) {
        super(msg);
        this.source = source;
    }
}
