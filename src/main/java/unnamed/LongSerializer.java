package unnamed;

/**
 * Serializer for long values, described as "kotlin.Long" with MapType.LONG.
 */
public final class LongSerializer implements CodecInterface {
    public static final LongSerializer instance = new LongSerializer();
    public static final ColorTypeName descriptor = new ColorTypeName("kotlin.Long", MapType.LONG);

    @Override // unnamed.CodecInterface
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // unnamed.CodecInterface
    public final void serialize(ComponentEntry componentEntry, Object value) {
        // Any Number is accepted and narrowed with longValue, so a fractional value loses its
        // fraction; a non-Number value throws ClassCastException.
        componentEntry.writeLong(((Number) value).longValue());
    }

    @Override // unnamed.CodecInterface
    public final Object deserialize(Decoder decoder) {
        return decoder.C();
    }
}
