/*
 * Serializer for Kotlin floats, shared through the single INSTANCE built in the static block along
 * with a descriptor named "kotlin.Float". Reading goes through the decoder's decodeFloat, and
 * writing goes through encodeFloat.
 */
package unnamed;

public final class FloatSerializer implements ContentSource {
    public static final FloatSerializer INSTANCE;
    public static final ColorTypeName DESCRIPTOR;

    @Override
    public MemberInfo getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public Object deserialize(Decoder decoder) {
        return decoder.decodeFloat();
    }

    @Override
    public final void serialize(final JsonWriter2 jsonWriter2, final Object o) {
        // Accepts any Number, so a Double 1.5 is written as the float 1.5f; a non-Number throws
        // ClassCastException.
        jsonWriter2.encodeFloat(((Number) o).floatValue());
    }

    static {
        INSTANCE = new FloatSerializer();
        DESCRIPTOR = new ColorTypeName("kotlin.Float", MapType.FLOAT);
    }
}
