/*
 * Converts Boolean values to and from strings: encoding writes "1" for true and "0" for false, and
 * decoding accepts "true" or "1" as true.
 */
package unnamed;

public final class BooleanSerializer implements CodecInterface {

    public static final BooleanSerializer INSTANCE = new BooleanSerializer();
    private static final ColorTypeName BOOLEAN_DESCRIPTOR = DescriptorHelper.create("Boolean");

    @Override
    public final SerialDescriptor getDescriptor() {
        return BOOLEAN_DESCRIPTOR;
    }

    @Override
    public final void serialize(ComponentEntry encoder, Object obj) {
        qgEncode(encoder, obj);
    }

    private static void qgEncode(ComponentEntry encoder, Object obj) {
        // obj must be a Boolean; a value of any other type fails the cast. The output is always
        // "1" or "0", never "true" or "false".
        encoder.encodeString(((Boolean) obj).booleanValue() ? "1" : "0");
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        String value = decoder.decodeString();
        // A value is true when it matches "true" or "1". When neither check matches, for example
        // "0", the result is false.
        return Strings.equals(value, "true") || (CsvLoader.equals(value, "1") ? true : false);
    }
}
