/*
 * Passes a zr7 message to the AbstractWrapper constructor and adds no behaviour of its own.
 */
package unnamed;

public final class ForwardingWrapper3 extends AbstractWrapper {
    public ForwardingWrapper3(zr7 message) {
        super(message);
    }
}
