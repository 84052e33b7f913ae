/*
 * A message type whose f method answers numbered requests with a marker byte, message info, a new
 * instance, a ProtoInstanceB wrapper or the shared default instance.
 */
package unnamed;

public final class ProtoMessage6 extends xb8 {
    private int bitField0;
    private long timestamp;
    private re7 field;

    @Override
    public final Object f(int method) {
        // The cases are offset by one: method 1 returns the byte, 3 the info, 4 a new instance, 5
        // the wrapper and 6 the default. A value of 2, or any other value, reaches throw null.
        switch (method - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objects = {"", "", ""};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new ProtoMessage6();
            }
            case 4: {
                return new ProtoInstanceB(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
        }
        throw null;
    }

    static {
        // The default instance is created and passed to xb8.k when the class loads, before any f
        // call can return it.
        DEFAULT_INSTANCE = new ProtoMessage6();
        xb8.k(ProtoMessage6.class, ProtoMessage6.DEFAULT_INSTANCE);
    }

    private static final ProtoMessage6 DEFAULT_INSTANCE;
}
