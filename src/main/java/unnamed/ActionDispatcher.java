/*
 * Dispatches a task result to one of three targets chosen by the kind byte fixed at construction.
 * Kind 0 rebuilds an image analysis use case's pipeline, kind 1 rebuilds a zero-shutter use case's
 * session, and any other kind forwards the event to each callback in a callback group. The kind-0
 * path pauses the use case's request queue and aborts an unfinished in-flight request, pushing it
 * back to the front. It then rebuilds and publishes the session config and unpauses the queue.
 * Both rebuild paths return early when the use case has no bound camera.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public final class ActionDispatcher
        implements TaskCallback {
    /**
     * Selects the branch in onResult; each branch casts target to a fixed class without checking,
     * so kind and target must agree.
     */
    public final byte kind;
    public final Object target;

    public ActionDispatcher(Object object, byte by) {
        this.kind = by;
        this.target = object;
    }

    @Override
    public final void onResult(TaskEvent event) {
        byte by = this.kind;
        Object object2 = this.target;
        switch (by) {
            default: {
                // Iterates by index over a size read once, so callbacks appended during dispatch
                // are not reached in this pass.
                ArrayList callbacks = ((CallbackGroup) object2).callbacks;
                int n = 0;
                int size = callbacks.size();
                while (n < size) {
                    Object callback = callbacks.get(n);
                    ++n;
                    ((TaskCallback) callback).onResult(event);
                }
                return;
            }
            case 1: {
                ZeroShutterUseCase useCase = (ZeroShutterUseCase) object2;
                // Without a bound camera there is no session to rebuild, so the event is ignored.
                if (useCase.getBoundCamera() == null) return;
                useCase.rebuildSession((PreviewConfig) useCase.currentConfig, useCase.streamSettings);
                useCase.notifyReset();
                return;
            }
            case 0:

        }
        ImageAnalysisUseCase useCase = (ImageAnalysisUseCase) object2;
        if (useCase.getBoundCamera() == null) return;
        StateHolder2 queue = useCase.requestQueue;
        // The queue is marked paused before the pipeline is torn down and is unpaused only after
        // the new session config is published.
        ThreadChecks.checkMainThread();
        queue.paused = true;
        CaptureRequest request = queue.currentRequest;
        if (request != null) {
            ThreadChecks.checkMainThread();
            // Only a request whose capture result is still pending is aborted; a finished one is
            // left alone.
            if (!request.captureResult.future.isDone()) {
                CallFailure failure = new CallFailure(3, "The request is aborted silently and retried.", null);
                ThreadChecks.checkMainThread();
                // The request is flagged aborted, its pending future is cancelled, its callback
                // gets a code-3 failure and its completer is set to null. The same picture request
                // then goes to the front of its queue so it is tried before any other.
                request.aborted = true;
                request.pendingFuture.cancel(true);
                request.callback.onError(failure);
                request.completer.set(null);
                StateHolder2 retryQueue = request.queue;
                PictureRequest pictureRequest = request.request;
                ThreadChecks.checkMainThread();
                AtomicFlags.log("TakePictureManagerImpl", "Add a new request for retrying.");
                retryQueue.pendingRequests.addFirst(pictureRequest);
                retryQueue.issueNext();
            }
        }
        // The old pipeline is cleared before createPipeline builds a new one from the current
        // camera id, config and stream settings. The new builder stays on the use case, and its
        // built config is passed on as a one-element unmodifiable list.
        useCase.clearPipeline(true);
        Object[] results = new Object[1];
        String cameraId = useCase.getCameraId();
        CaptureConfig config = (CaptureConfig) useCase.currentConfig;
        StreamSettings streamSettings = useCase.streamSettings;
        results[0] = (useCase.sessionBuilder = useCase.createPipeline(cameraId, config, streamSettings)).build();
        ArrayList list = new ArrayList<>(1);
        Object built = results[0];
        Objects.requireNonNull(built);
        list.add(built);
        useCase.updateSessionConfigs(Collections.unmodifiableList(list));
        useCase.notifyReset();
        StateHolder2 resumedQueue = useCase.requestQueue;
        ThreadChecks.checkMainThread();
        resumedQueue.paused = false;
        resumedQueue.issueNext();
    }
}
