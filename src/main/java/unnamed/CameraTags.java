/*
 * Creates two static tag keys once, at class load: one typed by CaptureConfig for a tag bundle,
 * and one typed by Integer for use-case camera state.
 */
package unnamed;

import java.util.HashMap;

public abstract class CameraTags {
    public static final TagKey tagBundleKey;
    public static final TagKey useCaseStateKey;

    static {
        HashMap registry = TagKey.registry;
        tagBundleKey = CameraFeatureResolver.createKey(ClassReferences.forClass(CaptureConfig.class), "camerax.tag_bundle");
        useCaseStateKey = CameraFeatureResolver.createKey(ClassReferences.forClass(Integer.class), "use_case_camera_state.tag");
    }
}
