/*
 * Runs one registered API method against a connected client and reports the outcome through a task
 * source. The registration supplies the required features, the auto-resolve flag and the minimum
 * feature version. doExecute invokes the registration's target with the client and the task
 * source, while setFailure and fail complete the task with an exception. setResult records the
 * task in the call tracker's pending map and attaches a listener for when the task completes.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.Map;

public final class RegisterMethodCall extends ApiMethodCall {
    public final ResultCallback3 taskSource;
    public final MethodRegistration registration;
    public final ExportFormatRegistry resultListener;

    public RegisterMethodCall(int kind, MethodRegistration registration, ResultCallback3 taskSource, ExportFormatRegistry resultListener) {
        super(kind);
        this.taskSource = taskSource;
        this.registration = registration;
        this.resultListener = resultListener;
        // Kind 2 may not be combined with automatic resolution of missing features. Such a call is
        // refused at construction, before it can be queued.
        if (kind == 2 && registration.autoResolveMissingFeatures) {
            MarginInsetsApplier.throwIllegalArgument("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
            throw null;
        }
    }

    @Override
    public final ApiFeature[] getRequiredFeatures(ApiClientHolder clientHolder) {
        return this.registration.requiredFeatures;
    }

    @Override
    public final boolean shouldAutoResolveMissingFeatures(ApiClientHolder clientHolder) {
        return this.registration.autoResolveMissingFeatures;
    }

    @Override
    public final int getMinimumFeatureVersion(ApiClientHolder clientHolder) {
        return this.registration.minimumFeatureVersion;
    }

    @Override
    public final void setFailure(Status status) {
        // getClass() only checks that resultListener is non-null; the listener is not otherwise
        // used here.
        this.resultListener.getClass();
        StatusException exception;
        // A status whose c field is set becomes a ResolvableStatusException; otherwise it becomes
        // a plain StatusException.
        if (status.c != null) {
            exception = new ResolvableStatusException(status);
        } else {
            exception = new StatusException(status);
        }

        this.taskSource.setException(exception);
    }

    @Override
    public final void fail(RuntimeException exception) {
        this.taskSource.setException(exception);
    }

    @Override
    public final void setResult(CallTracker callTracker, boolean flag) {
        Boolean boxedFlag = flag;
        Map pendingCalls = callTracker.pendingCalls;
        ResultCallback3 taskSource = this.taskSource;
        // The flag is kept per task source in pendingCalls. The listener added next receives the
        // tracker and this task source so it can act once the task completes.
        pendingCalls.put(taskSource, boxedFlag);
        taskSource.task.addListener(new TriangulationVisitor(callTracker, taskSource));
    }

    @Override
    public final void doExecute(ApiClientHolder clientHolder) {
        ResultCallback3 taskSource = this.taskSource;
        // Catch order matters here. DeadObjectException is a subclass of RemoteException, so
        // catching it first keeps a dead binder from being turned into a failed status.
        try {
            MethodRegistration registration = this.registration;
            ApiClient client = clientHolder.client;
            ((PairConsumer) ((MethodRegistration) registration.target).target).accept(client, taskSource);
        } catch (DeadObjectException e) {
            // A dead binder is passed on to the caller unchanged.
            throw sneakyThrow(e);
        } catch (RemoteException e) {
            // Other remote errors are converted to a Status and fail the task through setFailure.
            this.setFailure(ApiMethodCall.toStatus(e));
        } catch (RuntimeException e) {
            // Runtime errors thrown by the target fail the task instead of propagating to the
            // caller.
            taskSource.setException(e);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
