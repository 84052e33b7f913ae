/*
 * Binder stub that turns an incoming transaction into an onInitialized call. handleTransaction
 * decodes code 1 into a list of InitStatusEntry values and dispatches it. kind then decides how
 * target is used: as a StatusReceiver when kind is 0, or as an InitializationManager for any other
 * value.
 */
package unnamed;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public final class InitializationCallbackStub extends BinderStubBase implements InitializationCallback {

    public final byte kind;
    public final Object target;

    public InitializationCallbackStub(Object target, byte kind) {
        super("com.google.android.gms.ads.internal.initialization.IInitializationCallback");
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onInitialized(List statuses) {
        switch (this.kind) {
            case 0: {
                StatusReceiver service = (StatusReceiver) this.target;
                service.receive(statuses);
                break;
            }
            default: {
                InitializationManager manager = (InitializationManager) this.target;
                ArrayList listeners;
                // The flags are flipped and the pending listeners are copied and cleared while the
                // lock is held. Statuses are processed and listeners are notified afterwards,
                // outside the lock, so callbacks never run under it and listeners queued later are
                // not part of this batch.
                synchronized (manager.lock) {
                    manager.initializing = false;
                    manager.initialized = true;
                    listeners = new ArrayList(manager.pendingListeners);
                    manager.pendingListeners.clear();
                }
                InitializationManager.processStatuses(statuses);
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    ((AdInitializer) listeners.get(i)).onInitializationComplete();
                }
                break;
            }
        }
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply) {
        // Only code 1 is handled; any other code returns false without reading the data.
        if (code == 1) {
            ArrayList statuses = data.createTypedArrayList(InitStatusEntry.CREATOR);
            ParcelUtils.checkNoRemainingData(data);
            onInitialized(statuses);
            reply.writeNoException();
            return true;
        }
        return false;
    }
}
