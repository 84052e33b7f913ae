/*
 * On confirmation, deletes the menu's record by its id and refreshes the activity, whatever number
 * of rows the delete removed.
 */
package info.evdeza.utmgeomap;

import android.content.DialogInterface;

class DeleteOldOverlayListener implements DialogInterface.OnClickListener {
	
	final BufferMenuListener menuListener; 
	
	DeleteOldOverlayListener(BufferMenuListener menuListener) {
		this.menuListener = menuListener; 
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		
		menuListener.activity.databaseHelper.deleteData(menuListener.measureId);
		menuListener.activity.refresh();
		
		dialog.dismiss();
		
	}
	
}
