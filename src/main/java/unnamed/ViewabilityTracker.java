/*
 * Tracks an ad view for viewability. It works out the viewport size from the latest snapshot, the
 * feed configuration or the anchor view, and decides how many ads to report under the suppression
 * flags. startTracking queues a setup task on the SDK executor before the base class starts
 * tracking.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.concurrent.Executor;

public final class ViewabilityTracker extends PlayerEvent {

    public SnapshotState lastSnapshot;

    public final Context context;
    public final View anchorView;

    public final DestroyableView visibilityChecker;

    public final AdSize adSize;
    public final ImpressionTracker impressionTracker;
    public final ServiceRegistry clock;
    public final ViewStateRegistry viewStateRegistry;
    public final ScopedLazyProvider scheduler;
    public final Executor executor;

    public ViewabilityTracker(AdContext adBundle, Context context, AdSize adSize, View containerView, DestroyableView visibilityChecker, ImpressionTracker impressionTracker, ServiceRegistry timeClient, ViewStateRegistry containerQuery, ScopedLazyProvider snapshotFactory, Executor sdkExecutor) {
        super(adBundle);
        this.context = context;
        this.anchorView = containerView;
        this.visibilityChecker = visibilityChecker;
        this.adSize = adSize;
        this.impressionTracker = impressionTracker;
        this.clock = timeClient;
        this.viewStateRegistry = containerQuery;
        this.scheduler = snapshotFactory;
        this.executor = sdkExecutor;
    }


    @Override
    public final void startTracking() {
        // Posted to the executor, so the task may still be pending when super.startTracking runs.
        ViewabilityConfig callback = new ViewabilityConfig(this, (byte) 4);
        this.executor.execute(callback);
        super.startTracking();
    }

    public final AdSize getViewportSize() {
        // The latest snapshot takes priority. A fluid snapshot maps to a fixed fluid AdSize
        // instead of its measured width and height.
        if (this.lastSnapshot != null) {
            return this.lastSnapshot.fluid
                    ? new AdSize(-3, 0, true)
                    : new AdSize(this.lastSnapshot.width, this.lastSnapshot.height, false);
        } else if (!this.feedData.matchContainerSize) {
            // Without container matching, the first configured size is used.
            FeedData feedData = this.feedData;
            return (AdSize) feedData.sizes.get(0);
        } else {

            // Without a first-party source the container view's size is used.
            for (Object item : this.feedData.sources) {
                String s = (String) item;
                if (s != null && s.contains("FirstParty")) {
                    return (AdSize) this.feedData.sizes.get(0);
                }
            }

            // Before layout, the view reports a width and height of 0.
            return new AdSize(this.anchorView.getWidth(), this.anchorView.getHeight(), false);
        }
    }

    public final int getAdsCount() {
        // Reports 0 only when suppression is on, the feed allows it, and the override flag is off.
        // Every other case returns the response's count.
        if (!((Boolean) AdSettings2.instance.flagValues.get(AdFlagKeys.SUPPRESS_COUNT)) || !this.feedData.countSuppressible
                || (Boolean) AdSettings2.instance.flagValues.get(AdFlagKeys.SUPPRESS_COUNT_OVERRIDE)) {
            return ((ResponseDetails) this.request.response.details).count;
        }

        return 0;
    }


}
