/*
 * Immutable triple of a start index, an end index and a RangePredicate, stored without any checks.
 */
package unnamed;

public final class IndexedRange {
    public final int start;
    public final int end;
    public final RangePredicate predicate;

    public IndexedRange(int start, int end, RangePredicate predicate) {
        this.start = start;
        this.end = end;
        this.predicate = predicate;
    }
}
