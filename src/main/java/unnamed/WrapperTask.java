/*
 * AbstractWrapper subclass that only forwards its zr7 source to the superclass.
 */
package unnamed;

public final class WrapperTask extends unnamed.AbstractWrapper {
    public WrapperTask(zr7 source) {
        super(source);
    }
}
