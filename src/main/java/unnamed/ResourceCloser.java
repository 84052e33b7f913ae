/*
 * Closeable holding several resource suppliers; close acts only on the GcmSessionHolder from
 * streamSupplier and leaves the others untouched.
 */
package unnamed;

import java.io.Closeable;

public final class ResourceCloser implements Closeable {

    public ResourceSupplier bufferHolder;

    public ResourceSupplier streamSupplier;

    public ResourceConfig config;

    public ResourceSupplier fallbackSupplier;

    public ResourceSource sourceSupplier;

    public ResourceSupplier sinkSupplier;

    @Override
    public final void close() {
        ((GcmSessionHolder) streamSupplier.get()).close();
    }
}
