/*
 * Draws a round level: an outer ring, a centre ring and a crosshair, plus a filled bubble offset
 * from the centre in proportion to bubbleX and bubbleY. The bubble is green when it lies wholly
 * inside the centre ring and orange otherwise.
 */
package info.evdeza.utmgeomap.nivo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round bubble level. bubbleX and bubbleY run from -1 to 1 (the tilt against gravity); 0, 0 is
 * level and puts the bubble in the centre ring, which then turns green.
 */
public class BubbleLevelView extends View {

    /**
     * Fractions of the bubble's travel range; 1 puts the bubble's edge on the outer ring.
     */
    public float bubbleX = 0f;
    public float bubbleY = 0f;

    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4f);
        ringPaint.setColor(Color.GRAY);
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeWidth(2f);
        crossPaint.setColor(Color.LTGRAY);
        bubblePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting 4 keeps the outer ring's stroke inside the view; a 200x200 view gives radius
        // 96.
        float radius = Math.min(cx, cy) - 4f;
        float bubbleRadius = radius * 0.15f;
        // At radius 96 the bubble radius is 14.4 and the centre ring 20.16.
        float centreRadius = bubbleRadius * 1.4f;
        canvas.drawCircle(cx, cy, radius, ringPaint);
        canvas.drawCircle(cx, cy, centreRadius, ringPaint);
        canvas.drawLine(cx - radius, cy, cx + radius, cy, crossPaint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, crossPaint);
        // The bubble stays inside the outer ring.
        float range = radius - bubbleRadius;
        float x = cx + bubbleX * range;
        float y = cy + bubbleY * range;
        // The bubble's centre may drift at most 0.4 bubble radii; with range 81.6, a bubbleX of
        // 0.05 moves it 4.08, under 5.76, so it stays green.
        boolean level = Math.hypot(x - cx, y - cy) <= centreRadius - bubbleRadius;
        bubblePaint.setColor(level ? Color.GREEN : Color.rgb(255, 160, 0));
        canvas.drawCircle(x, y, bubbleRadius, bubblePaint);
    }
}
