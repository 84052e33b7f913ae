/*
 * Exception that only forwards its cause to ChainedException.
 */
package unnamed;

public final class WrappedException extends ChainedException {

    public WrappedException(Throwable cause) {
        super(cause);
    }
}
