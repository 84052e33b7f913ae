/*
 * Shared semaphore settings and markers: the spin-cycle limit and segment size are read through
 * ConfigReader under their property keys, and four named OwnerTag markers sit alongside them.
 */
package unnamed;

public abstract class SemaphoreConstants {
    public static final int MAX_SPIN_CYCLES = ConfigReader.readInt("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 12);
    public static final OwnerTag PERMIT = new OwnerTag("PERMIT", (byte) 5, false);
    public static final OwnerTag TAKEN = new OwnerTag("TAKEN", (byte) 5, false);
    public static final OwnerTag BROKEN = new OwnerTag("BROKEN", (byte) 5, false);
    public static final OwnerTag CANCELLED = new OwnerTag("CANCELLED", (byte) 5, false);
    public static final int SEGMENT_SIZE = ConfigReader.readInt("kotlinx.coroutines.semaphore.segmentSize", 16, 12);
}
