/*
 * Message class with a mode, a name, an enabled flag and an item list, with presence bits for the
 * scalars kept in bitField0_. A new instance starts with an empty name and the empty item list,
 * and one default instance is registered when the class loads. dynamicMethod serves the base
 * class's requests by code.
 */
package unnamed;

public final class ProtoSettings extends GeneratedMessageBase
{
    private static final ProtoSettings DEFAULT_INSTANCE;
    private int bitField0_;
    private boolean enabled_;
    private String name_;
    private int mode_;
    private IndexedSequence items_;

    static {
        ProtoSettings defaultInstance = new ProtoSettings();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(ProtoSettings.class, defaultInstance);
    }

    public ProtoSettings() {
        this.name_ = "";
        this.items_ = GrowableObjectList.EMPTY_LIST;
    }

    public static ProtoSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shifts stored modes 0 to 6 up by one, so 3 gives 4; any other stored value maps to 0, which
     * the final check turns into 1, so an unknown mode reads the same as mode 0.
     */
    public final int getMode()
    {
        int convertedValue;
        switch (this.mode_) {
            case 0:
                convertedValue = 1;
                return (convertedValue == 0) ? 1 : convertedValue;

            case 1:
                convertedValue = 2;
                return (convertedValue == 0) ? 1 : convertedValue;

            case 2:
                convertedValue = 3;
                return (convertedValue == 0) ? 1 : convertedValue;

            case 3:
                convertedValue = 4;
                return (convertedValue == 0) ? 1 : convertedValue;

            case 4:
                convertedValue = 5;
                return (convertedValue == 0) ? 1 : convertedValue;

            case 5:
                convertedValue = 6;
                return (convertedValue == 0) ? 1 : convertedValue;

            case 6:
                convertedValue = 7;
                return (convertedValue == 0) ? 1 : convertedValue;

            default:

                convertedValue = 0;
                return (convertedValue == 0) ? 1 : convertedValue;
        }
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke)
    {
        // Subtracts one first: code 1 returns 1, code 4 a new message, code 5 a builder, code 6
        // the default instance, code 7 the parser, and code 2 or anything outside 1 to 7 returns
        // null.
        switch (methodToInvoke - 1)
        {
            default:
                return null;
            case 0:
                return (byte) 1;
            case 5:
                return DEFAULT_INSTANCE;
            case 3:
                return new ProtoSettings();
            case 4:
                return new ProtoSettingsBuilder(DEFAULT_INSTANCE);
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE,
                        "",
                        new Object[] { "", "", FieldTypes.VALIDATOR,
                                "", "", "" });
            case 6:
                return GeneratedMessageBase.parserFor(ProtoSettings.class);
        }
    }

    /**
     * Presence bits are 0x1 for mode, 0x2 for name and 0x4 for enabled; the getters return the
     * field value whether or not its bit is set.
     */
    public final boolean hasMode() {
        return (bitField0_ & 0x1) != 0;
    }

    public final boolean hasName() {
        return (bitField0_ & 0x2) != 0;
    }

    public final String getName() {
        return name_;
    }

    public final boolean hasEnabled() {
        return (bitField0_ & 0x4) != 0;
    }

    public final boolean isEnabled() {
        return enabled_;
    }

    public final IndexedSequence getItems() {
        return items_;
    }

    public final int getItemCount() {
        return items_.size();
    }
}
