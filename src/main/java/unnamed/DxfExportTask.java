/*
 * Runs one of four export routines on a background thread for an overlay screen. It shows a
 * progress dialog before the export, then either a preview or an error toast afterwards. operation
 * picks the exporter, and every value above 2 takes the default branch. The activity supplies
 * exportRecordId and actOnInside, which are read on the background thread when doInBackground
 * runs, so they must be set before execute.
 */
package unnamed;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

public final class DxfExportTask extends AsyncTask {
	/**
	 * 0 calls exportToUri, 1 exportFeatureDxf, 2 exportShapes, and any other value
	 * exportGeometries; pre and post handling is the same for every value.
	 */
	public final byte operation;
	public final OverlayActivity activity;

	public DxfExportTask(OverlayActivity activity, byte operation) {
		this.operation = operation;
		this.activity = activity;
	}

	/**
	 * params must be a Uri array with the destination at index 0; each exporter's result is cast
	 * to Boolean in onPostExecute.
	 */
	@Override
	public final Object doInBackground(Object[] params) {
		int operation = this.operation;
		OverlayActivity activity = this.activity;
		switch(operation) {
		case 0:
			return CoordinateExporter.exportToUri(((Uri[])params)[0], activity, 2);
		case 1:
			return CoordinateExporter.exportFeatureDxf(2, activity, ((Uri[])params)[0], activity.exportRecordId);
		case 2:
			return CoordinateExporter.exportShapes(((Uri[])params)[0], activity, 2, activity.exportRecordId, activity.actOnInside);
		default:
			return CoordinateExporter.exportGeometries(((Uri[])params)[0], activity, 2, activity.exportRecordId, activity.actOnInside);
		}
	}

	/**
	 * The result is unboxed, so it must be a non-null Boolean. The isFinishing check skips dialog
	 * and toast work once the activity is closing.
	 */
	@Override
	public final void onPostExecute(Object result) {
		switch(this.operation) {
		case 0: {
			Boolean success = (Boolean)result;
			OverlayActivity activity = this.activity;
			if (!activity.isFinishing()) {
				activity.dismissProgressDialog();
				if (success) {
					activity.showPreviewDialog();
				} else {
					DialogUtils.showToast(activity, R.string.error_write_file, activity, Toast.LENGTH_SHORT);
				}
			}
			return;
		}
		case 1: {
			Boolean success = (Boolean)result;
			OverlayActivity activity = this.activity;
			if (!activity.isFinishing()) {
				activity.dismissProgressDialog();
				if (success) {
					activity.showPreviewDialog();
				} else {
					DialogUtils.showToast(activity, R.string.error_write_file, activity, Toast.LENGTH_SHORT);
				}
			}
			return;
		}
		case 2: {
			Boolean success = (Boolean)result;
			OverlayActivity activity = this.activity;
			if (!activity.isFinishing()) {
				activity.dismissProgressDialog();
				if (success) {
					activity.showPreviewDialog();
				} else {
					DialogUtils.showToast(activity, R.string.error_write_file, activity, Toast.LENGTH_SHORT);
				}
			}
			return;
		}
		default: {
			Boolean success = (Boolean)result;
			OverlayActivity activity = this.activity;
			if (!activity.isFinishing()) {
				activity.dismissProgressDialog();
				if (success) {
					activity.showPreviewDialog();
				} else {
					DialogUtils.showToast(activity, R.string.error_write_file, activity, Toast.LENGTH_SHORT);
				}
			}
			return;
		}
		}
	}

	/**
	 * Runs on the UI thread before doInBackground; every operation shows the same progress
	 * message, which onPostExecute later dismisses.
	 */
	@Override
	public final void onPreExecute() {
		switch(this.operation) {
		case 0: {
			OverlayActivity activity = this.activity;
			activity.showProgressDialog(activity.getString(R.string.transforming_coordinates_and_creating_dxf));
			return;
		}
		case 1: {
			OverlayActivity activity = this.activity;
			activity.showProgressDialog(activity.getString(R.string.transforming_coordinates_and_creating_dxf));
			return;
		}
		case 2: {
			OverlayActivity activity = this.activity;
			activity.showProgressDialog(activity.getString(R.string.transforming_coordinates_and_creating_dxf));
			return;
		}
		default: {
			OverlayActivity activity = this.activity;
			activity.showProgressDialog(activity.getString(R.string.transforming_coordinates_and_creating_dxf));
			return;
		}
		}
	}
}
