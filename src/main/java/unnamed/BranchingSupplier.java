/*
 * Builds one of two component types on each get call, chosen by the kind byte fixed at
 * construction. Both branches receive the same three inputs: the value in source.params.value cast
 * to String, a fresh object from xProvider cast to x56, and a new object from dependencyFactory.
 */
package unnamed;

public final class BranchingSupplier implements Factory {

    public final byte kind;
    public final ExecutorHelper source;
    public final InstanceSupplier xProvider;
    public final DependencyFactory dependencyFactory;

    public BranchingSupplier(ExecutorHelper source, InstanceSupplier xProvider, DependencyFactory dependencyFactory, byte kind) {
        this.kind = kind;

        this.source = source;
        this.xProvider = xProvider;
        this.dependencyFactory = dependencyFactory;
    }

    @Override
    public final Object get() {
        byte componentNumber = this.kind;
        DependencyFactory dependencyFactory = this.dependencyFactory;
        InstanceSupplier xProvider = this.xProvider;
        ExecutorHelper source = this.source;
        // Kind 0 yields PrimaryComponent; any other value, not only 1, yields SecondaryComponent.
        return switch (componentNumber) {
            case 0 -> new PrimaryComponent((String) source.params.value, (x56) xProvider.get(), dependencyFactory.create());
            default -> new SecondaryComponent((String) source.params.value, (x56) xProvider.get(), dependencyFactory.create());
        };
    }
}
