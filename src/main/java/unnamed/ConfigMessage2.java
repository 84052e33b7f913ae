/*
 * A protocol-buffer-style message that holds three strings, a boolean and an enum-coded kind, with
 * one shared default instance registered at class load. Separate bits of bitField0 record which
 * optional fields are present, and the has* methods read those bits; the getters return the stored
 * value whatever the bit says.
 */
package unnamed;

public final class ConfigMessage2 extends GeneratedMessageBase {
    private static final ConfigMessage2 DEFAULT_INSTANCE;
    /**
     * Presence bits, as the has* methods test them: 1 name, 2 label, 4 description, 8 extra, 16
     * tag set.
     */
    private int bitField0;
    private int kind;
    private boolean flag;
    /**
     * Strings start empty rather than null, so a message that was never set returns empty strings
     * from its getters.
     */
    private String name = "";
    private String label = "";
    private String tag = "";

    static {
        ConfigMessage2 instance = new ConfigMessage2();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(ConfigMessage2.class, instance);
    }

    public static ConfigMessage2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasName() {
        return (this.bitField0 & 1) != 0;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean hasLabel() {
        return (this.bitField0 & 2) != 0;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean hasDescription() {
        return (this.bitField0 & 4) != 0;
    }

    /**
     * Maps the stored values 0 to 4 onto 1 to 5; any other stored value, for example 7, falls back
     * to 1, the same result as 0.
     */
    public final int getKindNumber() {
        switch (this.kind) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            default:
                return 1;
        }
    }

    public final boolean hasExtra() {
        return (this.bitField0 & 8) != 0;
    }

    public final String getTag() {
        return this.tag;
    }

    public final boolean hasTagSet() {
        return (this.bitField0 & 16) != 0;
    }


    public final boolean getFlag() {
        return this.flag;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Dispatches on i - 1: 2 gives message info built from the default instance with an enum
        // verifier, 3 a new empty message, 4 a holder around the default instance, 5 the default
        // itself and 6 the message type; 1 and every other value give null.
        switch (i - 1) {
            case 1:
                return null;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", FieldTypes.enumVerifier, "", "", "", ""});
            case 3:
                return new ConfigMessage2();
            case 4:
                return new DefaultInstanceHolder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                return GeneratedMessageBase.newMessageType(ConfigMessage2.class);
            default:
                return null;
        }
    }
}
