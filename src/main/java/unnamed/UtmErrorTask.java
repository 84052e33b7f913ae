package unnamed;

import android.widget.Toast;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.UtmToLatlong;

/**
 * Posted to UtmToLatlong's UI thread when its address look-up fails (kind 0): closes the progress
 * dialog, says so, and shows the results with an empty address.
 */
public final class UtmErrorTask implements Runnable {
    public final byte kind;
    public final UtmToLatlong activity;

    public UtmErrorTask(UtmToLatlong activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.dismissProgressDialog();
        Toast.makeText(this.activity, this.activity.getString(R.string.geocoding_failed), Toast.LENGTH_SHORT).show();
        this.activity.addressText = "";
        this.activity.updateResultText();
    }
}
