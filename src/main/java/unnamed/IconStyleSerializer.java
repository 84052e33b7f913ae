/*
 * Converts IconStyle to and from a structured format with three elements: a float scale, and a
 * nullable icon and hotSpot handled by their own serializers. The static block builds the shared
 * descriptor, which names the elements and attaches KML namespace serial names. Both directions
 * pass that descriptor to beginStructure and endStructure. Decoding records which elements were
 * present in a bit mask given to the IconStyle constructor. Encoding leaves out elements still at
 * their defaults unless the encoder asks for defaults.
 */
package unnamed;

public final class IconStyleSerializer implements Serializer {
    public static final IconStyleSerializer INSTANCE;
    private static final MemberInfo descriptor;

    @Override
    public final MemberInfo getDescriptor() {
        return descriptor;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        // Bit mask of the elements that were present.
        int seen;
        float f;
        KmlIcon icon;
        HotSpot hotSpot;
        MemberInfo memberInfo = descriptor;
        ExportTarget composite = decoder.beginStructure(memberInfo);
        // In sequential mode all three elements are read in index order with no index lookup, so
        // the mask is set to 7, meaning all are present.
        if (composite.decodeSequentially()) {
            f = composite.decodeFloatElement(memberInfo, 0);
            icon = (KmlIcon) composite.decodeNullableSerializableElement(memberInfo, 1, IconSerializer.INSTANCE, null);
            hotSpot = (HotSpot) composite.decodeNullableSerializableElement(memberInfo, 2, HotSpotSerializer.INSTANCE, null);
            seen = 7;
        } else {
            // Elements never seen keep 0.0, null and null, and their absence shows only in the
            // mask.
            f = 0.0f;
            boolean more = true;
            icon = null;
            hotSpot = null;
            seen = 0;
            while (more) {
                // A result of -1 ends the loop. Any index other than 0, 1 or 2 throws
                // UnknownElementIndexException.
                int index = composite.decodeElementIndex(memberInfo);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index != 2) {
                                throw new UnknownElementIndexException(index);
                            }
                            // The value read so far is passed as the previous value, so a repeated
                            // element is decoded with the earlier result available.
                            hotSpot = (HotSpot) composite.decodeNullableSerializableElement(memberInfo, 2, HotSpotSerializer.INSTANCE, hotSpot);
                            seen |= 4;
                        } else {
                            icon = (KmlIcon) composite.decodeNullableSerializableElement(memberInfo, 1, IconSerializer.INSTANCE, icon);
                            seen |= 2;
                        }
                    } else {
                        f = composite.decodeFloatElement(memberInfo, 0);
                        seen |= 1;
                    }
                } else {
                    more = false;
                }
            }
        }
        composite.endStructure(memberInfo);
        return new IconStyle(seen, f, icon, hotSpot);
    }

    @Override
    public final ContentSource[] childSerializers() {
        ContentSource icon = CoroutineScopeUtils.nullable(IconSerializer.INSTANCE);
        ContentSource hotSpot = CoroutineScopeUtils.nullable(HotSpotSerializer.INSTANCE);
        // The order must match the descriptor's element indexes: 0 for scale, 1 for icon and 2 for
        // hotSpot.
        return new ContentSource[]{FloatSerializer.INSTANCE, icon, hotSpot};
    }

    @Override
    public final void serialize(JsonWriter2 serialEncoder, Object obj) {
        IconStyle iconStyle = (IconStyle) obj;
        iconStyle.getClass();
        HotSpot hotSpot = iconStyle.hotSpot;
        KmlIcon kmlIcon = iconStyle.icon;
        float f = iconStyle.scale;
        MemberInfo memberInfo = descriptor;
        JsonWriter2 composite = serialEncoder.beginStructure(memberInfo);
        // Scale is written only when it differs from 1.0 or defaults are requested, so 1.0 is the
        // default. Icon and hotSpot likewise treat null as their default.
        if (composite.shouldEncodeElementDefault(memberInfo) || Float.compare(f, 1.0f) != 0) {
            composite.encodeElement(memberInfo, 0);
            composite.encodeFloat(f);
        }
        if (composite.shouldEncodeElementDefault(memberInfo) || kmlIcon != null) {
            composite.encodeNullableSerializableElement(memberInfo, 1, IconSerializer.INSTANCE, kmlIcon);
        }
        if (composite.shouldEncodeElementDefault(memberInfo) || hotSpot != null) {
            composite.encodeNullableSerializableElement(memberInfo, 2, HotSpotSerializer.INSTANCE, hotSpot);
        }
        composite.endStructure(memberInfo);
    }

    static {
        IconStyleSerializer iconStyleSerializer = new IconStyleSerializer();
        INSTANCE = iconStyleSerializer;
        // The element count 3 must match the three addElement calls below.
        StringFormatterImpl stringFormatterImpl = new StringFormatterImpl("com.google.maps.android.data.parser.kml.IconStyle", iconStyleSerializer, 3);
        stringFormatterImpl.addElement("scale", true);
        // Each pushed annotation attaches to the element added just before it. The class serial
        // name is pushed last, after all elements.
        stringFormatterImpl.pushAnnotation(new ElementAnnotation());
        stringFormatterImpl.pushAnnotation(new XmlSerialNameImpl("scale", "http://www.opengis.net/kml/2.2", ""));
        stringFormatterImpl.addElement("icon", true);
        stringFormatterImpl.pushAnnotation(new ElementAnnotation());
        StringFormatter.pushElementSerialName("Icon", "http://www.opengis.net/kml/2.2", "", stringFormatterImpl);
        stringFormatterImpl.addElement("hotSpot", true);
        stringFormatterImpl.pushAnnotation(new ElementAnnotation());
        stringFormatterImpl.pushAnnotation(new XmlSerialNameImpl("hotSpot", "http://www.opengis.net/kml/2.2", ""));
        StringFormatter.pushClassSerialName("IconStyle", "http://www.opengis.net/kml/2.2", "", stringFormatterImpl);
        descriptor = stringFormatterImpl;
    }
}
