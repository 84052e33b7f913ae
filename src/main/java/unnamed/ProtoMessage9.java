package unnamed;

public final class ProtoMessage9 extends xb8 {
    private static final ProtoMessage9 DEFAULT_INSTANCE;
    static {
        ProtoMessage9 defaultInstance = new ProtoMessage9();
        DEFAULT_INSTANCE = defaultInstance;
        xb8.k(ProtoMessage9.class, defaultInstance);
    }
    @Override
    public final Object f(int methodToInvoke) {
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                ProtoMessage9 defaultInstance = DEFAULT_INSTANCE;
                return new vd8(defaultInstance, "\u0004\0", null);
            case 3:
                return new ProtoMessage9();
            case 4:
                return new vd6(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
