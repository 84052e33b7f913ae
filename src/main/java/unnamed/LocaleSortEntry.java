/*
 * Orders entries by their chronology's range field, then by its unit field, both through
 * DateTimeParserBucket.compareFields; locale, label and index play no part in the order.
 */
package unnamed;

import java.util.Locale;

public final class LocaleSortEntry
        implements Comparable {
    public Locale locale;
    public String label;
    public Chronology chronology;
    public int index;

    @Override
    public final int compareTo(Object object) {
        Chronology chronology = ((LocaleSortEntry) object).chronology;
        int n = DateTimeParserBucket.compareFields(this.chronology.rangeField(), chronology.rangeField());
        if (n != 0) {
            return n;
        }
        return DateTimeParserBucket.compareFields(this.chronology.unitField(), chronology.unitField());
    }
}
