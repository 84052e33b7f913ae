/*
 * Exposes a ProviderResult through ProviderInterface and answers null from get for every key. The
 * constructor reads result.getFrameNumber(), so it throws if providerResult or its result is null.
 */
package unnamed;

public final class FrameWrapper implements ProviderInterface {
    public final ProviderResult frame;

    public FrameWrapper(ProviderResult providerResult, CallbackChain callbackChain) {
        this.frame = providerResult;
        providerResult.getClass();
        providerResult.result.getFrameNumber();
    }

    @Override
    public final Object get(ClassKey classKey) {
        return null;
    }

    @Override
    public final ProviderResult getProvider() {
        return this.frame;
    }
}
