/*
 * Copies the ad-id info and timestamp from an awaited PlayerApi result into the shared builder,
 * inside a trace span. The pending result is looked up in the futures map. It is awaited for at
 * most the timeout read from the package info provider at construction. Wait, lookup and cast
 * failures are recorded on the span instead of thrown, the span is ended on every path, and call
 * always returns null.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class CallableTask implements SignalTask {
    public final TraceSpan trace;
    public final PlayerControllerProxy builder;
    public final Map futures;
    public final long timeoutMillis;

    public CallableTask(PlayerControllerProxy playerControllerProxy, Map map, PackageInfoProvider packageInfoProvider, TraceLogger traceLogger) {
        this.futures = map;
        this.builder = playerControllerProxy;
        TraceSpan span = traceLogger.newSpan(112);
        this.trace = span;
        this.timeoutMillis = packageInfoProvider.getTimeoutMillis();
    }

    @Override
    public final Object call() {
        try {
            try {
                this.trace.begin();
                Future future = (PendingResult) futures.get("");
                if (future != null) {
                    PlayerApi result = (PlayerApi) future.get(this.timeoutMillis, TimeUnit.MILLISECONDS);
                    if (result != null) {
                        AbstractWrapper wrapper = this.builder;
                        // Both writes happen under the builder's monitor, so other code that
                        // synchronizes on the same builder sees either both values or neither.
                        synchronized (wrapper) {
                            AdIdInfo adIdInfo = result.getAdIdInfo();
                            wrapper.ensureMutable();
                            ((PlayerApi) wrapper.instance).setAdIdInfo(adIdInfo);
                            long timestamp = result.getTimestamp();
                            wrapper.ensureMutable();
                            ((PlayerApi) wrapper.instance).setTimestamp(timestamp);
                        }
                    }
                }
            } catch (ClassCastException | InterruptedException | ExecutionException | TimeoutException e) {
                // Either cast can throw ClassCastException, so a map entry or result of the wrong
                // type is recorded on the span just like a timeout.
                this.trace.fail(e);
            }
            return null;
        } finally {
            this.trace.end();
        }
    }
}
