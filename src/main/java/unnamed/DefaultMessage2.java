/*
 * Message type with three fields; its single shared default instance is passed to xb8.k when the
 * class loads.
 */
package unnamed;

public final class DefaultMessage2 extends xb8 {
    private static final DefaultMessage2 DEFAULT_INSTANCE = new DefaultMessage2();
    private int zzd;
    private int zze;
    private boolean zzf;

    static {
        xb8.k(DefaultMessage2.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object f(int methodId) {
        // The id is shifted down by one. Id 1 returns byte 1 and 3 returns a vd8 over the default
        // instance. Id 4 returns a new empty message, 5 a ProtoBuilder2 seeded with the default
        // instance and 6 the default instance itself. Id 2 and any other id throw a
        // NullPointerException.
        switch (methodId - 1) {
            case 0:
                byte initialized = 1;
                return initialized;
            case 1:
            default:
                throw null;
            case 2:
                Object[] objects = new Object[]{"", "", JobKey.ENUM_VERIFIER, ""};
                DefaultMessage2 defaultInstance = DefaultMessage2.DEFAULT_INSTANCE;
                return new vd8(defaultInstance, "", objects);
            case 3:
                return new DefaultMessage2();
            case 4:
                return new ProtoBuilder2(DefaultMessage2.DEFAULT_INSTANCE);
            case 5:
                return DefaultMessage2.DEFAULT_INSTANCE;
        }
    }
}
