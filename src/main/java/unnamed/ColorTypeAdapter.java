/*
 * Writes a color int as a string and reads one back by parsing it as hexadecimal. A single shared
 * instance and a descriptor named Color are exposed for the serializer.
 */
package unnamed;

import java.util.Arrays;

public final class ColorTypeAdapter implements ContentSource {
    public static final ColorTypeAdapter INSTANCE = new ColorTypeAdapter();
    public static final ColorTypeName colorDescriptor = DescriptorHelper.createDescriptor("Color");

    @Override
    public final MemberInfo getDescriptor() {
        return colorDescriptor;
    }

    @Override
    public final void write(final JsonWriter2 jsonWriter2, final Object o) {
        final String format = String.format("", Arrays.copyOf(new Object[] { Integer.valueOf(((Number) o).intValue()) }, 1));
        // Reassembles the formatted value from its two-character groups in a different order.
        jsonWriter2.writeString(StringPadHelper.slice(format, new ByteRange(1, 2, 1)) + StringPadHelper.slice(format, new ByteRange(7, 8, 1)) + StringPadHelper.slice(format, new ByteRange(5, 6, 1)) + StringPadHelper.slice(format, new ByteRange(3, 4, 1)));
    }

    @Override
    public final Object read(final um0 decoder) {
        final String value = decoder.y();
        CharClass.checkRadix(16);
        // Parsing as a long and narrowing to int lets eight hex digits with the top bit set still
        // fit: ffffffff becomes -1. Text longer than a long can hold throws NumberFormatException.
        return (int) Long.parseLong(value, 16);
    }
}
