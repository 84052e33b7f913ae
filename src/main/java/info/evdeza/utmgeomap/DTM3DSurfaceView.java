/*
 * Shows a terrain surface drawn by DtmRenderer and turns touches into camera changes. One finger
 * turns and tilts the camera, several fingers pan its target, and pinches go to a scale detector.
 * Renderer camera fields are written while holding renderer.lock, and each change requests a
 * single redraw.
 */
package info.evdeza.utmgeomap;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import unnamed.DtmRenderer;
import unnamed.EglConfigChooser;
import unnamed.ScaleGestureListener;

public class DTM3DSurfaceView extends GLSurfaceView {

    public final DtmRenderer renderer;
    public final ScaleGestureDetector scaleDetector;

    public Runnable pendingAction;
    public float lastFocusX, lastFocusY;
    public int   lastPointerCount;

    public DTM3DSurfaceView(Context context) { this(context, null); }

    public DTM3DSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new DtmRenderer();
        // Requests an OpenGL ES 3 context before the renderer is set.
        setEGLContextClientVersion(3);
        setEGLConfigChooser(new EglConfigChooser());
        // Keeps the GL context across pause so it need not be rebuilt on resume.
        setPreserveEGLContextOnPause(true);
        setRenderer(renderer);
        // Render only when requestRender() is called
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureListener(this, (byte) 2));
    }

    public DtmRenderer getRenderer() { return renderer; }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event before the pan and rotate logic.
        scaleDetector.onTouchEvent(event);

        int count = event.getPointerCount();
        float cx = 0; float cy = 0;
        // Focus is the mean position of all pointers; a MotionEvent always carries at least one,
        // so the division is safe.
        for (int i = 0; i < count; i++) { cx += event.getX(i); cy += event.getY(i); }
        cx /= count; cy /= count;

        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN: {
                // Runs the stored action on every first-finger press; it is not cleared here.
                if(pendingAction != null){
                    pendingAction.run();
                }
                lastFocusX = cx;
                lastFocusY = cy;
                lastPointerCount = count;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // When the finger count changes, the focus is re-anchored without moving, which
                // avoids a jump.
                if (count != lastPointerCount) {
                    lastFocusX = cx;
                    lastFocusY = cy;
                    lastPointerCount = count;
                    break;
                }

                float dx = cx - lastFocusX;
                float dy = cy - lastFocusY;

                if (count == 1) {
                    // One finger rotates the camera and changes its tilt
                    float azDelta  = -dx * 0.35f;
                    float tiltDelta = dy * 0.25f;
                    synchronized (renderer.lock) {
                        renderer.cameraAzimuth += azDelta;
                        renderer.cameraTilt     = Math.max(2f, Math.min(89.9f,
                                renderer.cameraTilt + tiltDelta));
                    }
                } else {
                    // Several fingers pan the target across the ground plane
                    synchronized (renderer.lock) {
                        // Pan scale grows with camera distance and shrinks with view height;
                        // max(1, ...) prevents division by zero before the size is known.
                        float fov = (float) (renderer.cameraDistance * 2.0 * 0.41421356237309503 / Math.max(1, renderer.viewHeight));
                        double rad = Math.toRadians(renderer.cameraAzimuth);
                        // Right and forward ground-plane directions derived from the azimuth.
                        float rx = (float) Math.cos(rad),  rz = (float) -Math.sin(rad);
                        float fx = (float) -Math.sin(rad), fz = (float) -Math.cos(rad);
                        renderer.targetX = fx * dy * fov + -rx * dx * fov + renderer.targetX;
                        renderer.targetZ = fz * dy * fov + -rz * dx * fov + renderer.targetZ;
                    }
                }
                lastFocusX = cx;
                lastFocusY = cy;
                requestRender();
                break;
            } case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // -1 never equals a real count, so the next move re-anchors the focus.
                lastPointerCount = -1;
                break;
        }
        // Consumes every event so the gesture stream keeps arriving.
        return true;
    }
}
