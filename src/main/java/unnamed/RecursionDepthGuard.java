/*
 * A Closeable guard over a depth counter: close lowers depth by one, but when depth is already 0
 * it leaves it at 0 and reports a mismatched call, so depth never goes negative.
 */
package unnamed;

import java.io.Closeable;

public final class RecursionDepthGuard implements Closeable {
    public static final DepthFactory FACTORY = new DepthFactory((byte) 6);
    public int depth;

    public RecursionDepthGuard() {
    }

    @Override
    public final void close() {
        int i = this.depth;
        if (i > 0) {
            this.depth = i - 1;
        } else {
            ErrorReporter.report("Mismatched calls to RecursionDepth (possible error in core library)");
        }
    }
}
