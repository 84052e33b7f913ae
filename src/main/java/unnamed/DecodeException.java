/*
 * Checked exception that can either wrap an underlying cause or carry none.
 */
package unnamed;

public final class DecodeException extends Exception {

    public DecodeException(Throwable th) {
        super(th);
    }
    public DecodeException() {}
}
