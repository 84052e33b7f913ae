/*
 * Accepts a name only when the whole name matches the pattern and ignores the directory;
 * getClass() makes a null pattern fail at construction.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public final class PatternFilenameFilter implements FilenameFilter {
    public final Pattern pattern;

    @Override
    public final boolean accept(File file, String str) {
        return pattern.matcher(str).matches();
    }

    public PatternFilenameFilter(Pattern pattern) {
        pattern.getClass();
        this.pattern = pattern;
    }
}
