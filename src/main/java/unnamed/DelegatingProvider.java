/*
 * Builds one of two task objects on each d() call, chosen by a kind byte that depends only on
 * which constructor ran. Kind 0 wraps the provider's QueryHandler with a new QueryHelper; any
 * other kind builds a QueryTask on ExecutorHolder.DEFAULT.
 */
package unnamed;

public final class DelegatingProvider
        implements uw7 {
    /**
     * 0 from the (SingletonProvider, RequestFactory) constructor and 1 from the other, so argument
     * order alone selects the product.
     */
    public final byte kind;
    public final RequestFactory requestFactory;
    public final SingletonProvider provider;

    public DelegatingProvider(RequestFactory requestFactory, SingletonProvider singletonProvider) {
        this.kind = 1;
        this.requestFactory = requestFactory;
        this.provider = singletonProvider;
    }

    @Override
    public final Object d() {
        byte kind = this.kind;
        SingletonProvider provider = this.provider;
        RequestFactory requestFactory = this.requestFactory;
        switch (kind) {
            case 0: {
                QueryHandler queryHandler = (QueryHandler) provider.get();
                // Both branches create a new QueryHelper on every call, so returned tasks never
                // share one.
                QueryHelper queryHelper = requestFactory.create();
                return new QueryHandlerTask(queryHandler, queryHelper);
            }
            default: {
                Executor2 executor2 = ExecutorHolder.DEFAULT;
                KmlUtils.checkProvidesNonNull(executor2);
                QueryHelper queryHelper = requestFactory.create();
                ResultProvider resultProvider = (ResultProvider) provider.get();
                return new QueryTask(executor2, queryHelper, (byte) 0);
            }
        }
    }

    public DelegatingProvider(SingletonProvider singletonProvider, RequestFactory requestFactory) {
        this.kind = 0;
        this.provider = singletonProvider;
        this.requestFactory = requestFactory;
    }
}
