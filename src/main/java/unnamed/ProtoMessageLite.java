/*
 * Message class whose v method maps i through StringFormatter2.toMethodIndex and answers by index.
 * Index 0 yields byte 1, index 2 a new ft7 built from the default instance and a field table,
 * index 3 a new instance, index 4 a ProtoBuilder, index 5 the shared default instance, and index 6
 * a lazily built parser. Any other index throws NullPointerException.
 */
package unnamed;

public final class ProtoMessageLite extends zr7 {
    public static final int METHOD_BUILD_MESSAGE = 3;
    public static final int METHOD_GET_MEMBERS = 1;
    public static final int METHOD_SET_MEMBERS = 2;
    /**
     * volatile, combined with the re-check inside the class lock, means concurrent first callers
     * for index 6 create one DefaultInstanceParser and all see it.
     */
    private static volatile MessageParser PARSER;
    private static final ProtoMessageLite DEFAULT_INSTANCE = new ProtoMessageLite();
    private int zzd;
    private SettingsProto4 zzf;
    private SettingsProto5 zzg;
    /**
     * Every new instance starts with zze at 1000, including DEFAULT_INSTANCE and those returned
     * for index 3.
     */
    private int zze = 1000;

    @Override
    public final Object v(int i, zr7 message) {
        int methodIndex = StringFormatter2.toMethodIndex(i);
        if (methodIndex != 0) {
            if (methodIndex != 2) {
                if (methodIndex != 3) {
                    if (methodIndex != 4) {
                        if (methodIndex != 5) {
                            if (methodIndex != 6) {
                                throw null;
                            }
                            MessageParser messageParser = PARSER;
                            if (messageParser == null) {
                                synchronized (ProtoMessageLite.class) {
                                    messageParser = PARSER;
                                    if (messageParser == null) {
                                        messageParser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                                        PARSER = messageParser;
                                    }
                                }
                            }
                            return messageParser;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new ProtoBuilder(DEFAULT_INSTANCE);
                }
                return new ProtoMessageLite();
            }
            Object[] objArr = {"", "", EnumVerifiers.VERIFIER, "", ""};
            ProtoMessageLite protoMessageLite = DEFAULT_INSTANCE;
            return new ft7(protoMessageLite, "", objArr);
        }
        return (byte) 1;
    }

    static {
        // DEFAULT_INSTANCE is declared above this block, so static initialization order builds it
        // before it is passed to zr7.t.
        zr7.t(ProtoMessageLite.class, DEFAULT_INSTANCE);
    }
}
