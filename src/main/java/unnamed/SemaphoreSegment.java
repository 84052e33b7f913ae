/*
 * One segment of a semaphore's queue, with a fixed SEGMENT_SIZE of atomic slots. A cancelled
 * waiter's slot is overwritten with the CANCELLED marker, and then the base class's
 * incrementPointers is called.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends CleanableSegment {
    public final AtomicReferenceArray slots = new AtomicReferenceArray<>(SemaphoreConstants.SEGMENT_SIZE);

    public SemaphoreSegment(long j, SemaphoreSegment semaphoreSegment, int i) {
        super(j, semaphoreSegment, i);
    }

    @Override
    public final int getSize() {
        return SemaphoreConstants.SEGMENT_SIZE;
    }

    @Override
    public final void onCancellation(int i, CoroutineContext coroutineContext) {
        // The marker goes into the slot before incrementPointers runs.
        this.slots.set(i, SemaphoreConstants.CANCELLED);
        incrementPointers();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.segmentId + ", hashCode=" + hashCode() + "]";
    }
}
