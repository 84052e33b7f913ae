/*
 * Handles choices in the contour screen's option dialogs, where kind selects the marker-style,
 * marker-type or map-type menu. Most choices dismiss the dialog, update the activity, save the
 * selection through the shared editor with apply, and redraw the affected map content. The
 * marker-style menu's second option instead opens a caution dialog. In the two marker menus,
 * indices outside the handled range only dismiss, while the map-type menu treats them as the
 * default style.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MapStyleOptions;

import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.R;

public final class ContourDialogListener implements DialogInterface.OnClickListener {
	public final byte kind;
	public final ContourActivity activity;
	public final SharedPreferences.Editor editor;

	public ContourDialogListener(ContourActivity activity, SharedPreferences.Editor editor, byte kind) {
		this.kind = kind;
		this.activity = activity;
		this.editor = editor;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ContourActivity activity = this.activity;
		SharedPreferences.Editor editor = this.editor;
		// Kind 0 is the marker-style menu, 1 the marker-type menu, and any other value the
		// map-type menu.
		switch (this.kind) {
			case 0:
				dialog.dismiss();
				// Option 0 turns marker style on at once; option 1 shows a caution dialog whose OK
				// button is a DialogActionListener4 built with this listener and code 8; any other
				// option only dismisses.
				if (which != 0) {
					// Skipped while the activity is finishing, so no dialog is attached to an
					// activity that is closing.
					if (which == 1 && !activity.isFinishing()) {
						MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
						builder.setTitle(activity.getString(R.string.caution));
						builder.setMessage(activity.getString(R.string.marker_color_will_be_ignore));
						builder.setPositiveButton(activity.getString(R.string.ok), new DialogActionListener4(this, (byte) 8));
						builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener8((byte) 4));
						builder.show();
					}
				} else {
					// The static flag, the saved preference and the overlay redraw change
					// together, so the in-memory and stored choice match.
					AppSettings3.markerStyle = true;
					editor.putBoolean("markerStyleValue", true);
					editor.apply();
					activity.refreshOverlays();
				}
				return;
			case 1:
				dialog.dismiss();
				// Indices 0 to 3 map to normal, name, bubble and bubble_elev; the same string goes
				// into the activity field and the markerTypeValue preference.
				if (which != 0) {
					if (which != 1) {
						if (which != 2) {
							if (which == 3) {
								activity.markerType = "bubble_elev";
								editor.putString("markerTypeValue", "bubble_elev");
								editor.apply();
								activity.refreshOverlays();
							}
						} else {
							activity.markerType = "bubble";
							editor.putString("markerTypeValue", "bubble");
							editor.apply();
							activity.refreshOverlays();
						}
					} else {
						activity.markerType = "name";
						editor.putString("markerTypeValue", "name");
						editor.apply();
						activity.refreshOverlays();
					}
				} else {
					activity.markerType = "normal";
					editor.putString("markerTypeValue", "normal");
					editor.apply();
					activity.refreshOverlays();
				}
				return;
			default:
				dialog.dismiss();
				// The saved mapTypeValue equals the chosen index, so index 2 stores 2 with the
				// terrain type; index 0 and any unknown index fall to the default branch, which
				// stores 0.
				switch (which) {
					case 1:
						Lists.applyMapType(activity.googleMap, GoogleMap.MAP_TYPE_SATELLITE, editor, "mapTypeValue", 1);
						// When labels are shown, every choice in this menu clears them and draws
						// them again on the new map.
						if (activity.labelsVisible) {
							activity.labelLayer.clear();
							activity.drawLabels();
						}
						break;
					case 2:
						Lists.applyMapType(activity.googleMap, GoogleMap.MAP_TYPE_TERRAIN, editor, "mapTypeValue", 2);
						if (activity.labelsVisible) {
							activity.labelLayer.clear();
							activity.drawLabels();
						}
						break;
					case 3:
						Lists.applyMapType(activity.googleMap, GoogleMap.MAP_TYPE_HYBRID, editor, "mapTypeValue", 3);
						if (activity.labelsVisible) {
							activity.labelLayer.clear();
							activity.drawLabels();
						}
						break;
					case 4:
						// Styled choices force the normal map type first, because custom styles
						// only render on normal maps; night, retro and dark are stored as 4, 5 and
						// 6.
						activity.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						Lists.applyMapStyle(activity.googleMap, MapStyleOptions.loadRawResourceStyle(activity, R.raw.map_style_night), editor, "mapTypeValue", 4);
						if (activity.labelsVisible) {
							activity.labelLayer.clear();
							activity.drawLabels();
						}
						break;
					case 5:
						activity.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						Lists.applyMapStyle(activity.googleMap, MapStyleOptions.loadRawResourceStyle(activity, R.raw.map_style_retro), editor, "mapTypeValue", 5);
						if (activity.labelsVisible) {
							activity.labelLayer.clear();
							activity.drawLabels();
						}
						break;
					case 6:
						activity.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						Lists.applyMapStyle(activity.googleMap, MapStyleOptions.loadRawResourceStyle(activity, R.raw.map_style_dark), editor, "mapTypeValue", 6);
						if (activity.labelsVisible) {
							activity.labelLayer.clear();
							activity.drawLabels();
						}
						break;
					default:
						editor.putInt("mapTypeValue", 0);
						editor.apply();
						activity.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						// Reapplying the default raw style replaces any night, retro or dark style
						// left by an earlier choice.
						activity.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.map_style_default));
						if (activity.labelsVisible) {
							activity.labelLayer.clear();
							activity.drawLabels();
						}
						break;
				}
				return;
		}
	}
}
