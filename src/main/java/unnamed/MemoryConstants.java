package unnamed;

import libcore.io.Memory;

public abstract class MemoryConstants {
    public static final int STATE;

    static {
        STATE = 0;
        // Referencing libcore.io.Memory makes initialization fail where it is absent.
        Class<Memory> memoryClass = Memory.class;
    }
}
