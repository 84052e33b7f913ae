/*
 * Appends text to the TextSink held in b, calling c() before every append.
 */
package unnamed;

public final class TextWriter extends ProtoBuilder4 {
    public final void appendText(String str) {
        c();
        ((TextSink) this.b).B(str);
    }

    public TextWriter(GeneratedMessageBase generatedMessageBase) {
        super(generatedMessageBase);
    }
}
