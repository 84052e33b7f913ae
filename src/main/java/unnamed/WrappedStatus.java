/*
 * AbstractWrapper subclass that adds nothing beyond passing its zr7 source to the superclass.
 */
package unnamed;

public final class WrappedStatus extends AbstractWrapper {
    public WrappedStatus(zr7 source) {
        super(source);
    }
}
