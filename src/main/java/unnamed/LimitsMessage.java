package unnamed;

/**
 * Generated-style message holding one int and four ints that default to 1000. Its single default
 * instance is created and registered in the static block before any dispatch can use it.
 */
public final class LimitsMessage extends GeneratedMessageBase {
    private static final LimitsMessage defaultInstance;
    private static volatile ParserFactory parser;
    // Fields are read by name through the message info.
    private int zza;
    private int zzb = 1000;
    private int zzc = 1000;
    private int zzd = 1000;
    private int zze = 1000;

    static {
        LimitsMessage limitsMessage = new LimitsMessage();
        defaultInstance = limitsMessage;
        GeneratedMessageBase.registerDefault(LimitsMessage.class, limitsMessage);
    }

    @Override // unnamed.GeneratedMessageBase
    public final Object dispatchMethod(int methodKind, GeneratedMessageBase argument) {
        // Selected by ColorUtils.ordinalOf(methodKind). Index 0 returns 1, index 2 describes the
        // fields with a shared ValueVerifier, and 3–6 give a new instance, a wrapper, the default
        // instance and the parser. Indexes 1 and 7 or more throw a NullPointerException.
        switch (ColorUtils.ordinalOf(methodKind)) {
            case 0:
                return (byte) 1;
            case 2: {
                ValueVerifier verifier = ValueVerifier.INSTANCE;
                return new ProtoRawInfo(defaultInstance, "", new Object[]{"", "", verifier, "", verifier, "", verifier, "", verifier});
            }
            case 3:
                return new LimitsMessage();
            case 4:
                return new MessageWrapper(defaultInstance);
            case 5:
                return defaultInstance;
            case 6:
                LimitsMessage limitsMessage = defaultInstance;
                // Double-checked creation: the volatile field and the class lock make every caller
                // get the same LazyParser, built at most once.
                if (parser == null) {
                    synchronized (LimitsMessage.class) {
                        if (parser == null) {
                            parser = new LazyParser(limitsMessage);
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }
}
