/*
 * BroadcastReceiver that keeps one boolean, set from USER_PRESENT and SCREEN_OFF broadcasts and
 * starting as true. The three put methods each copy the current value into the caller's map under
 * the same key. fetchState wraps this receiver in a WorkRunnable and hands it, with the
 * constructor's executor, to om0.Z. Every read and write of the flag synchronizes on this object,
 * because broadcasts and callers can arrive on different threads.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

/**
 * BroadcastReceiver that tracks whether the user is present (true) or the screen is off (false).
 * Implements MapFiller so this state can be put into HashMaps.
 */
public final class ScreenStateReceiver extends BroadcastReceiver implements MapFiller, AdInfoSource {

    public final Context context;
    public final ExecutorService executor;
    /**
     * Starting at true means callers that ask before any broadcast arrives get true.
     */
    public boolean screenOn = true;

    public ScreenStateReceiver(Context context, ExecutorService executor) {
        this.context = context;
        this.executor = executor;
    }

    @Override
    public void putScreenStateForView(HashMap map, Context context, View view) {
        boolean screenOn;
        // The flag is copied while holding the lock, and the map is written after the lock is
        // released, so map work never holds the monitor.
        synchronized (this) {
            screenOn = this.screenOn;
        }
        map.put("", Boolean.valueOf(screenOn));
    }

    @Override
    public void putScreenState(HashMap map) {
        boolean screenOn;
        synchronized (this) {
            screenOn = this.screenOn;
        }
        map.put("", Boolean.valueOf(screenOn));
    }

    @Override
    public void putScreenStateCopy(HashMap map) {
        boolean screenOn;
        synchronized (this) {
            screenOn = this.screenOn;
        }
        map.put("", Boolean.valueOf(screenOn));
    }

    @Override
    public g12 fetchState() {
        return om0.Z(new WorkRunnable(this, (byte)13), executor);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant handles a null action. Any other action leaves the flag
        // unchanged.
        if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
            synchronized (this) {
                screenOn = true;
            }
        } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
            synchronized (this) {
                screenOn = false;
            }
        }
    }
}
