/*
 * Generated message type with three private bit fields. The static block creates the shared
 * DEFAULT_INSTANCE and registers it for the class. newMessage maps an integer operation code to
 * one of a fixed set of results built around that default instance.
 */
package unnamed;

public final class ProtoMessage10 extends GeneratedMessage {
    private static final ProtoMessage10 DEFAULT_INSTANCE;
    private int bitField0;
    private int bitField1;
    private int bitField2;

    static {
        ProtoMessage10 protoMessage10 = new ProtoMessage10();
        DEFAULT_INSTANCE = protoMessage10;
        GeneratedMessage.registerDefaultInstance(ProtoMessage10.class, protoMessage10);
    }

    @Override
    public final Object newMessage(int i) {
        // Codes are shifted down by one. 1 returns byte 1, 3 a RawMessageInfo2 over the default
        // instance, 4 a new message, 5 a ProtoInstanceB over the default, and 6 the default
        // itself. Codes 2, 7 and any others reach throw null and raise NullPointerException.
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 == 2) {
                ProtoMessage10 protoMessage10 = DEFAULT_INSTANCE;
                return new RawMessageInfo2(protoMessage10, "", new Object[]{"", "", SessionsHelper.VERIFIER, "", Clock.VERIFIER});
            } else if (i2 == 3) {
                return new ProtoMessage10();
            } else {
                if (i2 == 4) {
                    return new ProtoInstanceB(DEFAULT_INSTANCE);
                }
                if (i2 != 5) {
                    throw null;
                }
                return DEFAULT_INSTANCE;
            }
        } else {
            return (byte) 1;
        }
    }
}
