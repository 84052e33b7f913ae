/*
 * Plain mutable record of text fields plus an insertion-ordered extras map; prefix and suffix
 * start null.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class SettingsRecord {
    public String description;
    public final LinkedHashMap extras = new LinkedHashMap<>();
    public String name;
    public String prefix = null;
    public String separator = "";
    public String suffix = null;
    public String symbol;
    public String unit;
}
