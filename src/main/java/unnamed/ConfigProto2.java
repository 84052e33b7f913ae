/*
 * A message with an int count and an optional nested ConfigData, built on the shared
 * generated-message base. The static initializer creates the shared default instance and registers
 * it. parseFrom, newBuilder and dynamicMethod all work from that default instance. dynamicMethod
 * answers the base's numbered requests: a status byte, raw field info, a fresh instance, a
 * builder, the default instance, or a parser that is created on first request.
 */
package unnamed;

public final class ConfigProto2 extends GeneratedMessageBase {
    private static final ConfigProto2 DEFAULT_INSTANCE;
    private static volatile ParserFactory PARSER;
    // Field names are resolved reflectively through the message info.
    private int zza;
    /**
     * Returned by getCount; no setter for it appears here.
     */
    private int zzb;
    /**
     * Optional nested message; its presence is recorded in bit 0 of zza.
     */
    private ConfigData zzc;

    @Override
    public final Object dynamicMethod(int methodId, GeneratedMessageBase instance) {
        // MethodIndex.toIndex turns the base's method id into a case index; any index without a
        // case falls to default.
        switch (MethodIndex.toIndex(methodId)) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", ""};
                return new ProtoRawInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ConfigProto2();
            case 4:
                return new ConfigProto2Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // PARSER is volatile, so the lock is taken only while no parser exists yet; the
                // second read inside the lock keeps two racing threads from each installing a
                // different parser.
                ParserFactory parser = PARSER;
                if (parser == null) {
                    synchronized (ConfigProto2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new LazyParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    static {
        // Runs once at class load, so DEFAULT_INSTANCE is set before parseFrom, newBuilder or
        // dynamicMethod can use it.
        ConfigProto2 defaultInstance = new ConfigProto2();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(ConfigProto2.class, defaultInstance);
    }

    public static ConfigProto2 parseFrom(ByteBlock byteString, ExtensionLookup extensionLookup) {
        return (ConfigProto2) GeneratedMessageBase.parseMessage(DEFAULT_INSTANCE, byteString, extensionLookup);
    }

    public static ConfigProto2Builder newBuilder() {
        return (ConfigProto2Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public final int getCount() {
        return this.zzb;
    }

    public final ConfigData getConfig() {
        ConfigData config = this.zzc;
        // An unset config reads as ConfigData's default instance rather than null.
        if (config == null) {
            return ConfigData.getDefaultInstance();
        }
        return config;
    }

    public final void setConfig(ConfigData config) {
        this.zzc = config;
        // Bit 0 of zza records that the config field was assigned.
        this.zza |= 1;
    }
}
