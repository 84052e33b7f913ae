/*
 * Plain holder for a timestamp, a label and a set of entries, all set at construction; equality is
 * by identity, since equals is not overridden.
 */
package unnamed;

import java.util.HashSet;

public final class RecordKey {
    public final Long timestamp;
    public final String label;
    public final HashSet entries;

    public RecordKey(Long timestamp, String label, HashSet entries) {
        this.timestamp = timestamp;
        this.label = label;
        this.entries = entries;
    }
}
