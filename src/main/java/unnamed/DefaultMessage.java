package unnamed;

public final class DefaultMessage extends xb8 {
    private static final DefaultMessage DEFAULT_INSTANCE;

    static {
        DefaultMessage instance = new DefaultMessage();

        DEFAULT_INSTANCE = instance;
        xb8.k(DefaultMessage.class, instance);
    }

    @Override
    public final Object f(int methodId) {
        switch (methodId - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "\u0004\0", null);
            case 3:
                return new DefaultMessage();
            case 4:
                return new ProtoInstanceB(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
