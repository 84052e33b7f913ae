/*
 * Turns a Throwable into a fallback result after logging it, and errorKind chooses both the log
 * code and the value. Kinds 0, 5 and any value outside 0–7 (negative bytes included) return
 * TaskKey.emptyResult(); kinds 1–4, 6 and 7 return an empty byte array.
 */
package unnamed;

public final class ErrorFallbackMapper implements Function2 {
    public final byte errorKind;
    public final TraceLogger logger;

    public ErrorFallbackMapper(TraceLogger traceLogger, byte kind) {
        this.errorKind = kind;
        this.logger = traceLogger;
    }

    @Override // unnamed.Function2
    public final Object apply(Object obj) {
        switch (this.errorKind) {
            case 0:
                this.logger.logThrowable(15308, (Throwable) obj);
                return TaskKey.emptyResult();
            case 1:
                this.logger.logThrowable(15310, (Throwable) obj);
                return new byte[0];
            case 2:
                this.logger.logThrowable(15310, (Throwable) obj);
                return new byte[0];
            case 3:
                this.logger.logThrowable(15309, (Throwable) obj);
                return new byte[0];
            case 4:
                this.logger.logThrowable(15309, (Throwable) obj);
                return new byte[0];
            case 5:
                this.logger.logThrowable(15308, (Throwable) obj);
                return TaskKey.emptyResult();
            case 6:
                this.logger.logThrowable(20310, (Throwable) obj);
                return new byte[0];
            case 7:
                this.logger.logThrowable(20309, (Throwable) obj);
                return new byte[0];
            default:
                this.logger.logThrowable(20308, (Throwable) obj);
                return TaskKey.emptyResult();
        }
    }
}
