/*
 * Base type that joins LifecycleBase and AutoCloseable, and declares close() with no checked
 * exceptions.
 */
package unnamed;

public abstract class AbstractCloseable implements LifecycleBase, AutoCloseable{
    @Override
    public abstract void close();
}
