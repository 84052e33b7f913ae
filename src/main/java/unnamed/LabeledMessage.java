/*
 * Message holding a Record payload and a String label, registered with zr7 at class load and
 * driven by the base class through v. The payload is null until set, with its presence tracked in
 * bit 0 of bitField0, while the label starts as an empty string and has no presence bit.
 */
package unnamed;

public final class LabeledMessage extends zr7 {
    private static final LabeledMessage DEFAULT_INSTANCE;
    private static volatile bt7 PARSER;
    private int bitField0;
    private Record payload;
    private String label;

    static {
        LabeledMessage instance = new LabeledMessage();
        DEFAULT_INSTANCE = instance;
        zr7.t(LabeledMessage.class, instance);
    }

    public LabeledMessage() {
        label = "";
    }

    public static LabeledMessage parseFrom(lr7 data, ParserOptions extensionRegistry) {
        LabeledMessage message = DEFAULT_INSTANCE;
        return (LabeledMessage) zr7.m(message, data, extensionRegistry);
    }

    public static LabeledMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ClientWrapper newBuilder() {
        // Gets a builder from the default instance's q and casts it to ClientWrapper, the same
        // type v creates in case 4.
        return (ClientWrapper) DEFAULT_INSTANCE.q();
    }

    @Override
    public final Object v(int method, zr7 other) {
        switch (StringFormatter2.toOrdinal(method)) {
            case 0:
                return (byte) 1;
            case 2:
                return new ft7(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new LabeledMessage();
            case 4:
                return new ClientWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                bt7 parser = PARSER;
                if (parser == null) {
                    synchronized (LabeledMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new yr7(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    public final Record getPayload() {
        Record record = payload;
        // An unset payload reads as Record's default instance rather than null, so callers need no
        // null check.
        return record == null ? Record.getDefaultInstance() : record;
    }

    public final void setLabel(String value) {
        // getClass on a null value throws NullPointerException, so null is rejected before the
        // field changes.
        value.getClass();
        label = value;
    }

    public final void setPayload(Record value) {
        value.getClass();
        payload = value;
        // Marks the payload as set; setLabel has no matching bit.
        bitField0 |= 1;
    }

    public final String getLabel() {
        return label;
    }
}
