/*
 * Sends the details text from the menu listener to another app through a plain-text send intent
 * shown in a chooser, then closes the dialog.
 */
package info.evdeza.utmgeomap;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class ShareBufferListener implements DialogInterface.OnClickListener {

	final BufferMenuListener menuListener;
	final StringBuffer buffer; 

	ShareBufferListener(BufferMenuListener menuListener,
			StringBuffer buffer) {
		this.menuListener = menuListener; 
		this.buffer = buffer;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		 Intent sendIntent = new Intent(Intent.ACTION_SEND);
		 sendIntent.setType("text/plain");
		 // The subject is a fixed literal, not a string resource, so it is not translated. The
		 // body is the buffer's text, read when the button is clicked.
		 sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Buffering Data");
		 sendIntent.putExtra(Intent.EXTRA_TEXT, buffer.toString());
		 Activity activity = menuListener.activity;
		 activity.startActivity(Intent.createChooser(sendIntent,activity.getString(R.string.share_via)));
		dialog.dismiss();
	}

}
