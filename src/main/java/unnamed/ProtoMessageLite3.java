/*
 * A message type that registers its single default instance with the xb8 base when the class
 * loads, and answers the base's requests through f.
 */
package unnamed;

public final class ProtoMessageLite3 extends xb8 {
    private static final ProtoMessageLite3 DEFAULT_INSTANCE = new ProtoMessageLite3();
    // Read reflectively by the message schema.
    private int zzd;
    private LiteMessage zze;
    private ProtoMessage6 zzf;

    static {
        xb8.k(ProtoMessageLite3.class, DEFAULT_INSTANCE);
    }

    /**
     * Dispatches on n - 1: 0 gives the byte 1, 2 the schema info, 3 a fresh instance, 4 a builder
     * and 5 the shared default. Any other value reaches throw null, which throws a
     * NullPointerException.
     */
    @Override
    public final Object f(final int n) {
        final int n2 = n - 1;
        if (n2 == 0) {
            return (byte) 1;
        }
        if (n2 == 2) {
            return new RawMessageInfo2(ProtoMessageLite3.DEFAULT_INSTANCE, "", new Object[] { "", "", "" });
        }
        if (n2 == 3) {
            return new ProtoMessageLite3();
        }
        if (n2 == 4) {
            return new ProtoBuilder2(ProtoMessageLite3.DEFAULT_INSTANCE);
        }
        if (n2 == 5) {
            return ProtoMessageLite3.DEFAULT_INSTANCE;
        }
        throw null;
    }
}
