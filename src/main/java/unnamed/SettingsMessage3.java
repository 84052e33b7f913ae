/*
 * Message holding two enum-like int fields, mode and state. dynamicMethod answers numbered
 * requests from GeneratedMessageBase with a schema descriptor, a new instance, a builder, the
 * shared default instance or a parser. The getters turn the stored raw values into 1-based
 * numbers.
 */
package unnamed;

public final class SettingsMessage3 extends GeneratedMessageBase {
    private static final SettingsMessage3 DEFAULT_INSTANCE;
    private int bitField;
    private int modeValue;
    private int stateValue;

    static {
        // Built in the static initializer so the default instance is registered with
        // GeneratedMessageBase under SettingsMessage3.class as soon as the class loads.
        SettingsMessage3 settingsMessage3 = new SettingsMessage3();
        DEFAULT_INSTANCE = settingsMessage3;
        GeneratedMessageBase.registerDefaultInstance(SettingsMessage3.class, settingsMessage3);
    }

    @Override
    public final Object dynamicMethod(int method) {
        // The request code is shifted down by one. Codes 1 and 2 return null, 3 the MessageInfo
        // schema, 4 a fresh instance, 5 a builder seeded with the default instance, 6 the default
        // instance and 7 the parser; any other code returns null.
        int i = method - 1;
        if (i != 0 && i != 1) {
            if (i == 2) {
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", FieldTypes.modeVerifier, "", FieldTypes.stateVerifier});
            }
            if (i != 3) {
                if (i != 4) {
                    if (i == 5) {
                        return DEFAULT_INSTANCE;
                    }
                    if (i != 6) {
                        return null;
                    }
                    return GeneratedMessageBase.parserFor(SettingsMessage3.class);
                }
                return new SettingsMessage3Builder(DEFAULT_INSTANCE);
            }
            return new SettingsMessage3();
        }
        return null;
    }

    /**
     * Maps stored values 0–4 to 1–5. Any other value first becomes 0 and is then reported as 1;
     * e.g. 3 gives 4, and 9 gives 1.
     */
    public final int getModeNumber() {
        int i = this.modeValue;
        int i2 = 1;
        if (i != 0) {
            if (i == 1) {
                i2 = 2;
            } else if (i == 2) {
                i2 = 3;
            } else if (i == 3) {
                i2 = 4;
            } else {
                i2 = i != 4 ? 0 : 5;
            }
        }
        return i2 == 0 ? 1 : i2;
    }

    /**
     * Uses the same scheme over 0–2, giving 1–3; unknown values are also reported as 1.
     */
    public final int getStateNumber() {
        int i = this.stateValue;
        int i2 = 1;
        if (i != 0) {
            if (i == 1) {
                i2 = 2;
            } else {
                i2 = i != 2 ? 0 : 3;
            }
        }
        return i2 == 0 ? 1 : i2;
    }
}
