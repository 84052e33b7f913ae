/*
 * Immutable value describing one exception: its type, reason, frames, a nested cause of the same
 * base type and an overflow count, with field-by-field equals, hashCode and toString.
 */
package unnamed;

import java.util.List;

public final class ExceptionInfo extends uf0 {
    /**
     * equals and hashCode dereference type and frames without null checks, so both must be
     * non-null; reason and causedBy may be null.
     */
    public final String type;
    public final String reason;
    public final List frames;
    public final uf0 causedBy;
    public final int overflowCount;

    public ExceptionInfo(String str, String str2, List list, uf0 cause, int i) {
        this.type = str;
        this.reason = str2;
        this.frames = list;
        this.causedBy = cause;
        this.overflowCount = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof uf0) {
            ExceptionInfo other = (ExceptionInfo) (uf0) obj;
            String str = this.reason;
            uf0 cause = this.causedBy;
            // The nullable fields match only when both sides are null or both are equal; causedBy
            // is compared recursively down the cause chain.
            if (this.type.equals(other.type) && (str != null ? str.equals(other.reason) : other.reason == null) && this.frames.equals(other.frames) && (cause != null ? cause.equals(other.causedBy) : other.causedBy == null) && this.overflowCount == other.overflowCount) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field's hash is XORed into the running value, which is then multiplied by 1000003,
        // with a null reason or cause adding 0. The order is type, reason, frames, causedBy, and
        // finally overflowCount with no multiply after it.
        int hash = (this.type.hashCode() ^ 1000003) * 1000003;
        String str = this.reason;
        hash = ((hash ^ (str == null ? 0 : str.hashCode())) * 1000003 ^ this.frames.hashCode()) * 1000003;
        uf0 cause = this.causedBy;
        return (hash ^ (cause != null ? cause.hashCode() : 0)) * 1000003 ^ this.overflowCount;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("Exception{type=");
        stringBuilder.append(this.type);
        stringBuilder.append(", reason=");
        stringBuilder.append(this.reason);
        stringBuilder.append(", frames=");
        stringBuilder.append(this.frames);
        stringBuilder.append(", causedBy=");
        stringBuilder.append(this.causedBy);
        stringBuilder.append(", overflowCount=");
        return StringFormatter2.j(this.overflowCount, "}", stringBuilder);
    }
}
