/*
 * Builds a JSON config from the context and the current clock time once, at construction.
 * getResult returns an already-completed future: DefaultAdResult.INSTANCE when the local-content
 * flag is on, otherwise a ResultSupplier wrapping this provider.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class AdConfigProvider implements ResultSource {
    public final JSONObject config;

    public AdConfigProvider(Context context) {
        this.config = FeatureGroupRequest.toJson(context, Clock3.now());
    }

    @Override
    public final ListenableFuture getResult() {
        AdSettings2 adSettings2 = AdSettings2.instance;
        boolean mayUseLocalContent = ((Boolean) adSettings2.flags.get(AdFlagKeys.localContentEnabled)).booleanValue();

        if (mayUseLocalContent) {
            return Futures.immediateFuture(DefaultAdResult.INSTANCE);
        }
        return Futures.immediateFuture(new ResultSupplier(this,(byte) 3));
    }

    @Override
    public final int getStatusCode() {
        return 46;
    }
}
