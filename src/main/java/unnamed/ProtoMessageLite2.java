/*
 * Message class in the style of protobuf-lite with one boolean field and its presence bits.
 * invokeMethod answers the runtime's numbered requests: 1 returns the initialized flag 1, 3 the
 * schema info, 4 a new instance, 5 a builder wrapped around the default instance and 6 the default
 * instance. The static block registers the default instance when the class loads, so lookups by
 * class find it.
 */
package unnamed;

public final class ProtoMessageLite2 extends GeneratedMessage {
    private static final ProtoMessageLite2 DEFAULT_INSTANCE;
    private int bitField0;
    private boolean enabled;

    @Override
    public final Object invokeMethod(final int method) {
        // Codes are shifted down by one before the switch, so case 0 answers code 1; any unmatched
        // code throws NullPointerException.
        switch (method - 1) {
            default: {
                throw null;
            }
            case 5: {
                return ProtoMessageLite2.DEFAULT_INSTANCE;
            }
            case 4: {
                return new DefaultInstanceWrapper(ProtoMessageLite2.DEFAULT_INSTANCE);
            }
            case 3: {
                return new ProtoMessageLite2();
            }
            case 2: {
                final Object[] array = {"", ""};
                final ProtoMessageLite2 default_INSTANCE = ProtoMessageLite2.DEFAULT_INSTANCE;
                return new RawMessageInfo(default_INSTANCE, "", array);
            }
            case 0: {
                return (byte) 1;
            }
        }
    }

    static {
        GeneratedMessage.registerDefaultInstance(ProtoMessageLite2.class, DEFAULT_INSTANCE = new ProtoMessageLite2());
    }
}
