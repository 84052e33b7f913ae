/*
 * Represents a reference to a named function with a fixed arity, optionally bound to a receiver
 * object, on top of CallableRef. When both sides are of this class, equality compares name,
 * signature, receiver and owner. Against any other ReflectedFunction, equality hands off to that
 * object's equals with the cached reflected value. Hashing uses only owner, name and signature, so
 * references that differ only in receiver share a hash code. toString fills the same reflected
 * cache first and, when it holds this object, prints a fixed text for the function or constructor.
 */
package unnamed;

/**
 * Base class for references to a function with a fixed arity.
 */
public abstract class AbstractFunctionReference extends CallableRef implements FunctionWithArity, ReflectedFunction, FunctionType {

    /**
     * The int from the constructor is narrowed to a byte, so only values from -128 to 127 are kept
     * unchanged.
     */
    public final byte arity;

    public AbstractFunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        // Only bit 0 of flags is used here, passed on as a boolean; for example, flags 3 gives
        // true and flags 2 gives false.
        super(receiver, owner, name, signature, (flags & 1) == 1);
        this.arity = (byte) arity;
    }

    @Override
    public final int getArity() {
        return arity;
    }

    @Override
    public final boolean equals(Object that) {
        if (that == this) {
            return true;
        } else if (that instanceof AbstractFunctionReference) {
            AbstractFunctionReference ref = (AbstractFunctionReference) that;
            return name.equals(ref.name) &&
                    signature.equals(ref.signature) &&
                    Objects2.areEqual(receiver, ref.receiver) &&
                    getOwner().equals(ref.getOwner());
        } else if (that instanceof ReflectedFunction) {
            // When reflected is unset, computeReflected runs and the cache is then set to this
            // object, so the comparison becomes that.equals(this).
            ReflectedFunction r = reflected;
            if (r == null) {
                computeReflected();
                reflected = this;
                r = this;
            }
            return that.equals(r);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int h = getOwner().hashCode();
        h = 31 * h + name.hashCode();
        return 31 * h + signature.hashCode();
    }

    @Override
    public final String toString() {
        ReflectedFunction r = reflected;
        if (r == null) {
            computeReflected();
            reflected = this;
            r = this;
        }
        // r differs from this only when reflected already held another object before this call;
        // that object's own text is then used.
        if (r != this ) {
            return r.toString();
        }
        String f = name;
        // The name "<init>" gives the constructor text; any other name, e.g. foo, gives "function
        // foo" followed by the same suffix.
        return "<init>".equals(f) ? "constructor (Kotlin reflection is not available)" : DialogUtils.concat("function ", f, " (Kotlin reflection is not available)");
    }

    /**
     * Unbound form: the receiver is NoReceiverMarker.INSTANCE, which equals compares like any
     * other receiver.
     */
    public AbstractFunctionReference(int arity, Class owner, String name, String signature, int flags) {
        this(arity, NoReceiverMarker.INSTANCE, owner, name, signature, flags);
    }
}
