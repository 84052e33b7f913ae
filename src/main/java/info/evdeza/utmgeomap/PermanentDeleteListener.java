/*
 * On confirmation, permanently deletes the menu's record by its id, reports the result in a toast
 * and closes the dialog.
 */
package info.evdeza.utmgeomap;

import android.content.DialogInterface;
import android.widget.Toast;

class PermanentDeleteListener implements DialogInterface.OnClickListener {

	final BufferMenuListener menuListener; 
	
	PermanentDeleteListener(BufferMenuListener menuListener) {
		this.menuListener = menuListener; 
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
 
		
		int resultPermanentRemoveFromBuffer = menuListener.activity.databaseHelper.deleteData(menuListener.measureId).intValue();
	    // A count above zero shows "done" and refreshes. A count of zero shows a failure toast and
	    // skips the refresh.
	    if (resultPermanentRemoveFromBuffer > 0) { 
    		Toast.makeText(menuListener.activity,
    				R.string.done, Toast.LENGTH_LONG)
    				.show();
    		menuListener.activity.refresh();
	    } else { 
	    	Toast.makeText(menuListener.activity,
	    			R.string.failed, Toast.LENGTH_LONG)
	    			.show();
	    }
	    
	    dialog.dismiss();
		
	}

}
