/*
 * Key for two TagValue objects and a work UUID. equals and hashCode cover all three fields, while
 * toString prints only first, passed to TextUtils.join with " -> ".
 */
package unnamed;

import android.text.TextUtils;

import java.util.UUID;

public final class WorkSpecKey {
    public final TagValue first;
    public final TagValue second;
    public final UUID workId;

    public WorkSpecKey(TagValue first, TagValue second, UUID workId) {
        this.first = first;
        this.second = second;
        this.workId = workId;
    }

    public final boolean equals(Object obj) {
        if (obj == this) return true;
        else {
            if (obj instanceof WorkSpecKey) {
                WorkSpecKey other = (WorkSpecKey)obj;
                return this.first.equals(other.first) && this.second.equals(other.second) && this.workId.equals(other.workId);
            }

            return false;
        }
    }

    public final int hashCode() {
        // Each step XORs in one field's hash and multiplies by 1000003, and int overflow wraps. A
        // final multiply follows the UUID hash.
        return (((this.first.hashCode() ^ 1000003) * 1000003 ^ this.second.hashCode()) * 1000003 ^ this.workId.hashCode()) * 1000003;
    }

    public final String toString() {
        return TextUtils.join(" -> ", this.first);
    }
}
