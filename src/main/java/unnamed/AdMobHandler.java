/*
 * Wraps a base handler so that failures are observed on their way out. dispatch may hand a
 * throwable to the app's crash path and then rethrows it. handleMessage passes ordinary exceptions
 * to the shared exception reporter and does not rethrow them. Both look up their reporting objects
 * on the AppContext singleton only after a failure has happened.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

public final class AdMobHandler extends BaseHandler {
    @Override
    public final void dispatch(Message message) {
        try {
            super.dispatch(message);
        } catch (Throwable e) {
            AppContext appContext = AppContext.instance;
            AdUtilities utilities = appContext.utilities;
            Context context = appContext.exceptionReporter.context;
            // The crash is reported only when the flag can be read and is enabled; it is rethrown either way
            if (context != null) {
                boolean reportingEnabled;
                try {
                    reportingEnabled = (Boolean) ErrorReportingFlag.flag.getValue();
                } catch (IllegalStateException e2) {
                    // An IllegalStateException from the flag is absorbed here, so it cannot
                    // replace the original throwable that is rethrown below.
                    reportingEnabled = false;
                }
                if (reportingEnabled) {
                    AppUtils.reportCrashToDropBox(context, e);
                }
            }
            throw e;
        }
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            super.handleMessage(message);
        } catch (Exception e) {
            // The exception is reported and then dropped. Error subclasses are not caught by this
            // block and still propagate.
            AppContext.instance.exceptionReporter.report("AdMobHandler.handleMessage", e);
        }
    }

    public AdMobHandler(Looper looper, byte b) {
        super(looper, b);
    }
}
