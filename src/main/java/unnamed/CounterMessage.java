/*
 * Message type with a single int, read through getCount, whose default instance is registered with
 * zr7 when the class loads. The base class drives it through v, which returns per-operation
 * objects such as a new instance, a builder, the default instance or a shared parser.
 */
package unnamed;

public final class CounterMessage extends zr7 {
    private static final CounterMessage DEFAULT_INSTANCE;
    private static volatile bt7 PARSER;
    private int bitField0;

    static {
        CounterMessage counterMessage = new CounterMessage();
        DEFAULT_INSTANCE = counterMessage;
        zr7.t(CounterMessage.class, counterMessage);
    }

    public CounterMessage() {
    }

    /**
     * Parses with DEFAULT_INSTANCE passed to zr7.m as the prototype.
     */
    public static CounterMessage parseFrom(lr7 data, ParserOptions extensionRegistry) {
        CounterMessage parseFrom = DEFAULT_INSTANCE;
        return (CounterMessage) zr7.m(parseFrom, data, extensionRegistry);
    }

    public static CounterMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object v(int method, zr7 generatedMessageLite) {
        bt7 parser;
        // Each operation ordinal maps to one case; ordinal 1 and any other unlisted ordinal reach
        // default, where throw null raises a NullPointerException.
        switch (StringFormatter2.toOrdinal(method)) {
            case 0:
                return (byte) 1;
            case 2:
                return new ft7(DEFAULT_INSTANCE, "", new Object[]{""});
            case 3:
                return new CounterMessage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the volatile PARSER is read once without the lock, and
                // only a miss enters the synchronized block, which reads it again so concurrent
                // callers share one yr7.
                bt7 parser2 = PARSER;
                if (parser2 != null) {
                    return parser2;
                }
                synchronized (CounterMessage.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new yr7(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    public final int getCount() {
        return this.bitField0;
    }
}
