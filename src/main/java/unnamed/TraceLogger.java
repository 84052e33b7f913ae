/*
 * Wraps EventReporter2 to record events and to time work as TraceSpans. The log methods shift the
 * given level down by one and pass -1L in the long slot. runTraced times synchronous work, while
 * subscribeWithTrace hands a started span to a task registered on an asynchronous result.
 */
package unnamed;

import java.util.Objects;

public final class TraceLogger {
    public final EventReporter2 logger;

    public TraceLogger(TraceConfig traceConfig, EventReporter2 eventReporter2) {
        this.logger = eventReporter2;
    }

    public final TraceSpan createTrace(int i) {
        return new TraceSpan(i, this.logger);
    }

    public final void logLevel(int i) {
        // Level 1 is recorded as 0, with -1L and with no throwable or message.
        this.logger.recordEvent(i - 1, -1L, null, null);
    }

    public final void logMessage(int i, String str) {
        this.logger.recordEvent(i - 1, -1L, null, str);
    }

    public final void logThrowable(int i, Throwable th) {
        this.logger.recordEvent(i - 1, -1L, th, null);
    }

    /**
     * The span is started here but not ended; it is stored in handlerEpsilon.span for the task
     * registered on the future.
     */
    public final void subscribeWithTrace(int i, g12 future) {
        TraceSpan createTrace = createTrace(i);
        createTrace.start();
        HandlerEpsilon handlerEpsilon = new HandlerEpsilon();
        handlerEpsilon.span = createTrace;
        Objects.requireNonNull(this);
        future.b(new AdLoadTask(future, handlerEpsilon, (byte) 0), fb7.INSTANCE);
    }

    /**
     * On failure the span is marked failed, the throwable is rethrown and the span is ended in
     * finally; on success it is ended after the try, so each path ends it once.
     */
    public final void runTraced(int i, Runnable runnable) {
        TraceSpan createTrace = createTrace(i);
        try {
            createTrace.start();
            runnable.run();
        } catch (Throwable th) {
            try {
                createTrace.fail(th);
                throw th;
            } finally {
                createTrace.end();
            }
        }
        createTrace.end();
    }
}
