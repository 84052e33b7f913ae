/*
 * Adds a mutable long timestamp to BaseRecord and no other behavior.
 */
package unnamed;

public final class TimedRecord extends BaseRecord {
    public long timestamp;
}
