/*
 * A single shared two-argument function object, CREATE_SEGMENT, whose g takes a Number and a t63
 * and returns a new t63 built from the number's long value, that t63 and 0.
 */
package unnamed;

public final class SegmentCreateFunction extends vb1 implements kb1 {
    public static final SegmentCreateFunction CREATE_SEGMENT = new SegmentCreateFunction(2, s63.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    @Override
    public final Object g(Object obj, Object obj2) {
        // obj must be a Number and obj2 a t63 or null; any other types throw ClassCastException.
        long longValue = ((Number) obj).longValue();
        t63 semaphoreSegment = (t63) obj2;
        int i = s63.a;
        return new t63(longValue, semaphoreSegment, 0);
    }

    public SegmentCreateFunction(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
