/*
 * Holds one shared array containing a single integer resource id.
 */
package unnamed;

public abstract class ResourceIds {
    public static final int[] DEFAULT_IDS = {2130969191};
}
