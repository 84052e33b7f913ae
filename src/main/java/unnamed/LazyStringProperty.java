/*
 * String preference item whose default, parsed and coerced values are plain strings. parse returns
 * its input unchanged and coerce only casts. The last value is cached in a volatile field so any
 * thread reads the latest one set.
 */
package unnamed;

public final class LazyStringProperty extends PreferenceItem
{
    public final String defaultValue;
    public volatile String cachedValue;
    
    public LazyStringProperty(final String s, final SettingsStore settingsStore, final String defaultValue) {
        super(s, settingsStore);
        this.defaultValue = defaultValue;
    }
    
    @Override
    public final Object getDefault() {
        return this.defaultValue;
    }
    
    @Override
    public final Object parse(final String s) {
        return s;
    }
    
    @Override
    public final Object coerce(final Object o) {
        return (String)o;
    }
    
    @Override
    public final Object getCached() {
        return this.cachedValue;
    }
    
    @Override
    public final void setCached(final Object cachedValue) {
        // A non-String argument throws ClassCastException, and null clears the cache.
        this.cachedValue = (String)cachedValue;
    }
}
