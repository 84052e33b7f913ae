/*
 * Fixed list backed by an array, where only the first length slots count as elements. size and e
 * both report length, and get reads a slot after passing the index and length to c3.D.
 */
package unnamed;

import java.util.Objects;

public final class RegularImmutableList extends i77 {

    public static final RegularImmutableList EMPTY = new RegularImmutableList(new Object[0], 0);
    public final transient Object[] array;

    public final transient int length;

    public RegularImmutableList(Object[] array, int length) {
        this.array = array;
        this.length = length;
    }

    @Override
    public final int c() {
        return 0;
    }

    @Override
    public final Object[] b() {
        return this.array;
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final boolean h() {
        return false;
    }

    @Override
    public final Object get(int index) {
        c3.D(index, this.length);
        Object object = this.array[index];
        // A null slot makes get throw NullPointerException rather than return null.
        Objects.requireNonNull(object);
        return object;
    }

    @Override
    public final int i(Object[] target, int offset) {
        // Copies the length elements into target starting at offset and returns the next free
        // position. For example, offset 2 with length 3 fills target[2] to target[4] and returns
        // 5.
        System.arraycopy(this.array, 0, target, offset, this.length);
        return offset + this.length;
    }

    @Override
    public final int e() {
        return this.length;
    }
}
