/*
 * Passes each newly created activity to ActivityTracker.track.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public final class LifecycleCallbacks2 extends ActivityLifecycleAdapter {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Throws NullPointerException when activity is null.
        activity.getClass();

        int flags = TrackerConfig.FLAGS;
        ActivityTracker.track(activity);
    }
}
