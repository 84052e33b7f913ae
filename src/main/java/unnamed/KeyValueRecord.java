/*
 * Holds a message with a kind code, a label and a timestamp, each marked in flags by its own
 * presence bit, and registers a default instance with the base xb8. Static setters write fields on
 * a record they are given, and f returns build objects by request code.
 */
package unnamed;

public final class KeyValueRecord extends xb8 {
    private int kind;
    private static final KeyValueRecord defaultInstance;
    private String label = "";
    private long timestamp;
    private int flags;

    static {
        defaultInstance = new KeyValueRecord();
        xb8.k(KeyValueRecord.class, defaultInstance);
    }

    @Override
    public final Object f(int method) {
        // Codes are shifted down by one. Method 1 returns the initialized flag, 3 falls through to
        // the message info, 4 gives a new instance, 5 a builder and 6 the default. Any other code,
        // 2 included, throws NullPointerException.
        switch(method - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                break;
            }
            case 3: {
                return new KeyValueRecord();
            }
            case 4: {
                return new KeyValueRecordBuilder(defaultInstance);
            }
            case 5: {
                return defaultInstance;
            }
            default: {
                throw null;
            }
        }

        Object[] objects = {"", "", "", ""};
        return new RawMessageInfo2(defaultInstance, "", objects);
    }

    public static KeyValueRecordBuilder newBuilder() {
        return (KeyValueRecordBuilder) defaultInstance.g();
    }

    public static void setLabel(KeyValueRecord record, String label) {
        // Bit 1 (value 2) marks the label as set.
        record.flags = record.flags | 2;
        record.label = label;
    }

    public static void setTimestamp(KeyValueRecord record, long timestamp) {
        // Bit 2 (value 4) marks the timestamp as set.
        record.flags = record.flags | 4;
        record.timestamp = timestamp;
    }

    public static void setKind(KeyValueRecord record, int kind) {
        // The stored value is kind minus 2, so passing 2 stores 0; bit 0 marks the field as set.
        record.kind = kind - 2;
        record.flags = record.flags | 1;
    }
}
