/*
 * A generated message with two TextMessage fields and two ints, whose default instance is
 * registered at class load. dynamicMethod serves the runtime's numbered requests.
 */
package unnamed;

public final class SettingsProto3 extends ProtoMessage {
    private static final SettingsProto3 DEFAULT_INSTANCE = new SettingsProto3();
    private int zzd;
    private TextMessage zze;
    private TextMessage zzf;
    private int zzg;

    static {
        ProtoMessage.registerDefaultInstance(SettingsProto3.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Requests 1, 3, 4, 5 and 6 return the byte 1, the schema info, a new message, a
        // SettingsBuilder and the default instance. Any other number throws.
        int available = method - 1;
        if (available != 0) {
            if (available != 2) {
                if (available != 3) {
                    if (available != 4) {
                        if (available != 5) {
                            throw null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new SettingsBuilder(DEFAULT_INSTANCE);
                }
                return new SettingsProto3();
            }
            // SettingsEnums.VERIFIER is among the schema objects read with the info string.
            Object[] objectArr = {"", "", "", "", SettingsEnums.VERIFIER};
            SettingsProto3 defaultInstance = DEFAULT_INSTANCE;
            return new ProtoMessageInfo(defaultInstance, "", objectArr);
        }
        return (byte) 1;
    }
}
