/*
 * A protobuf-lite style message holding an optional SignatureMessage payload plus kind, size and
 * level integers. The enum-like fields store the external number minus 2, and their getters map
 * the stored value back, reporting anything unknown as 1. dynamicMethod switches on an ordinal
 * from StringFormatter2 to hand the message framework its default instance, a builder, a fresh
 * instance or a shared parser. The static block creates DEFAULT_INSTANCE and registers it, and
 * both newBuilder and dynamicMethod depend on it.
 */
package unnamed;

public final class ProtoSettings4 extends GeneratedMessageLite {
    private static final ProtoSettings4 DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER = null;
    private int presenceBits; // bit 0: payload is set
    private SignatureMessage payload;
    private int kind;
    private int size;
    private int level;

    public static ParamsWrapper newBuilder() {
        return (ParamsWrapper) DEFAULT_INSTANCE.createBuilder();
    }

    public final SignatureMessage getPayload() {
        SignatureMessage payload = this.payload;
        // An unset payload reads as the shared default message rather than null, so callers use
        // hasPayload to tell the two cases apart.
        return payload == null ? SignatureMessage.getDefaultInstance() : payload;
    }

    public final int getSize() {
        return size;
    }

    public final void setPayload(SignatureMessage payload) {
        this.payload = payload;
        // The presence bit is set on every call, even when the payload passed in is null.
        presenceBits |= 1;
    }

    public final void setSize(int i) {
        size = i;
    }

    public final int getKind() {
        // Stored values 0 to 3 map back to 2 to 5, and any other stored value reads as 1; for
        // example, a stored 2 returns 4.
        switch (kind) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 5;
            default:
                return 1;
        }
    }

    public final int getLevel() {
        int j = EnumUtils2.toEnumNumber(level);
        // A zero result from EnumUtils2 is reported as 1.
        return j == 0 ? 1 : j;
    }

    public final void setKind(int i) {
        // The value 1 is rejected; any other value is stored as i minus 2, so setKind(4) stores 2,
        // which getKind turns back into 4.
        if (i == 1) {
            ThrowHelper.throwUnrecognized();
            throw null;
        }
        kind = i - 2;
    }

    public final void setLevel(int i) {
        // The same offset rule as setKind: 1 is rejected and 5 is stored as 3.
        if (i == 1) {
            ThrowHelper.throwUnrecognized();
            throw null;
        }
        level = i - 2;
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite byteString) {
        switch (StringFormatter2.toOrdinal(i)) {
            case 0:
                return Byte.valueOf((byte) 1);

            case 1:
            default:
                throw null;

            case 2:
                Object[] objects = {
                    "", "", "", "", ""
                };
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);

            case 3:
                return new ProtoSettings4();

            case 4:
                return new ParamsWrapper(DEFAULT_INSTANCE);

            case 5:
                return DEFAULT_INSTANCE;

            case 6:
                // Double-checked locking on the volatile PARSER ensures that threads racing here
                // create only one parser and all of them see it.
                MessageParser parser = PARSER;
                if (parser == null)
                    synchronized (ProtoSettings4.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                        }
                    }

                return parser;
        }
    }

    public final boolean hasPayload() {
        return (presenceBits & 1) != 0;
    }

    static {
        DEFAULT_INSTANCE = new ProtoSettings4();
        GeneratedMessageLite.registerDefaultInstance(ProtoSettings4.class, DEFAULT_INSTANCE);
    }
}
