/*
 * Tracks a charging state from system broadcasts. startTracking registers the one receiver
 * instance with the app context, using the filter from getIntentFilter. stopTracking unregisters
 * that same instance, so the two calls must come in that order. Each broadcast that arrives goes
 * to onBroadcastReceive, which turns its action into a Boolean for setState. Null or unmatched
 * actions leave the state unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class BroadcastConstraintTracker extends ConstraintTracker {
    public static final String TAG;
    public final Receiver2 receiver;

    /**
     * Disconnected and discharging actions set false, and charging and connected actions set true.
     * Either match returns at once, without going through the default branch.
     */
    public void onBroadcastReceive(Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            Api.get().debug(ChargingTracker.TAG, "Received ".concat(action));
            switch (action) {
                case "android.intent.action.ACTION_POWER_DISCONNECTED":
                case "android.os.action.DISCHARGING":
                    setState(Boolean.FALSE);
                    return;
                case "android.os.action.CHARGING":
                case "android.intent.action.ACTION_POWER_CONNECTED":
                    setState(Boolean.TRUE);
                    return;
                default:
                    break;
            }
        }
    }

    public BroadcastConstraintTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
        // Created once in the constructor, so startTracking and stopTracking always pass the same
        // receiver object to register and unregister.
        this.receiver = new Receiver2(this, (byte) 1);
    }

    @Override
    public final void startTracking() {
        Api.get().debug(TAG, getClass().getSimpleName().concat(": registering receiver"), new Throwable[0]);
        this.appContext.registerReceiver(this.receiver, getIntentFilter());
    }

    @Override
    public final void stopTracking() {
        Api.get().debug(TAG, getClass().getSimpleName().concat(": unregistering receiver"), new Throwable[0]);
        this.appContext.unregisterReceiver(this.receiver);
    }

    /**
     * Subclasses may override this filter. The base filter lists only the charging and discharging
     * actions, so the power connected and disconnected cases above are reached only if an override
     * adds those actions.
     */
    public IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.os.action.CHARGING");
        intentFilter.addAction("android.os.action.DISCHARGING");
        return intentFilter;
    }

    static {
        TAG = Api.tagWithPrefix("BrdcstRcvrCnstrntTrckr");
    }
}
