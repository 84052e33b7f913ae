/*
 * Defines a message holding a growable list of FeatureItem entries and an optional FeatureHeader,
 * and registers a shared default instance with its base type zr7. Builders are made from that
 * default instance. v answers requests by index: the initialized flag, schema info, a new
 * instance, a builder, the default instance, or a parser that is created once and then reused.
 */
package unnamed;

public final class FeatureListMessage extends zr7 {
    private static final FeatureListMessage defaultInstance = new FeatureListMessage();
    private static volatile MessageParser parser;
    private gs7 items = et7.f;
    private FeatureHeader header;
    private int presenceBits;

    static {
        zr7.t(FeatureListMessage.class, defaultInstance);
    }

    public static FeatureListBuilder newBuilder() {
        return (FeatureListBuilder) defaultInstance.q();
    }

    public final void addItem(FeatureItem item) {
        gs7 list = this.items;
        // Copy into a larger mutable list when the current one is immutable
        if (!((cr7) list).a) {
            // The requested capacity is twice the current size, so a list of 3 items is copied
            // into one sized for 6.
            list = list.D(list.size() << 1);
            this.items = list;
        }
        list.add(item);
    }

    public final void setHeader(FeatureHeader header) {
        // Calling getClass() makes a null header throw NullPointerException before any field
        // changes.
        header.getClass();
        this.header = header;
        // Bit 0 records that the header was set, and no other bit is written here.
        presenceBits |= 1;
    }

    @Override
    public final Object v(int i, zr7 message) {
        // The raw index is mapped first by StringFormatter2.methodIndex; results 1 and 7 or more
        // end in throw null, which raises NullPointerException.
        switch (StringFormatter2.methodIndex(i)) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] objects = {"", "", FeatureItem.class, ""};
                return new ft7(defaultInstance, "", objects);
            }
            case 3:
                return new FeatureListMessage();
            case 4:
                return new FeatureListBuilder(defaultInstance);
            case 5:
                return defaultInstance;
            case 6: {
                // Double-checked locking: the volatile read lets later callers skip the lock, and
                // the second read inside the lock stops two threads from each creating a parser.
                MessageParser current = parser;
                if (current == null) {
                    synchronized (FeatureListMessage.class) {
                        current = parser;
                        if (current == null) {
                            current = new DefaultInstanceParser(defaultInstance);
                            parser = current;
                        }
                    }
                }
                return current;
            }
            default:
                throw null;
        }
    }
}
