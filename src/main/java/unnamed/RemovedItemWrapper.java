/*
 * Wraps one removed ListEntry, printed as Removed[entry].
 */
package unnamed;

public final class RemovedItemWrapper {
    public final ListEntry item;

    public RemovedItemWrapper(ListEntry item) {
        this.item = item;
    }

    public final @Override String toString() {
        return "Removed[" + item + "]";
    }
}
