/*
 * Pull-style decoding contract. Callers read primitives, strings, null marks and element indices
 * in the order a descriptor defines, and beginStructure opens a nested structure.
 */
package unnamed;

public interface Decoder {
    Decoder decodeInline(MemberInfo descriptor);

    boolean decodeBoolean();

    byte decodeByte();

    short decodeShort();

    char decodeChar();

    int decodeInt();

    long decodeLong();

    double decodeDouble();

    float decodeFloat();

    Void decodeNull();

    boolean decodeNotNullMark();

    String decodeString();

    int decodeElementIndex(MemberInfo descriptor);

    /**
     * The default hands this decoder to the deserializer, so the deserializer decides which decode
     * calls happen.
     */
    default Object decodeSerializableValue(NodeRef deserializer) {
        return deserializer.deserialize(this);
    }

    ExportTarget beginStructure(MemberInfo descriptor);
}
