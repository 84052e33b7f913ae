/*
 * Stores three enum settings (mode, unit and sort order) in a generated-message style class. A
 * default instance built and registered when the class loads is the prototype for newBuilder and
 * getDefaultInstance. dynamicMethod answers the base class's numbered requests for the schema, a
 * new message, a builder, the default instance or the parser.
 */
package unnamed;

public final class ProtoSettings3 extends GeneratedMessageBase {
    private static final ProtoSettings3 DEFAULT_INSTANCE;
    /**
     * Presence bits, set by the matching setter: 0x1 for mode, 0x2 for unit, 0x4 for sort order.
     */
    private int bitFlags;
    private int mode;
    private int sortOrder;
    private int unit;

    static {
        ProtoSettings3 defaultInstance = new ProtoSettings3();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(ProtoSettings3.class, defaultInstance);
    }

    public static ProtoMessageBuilder newBuilder() {
        return (ProtoMessageBuilder) ProtoSettings3.DEFAULT_INSTANCE.createBuilder();
    }

    public static ProtoSettings3 getDefaultInstance() {
        return ProtoSettings3.DEFAULT_INSTANCE;
    }

    /**
     * Stored values are zero-based and the getter adds one, so setMode(3) stores 2 and getMode
     * returns 3; any stored value outside 1 to 4, including the unset 0, reads as 1.
     */
    public final int getMode() {
        switch (this.mode) {
            case 1: {
                return 2;
            }
            case 2: {
                return 3;
            }
            case 3: {
                return 4;
            }
            case 4: {
                return 5;
            }
            default: {
                return 1;
            }
        }
    }

    /**
     * Same offset as mode, but stored values 1 to 5 map to 2 to 6.
     */
    public final int getSortOrder() {
        switch (this.sortOrder) {
            case 1: {
                return 2;
            }
            case 2: {
                return 3;
            }
            case 3: {
                return 4;
            }
            case 4: {
                return 5;
            }
            case 5: {
                return 6;
            }
            default: {
                return 1;
            }
        }
    }

    public final int getUnit() {
        int value = EnumUtils.decode(this.unit);
        // A decoded 0 is reported as 1, so an unset unit reads as 1.
        return value == 0 ? 1 : value;
    }

    public final void setMode(final int mode) {
        this.mode = mode - 1;
        this.bitFlags |= 0x1;
    }

    public final void setSortOrder(final int sortOrder) {
        this.sortOrder = sortOrder - 1;
        this.bitFlags |= 0x4;
    }

    public final void setUnit(final int unit) {
        this.unit = EnumUtils.encode(unit);
        this.bitFlags |= 0x2;
    }

    @Override
    public final Object dynamicMethod(final int method) {
        // The request number is shifted down by one, so requests 3 to 7 reach the cases below and
        // anything else returns null.
        switch (method - 1) {
            case 2: {
                return new MessageInfo(ProtoSettings3.DEFAULT_INSTANCE, "", new Object[] { "", "", FieldTypes.modeVerifier, "", FieldTypes.unitVerifier, "", FieldTypes.sortOrderVerifier });
            }
            case 3: {
                return new ProtoSettings3();
            }
            case 4: {
                return new ProtoMessageBuilder(ProtoSettings3.DEFAULT_INSTANCE);
            }
            case 5: {
                return ProtoSettings3.DEFAULT_INSTANCE;
            }
            case 6: {
                return GeneratedMessageBase.parserFor(ProtoSettings3.class);
            }
            default: {
                return null;
            }
        }
    }
}
