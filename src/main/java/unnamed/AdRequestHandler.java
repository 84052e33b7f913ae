/*
 * Starts an ad load from a listener wrapper's metadata. It either queues an AdLoadTask on the
 * background executor, or builds a request with AdRequestFactory and hands it to the loader on the
 * calling thread; a feature flag and a stored flag decide which.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

public final class AdRequestHandler {

    public final Context context;
    public final AdResponseListener loader;

    public AdRequestHandler(final Context context, final AdResponseListener loader) {
        this.context = context;
        this.loader = loader;
    }

    public final void load(final AdListenerWrapper adListenerWrapper) {
        final AdMetadata metadata = adListenerWrapper.metadata;
        Context context = this.context;
        AdFlagKeys.initialize(context);

        Object adWsCompanionAdService = FeatureFlags.backgroundLoading.get();

        // The stored flag is read only when the feature flag is true, so the background path needs
        // both to be true; either one false gives the direct call below.
        boolean jsRequestOffloadingEnabled = (boolean) (Boolean) adWsCompanionAdService;
        if (jsRequestOffloadingEnabled) {

            adWsCompanionAdService = AdSettings2.instance.flagStore.get(AdFlagKeys.backgroundLoadingKey);

            jsRequestOffloadingEnabled = (boolean) (Boolean) adWsCompanionAdService;
        }
        if (jsRequestOffloadingEnabled) {
            final AdLoadTask locationServiceWarningInfo = new AdLoadTask(this, metadata, (byte) 10);
            TaskExecutors.background.execute(locationServiceWarningInfo);
            return;
        }
        try {
            this.loader.loadAd(AdRequestFactory.create(context, metadata));
        } catch (RemoteException ex) {
            ChunkedLogger.error("Failed to load ad.", ex);
        }
    }

}
