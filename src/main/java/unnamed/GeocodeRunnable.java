package unnamed;

import android.widget.Toast;

import info.evdeza.utmgeomap.MarkerDetailActivity;
import info.evdeza.utmgeomap.R;

/**
 * The paid address look-up of the point detail screen (kind 1), run on its executor: the
 * "latitude,longitude" text is looked up, then on the UI thread the progress closes and the
 * address is saved and shown, or the failure is told.
 */
public final class GeocodeRunnable implements Runnable {
    public final MarkerDetailActivity activity;
    public final String latLong;
    public final byte kind;

    public GeocodeRunnable(MarkerDetailActivity activity, String latLong, byte kind) {
        this.activity = activity;
        this.latLong = latLong;
        this.kind = kind;
    }

    @Override
    public final void run() {
        String address;
        try {
            String[] parts = latLong.split(",");
            address = AddressService.lookupAddress(activity.getApplicationContext(),
                    Double.parseDouble(parts[0]), Double.parseDouble(parts[1])).trim();
        } catch (Exception e) {
            address = null;
        }
        final String result = address;
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            activity.dismissProgressDialog();
            if (result == null || result.isEmpty()) {
                StringFormatter.showToast(activity, R.string.geocoding_failed, activity, Toast.LENGTH_SHORT);
            } else {
                activity.pendingAddress = result;
                activity.updateAddress();
            }
        });
    }
}
