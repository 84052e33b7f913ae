/*
 * Bundles a session holder with its frame processor and capture-sequence processor in three final
 * public fields, which are set once in the constructor and define equality, hashing and the text
 * form.
 */
package unnamed;

public final class ConfiguredCameraCaptureSession {

    public final SessionHolder session;
    public final FrameProcessor processor;
    public final CaptureSequenceProcessor captureSequenceProcessor;

    public ConfiguredCameraCaptureSession(SessionHolder session, FrameProcessor processor, CaptureSequenceProcessor captureSequenceProcessor) {
        this.session = session ;
        this.processor = processor;
        this.captureSequenceProcessor = captureSequenceProcessor;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof ConfiguredCameraCaptureSession) {
            ConfiguredCameraCaptureSession that = (ConfiguredCameraCaptureSession)other;
            // Sessions are compared through Objects2.equal, but both processors must be the very
            // same instances. Two holders with equal sessions and separate processor objects are
            // therefore unequal.
            return Objects2.equal(this.session, that.session) && this.processor == that.processor && this.captureSequenceProcessor == that.captureSequenceProcessor;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Computes (session * 31 + processor) * 31 + sequence processor, so every field must be
        // non-null before hashing.
        return (((this.session.hashCode() * 31) + this.processor.hashCode()) * 31) + this.captureSequenceProcessor.hashCode();
    }

    @Override
    public final String toString() {
        return "ConfiguredCameraCaptureSession(session=" + this.session + ", processor=" + this.processor + ", captureSequenceProcessor=" + this.captureSequenceProcessor + ')';
    }
}
