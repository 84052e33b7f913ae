/*
 * AbstractWrapper subclass that only passes its host to the superclass constructor.
 */
package unnamed;

public final class DefaultAdapter extends AbstractWrapper {
    public DefaultAdapter(zr7 host) {
        super(host);
    }
}
