/*
 * Keeps a set of nx1 observers and relays lifecycle events to them. The constructor registers the
 * registry with the EventHandler. ON_START calls j and ON_STOP calls g on each observer, while
 * ON_DESTROY calls onDestroy on each and then removes the registry from the source's lifecycle. l
 * adds an observer and at once brings it up to the current state.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;

public final class LifecycleObserverRegistry implements ax1, Notifier {
    public final EventHandler lifecycle;
    public final HashSet<nx1> observers = new HashSet<>();

    @Override
    public final void a(nx1 observer) {
        this.observers.remove(observer);
    }

    public LifecycleObserverRegistry(EventHandler lifecycleState) {
        this.lifecycle = lifecycleState;
        // observers already exists when onEnter receives this, because field initializers run
        // before the constructor body.
        lifecycleState.onEnter(this);
    }

    @Override
    public final void l(nx1 observer) {
        this.observers.add(observer);
        EventHandler eventHandler = this.lifecycle;
        // The handler must be an rx1, or this cast throws; the state is read from its c field.
        LifecycleStateEnum state = ((rx1) eventHandler).c;
        if (state == LifecycleStateEnum.DESTROYED) {
            observer.onDestroy();
            return;
        }
        // States at or after STARTED in the enum's declared order get j, earlier ones get g; l
        // makes this call even if the observer was already in the set.
        if (state.compareTo(LifecycleStateEnum.STARTED) >= 0) {
            observer.j();
        } else {
            observer.g();
        }
    }

    @xj2(LifecycleEvent.ON_STOP)
    public void onStop(px1 source) {
        // Iterating a snapshot lets observers add or remove themselves during a callback without
        // disturbing the loop.
        Iterator iterator = com.bumptech.glide.util.Util.getSnapshot(this.observers).iterator();
        while (iterator.hasNext()) {
            ((nx1) iterator.next()).g();
        }
    }

    @xj2(LifecycleEvent.ON_START)
    public void onStart(px1 source) {
        Iterator iterator = com.bumptech.glide.util.Util.getSnapshot(this.observers).iterator();
        while (iterator.hasNext()) {
            ((nx1) iterator.next()).j();
        }
    }

    @xj2(LifecycleEvent.ON_DESTROY)
    public void onDestroy(px1 source) {
        Iterator iterator = com.bumptech.glide.util.Util.getSnapshot(this.observers).iterator();
        while (iterator.hasNext()) {
            ((nx1) iterator.next()).onDestroy();
        }
        source.getLifecycle().removeObserver(this);
    }
}
