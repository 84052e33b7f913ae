/*
 * Immutable record of one process exit: pid, process name, reason code, importance, the pss and
 * rss memory sizes, a timestamp, an optional trace file and a list of build ID mappings. equals
 * and hashCode cover all nine fields, so records with the same values compare equal and hash
 * alike. toString prints the same fields in one line. processName must be non-null for equals and
 * hashCode to work, while traceFile and buildIdMappings may be null.
 */
package unnamed;

import java.util.List;

public final class ApplicationExitInfo2 extends ExitInfoBase {
    public final int pid;
    public final String processName;
    public final int reasonCode;
    public final int importance;
    public final long pss, rss;
    public final long timestamp;
    public final String traceFile;
    /**
     * Stored as the reference given. It is compared with the list's own equals, so both element
     * order and element equality matter.
     */
    public final List buildIdMappings;

    public ApplicationExitInfo2(int pid, String processName, int reasonCode, int importance, long pss, long rss, long timestamp, String traceFile, List buildIdMappings) {
        this.pid = pid;
        this.processName = processName;
        this.reasonCode = reasonCode;
        this.importance = importance;
        this.pss = pss;
        this.rss = rss;
        this.timestamp = timestamp;
        this.traceFile = traceFile;
        this.buildIdMappings = buildIdMappings;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (object instanceof ExitInfoBase) {
            ApplicationExitInfo2 other = (ApplicationExitInfo2) object;
            // Primitive fields are compared with ==, and processName is dereferenced directly. The
            // two nullable fields treat null as equal only to null.
            return this.pid == other.pid && this.processName.equals(other.processName) && this.reasonCode == other.reasonCode && this.importance == other.importance && this.pss == other.pss && this.rss == other.rss && this.timestamp == other.timestamp && (this.traceFile == null ? other.traceFile == null : this.traceFile.equals(other.traceFile)) && (this.buildIdMappings == null ? other.buildIdMappings == null : this.buildIdMappings.equals(other.buildIdMappings));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in by xor and then multiplied by 1000003, in declaration order, so
        // swapping two field values usually changes the hash.
        int hash = ((((this.pid ^ 0xF4243) * 1000003 ^ this.processName.hashCode()) * 1000003 ^ this.reasonCode) * 1000003 ^ this.importance) * 1000003;
        long value = this.pss;
        // Each long is folded to 32 bits as its high word xor its low word. For pss = 0x100000002
        // this gives 0x100000003, which the int cast truncates to 3.
        int pssHash = (int) (value ^ value >>> 32);
        value = this.rss;
        int rssHash = (int) (value ^ value >>> 32);
        long time = this.timestamp;
        int combined = (hash ^ pssHash) * 1000003;
        int timestampHash = (int) (time ^ time >>> 32);
        // The hash variable is reused here for the trace file's hash. A null trace file
        // contributes 0, and so does a null mapping list on the next line.
        hash = this.traceFile == null ? 0 : this.traceFile.hashCode();
        int mappingsHash = this.buildIdMappings == null ? 0 : this.buildIdMappings.hashCode();
        return (((combined ^ rssHash) * 1000003 ^ timestampHash) * 1000003 ^ hash) * 1000003 ^ mappingsHash;
    }

    @Override
    public final String toString() {
        int pid = this.pid;
        String processName = this.processName;
        int reasonCode = this.reasonCode;
        int importance = this.importance;
        long pss = this.pss;
        long rss = this.rss;
        long timestamp = this.timestamp;
        String traceFile = this.traceFile;
        List mappings = this.buildIdMappings;
        return "ApplicationExitInfo{pid=" + pid + ", processName=" + processName + ", reasonCode=" + reasonCode + ", importance=" + importance + "" + pss + "" + rss + ", timestamp=" + timestamp + ", traceFile=" + traceFile + ", buildIdMappingForArch=" + mappings + "}";
    }
}
