/*
 * Builds string maps of ad info by asking every provider in a set to add its entries. There are
 * three variants: base info, info for a given context and view, and extra info. Each call starts
 * from a new empty map.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Set;

public final class ScopeCollector {
    public final Set providers;
    public final Registry2 registry;
    public ScopeCollector(final Registry2 registry, final Set providers) {
        this.providers = providers;
        this.registry = registry;
    }
    public final HashMap collectBase() {
        final HashMap<String, String> hashMap = new HashMap<>();
        // Each element is cast to AdInfoSource as the loop runs, so a provider of another type
        // fails with ClassCastException; providers run in the set's iteration order.
        for (final AdInfoSource adInfoSource : (Set<AdInfoSource>) this.providers) {
            adInfoSource.addBaseInfo(hashMap);
        }
        return hashMap;
    }

    public final HashMap collectWithView(final Context context, final View view) {
        final HashMap<String, String> hashMap = new HashMap<>();
        for (final AdInfoSource adInfoSource : (Set<AdInfoSource>) this.providers) {
            adInfoSource.addViewInfo(hashMap, context, view);
        }
        return hashMap;
    }

    public final HashMap collectExtras() {
        final HashMap<String, String> hashMap = new HashMap<>();
        for (final AdInfoSource adInfoSource : (Set<AdInfoSource>) this.providers) {
            adInfoSource.addExtraInfo(hashMap);
        }
        return hashMap;
    }
}
