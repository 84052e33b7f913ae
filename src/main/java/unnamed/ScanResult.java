/*
 * Holder of a source pair, an item list, settings and a title, all set once in the constructor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ScanResult {
    public static final int INITIAL_STATE;
    public final LongPair source;
    public final List items;
    public final ScanSettings settings;
    public final String title;

    static {
        INITIAL_STATE = 0;
        Collections.unmodifiableList((List) new ArrayList());
    }

    /**
     * Arguments are stored by reference, and the list is not copied.
     */
    public ScanResult(LongPair pair, List list, ScanSettings o, String title) {
        this.source = pair;
        this.items = list;
        this.settings = o;
        this.title = title;
    }
}
