/*
 * Immutable value holder describing one camera input: its size, crop rectangle, source camera,
 * rotation in degrees and mirroring flag. The constructor rejects only a null size. equals,
 * hashCode and toString all read the same five fields, so two instances that compare equal also
 * hash equal and can serve as map keys.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Size;

/**
 * Information about a camera input: its size, crop rectangle, source camera, rotation and
 * mirroring.
 */
public final class CameraInputInfo {
    public final Size inputSize;
    public final Rect inputCropRect;
    public final CameraInternal cameraInternal;
    public final int rotationDegrees;
    public final boolean mirroring;

    public CameraInputInfo(Size inputSize, Rect inputCropRect, CameraInternal cameraInternal,
            int rotationDegrees, boolean mirroring) {
        // Construction with a null inputSize cannot complete: if the helper call returns, the
        // following throw null still raises a NullPointerException.
        if (inputSize == null) {
            NullChecks.throwNullPointer("Null inputSize");
            throw null;
        }
        this.inputSize = inputSize;
        this.inputCropRect = inputCropRect;
        this.cameraInternal = cameraInternal;
        this.rotationDegrees = rotationDegrees;
        this.mirroring = mirroring;
    }

    @Override
    public final boolean equals(Object o) {
        if (o != this) {
            if (o instanceof CameraInputInfo) {
                CameraInputInfo other = (CameraInputInfo) o;
                if (inputSize.equals(other.inputSize) && inputCropRect.equals(other.inputCropRect)) {
                    CameraInternal otherCamera = other.cameraInternal;
                    CameraInternal camera = this.cameraInternal;
                    // The camera may be null on both sides, and two null cameras count as equal;
                    // this matches the zero that hashCode uses for a null camera.
                    if ((camera == null ? otherCamera == null : camera.equals(otherCamera))
                            && rotationDegrees == other.rotationDegrees && mirroring == other.mirroring) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int h = ((inputSize.hashCode() ^ 0xf4243) * 1000003 ^ inputCropRect.hashCode()) * 1000003;
        CameraInternal camera = this.cameraInternal;
        // Each field is folded in with the multiplier 1000003. The boolean contributes 1231 or
        // 1237, the same values Boolean.hashCode uses, so mirrored and unmirrored inputs hash
        // differently.
        return ((h ^ (camera == null ? 0 : camera.hashCode())) * 1000003 ^ rotationDegrees) * 1000003
                ^ (mirroring ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "CameraInputInfo{inputSize=" + inputSize + ", inputCropRect=" + inputCropRect
                + ", cameraInternal=" + cameraInternal
                + ", rotationDegrees=" + rotationDegrees + ", mirroring=" + mirroring + "}";
    }
}
