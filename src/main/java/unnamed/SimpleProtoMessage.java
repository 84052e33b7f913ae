/*
 * Lite protobuf message with two message fields, rules and options, plus a presence bit field.
 * dispatchMethod serves the runtime's requests but offers no parser.
 */
package unnamed;

public final class SimpleProtoMessage extends ProtoMessageBase {
    private static final SimpleProtoMessage DEFAULT_INSTANCE = new SimpleProtoMessage();

    static {
        ProtoMessageBase.registerDefaultInstance(SimpleProtoMessage.class, DEFAULT_INSTANCE);
    }

    private int bitField0;
    private RulesMessage rules;
    private ProtoOptions options;

    @Override
    public final Object dispatchMethod(int method) {
        // Codes are shifted down by one: code 1 reports initialized, 3 returns layout info, 4 a
        // new message, 5 a builder and 6 the default instance. Codes 0, 2 and 7 upward throw
        // NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] fields = {"", "", ""};
                return new MessageLayoutInfo(DEFAULT_INSTANCE, "", fields);
            case 3:
                return new SimpleProtoMessage();
            case 4:
                return new SimpleProtoMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
