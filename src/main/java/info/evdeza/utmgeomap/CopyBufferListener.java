/*
 * When its button is clicked, puts the details text built by the menu listener on the system
 * clipboard, confirms with a long toast and closes the dialog.
 */
package info.evdeza.utmgeomap;

import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.Toast;

class CopyBufferListener implements DialogInterface.OnClickListener {

	final BufferMenuListener menuListener; 
	final StringBuffer buffer; 
	CopyBufferListener(BufferMenuListener menuListener, StringBuffer buffer) {
		this.menuListener = menuListener; 
		this.buffer = buffer;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		ClipboardManager cm = (ClipboardManager) menuListener.activity.getSystemService(menuListener.activity.CLIPBOARD_SERVICE);
		// The buffer is read only at click time, so it holds the complete details text.
		cm.setText(buffer.toString());
		Toast.makeText(menuListener.activity,
	    		R.string.data_clipped_paste_somewhere, Toast.LENGTH_LONG)
	        .show();
		dialog.dismiss();
	}

}
