/*
 * Forwards ad impression, click and visibility callbacks to the current delegate. Each method is
 * synchronized on this object, and an event that arrives while delegate is null is dropped, not
 * queued.
 */
package unnamed;

import android.view.View;

public final class ForwardingListener implements AdEventListener {
    public AdEventListener delegate;

    @Override
    public final synchronized void onAdImpression() {
        if (this.delegate != null) {
            this.delegate.onAdImpression();
        }
    }

    @Override
    public final synchronized void onAdClicked() {
        if (this.delegate != null) {
            this.delegate.onAdClicked();
        }
    }

    @Override
    public final synchronized void onAdVisible(View view) {
        if (this.delegate != null) {
            this.delegate.onAdVisible(view);
        }
    }
}
