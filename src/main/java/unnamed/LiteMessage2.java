/*
 * An empty protocol-buffer-style message whose dynamicMethod answers by i - 1: 0 gives byte 1, 2
 * message info from the default instance, 3 a new message, 4 a holder around the default, and 5
 * the default itself. Any other value throws NullPointerException through throw null.
 */
package unnamed;

public final class LiteMessage2 extends GeneratedMessage {
    private static final LiteMessage2 DEFAULT_INSTANCE;

    static {
        LiteMessage2 instance = new LiteMessage2();
        DEFAULT_INSTANCE = instance;
        GeneratedMessage.registerDefaultInstance(LiteMessage2.class, instance);
    }

    @Override
    public final Object dynamicMethod(int i) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", null);
            case 3:
                return new LiteMessage2();
            case 4:
                return new ProtoInstanceB(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
