/*
 * Declares a loader that fetches a ResponseStream for request parameters within a timeout in
 * milliseconds, plus an optional release hook that does nothing by default.
 */
package unnamed;

import java.io.IOException;

public interface TileLoader {
    ResponseStream fetch(RequestParams request, long timeoutMs) throws IOException;

    default void release() {
    }
}
