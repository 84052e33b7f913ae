/*
 * Subclass of ReflectionCall whose constructor passes target, type and value unchanged to the
 * superclass.
 */
package unnamed;

public final class TypedReflectionCall
        extends ReflectionCall {
    public TypedReflectionCall(ReflectionTarget target, Class type, Object value) {
        super(target, type, value);
    }
}
