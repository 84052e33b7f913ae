/*
 * Lite generated message with one nested ConfigEntry, six byte-string fields and an integer mode.
 * A single default instance is built and registered when the class loads. Parsing, builders and
 * the shared parser all start from that instance through dispatch. The byte strings start as
 * ByteString2.EMPTY, and getConfig falls back to ConfigEntry's default instance when no config is
 * stored.
 */
package unnamed;

public final class ConfigMessage3 extends GeneratedMessageLite {
	private static final ConfigMessage3 DEFAULT_INSTANCE;
	/**
	 * Bit 1 records that setConfig was called; the byte strings and mode have no presence bit
	 * here.
	 */
	private int bitField0;
	private ConfigEntry config;
	private ByteString2 firstSet;
	private ByteString2 secondSet;
	private ByteString2 thirdSet;
	private ByteString2 fourthSet;
	private ByteString2 fifthSet;
	private ByteString2 sixthSet;
	private int mode;
	private static volatile MessageParser parser;

	static {
		ConfigMessage3 instance = new ConfigMessage3();
		DEFAULT_INSTANCE = instance;
		GeneratedMessageLite.registerInstance(ConfigMessage3.class, instance);
	}

	public ConfigMessage3() {
		ByteStringLiteral empty = ByteString2.EMPTY;
		this.firstSet = empty;
		this.secondSet = empty;
		this.thirdSet = empty;
		this.fourthSet = empty;
		this.fifthSet = empty;
		this.sixthSet = empty;
	}

	/**
	 * Parsing starts from the registered default instance, and options are handed straight to the
	 * generic parser.
	 */
	public static ConfigMessage3 parseFrom(ByteString2 data, ParserOptions options) {
		return (ConfigMessage3) GeneratedMessageLite.parseMessage(DEFAULT_INSTANCE, data, options);
	}

	public static DefaultAdapter newBuilder() {
		return (DefaultAdapter) DEFAULT_INSTANCE.makeBuilder();
	}

	public static MessageParser getParser() {
		return DEFAULT_INSTANCE.getParserInstance();
	}

	public final ConfigEntry getConfig() {
		ConfigEntry current = this.config;
		if (current == null) {
			current = ConfigEntry.getDefaultInstance();
		}

		return current;
	}

	public final ByteString2 getFirstSet() {
		return this.firstSet;
	}

	public final ByteString2 getSecondSet() {
		return this.secondSet;
	}

	public final ByteString2 getThirdSet() {
		return this.thirdSet;
	}

	public final ByteString2 getFourthSet() {
		return this.fourthSet;
	}

	public final ByteString2 getFifthSet() {
		return this.fifthSet;
	}

	public final ByteString2 getSixthSet() {
		return this.sixthSet;
	}

	public final void clearMode() {
		this.mode = 0;
	}

	public final void setConfig(ConfigEntry value) {
		this.config = value;
		// The presence bit is set even for a null value, and in that case getConfig still returns
		// the default ConfigEntry.
		this.bitField0 |= 1;
	}

	public final void setFirstSet(ByteStringLiteral value) {
		// getClass() throws NullPointerException on null, so a null byte string is rejected before
		// the field changes; the other five setters work the same way.
		value.getClass();
		this.firstSet = value;
	}

	public final void setSecondSet(ByteStringLiteral value) {
		value.getClass();
		this.secondSet = value;
	}

	public final void setThirdSet(ByteStringLiteral value) {
		value.getClass();
		this.thirdSet = value;
	}

	public final void setFourthSet(ByteStringLiteral value) {
		value.getClass();
		this.fourthSet = value;
	}

	public final void setFifthSet(ByteStringLiteral value) {
		value.getClass();
		this.fifthSet = value;
	}

	public final void setSixthSet(ByteStringLiteral value) {
		value.getClass();
		this.sixthSet = value;
	}

	@Override
	public final Object dispatch(int method, GeneratedMessageLite argument) {
		// Maps the generic operation ordinal to this type. Ordinal 0 returns the byte 1, 2 returns
		// field layout info, 3 a new empty message, 4 a DefaultAdapter builder, 5 the default
		// instance and 6 the shared parser.
		switch (MethodOrdinals.ordinal(method)) {
		case 0:
			return (byte) 1;
		case 2: {
			Object[] fieldInfo = new Object[]{"", "", "", "", "", "", "", "", ""};
			return new RawMessageInfo(DEFAULT_INSTANCE, "", fieldInfo);
		}
		case 3:
			return new ConfigMessage3();
		case 4:
			return new DefaultAdapter(DEFAULT_INSTANCE);
		case 5:
			return DEFAULT_INSTANCE;
		case 6: {
			// Double-checked locking on the volatile field: it is read once outside the lock and
			// again inside, so racing threads publish only one DefaultInstanceParser.
			MessageParser result = parser;
			if (result == null) {
				synchronized (ConfigMessage3.class) {
					result = parser;
					if (result == null) {
						result = new DefaultInstanceParser(DEFAULT_INSTANCE);
						parser = result;
					}
				}
			}

			return result;
		}
		default:
			// Ordinal 1 and any value outside 0 and 2 to 6 end in a NullPointerException from
			// throw null.
			throw null;
		}
	}

	public final int getMode() {
		return this.mode;
	}
}
