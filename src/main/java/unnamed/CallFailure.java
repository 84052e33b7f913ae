package unnamed;

/**
 * An exception that carries a one-byte code.
 */
public final class CallFailure
        extends Exception {
    /**
     * The code field.
     */
    public final byte code;
    /**
     * Constructor with a code, a description {@link String} and
     * a {@link Throwable} cause.
     *
     * @param code
     * The code, stored as a byte.
     * @param message
     * The description {@link String}.
     * @param cause
     * The {@link Throwable} cause.
     */
    public CallFailure(
            final int code,
            final String message,
            final Throwable cause) {
        super(message, cause);
        this.code = (byte) code;
    }
}
