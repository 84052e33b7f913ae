package unnamed;

import android.content.Context;

import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.R;

public final class GeocodeTask implements Runnable {

    public final byte kind;
    public final ListActivity activity;
    public final String address;

    public GeocodeTask(ListActivity activity, String address, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.address = address;
    }

    @Override
    public final void run() {
        // Kind 3 is the UI-thread step that kind 2 posts. Kind 0 posts an ElevationDoneTask
        // instead.
        switch (this.kind) {
        case 0:
            this.run0(this.activity, this.address);
            break;
        case 1:
            this.run1(this.activity, this.address);
            break;
        case 2:
            this.run2(this.activity, this.address);
            break;
        case 3:
            this.run3(this.activity, this.address);
            break;
        default:
            this.run4(this.activity, this.address);
            break;
        }

    }

    private void run0(final ListActivity listActivity, final String address) {
        try {
            Context context = listActivity.getApplicationContext();
            // The fetch runs on the calling thread. Any exception is posted to the UI thread as
            // ErrorCallback kind 0.
            final double elevation = CharClass.fetchElevation(context, address);
            listActivity.runOnUiThread(new ElevationDoneTask(listActivity, elevation, (byte) 2));
        } catch (Exception e) {
            listActivity.runOnUiThread(new ErrorCallback(listActivity, e, (byte) 0));

        }
    }
    public static final int DEFAULT_MODE = 0;
    private void run1(final ListActivity listActivity, final String address) {
        listActivity.dismissProgress();

        // A non-null result is stored in pendingText before applyPendingText runs. A null result
        // shows the no-result state.
        if (address != null) {
            listActivity.pendingText = address;
            listActivity.applyPendingText();
        } else {
            listActivity.showNoResult();
        }
    }

    private void run2(final ListActivity listActivity, final String address) {
        try {
            Context context = listActivity.getApplicationContext();
            final String formatted = StringUtil.geocode(context, address);
            // The result, which may be null, goes to kind 3 on the UI thread. Failures go to
            // ErrorCallback kind 1.
            listActivity.runOnUiThread(new GeocodeTask(listActivity, formatted, (byte) 3));
        } catch (Exception e) {
            listActivity.runOnUiThread(new ErrorCallback(listActivity, e, (byte) 1));

        }
    }

    private void run3(final ListActivity listActivity, final String address) {
        listActivity.dismissProgress();
        if (address != null) {
            listActivity.pendingText = address;
            listActivity.applyPendingText();
        } else {
            // A null geocode result shows the geocoding_failed toast.
            StringFormatter.showToast(listActivity, R.string.geocoding_failed, listActivity, DEFAULT_MODE);
        }
    }

    private void run4(final ListActivity listActivity, final String address) {
        listActivity.dismissProgress();
        // The address is passed on as it is, even when null.
        listActivity.showResult(address);
    }

}
