/*
 * Passes scroll-limit and scroll-progress events unchanged to an Android ScrollFeedbackProvider
 * created for the given NestedScrollView.
 */
package unnamed;

import android.view.ScrollFeedbackProvider;

import androidx.core.widget.NestedScrollView;

public final class ScrollFeedbackDelegate implements MapScrollListener {
    public final ScrollFeedbackProvider provider;

    public ScrollFeedbackDelegate(NestedScrollView nestedScrollView) {
        // One provider is created per delegate and bound to this scroll view for its whole life.
        this.provider = ScrollFeedbackProvider.createProvider(nestedScrollView);
    }

    @Override
    public final void onScrollLimit(int inputDeviceId, int source, int axis, boolean isStart) {
        this.provider.onScrollLimit(inputDeviceId, source, axis, isStart);
    }

    @Override
    public final void onScrollProgress(int inputDeviceId, int source, int axis, int deltaInPixels) {
        this.provider.onScrollProgress(inputDeviceId, source, axis, deltaInPixels);
    }
}
