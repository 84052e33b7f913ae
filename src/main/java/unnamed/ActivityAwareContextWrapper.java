/*
 * Sends activity launches through the wrapped Activity when there is one, and through the
 * application context when there is not. setBaseContext, which the constructor also runs, splits
 * the given context into the original base, its application context and an optional Activity. The
 * inherited wrapper sees only the application context, while getSystemService still asks the
 * original base.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;

public final class ActivityAwareContextWrapper extends MutableContextWrapper {
    public Context appContext;
    public Context baseContext;
    public Activity activity;

    public ActivityAwareContextWrapper(Context context) {
        super(context);
        setBaseContext(context);
    }

    @Override
    public final Object getSystemService(String name) {
        Context context = baseContext;
        return context.getSystemService(name);
    }

    @Override
    public final void setBaseContext(Context base) {
        Context context = base.getApplicationContext();
        appContext = context;
        // This is null when the base is not an Activity, which sends both launch methods to their
        // application-context branch.
        activity = (base instanceof Activity ? (Activity) base : null);
        baseContext = base;
        super.setBaseContext(context);
    }

    @Override
    public final void startActivity(Intent intent) {
        Activity activity1 = activity;
        if (activity1 != null) {
            activity1.startActivity(intent);
            return;
        }
        // setFlags replaces every flag already on the intent with this single value before
        // launching outside an Activity.
        intent.setFlags(268435456);
        appContext.startActivity(intent);
    }

    public final void startIntentForResult(Intent intent) {
        Activity activity1 = activity;
        if (activity1 != null) {
            ChunkedLogger.verbose("Starting activity for result with intent: " + intent.getData() + " and requestCode: 236");
            // The result returns to the Activity under the fixed request code 236; the fallback
            // branch below delivers no result.
            activity1.startActivityForResult(intent, 236);
            return;
        }
        intent.setFlags(268435456);
        appContext.startActivity(intent);
    }
}
