/*
 * Function reference object for ChannelSegments.createSegment, shared through the static
 * createSegment instance.
 */
package unnamed;

import java.util.Objects;

public final class CreateSegmentFunction extends AbstractFunctionReference implements Function22 {
    public static final CreateSegmentFunction createSegment = new CreateSegmentFunction(2, ChannelSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);

    public CreateSegmentFunction(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    /**
     * Unboxes the first argument from any Number to a long id, then builds a new ChannelSegment
     * from that id, the given segment, its channel and 0. requireNonNull throws
     * NullPointerException when that channel is null.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        long jLongValue = ((Number) obj).longValue();
        ChannelSegment channelSegment = (ChannelSegment) obj2;
        ChannelSegment channelSegment2 = ChannelSegments.defaultSegment;
        return new ChannelSegment(jLongValue, channelSegment, Objects.requireNonNull(channelSegment.channel), 0);
    }
}
