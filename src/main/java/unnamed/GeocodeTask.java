package unnamed;

import android.content.Context;
import android.database.Cursor;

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
        // Kind 3 is the UI-thread step that kind 2 posts. Kind 0 saves the elevation on the UI
        // thread instead.
        switch (this.kind) {
        case 0:
            this.fetchElevation(this.activity, this.address);
            break;
        case 1:
            this.applyReverseGeocodeResult(this.activity, this.address);
            break;
        case 2:
            this.lookupAddress(this.activity, this.address);
            break;
        case 3:
            this.applyAddressLookupResult(this.activity, this.address);
            break;
        default:
            this.showResultText(this.activity, this.address);
            break;
        }

    }

    private void fetchElevation(final ListActivity listActivity, final String address) {
        try {
            Context context = listActivity.getApplicationContext();
            // The fetch runs on the calling thread. Any exception is shown on the UI thread.
            final double elevation = ElevationApi.getElevation(context, address);
            listActivity.runOnUiThread(() -> saveElevation(listActivity, elevation));
        } catch (Exception e) {
            listActivity.runOnUiThread(() -> {
                listActivity.dismissProgress();
                listActivity.showErrorDialog("Error: " + e);
            });

        }
    }
    /**
     * On the UI thread: the progress closes, the elevation (metres) of pointId is saved in the unit
     * chosen for the list and the elevation column is re-read into the list.
     */
    private static void saveElevation(ListActivity listActivity, double elevation) {
        listActivity.dismissProgress();
        String text = listActivity.elevationMetric
                ? CoordinateFormatter.formatNumber(elevation) + " m"
                : CoordinateFormatter.formatNumber(CoordinateFormatter.metersToFeet(elevation)) + " ft";
        listActivity.dbHelper.updateCoordinateElev(listActivity.pointId, text);
        // As in applyPendingText, each elevation is matched to its row by ID.
        Cursor cursor = AppSettings3.sortByLatestData ? listActivity.dbHelper.queryCoordinatesDesc() : listActivity.dbHelper.queryCoordinates();
        while (cursor.moveToNext()) {
            int index = listActivity.ids.indexOf(cursor.getString(0));
            if (index >= 0) {
                listActivity.elevations.set(index, cursor.getString(7));
            }
        }
        cursor.close();
        listActivity.adapter.notifyDataSetChanged();
    }
    public static final int DEFAULT_MODE = 0;
    private void applyReverseGeocodeResult(final ListActivity listActivity, final String address) {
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

    private void lookupAddress(final ListActivity listActivity, final String address) {
        try {
            Context context = listActivity.getApplicationContext();
            String[] latLng = address.split(",");
            final String formatted = AddressService.lookupAddress(context, Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
            // The result goes to kind 3 on the UI thread. Failures are shown there.
            listActivity.runOnUiThread(new GeocodeTask(listActivity, formatted, (byte) 3));
        } catch (Exception e) {
            listActivity.runOnUiThread(() -> {
                listActivity.dismissProgress();
                listActivity.showErrorDialog("Error: " + e);
            });

        }
    }

    private void applyAddressLookupResult(final ListActivity listActivity, final String address) {
        listActivity.dismissProgress();
        if (address != null) {
            listActivity.pendingText = address;
            listActivity.applyPendingText();
        } else {
            // A null geocode result shows the geocoding_failed toast.
            StringFormatter.showToast(listActivity, R.string.geocoding_failed, listActivity, DEFAULT_MODE);
        }
    }

    private void showResultText(final ListActivity listActivity, final String address) {
        listActivity.dismissProgress();
        // The address is passed on as it is, even when null.
        listActivity.showResult(address);
    }

}
