/*
 * Immutable, value-compared set of three flags copied from an OffloadCapabilities instance. equals
 * requires the exact class and all three flags to match, and hashCode packs the flags into bits.
 */
package unnamed;

public final class ConfigOptions
{
    public static final ConfigOptions DEFAULT;
    public final boolean allowCache;
    public final boolean allowRetry;
    public final boolean allowLogging;
    
    public ConfigOptions(final OffloadCapabilities offloadCapabilities) {
        this.allowCache = offloadCapabilities.primaryFormatSupported;
        this.allowRetry = offloadCapabilities.secondaryAttributeA;
        this.allowLogging = offloadCapabilities.secondaryAttributeB;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ConfigOptions.class != o.getClass()) {
            return false;
        }
        final ConfigOptions configOptions = (ConfigOptions)o;
        return this.allowCache == configOptions.allowCache && this.allowRetry == configOptions.allowRetry && this.allowLogging == configOptions.allowLogging;
    }
    
    @Override
    public final int hashCode() {
        // Packs the flags as cache=4, retry=2, logging=1, so true,false,true gives 5. Each of the
        // eight combinations gets its own hash from 0 to 7.
        return ((this.allowCache ? 1 : 0) << 2) + ((this.allowRetry ? 1 : 0) << 1) + (this.allowLogging ? 1 : 0);
    }
    
    static {
        // DEFAULT holds whatever flags a freshly created OffloadCapabilities builds with.
        DEFAULT = new OffloadCapabilities().build();
    }
}
