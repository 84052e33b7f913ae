/*
 * Process-wide supplier whose INSTANCE is built once at class load. get returns the value held by
 * its ProviderBox, which starts as a SuppliedInstance created in the constructor.
 */
package unnamed;

public final class SingletonSupplier implements InstanceSupplier {
    public static final SingletonSupplier INSTANCE = new SingletonSupplier();
    public final ProviderBox provider;

    public SingletonSupplier() {
        SuppliedInstance instance = new SuppliedInstance();
        provider = new ProviderBox(instance);
    }

    @Override
    public final Object get() {
        return (SuppliedInstance) provider.value;
    }
}
