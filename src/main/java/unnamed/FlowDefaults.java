/*
 * Reads the default flow concurrency once, from a system property, when the class loads.
 */
package unnamed;

public abstract class FlowDefaults {
    public static final int defaultConcurrency;
    static {
        // Passes default 16 and bounds 1 and 0x7FFFFFFF, which is Integer.MAX_VALUE, so a result
        // inside those bounds fits the int cast.
        defaultConcurrency = (int) ConfigReader.getSystemProp("kotlinx.coroutines.flow.defaultConcurrency",16L,1L,0x7FFFFFFFL);
    }
}
