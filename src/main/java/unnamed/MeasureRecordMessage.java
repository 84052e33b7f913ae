/*
 * Message class whose v method maps i through StringFormatter2.toOrdinal and returns a different
 * object for each resulting case. These are a byte 1, an ft7 built from the default instance, a
 * fresh instance, a MessageWrapper, the shared default instance, or a parser that is created once
 * and then shared. The static block passes the class and its default instance to zr7.t.
 */
package unnamed;

public final class MeasureRecordMessage extends zr7 {
    public MeasureRecordMessage() {
    }

    @Override
    public final Object v(int i, zr7 message) {
        switch (StringFormatter2.toOrdinal(i)) {
            case 0:
                return (byte) 1;
            case 2:
                return new ft7(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new MeasureRecordMessage();
            case 4:
                return new MessageWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Lazily create the shared parser (double-checked)
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (MeasureRecordMessage.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            default:
                throw null;
        }
    }

    private static final MeasureRecordMessage DEFAULT_INSTANCE = new MeasureRecordMessage();
    private long durationMillis;
    private long endMillis;
    private int flags;
    private long startMillis;
    /**
     * PARSER is volatile so that the first, unsynchronized read in v sees a fully constructed
     * parser once any thread has published it.
     */
    private static volatile MessageParser PARSER;

    static {
        // DEFAULT_INSTANCE is declared above this block, so it is already non-null when it is
        // passed here.
        zr7.t(MeasureRecordMessage.class, DEFAULT_INSTANCE);
    }
}
