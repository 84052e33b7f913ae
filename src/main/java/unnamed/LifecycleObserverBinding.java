/*
 * Connects an owner's lifecycle to a LifecycleStateTracker: the lifecycle calls the annotated
 * methods on start, stop and destroy, and each call forwards the event's owner to the matching
 * tracker method.
 */
package unnamed;

public final class LifecycleObserverBinding
implements Notifier {
    /**
     * Kept only for reference; each handler call receives the owner that the event supplies.
     */
    public final LifecycleOwner owner;
    public final LifecycleStateTracker handler;

    public LifecycleObserverBinding(LifecycleOwner lifecycleOwner, LifecycleStateTracker lifecycleStateTracker) {
        this.owner = lifecycleOwner;
        this.handler = lifecycleStateTracker;
    }

    @OnLifecycleEvent(value=Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        this.handler.onOwnerDestroyed(lifecycleOwner);
    }

    @OnLifecycleEvent(value=Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner lifecycleOwner) {
        this.handler.onOwnerStarted(lifecycleOwner);
    }

    @OnLifecycleEvent(value=Lifecycle.Event.ON_STOP)
    public void onStop(LifecycleOwner lifecycleOwner) {
        this.handler.onOwnerStopped(lifecycleOwner);
    }
}
