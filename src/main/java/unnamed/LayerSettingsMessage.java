/*
 * Protocol-buffer-style message with an optional LayerSettings and an int version. One default
 * instance is created and registered when the class loads. The static helpers for parsing,
 * building and getting the parser all go through that default instance. dynamicMethod answers the
 * runtime's numbered requests: it returns the default instance, a new message, a builder, schema
 * info or a lazily built shared parser.
 */
package unnamed;

public final class LayerSettingsMessage extends GeneratedMessageBase {
    private static final LayerSettingsMessage DEFAULT_INSTANCE;
    /**
     * Created on first request in dynamicMethod and shared by every caller afterwards; volatile so
     * a parser published by one thread is fully visible to others.
     */
    private static volatile ParserFactory parser;
    /**
     * Bit 0 is set by setSettings and marks settings as assigned.
     */
    private int bitField;
    private int version;
    private LayerSettings settings;

    static {
        LayerSettingsMessage defaultInstance = new LayerSettingsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(LayerSettingsMessage.class, defaultInstance);
    }

    public static LayerSettingsMessage parseFrom(ByteString data, ExtensionRegistry extensionRegistry) {
        // Parses into a fresh message using the default instance as a template; any
        // extensionRegistry given is passed on.
        return (LayerSettingsMessage) GeneratedMessageBase.parsePartialFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static WrappedStub newBuilder() {
        return (WrappedStub) DEFAULT_INSTANCE.createBuilder();
    }

    public static ParserFactory getParserForType() {
        return DEFAULT_INSTANCE.getParser();
    }

    /**
     * Never returns null: when settings is unset, the shared LayerSettings default is returned
     * instead.
     */
    public final LayerSettings getSettings() {
        LayerSettings defaultInstance = this.settings;
        if (defaultInstance == null) {
            defaultInstance = LayerSettings.getDefaultInstance();
        }
        return defaultInstance;
    }

    public final void setSettings(LayerSettings settings) {
        this.settings = settings;
        this.bitField |= 1;
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase other) {
        ParserFactory result;
        // The raw request number is mapped to an index first; each branch below handles one index.
        int methodIndex = ColorUtils.methodIndex(i);
        if (methodIndex == 0) {
            return (byte) 1;
        }
        if (methodIndex == 2) {
            Object[] os = new Object[3];
            os[0] = "";
            os[1] = "";
            os[2] = "";
            // Index 2 returns schema info tied to the default instance.
            return new ProtoRawInfo(DEFAULT_INSTANCE, "", os);
        }
        if (methodIndex == 3) {
            return new LayerSettingsMessage();
        }
        if (methodIndex == 4) {
            return new WrappedStub(DEFAULT_INSTANCE);
        }
        // Indices other than 0, 2, 3, 4, 5 and 6 reach throw null and end in a
        // NullPointerException; this includes 1.
        if (methodIndex != 5) {
            if (methodIndex != 6) {
                throw null;
            }
            ParserFactory current = parser;
            // Double-checked locking: the null check is repeated under the class lock, so only one
            // LazyParser is ever stored even if threads race here.
            if (current == null) {
                synchronized (LayerSettingsMessage.class) {
                    result = parser;
                    if (result == null) {
                        result = new LazyParser(DEFAULT_INSTANCE);
                        parser = result;
                    }
                }
                return result;
            }
            return current;
        }
        // Index 5 returns the shared default instance.
        return DEFAULT_INSTANCE;
    }

    public final int getVersion() {
        return version;
    }
}
