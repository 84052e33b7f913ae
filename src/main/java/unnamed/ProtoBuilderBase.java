/*
 * Final wrapper that only passes a zr7 instance to AbstractWrapper.
 */
package unnamed;

public final class ProtoBuilderBase extends AbstractWrapper {
    public ProtoBuilderBase(zr7 defaultInstance) {
        super(defaultInstance);
    }
}
