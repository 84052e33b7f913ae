/*
 * On initialization, captures the device's current UTC offset in minutes and a lowercase
 * language-country tag. Both getters call checkInitialized before returning the cached value, so
 * the values do not follow later time zone or locale changes.
 */
package unnamed;

import java.util.Calendar;
import java.util.Locale;

public final class LocaleInfo extends InitializableComponent {
    public long offsetMinutes;
    public String localeTag;

    @Override
    public final boolean onInitialize() {
        Calendar calendar = Calendar.getInstance();
        // Zone and daylight offsets are in milliseconds, and integer division yields whole
        // minutes. For example, 3600000 + 3600000 = 7200000, and 7200000 / 60000 gives 120.
        this.offsetMinutes = (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 60000;
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage().toLowerCase(Locale.ENGLISH);
        String country = locale.getCountry().toLowerCase(Locale.ENGLISH);
        String valueOf = String.valueOf(language);
        String valueOf2 = String.valueOf(country);
        // Produces tags such as en-us. An empty country still keeps the dash, giving en-.
        this.localeTag = new StringBuilder(valueOf.length() + 1 + valueOf2.length()).append(valueOf).append('-').append(valueOf2).toString();
        return false;
    }

    public final long getOffsetMinutes() {
        checkInitialized();
        return this.offsetMinutes;
    }

    public final String getLocaleTag() {
        checkInitialized();
        return this.localeTag;
    }

    public LocaleInfo(ComponentHost host) {
        super(host, 0);
    }
}
