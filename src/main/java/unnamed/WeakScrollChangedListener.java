/*
 * Forwards scroll-changed events to a listener that it holds only weakly. Once that listener has
 * been collected, the next event removes this wrapper from the view's observer. Nothing is
 * received until attach registers the wrapper.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public final class WeakScrollChangedListener extends AbstractState implements ViewTreeObserver.OnScrollChangedListener {
    public final WeakReference listener;

    public WeakScrollChangedListener(View view, ViewTreeObserver.OnScrollChangedListener listener) {
        super(view);
        // The weak reference means registering with the observer does not keep the wrapped
        // listener alive.
        this.listener = new WeakReference(listener);
    }

    public final void attach(ViewTreeObserver viewTreeObserver) {
        viewTreeObserver.addOnScrollChangedListener(this);
    }

    @Override
    public final void onScrollChanged() {
        ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = (ViewTreeObserver.OnScrollChangedListener) this.listener.get();
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged();
        } else {
            // The wrapped listener is gone, so unregister from the view's live observer.
            View view = (View) ((WeakReference) this.viewRef).get();
            ViewTreeObserver viewTreeObserver;
            // The observer must be alive, because Android's ViewTreeObserver throws if a dead one
            // is used; if the view is gone, nothing is removed.
            if (view == null || (viewTreeObserver = view.getViewTreeObserver()) == null || !viewTreeObserver.isAlive()) {
                viewTreeObserver = null;
            }
            if (viewTreeObserver != null) {
                viewTreeObserver.removeOnScrollChangedListener(this);
            }
        }
    }
}
