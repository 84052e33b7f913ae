/*
 * Message type with three private ints and one shared DEFAULT_INSTANCE. The static block creates
 * that instance and passes it to xb8.k with the class.
 */
package unnamed;

public final class TripleIntMessage extends xb8 {
    private int zzd;
    private int zze;
    private int zzf;
    private static final TripleIntMessage DEFAULT_INSTANCE;

    @Override
    public final Object f(int method) {
        // After subtracting 1: 0 gives byte 1, 2 a vd8 over the default instance, 3 a new message,
        // 4 a DefaultInstanceHolder and 5 the default itself. Any other value reaches throw null,
        // which raises NullPointerException.
        switch (method - 1) {
            case 2: {
                Object[] objects = new Object[]{"", "", JobKey.tripleIntVerifier, "", Clock.tripleIntVerifier};
                String info = "";
                return new vd8(DEFAULT_INSTANCE, info, objects);
            }
            case 3: {
                return new TripleIntMessage();
            }
            case 4: {
                return new DefaultInstanceHolder(DEFAULT_INSTANCE);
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
        TripleIntMessage instance = new TripleIntMessage();
        DEFAULT_INSTANCE = instance;
        xb8.k(TripleIntMessage.class, instance);
    }
}
