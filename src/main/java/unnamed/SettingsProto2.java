/*
 * Lite protobuf message with one optional message field, config, whose presence is tracked in bit
 * 0 of bitField0. dispatchMethod answers the runtime's requests by code. It returns the
 * initialization state, field layout info, new instances, builders, the shared default instance
 * and a lazily created parser.
 */
package unnamed;

public final class SettingsProto2 extends LiteProtoMessage {
    /**
     * The shared default instance is registered in the static block, so the runtime can find it by
     * class before any other instance exists.
     */
    private static final SettingsProto2 DEFAULT_INSTANCE = new SettingsProto2();

    static {
        LiteProtoMessage.registerDefaultInstance(SettingsProto2.class, DEFAULT_INSTANCE);
    }

    private ConfigMessage config;
    private int bitField0;
    private static volatile MessageParser PARSER;

    public static SettingsBuilder newBuilder() {
        return (SettingsBuilder) DEFAULT_INSTANCE.newMutableInstance();
    }

    public final void setConfig(ConfigMessage config) {
        this.config = config;
        // Stores the reference and records the field's presence by setting bit 0.
        this.bitField0 |= 1;
    }

    @Override
    public final Object dispatchMethod(int method, LiteProtoMessage message) {
        // The method code is classified first. Class 0 reports initialized as byte 1, 2 returns
        // layout info, 3 a fresh message, 4 a builder, 5 the default instance and 6 the parser.
        // Class 1 and anything else throw NullPointerException through throw null.
        switch (StringFormatter2.classify(method)) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", ""};
                FieldLayoutInfo info = new FieldLayoutInfo(DEFAULT_INSTANCE, "", objects);
                return info;
            case 3:
                return new SettingsProto2();
            case 4:
                return new SettingsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Lazily created parser, double-checked under the class lock.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (SettingsProto2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            // Binds the parser to the default instance, and the parser creates
                            // parsed messages from it.
                            parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }
}
