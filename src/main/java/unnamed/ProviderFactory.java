/*
 * Returns a new wrapper on each get, built from the value held by source. Mode 0 casts that value
 * to Provider2 and wraps it in ProviderWrapper. Any other mode treats it as a Context and wraps it
 * in ContextHolder. The value must match the type the mode expects, or the cast throws.
 */
package unnamed;

import android.content.Context;

public final class ProviderFactory implements ObjectProvider {
    public final byte mode;
    public final ProviderSource source;

    public ProviderFactory(ProviderSource providerSource, byte i) {
        this.mode = i;
        this.source = providerSource;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                Provider2 provider2 = (Provider2) ((ProviderSource) this.source).value;
                return new ProviderWrapper(provider2);
            default:
                Context context = (Context) ((ProviderSource) this.source).value;
                return new ContextHolder(context);
        }
    }
}
