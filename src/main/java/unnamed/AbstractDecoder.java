/*
 * Provides a base decoder in which every per-element read ignores its descriptor and index and
 * forwards to the matching single-value read, so a subclass only supplies the value reads it
 * supports. The int, byte, long and short reads are abstract, while the float, double, boolean,
 * string, char and enum reads end in throwUntypedError. Nullable elements are decoded when the
 * deserializer's descriptor is nullable or the not-null mark reports a value, and otherwise yield
 * decodeNull.
 */
package unnamed;

/**
 * kotlinx.serialization's AbstractDecoder: the default decoding, which reads inline values and
 * structures from the same decoder and throws for every untyped value a subclass does not
 * override. The optimiser had merged it into CoordinateExporter (piece .8); no app code uses it,
 * so this file stays out of the build.
 */
public abstract class AbstractDecoder implements Decoder, ExportTarget {
    /**
     * The index and previousValue are ignored, so an element read is the same as a plain value
     * read through the deserializer.
     */
    @Override
    public Object decodeSerializableElement(MemberInfo descriptor, int index, NodeRef deserializer, Object previousValue) {
        return decodeSerializableValue(deserializer);
    }


    @Override
    public final float decodeFloatElement(MemberInfo memberInfo, int ignored) {
        return decodeFloat();
    }


    @Override
    public final double decodeDoubleElement(MemberInfo memberInfo, int ignored) {
        return decodeDouble();
    }


    @Override
    public boolean decodeNotNullMark() {
        return true;
    }


    @Override
    public final long decodeLongElement(MemberInfo memberInfo, int ignored) {
        return decodeLong();
    }


    @Override
    public float decodeFloat() {
        throwUntypedError();
        // throwUntypedError always throws, so this line is never reached; it only gives the method
        // an exit the compiler accepts, as in the other untyped reads.
        throw null;
    }


    @Override
    public Void decodeNull() {
        return null;
    }


    @Override
    public final String decodeStringElement(MemberInfo memberInfo, int ignored) {
        return decodeString();
    }


    @Override
    public final boolean decodeBooleanElement(StructureDescriptor structureDescriptor, int ignored) {
        return decodeBoolean();
    }


    @Override
    public abstract int decodeInt();


    @Override
    public Decoder decodeInline(MemberInfo descriptor) {
        // Returns the same decoder, so an inline value is read from the same input as its
        // surrounding structure.
        return this;
    }


    @Override
    public final char decodeCharElement(StructureDescriptor structureDescriptor, int ignored) {
        return decodeChar();
    }


    @Override
    public final int decodeIntElement(MemberInfo memberInfo, int ignored) {
        return decodeInt();
    }


    @Override
    public final short decodeShortElement(StructureDescriptor structureDescriptor, int ignored) {
        return decodeShort();
    }


    @Override
    public int decodeEnum(MemberInfo descriptor) {
        throwUntypedError();
        throw null;
    }


    @Override
    public final byte decodeByteElement(StructureDescriptor structureDescriptor, int ignored) {
        return decodeByte();
    }


    @Override
    public boolean decodeBoolean() {
        throwUntypedError();
        throw null;
    }


    @Override
    public ExportTarget beginStructure(MemberInfo descriptor) {
        // Returns this decoder as the structure reader, so element reads and value reads share one
        // input and one state.
        return this;
    }


    @Override
    public final Decoder decodeInlineElement(StructureDescriptor descriptor, int index) {
        // The child descriptor at the index is looked up first and then passed to decodeInline,
        // which by default returns this decoder again.
        return decodeInline(descriptor.getChild(index));
    }


    @Override
    public abstract byte decodeByte();


    @Override
    public abstract long decodeLong();


    @Override
    public double decodeDouble() {
        throwUntypedError();
        throw null;
    }


    @Override
    public final Object decodeNullableSerializableElement(MemberInfo descriptor, int index, NodeRef deserializer, Object previousValue) {
        // The not-null mark is only consulted when the descriptor is not nullable; with the
        // default mark returning true, reaching decodeNull needs a subclass that overrides
        // decodeNotNullMark.
        if (deserializer.getDescriptor().isNullable() || decodeNotNullMark()) {
            return decodeSerializableValue(deserializer);
        }
        return decodeNull();
    }


    @Override
    public abstract short decodeShort();


    public final void throwUntypedError() {
        // The message names the Kotlin class of the runtime subclass, so the error points at the
        // concrete decoder that lacks the override.
        throw new SerializationException(Reflection.getOrCreateKotlinClass(getClass()) + " can't retrieve untyped values");
    }


    @Override
    public void endStructure(MemberInfo descriptor) {
    }


    @Override
    public String decodeString() {
        throwUntypedError();
        throw null;
    }


    @Override
    public char decodeChar() {
        throwUntypedError();
        throw null;
    }
}
