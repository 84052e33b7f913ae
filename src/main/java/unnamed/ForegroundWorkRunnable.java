/*
 * Runs a step for a worker before it starts. Expedited work on a platform older than S posts a
 * ForegroundTask to the main executor and attaches a CompletionCallback to a fresh SettableResult
 * on that same executor; any other work completes result at once with null.
 */
package unnamed;

import android.content.Context;

import androidx.work.ListenableWorker;

/** @noinspection SpellCheckingInspection*/
public final class ForegroundWorkRunnable implements Runnable
{
    public static final String TAG;
    public final ForegroundNotifier foregroundUpdater;
    public final SettableResult result;
    public final Context context;
    public final WorkDefinition workSpec;
    public final ListenableWorker worker;
    public final HandlerHolder taskExecutor;

    public ForegroundWorkRunnable(final Context context, final WorkDefinition workSpec, final ListenableWorker worker, final ForegroundNotifier foregroundUpdater, final HandlerHolder taskExecutor) {
        this.result = new SettableResult();
        this.context = context;
        this.workSpec = workSpec;
        this.worker = worker;
        this.foregroundUpdater = foregroundUpdater;
        this.taskExecutor = taskExecutor;
    }

    @Override
    public final void run() {
        // On the expedited path run does not complete result itself; the two posted objects
        // receive this runnable and the delegate instead.
        if (this.workSpec.expedited && !BuildInfo.isAtLeastS()) {
            final AtomicLock delegate = new SettableResult();
            final HandlerHolder taskExecutor = this.taskExecutor;
            ((MainThreadExecutor)taskExecutor.mainExecutor).execute(new ForegroundTask(this, delegate, (byte)9, false));
            delegate.addListener(new CompletionCallback(this, delegate, (byte)9, false), (MainThreadExecutor)taskExecutor.mainExecutor);
            return;
        }
        this.result.completeWithValue(null);
    }

    static {
        // The log tag is built once, when the class loads.
        TAG = BufferParameters.tagFor("WorkForegroundRunnable");
    }
}
