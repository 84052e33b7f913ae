/*
 * Forwards predictive-back callbacks to a ProgressListener3 and wraps each BackEvent in a
 * BackEventWrapper: start maps to onDetach, progress to onAttach, cancel to onFinish and invoke to
 * onStart.
 */
package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

public final class BackAnimationAdapter implements OnBackAnimationCallback
{
    public final ProgressListener3 listener;

    public final BackOwner owner;

    public BackAnimationAdapter(BackOwner owner, ProgressListener3 listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public final void onBackCancelled() {
        // Start, progress and cancel events are dropped while owner.activeCallback is null.
        if (owner.activeCallback != null) {
            listener.onFinish();
        }
    }

    /**
     * Invocation is the only event forwarded without checking owner.activeCallback.
     */
    public final void onBackInvoked() {
        listener.onStart();
    }

    public final void onBackProgressed(BackEvent backEvent) {
        if (owner.activeCallback != null) {
            BackEventWrapper wrapper = new BackEventWrapper(backEvent);
            listener.onAttach(wrapper);
        }
    }

    public final void onBackStarted(BackEvent backEvent) {
        if (owner.activeCallback != null) {
            BackEventWrapper wrapper = new BackEventWrapper(backEvent);
            listener.onDetach(wrapper);
        }
    }
}
