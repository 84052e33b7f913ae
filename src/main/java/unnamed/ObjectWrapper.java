/*
 * Passes its two constructor arguments unchanged to FunctionCallBase and adds nothing else.
 */
package unnamed;

public final class ObjectWrapper extends FunctionCallBase {

    public ObjectWrapper(g12 future, Object object) {
        super(future, object);
    }
}
