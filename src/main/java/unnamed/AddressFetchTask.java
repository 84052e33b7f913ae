package unnamed;

import android.location.Address;
import android.location.Geocoder;

import info.evdeza.utmgeomap.CameraGeneralActivity;

import java.util.List;
import java.util.Locale;

/**
 * The premium address of CameraGeneralActivity (kind 0): looks up the address of the "lat,lng" query on the
 * worker thread, then on the main thread puts it on the screen and takes the photo. A failed
 * lookup leaves no address.
 */
public final class AddressFetchTask implements Runnable {
    public final CameraGeneralActivity activity;
    public final String query;
    public final byte kind;

    public AddressFetchTask(CameraGeneralActivity activity, String query, byte kind) {
        this.activity = activity;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public final void run() {
        String result = null;
        try {
            String[] parts = query.split(",");
            List<Address> addresses = new Geocoder(activity, Locale.getDefault())
                    .getFromLocation(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), 1);
            if (addresses != null && !addresses.isEmpty()) {
                result = addresses.get(0).getAddressLine(0);
            }
        } catch (Exception ignored) {
        }
        final String address = result;
        activity.runOnUiThread(() -> {
            activity.dismissProgress();
            activity.address = address;
            activity.takePicture();
        });
    }
}
