/*
 * Routes clicks from several compass-map dialogs to follow-up actions on one CompassMap. The mode
 * field chooses which dialog the listener serves, and the clicked position chooses the action
 * within it. Each branch dismisses the dialog before acting, so the next dialog or screen opens
 * with the old one gone. Modes 0 and 1 open further settings dialogs, and mode 2 opens this app's
 * system details screen. Mode 3 opens a colour picker or a line-width slider, and every other mode
 * requests fine-location permission.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.app.ActivityCompat;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.R;

public final class CompassDialogClickListener implements DialogInterface.OnClickListener {
	/**
	 * Selects the branch in onClick: values 0 to 3 each have their own case, and any other value
	 * falls to the permission request with code 4.
	 */
	public final byte mode;
	public final CompassMap map;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		byte mode = this.mode;
		CompassMap map = this.map;
		switch (mode) {
			case (byte) 0:
				boolean it = CompassMap.applyDeclination;
				dialog.dismiss();
				// Position 0 opens units, 1 the lat/long format and 2 speed units; any other
				// position only dismisses.
				if (which != 0) {
					if (which != 1) {
						if (which == 2) {
							map.showSpeedUnitsDialog();
						}
					} else {
						map.showLatLongFormatDialog();
					}
				} else {
					map.showUnitsDialog();
				}
				break;
			case (byte) 1:
				it = CompassMap.applyDeclination;
				dialog.dismiss();
				// Position 0 opens data-name options and 1 line width; other positions only
				// dismiss.
				if (which != 0) {
					if (which == 1) {
						map.showLineWidthDialog();
					}
				} else {
					map.showDataNameOptions();
				}
				break;
			case (byte) 2:
				it = CompassMap.applyDeclination;
				dialog.dismiss();
				Intent intent = new Intent();
				// Opens the system app-details screen for this package.
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				// The package URI names this app, so the settings screen shows this app's details.
				intent.setData(Uri.fromParts("package", map.getPackageName(), null));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				map.startActivity(intent);
				break;
			case (byte) 3:
				it = CompassMap.applyDeclination;
				dialog.dismiss();
				if (which != 0) {
					// Nothing is built while the activity is finishing, so no dialog is attached
					// to a window that is going away.
					if (which == 1 && !map.isFinishing()) {
						SharedPreferences.Editor editor = map.preferences.edit();
						MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(map, R.style.NormalButtonDialogTheme);
						View view = map.getLayoutInflater().inflate(R.layout.custom_dialog_linewidth, null);
						builder.setView(view);
						builder.setTitle("Change Line Width");
						SeekBar seekBar = view.findViewById(R.id.simpleSeekBar_line_width_dialog);
						seekBar.setProgress(map.lineWidth);
						seekBar.setOnSeekBarChangeListener(new LineWidthSeekListener(map, (byte) 0));
						String yes = map.getString(R.string.ok);
						SaveLineWidthListener yesListener = new SaveLineWidthListener(map, editor, (byte) 1);
						builder.setPositiveButton(yes, yesListener);
						builder.setNegativeButton(map.getString(R.string.cancel), new DismissDialogClickListener((byte) 10));
						builder.show();
					}
				} else {
					// Seeds the picker with the map's current target-line colour, split into
					// alpha, red, green and blue.
					ColorPickerDialog picker = new ColorPickerDialog(map, map.targetLineAlpha, map.targetLineRed, map.targetLineGreen, map.targetLineBlue);
					picker.show();
					picker.autoClose = true;
					picker.colorCallback = new CompassMapHandler(map, (byte) 10);
				}
				break;
			case (byte) 4:
				it = CompassMap.applyDeclination;
				dialog.dismiss();
				// Request codes 3 and 4 are handed back to the activity's permission-result
				// callback, letting it tell which mode asked.
				ActivityCompat.requestPermissions(map, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 3);
				break;
			default:
				it = CompassMap.applyDeclination;
				dialog.dismiss();
				ActivityCompat.requestPermissions(map, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 4);
		}
	}

	public CompassDialogClickListener(CompassMap map, byte mode) {
		this.mode = mode;
		this.map = map;
	}
}
