/*
 * Draws AR guidance over the camera preview from four public values the activity writes before
 * invalidating: device azimuth, bearing to the target, distance and accuracy. A negative distance
 * means no fix, and then only a waiting message is drawn. Otherwise it may draw a warning banner
 * when the target lies inside the accuracy radius, and a marker circle when the target is within
 * 30 degrees of straight ahead. In every case with a fix it draws an arrow turned by the relative
 * angle, with the distance below it.
 */
package info.evdeza.utmgeomap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CoordinateFormatter;

public class ArOverlayView extends View {

    public final Paint arrowFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint circleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public float azimuth = 0f;        // device azimuth (deg)
    public float bearing = 0f;        // bearing to target (deg)
    public float distance = -1f;      // distance in meters
    /**
     * Any negative value, including the default -1, keeps the accuracy banner from being drawn.
     */
    public float accuracy = -1f;      // location accuracy (meters)
    // banner paints
    public final Paint bannerFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bannerStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bannerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every frame for the banner bounds, so drawing allocates no rectangle.
     */
    public final RectF bannerRect = new RectF();
    public String targetLabel = "Target";

    public ArOverlayView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * This is the constructor the framework calls when the view is inflated from a layout.
     */
    public ArOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Both constructors call this, so every paint is configured before the first draw.
     */
    public final void initPaints() {
        arrowFillPaint.setColor(0xDC00C853); // semi-transparent green
        arrowFillPaint.setStyle(Paint.Style.FILL);

        ringStrokePaint.setColor(0xFFFFFFFF);
        ringStrokePaint.setStyle(Paint.Style.STROKE);
        ringStrokePaint.setStrokeWidth(6f);
        ringStrokePaint.setStrokeJoin(Paint.Join.ROUND);

        circleFillPaint.setColor(0xE6FF5252); // red-ish background
        circleFillPaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(48f);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Shares textPaint's size and alignment. Each text is drawn with this stroke first and the
        // white fill on top, which gives a black edge that stays readable over any camera image.
        textOutlinePaint.setColor(0xFF000000);
        textOutlinePaint.setTextSize(48f);
        textOutlinePaint.setTextAlign(Paint.Align.CENTER);
        textOutlinePaint.setStyle(Paint.Style.STROKE);
        textOutlinePaint.setStrokeWidth(8f);

        // Banner paints (warning inside GPS accuracy)
        bannerFillPaint.setColor(0xDCD32F2F); // semi-transparent red
        bannerFillPaint.setStyle(Paint.Style.FILL);

        bannerStrokePaint.setColor(0xFFFFFFFF);
        bannerStrokePaint.setStyle(Paint.Style.STROKE);
        bannerStrokePaint.setStrokeWidth(4f);

        bannerTextPaint.setColor(0xFFFFFFFF);
        bannerTextPaint.setTextSize(44f);
        bannerTextPaint.setTextAlign(Paint.Align.CENTER);
        bannerTextPaint.setFakeBoldText(true);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float w = getWidth();
        float h = getHeight();

        // No GPS -> show centered waiting message for clarity
        if (distance < 0) {
            float cx = w / 2f;
            float cy = h / 2f;
            canvas.drawText("Waiting for GPS...", cx, cy, textOutlinePaint);
            canvas.drawText("Waiting for GPS...", cx, cy, textPaint);
            return;
        }

        // If inside accuracy -> show clear centered multi-line banner
        if (accuracy >= 0 && distance < accuracy) {
            // Reached when the accuracy radius exceeds the distance, for example a distance of 4 m
            // with an accuracy of 10 m. There is no return afterwards, so the circle and arrow are
            // still drawn over the frame.
            String detailText = String.format("Distance %.1f m < accuracy %.1f m", distance, accuracy);

            // prepare text and measure widths to size the banner
            Paint p = bannerTextPaint;
            float titleW = p.measureText("Target is inside GPS accuracy");
            float detailW = p.measureText(detailText);
            // The detail line is drawn at 0.8 times the text size, so its measured width is scaled
            // the same way. The wider of the two lines then sets the banner width.
            float textWidth = Math.max(titleW, detailW * 0.8f); // approx for smaller detail text

            float bannerPadding = 32f;
            // Text width plus 32 of padding on each side, capped at the view width minus 48. For
            // example, 500 px of text gives 564, but on a 540 px wide view the cap makes it 492.
            float bannerW = Math.min(w - 48f, textWidth + bannerPadding * 2);
            float bannerH = 150f;
            float left = (w - bannerW) / 2f;
            float top = 160f; // near top so arrow below
            // The banner spans y 160 to 310. The text baselines 220 and 272 below are fixed values
            // inside that range and are not computed from bannerRect.
            bannerRect.set(left, top, left + bannerW, top + bannerH);

            canvas.drawRoundRect(bannerRect, 28f, 28f, bannerFillPaint);
            canvas.drawRoundRect(bannerRect, 28f, 28f, bannerStrokePaint);

            // draw two lines of text inside the banner
            float cx = w / 2f;
            canvas.drawText("Target is inside GPS accuracy", cx, 220f, p);

            // smaller, non-bold detail
            float oldSize = p.getTextSize();
            // bannerTextPaint persists across frames, so the size and bold flag changed here are
            // put back afterwards. Without that, the title would shrink again on every later draw.
            p.setTextSize(oldSize * 0.8f);
            p.setFakeBoldText(false);
            canvas.drawText(detailText, cx, 272f, p);

            // restore paint
            p.setTextSize(oldSize);
            p.setFakeBoldText(true);
        }

        // compute relative angle [-180..180]
        float rel = (bearing - azimuth + 540) % 360 - 180; // -180..180
        // With bearing and azimuth both in 0..360, adding 540 keeps the sum positive before the
        // remainder, so rel falls in -180..180. For example, bearing 10 and azimuth 350 give (10 -
        // 350 + 540) % 360 - 180 = 20, meaning the target is 20 degrees to the right.
        float absRel = Math.abs(rel);

        // If target is roughly in front, show a circle at the matching horizontal position
        if (absRel <= 30f) {
            // map rel (-30..30) -> screen x (0..w)
            float maxOffset = 30f; // degrees mapped to full-screen half-width
            float half = w / 2f;
            float t = rel / maxOffset; // -1..1
            // For example, rel 15 gives t = 0.5 and an x three quarters of the way across. At
            // exactly ±30 the circle's centre sits on the screen edge.
            float cx = half + t * half; // 0..w
            // The circle sits at 40% of the height, above the arrow, which is at 75%.
            float cy = h * 0.4f;
            canvas.drawCircle(cx, cy, 36f, circleFillPaint);
            canvas.drawCircle(cx, cy, 36f, ringStrokePaint);
            // Label above the circle
            canvas.drawText(targetLabel, cx, cy - 60f, textOutlinePaint);
            canvas.drawText(targetLabel, cx, cy - 60f, textPaint);
        }

        // Arrow rotated by the relative angle
        float arrowCx = w / 2f;
        float arrowCy = h * 0.75f;
        // The arrow is 18% of the smaller view dimension, so it scales with the screen in either
        // orientation.
        float arrowSize = Math.min(w, h) * 0.18f;

        // The path is built around the origin with its tip pointing up at (0, -arrowSize) and a
        // notch at (0, 0.35 × size) between the two rear corners. Translate and rotate then place
        // it on screen.
        Path arrow = new Path();
        arrow.moveTo(0, -arrowSize);
        arrow.lineTo(arrowSize * 0.6f, arrowSize * 0.7f);
        arrow.lineTo(0, arrowSize * 0.35f);
        arrow.lineTo(-arrowSize * 0.6f, arrowSize * 0.7f);
        arrow.close();

        // Canvas.rotate turns clockwise for positive degrees, so a positive rel (target to the
        // right) turns the tip right. Save and restore keep the rotation off the text drawn
        // afterwards.
        canvas.save();
        canvas.translate(arrowCx, arrowCy);
        canvas.rotate(rel);
        canvas.drawPath(arrow, arrowFillPaint);
        canvas.drawPath(arrow, ringStrokePaint);
        canvas.restore();

        // Distance text under arrow
        String distanceText = "Distance: " + CoordinateFormatter.formatLength(distance);
        // No corner of the arrow is farther than arrowSize from its centre. Placing the baseline
        // 80 px beyond that keeps the text clear of the arrow at any rotation.
        canvas.drawText(distanceText, arrowCx, arrowCy + arrowSize + 80f, textOutlinePaint);
        canvas.drawText(distanceText, arrowCx, arrowCy + arrowSize + 80f, textPaint);
    }
}
