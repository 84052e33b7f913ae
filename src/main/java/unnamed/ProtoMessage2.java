/*
 * Message type with flags and settings fields, whose handleMethod answers numbered requests from
 * its base.
 */
package unnamed;

public final class ProtoMessage2 extends ProtoMessageBase {
    private static final ProtoMessage2 defaultInstance = new ProtoMessage2();
    private int flags;
    private ProtoSettings5 settings;

    static {
        ProtoMessageBase.registerDefaultInstance(ProtoMessage2.class, defaultInstance);
    }

    @Override
    public final Object handleMethod(int method) {
        // Codes are shifted by one: method 1 returns 1, 3 the schema info, 4 a new message, 5 a
        // builder and 6 the default instance; 2 and any other code end in throw null.
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                String str = "";
                Object[] objArr = new Object[]{str, str};
                ProtoMessage2 protoMessage2 = defaultInstance;
                return new RawMessageInfo2(protoMessage2, str, objArr);
            case 3:
                return new ProtoMessage2();
            case 4:
                return new ProtoBuilder2(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                throw null;
        }
    }
}
