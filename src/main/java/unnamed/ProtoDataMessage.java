/*
 * Defines a lite protocol buffer message class that registers its default instance when the class
 * loads and answers the runtime's reflective requests through dynamicMethod.
 */
package unnamed;

public final class ProtoDataMessage extends LiteMessageBase {
    private static final ProtoDataMessage DEFAULT_INSTANCE;
    // Field names are resolved reflectively by the message schema
    private int zzd;
    private ProtoMap zzf;
    private ProtoList zze = EmptyProtoList.INSTANCE;

    static {
        ProtoDataMessage defaultInstance = new ProtoDataMessage();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessageBase.registerDefaultInstance(ProtoDataMessage.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int i) {
        // The runtime's method code, minus one, picks the reply: 0 returns the byte 1, 2 the
        // schema description, 3 a new empty message, 4 a builder and 5 the shared default
        // instance.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", ProtoMessage4.class, ""});
            case 3:
                return new ProtoDataMessage();
            case 4:
                return new ProtoBuilder2(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
