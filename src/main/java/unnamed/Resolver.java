package unnamed;

public abstract class Resolver {
    public abstract boolean accepts(ObjectPool3 objectPool3);

    public abstract Continuation[] getEntries(ObjectPool3 objectPool3);
}
