/*
 * Draws a terrain on the GL thread from state that the UI thread sets under a shared lock. Each
 * frame copies the switches, the height scale and the camera out under that lock. When dataChanged
 * is set, the frame first rebuilds its vertex buffers from terrain. It then draws up to three
 * layers with one shader program: the coloured surface, then the mesh lines, then the contour
 * lines. When a capture callback is waiting, it is cleared and handed a read-back bitmap of that
 * same frame.
 */
package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the terrain of the 3D view (OpenGL ES): the coloured surface, the mesh edges and the
 * contour lines, seen by an orbit camera (azimuth and tilt in degrees around the target, at a
 * distance in metres). The fields are shared with the UI thread and change only under lock.
 */
public final class DtmRenderer implements GLSurfaceView.Renderer {
    /**
     * Guards every field the UI thread writes. onDrawFrame copies those fields into locals inside
     * one synchronized block, so a frame never mixes old and new values.
     */
    public final Object lock = new Object();
    public TerrainBuffers terrain;
    /**
     * When set, the next frame rebuilds the buffers from terrain and clears the flag.
     * onSurfaceCreated sets it again.
     */
    public boolean dataChanged;
    /**
     * Multiplies only the Y axis of the model matrix, so 2 doubles the relief while X and Z stay
     * in metres.
     */
    public float heightScale = 2f;
    public boolean showSurface = true;
    public boolean showMesh;
    public boolean showContours = true;
    public float cameraAzimuth = 35f;
    public float cameraTilt = 35f;
    public float cameraDistance = 100f;
    public float targetX;
    public float targetY;
    public float targetZ;
    public int viewWidth;
    public int viewHeight;
    /** Set to have the next frame read back and handed to it. */
    public CaptureCallback captureCallback;

    /**
     * The program, the matrices and the buffers below are used only inside the GL callbacks.
     * loadBuffers writes the buffers from onDrawFrame while it holds the lock.
     */
    public int program;
    /**
     * These matrices are reused every frame rather than allocated anew.
     */
    public final float[] projection = new float[16];
    public final float[] view = new float[16];
    public final float[] model = new float[16];
    public final float[] mvp = new float[16];
    public final float[] temp = new float[16];
    public FloatBuffer surfaceVertices;
    public FloatBuffer surfaceColors;
    public FloatBuffer meshVertices;
    public FloatBuffer contourVertices;
    /**
     * These are vertex counts (float count / 3), not primitive counts. A count of 0 skips that
     * layer.
     */
    public int surfaceCount;
    public int meshCount;
    public int contourCount;

    /**
     * The colour comes either from a per-vertex array (surface) or from a constant attribute value
     * (lines), and reaches the fragment shader unchanged.
     */
    public static final String VERTEX_SHADER =
            "uniform mat4 uMvp;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aColor;\n"
            + "varying vec4 vColor;\n"
            + "void main() {\n"
            + "  vColor = aColor;\n"
            + "  gl_Position = uMvp * aPosition;\n"
            + "}\n";
    public static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec4 vColor;\n"
            + "void main() {\n"
            + "  gl_FragColor = vColor;\n"
            + "}\n";

    /** Sets the whole camera at once. */
    public void setCamera(float azimuth, float tilt, float distance, float x, float y, float z) {
        // All six values change under one lock, so a frame sees either the old camera or the new
        // one, never a mix.
        synchronized (lock) {
            cameraAzimuth = azimuth;
            cameraTilt = tilt;
            cameraDistance = distance;
            targetX = x;
            targetY = y;
            targetZ = z;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // Depth testing lets nearer surface triangles hide farther ones and decides whether lines
        // show in front of the surface.
        GLES20.glClearColor(0.08f, 0.09f, 0.11f, 1f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        // The rebuild is forced so the next frame recomputes its buffers and counts from terrain.
        synchronized (lock) {
            dataChanged = true;
        }
    }

    public static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        // The size is also kept for the projection's aspect ratio and for readPixels.
        GLES20.glViewport(0, 0, width, height);
        synchronized (lock) {
            viewWidth = width;
            viewHeight = height;
        }
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        boolean surface;
        boolean mesh;
        boolean contours;
        float scale;
        CaptureCallback capture;
        // Only reading the shared state and computing the camera happen under the lock. The GL
        // drawing below runs without it, so the UI thread is not held for a whole draw.
        synchronized (lock) {
            if (dataChanged) {
                loadBuffers(terrain);
                dataChanged = false;
            }
            surface = showSurface;
            mesh = showMesh;
            contours = showContours;
            scale = heightScale;
            // The callback is taken and cleared in one step, so each callback set is served by
            // exactly one frame.
            capture = captureCallback;
            captureCallback = null;
            // The eye sits on a sphere of radius cameraDistance around the target. Tilt is
            // measured up from the horizontal and azimuth turns around Y from +Z. With the
            // defaults 35, 35 and 100, the eye offset is about X 47.0, Y 57.4 and Z 67.1.
            double azimuth = Math.toRadians(cameraAzimuth);
            double tilt = Math.toRadians(cameraTilt);
            float eyeX = targetX + (float) (cameraDistance * Math.cos(tilt) * Math.sin(azimuth));
            float eyeY = targetY + (float) (cameraDistance * Math.sin(tilt));
            float eyeZ = targetZ + (float) (cameraDistance * Math.cos(tilt) * Math.cos(azimuth));
            Matrix.setLookAtM(view, 0, eyeX, eyeY, eyeZ, targetX, targetY, targetZ, 0f, 1f, 0f);
            // Before onSurfaceChanged has set a height, the aspect falls back to 1 instead of
            // dividing by zero.
            float aspect = viewHeight > 0 ? (float) viewWidth / viewHeight : 1f;
            // The clip planes follow the distance: distance 100 gives near 1 and far 1000. The
            // near plane never drops below 0.1, so distance 5 gives near 0.1, not 0.05.
            Matrix.perspectiveM(projection, 0, 45f, aspect, Math.max(0.1f, cameraDistance / 100f), cameraDistance * 10f);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        Matrix.setIdentityM(model, 0);
        // Only heights are scaled, and the product below is projection × view × model.
        Matrix.scaleM(model, 0, 1f, scale, 1f);
        Matrix.multiplyMM(temp, 0, view, 0, model, 0);
        Matrix.multiplyMM(mvp, 0, projection, 0, temp, 0);
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvp"), 1, false, mvp, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int color = GLES20.glGetAttribLocation(program, "aColor");
        if (surface && surfaceCount > 0) {
            draw(GLES20.GL_TRIANGLES, surfaceVertices, surfaceColors, surfaceCount, position, color, null);
        }
        if (mesh && meshCount > 0) {
            // Lines have no colour buffer, so draw gets a constant colour instead.
            draw(GLES20.GL_LINES, meshVertices, null, meshCount, position, color, new float[]{0.1f, 0.1f, 0.1f, 1f});
        }
        if (contours && contourCount > 0) {
            draw(GLES20.GL_LINES, contourVertices, null, contourCount, position, color, new float[]{1f, 1f, 1f, 1f});
        }
        // The read-back happens after drawing, so the callback gets this frame. It runs on the GL
        // thread.
        if (capture != null) {
            capture.onCapture(readPixels());
        }
    }

    /**
     * Positions are read as 3 floats per vertex and colours as 4. With colors null, the colour
     * array is disabled and the constant value applies to every vertex.
     */
    public void draw(int mode, FloatBuffer vertices, FloatBuffer colors, int count, int position, int color, float[] constant) {
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, vertices);
        if (colors != null) {
            GLES20.glEnableVertexAttribArray(color);
            GLES20.glVertexAttribPointer(color, 4, GLES20.GL_FLOAT, false, 0, colors);
        } else {
            GLES20.glDisableVertexAttribArray(color);
            GLES20.glVertexAttrib4fv(color, constant, 0);
        }
        GLES20.glDrawArrays(mode, 0, count);
        GLES20.glDisableVertexAttribArray(position);
    }

    public void loadBuffers(TerrainBuffers t) {
        // With null or empty terrain, all counts become 0 and nothing is drawn. The previous
        // buffers stay allocated but unused.
        if (t == null || t.isEmpty()) {
            surfaceCount = meshCount = contourCount = 0;
            return;
        }
        surfaceVertices = TerrainBuffers.toBuffer(t.vertices);
        surfaceColors = TerrainBuffers.toBuffer(t.colors);
        meshVertices = TerrainBuffers.toBuffer(t.meshLines);
        // contours lie a little above the surface so that they are not hidden by it
        float[] lifted = t.contourLines.clone();
        for (int i = 1; i < lifted.length; i += 3) {
            lifted[i] += 0.05f;
        }
        contourVertices = TerrainBuffers.toBuffer(lifted);
        surfaceCount = t.vertices.length / 3;
        meshCount = t.meshLines.length / 3;
        contourCount = lifted.length / 3;
    }

    /** The frame as a bitmap (the GL rows are bottom up). */
    public Bitmap readPixels() {
        // The size is at least 1×1, so allocation and bitmap creation work even before the size is
        // known.
        int width = Math.max(1, viewWidth);
        int height = Math.max(1, viewHeight);
        // Four bytes per pixel in RGBA order. copyPixelsFromBuffer copies them unchanged into the
        // ARGB_8888 bitmap.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        Bitmap flipped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        flipped.copyPixelsFromBuffer(buffer);
        android.graphics.Matrix flip = new android.graphics.Matrix();
        // The vertical flip puts the bottom-up GL rows top-down in the returned new bitmap.
        flip.preScale(1f, -1f);
        return Bitmap.createBitmap(flipped, 0, 0, width, height, flip, false);
    }
}
