/*
 * Keeps one ViewTracker per view, weakly keyed so a tracker can go once its view is no longer
 * referenced, and registers itself as each tracker's listener. On every track call it sets the
 * tracker's cache limit from settings and flags, and it forwards events by executing a dispatcher
 * task.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.Set;
import java.util.WeakHashMap;

public final class ViewVisibilityManager extends TaskBase implements ViewEventListener {
    public final Context context;
    public final WeakHashMap<View, ViewTracker> trackers = new WeakHashMap<>(1);
    public final FeedData settings;

    public ViewVisibilityManager(Context context, Set<ImpressionListener> listeners, FeedData settings) {
        super(listeners);
        this.context = context;
        this.settings = settings;
    }

    /**
     * Reused trackers also get their cache limit reset on every call: the flag's value when both
     * settings and the flag enable it, otherwise ViewTracker's default.
     */
    public final synchronized void trackView(View view) {
        ViewTracker viewTracker = this.trackers.get(view);
        if (viewTracker == null) {
            viewTracker = new ViewTracker(this.context, view);
            viewTracker.listeners.add(this);
            viewTracker.setMode(3);
            this.trackers.put(view, viewTracker);
        }

        boolean isTimerEnabled = this.settings.enabled &&
                (boolean) AdSettings2.INSTANCE.flags.get(AdFlagKeys.VALUE_ENABLED);

        if (isTimerEnabled) {
            long timeout = (long) AdSettings2.INSTANCE.flags.get(AdFlagKeys.VALUE_KEY);
            SizeBoundedCache cache = viewTracker.cache;
            synchronized (cache.storage) {
                cache.maxSize = timeout;
            }
            return;
        }

        SizeBoundedCache cache = viewTracker.cache;
        long maxSize = ViewTracker.defaultMaxSize;
        synchronized (cache.storage) {
            cache.maxSize = maxSize;
        }
    }

    public final synchronized void onEvent(PlaybackListener listener) {
        // Wraps the listener in a dispatcher of kind 21 and runs it through the inherited execute.
        this.execute(new TaggedDispatcher(listener, (byte) 21));
    }
}
