/*
 * Holds a CameraAccess together with the ExcludedSupportedSizesQuirk and
 * ExtraSupportedOutputSizeQuirk entries that the constructor looks up in QuirkRegistry once, so
 * holders of this object can reach both quirks without repeating the registry lookup.
 */
package unnamed;

import androidx.camera.camera2.compat.quirk.ExcludedSupportedSizesQuirk;
import androidx.camera.camera2.compat.quirk.ExtraSupportedOutputSizeQuirk;

public final class CameraDeviceCallback {
    public final CameraAccess cameraAccess;
    public final ExcludedSupportedSizesQuirk excludedSupportedSizesQuirk;
    public final ExtraSupportedOutputSizeQuirk extraSupportedOutputSizeQuirk;
    public CameraDeviceCallback(CameraAccess cameraAccess) {
        this.cameraAccess = cameraAccess;
        excludedSupportedSizesQuirk = (ExcludedSupportedSizesQuirk) QuirkRegistry.getQuirks()
                .get(ExcludedSupportedSizesQuirk.class);
        extraSupportedOutputSizeQuirk = (ExtraSupportedOutputSizeQuirk) QuirkRegistry.getQuirks()
                .get(ExtraSupportedOutputSizeQuirk.class);
    }
}
