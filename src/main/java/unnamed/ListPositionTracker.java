/*
 * Walks a PositionList by integer index and uses each index's decimal string as its key. nextIndex
 * advances currentIndex from -1 through size - 1 and then returns -1. getPositionAt parses the key
 * back with Integer.parseInt, so a non-numeric key throws NumberFormatException.
 */
package unnamed;

public final class ListPositionTracker extends BaseTracker {
    public final PositionList positions;
    public final int size;
    public int currentIndex;

    public ListPositionTracker(TraversalContext tc, PositionList pl) {
        super(tc, null);
        this.positions = pl;
        // Size is read once here, so items added to the list afterwards are never reached by
        // nextIndex.
        this.size = pl.items.size();
        currentIndex = -1;
    }

    @Override
    public final String toIndexString(MemberInfo mi, int index) {
        mi.getClass();
        return String.valueOf(index);
    }

    @Override
    public final TreeElement getPositionList() {
        return this.positions;
    }

    @Override
    public final TreeElement getPositionAt(String index) {
        index.getClass();
        int i = Integer.parseInt(index);
        return (TreeElement) positions.items.get(i);
    }

    @Override
    public final int nextIndex(MemberInfo mi) {
        mi.getClass();
        if (currentIndex < size - 1) {
            currentIndex++;
            return currentIndex;
        }
        return -1;
    }
}
