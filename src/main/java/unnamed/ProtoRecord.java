/*
 * Protobuf-lite message with a string label and a repeated entries list; the shared default
 * instance is registered when the class loads.
 */
package unnamed;

public final class ProtoRecord extends GeneratedMessageLite {
	public static final int VERSION;
	private static volatile MessageParser PARSER;
	private static final ProtoRecord DEFAULT_INSTANCE;
	private String label_ = "";
	private ProtoList entries_ = ProtoArrayList.EMPTY_LIST;

	static {
		VERSION = 0;
		DEFAULT_INSTANCE = new ProtoRecord();
		GeneratedMessageLite.registerDefaultInstance(ProtoRecord.class, DEFAULT_INSTANCE);
	}

	@Override
	public final Object dynamicMethod(int method, GeneratedMessageLite arg) {
		switch (StringFormatter2.kindOf(method)) {
			default:
				throw null;
			case 0:
				return (byte) 1;
			case 2:
				Object[] objects = new Object[]{"", "", SettingsProto4.class};
				ProtoRecord defaultInstance = DEFAULT_INSTANCE;
				return new RawMessageInfo(defaultInstance, "", objects);
			case 3:
				return new ProtoRecord();
			case 4:
				return new ProtoBuilder(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
			case 6:
				MessageParser parser = PARSER;
				// The parser is created once with double-checked locking; the volatile field makes
				// the stored parser visible to other threads.
				if (parser == null) {
					synchronized (ProtoRecord.class) {
						parser = PARSER;
						if (parser == null) {
							parser = new LazyParser(DEFAULT_INSTANCE);
							PARSER = parser;
						}
					}
				}

				return parser;
		}
	}
}
