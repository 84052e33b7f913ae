/*
 * Defines a message type with header, body, timing and extra submessages, a name string and a list
 * of string entries, using one bit in bitField0 per set field. A single default instance is
 * registered with xb8 in the static block. f hands out that instance, fresh instances and
 * builders, and newBuilder starts from it. Static setters write the field and set its bit.
 */
package unnamed;

public final class ConfigMessage4 extends xb8 {
    private static final ConfigMessage4 DEFAULT_INSTANCE = new ConfigMessage4();
    /**
     * Bits set by the setters: 1 header, 2 name, 4 body, 8 timing, 16 extra; nothing here clears
     * them.
     */
    private int bitField0;
    private KeyValueRecord header;
    private BodyMessage body;
    private DeviceInfo timing;
    private ExtraMessage extra;
    private String name = "";
    private fc8 entries = ud8.f;

    static {
        xb8.k(ConfigMessage4.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object f(int method) {
        // Dispatches on method minus one: 1 returns the byte 1, 3 a vd8 over the default instance,
        // 4 a new instance, 5 a builder and 6 the default instance. 2 and every other value reach
        // throw null, which raises NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                break;
            case 2:
                Object[] infos = {
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    ""
                };
                return new vd8(DEFAULT_INSTANCE, "", infos);
            case 3:
                return new ConfigMessage4();
            case 4:
                return new ConfigMessage4Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
        throw null;
    }

    public static ConfigMessage4Builder newBuilder() {
        return (ConfigMessage4Builder) DEFAULT_INSTANCE.g();
    }

    public static void addEntry(ConfigMessage4 config, String entry) {
        // A null entry throws here before the list is touched.
        entry.getClass();
        fc8 currentEntries = config.entries;
        // When flag a of the current list is false, the list is replaced by d called with twice
        // its size before the add, for example 3 gives 6.
        if (!((ca8) currentEntries).a) {
            config.entries = currentEntries.d(currentEntries.size() << 1);
        }
        config.entries.add(entry);
    }

    public static void setName(ConfigMessage4 config, String name) {
        config.bitField0 |= 2;
        config.name = name;
    }

    public static void setExtra(ConfigMessage4 config, ExtraMessage extra) {
        config.extra = extra;
        config.bitField0 |= 16;
    }

    public static void setTiming(ConfigMessage4 config, DeviceInfo timing) {
        timing.getClass();
        config.timing = timing;
        config.bitField0 |= 8;
    }

    public static void setHeader(ConfigMessage4 config, KeyValueRecord header) {
        config.header = header;
        config.bitField0 |= 1;
    }

    public static void setBody(ConfigMessage4 config, BodyMessage body) {
        body.getClass();
        config.body = body;
        config.bitField0 |= 4;
    }
}
