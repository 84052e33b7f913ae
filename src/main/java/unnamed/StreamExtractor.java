/*
 * Extractor contract made of init, sniff, read, seek and release; getTracks by default returns the
 * static g87.f list.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public interface StreamExtractor {
    default List getTracks() {
        ListIndexIterator emptyIterator = i77.b;
        return g87.f;
    }

    void init(RouteSource requestOptions);

    boolean sniff(zl4 extractorInput) throws IOException;

    void seek(long position, long time);

    int read(zl4 extractorInput, hm4 positionHolder) throws IOException;

    void release();
}
