/*
 * Keeps a schema, raw info text and objects, and decodes a flag integer from the text's leading
 * chars.
 */
package unnamed;

public final class ProtoMessageInfo {

    public final String rawInfo;

    public final Object[] objects;

    public final FieldSchema schema;
    public final int flags;

    public ProtoMessageInfo(FieldSchema schema, String rawInfo, Object[] objects) {
        this.schema = schema;
        this.rawInfo = rawInfo;
        this.objects = objects;
        // Flags are stored in the leading chars, 13 bits per char while the char is 0xD800 or above.
        int current = rawInfo.charAt(0);
        if (current < 0xD800) {
            flags = current;
        } else {
            int result = current & 0x1FFF;
            int index = 13;
            int i = 1;
            while ((current = rawInfo.charAt(i++)) >= 0xD800) {
                result |= (current & 0x1FFF) << index;
                index += 13;
            }
            flags = result | (current << index);
        }
    }

    /**
     * Bit 0 set gives 1, otherwise bit 2 set gives 3, otherwise 2.
     */
    public final int getFieldKind() {
        return ((flags & 1) != 0) ? 1
                : (flags & 4) == 4 ? 3
                : 2;
    }
}
