/*
 * Custom view that redraws a compass-style target every time onCompassData delivers new values;
 * the location callbacks it must implement do nothing. The drawing size comes from the static
 * compassSize, capped at maxCompassSize. These static fields, and ringPadding, are shared by every
 * instance. Each constructor runs initPaints, which also sets ringPadding from the screen density
 * and registers a pre-draw listener. onMeasure makes the view square at its parent's width.
 */
package info.evdeza.utmgeomap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import androidx.core.content.ContextCompat;

import unnamed.CompassDataListener;
import unnamed.PreDrawListener;

/**
 * Draws a target compass. It has an outer ring, dashed circles at 60 and 20 on a 0–90 scale, and a
 * cross. A blue arrow's length follows distance and its rotation follows bearing minus azimuth. A
 * green dot is moved by offsetX and offsetY.
 */
public class TargetCompassView extends View implements CompassDataListener {

    /**
     * Static, so every instance sees the same values; onDraw uses the smaller of compassSize and
     * maxCompassSize.
     */
    public static int maxCompassSize, compassSize, ringPadding;
    public Context context;
    public double azimuth = 0;
    public double bearing = 0;
    public double distance = 0;

    public Paint strokePaint;
    public Paint fillPaint;
    public Paint dimPaint;
    public Paint ringFillPaint;
    public Paint dashedPaint;
    public Paint tickPaint;
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Each offset is multiplied by maxOffset in onDraw, so an offset of 1 moves the dot's centre
     * one full maxOffset from the view centre.
     */
    public float offsetX = 0; // Horizontal offset of the dot
    public float offsetY = 0; // Vertical offset of the dot

    public TargetCompassView(Context context) {
        super(context);
        initPaints(context);
    }

    public TargetCompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    @Override
    public final void onCompassData(double azimuth, double pitch, double distance) {
        this.azimuth = azimuth;
        this.bearing = pitch;
        this.distance = distance;
        invalidate(); // Redraw the view when new data is available
    }

    @Override
    public final void onLocationChanged(Location location) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    /**
     * Maps the 0–90 scale to a radius: 0 gives the half size minus ringPadding, and 90 gives 0.
     * The half size uses integer division. For size 600 and ringPadding 41, 60 gives about 86.3
     * and 20 gives about 201.4.
     */
    public static float angleToRadius(final int compassSize, final float angle) {
        return (1f - angle / 90f) * (compassSize / 2 - ringPadding);
    }

    public final void drawCrossLine(final Canvas canvas, final float startX, final float startY,
                                    final float endX, final float endY) {
        // The angle is 0, so cos is 1 and sin is 0, and each rotated point equals its input; the
        // line is drawn as given in the tick paint.
        final float centerX = (startX + endX) / 2f;
        final float centerY = (startY + endY) / 2f;
        final double angle = 0;
        final float rotatedStartX = (startX - centerX) * (float) Math.cos(angle) - (startY - centerY) * (float) Math.sin(angle) + centerX;
        final float rotatedStartY = (startX - centerX) * (float) Math.sin(angle) + (startY - centerY) * (float) Math.cos(angle) + centerY;
        final float rotatedEndX = (endX - centerX) * (float) Math.cos(angle) - (endY - centerY) * (float) Math.sin(angle) + centerX;
        final float rotatedEndY = (endX - centerX) * (float) Math.sin(angle) + (endY - centerY) * (float) Math.cos(angle) + centerY;
        canvas.drawLine(rotatedStartX, rotatedStartY, rotatedEndX, rotatedEndY, tickPaint);
    }

    public final void initPaints(Context context) {
        this.context = context;
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final float density = context.getResources().getDisplayMetrics().density;
        // 15 dp rounded down to pixels after adding 0.5; at density 2.75 this is 41.75, giving 41.
        ringPadding = (int) (15 * density + 0.5f);

        // Arrow stroke paint
        strokePaint = new Paint();
        strokePaint.setColor(Color.BLUE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(4);
        strokePaint.setAntiAlias(true);
        // Arrow fill paint
        fillPaint = new Paint();
        fillPaint.setColor(Color.BLUE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(4);
        fillPaint.setAntiAlias(true);

        dimPaint = new Paint();
        // Both fill paints are fully transparent, so the ring fill draws nothing visible.
        dimPaint.setColor(Color.TRANSPARENT);
        dimPaint.setStyle(Paint.Style.FILL);
        dimPaint.setAntiAlias(true);

        ringFillPaint = new Paint();
        ringFillPaint.setColor(Color.TRANSPARENT);
        ringFillPaint.setStyle(Paint.Style.FILL);
        ringFillPaint.setAntiAlias(true);

        dashedPaint = new Paint();
        dashedPaint.setColor(ContextCompat.getColor(this.context, R.color.gray));
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setAntiAlias(true);
        // Dashes and gaps of 15 px each for the 60 and 20 circles.
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{15, 15}, 0));

        tickPaint = new Paint();
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(2);
        tickPaint.setAntiAlias(true);

        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(0xFFB6E89E); // Light green

        setFocusable(true);
        getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this, (byte) 2));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        final float w = getWidth();
        final float h = getHeight();
        // The dot scales with the smaller side. For a 1000×1000 view the radius is 50.4 and
        // maxOffset is 420 − 50.4 − 10 = 359.6. The dot is centred on the view centre, while the
        // compass below is centred on size/2.
        final float dotRadius = Math.min(w, h) * 0.42f * 0.12f;
        final float maxOffset = Math.min(w, h) * 0.42f - dotRadius - 10f;
        final float centerX = w / 2f + offsetX * maxOffset;
        final float centerY = h / 2f + offsetY * maxOffset;
        canvas.drawCircle(centerX, centerY, dotRadius, dotPaint);

        int size = compassSize;
        if (compassSize >= maxCompassSize) size = maxCompassSize;

        // Half size is taken with integer division
        float cx = size / 2;
        float cy = size / 2;
        float outerCompassRadius = size / 2;

        // Circle
        canvas.drawCircle(cx, cy, outerCompassRadius, ringFillPaint);

        final float midRadius = angleToRadius(size, 60);
        canvas.drawCircle(cx, cy, midRadius, dashedPaint);

        final float innerRadius = angleToRadius(size, 20);
        canvas.drawCircle(cx, cy, innerRadius, dashedPaint);

        canvas.drawCircle(cx, cy, outerCompassRadius, tickPaint);

        drawCrossLine(canvas, 0, (float) (size / 2), (float) (size / 2) * 2f, (float) (size / 2));
        drawCrossLine(canvas, (float) (size / 2), 0, (float) (size / 2), (float) (size / 2) * 2f);

        // DISTANCE
        final float defaultMaxDistance = 50f;
        float arrowDistance;
        // Distances up to 50 are used directly but raised to at least 20. Anything above 50
        // becomes 90, whose radius is 0.
        if (distance <= defaultMaxDistance) {
            arrowDistance = (float) distance;
            if (arrowDistance < 20f) {
                arrowDistance = 20f;
            }
        } else {
            arrowDistance = 90f;
        }

        // The tip sits arrowRadius pixels below the top, so the arrow length is the half size
        // minus arrowRadius. For size 600 and distance 35, the tip is at y ≈ 158.3, giving a
        // length of about 141.7. For distances above 50, the tip reaches y = 0 and the length is
        // 300. The base half-width is 5% of the half size, which is 15 here.
        final float arrowRadius = angleToRadius(size, arrowDistance);
        final float arrowWidth = (float) (size / 2) * 0.05f;

        final Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo((float) (size / 2), arrowRadius);
        path.lineTo((float) (size / 2) + arrowWidth, (float) (size / 2));
        path.lineTo((float) (size / 2) - arrowWidth, (float) (size / 2));
        path.lineTo((float) (size / 2), arrowRadius);
        path.close();

        // RESULTANT DIRECTION
        final Matrix matrix = new Matrix();
        // Positive angles turn clockwise on screen around the compass centre; for azimuth 30 and
        // bearing 90 the arrow turns 60° from straight up.
        final float rotationAngle = -(float) azimuth + (float) bearing;
        matrix.postRotate(rotationAngle, (float) (size / 2), (float) (size / 2));
        path.transform(matrix);

        // The path is stroked and then filled in the same blue, so the outline adds width around
        // the filled triangle.
        canvas.drawPath(path, strokePaint);
        canvas.drawPath(path, fillPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is ignored and the view is made square using the width the parent gives.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(parentWidth, parentWidth);
    }

}
