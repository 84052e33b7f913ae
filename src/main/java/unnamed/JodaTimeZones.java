/*
 * Helpers for locale date symbols and Joda-Time zone maps.
 */
package unnamed;

import java.lang.reflect.Method;
import java.text.DateFormatSymbols;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.DateTimeZone;

public abstract class JodaTimeZones {

    public static final AtomicReference providerRef = new AtomicReference();

    /**
     * Calls DateFormatSymbols.getInstance(Locale) by reflection and falls back to the constructor
     * if the lookup or the call throws.
     */
    public static final DateFormatSymbols getDateFormatSymbols(Locale locale) {
        try {
            Class symbolsClass = DateFormatSymbols.class;
            Class[] paramTypes = new Class[]{Locale.class};
            Method getInstance = symbolsClass.getMethod("getInstance", paramTypes);
            Object symbols = getInstance.invoke(null, (Object) locale);
            return (DateFormatSymbols) symbols;
        } catch (Exception e) {
            return new DateFormatSymbols(locale);
        }
    }

    /**
     * Zone ids that DateTimeZone.forID rejects are skipped, so the map keeps only zones that
     * resolve.
     */
    public static void putTimeZone(LinkedHashMap map, String name, String zoneId) {
        try {
            DateTimeZone zone = DateTimeZone.forID(zoneId);
            map.put(name, zone);
        } catch (RuntimeException ignored) {
        }
    }
}
