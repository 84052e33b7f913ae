/*
 * Message type with two private ints and one shared DEFAULT_INSTANCE, passed to xb8.k with the
 * class when the class loads.
 */
package unnamed;

public final class TwoIntMessage extends xb8 {
    private int zzd;
    private int zze;
    private static final TwoIntMessage DEFAULT_INSTANCE;

    @Override
    public final Object f(int method) {
        // After subtracting 1: 0 gives byte 1, 2 a vd8, 3 a new message, 4 a ProtoInstanceB over
        // the default and 5 the default itself. Other values raise NullPointerException.
        switch (method - 1) {
            case 2: {
                Object[] objects = new Object[]{"", "", JobKey.twoIntVerifier};
                String info = "";
                return new vd8(DEFAULT_INSTANCE, info, objects);
            }
            case 3: {
                return new TwoIntMessage();
            }
            case 4: {
                return new ProtoInstanceB(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 0: {
                return (byte) 1;
            }
        }

        throw null;
    }

    static {
        TwoIntMessage instance = new TwoIntMessage();
        DEFAULT_INSTANCE = instance;
        xb8.k(TwoIntMessage.class, instance);
    }
}
