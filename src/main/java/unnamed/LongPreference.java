/*
 * Holds a long-valued setting under a key in a SettingsStore: stored text is parsed with
 * Long.parseLong, which throws NumberFormatException on non-numeric text, and the current value
 * sits in a volatile field so a write from one thread is seen by reads on others.
 */
package unnamed;

public final class LongPreference extends PreferenceItem {
    public final long defaultValue;
    public volatile long value;

    public LongPreference(String key, SettingsStore store, long defaultValue) {
        super(key, store);
        this.defaultValue = defaultValue;
    }

    @Override
    public final Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public final Object parseValue(String str) {
        return Long.parseLong(str);
    }

    @Override
    public final Object castValue(Object obj) {
        return (Long) obj;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final void setValue(Object obj) {
        value = (Long) obj;
    }
}
