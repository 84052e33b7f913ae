/*
 * Stateless singleton encoder that writes a payload's trigger value under the profilingTrigger
 * field descriptor.
 */
package unnamed;

import java.io.IOException;

public final class ProfilingTriggerEncoder implements ExtendedMarker2
{
    public static final ProfilingTriggerEncoder INSTANCE;
    public static final FieldDescriptor PROFILING_TRIGGER_DESCRIPTOR;
    
    static {
        INSTANCE = new ProfilingTriggerEncoder();
        PROFILING_TRIGGER_DESCRIPTOR = FieldDescriptor.of("profilingTrigger");
    }
    
    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        // Assumes a PayloadImpl and an ObjectEncoderContext, and any other type throws
        // ClassCastException.
        final Payload payload = (Payload)o;
        final ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext)o2;
        objectEncoderContext.add(ProfilingTriggerEncoder.PROFILING_TRIGGER_DESCRIPTOR, ((PayloadImpl)payload).trigger);
    }
}
