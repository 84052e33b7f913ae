/*
 * Resolves a CRS from either a query string or a list, then posts the outcome to the activity's
 * uiHandler, so the follow-up runs on that handler's thread.
 */
package unnamed;

import android.os.Handler;

import info.evdeza.utmgeomap.MapFullscreenActivity;

import java.util.ArrayList;

public final class MapDataLoader2 implements Runnable {
	public final MapFullscreenActivity activity;
	public final String crsCode;
	public final ArrayList crsCodes;
	public final WmsRequest request;
	public final float opacity;

	public MapDataLoader2(final MapFullscreenActivity activity, final String query, final ArrayList points,
			final WmsRequest callback, final float tolerance) {
		this.activity = activity;
		this.crsCode = query;
		this.crsCodes = points;
		this.request = callback;
		this.opacity = tolerance;
	}

	@Override
	public final void run() {
		final ArrayList points = this.crsCodes;
		final WmsRequest callback = this.request;
		final float tolerance = this.opacity;
		final MapFullscreenActivity activity = this.activity;
		final Handler handler = activity.uiHandler;
		final String query = this.crsCode;

		// Any exception from resolution is caught and posted as a ShowErrorRunnable with mode 2,
		// so a failure is reported there and not through the callback.
		try {
			// A non-null query takes precedence. Otherwise the CRS comes from the layer's CRS codes.
			final CrsResolver resolver = query != null ? CrsResolver.resolve(query) : CrsResolver.resolveFromLayer(points);
			// The tolerance value, held in the opacity field, passes to the result unchanged.
			handler.post(new ResultRunnable(activity, callback, resolver, tolerance));
		} catch (Exception error) {
			handler.post(new ShowErrorRunnable(activity, error, (byte) 2));
		}
	}
}
