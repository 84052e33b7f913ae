/*
 * Exception thrown when a protocol message tag carries an invalid wire type.
 */
package unnamed;

public final class BadWireTypeException extends IoFailureException {
    public BadWireTypeException() {
        super("Protocol message tag had invalid wire type.");
    }
}
