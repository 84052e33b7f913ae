package unnamed;

import libcore.io.Memory;

public abstract class MemoryConstants2 {

    /**
     * Always 0, assigned only after Memory is referenced.
     */
    public static final int DEFAULT_VALUE;

    static {
        int value = 0;
        // Referencing Memory makes it load together with this class.
        Class<Memory> memoryClass = Memory.class;

        DEFAULT_VALUE = value;
    }
}
