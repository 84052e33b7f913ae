/*
 * Final AbstractWrapper subclass that only passes its zr7 argument up to the superclass.
 */
package unnamed;

public final class WrappedContextHolder extends AbstractWrapper {
    public WrappedContextHolder(zr7 messageLite) {
        super(messageLite);
    }
}
