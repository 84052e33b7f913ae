/*
 * Presents an immutable list through AbstractList2, giving it the list's size and a start value
 * and reading each element by index.
 */
package unnamed;

public final class ListIndexIterator extends AbstractList2 {

    public final AbstractImmutableList list;

    public ListIndexIterator(AbstractImmutableList list, int i) {
        super(list.size(), i);
        this.list = list;
    }

    @Override
    public final Object elementAt(int i) {
        return this.list.get(i);
    }
}
