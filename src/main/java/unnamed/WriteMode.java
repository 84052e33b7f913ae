/*
 * Enum whose only constant is APPEND, the one write mode.
 */
package unnamed;

public enum WriteMode {
    APPEND;

    private WriteMode() {
    }
}
