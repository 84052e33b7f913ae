/*
 * Message type with event type, status, count and a payload whose kind is tracked by payloadCase_,
 * which starts at 0. A static block registers the default instance.
 */
package unnamed;

public final class TelemetryEvent extends xb8 {
    private static final TelemetryEvent DEFAULT_INSTANCE;
    private Object payload_;
    private int payloadCase_ = 0;
    private int eventType_;
    private int status_;
    private int count_;
    private int bitField0;

    static {
        TelemetryEvent telemetryEvent = new TelemetryEvent();
        DEFAULT_INSTANCE = telemetryEvent;
        xb8.k(TelemetryEvent.class, telemetryEvent);
    }

    @Override
    public final Object f(int i) {
        // Same selector as DeviceInfo: after subtracting one, 0 gives byte 1, 2 the field table
        // with its enum verifiers and payload classes, 3 a new event, 4 a builder and 5 the
        // default. Other values throw.
        int b = i - 1;
        if (b != 0) {
            if (b == 2) {
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", EnumVerifiers.EVENT_TYPE, "", ProtoEnumVerifiers.STATUS, MessageProto2.class, DefaultMessage2.class, EventRecord.class, GeneratedLiteMessage.class, EventPayload.class});
            }
            if (b == 3) {
                return new TelemetryEvent();
            }
            if (b != 4) {
                if (b != 5) {
                    throw null;
                }
                return DEFAULT_INSTANCE;
            }
            return new ProtoBuilder2(DEFAULT_INSTANCE);
        }
        return (byte) 1;
    }
}
