/*
 * Message-style class holding a name and a list of entries, with s answering numbered requests
 * about it; the static block registers the single default instance with cl4.
 */
package unnamed;

import java.util.List;

public final class LabeledEntries extends cl4 {
    private static final LabeledEntries DEFAULT_INSTANCE;
    private int bitField0_;
    private String name_ = "";
    private xl4 entries_ = fn4.f;

    static {
        LabeledEntries labeledEntries = new LabeledEntries();
        DEFAULT_INSTANCE = labeledEntries;
        cl4.o(LabeledEntries.class, labeledEntries);
    }

    public LabeledEntries() {}

    @Override
    public final Object s(int method) {
        Object parser;
        // Codes are shifted down by one: s(5) hits case 4 and returns a LabeledEntriesBuilder,
        // s(7) returns the parser from cl4.m, and unlisted codes return null.
        switch (method - 1) {
            case 1: {
                return null;
            }
            case 2: {
                return new hn4(LabeledEntries.DEFAULT_INSTANCE, "", new Object[]{"", "", "", LabeledEntry.class});
            }
            case 3: {
                return new LabeledEntries();
            }
            case 4: {
                return new LabeledEntriesBuilder(LabeledEntries.DEFAULT_INSTANCE);
            }
            case 5: {
                return LabeledEntries.DEFAULT_INSTANCE;
            }
            case 6: {
                parser = cl4.m(LabeledEntries.class);
                return parser;
            }
            default: {
                return null;
            }
        }
    }

    public final String getName() {
        return name_;
    }

    /**
     * Returns the stored entries_ object itself, not a copy.
     */
    public final List getEntries() {
        return entries_;
    }
}
