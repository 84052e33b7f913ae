/*
 * Click listener for the per-feature dialogs of an OverlayActivity, reading the feature id, name
 * and activity from its DialogClickHandler. Type 0 is an options menu: choice 0 opens a buffer
 * dialog, and choice 1 puts the activity into KML distance measuring for that feature. Every other
 * type deletes the feature's coordinate from the project database. Before deleting it makes an
 * optional backup, and afterwards it either resets measurements or toasts a failure.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

public final class FeatureDialogClickListener implements DialogInterface.OnClickListener {
	/**
	 * Supplies the target activity plus the id and optional display name of the feature that was
	 * clicked.
	 */
	public final DialogClickHandler owner;

	public final byte type;

	public FeatureDialogClickListener(DialogClickHandler owner, byte type) {
		this.type = type;
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		byte type = this.type;
		DialogClickHandler handler = this.owner;
		switch (type) {
			case 0: {
				String featureId = handler.featureId;
				OverlayActivity activity = handler.activity;
				dialog.dismiss();
				// Index 0 builds the buffer dialog in the else branch, index 1 starts measuring,
				// and any other index only dismisses.
				if (which != 0) {
					if (which == 1) {
						// The activity fields must be set before measureDistanceToKml is called,
						// because that call receives shapeType just assigned from the feature id.
						activity.hasKmlData = true;
						activity.shapeType = featureId;
						activity.areaButton.setVisibility(View.VISIBLE);
						activity.infoTextView.setVisibility(View.VISIBLE);
						// The distance is measured from the activity's current latitude and
						// longitude to the selected shape.
						activity.measureDistanceToKml(activity.shapeType, new LatLng(activity.latitude, activity.longitude));
					}
				} else {
					String featureName = handler.featureName;
					if (!activity.isFinishing()) {
						MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
						/* Layout */
						View view = activity.getLayoutInflater().inflate(R.layout.custom_dialog_buffer, null);
						builder.setView(view);
						// Without a feature name the title falls back to the feature-id label
						// followed by the id.
						if (featureName == null) {
							builder.setTitle(activity.getString(R.string.feature_id) + featureId);
						} else {
							builder.setTitle(featureName);
						}
						/* Dialog message */
						builder.setMessage(activity.getString(R.string.create_buffer_from_selected_object));
						/* Create buffer button */
						EditText bufferDistance = (EditText) view.findViewById(R.id.editText_bufferdistance);
						// The positive listener (type 5) receives the distance EditText itself, so
						// it reads the entered buffer distance when it is clicked rather than now.
						builder.setPositiveButton(activity.getString(R.string.create_buffer), new OverlayDialogListener3(activity, bufferDistance, featureId, (byte) 5));
						builder.setNegativeButton(activity.getString(R.string.cancel), new DismissListener2((byte) 27));
						builder.show();
					}
				}
				return;
			}
			default: {
				String featureId = handler.featureId;
				OverlayActivity activity = handler.activity;
				dialog.dismiss();
				// The point is copied to the recycle bin before the delete, and this still happens
				// when the delete then fails.
				if (AppSettings3.backupBeforeDelete) {
					DataRestoreUtil.backupPoint(activity, featureId);
				}
				// deleteCoordinate returns a count. A value above zero counts as success and
				// resets the measurements; zero or less shows a short delete-failed toast.
				if (activity.projectDatabase.deleteCoordinate(featureId).intValue() > 0) {
					activity.resetMeasurements();
				} else {
					DialogUtils.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
				}
				return;
			}
		}
	}
}
