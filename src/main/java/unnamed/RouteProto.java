/*
 * Message class with two nested object fields and an int that starts at 1000. A single default
 * instance is built and registered with the base class at load, and v answers the runtime's
 * requests using it.
 */
package unnamed;

public final class RouteProto extends zr7
{
	public static final int STATE_1 = 1;
	public static final int STATE_2 = 2;
	public static final int STATE_3 = 3;

	private static final RouteProto DEFAULT_INSTANCE;
	private static volatile bt7 PARSER;

	private RouteMeta metaField;
	private RoutePoints pointsField;
	private int timeoutMillis;
	private int bitField0;


	static
	{
		RouteProto defaultInstance = new RouteProto();
		DEFAULT_INSTANCE = defaultInstance;
		zr7.t(RouteProto.class, defaultInstance);
	}

	public RouteProto()
	{
		this.timeoutMillis = 1000;
	}

	// Answers the message runtime's requests by operation code.
	@Override
	public final Object v(int methodToInvoke, zr7 arg0)
	{
		// Code 0 returns 1, 2 an ft7 built from the default instance and a verifier, 3 a fresh
		// instance, 4 a MessageWrapper, 5 the default instance, and 6 the shared parser.
		int code = StringFormatter2.codeOf(methodToInvoke);
		switch (code) {
			case 0:
				return (byte) 1;
			case 2:
				Object[] objs = {"", "", RouteFieldVerifier.VERIFIER, "", ""};
				RouteProto defaultInstance = DEFAULT_INSTANCE;
				return new ft7(defaultInstance, "", objs);
			case 3:
				return new RouteProto();
			case 4:
				return new MessageWrapper(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
			case 6:
				// Double-checked locking: the volatile field lets the fast path skip the lock, and
				// the second read under the lock stops two threads from creating separate parsers.
				bt7 parser = PARSER;
				if (parser == null)
				{
					synchronized (RouteProto.class)
					{
						parser = PARSER;
						if (parser == null)
						{
							parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
							PARSER = parser;
						}
					}
				}
				return parser;
			default:
				throw null;
		}
	}
}
