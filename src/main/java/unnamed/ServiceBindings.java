/*
 * Holds one static PrimitiveRegistration that maps SourceKey to TargetPrimitive through
 * PrimitiveConstructors.keyToPrimitive.
 */
package unnamed;

public abstract class ServiceBindings {

    public static final PrimitiveRegistration registry =
            new PrimitiveRegistration(SourceKey.class, TargetPrimitive.class, PrimitiveConstructors.keyToPrimitive);

}
