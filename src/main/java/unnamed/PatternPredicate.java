/*
 * Wraps a compiled regular expression. The getClass call rejects a null pattern, and toString
 * returns the pattern's source text.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class PatternPredicate extends EnumUtil implements Serializable {
    public final Pattern pattern;

    public PatternPredicate(Pattern pattern) {
        super(0);
        pattern.getClass();
        this.pattern = pattern;
    }

    @Override
    public final String toString() {
        return this.pattern.toString();
    }
}
