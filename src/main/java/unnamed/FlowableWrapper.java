/*
 * Adds no behaviour; passes the given instance to AbstractWrapper's constructor.
 */
package unnamed;

public final class FlowableWrapper extends AbstractWrapper {
    public FlowableWrapper(zr7 defaultInstance) {
        super(defaultInstance);
    }
}
