/*
 * Global-layout listener that holds its real listener only weakly and forwards each layout pass
 * while that listener is reachable. Once the listener has been collected, the next callback
 * unregisters this wrapper from the view's observer. That happens only if the view, held weakly by
 * the base state, is still reachable and its observer is alive.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public final class WeakLayoutListener extends AbstractState implements ViewTreeObserver.OnGlobalLayoutListener {
    public final WeakReference<ViewTreeObserver.OnGlobalLayoutListener> listenerRef;

    public WeakLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        super(view);
        this.listenerRef = new WeakReference<>(listener);
    }

    /**
     * Registers this wrapper, not the wrapped listener, so the observer's strong reference keeps
     * only the wrapper reachable.
     */
    public final void registerOn(ViewTreeObserver viewTreeObserver) {
        viewTreeObserver.addOnGlobalLayoutListener(this);
    }

    @Override
    public final void onGlobalLayout() {
        ViewTreeObserver viewTreeObserver;
        ViewTreeObserver.OnGlobalLayoutListener listener = this.listenerRef.get();
        if (listener != null) {
            listener.onGlobalLayout();
            return;
        }
        // The listener is gone: detach from the view's observer if it is still alive.
        View view = (View) ((WeakReference) this.viewRef).get();
        if (view == null) {
            viewTreeObserver = null;
        } else {
            viewTreeObserver = view.getViewTreeObserver();
            // Removing from a dead ViewTreeObserver throws IllegalStateException, so removal is
            // attempted only on a live one.
            if (viewTreeObserver == null || !viewTreeObserver.isAlive()) {
                viewTreeObserver = null;
            }
        }
        if (viewTreeObserver != null) {
            viewTreeObserver.removeOnGlobalLayoutListener(this);
        }
    }
}
