package info.evdeza.utmgeomap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.GnssStatus;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sky plot of the offline GPS screen. Rings are elevations 0, 30 and 60 degrees, the centre is
 * straight up, north is at the top and the plot turns with the compass. Each satellite of the last
 * GnssStatus is a dot coloured by its signal (C/N0), filled when it is used in the fix. A red line
 * points to the stored target, if there is one.
 */
public class GpsSkyView extends View {

    public GnssStatus status;
    public double azimuth = 0;
    public double bearingToTarget = 0;
    public double distanceToTarget = 0;

    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint satPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GpsSkyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2f);
        ringPaint.setColor(Color.GRAY);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(12f * context.getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        targetPaint.setStyle(Paint.Style.STROKE);
        targetPaint.setStrokeWidth(4f);
        targetPaint.setColor(Color.RED);
    }

    /** Keeps the satellites of a new status and redraws. */
    public void setStatus(GnssStatus status) {
        this.status = status;
        invalidate();
    }

    /** Turns the plot with the compass azimuth and moves the target line; redraws. */
    public void updateHeading(double azimuth, double bearingToTarget, double distanceToTarget) {
        this.azimuth = azimuth;
        this.bearingToTarget = bearingToTarget;
        this.distanceToTarget = distanceToTarget;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - textPaint.getTextSize();
        if (radius <= 0) return;
        canvas.drawCircle(cx, cy, radius, ringPaint);
        canvas.drawCircle(cx, cy, radius * 2f / 3f, ringPaint);
        canvas.drawCircle(cx, cy, radius / 3f, ringPaint);
        String[] names = {"N", "E", "S", "W"};
        for (int i = 0; i < 4; i++) {
            double a = Math.toRadians(i * 90 - azimuth);
            float x = cx + (float) (Math.sin(a) * radius);
            float y = cy - (float) (Math.cos(a) * radius);
            canvas.drawLine(cx, cy, x, y, ringPaint);
            canvas.drawText(names[i], cx + (float) (Math.sin(a) * (radius + textPaint.getTextSize() * 0.5f)),
                    cy - (float) (Math.cos(a) * (radius + textPaint.getTextSize() * 0.5f)) + textPaint.getTextSize() / 3f, textPaint);
        }
        if (distanceToTarget > 0) {
            double a = Math.toRadians(bearingToTarget - azimuth);
            canvas.drawLine(cx, cy, cx + (float) (Math.sin(a) * radius), cy - (float) (Math.cos(a) * radius), targetPaint);
        }
        if (status == null) return;
        float dot = radius / 18f;
        for (int i = 0; i < status.getSatelliteCount(); i++) {
            // Elevation 90 is the centre, 0 the outer ring.
            float r = radius * (90f - Math.max(0f, status.getElevationDegrees(i))) / 90f;
            double a = Math.toRadians(status.getAzimuthDegrees(i) - azimuth);
            float x = cx + (float) (Math.sin(a) * r);
            float y = cy - (float) (Math.cos(a) * r);
            float cn0 = status.getCn0DbHz(i);
            satPaint.setColor(cn0 >= 30f ? Color.rgb(0, 160, 0) : cn0 >= 20f ? Color.rgb(230, 160, 0) : Color.RED);
            satPaint.setStyle(status.usedInFix(i) ? Paint.Style.FILL : Paint.Style.STROKE);
            satPaint.setStrokeWidth(3f);
            canvas.drawCircle(x, y, dot, satPaint);
            canvas.drawText(String.valueOf(status.getSvid(i)), x, y - dot - 2f, textPaint);
        }
    }
}
