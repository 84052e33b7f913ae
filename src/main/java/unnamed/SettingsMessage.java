/*
 * Message type whose one dispatchMethod answers framework requests by number; its static block
 * registers one shared default instance with MessageBase when the class loads.
 */
package unnamed;

public final class SettingsMessage extends MessageBase {
    private static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();
    private int bitField;
    private SettingsConfig config;

    @Override
    public final Object dispatchMethod(int methodToInvoke) {
        // The switch works on methodToInvoke minus 1. Input 1 gives byte 1, 3 the message info
        // built around the default instance, 4 a new empty message, 5 a holder of the default
        // instance, and 6 the default instance itself. Input 2 and any other number throw
        // NullPointerException through throw null.
        switch (methodToInvoke - 1) {
            case 0:
                byte initialized = 1;
                return Byte.valueOf(initialized);
            case 2:
                Object[] fieldNamesArray = {"", ""};
                SettingsMessage settingsInfo = SettingsMessage.DEFAULT_INSTANCE;
                return new RawMessageInfo2(settingsInfo, "", fieldNamesArray);
            case 3:
                settingsInfo = new SettingsMessage();
                return settingsInfo;
            case 4:
                settingsInfo = SettingsMessage.DEFAULT_INSTANCE;
                return new DefaultInstanceHolder(settingsInfo);
            case 5:
                return SettingsMessage.DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

    static {
        MessageBase.registerDefault(SettingsMessage.class, SettingsMessage.DEFAULT_INSTANCE);
    }
}
