/*
 * Message class holding two int fields and a presence bit field. The static block hands the class
 * and its single default instance to zr7.t before any use. v answers runtime requests by index: 2
 * gives message info, 3 a new instance, 4 a builder, 5 the default instance, 6 the shared parser,
 * and 0 a byte 1.
 */
package unnamed;

public final class SettingsProto5 extends zr7 {
    /**
     * Field numbers 1 and 2 identify the two int fields.
     */
    public static final int FIRST_FIELD_NUMBER = 1;
    public static final int SECOND_FIELD_NUMBER = 2;
    /**
     * volatile makes the double-checked read safe, so no thread sees a half-built parser.
     */
    private static volatile bt7 PARSER;
    private static final SettingsProto5 DEFAULT_INSTANCE = new SettingsProto5();
    private int bitField;
    private int firstField;
    private int secondField;

    static {
        zr7.t(SettingsProto5.class, DEFAULT_INSTANCE);
    }

    // Answers the message runtime's requests, selected by method index
    @Override
    public final Object v(
            int method,
            zr7 message) {
        switch (StringFormatter2.toIndex(method)) {
            case 2: {
                Object[] objects = new Object[]{
                        "",
                        "",
                        ""
                };
                String info = "";
                return new ft7(DEFAULT_INSTANCE, info, objects);
            }
            case 3: {
                return new SettingsProto5();
            }
            case 4: {
                return new SettingsProto5Builder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // Lazily created parser with double-checked locking
                bt7 parser = PARSER;
                if (parser == null) {
                    synchronized (SettingsProto5.class) {
                        // The re-read inside the lock keeps two racing threads from creating two
                        // parsers.
                        parser = PARSER;
                        if (parser == null) {
                            parser = new yr7(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case 0: {
                return (byte) 1;
            }
        }
        // An index with no case throws NullPointerException.
        throw null;
    }
}
