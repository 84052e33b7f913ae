/*
 * Adapts AbstractList so subclasses supply size and removal through getSize and removeAt; the
 * final remove(int) and size() only forward to them.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

public abstract class SizedRemovableList<R> extends AbstractList<R> implements List<R>, IndexedIterable {
    public SizedRemovableList() {
    }

    @Override
    public final R remove(int index) {
        return removeAt(index);
    }

    @Override
    public final int size() {
        return getSize();
    }

    public abstract int getSize();

    public abstract R removeAt(int index);

    public SizedRemovableList(int i) {
    }
}
