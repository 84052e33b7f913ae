/*
 * Adds no behaviour of its own; the source goes straight to the base wrapper.
 */
package unnamed;

public final class GeneratedProxy extends AbstractWrapper {
    public GeneratedProxy(WrappedSource source) {
        super(source);
    }
}
