/*
 * Collects three crash-report properties and builds a CrashReport only when all are present, as
 * recorded by the three low bits of flags.
 */
package unnamed;

public final class CrashReportBuilder {
  public int threshold;
  public boolean heapDumpEnabled;
  public boolean heapDumpGenerated;
  public byte flags;

  public final CrashReport build() {
    // Example: flags 5 lacks bit 2, so the log lists isHeapDumpCollectionEnabled and null is
    // returned.
    if (this.flags != 7) {
      StringBuilder sb = new StringBuilder();
      if ((this.flags & 1) == 0) sb.append(" trigger");
      if ((this.flags & 2) == 0) sb.append(" isHeapDumpCollectionEnabled");
      if ((this.flags & 4) == 0) sb.append(" wasHeapDumpGenerated");
      Logger2.error(StringFormatter.format("Missing required properties:", sb));
      return null;
    }
    return new CrashReport(this.threshold, this.heapDumpEnabled, this.heapDumpGenerated);
  }
}
