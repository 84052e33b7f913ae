/*
 * Immutable holder that pairs an int index with a long timestamp.
 */
package unnamed;

public final class IntLongPair {
    public final long timestamp;
    public final int index;

    public IntLongPair(int index, long timestamp) {
        this.index = index;
        this.timestamp = timestamp;
    }
}
