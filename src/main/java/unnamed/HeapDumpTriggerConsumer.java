/*
 * Handles a profiling trigger code for one session. It decides whether a heap dump counts as
 * generated, logs the outcome, and writes a CrashReport describing it to the session's
 * "profiling-manager-info" file, encoded by Lock.instance. The constructor fixes the owner,
 * session directory, session id and both flags, so each instance serves one session.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.function.Consumer;

public final class HeapDumpTriggerConsumer implements Consumer {
    public final ProfilingTriggerHandler owner;
    public final boolean forced;
    public final File sessionDir;
    public final String sessionId;
    public final boolean heapDumpEnabled;

    public HeapDumpTriggerConsumer(ProfilingTriggerHandler owner, boolean forced, File sessionDir, String sessionId, boolean heapDumpEnabled) {
        this.owner = owner;
        this.forced = forced;
        this.sessionDir = sessionDir;
        this.sessionId = sessionId;
        this.heapDumpEnabled = heapDumpEnabled;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        Integer num = (Integer) obj;
        CrashlyticsFiles crashlyticsFiles = this.owner.core.files;
        boolean z = this.forced;
        String str = this.sessionId;
        boolean exists;
        // When forced, a heap dump counts as generated without looking at disk; otherwise only
        // trigger code 7 leads to a file check, and any other code leaves the flag false.
        if (!z) {
            // Unboxing here means a null trigger throws NullPointerException in the non-forced
            // path.
            int intValue = num;
            exists = false;
            if (intValue == 7) {
                // The last-modified time of the session's start-time file is the cut-off passed to
                // ModifiedAfterPredicate for the heap dump files found in the profiling directory.
                long lastModified = crashlyticsFiles.getSessionFile(str, "start-time").lastModified();
                File file = new File(this.sessionDir, "profiling");
                boolean anyMatch;
                // A missing directory, an empty listing, or a null listing from listFiles all
                // count as no heap dump.
                if (file.exists() && file.isDirectory()) {
                    File[] listFiles = file.listFiles(new HeapDumpFileFilter((byte) 5));
                    if (listFiles != null && listFiles.length != 0) {
                        anyMatch = Arrays.stream(listFiles).anyMatch(new ModifiedAfterPredicate(lastModified));
                    } else {
                        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                            Log.d("FirebaseCrashlytics", "No heap dumps present", null);
                        }
                        anyMatch = false;
                    }
                } else {
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", "Directory profiling/ doesn't exit", null);
                    }
                    anyMatch = false;
                }
                if (anyMatch) {
                    exists = true;
                }
            }
        } else {
            exists = true;
        }
        StringBuilder append = new StringBuilder("Trigger present; ").append(num)
                .append(", heap dump collection enabled? ");
        boolean z2 = this.heapDumpEnabled;
        // The logged flags read "yes" or an empty string, never "no".
        String sb = append.append(z2 ? "yes" : "").append(", heap dump generated? ").append(exists ? "yes" : "")
                .toString();
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", sb, null);
        }
        CrashReportBuilder crashReportBuilder = new CrashReportBuilder();
        crashReportBuilder.threshold = num;
        // presenceFlags gains bits 1, 2 and 4 alongside the three fields assigned here before
        // build().
        byte flags = (byte) (crashReportBuilder.presenceFlags | 1);
        crashReportBuilder.heapDumpEnabled = z2;
        crashReportBuilder.heapDumpGenerated = exists;
        crashReportBuilder.presenceFlags = (byte) ((byte) (flags | 2) | 4);
        CrashReport crashReport = crashReportBuilder.build();
        ReportWrapper reportWrapper = new ReportWrapper(crashReport);
        // A failed write is logged as a warning and not rethrown, so accept always returns
        // normally after an IOException.
        try {
            Profiler.instance.getClass();
            String json = Lock.instance.encode(reportWrapper);
            Profiler.writeToFile(crashlyticsFiles.getSessionFile(str, "profiling-manager-info"), json);
        } catch (IOException e) {
            Log.w("FirebaseCrashlytics", "Could not persist Profiling Manager info " + str, e);
        }
    }
}
