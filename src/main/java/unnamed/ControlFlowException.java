/*
 * A runtime exception whose only state is a flag set to true.
 */
package unnamed;

public final class ControlFlowException extends RuntimeException {
    public final boolean flagged;

    public ControlFlowException() {
        this.flagged = true;
    }
}
