/*
 * Protobuf-style message holding an int flags field and an optional NestedMessage, registered with
 * GeneratedMessageBase through a single default instance at class load. Parsing, builders and the
 * schema all go through dynamicMethod, which receives a method code that MethodOrdinals maps to an
 * ordinal.
 */
package unnamed;

public final class DeviceStatusProto extends GeneratedMessageBase {
    private static final DeviceStatusProto DEFAULT_INSTANCE;
    /**
     * Presence bits; bit 1 is set by setNested and never cleared in this class.
     */
    private int bitField0;
    private int flags;
    private NestedMessage nested;
    private static volatile MessageParser parser;

    static {
        DeviceStatusProto defaultInstance = new DeviceStatusProto();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(DeviceStatusProto.class, defaultInstance);
    }

    public final NestedMessage getNested() {
        NestedMessage nestedMessage = this.nested;
        // An unset nested field reads as the NestedMessage default instance, never null.
        return nestedMessage == null ? NestedMessage.getDefaultInstance() : nestedMessage;
    }

    public static DeviceStatusProto parseFrom(ByteInput input, ParserOptions options) {
        return (DeviceStatusProto)GeneratedMessageBase.parseFrom(DeviceStatusProto.DEFAULT_INSTANCE, input, options);
    }

    public static EmptyProtoMessage newBuilder() {
        EmptyProtoMessage builder = (EmptyProtoMessage)DeviceStatusProto.DEFAULT_INSTANCE.createBuilder();
        return builder;
    }

    public final void setNested(NestedMessage nestedMessage) {
        this.nested = nestedMessage;
        this.bitField0 |= 1;
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase other) {
        // Ordinals without a case here, including 1, reach the default branch, where throwing null
        // raises a NullPointerException.
        switch(MethodOrdinals.ordinal(method)) {
            case 0: {
                // Case 0 answers 1.
                return (byte)1;
            }
            case 2: {
                return new MessageSchemaInfo(DeviceStatusProto.DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            }
            case 3: {
                return new DeviceStatusProto();
            }
            case 4: {
                return new EmptyProtoMessage(DeviceStatusProto.DEFAULT_INSTANCE);
            }
            case 5: {
                return DeviceStatusProto.DEFAULT_INSTANCE;
            }
            case 6: {
                // The parser is created at most once. The volatile read avoids locking once it is
                // set, and the second read inside the class lock stops two threads from each
                // creating one.
                MessageParser messageParser = DeviceStatusProto.parser;
                if(messageParser == null) {
                    synchronized(DeviceStatusProto.class) {
                        messageParser = DeviceStatusProto.parser;
                        if(messageParser == null) {
                            messageParser = new DefaultInstanceParser(DeviceStatusProto.DEFAULT_INSTANCE);
                            DeviceStatusProto.parser = messageParser;
                        }
                    }
                }
                return messageParser;
            }
            default: {
                throw null;
            }
        }
    }
}
