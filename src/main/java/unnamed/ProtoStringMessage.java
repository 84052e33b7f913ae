package unnamed;

/**
 * Lite protocol-buffer message carrying a string name, an int flags value and a bitField. A
 * default instance is created and registered during class loading. dynamicMethod maps each
 * StringFormatter2.classify result to the object the runtime asks for, and case 2 returns a
 * RawMessageInfo whose entries include FieldTypeConstants.STRING.
 */
public final class ProtoStringMessage extends GeneratedMessageLite {
    private static final ProtoStringMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private String name;
    private int bitField;
    private int flags;

    static {
        ProtoStringMessage instance = new ProtoStringMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(ProtoStringMessage.class, instance);
    }

    public ProtoStringMessage() {
        // name starts as an empty string, never null.
        name = "";
    }

    @Override
    public final Object dynamicMethod(int what, GeneratedMessageLite arg) {
        int i = StringFormatter2.classify(what);
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            if (i != 6) {
                                // Classifications other than 0 and 2 through 6 end here with a
                                // NullPointerException.
                                throw null;
                            }
                            MessageParser parser = PARSER;
                            // The first caller to find PARSER unset builds a DefaultInstanceParser
                            // under the class lock; later callers read the volatile field without
                            // locking.
                            if (parser == null) {
                                synchronized (ProtoStringMessage.class) {
                                    parser = PARSER;
                                    MessageParser newParser;
                                    if (parser == null) {
                                        newParser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                                        PARSER = newParser;
                                        parser = newParser;
                                    }
                                }
                            }
                            return parser;
                        }
                        return DEFAULT_INSTANCE;
                    } else {
                        return new MessageBuilderFactory(DEFAULT_INSTANCE);
                    }
                } else {
                    return new ProtoStringMessage();
                }
            } else {
                Object[] objects = new Object[]{"", "", FieldTypeConstants.STRING, ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
        } else {
            // Classification 0 yields the boxed byte 1.
            return (byte) 1;
        }
    }
}
