/*
 * Handles dialog clicks for a TIN screen, with action choosing what to do with key. Actions 0 to 5
 * delete the feature, store a new width, filter points by area with true or false, share key as
 * text, or copy key to the clipboard. Any other action reads which as a list index: 0 shows
 * elevations and 1 asks for delete confirmation. Each branch dismisses the dialog first.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.ClipboardManager;
import android.widget.Toast;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;

public final class TinActionListener implements DialogInterface.OnClickListener {
	public final TINActivity activity;
	public final String key;
	public final byte action;

	public TinActionListener(TINActivity activity, String key, byte action) {
		this.action = action;
		this.activity = activity;
		this.key = key;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (action) {
		case 0:
			dialog.dismiss();
			// The backup runs before the delete so the row still exists when it is copied.
			if (AppSettings3.backupBeforeDelete) {
				DataRestoreUtil.backupFeature(activity, key);
			}
			int isDeleted = activity.linearDatabase.deleteRoute3d(key);
			// A count above zero shows the deleted toast and reloads the layers; otherwise only
			// the failure toast appears.
			if (isDeleted > 0) {
				Toast.makeText(activity, activity.getString(R.string.data_deleted), Toast.LENGTH_SHORT).show();
				activity.reloadMapLayers();
			} else {
				ToastUtils.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
			}
			break;
		case 1:
			dialog.dismiss();
			// widths below 1 are stored back as 1
			if (activity.selectionIndex < 1) {
				activity.selectionIndex = 1;
			}
			// For example, a selection of 0 is saved as WIDTH "1", while 5 is saved as "5".
			final int newWidth = activity.selectionIndex;
			ContentValues value = DialogUtils.valuesOf("WIDTH", String.valueOf(newWidth));
			SQLiteDatabase db = activity.linearDatabase.getWritableDatabase();
			// Only the route_3d_feature row whose ID equals key is updated.
			db.update("route_3d_feature", value, "ID = ?", new String[] { key });
			Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
			activity.reloadMapLayers();
			activity.reloadMapLayers();
			break;
		case 2:
			dialog.dismiss();
			activity.filterPointsByArea(key, true);
			break;
		case 3:
			dialog.dismiss();
			activity.filterPointsByArea(key, false);
			break;
		case 4:
			dialog.dismiss();
			// Shares key as plain text through a chooser, with the coordinates string as the
			// subject.
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.coordinates));
			sendIntent.putExtra(Intent.EXTRA_TEXT, key);
			activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share_via)));
			break;
		case 5:
			dialog.dismiss();
			// Uses android.text.ClipboardManager, whose setText replaces the clipboard text with
			// key.
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(key);
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.data_clipped_paste_somewhere), Toast.LENGTH_SHORT).show();
			break;
		default:
			dialog.dismiss();
			switch (which) {
			case 0:
				// Each matching row shows its column 7 after the elevation label; an empty cursor
				// is closed without any message.
				Cursor cursor = activity.pointDatabase.queryCoordinatesByName(key);
				if (cursor.getCount() == 0) {
					cursor.close();
					break;
				}
				while (cursor.moveToNext()) {
					activity.showMessage(activity.getString(R.string.elevation_) + cursor.getString(7));
				}
				cursor.close();
				break;
			case 1:
				// The Yes button passes this listener to DialogClickListener2 with code 26, and
				// Cancel uses DismissDialogClickListener with code 15.
				if (!activity.isFinishing()) {
					MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
					alert.setTitle(activity.getString(R.string.confirmation));
					alert.setMessage(activity.getString(R.string.are_you_sure_to_delete_this_object));
					alert.setPositiveButton(activity.getString(R.string.yes), new DialogClickListener2(this, (byte) 26));
					alert.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 15));
					alert.show();
				}
				break;
			}
			break;
		}
	}
}
