package unnamed;

import java.util.Objects;

public final class KeyValueList extends AbstractImmutableList {
    public final transient Object[] alternatingElements;

    // True if this list reads the odd-indexed elements of alternatingElements.
    public final transient boolean keyOffset;
    public final transient int pairCount;

    public KeyValueList(Object[] alternatingElements, int keyOffset, int pairCount) {
        this.alternatingElements = alternatingElements;
        this.keyOffset = (keyOffset != 0);
        this.pairCount = pairCount;
    }

    /** Returns one element of the pair at the given index. */
    @Override
    public final Object get(int index) {
        Checks.checkElementIndex(index, pairCount);
        int dataOffset = (index << 1) + (keyOffset ? 1 : 0);
        return Objects.requireNonNull(alternatingElements[dataOffset]);
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final int size() {
        return pairCount;
    }
}
