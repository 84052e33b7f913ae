/*
 * Holds two enum-number fields with a presence bit each. The setters store a shifted number and
 * set a bit, and dispatch answers runtime requests for schema info, new instances, builders, the
 * shared default instance and a parser.
 */
package unnamed;

public final class EnumFieldsMessage extends GeneratedMessageBase {
    private static final EnumFieldsMessage DEFAULT_INSTANCE;
    private int mode_;
    private int bitField0_;
    private int kind_;

    public static EnumFieldsMessageBuilder newBuilder() {
        return (EnumFieldsMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    static {
        // Built and registered once when the class loads, before newBuilder or dispatch can use
        // it.
        EnumFieldsMessage enumFieldsMessage = new EnumFieldsMessage();
        DEFAULT_INSTANCE = enumFieldsMessage;
        GeneratedMessageBase.registerDefault(EnumFieldsMessage.class, enumFieldsMessage);
    }

    public final void setKind(int i) {
		// Stores the value minus 2 and sets bit 1 of bitField0_, so setKind(5) stores 3.
		kind_ = i - 2;
		bitField0_ |= 1;
	}

	public final void setMode(int i) {
		// A value of 1 stores nothing and sets no bit; only an error is reported. setMode(4)
		// stores 2 and sets bit 2.
		if (i != 1) {
			mode_ = i - 2;
			bitField0_ |= 2;
			return;
		}
		byte[] bytes = ByteConstants.BYTES;
		MarginInsetsApplier.reportError("Can't get the number of an unknown enum value.");
	}

    // i - 1 selects the requested operation
    @Override
    public final Object dispatch(int i) {
        switch (i - 1) {
            case 2:
                Object[] objArr = new Object[]{"", "", ""};
                return new SchemaInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new EnumFieldsMessage();
            case 4:
                return new EnumFieldsMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                return GeneratedMessageBase.createParser(EnumFieldsMessage.class);
            default:
                return null;
        }
    }
}
