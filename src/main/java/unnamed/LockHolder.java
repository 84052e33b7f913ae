/*
 * Wraps a single final Object, created once per instance, that can act as a synchronization
 * monitor.
 */
package unnamed;

public final class LockHolder {
    public final Object lock = new Object();
}
