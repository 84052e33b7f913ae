package unnamed;

import android.location.Address;
import android.location.Geocoder;

import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.R;

import java.util.List;
import java.util.Locale;

/**
 * Looks up a place name typed in KMLActivity with the platform Geocoder, off the UI thread (kind
 * 0). The progress dialog is closed and the map moves to the first address found; no address, or a
 * failed lookup, shows a message instead. Kind 1 does the same for the address typed in
 * GriddingActivity's coordinate dialog.
 */
public final class SearchRunnable implements Runnable {
    public final Object activity;
    public final String keyword;
    public final byte kind;

    public SearchRunnable(Object activity, String keyword, byte kind) {
        this.activity = activity;
        this.keyword = keyword;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 1) {
            searchForGridding((GriddingActivity) this.activity);
            return;
        }
        KMLActivity activity = (KMLActivity) this.activity;
        List<Address> found = null;
        String error = null;
        try {
            found = new Geocoder(activity, Locale.getDefault()).getFromLocationName(this.keyword, 1);
        } catch (Exception e) {
            error = String.valueOf(e);
        }
        final List<Address> addresses = found;
        final String failure = error;
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            activity.dismissAlert();
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                activity.moveToLocation(address.getLatitude(), address.getLongitude());
            } else if (failure != null) {
                activity.showMessage("Error: " + failure);
            } else {
                activity.showMessage(activity.getString(R.string.error_no_results));
            }
        });
    }

    /** Kind 1: the lookup for GriddingActivity, ending in its loading dialog and camera. */
    private void searchForGridding(GriddingActivity activity) {
        List<Address> found = null;
        String error = null;
        try {
            found = new Geocoder(activity, Locale.getDefault()).getFromLocationName(this.keyword, 1);
        } catch (Exception e) {
            error = String.valueOf(e);
        }
        final List<Address> addresses = found;
        final String failure = error;
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            activity.dismissLoadingDialog();
            if (addresses != null && !addresses.isEmpty()) {
                activity.moveCamera(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
            } else if (failure != null) {
                activity.showMessage("Error: " + failure);
            } else {
                activity.showMessage(activity.getString(R.string.error_no_results));
            }
        });
    }
}
