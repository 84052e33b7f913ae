/*
 * Serializer for a KML Icon with a single optional, nullable string element, href, in the KML 2.2
 * XML namespace. The static block builds the descriptor once and registers it under the name
 * "Icon". serialize and deserialize both walk that same descriptor. The decoder records in a bit
 * mask whether href was present and passes the mask to the KmlIcon constructor.
 */
package unnamed;

public final class IconSerializer implements Serializer {

    public static final IconSerializer INSTANCE = new IconSerializer();

    private static final SerialDescriptor descriptor;

    static {
        // INSTANCE is declared before this block and is already set when it runs. The count 1
        // matches the single href element.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.google.maps.android.data.parser.kml.Icon", INSTANCE, 1);
        // true marks href as optional, so input without it still decodes.
        serialDescriptor.addElement("href", true);

        serialDescriptor.addAnnotation(new NoArgAnnotation());
        serialDescriptor.addAnnotation(new XmlSerialNameImpl("href", "http://www.opengis.net/kml/2.2", ""));

        // Links the "Icon" name in this namespace to the descriptor built above.
        ResourceToaster.register("Icon", "http://www.opengis.net/kml/2.2", "", serialDescriptor);
        descriptor = serialDescriptor;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(ComponentEntry encoder, Object obj) {
        KmlIcon icon = (KmlIcon) obj;
        // getClass throws NullPointerException when obj is null, so a null icon fails here before
        // anything is written.
        icon.getClass();
        String str = icon.href;
        SerialDescriptor sd = IconSerializer.descriptor;

        ComponentEntry composite = encoder.beginStructure(sd);
        // A null href is written only when the encoder asks for defaults; otherwise the structure
        // is closed empty.
        if (composite.shouldEncodeElementDefault(sd) || str != null) {
            composite.encodeNullableSerializableElement(sd, 0, StringSerializer.INSTANCE, str);
        }

        composite.endStructure(sd);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor sd = IconSerializer.descriptor;
        ComponentContainer composite = decoder.beginStructure(sd);

        int flag = 0;
        String str = null;
        boolean dec = true;

        // In sequential mode the format guarantees element order, so element 0 is read directly
        // with no index loop.
        if (composite.decodeSequentially()) {
            str = (String) composite.decodeNullableSerializableElement(sd, 0, StringSerializer.INSTANCE, null);
            flag |= 1;
        } else {
            while (dec) {
                // The loop ends when decodeElementIndex returns -1, and the code treats 0 as the
                // only valid index.
                int i = composite.decodeElementIndex(sd);
                if (i != -1) {
                    if (i != 0) {
                        // The descriptor has one element, so any other index means the input holds
                        // a field this class cannot map.
                        throw new UnknownFieldException(i);
                    }
                    // Passing the current str as the previous value lets a repeated href replace
                    // the earlier one.
                    str = (String) composite.decodeNullableSerializableElement(sd, 0, StringSerializer.INSTANCE, str);
                    // Bit 0 records that href appeared. An absent href leaves flag at 0, and
                    // KmlIcon receives that mask along with str.
                    flag |= 1;
                } else {
                    dec = false;
                }
            }
        }
        composite.endStructure(sd);
        return new KmlIcon(flag, str);
    }

    @Override
    public final CodecInterface[] childSerializers() {
        // A single entry that lines up with element 0 and accepts null strings.
        return new CodecInterface[] {
                SafeParcelWriter.nullable(StringSerializer.INSTANCE)
        };
    }
}
