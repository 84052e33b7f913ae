/*
 * Serializes an unsigned-short wrapper as an inline value: its raw short is written and read
 * through the descriptor named kotlin.UShort, so the encoded form is a plain short.
 */
package unnamed;

public final class UShortSerializer implements ContentSource {

    public static final UShortSerializer INSTANCE = new UShortSerializer();

    public static final ContentWrapper DESCRIPTOR = CoordinateExporter.createInlineDescriptor("kotlin.UShort", PrimitiveKinds.INSTANCE);

    @Override
    public final MemberInfo getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        return new UShortValue(decoder.decodeInline(DESCRIPTOR).decodeShort());
    }

    @Override
    public final void serialize(JsonWriter2 encoder, Object obj) {
        // The stored short is encoded as it is, with no conversion.
        short s = ((UShortValue) obj).value;
        encoder.encodeInline(DESCRIPTOR).encodeShort(s);
    }
}
