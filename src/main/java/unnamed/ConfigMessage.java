/*
 * Defines a protobuf-lite message with a bit field, an integer status and a string label.
 * dynamicMethod is the single entry point that the runtime calls with an operation code. It maps
 * each code to a constant, to schema info, to a new instance, to a builder, to the shared default
 * instance, or to a lazily created parser. The static block creates the default instance and
 * registers it before any of these calls can use it.
 */
package unnamed;

public final class ConfigMessage extends GeneratedMessageLite {
    private static final ConfigMessage DEFAULT_INSTANCE;
    /**
     * Volatile so the double-checked locking in case 6 publishes a fully built parser to other
     * threads.
     */
    private static volatile Parser PARSER = null;
    /**
     * Presence bits for the optional fields, read by the runtime through the schema info.
     */
    private int bitField0_;
    private int status_;
    private String label_ = "";

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite message) {
        // Translates the raw operation code to an ordinal; ordinal 1 and anything above 6 fall
        // through to the default case.
        switch (StringFormatter2.ordinalOf(i)) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", EnumVerifiers.STATUS_VERIFIER});
            case 3:
                return new ConfigMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ConfigMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            // The second null check inside the lock keeps two racing threads from
                            // each creating a parser.
                            parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                // Throwing null raises a NullPointerException for unsupported operations.
                throw null;
        }
    }

    static {
        ConfigMessage defaultInstance = new ConfigMessage();
        DEFAULT_INSTANCE = defaultInstance;
        // Registration lets the runtime find the default instance by class without touching this
        // field.
        GeneratedMessageLite.registerDefaultInstance(ConfigMessage.class, defaultInstance);
    }
}
