/*
 * Records why and when something was closed, stamping the time since boot at construction and
 * keeping an optional error code and exception. The mask argument can force either optional field
 * to null, and equality, hashing and text output all take the timestamp into account.
 */
package unnamed;

import android.os.SystemClock;

public final class ClosingInfo {
    public final CloseReason reason;
    public final long closingTimestampNanos;
    public final CameraErrorCode errorCode;
    public final Throwable exception;

    public ClosingInfo(CloseReason reason, CameraErrorCode errorCode, Exception exception, int mask) {
        CameraErrorCode actualErrorCode;
        Exception actualException;
        // The timestamp is read once per object, so two infos built from the same arguments at
        // different moments have different timestamps and are never equal.
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        // Mask bit 4 discards the given error code and bit 8 discards the exception. For example,
        // mask 12 stores both as null whatever was passed.
        if ((mask & 4) != 0) {
            actualErrorCode = null;
        } else {
            actualErrorCode = errorCode;
        }
        if ((mask & 8) != 0) {
            actualException = null;
        } else {
            actualException = exception;
        }
        this.reason = reason;
        this.closingTimestampNanos = elapsedRealtimeNanos;
        this.errorCode = actualErrorCode;
        this.exception = actualException;
    }

    @Override
    public final boolean equals(Object obj) {
        ClosingInfo closingInfo;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClosingInfo) || this.reason != (closingInfo = (ClosingInfo) obj).reason) {
            return false;
        }
        if (this.closingTimestampNanos != closingInfo.closingTimestampNanos || !CsvLoader.areEqual(this.errorCode, closingInfo.errorCode) || !CsvLoader.areEqual(this.exception, closingInfo.exception)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier chaining over reason, timestamp, error-code value and
        // exception, with null parts counting as 0.
        int hashCode = (Long.hashCode(this.closingTimestampNanos) + (this.reason.hashCode() * 31)) * 31;
        CameraErrorCode code = this.errorCode;
        int errorHash;
        int i = 0;
        if (code == null) {
            errorHash = 0;
        } else {
            errorHash = Integer.hashCode(code.value);
        }
        int i2 = (hashCode + errorHash) * 31;
        Throwable th = this.exception;
        if (th != null) {
            i = th.hashCode();
        }
        return i2 + i;
    }

    @Override
    public final String toString() {
        return "ClosingInfo(reason=" + this.reason + ", closingTimestamp=" + Timestamps.format(this.closingTimestampNanos) + ", errorCode=" + this.errorCode + ", exception=" + this.exception + ")";
    }
}
