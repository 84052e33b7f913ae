/*
 * Defines a generated message class with display settings, unit settings, a timeout and a bit
 * field. A single default instance is built when the class loads and registered with zr7. v then
 * answers the runtime's requests from that default: a fresh instance, a builder, the default
 * itself, or a lazily built shared parser.
 */
package unnamed;

public final class ProtoSettings2 extends zr7 {

    public static final int KIND_BITS = 2;
    public static final int KIND_FIXED = 3;
    public static final int KIND_SIMPLE = 1;
    private static final ProtoSettings2 defaultInstance;
    /**
     * Built lazily by v and shared by all callers. It is volatile so the double-checked locking
     * there publishes a fully constructed parser to other threads.
     */
    private static volatile bt7 parser;
    private int bitField0;
    private SettingsProto5 displaySettings;
    private int timeoutMillis;
    private UnitSettingsProto unitSettings;

    public ProtoSettings2() {
        // Every instance, the default included, starts with a timeout of 1000 instead of 0.
        this.timeoutMillis = 1000;
    }

    static {
        defaultInstance = new ProtoSettings2();
        // Runs once at class load, after the default exists, so the instance is registered before
        // any caller of v can ask for it.
        zr7.t(ProtoSettings2.class, defaultInstance);
    }

    // Dispatches the generated-message operations (initialized flag, message info, new instance,
    // builder, default instance, parser) by index.
    @Override
    public final Object v(int switchField, zr7 message) {
        int m = StringFormatter2.switchIndex(switchField);
        if (m != 0) {
            if (m != 2) {
                if (m != 3) {
                    if (m != 4) {
                        if (m != 5) {
                            if (m == 6) {
                                bt7 defaultInstanceBasedParser = parser;
                                if (defaultInstanceBasedParser == null) {
                                    synchronized (ProtoSettings2.class) {
                                        // Read again under the class lock, so two threads racing
                                        // past the first null check build only one parser.
                                        defaultInstanceBasedParser = parser;
                                        if (defaultInstanceBasedParser == null) {
                                            defaultInstanceBasedParser = new DefaultInstanceParser(defaultInstance);
                                            parser = defaultInstanceBasedParser;
                                        }
                                    }
                                }
                                return defaultInstanceBasedParser;
                            }
                            // Any index not handled above, including 1, ends here in a
                            // NullPointerException.
                            throw null;
                        }
                        return defaultInstance;
                    }
                    return new ProtoBuilder(defaultInstance);
                }
                return new ProtoSettings2();
            }
            return new ft7(defaultInstance, "", new Object[]{"", "", SettingsEnumVerifier.instance, "", ""});
        }
        return (byte) 1;
    }
}
