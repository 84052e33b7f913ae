/*
 * Reports events as serialized EventLogProto messages through a shared static uploader. The
 * constructor queues a MethodLoadTask on the host's executor. report waits on the static
 * initialized condition, then drops the event unless enabled is true and an uploader exists. The
 * message carries the package name and timestamp, an optional message and, for an exception, its
 * stack trace and class name.
 */
package unnamed;

import android.os.ConditionVariable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Random;

public final class EventReporter {
    public static final ConditionVariable initialized = new ConditionVariable();
    public static volatile EventUploader uploader = null;
    public static volatile Random random = null;
    public final ExecutorHost host;
    public volatile Boolean enabled;

    public EventReporter(ExecutorHost executorHost) {
        this.host = executorHost;
        executorHost.executor.execute(new MethodLoadTask(this, (byte) 5));
    }

    /**
     * block() has no timeout, so callers wait for as long as initialized stays closed. Any
     * exception during building or sending is swallowed.
     */
    public final void report(int code, int value, long timestamp, String message, Exception exception) {
        try {
            initialized.block();
            if (this.enabled == null || !this.enabled.booleanValue() || uploader == null) {
                return;
            }
            AbstractWrapper builder = EventLogProto.newBuilder();
            String packageName = this.host.context.getPackageName();
            builder.copyOnWrite();
            ((EventLogProto) builder.instance).setPackageName(packageName);
            builder.copyOnWrite();
            ((EventLogProto) builder.instance).setTimestamp(timestamp);
            if (message != null) {
                builder.copyOnWrite();
                ((EventLogProto) builder.instance).setMessage(message);
            }
            if (exception != null) {
                StringWriter stringWriter = new StringWriter();
                exception.printStackTrace(new PrintWriter(stringWriter));
                String stackTrace = stringWriter.toString();
                builder.copyOnWrite();
                ((EventLogProto) builder.instance).setStackTrace(stackTrace);
                String name = exception.getClass().getName();
                builder.copyOnWrite();
                ((EventLogProto) builder.instance).setExceptionType(name);
            }
            // The volatile uploader is read once into a local, so a single uploader instance is
            // used for the request.
            EventUploader currentUploader = uploader;
            byte[] payload = ((EventLogProto) builder.build()).toByteArray();
            currentUploader.getClass();
            UploadRequest uploadRequest = new UploadRequest(currentUploader, payload);
            // code is narrowed to short, so 70000 becomes 4464. A value of -1 leaves the request's
            // value unset.
            uploadRequest.code = (short) code;
            if (value != -1) {
                uploadRequest.value = value;
            }
            uploadRequest.send();
        } catch (Exception e) {
            // reporting is best-effort; failures are ignored
        }
    }
}
