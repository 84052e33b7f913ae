/*
 * A message with three int fields, built on the shared base, and with no parser cache. The static
 * initializer creates and registers the default instance. dynamicMethod returns that instance, a
 * fresh instance, a builder, a status byte or raw field info, depending on the requested id.
 */
package unnamed;

public final class SettingsProto6 extends LiteMessageBase {
    private static final SettingsProto6 DEFAULT_INSTANCE;
    // Field names are resolved reflectively through the message info.
    private int zzd;
    private int zze;
    private int zzf;

    @Override
    public final Object dynamicMethod(int methodId) {
        // Ids are shifted down by one to pick a case. For example, id 1 maps to case 0 (status)
        // and id 3 maps to case 2 (field info); ids 2 and 7 fall to default.
        switch (methodId - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The third slot holds shared field info taken from FieldInfoHolderB.
                Object[] objArr = {"", "", FieldInfoHolderB.FIELD_INFO, ""};
                return new LiteRawInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new SettingsProto6();
            case 4:
                return new Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

    static {
        // Runs once at class load, so DEFAULT_INSTANCE is set before dynamicMethod can return it.
        SettingsProto6 defaultInstance = new SettingsProto6();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessageBase.registerDefaultInstance(SettingsProto6.class, defaultInstance);
    }
}
