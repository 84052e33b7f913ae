/*
 * Runs one action for the measure record this listener was built with, chosen by the index of the
 * menu item the user picked. Index 0 builds a details text from the record's rows and passes that
 * same StringBuffer to the share and copy listeners. Index 2 toggles the activity's hidden flag.
 * Index 3 copies each row into a new "Area" entry and offers to delete the old record. Index 5
 * asks for confirmation before a permanent delete. The follow-up listeners reach the activity, its
 * database helper and the id through this object's fields.
 */
package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

class BufferMenuListener implements DialogInterface.OnClickListener {
	
	/**
	 * The delete, share and copy listeners read these fields to reach the activity and its
	 * database helper.
	 */
	final BufferActivity activity; 
	/**
	 * The id selects the rows shown, copied or deleted, and the label is passed on only to the
	 * edit dialog.
	 */
	final String measureId, label; 
	
	BufferMenuListener(BufferActivity activity, String measureId,
			String label) {
		this.activity = activity; 
		this.measureId = measureId; 
		this.label = label;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// Only the details branch (0) and the permanent-delete branch (5) fill this. Branch 3
		// shows its own dialogs inside its loop instead.
		AlertDialog alertDialog = null;
		if (which == 0) {
			// show details
			StringBuffer buffer = new StringBuffer();
			
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getString(R.string.measure_id_) + measureId);
			
			Cursor cursor = activity.databaseHelper.getData(measureId);
			
			// For each row, column 1 becomes a type line and column 3 a value line. A note line
			// from column 4 is added only when that column is not null, so a row with no note
			// gives two lines.
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					buffer.append(activity.getString(R.string.type) + cursor.getString(1) + "\n");
					buffer.append(activity.getString(R.string.value) + cursor.getString(3) + "\n");
					if (cursor.getString(4) != null) buffer.append(activity.getString(R.string.note) + cursor.getString(4) + "\n");
				}
			}
			cursor.close();
			builder.setMessage(buffer.toString());
			// Both buttons receive the same buffer and read it only when clicked. By then it is
			// complete, so they use exactly the text shown as the message.
			builder.setPositiveButton(activity.getString(R.string.share), new ShareBufferListener(this,buffer));
			builder.setNegativeButton(activity.getString(R.string.copy), new CopyBufferListener(this,buffer));
			builder.setNeutralButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
				}
			});
			
			alertDialog = builder.create();
			
		} else if (which == 1) {
			
			activity.showEditDialog(measureId,label);
			
		} else if (which == 2) {
			// do un/hide 
		
			if (!activity.bufferHidden) { 
				activity.bufferHidden = true;
			} else { 
				activity.bufferHidden = false;
			}
			// Each use toggles the flag, so picking the item twice restores the first state. The
			// refresh redraws the activity with the new value.
			activity.refresh();
		
		} else if (which == 3) {
						
			
			Cursor cursor = activity.databaseHelper.getData(measureId);
	
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					// Columns 2, 3 and 4 of each row are passed as utm, zone and spheroid to the
					// new "Area" entry.
					String utm = cursor.getString(2);
					String zone = cursor.getString(3);
					String spheroid = cursor.getString(4);
	
					boolean result = activity.databaseHelper.insertData("Area", utm,
							zone, spheroid);
					// A confirmation dialog is shown for every row that inserts successfully, so a
					// record with three rows opens three dialogs. A failed insert only shows a
					// toast.
					if (result) {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle(R.string.confirmation);
						builder.setMessage(R.string.confirmation_delete_old_overlay_content);
						builder.setPositiveButton(R.string.yes,
								new DeleteOldOverlayListener(this));
						builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								
							}
						});
						
						builder.create().show();
					} else { 
						 
						Toast.makeText(activity, R.string.failed, Toast.LENGTH_LONG).show();
						
					}
				}
			}
			cursor.close();
		} else if (which == 4) {
			
			activity.showMeasureOnMap(measureId);
					
		} else if (which == 5) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.confirmation);
			builder.setMessage(R.string.confirmation_permanent_delete_content);
			builder.setPositiveButton(R.string.yes,
					new PermanentDeleteListener(this));
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
				}
			});
			
			alertDialog = builder.create();
		
		}
		
		// Indexes 1 to 4, and any index above 5, leave this null, so no dialog is shown here for
		// them.
		if (alertDialog != null) {
			alertDialog.show();
		}
		
	}

	
}
