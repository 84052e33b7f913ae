package unnamed;

import android.text.TextUtils;

import java.util.Map;

/**
 * Runs a {@link DelayedRunnable} on the owner's executor when the "hashCode"
 * entry of the event data equals the owner's expected hash.
 */
public final class HashEventListener implements Payload3 {

    // mode selects which task variant is run (2 for mode 0, 3 otherwise)
    public final byte         mode;
    public final ListenerOwner owner;

    public HashEventListener(ListenerOwner owner, byte mode) {
        this.mode  = mode;
        this.owner = owner;
    }

    @Override
    public void onEvent(Object eventObj, Map data) {
        switch (mode) {
            case 0: {
                // Null data is ignored, and a missing or empty hashCode entry never starts a task.
                if (data == null) return;
                // A "hashCode" value that is not a String throws ClassCastException here.
                String eventHash = (String) data.get("hashCode");
                if (!TextUtils.isEmpty(eventHash) && eventHash.equals(owner.expectedHash)) {
                    // The task runs on the owner's executor, not on the thread that delivered the
                    // event.
                    owner.executor.execute(new DelayedRunnable(this, (byte) 2));
                }
                break;
            }
            default: {
                if (data == null) return;
                String eventHash = (String) data.get("hashCode");
                if (!TextUtils.isEmpty(eventHash) && eventHash.equals(owner.expectedHash)) {
                    owner.executor.execute(new DelayedRunnable(this, (byte) 3));
                }
                break;
            }
        }
    }
}
