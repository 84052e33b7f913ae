/*
 * Executor that routes each task, according to the mode byte, to a handler, a queue or inline
 * execution. The constructors fix the target object, and execute casts it to the type that mode
 * expects, so a target must match the cast used for its mode. Modes 0 and 2 and every mode without
 * its own case post to a BaseHandler. Mode 1 posts to the Handler held by a HandlerHolder, and
 * mode 4 submits to an ExecutionQueue.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * An {@link Executor} that hands tasks to a handler or queue chosen by its mode.
 * <p>
 * In mode 3, tasks submitted from the main thread run at once; a failure is
 * reported when enabled and then rethrown.
 */
public final class MainThreadExecutor implements Executor {
    public final byte mode;
    public final Object target;

    public MainThreadExecutor(byte mode) {
        this.mode = mode;
        switch (this.mode) {
            case 5:
                BaseHandler handler = new BaseHandler(Looper.getMainLooper(), (byte) 1);
                Looper.getMainLooper();
                target = handler;
                break;
            default:
                // Every mode other than 5 gets the other handler type on the main looper; execute
                // casts to that type only in mode 3.
                target = new AdMobHandler(Looper.getMainLooper(), (byte) 4);
        }
    }

    public MainThreadExecutor(Looper looper) {
        this.mode = 0;
        target = new BaseHandler(looper, (byte) 3);
    }

    /**
     * The caller supplies a target already of the type that the mode's branch in execute casts to.
     */
    public MainThreadExecutor(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void execute(Runnable command) {
        switch (this.mode) {
            case 0:
                ((BaseHandler) target).post(command);
                break;
            case 1:
                ((Handler) ((HandlerHolder) target).c).post(command);
                break;
            case 2:
                ((BaseHandler) target).post(command);
                break;
            case 3:
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    try {
                        command.run();
                    } catch (Throwable e) {
                        ServiceUtilities utilities = ServiceRegistry.instance.utilities;
                        Context context = ServiceRegistry.instance.contextHolder.context;
                        // With no context registered, reporting is skipped entirely, but the
                        // failure is still rethrown.
                        if (context != null) {
                            boolean reportingEnabled;
                            try {
                                // A flag read that throws IllegalStateException counts as
                                // reporting disabled, so the original task failure is rethrown
                                // rather than replaced by the flag error.
                                reportingEnabled = (Boolean) FeatureFlags.crashReportingEnabled.get();
                            } catch (IllegalStateException flagError) {
                                reportingEnabled = false;
                            }
                            if (reportingEnabled) {
                                CrashReporter.report(context, e);
                            }
                        }
                        throw e;
                    }
                } else {
                    ((AdMobHandler) target).post(command);
                }
                break;
            case 4:
                ((ExecutionQueue) target).submit(command);
                break;
            default:
                ((BaseHandler) target).post(command);
                break;
        }
    }
}
