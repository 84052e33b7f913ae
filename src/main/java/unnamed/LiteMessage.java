package unnamed;

public final class LiteMessage extends GeneratedMessage {
    private static final LiteMessage defaultInstance;

    @Override
    public final Object dynamicMethod(int i) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo2(defaultInstance, "\u0004\0", (Object[]) null);
            case 3:
                return new LiteMessage();
            case 4:
                return new ProtoBuilder2(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                throw null;
        }
    }

    static {
        LiteMessage liteMessageLite = new LiteMessage();
        defaultInstance = liteMessageLite;
        GeneratedMessage.registerDefaultInstance(LiteMessage.class, liteMessageLite);
    }
}
