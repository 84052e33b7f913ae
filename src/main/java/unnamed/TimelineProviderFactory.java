/*
 * Builds a fresh object on each provide() call, choosing the recipe by a type byte. Type 0
 * assembles a ZoneResult from an AssetSource on the app context, a clock from the first provider,
 * shared timestamps and an encoder from the second provider. Any other type returns the first
 * provider's ZoneResult when the second provider's list contains "2", and otherwise returns a new
 * AssetSource.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public final class TimelineProviderFactory implements ProviderFactory {
    public final byte type;
    public final ComponentHolder component;
    public final SingletonProvider firstProvider;
    public final SingletonProvider secondProvider;

    public TimelineProviderFactory(ComponentHolder module, SingletonProvider provider, SingletonProvider provider2, byte type) {
        this.type = type;
        this.component = module;
        this.firstProvider = provider;
        this.secondProvider = provider2;
    }

    @Override
    public final Object provide() {
        byte type = this.type;
        SingletonProvider secondProvider = this.secondProvider;
        SingletonProvider firstProvider = this.firstProvider;
        ComponentHolder component = this.component;
        // The two branches read the same provider fields as different kinds: the first provider is
        // an ElapsedClock in type 0 but a ZoneResult otherwise.
        switch (type) {
            case 0: {
                Context context = component.appContext.get();
                AssetSource assetSource = new AssetSource(context, (byte) 0);
                ElapsedClock clock = (ElapsedClock) firstProvider.provide();
                Timestamps timestamps = TimestampsHolder.timestamps;
                KmlUtils.checkProvidesNonNull(timestamps);
                RequestEncoder encoder = (RequestEncoder) secondProvider.provide();
                // 2147483647L is Integer.MAX_VALUE widened to long.
                return new ZoneResult(assetSource, 2147483647L, clock, timestamps, encoder);
            }
            default: {
                Context context = component.appContext.get();
                // This is declared as Object so that the ZoneResult can replace it below.
                Object assetSource = new AssetSource(context, (byte) 0);
                ZoneResult zoneResult = (ZoneResult) firstProvider.provide();
                // The second provider's result is cast to a raw List, so a non-List value throws
                // ClassCastException.
                if (((List) secondProvider.provide()).contains("2")) {
                    assetSource = zoneResult;
                }
                KmlUtils.checkProvidesNonNull(assetSource);
                return assetSource;
            }
        }
    }
}
