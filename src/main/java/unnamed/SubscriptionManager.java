/*
 * Builds and owns a DxfContext wired to the given connection source, with a new state map and
 * empty subscription and pending sets; state changes are ignored.
 */
package unnamed;

import java.util.LinkedHashSet;

public final class SubscriptionManager extends ManagerBase {

    public final DxfContext context;

    public SubscriptionManager(ConnectionSource source) {
        ActivityRef activityRef = new ActivityRef(source, (byte) 22);
        DxfContext context = new DxfContext();
        context.activityRef = activityRef;
        context.stateMap = new StateMap();
        context.subscriptionSet = new LinkedHashSet<>();
        context.pendingSet = new LinkedHashSet<>();
        // attach runs after every field is set, so it sees a fully populated context.
        context.attach(this);
        this.context = context;
    }

    @Override
    public final void onStateChanged(boolean enabled) {
    }
}
