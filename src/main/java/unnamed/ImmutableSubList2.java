/*
 * Presents a window of a parent ImmutableList2 without copying it: index i maps to parent index i
 * + offset, and the window uses the parent's own backing array. A sublist of the window is
 * resolved against the parent directly, so views never chain.
 */
package unnamed;

public final class ImmutableSubList2 extends ImmutableList2 {
    public final ImmutableList2 parentList;
    public final transient int length;
    public final transient int offset;

    public ImmutableSubList2(ImmutableList2 parentList, int offset, int length) {
        super((byte)1);
        this.parentList = parentList;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final ImmutableList2 subList(int start, int end) {
        ToolkitUtils.checkRangeBounds(start, end, this.length);
        // Both bounds are shifted by offset, so subList(1, 3) on a view with offset 2 becomes
        // parent.subList(3, 5).
        return this.parentList.subList(start + this.offset, end + this.offset);
    }

    @Override
    public final Object[] internalArray() {
        return this.parentList.internalArray();
    }

    @Override
    public final Object get(int index) {
        ToolkitUtils.checkIndexBounds(index, this.length);
        return this.parentList.get(index + this.offset);
    }

    @Override
    public final int totalSize() {
        // Gives the end position in the shared array: parent start 4, offset 2 and length 3 give
        // 9.
        return this.parentList.startIndex() + this.offset + this.length;
    }

    @Override
    public final int startIndex() {
        return this.parentList.startIndex() + this.offset;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
