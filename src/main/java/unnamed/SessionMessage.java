/*
 * A protobuf-lite style message holding a count, an optional ProtoConfig and two byte-string
 * fields. A default instance is created and registered when the class loads. parseFrom, newBuilder
 * and getParser all work through that instance, and dynamicMethod supplies the default instance,
 * new instances, builders and a lazily created shared parser according to the requested kind.
 * Presence of metadata is tracked in bitField, while the byte fields are kept non-null.
 */
package unnamed;

public final class SessionMessage extends GeneratedMessageLite {

    private static volatile MessageParser parser;
    private static final SessionMessage DEFAULT_INSTANCE;
    /**
     * Bit 0 is set by setMetadata to mark that metadata was assigned.
     */
    private int bitField;
    private int count;
    private ProtoConfig metadata;
    private ByteString2 firstBytes;
    private ByteString2 secondBytes;

    static {
        SessionMessage instance = new SessionMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefault(SessionMessage.class, instance);
    }

    /**
     * Both byte fields start at the shared empty value rather than null, so their getters never
     * return null.
     */
    public SessionMessage() {
        ByteString2 empty = ByteString2.EMPTY;
        this.firstBytes = empty;
        this.secondBytes = empty;
    }

    public static SessionMessage parseFrom(ByteString2 bytes, ParserOptions options) {
        return (SessionMessage)GeneratedMessageLite.parseMessage(DEFAULT_INSTANCE, bytes, options);
    }

    public static SessionMessageBuilder newBuilder() {
        return (SessionMessageBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    public static SessionMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static MessageParser getParser() {
        return DEFAULT_INSTANCE.parserForType();
    }

    /**
     * An unset metadata field reads as ProtoConfig's default instance rather than null.
     */
    public final ProtoConfig getMetadata() {
        ProtoConfig config = this.metadata;
        if(config == null) {
            config = ProtoConfig.getDefaultInstance();
        }

        return config;
    }

    public final ByteString2 getFirstBytes() {
        return this.firstBytes;
    }

    public final ByteString2 getSecondBytes() {
        return this.secondBytes;
    }

    public final void setMetadata(ProtoConfig config) {
        this.metadata = config;
        this.bitField |= 1;
    }

    public final void setFirstBytes(ByteStringInput bytes) {
        // getClass throws NullPointerException for null input, so the field keeps its previous
        // non-null value.
        bytes.getClass();
        this.firstBytes = bytes;
    }

    public final void setSecondBytes(ByteStringInput bytes) {
        bytes.getClass();
        this.secondBytes = bytes;
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageLite message) {
        // Dispatches on the kind returned by ColorUtils.getMethodToInvoke; any kind not listed,
        // including 1, reaches throw null and raises a NullPointerException.
        switch(ColorUtils.getMethodToInvoke(method)) {
            case 0:
                return Byte.valueOf((byte)1);
            case 2:
                Object[] fieldNames = new Object[]{"", "", "", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", fieldNames);
            case 3:
                return new SessionMessage();
            case 4:
                return new SessionMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile field creates one DefaultInstanceParser
                // lazily; the second read inside the lock stops two threads from each creating
                // one.
                MessageParser current = parser;
                if(current == null) {
                    synchronized(SessionMessage.class) {
                        current = parser;
                        if(current == null) {
                            current = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            parser = current;
                        }
                    }
                }

                return current;
            default:
                throw null;
        }
    }

    public final int getCount() {
        return this.count;
    }
}
