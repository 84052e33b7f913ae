/*
 * Abstract base that gives subclasses a mutable long lastUpdated field.
 */
package unnamed;

public abstract class TimestampedRecord {
    public long lastUpdated;
}
