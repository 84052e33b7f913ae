/*
 * Draws an elevation profile from an array of heights handed over through setElevationData: a left
 * axis labelled with the minimum and maximum, and a filled, outlined line chart scaled to span the
 * view. Heights are taken as metres and labelled in feet when ElevationProfileActivity.useMeters
 * is false. Nothing is drawn until data is set, and setElevationData does not invalidate the view.
 */
package info.evdeza.utmgeomap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ElevationViewRoute extends View {
	private final Paint textPaint = new Paint();
	private final Paint fillPaint = new Paint();
	private final Paint strokePaint = new Paint();
	/**
	 * Expected to hold at least one value, because draw reads elevationData[0] directly.
	 */
	private float[] elevationData;

	public ElevationViewRoute(Context context, AttributeSet attrs) {
		super(context, attrs);

		textPaint.setTextSize(20);
		textPaint.setStrokeWidth(2);
		textPaint.setColor(Color.argb(0x96, 0x1a, 0x1a, 0x1a));

		fillPaint.setColor(Color.argb(0x20, 0x0, 0x80, 0x0));
		fillPaint.setStyle(Paint.Style.FILL);

		strokePaint.setColor(Color.BLACK);
		strokePaint.setStrokeWidth(2);
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	public void draw(Canvas canvas) {
		super.draw(canvas);

		if (elevationData == null) {
			return;
		}

		// Both extremes start from the first value, so the else-if never misses an update.
		float min = elevationData[0];
		float max = elevationData[0];
		for (float elevation : elevationData) {
			if (elevation < min) {
				min = elevation;
			} else if (elevation > max) {
				max = elevation;
			}
		}
		
		String minText;
		String maxText;
		
		if(ElevationProfileActivity.useMeters)
		{
			minText = String.valueOf((int)min) + "m";
			maxText = String.valueOf((int)max) + "m";
		}
		else {
			// Metres divided by 0.3048 and truncated, e.g. 100 m becomes 328ft.
			minText = String.valueOf((int)(min/0.3048F)) + "ft";
			maxText = String.valueOf((int)(max/0.3048F)) + "ft";
		}
		
		Rect bounds = new Rect();
		textPaint.getTextBounds(minText, 0, minText.length(), bounds);
		int minWidth = bounds.width();
		textPaint.getTextBounds(maxText, 0, maxText.length(), bounds);
		int maxWidth = bounds.width();
		// The graph starts 5 px right of the wider label; bounds still holds the maxText bounds,
		// which position the top label.
		int graphxstartpos = Math.max(minWidth, maxWidth) + getPaddingLeft() + 5;
		int width = getWidth();
		int height = getHeight();

		canvas.drawLine(graphxstartpos, getPaddingTop(), graphxstartpos, height - getPaddingBottom(), textPaint);
		canvas.drawText(minText, getPaddingLeft(), height - getPaddingBottom(), textPaint);
		canvas.drawText(maxText, getPaddingLeft(), bounds.height() + getPaddingTop(), textPaint);

		int graphWidth = width - graphxstartpos - getPaddingRight();
		int graphHeight = height - getPaddingBottom() - getPaddingTop();

		Path path = new Path();
		float heightRatio = elevationData[0] - min;
		// A flat profile uses a range of 1 to avoid dividing by zero, so every point then sits on
		// the bottom edge.
		float elevationRatio = (max > min) ? max - min : 1;
		// y maps min to the bottom and max to the top, e.g. min 100, max 300, value 200,
		// graphHeight 400 and top padding 10 give 210.
		path.moveTo(graphxstartpos, graphHeight - heightRatio / elevationRatio
				* graphHeight + getPaddingTop());
		for (int i = 1; i < elevationData.length; i++) {
			// Points are spread evenly, i/(n-1) of the width; with a single value the loop does
			// not run, so there is no division by zero.
			float widthRatio = (float) i / (elevationData.length - 1);
			float xpos = widthRatio * graphWidth + graphxstartpos;

			heightRatio = elevationData[i] - min;
			elevationRatio = (max > min) ? max - min : 1;
			float ypos = graphHeight - heightRatio / elevationRatio
					* graphHeight + getPaddingTop();
			path.lineTo(xpos, ypos);
		}
		// Closes the shape down to the baseline and back to the start, so the fill covers the area
		// under the line.
		path.lineTo(graphWidth + graphxstartpos, height - getPaddingBottom());
		path.lineTo(graphxstartpos, height - getPaddingBottom());
		heightRatio = elevationData[0] - min;
		elevationRatio = (max > min) ? max - min : 1;
		path.lineTo(graphxstartpos, graphHeight - heightRatio / elevationRatio
				* graphHeight + getPaddingTop());
		canvas.drawPath(path, fillPaint);
		canvas.drawPath(path, strokePaint);
	}

	public void setElevationData(float[] elevationData) {
		this.elevationData = elevationData;
	}
}
