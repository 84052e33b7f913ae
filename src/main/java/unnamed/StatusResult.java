/*
 * Holds an immutable status code and message that can be compared, printed as "code:message" and
 * written to a parcel. The CREATOR reads the parcel back. Equality needs both fields to match,
 * while the hash uses only the code.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StatusResult extends BaseMetadata {
    public static final Parcelable.Creator<StatusResult> CREATOR = new ParcelCreator((byte) 10);
    public final int statusCode;
    public final String statusMessage;

    public StatusResult(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    @Override
public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof StatusResult)) {
            return false;
        }
        StatusResult info = (StatusResult)other;
        // The message is compared through Equality.equal, so a null message can be compared with
        // another message.
        return info.statusCode == statusCode && Equality.equal(info.statusMessage, statusMessage);
    }

    @Override
public final int hashCode() {
        // Hashing only the code stays consistent with equals, because equal objects always share a
        // code.
        return statusCode;
    }

    @Override
public final String toString() {
        // The builder is pre-sized for code, colon and message; for example, 404 with "Not found"
        // needs 3 + 1 + 9 = 13 chars.
        return new StringBuilder(String.valueOf(statusCode).length() + 1 + String.valueOf(statusMessage).length()).append(statusCode).append(":").append(statusMessage).toString();
    }

    @Override
public final void writeToParcel(Parcel destination, int flags) {
        int headerStart = CoroutineScopeUtils.beginHeader(destination, 20293);
        // Field 1 is written with a size of 4, which matches the single int written next.
        CoroutineScopeUtils.writeHeader(destination, 1, 4);
        destination.writeInt(statusCode);
        CoroutineScopeUtils.writeString(destination, 2, statusMessage);
        // Finishing the header at headerStart closes the block that beginHeader opened, so the
        // calls must stay in this order.
        CoroutineScopeUtils.finishHeader(destination, headerStart);
    }
}
