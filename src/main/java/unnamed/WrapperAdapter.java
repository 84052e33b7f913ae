/*
 * Concrete AbstractWrapper that adds nothing and only passes its source to the superclass.
 */
package unnamed;

public final class WrapperAdapter extends AbstractWrapper {
    public WrapperAdapter(WrapperSource source) {
        super(source);
    }
}
