/*
 * Lite protocol-buffer message holding a status value and a bitField. The static block builds and
 * registers a default instance when the class loads. dynamicMethod answers the runtime through one
 * dispatch on StringFormatter2.classify and returns message info, a new instance, a builder, the
 * default instance or a shared parser.
 */
package unnamed;

public final class ProtoMessage7 extends GeneratedMessageLite {
    private static final ProtoMessage7 DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField;
    /**
     * The constructor sets this to ByteString2.EMPTY, so a new message never holds null here.
     */
    private ByteString2 status;

    static {
        ProtoMessage7 instance = new ProtoMessage7();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(ProtoMessage7.class, instance);
    }

    public ProtoMessage7() {
        status = ByteString2.EMPTY;
    }

    @Override
    public final Object dynamicMethod(int what, GeneratedMessageLite arg) {
        int i = StringFormatter2.classify(what);
        // Codes 0, 2, 3, 4, 5 and 6 each return a value; any other code reaches throw null, which
        // raises NullPointerException.
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            if (i != 6) {
                                throw null;
                            }
                            MessageParser parser = PARSER;
                            if (parser == null) {
                                // Double-checked locking: PARSER is read again under the class
                                // lock, so at most one parser is created and stored in the
                                // volatile field.
                                synchronized (ProtoMessage7.class) {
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
                    return new ProtoMessage7();
                }
            } else {
                Object[] objects = new Object[]{"", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
        } else {
            return (byte) 1;
        }
    }
}
