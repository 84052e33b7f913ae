package unnamed;

public final class MessageInfo {
    public final MessageSchema schema;
    public final String info;
    public final Object[] objects;
    public final int flags;

    public MessageInfo(MessageSchema schema, String info, Object[] objects) {
        this.schema = schema;
        this.info = info;
        this.objects = objects;
        // The flags are stored as a variable-length integer: characters at or above
        // 0xD800 carry 13 bits each and are followed by further characters.
        int charAt = info.charAt(0);
        if (charAt < 55296) {
            this.flags = charAt;
            return;
        }
        int i = 13;
        int i2 = charAt & 8191;
        int i3 = 1;
        char charAt2;
        while (true) {
            int i4 = i3 + 1;
            charAt2 = info.charAt(i3);
            if (charAt2 < 55296) {
                break;
            }
            i2 |= (charAt2 & 8191) << i;
            i += 13;
            i3 = i4;
        }
        this.flags = i2 | (charAt2 << i);
    }

    public final int getSyntax() {
        int i = this.flags;
        if ((i & 1) != 0) {
            return 1;
        }
        return (i & 4) == 4 ? 3 : 2;
    }
}
