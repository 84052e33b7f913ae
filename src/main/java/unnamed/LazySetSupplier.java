/*
 * Lazily turns a set of providers into a set of their values. The first get calls each provider
 * once under the lock and then publishes the filled set through the volatile field; every later
 * call returns an unmodifiable view of it.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LazySetSupplier implements Provider2 {
    public volatile Set sources;
    public volatile Set resolved;

    @Override
    public final Object get() {
        if (resolved == null) {
            synchronized (this) {
                if (resolved == null) {
                    Set set = Collections.newSetFromMap(new ConcurrentHashMap());
                    synchronized (this) {
                        for (Provider2 next : (Iterable<Provider2>) this.sources) {
                            set.add(next.get());
                        }
                        // Dropping sources releases the providers; later calls never read it
                        // because resolved is already set.
                        this.sources = null;
                    }
                    resolved = set;
                }
            }
        }
        return Collections.unmodifiableSet(this.resolved);
    }
}
