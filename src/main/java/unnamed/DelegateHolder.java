/*
 * Holds a single TestFlags reference that is fixed at construction.
 */
package unnamed;

public final class DelegateHolder {
    public final TestFlags delegate;

    public DelegateHolder(TestFlags testFlags) {
        this.delegate = testFlags;
    }
}
