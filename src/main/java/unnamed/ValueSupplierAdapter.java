/*
 * Supplies a value on demand by passing the held source's target and the kind code to
 * AddressLookup.lookupAddress.
 */
package unnamed;

public final class ValueSupplierAdapter implements ValueProvider {
    public final ValueHolder source;
    public final byte kind;

    public ValueSupplierAdapter(ValueHolder source, int kind){
        this.source = source;
        this.kind = (byte) kind;
    }

    @Override
    public final Object getValue() {
        return AddressLookup.lookupAddress(source.target, kind);
    }
}
