/*
 * Pairs a label string with a kind byte and uses the label in warning logs, JSON output and text
 * delivery. The constants carry fixed label names under kinds 0, 1 and 2, and toString returns the
 * bare label for those kinds. The no-argument constructor sets kind 4 and builds the label from
 * the process UID and PID followed by a fixed tag. logWarning then places that label before each
 * message.
 */
package unnamed;

import android.util.JsonWriter;
import android.util.Log;

import java.io.IOException;

public final class LabelTag implements JsonWritable, Deliverable {
    public static final LabelTag TINK_0 = new LabelTag("TINK", (byte) 0);
    public static final LabelTag CRUNCHY_0 = new LabelTag("CRUNCHY", (byte) 0);
    public static final LabelTag NO_PREFIX_0 = new LabelTag("NO_PREFIX", (byte) 0);
    public static final LabelTag TINK_1 = new LabelTag("TINK", (byte) 1);
    public static final LabelTag NO_PREFIX_1 = new LabelTag("NO_PREFIX", (byte) 1);
    public static final LabelTag TINK_2 = new LabelTag("TINK", (byte) 2);
    public static final LabelTag CRUNCHY_2 = new LabelTag("CRUNCHY", (byte) 2);
    public static final LabelTag LEGACY_2 = new LabelTag("LEGACY", (byte) 2);
    public static final LabelTag NO_PREFIX_2 = new LabelTag("NO_PREFIX", (byte) 2);

    public final byte kind;

    public final String label;

    public LabelTag() {
        this.kind = 4;
        int myUid = android.os.Process.myUid();
        int myPid = android.os.Process.myPid();
        StringBuilder sb = new StringBuilder();
        sb.append("UID: [");
        sb.append(myUid);
        sb.append("]  PID: [");
        sb.append(myPid);
        sb.append("] ");
        this.label = sb.toString().concat("PhoneskyVerificationUtils");
    }

    public final void logWarning(String str) {
        // Level 5 is Log.WARN. Nothing is built or written unless warnings are loggable for this
        // tag.
        if (Log.isLoggable("PlayCore", 5)) {
            Log.w("PlayCore", new StringBuilder(this.label).append(" : ").append(str).toString());
        }
    }

    @Override // unnamed.JsonWritable
    public final void writeJson(JsonWriter jsonWriter) throws IOException {
        Object obj = ConnectionAuditor.instance;
        jsonWriter.name("params").beginObject();
        String str = this.label;
        if (str != null) {
            jsonWriter.name("error_description").value(str);
        }
        jsonWriter.endObject();
    }

    @Override
    public final void deliver(Object sink) {
        ((XmlEventSink) sink).handleText(this.label);
    }

    public LabelTag(String label, byte kind) {
        this.kind = kind;
        this.label = label;
    }

    @Override
    public final String toString() {
        // Kind 4 from the no-argument constructor, or any other kind passed in, falls back to
        // Object.toString.
        switch (this.kind) {
            case 0:
                return this.label;
            case 1:
                return this.label;
            case 2:
                return this.label;
            default:
                return super.toString();
        }
    }
}
