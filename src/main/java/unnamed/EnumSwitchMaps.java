/*
 * Builds a static table that maps SwitchState ordinals to case numbers, and fills a second table
 * the same way for SwitchMode ordinals.
 */
package unnamed;

// Ordinal lookup tables used by switches over enums
public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$unnamed$SwitchState;

    static {
        int[] stateMap = new int[SwitchState.values().length];
        try {
            // Only ordinal 1 gets case number 1; every other SwitchState ordinal keeps the array
            // default 0.
            stateMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$SwitchState = stateMap;
        int[] modeMap = new int[SwitchMode.values().length];
        try {
            modeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modeMap[2] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
