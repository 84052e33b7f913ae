/*
 * Encodes a LogEventDropped record by writing its dropped-event count and its reason to a
 * DataEncoder, under field descriptors carrying protobuf tags 1 and 3. The static initializer
 * builds the descriptors and the single shared instance once.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class LogEventDroppedEncoder implements ExtendedMarker2 {
    public static final FieldDescriptor eventsDroppedCountField;
    public static final LogEventDroppedEncoder INSTANCE;

    static {
        LogEventDroppedEncoder encoder = new LogEventDroppedEncoder();
        INSTANCE = encoder;
        ProtobufTagAnnotation tag = new ProtobufTagAnnotation(1);
        HashMap properties = new HashMap();
        properties.put(ProtobufTag.class, tag);
        eventsDroppedCountField = new FieldDescriptor(
                "eventsDroppedCount", Collections.unmodifiableMap(new HashMap(properties)));
        tag = new ProtobufTagAnnotation(3);
        HashMap reasonProperties = new HashMap();
        reasonProperties.put(ProtobufTag.class, tag);
        // reasonField is declared after this block, but Java still permits assigning it here by
        // simple name. encode reads it only after class initialization has finished.
        reasonField = new FieldDescriptor("reason", Collections.unmodifiableMap(new HashMap(reasonProperties)));
    }
    public static final FieldDescriptor reasonField;

    @Override
    public final void encode(Object value, Object context) throws IOException {
        LogEventDropped event = (LogEventDropped) value;
        DataEncoder encoder = (DataEncoder) context;
        encoder.encodeInt(eventsDroppedCountField, event.eventsDroppedCount);
        encoder.encodeObject(reasonField, event.reason);
    }
}
