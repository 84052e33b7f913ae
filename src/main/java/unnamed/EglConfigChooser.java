/*
 * Requests one matching EGL config, first with 4x multisampling and, if none matches, again
 * without it.
 */
package unnamed;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an RGBA8888 config with a depth buffer and 4x multisampling for the 3D view, or without
 * multisampling when the device has none.
 */
public final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    /**
     * The EGL_OPENGL_ES3_BIT_KHR value, which EGL10 has no constant for.
     */
    public static final int EGL_OPENGL_ES3_BIT = 0x40;

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        EGLConfig config = choose(egl, display, 4);
        // The second call may also return null when no config matches.
        return config != null ? config : choose(egl, display, 0);
    }

    public static EGLConfig choose(EGL10 egl, EGLDisplay display, int samples) {
        // With samples 0 the sample buffer count is 0; any positive count asks for one buffer with
        // that many samples.
        int[] attributes = {
                EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES3_BIT,
                EGL10.EGL_SAMPLE_BUFFERS, samples > 0 ? 1 : 0, EGL10.EGL_SAMPLES, samples,
                EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Only the first config EGL ranks is fetched; a false return or zero matches gives null.
        if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0) {
            return null;
        }
        return configs[0];
    }
}
