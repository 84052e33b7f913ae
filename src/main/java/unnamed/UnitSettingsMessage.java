/*
 * Lite message holding a unit type and a distance unit. The setters map incoming enum numbers to
 * stored values and set a presence bit for each field, and dispatch answers the runtime's requests
 * for instances, builders, schema and parser.
 */
package unnamed;

public final class UnitSettingsMessage extends LiteMessage {
    private static final UnitSettingsMessage DEFAULT_INSTANCE;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    private static volatile MessageParser PARSER;
    private int bitField0_;
    private int distanceUnit_;
    private int unitType_;

    static {
        UnitSettingsMessage unitSettingsMessage = new UnitSettingsMessage();
        DEFAULT_INSTANCE = unitSettingsMessage;
        LiteMessage.registerDefault(UnitSettingsMessage.class, unitSettingsMessage);
    }

    public static UnitSettingsBuilder newBuilder() {
        return (UnitSettingsBuilder) DEFAULT_INSTANCE.createBuilderInstance();
    }

    @Override
    public final Object dispatch(int method, LiteMessage message) {
        // Ordinal 0 returns 1, 2 the schema with each field's verifier, 3 a new message, 4 a
        // builder, 5 the shared default and 6 the parser; any other ordinal throws
        // NullPointerException through throw null.
        int type = ColorUtils.methodOrdinal(method);
        if (type != 0) {
            if (type != 2) {
                if (type != 3) {
                    if (type != 4) {
                        if (type != 5) {
                            if (type == 6) {
                                // Double-checked locking: the volatile PARSER is read once, then
                                // read again under the class lock, so only one parser is created
                                // and published.
                                MessageParser parser = UnitSettingsMessage.PARSER;
                                if (parser == null) {
                                    synchronized (UnitSettingsMessage.class) {
                                        parser = UnitSettingsMessage.PARSER;
                                        if (parser == null) {
                                            parser = new DefaultMessageParser(UnitSettingsMessage.DEFAULT_INSTANCE);
                                            UnitSettingsMessage.PARSER = parser;
                                        }
                                    }
                                }
                                return parser;
                            }
                            throw null;
                        }
                        return UnitSettingsMessage.DEFAULT_INSTANCE;
                    }
                    return new UnitSettingsBuilder(UnitSettingsMessage.DEFAULT_INSTANCE);
                }
                return new UnitSettingsMessage();
            }
            return new MessageSchema(UnitSettingsMessage.DEFAULT_INSTANCE, "", new Object[]{"", "", UnitVerifiers.unitTypeVerifier, "", UnitVerifiers.distanceUnitVerifier});
        }
        return (byte) 1;
    }

    public final void setDistanceUnit(int value) {
        // Maps 1 to 0, 2 to 1, 3 to 2 and 4 to 4; for example, 3 ends with v = 2. Any other value
        // throws NullPointerException before either field changes.
        int v = 1;
        if (value != 1) {
            if (value != 2) {
                if (value != 3) {
                    v = 4;
                    if (value != 4) {
                        throw null;
                    }
                } else {
                    v = 2;
                }
            }
        } else {
            v = 0;
        }
        this.distanceUnit_ = v;
        this.bitField0_ = this.bitField0_ | MODE_SECOND;
    }

    public final void setUnitType(int value) {
        // Maps 1 to 0, 2 to 1 and 3 to 2 and sets the MODE_FIRST bit rather than MODE_SECOND; any
        // other value throws NullPointerException before any field changes.
        int v = MODE_FIRST;
        if (value != 1) {
            if (value != 2) {
                if (value != 3) {
                    throw null;
                }
                v = 2;
            }
        } else {
            v = 0;
        }
        this.unitType_ = v;
        this.bitField0_ = this.bitField0_ | MODE_FIRST;
    }
}
