/*
 * Pending action that launches its stored intent from its stored activity for a result when
 * executed, skipping a null intent; the request code is kept as a short.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public final class ActivityResultAction extends PendingAction {
	public final Intent intent;
	public final Activity activity;
	public final short requestCode;

	public ActivityResultAction(Intent intent, Activity activity, int requestCode) {
		this.intent = intent;
		this.activity = activity;
		this.requestCode = (short) requestCode;
	}

	@Override
	public final void execute() {
		Intent intent = this.intent;
		if (intent != null) {
			this.activity.startActivityForResult(intent, this.requestCode);
		}
	}
}
