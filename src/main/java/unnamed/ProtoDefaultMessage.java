/*
 * Message class whose single default instance is built and registered with xb8 when the class
 * loads. f switches on method - 1: 0 returns the byte 1, 2 builds a RawMessageInfo2 over the
 * default instance, 3 a fresh instance, 4 a ProtoBuilder2 on the default, and 5 the default
 * itself. Any other value throws NullPointerException.
 */
package unnamed;

public final class ProtoDefaultMessage extends xb8 {
    private static final ProtoDefaultMessage DEFAULT_INSTANCE;
    private int count;
    private int flags;
    private int size;

    static {
        ProtoDefaultMessage defaultInstance = new ProtoDefaultMessage();
        DEFAULT_INSTANCE = defaultInstance;
        xb8.k(ProtoDefaultMessage.class, defaultInstance);
    }

    @Override
    public final Object f(int method) {
        int i = method - 1;
        if (i != 0) {
            if (i == 2) {
                Object[] objArr = {"", "", Clock.Q0, "", JobKey.K0};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objArr);
            } else if (i == 3) {
                return new ProtoDefaultMessage();
            } else {
                if (i == 4) {
                    return new ProtoBuilder2(DEFAULT_INSTANCE);
                } else if (i != 5) {
                    throw null;
                }
                return ProtoDefaultMessage.DEFAULT_INSTANCE;
            }
        }
        return (byte) 1;
    }
}
