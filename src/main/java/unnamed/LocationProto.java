/*
 * A protobuf-lite message with an optional location sub-message, an integer type and a bytes
 * payload. Static helpers parse one from bytes or start a builder, both from the shared default
 * instance. dynamicMethod maps the runtime's method index to a result: message info, a new
 * instance, a builder, the default instance, or a parser created once on first use.
 */
package unnamed;

public final class LocationProto
        extends GeneratedMessageLite {
    private static volatile MessageParser PARSER;
    private static final LocationProto DEFAULT_INSTANCE = new LocationProto();
    /**
     * Bit 0 records that setLocation was called; type and data have no presence bit.
     */
    private int bitField0;
    private ProtoConfig location;
    private int type;
    private ByteString2 data = ByteString2.EMPTY;

    public static LocationProto parseFrom(ByteString2 byteString, ParserOptions parserOptions) {
        return (LocationProto) GeneratedMessageLite.parseMessage(LocationProto.DEFAULT_INSTANCE, byteString, parserOptions);
    }

    public static LocationProtoBuilder newBuilder() {
        return (LocationProtoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final ProtoConfig getLocation() {
        ProtoConfig protoConfig = this.location;
        // An unset location reads as ProtoConfig's default instance rather than null.
        if (protoConfig == null) {
            protoConfig = ProtoConfig.getDefaultInstance();
        }
        return protoConfig;
    }

    public final int getType() {
        return this.type;
    }

    public final ByteString2 getData() {
        return this.data;
    }

    public final void setLocation(ProtoConfig protoConfig) {
        this.location = protoConfig;
        this.bitField0 |= 1;
    }

    public final void setType(int n) {
        this.type = n;
    }

    public final void setData(ByteString2 byteString2) {
        // getClass() throws NullPointerException for a null argument, so data cannot be set to
        // null.
        byteString2.getClass();
        this.data = byteString2;
    }

    @Override
    public final Object dynamicMethod(int n, GeneratedMessageLite message) {
        int kind = StringFormatter2.methodIndex(n);
        if (kind != 0) {
            if (kind != 2) {
                if (kind != 3) {
                    if (kind != 4) {
                        if (kind != 5) {
                            if (kind != 6) {
                                throw null;
                            }
                            // Double-checked locking on the volatile PARSER, so racing threads
                            // still end up with the same single parser.
                            MessageParser parser = PARSER;
                            if (parser == null) {
                                MessageParser created;
                                synchronized (LocationProto.class) {
                                    created = PARSER;
                                    if (created == null) {
                                        created = new DefaultInstanceParser(DEFAULT_INSTANCE);
                                        PARSER = created;
                                    }
                                }
                                return created;
                            }
                            return parser;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new LocationProtoBuilder(DEFAULT_INSTANCE);
                }
                return new LocationProto();
            }
            Object[] arrobject = new Object[]{"", "", "", ""};
            return new RawMessageInfo(DEFAULT_INSTANCE, "", arrobject);
        }
        return (byte) 1;
    }

    static {
        // Registers the default instance when the class loads, before any message is parsed or
        // built.
        GeneratedMessageLite.registerDefaultInstance(LocationProto.class, DEFAULT_INSTANCE);
    }
}
