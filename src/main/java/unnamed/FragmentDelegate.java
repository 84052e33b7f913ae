/*
 * Wraps a zr7 by handing it to AbstractWrapper, adding nothing else.
 */
package unnamed;

public final class FragmentDelegate extends AbstractWrapper {
    public FragmentDelegate(zr7 wrapped) {
        super(wrapped);
    }
}
