/*
 * Immutable grouping of an IndexSource, an int index and an IndexCallback, with no behaviour of
 * its own.
 */
package unnamed;

public final class SourceIndexTriple {
    public final IndexSource source;
    public final int index;
    public final IndexCallback callback;

    public SourceIndexTriple(IndexSource source, int index, IndexCallback callback) {
        this.source = source;
        this.index = index;
        this.callback = callback;
    }
}
