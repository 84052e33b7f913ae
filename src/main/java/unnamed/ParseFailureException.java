/*
 * Checked exception that carries only a message, with no cause.
 */
package unnamed;

public final class ParseFailureException extends Exception {
    public ParseFailureException(String message) {
        super(message);
    }
}
