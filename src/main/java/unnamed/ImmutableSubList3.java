/*
 * Read-only view over a window of length elements of another aj6, starting offset elements into
 * it. Every read is bounds-checked against length and then shifted onto the source.
 */
package unnamed;

public final class ImmutableSubList3 extends aj6 {
    public final transient int length;
    public final transient int offset;
    public final aj6 source;

    public ImmutableSubList3(aj6 source, int offset, int length) {
        this.source = source;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final int b() {
        return source.b() + offset;
    }

    @Override
    public final int c() {
        return source.b() + offset + length;
    }

    @Override
    public final Object get(int index) {
        AtomicFlags.checkIndex(index, length);
        return source.get(index + offset);
    }

    @Override
    public final aj6 subList(int fromIndex, int toIndex) {
        AtomicFlags.checkRange(fromIndex, toIndex, length);
        // Delegates to source with shifted bounds, so nested views never stack. With offset 2,
        // subList(0, 2) becomes source.subList(2, 4).
        return source.subList(fromIndex + offset, toIndex + offset);
    }

    @Override
    public final Object[] a() {
        return source.a();
    }

    @Override
    public final int size() {
        return length;
    }
}
