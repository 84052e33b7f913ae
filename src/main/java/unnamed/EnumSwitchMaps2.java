/*
 * Holds lookup tables that map enum positions to small case numbers for switch statements. Each
 * table is sized by its enum's value count, so positions that are not listed keep 0.
 */
package unnamed;

public abstract class EnumSwitchMaps2 {
    public static final int[] $SwitchMap$unnamed$ModeKind;

    static {
        // The ModeKind table gives case 1 to position 1 and case 2 to position 3, and is then
        // published through the static field.
        int[] modeMap = new int[ModeKind.values().length];
        try {
            modeMap[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            modeMap[3] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$ModeKind = modeMap;
        int[] styleMap = new int[StyleKind.values().length];
        try {
            styleMap[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            styleMap[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            styleMap[1] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
