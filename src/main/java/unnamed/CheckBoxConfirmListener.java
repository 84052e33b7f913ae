/*
 * Handles a click in a dialog that carries a checkbox, acting on the parent map activity according
 * to a mode byte fixed at construction. Mode 0 turns the checkbox state into the default
 * GPS-reading setting, saves it to shared preferences, starts or stops following and then finishes
 * the activity. Any other mode copies the checkbox state into the activity's clustering flag and
 * rebuilds the map data.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import info.evdeza.utmgeomap.MapFullscreenActivity;

public final class CheckBoxConfirmListener implements DialogInterface.OnClickListener
{
	public final byte mode;
	public final CheckBox checkBox;
	public final MapFullscreenActivity activity;
	
	public CheckBoxConfirmListener(final MapFullscreenActivity parentActivity, final CheckBox activatedCheckBox, final byte onOrOff)
	{
		mode = onOrOff;
		checkBox = activatedCheckBox;
		activity = parentActivity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		// The which argument is never read, so every button of the dialog takes the same path for
		// a given mode.
		switch(mode)
		{
			case 0: // default GPS reading setting
				dialog.dismiss();
				if(checkBox.isChecked()) // the box has been checked, make GPS reading the default
				{
					AppSettings3.defaultGpsReading = true;
				}
				else
				{
					AppSettings3.defaultGpsReading = false;
				}
				final SharedPreferences.Editor prefsEditor = activity.preferences.edit();
				// The preference is written from the static field just set, so the stored value
				// and the in-memory setting agree; apply() writes in the background.
				prefsEditor.putBoolean("isDefaultGPSReadingValue", AppSettings3.defaultGpsReading);
				prefsEditor.apply();
				if(!AppSettings3.defaultGpsReading)
				{
					activity.stopFollowing();
				}
				else
				{
					activity.startFollowing();
				}
				activity.finish();
				break;
			default:
				dialog.dismiss();
				// The flag is set before resetMapData so that the rebuilt map data can see the new
				// clustering choice.
				activity.clusterItemsEnabled = checkBox.isChecked();
				activity.resetMapData();
				break;
		}
	}
}
