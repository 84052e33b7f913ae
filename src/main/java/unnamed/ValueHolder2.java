/*
 * Mutable holder for a single StoredValue that callers can replace.
 */
package unnamed;

public final class ValueHolder2 {

    public StoredValue value;
}
