/*
 * Draws an elevation chart as a custom Android view from an array of elevation samples, which is
 * wrapped in an ElevationProfile together with the length string and the unit flag. Each setter
 * rebuilds that profile, clears the selection, and requests a new layout and redraw. onDraw lays
 * out the card, title, header stats and summary row, then fills plotRect, which toX, toY, the
 * marker and label helpers and onTouchEvent all read. Touch handling therefore uses the plot area
 * from the last drawn frame. Dragging stores the nearest valid sample in selectedIndex, which is
 * shown as a cursor and in the header; lifting the finger clears it.
 */
package info.evdeza.utmgeomap;

import android.content.Context;

import android.graphics.Canvas;

import android.graphics.Color;

import android.graphics.DashPathEffect;

import android.graphics.LinearGradient;

import android.graphics.Paint;

import android.graphics.Path;

import android.graphics.RectF;

import android.graphics.Shader;

import android.graphics.Typeface;

import android.os.Build;

import android.util.AttributeSet;

import android.util.TypedValue;

import android.view.MotionEvent;

import android.view.View;

import java.util.ArrayList;

import unnamed.ElevationProfile;

// Elevation profile chart: rounded card with summary stats, axis grid,
// data-gap bands, area gradient, min/max badges and A/B endpoint markers.
public class ElevationView extends View {

    /**
     * Raw samples are kept so that a change of unit or length can rebuild the profile from the
     * same data.
     */
    public float[] elevations;

    public String profileLength = "";

    public boolean metric = true;

    /**
     * Null until setElevationData receives a non-null array; the chart is drawn only when
     * validCount is at least 2.
     */
    public ElevationProfile profile;

    /**
     * Index into profile.distances and profile.elevations of the touched sample, or -1 for none;
     * every rebuild resets it so an old index cannot point into a new, shorter array.
     */
    public int selectedIndex = -1;

    /**
     * Filled during onDraw and stays empty until the first draw, so onTouchEvent ignores touches
     * while its width is zero.
     */
    public final RectF plotRect = new RectF();

    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint axisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Shared mutable paint: solidPaint and the min marker overwrite its style and color, so a
     * paint returned by solidPaint is valid only until the next call.
     */
    public final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint labelBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Card color, also used to fill the min marker's inner disc so the blue ring around it looks
     * hollow.
     */
    public final int accentColor;

    public ElevationView(Context context) {

        this(context, null);

    }

    /**
     * Chooses the dark or light palette from the night-mode bits of the current UI mode.
     */
    public ElevationView(Context context, AttributeSet attrs) {

        super(context, attrs);

        final boolean dark = (context.getResources().getConfiguration().uiMode

                & android.content.res.Configuration.UI_MODE_NIGHT_MASK)

                == android.content.res.Configuration.UI_MODE_NIGHT_YES;

        final int accent = dark ? 0xFF1C1C1E : 0xFFFFFFFF;

        final int foreground = dark ? 0xFFFFFFFF : 0xFF000000;

        final int muted = dark ? 0x99EBEBF5 : 0x993C3C43;

        accentColor = accent;

        backgroundPaint.setColor(accent);

        // A paint shadow on drawRoundRect renders under hardware acceleration only from API 28, so
        // older devices switch this view to a software layer.
        backgroundPaint.setShadowLayer(

                dpToPx(6f), 0f, dpToPx(2f),

                0x1F000000);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {

            setLayerType(LAYER_TYPE_SOFTWARE, null);

        }

        titlePaint.setColor(foreground);

        titlePaint.setTextSize(spToPx(17f));

        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);

        hintPaint.setColor(muted);

        hintPaint.setTextSize(spToPx(11f));

        valuePaint.setColor(foreground);

        valuePaint.setTextSize(spToPx(12f));

        valuePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        axisLabelPaint.setColor(muted);

        axisLabelPaint.setTextSize(spToPx(10f));

        // Grid lines get slightly more alpha in dark mode so they stay visible on the dark card.
        gridPaint.setColor(Color.argb(dark ? 90 : 70, 128, 128, 128));

        gridPaint.setStrokeWidth(dpToPx(0.5f));

        gridPaint.setStyle(Paint.Style.STROKE);

        gridPaint.setPathEffect(new DashPathEffect(

                new float[]{dpToPx(2f), dpToPx(3f)}, 0f));

        tickPaint.setColor(Color.argb(dark ? 120 : 100, 128, 128, 128));

        tickPaint.setStrokeWidth(dpToPx(0.5f));

        gapPaint.setColor(0x26808080);

        gapPaint.setStyle(Paint.Style.FILL);

        gradientPaint.setStyle(Paint.Style.FILL);

        linePaint.setColor(0xFF8C5421);

        linePaint.setStyle(Paint.Style.STROKE);

        linePaint.setStrokeWidth(dpToPx(2f));

        linePaint.setStrokeCap(Paint.Cap.ROUND);

        linePaint.setStrokeJoin(Paint.Join.ROUND);

        labelBackgroundPaint.setColor(accent);

        // 204 of 255 gives label boxes about 80% opacity over the chart.
        labelBackgroundPaint.setAlpha(204);

        cursorPaint.setColor(foreground);

        cursorPaint.setAlpha(90);

        cursorPaint.setStrokeWidth(dpToPx(1f));

        cursorPaint.setStyle(Paint.Style.STROKE);

        cursorPaint.setPathEffect(new DashPathEffect(

                new float[]{dpToPx(3f), dpToPx(3f)}, 0f));

    }

    /**
     * A null array yields a null profile, and the view then shows the no-data message.
     */
    public void setElevationData(float[] elevations) {

        this.elevations = elevations;

        rebuildProfile();

    }

    public void setElevationMetric(boolean metric) {

        this.metric = metric;

        rebuildProfile();

    }

    public void setProfileLength(String profileLength) {

        // Null is normalized to an empty string so that ElevationProfile is never given a null
        // length.
        this.profileLength = profileLength == null ? "" : profileLength;

        rebuildProfile();

    }

    /**
     * Runs after every setter; requestLayout and invalidate trigger a new measure and draw pass
     * for the new profile.
     */
    public final void rebuildProfile() {

        profile = elevations == null

                ? null

                : new ElevationProfile(elevations, profileLength, metric);

        selectedIndex = -1;

        requestLayout();

        invalidate();

    }

    /**
     * Width is accepted as given; height adds fixed dp amounts (8 twice, 14 twice, 10, 2, 10 and
     * the 190 plot, 256dp in all) to three font spacings, and resolveSize honors an exact or
     * at-most parent limit.
     */
    @Override

    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);

        float height = getPaddingTop() + getPaddingBottom()

                + dpToPx(8f) * 2

                + dpToPx(14f) * 2

                + titlePaint.getFontSpacing()

                + dpToPx(10f)

                + (valuePaint.getFontSpacing() + (hintPaint.getFontSpacing() + dpToPx(2f)))

                + dpToPx(10f)

                + dpToPx(190f);

        setMeasuredDimension(width, resolveSize((int) height, heightMeasureSpec));

    }

    @Override

    public final void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        final float outerMargin = dpToPx(8f);

        // The card gets half a margin above and one and a half below, leaving room for the shadow,
        // which is offset 2dp downward.
        final RectF card = new RectF(

                getPaddingLeft() + outerMargin,

                getPaddingTop() + outerMargin * 0.5f,

                getWidth() - getPaddingRight() - outerMargin,

                getHeight() - getPaddingBottom() - outerMargin * 1.5f);

        canvas.drawRoundRect(card, dpToPx(14f), dpToPx(14f), backgroundPaint);

        final float pad = dpToPx(14f);

        final float left = card.left + pad;

        final float right = card.right - pad;

        final float top = card.top + pad;

        // ascent is negative, so top - ascent is the baseline that puts the tops of the glyphs at
        // top.
        canvas.drawText("Elevation Profile", left, top - titlePaint.ascent(),

                titlePaint);

        final boolean valid = profile != null && profile.validCount >= 2;

        if (valid) {

            String stats;

            Paint statsPaint = valuePaint;

            // With a selection, the header shows that sample's distance and elevation in the line
            // color; otherwise it shows a muted hint.
            if (selectedIndex >= 0) {

                stats = profile.formatWithUnit(profile.distances[selectedIndex])

                        + "  \u00b7  " + profile.formatElevation(profile.elevations[selectedIndex]);

                // Copies the paint so that recoloring does not change the shared valuePaint.
                statsPaint = new Paint(valuePaint);

                statsPaint.setColor(0xFF8C5421);

            } else {

                stats = "Touch the chart to read values";

                statsPaint = hintPaint;

            }

            // The stats text is shrunk proportionally to fit beside the title with an 8dp gap:
            // width 200 with 150 available scales the text size by 0.75. If no space remains, it
            // is drawn at full size.
            float available = (right - left)

                    - titlePaint.measureText("Elevation Profile") - dpToPx(8f);

            float width = statsPaint.measureText(stats);

            Paint toDraw = statsPaint;

            if (width > available && available > 0f) {

                toDraw = new Paint(statsPaint);

                toDraw.setTextSize(toDraw.getTextSize() * available / width);

                width = available;

            }

            // Drawing at right - width right-aligns the text on the same baseline as the title.
            canvas.drawText(stats, right - width, top - titlePaint.ascent(), toDraw);

        }

        final float summaryTop = top + titlePaint.getFontSpacing() + dpToPx(10f);

        if (!valid) {

            Paint centered = new Paint(hintPaint);

            centered.setTextSize(spToPx(14f));

            centered.setTextAlign(Paint.Align.CENTER);

            // Without data, the message baseline sits midway between the summary row and the
            // card's inner bottom.
            float plotCenterY = (summaryTop + card.bottom - pad) / 2f;

            canvas.drawText("No elevation data along this line.",

                    card.centerX(), plotCenterY, centered);

            return;

        }

        final String[][] summaryCells = {

                {"Length", profile.formatWithUnit(profile.totalDistance)},

                {"Min", profile.formatElevation(profile.minElevation)},

                {"Max", profile.formatElevation(profile.maxElevation)},

                {"Ascent", "\u2191 " + profile.formatElevation(profile.totalAscent)},

                {"Descent", "\u2193 " + profile.formatElevation(profile.totalDescent)}};

        // The summary row is split into five equal columns, one per cell.
        float cellWidth = (right - left) / 5f;

        Paint cellLabel = new Paint(hintPaint);

        cellLabel.setTextAlign(Paint.Align.CENTER);

        for (int i = 0; i < 5; i++) {

            float cellCenter = left + cellWidth * (i + 0.5f);

            canvas.drawText(summaryCells[i][0], cellCenter,

                    summaryTop - cellLabel.ascent(), cellLabel);

            String text = summaryCells[i][1];

            float maxWidth = cellWidth - dpToPx(6f);

            Paint paint = new Paint(valuePaint);

            float width = paint.measureText(text);

            // A value shrinks to fit its cell minus 6dp, but never below 70% of the base size:
            // maxWidth 60 and width 120 give a ratio of 0.5, which is clamped to 0.7, so the text
            // can still overflow.
            if (width > maxWidth && width > 0f) {

                paint.setTextSize(valuePaint.getTextSize()

                        * Math.max(0.7f, maxWidth / width));

            }

            paint.setTextAlign(Paint.Align.CENTER);

            // The value baseline sits one hint line plus 2dp below the label row, matching the row
            // heights that onMeasure reserves.
            canvas.drawText(summaryCells[i][1], cellCenter,

                    summaryTop + hintPaint.getFontSpacing() + dpToPx(2f)

                            - valuePaint.ascent(), paint);

        }

        // Summary label row, value row and gaps stacked, the same sum used by onMeasure.
        final float plotAreaTop = summaryTop

                + hintPaint.getFontSpacing() + dpToPx(2f)

                + valuePaint.getFontSpacing() + dpToPx(10f);

        final RectF frame = new RectF(left, plotAreaTop, right, card.bottom - pad);

        // Gaps wider than 12% of the total distance are labeled "No data".
        final double gapThreshold = 0.12;

        final int minIndex = profile.minIndex;

        final int maxIndex = profile.maxIndex;

        final float[] y = profile.elevations;

        final double[] d = profile.distances;

        // About five elevation steps across yMin to yMax and about four distance steps from zero
        // to the total distance.
        final double[] yTicks = computeTicks(profile.yMin, profile.yMax, 5);

        final double[] xTicks = computeTicks(0.0, profile.totalDistance, 4);

        // The widest y label sets the left inset so every label fits before the plot edge.
        float labelWidth = 0f;

        for (double tick : yTicks) {

            labelWidth = Math.max(labelWidth, axisLabelPaint.measureText(

                    ElevationProfile.formatDistance(profile.metric ? "m" : "ft", tick)));

        }

        final float plotBottomInset = axisLabelPaint.getFontSpacing() + dpToPx(4f);

        final float plotLeft = frame.left + labelWidth + dpToPx(6f);

        final float plotRight = frame.right;

        final float plotTop = frame.top;

        final float plotBottom = frame.bottom - plotBottomInset;

        plotRect.set(plotLeft, plotTop, plotRight, plotBottom);

        // If the view is too small, drawing stops before the axes; the empty plotRect also makes
        // onTouchEvent ignore touches.
        if (plotRect.width() <= 0f || plotRect.height() <= 0f) {

            return;

        }

        for (double tick : yTicks) {

            float gridY = toY(profile, tick);

            canvas.drawLine(plotRect.left, gridY, plotRect.right, gridY, gridPaint);

            String text = ElevationProfile.formatDistance(profile.metric ? "m" : "ft", tick);

            canvas.drawText(text,

                    plotRect.left - dpToPx(6f) - axisLabelPaint.measureText(text),

                    gridY - (axisLabelPaint.descent() + axisLabelPaint.ascent()) / 2f,

                    axisLabelPaint);

        }

        for (double tick : xTicks) {

            float gridX = toX(profile, tick);

            canvas.drawLine(gridX, plotRect.top, gridX, plotRect.bottom, gridPaint);

            canvas.drawLine(gridX, plotRect.bottom, gridX,

                    plotRect.bottom + dpToPx(4f), tickPaint);

            String text = ElevationProfile.formatDistance(profile.unit, tick);

            float textWidth = axisLabelPaint.measureText(text);

            // Each x label is centered on its tick but clamped so it stays within the plot
            // horizontally.
            float textX = Math.max(plotRect.left, Math.min(

                    gridX - textWidth / 2f, plotRect.right - textWidth));

            canvas.drawText(text, textX,

                    plotRect.bottom + dpToPx(4f) - axisLabelPaint.ascent(),

                    axisLabelPaint);

        }

        // The clip reaches 10dp past the plot so edge markers and badges are not cut off; restore
        // at the end undoes it.
        canvas.save();

        canvas.clipRect(

                plotRect.left - dpToPx(10f),

                plotRect.top - dpToPx(10f),

                plotRect.right + dpToPx(10f),

                plotRect.bottom + dpToPx(10f));

        // Each segment is a pair of distances [start, end] that is shaded over the full plot
        // height.
        for (float[] segment : profile.segments) {

            float xStart = toX(profile, segment[0]);

            float xEnd = toX(profile, segment[1]);

            canvas.drawRect(xStart, plotRect.top, xEnd, plotRect.bottom, gapPaint);

            // Gap width as a fraction of the total distance; the 1e-6 floor prevents division by
            // zero. A total of 5000 with an 800 gap gives 0.16, which is above 0.12, so the gap is
            // labeled.
            double width = (segment[1] - segment[0])

                    / Math.max(profile.totalDistance, 1e-6);

            if (width > gapThreshold) {

                float textWidth = hintPaint.measureText("No data");

                canvas.drawText("No data",

                        (xStart + xEnd) / 2f - textWidth / 2f,

                        plotRect.top + dpToPx(4f) - hintPaint.ascent(),

                        hintPaint);

            }

        }

        final Shader shader = new LinearGradient(

                0f, plotRect.top, 0f, plotRect.bottom,

                0x8CB8854D, 0x2E8CB359,

                Shader.TileMode.CLAMP);

        gradientPaint.setShader(shader);

        // toY of yMin equals plotRect.bottom, so each filled area drops to the bottom of the plot.
        final float bottomY = toY(profile, profile.yMin);

        int i = 0;

        int count = d.length;

        // Each run of consecutive valid samples is drawn as its own line and filled area.
        while (i < count) {

            // NaN samples split the data into runs, so the line breaks at a gap instead of joining
            // across it.
            if (Float.isNaN(y[i])) {

                i++;

                continue;

            }

            int start = i;

            while (i < count && !Float.isNaN(y[i])) {

                i++;

            }

            int end = i - 1;

            Path line = new Path();

            Path area = new Path();

            // The area starts on the baseline below the run's first point, follows the samples,
            // then returns to the baseline below the last point.
            area.moveTo(toX(profile, d[start]), bottomY);

            for (int j = start; j <= end; j++) {

                float px = toX(profile, d[j]);

                float py = toY(profile, y[j]);

                if (j == start) {

                    line.moveTo(px, py);

                } else {

                    line.lineTo(px, py);

                }

                area.lineTo(px, py);

            }

            area.lineTo(toX(profile, d[end]), bottomY);

            area.close();

            canvas.drawPath(area, gradientPaint);

            // A run of one sample has no line to stroke, so it is drawn as a small dot.
            if (end > start) {

                canvas.drawPath(line, linePaint);

            } else {

                canvas.drawCircle(toX(profile, d[start]), toY(profile, y[start]),

                        dpToPx(1.5f), solidPaint(0xFF8C5421));

            }

        }

        // The min and max markers are skipped when the range is under 0.05 units, since on such a
        // flat profile they would overlap.
        if (profile.maxElevation - profile.minElevation >= 0.05) {

            float peakX = toX(profile, d[maxIndex]);

            float peakY = toY(profile, y[maxIndex]);

            float triangle = dpToPx(5f);

            Path path = new Path();

            // The triangle's apex points upward 5dp above the peak sample; its label sits above
            // the apex.
            path.moveTo(peakX, peakY - triangle);

            path.lineTo(peakX + triangle, peakY + triangle * 0.75f);

            path.lineTo(peakX - triangle, peakY + triangle * 0.75f);

            path.close();

            canvas.drawPath(path, solidPaint(0xFFCC3326));

            drawLabelBox(canvas, profile.formatElevation(profile.maxElevation),

                    0xFFCC3326, peakX, peakY - triangle - dpToPx(2f), true);

            // The min marker is skipped when it is the same sample as the max.
            if (minIndex != maxIndex) {

                float minX = toX(profile, d[minIndex]);

                float minY = toY(profile, y[minIndex]);

                // The fill is drawn before markerPaint is switched to stroke; reversing these
                // steps would draw the disc as an outline.
                canvas.drawCircle(minX, minY, dpToPx(4f), solidPaint(accentColor));

                markerPaint.setStyle(Paint.Style.STROKE);

                markerPaint.setStrokeWidth(dpToPx(2f));

                markerPaint.setColor(0xFF2666CC);

                canvas.drawCircle(minX, minY, dpToPx(3.5f), markerPaint);

                drawLabelBox(canvas, profile.formatElevation(profile.minElevation),

                        0xFF2666CC, minX, minY + dpToPx(6f), false);

            }

        }

        // Badge A marks the first valid sample and badge B the last; an index below zero draws
        // nothing.
        drawEndpointMarker(canvas, profile, profile.firstValidIndex, "A");

        drawEndpointMarker(canvas, profile, profile.lastValidIndex, "B");

        // The selection cursor is a dashed vertical line through the plot plus a dot on the
        // sample.
        if (selectedIndex >= 0) {

            float cursorX = toX(profile, d[selectedIndex]);

            float cursorY = toY(profile, y[selectedIndex]);

            Path path = new Path();

            path.moveTo(cursorX, plotRect.top);

            path.lineTo(cursorX, plotRect.bottom);

            canvas.drawPath(path, cursorPaint);

            canvas.drawCircle(cursorX, cursorY, dpToPx(5f),

                    solidPaint(0xFF8C5421));

        }

        canvas.restore();

    }

    /**
     * Places a labeled circle 4dp above the sample. Clamping lets the badge reach up to 8dp past
     * the plot edges: with a 7.5dp radius, its top edge can reach plotRect.top minus 8dp, which is
     * still inside the 10dp clip.
     */
    public final void drawEndpointMarker(Canvas canvas, ElevationProfile profile,

            int index, String label) {

        if (index < 0) {

            return;

        }

        float px = toX(profile, profile.distances[index]);

        float py = toY(profile, profile.elevations[index]);

        canvas.drawCircle(px, py, dpToPx(3f), solidPaint(0xFF8C5421));

        float radius = dpToPx(7.5f);

        float badgeY = Math.max(plotRect.top + radius - dpToPx(8f),

                py - dpToPx(4f) - radius);

        float badgeX = Math.max(plotRect.left + radius - dpToPx(8f),

                Math.min(px, plotRect.right - radius + dpToPx(8f)));

        canvas.drawCircle(badgeX, badgeY, radius, solidPaint(0xFF8C5421));

        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

        text.setColor(0xFFFFFFFF);

        text.setTextSize(spToPx(10f));

        text.setTypeface(Typeface.DEFAULT_BOLD);

        text.setTextAlign(Paint.Align.CENTER);

        canvas.drawText(label, badgeX,

                badgeY - (text.descent() + text.ascent()) / 2f, text);

    }

    /**
     * The box is the text width plus 3dp on each side and one text line high; aboveAnchor puts its
     * bottom at top. The box is then clamped fully inside plotRect on both axes, so labels near
     * the edges shift inward.
     */
    public final void drawLabelBox(Canvas canvas, String text, int color,

            float centerX, float top, boolean aboveAnchor) {

        Paint text_ = new Paint(Paint.ANTI_ALIAS_FLAG);

        text_.setColor(color);

        text_.setTextSize(spToPx(9f));

        text_.setTypeface(Typeface.DEFAULT_BOLD);

        float textWidth = text_.measureText(text);

        float textHeight = text_.descent() - text_.ascent();

        float padX = dpToPx(3f);

        float boxWidth = textWidth + padX * 2f;

        float boxHeight = textHeight;

        float boxLeft = Math.max(plotRect.left,

                Math.min(centerX - boxWidth / 2f, plotRect.right - boxWidth));

        float boxTop = aboveAnchor ? top - boxHeight : top;

        boxTop = Math.max(plotRect.top,

                Math.min(boxTop, plotRect.bottom - boxHeight));

        RectF box = new RectF(boxLeft, boxTop, boxLeft + boxWidth, boxTop + boxHeight);

        canvas.drawRoundRect(box, dpToPx(3f), dpToPx(3f), labelBackgroundPaint);

        canvas.drawText(text, boxLeft + padX, boxTop - text_.ascent(), text_);

    }

    /**
     * Reuses markerPaint instead of allocating; callers must draw with it before the next call
     * changes it.
     */
    public final Paint solidPaint(int color) {

        markerPaint.setStyle(Paint.Style.FILL);

        markerPaint.setColor(color);

        return markerPaint;

    }

    // Picks a 1/2/2.5/5/10 step near (maximum - minimum) / targetTickCount and
    // returns the multiples of it between minimum and maximum.
    public static double[] computeTicks(double minimum, double maximum, int targetTickCount) {

        // When maximum is not greater than minimum (equal, reversed or NaN), a single tick at
        // minimum is returned.
        if (!(maximum > minimum)) {

            return new double[]{minimum};

        }

        // Example: minimum 0, maximum 1234, four ticks: step 308.5, magnitude 100, candidates 100,
        // 200, 250, 500, so the step is 500 and the ticks are 0, 500, 1000.
        double step = (maximum - minimum) / targetTickCount;

        // The largest power of ten that is not greater than the raw step.
        double magnitude = Math.pow(10.0, Math.floor(Math.log10(step)));

        double[] multipliers = {1.0, 2.0, 2.5, 5.0, 10.0};

        double niceStep = multipliers[multipliers.length - 1] * magnitude;

        for (double candidate : multipliers) {

            if (candidate * magnitude >= step) {

                niceStep = candidate * magnitude;

                break;

            }

        }

        ArrayList<Double> ticks = new ArrayList<>();

        // The small epsilon keeps a minimum that lies exactly on a multiple from being skipped
        // because of rounding error.
        double first = Math.ceil(minimum / niceStep - 1e-9) * niceStep;

        for (double tick = first; tick <= maximum + niceStep * 1e-9; tick += niceStep) {

            // Values within rounding error of zero are snapped to exactly 0.0 so the label does
            // not show a tiny negative number.
            ticks.add(Math.abs(tick) < niceStep * 1e-9 ? 0.0 : tick);

        }

        double[] result = new double[ticks.size()];

        for (int i = 0; i < result.length; i++) {

            result[i] = ticks.get(i);

        }

        return result;

    }

    /**
     * Maps distances 0 to totalDistance linearly onto the plot's left-to-right span; the 1e-6
     * floor avoids dividing by zero.
     */
    public final float toX(ElevationProfile profile, double distance) {

        return (float) (plotRect.left

                + distance / Math.max(profile.totalDistance, 1e-6) * plotRect.width());

    }

    /**
     * Maps yMin to the plot bottom and yMax to the top, using the range from the profile rather
     * than the data min and max.
     */
    public final float toY(ElevationProfile profile, double value) {

        return (float) (plotRect.bottom

                - (value - profile.yMin) / (profile.yMax - profile.yMin) * plotRect.height());

    }

    /**
     * Scrubbing stays active only while the chart has valid data and a laid-out plot area.
     */
    @Override

    public final boolean onTouchEvent(MotionEvent event) {

        if (profile == null || profile.validCount < 2 || plotRect.width() <= 0f) {

            return super.onTouchEvent(event);

        }

        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:

                // A down event outside the band from 10dp above the plot to 20dp below it
                // (covering the x labels) is declined, so the rest of that gesture is not
                // delivered here.
                if (event.getY() < plotRect.top - dpToPx(10f)

                        || event.getY() > plotRect.bottom + dpToPx(20f)) {

                    return false;

                }

                // Stops a scrolling parent from taking over the drag.
                if (getParent() != null) {

                    getParent().requestDisallowInterceptTouchEvent(true);

                }

            // DOWN has no break, so it continues into this code and selects a sample on first
            // contact.
            case MotionEvent.ACTION_MOVE:

                // Example: plot left 40, width 200, total 1000 and touch x 140 give a distance of
                // 500; touches beyond either edge select the end samples.
                double touchDistance = (event.getX() - plotRect.left)

                        / plotRect.width() * profile.totalDistance;

                int nearest = -1;

                double nearestDelta = Double.MAX_VALUE;

                // Linear scan that skips NaN samples; the strict comparison keeps the earlier
                // index on ties.
                for (int i = 0; i < profile.distances.length; i++) {

                    if (Float.isNaN(profile.elevations[i])) {

                        continue;

                    }

                    double delta = Math.abs(profile.distances[i] - touchDistance);

                    if (delta < nearestDelta) {

                        nearest = i;

                        nearestDelta = delta;

                    }

                }

                // Redraws only when the nearest sample changes.
                if (nearest != selectedIndex) {

                    selectedIndex = nearest;

                    invalidate();

                }

                return true;

            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:

                // Lets the parent intercept again and clears the cursor.
                if (getParent() != null) {

                    getParent().requestDisallowInterceptTouchEvent(false);

                }

                selectedIndex = -1;

                invalidate();

                return true;

            default:

                return super.onTouchEvent(event);

        }

    }

    /**
     * Converts density-independent pixels with the screen density.
     */
    public final float dpToPx(float dp) {

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,

                getResources().getDisplayMetrics());

    }

    /**
     * Converts scaled pixels, which also follow the user's font scale.
     */
    public final float spToPx(float sp) {

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,

                getResources().getDisplayMetrics());

    }

}
