package unnamed;

import android.graphics.Bitmap;

import info.evdeza.utmgeomap.DTM3DViewActivity;

/**
 * Receives a frame read back by the 3D renderer (on the GL thread). Kind 11: the 3D view shares
 * the frame as a PNG image (through ScreenshotTask).
 */
public final class CaptureCallback {
    public final Object target;
    public final byte kind;

    public CaptureCallback(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    public void onCapture(Bitmap bitmap) {
        switch (kind) {
            case 11:
            default: {
                // ScreenshotTask mode 0 adds the legend on the UI thread,
                // mode 1 writes the PNG, and TaskRunnable kind 25 shares it.
                DTM3DViewActivity activity = (DTM3DViewActivity) target;
                activity.mainHandler.post(new ScreenshotTask(activity, bitmap, (byte) 0));
            }
        }
    }
}
