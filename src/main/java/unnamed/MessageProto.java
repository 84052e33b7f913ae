/*
 * A generated message with a default instance registered when the class loads. f answers the
 * runtime's numbered requests.
 */
package unnamed;

public final class MessageProto extends GeneratedMessageLite {
    private static final MessageProto DEFAULT_INSTANCE = new MessageProto();
    private int zzd;
    private Object zzf;
    private int zzg;
    private int zzh;
    private NestedMessage zzi;
    private NestedMessage zzj;
    private int zzk;
    private int zze = 0;

    static {
        GeneratedMessageLite.k(MessageProto.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object f(int i) {
        // Requests 1, 3, 4, 5 and 6 return the byte 1, the schema info, a new message, a
        // ProtoBuilder2 and the default instance. Any other number throws.
        int action = i - 1;
        if (action != 0) {
            if (action == 2) {
                // The schema objects include three VERIFIER constants and the ItemMessage class,
                // and the runtime reads them with the info string.
                Object[] objects = {"", "", "", "", JobKey.VERIFIER, "", SessionsHelper.VERIFIER, "", "", "", Clock.VERIFIER, ItemMessage.class};
                MessageProto messageProto = DEFAULT_INSTANCE;
                return new RawMessageInfo(messageProto, "", objects);
            }
            if (action == 3) {
                return new MessageProto();
            }
            if (action == 4) {
                return new ProtoBuilder2(DEFAULT_INSTANCE);
            }
            if (action == 5) {
                return DEFAULT_INSTANCE;
            }
            throw null;
        }
        return (byte) 1;
    }
}
