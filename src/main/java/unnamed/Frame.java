package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A frame covering the range [{@link #startTime}, {@link #endTime}], made of one
 * {@link FrameSlot} per matching item of the request.
 */
public final class Frame {

    // Process-wide counter for unique Frame IDs.
    public static final AtomicCounter idGenerator;

    static {
        AtomicCounter gen = new AtomicCounter();
        gen.value = 0L;
        idGenerator = gen;
    }

    /** Unique identifier (derived from the shared atomic counter). */
    public final long frameId;

    /** Listener owned by this frame. */
    public final FrameListener listener;

    /** All slots belonging to this frame. */
    public final ListBuilder slots;

    /** Lifecycle state of this frame, starting at STARTED. */
    public final AtomicCleanup stateFlow;

    /** Counter sized to the number of distinct slot keys. */
    public final RefCounter indexMap;

    /** Additional callbacks registered on this frame. */
    public final CopyOnWriteArrayList callbacks;

    /** Start of this frame's range. */
    public final long startTime;

    /** End of this frame's range. */
    public final long endTime;

    /**
     * Builds one slot per item of every entry in {@code requests} whose value
     * matches a key of the request's stream map.
     */
    public Frame(FrameRequest request, long startTime, long endTime, Set requests) {
        request.getClass();
        this.startTime = startTime;
        this.endTime = endTime;
        AtomicCounter idGen = Frame.idGenerator;
        idGen.getClass();
        this.frameId = AtomicCounter.UPDATER.incrementAndGet(idGen);
        this.listener = new FrameListener(this);

        uz1Loop:
        {
        }
        ListBuilder slotList = new ListBuilder(10);
        Iterator poseKeys = request.streamMap().keySet().iterator();
        while (poseKeys.hasNext()) {
            int detectionId = ((IntFormatter) poseKeys.next()).value;
            // Find the first entry with this key.
            Object valueListMatch = null;
            Iterator vlIter = requests.iterator();
            while (vlIter.hasNext()) {
                Object candidate = vlIter.next();
                if (((ValueList) candidate).value == detectionId) {
                    valueListMatch = candidate;
                    break;
                }
            }
            ValueList vlEntry = (ValueList) valueListMatch;
            if (vlEntry != null) {
                ArrayList actionItems = vlEntry.items;
                RefCounter slotCounter = AtomicFlags.newCounter(actionItems.size());
                int size = actionItems.size();
                for (int i = 0; i < size; i++) {
                    int actionId = ((ItemRef) actionItems.get(i)).id;
                    slotList.add(new FrameSlot(this, detectionId, actionId, slotCounter));
                }
            }
        }
        this.slots = ListBase.build(slotList);
        this.stateFlow = AtomicFlags.newReference(FrameState.STARTED);

        ArrayList sourceList = new ArrayList(IterableSizes.sizeOrDefault(this.slots, 10));
        ListIterator iterator = this.slots.listIterator(0);
        while (true) {
            ListBuilderIterator slotIterator = (ListBuilderIterator) iterator;
            if (!slotIterator.hasNext()) {
                break;
            }
            FrameSlot currentSlot = (FrameSlot) slotIterator.next();
            sourceList.add(new IntFormatter(currentSlot.groupKey));
        }
        this.indexMap = AtomicFlags.newCounter(CollectionUtils.toSet(CollectionUtils.toMutableSet(sourceList)).size());
        this.callbacks = new CopyOnWriteArrayList();
    }

    /** Human-readable string for debugging. */
    @Override
    public final String toString() {
        return "Frame-" + String.valueOf(
                "FrameId(value=" + this.frameId + ")") +
                "(" + this.startTime + "@" + this.endTime + ")";
    }
}
