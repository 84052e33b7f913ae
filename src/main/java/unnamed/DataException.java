/*
 * Checked exception carrying its message plus a SizedState with further details.
 */
package unnamed;

public final class DataException extends Exception {

    public final SizedState details;

    public DataException(String message, SizedState details) {
        super(message);
        this.details = details;
    }
}
