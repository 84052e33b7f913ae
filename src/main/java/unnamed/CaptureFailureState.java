/*
 * Wraps a camera2 CaptureFailure behind the OptionalValueSource view. The constructor copies the
 * failure's reason code into count and its wasImageCaptured flag into hasValue. unwrapAs hands
 * back the raw CaptureFailure only for the matching class key.
 */
package unnamed;

import android.hardware.camera2.CaptureFailure;

public final class CaptureFailureState implements OptionalValueSource {
    public final CaptureFailure failure;
    public final boolean hasValue;
    public final int count;

    public CaptureFailureState(CameraSession cameraSession, CaptureFailure failure) {
        this.failure = failure;
        // the frame number is read but not kept
        failure.getFrameNumber();
        // count holds the failure reason code from getReason, not a tally.
        this.count = failure.getReason();
        this.hasValue = failure.wasImageCaptured();
    }

    @Override
    public final Object unwrapAs(ClassKey theirKey) {
        // Any key other than the one for CaptureFailure gets null.
        return theirKey.equals(ClassReferences.forClass(CaptureFailure.class)) ? this.failure : null;
    }

    @Override
    public final boolean hasValue() {
        return this.hasValue;
    }

    @Override
    public final int getCount() {
        return this.count;
    }
}
