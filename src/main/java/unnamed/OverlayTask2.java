/*
 * Runnable whose byte mode selects one step of an OverlayActivity's address and elevation flow.
 * Modes 0, 2, 3 and 4 call geocoding, reverse-geocoding or elevation helpers, then post the result
 * to the UI thread through runOnUiThread, wrapped in another task. Mode 1 and the default branch
 * handle a found address: they store it, fetch or format the elevation when that feature is
 * purchased, and save the point. Mode 4 posts a new OverlayTask2 with mode 5, which ends up in the
 * default branch. Mode 1 and the default differ only when the address is null: mode 1 retries the
 * lookup, while the default shows a failure toast.
 */
package unnamed;

import android.widget.Toast;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

public final class OverlayTask2 implements Runnable {
    /**
     * Values 0 to 4 have their own cases; any other value, such as the 5 posted by case 4, runs
     * the default branch.
     */
    public final byte mode;
    public final OverlayActivity activity;
    public final String text;

    public OverlayTask2(OverlayActivity overlayActivity, String str, byte b) {
        this.mode = b;
        this.activity = overlayActivity;
        this.text = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.mode;
        String str2 = this.text;
        OverlayActivity overlayActivity = this.activity;
        switch (b) {
            case 0:
                double[] geocodeLocation = ToolkitUtils.geocodeLocation(overlayActivity.getApplicationContext(), str2);
                // The original text goes along with the coordinates, so the UI-side task has both.
                overlayActivity.runOnUiThread(new DispatchTask2(overlayActivity, geocodeLocation, str2, (byte) 24));
                return;
            case 1:
                // The progress dialog is dismissed first, whatever the outcome.
                overlayActivity.dismissCustomProgressDialog();
                if (str2 != null) {
                    overlayActivity.addressText = str2;
                    // Without the purchase flag, the point is saved with only the address and no
                    // elevation text.
                    if (AppSettings3.elevationPurchased) {
                        // NaN means no elevation is known yet, so one is fetched instead of
                        // formatted.
                        if (Double.isNaN(overlayActivity.pointElevation)) {
                            // When the elevation service reports it is past its limit, the point
                            // is still saved, and an error dialog explains why no elevation was
                            // added.
                            if (!((MultiRoleHandler2) overlayActivity.elevationService).isWithinLimit()) {
                                overlayActivity.savePoint();
                                overlayActivity.showErrorDialog(overlayActivity.getString(R.string.elevation_limit_caption));
                                return;
                            }
                            // The coordinates are joined as "lat,lng": latitude 45.1 and longitude
                            // 7.6 give "45.1,7.6".
                            overlayActivity.fetchElevation(overlayActivity.latitude + "," + overlayActivity.longitude);
                            return;
                        }
                        // The metric branch formats the elevation with formatDistance and an empty
                        // suffix.
                        if (AppSettings3.elevationMetric) {
                            overlayActivity.elevationText = FileNameUtils.formatDistance(overlayActivity.pointElevation, "", new StringBuilder());
                            if (overlayActivity.pointElevation < 0.0d) {
                                StringBuilder sb2 = new StringBuilder();
                                overlayActivity.elevationText = FileNameUtils.formatDistance(overlayActivity.pointElevation, "", sb2);
                            }
                        } else {
                            StringBuilder sb3 = new StringBuilder();
                            // The non-metric branch formats through formatDistanceScaled with a
                            // fixed factor.
                            FileNameUtils.formatDistanceScaled(overlayActivity.pointElevation, 0.30480000376701355d, sb3);
                            overlayActivity.elevationText = sb3.append("").toString();
                            if (overlayActivity.pointElevation < 0.0d) {
                                StringBuilder sb4 = new StringBuilder();
                                FileNameUtils.formatDistanceScaled(overlayActivity.pointElevation, 0.30480000376701355d, sb4);
                                overlayActivity.elevationText = sb4.append("").toString();
                            }
                        }
                        // The point is saved only after elevationText has been set, so the saved
                        // point includes it.
                        overlayActivity.savePoint();
                        return;
                    }
                    overlayActivity.savePoint();
                    return;
                }
                // A null address in mode 1 triggers another lookup instead of an error.
                overlayActivity.lookupAddress();
                return;
            case 2:
                // The address is normalized before the API request is sent.
                double[] fetchGeocodeFromApi = ToolkitUtils.fetchGeocodeFromApi(overlayActivity.getApplicationContext(), CoordinateFormatter.normalizeAddress(str2));
                overlayActivity.runOnUiThread(new UiRunnable(overlayActivity, fetchGeocodeFromApi, (byte) 7));
                return;
            case 3:
                try {
                    // Any exception from the elevation lookup is caught and shown through
                    // ErrorToastTask mode 3 on the UI thread, so it never leaves run.
                    double d = ElevationApi.getElevation(overlayActivity.getApplicationContext(), str2);
                    overlayActivity.runOnUiThread(new UiRunnable(overlayActivity, d, (byte) 5));
                    return;
                } catch (Exception e) {
                    overlayActivity.runOnUiThread(new ErrorToastTask(overlayActivity, e, (byte) 3));
                    return;
                }
            case 4:
                try {
                    // text must be "lat,lng": "45.1,7.6" gives 45.1 and 7.6. A missing comma or a
                    // non-numeric part throws, and case 4's catch reports it through
                    // ErrorToastTask mode 2.
                    String[] latLng = str2.split(",");
                    String reverseGeocode = AddressService.lookupAddress(overlayActivity.getApplicationContext(), Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
                    // The result comes back as mode 5 and is handled by the default branch on the
                    // UI thread, so a null address there shows the failure toast.
                    overlayActivity.runOnUiThread(new OverlayTask2(overlayActivity, reverseGeocode, (byte) 5));
                    return;
                } catch (Exception e2) {
                    overlayActivity.runOnUiThread(new ErrorToastTask(overlayActivity, e2, (byte) 2));
                    return;
                }
            default:
                overlayActivity.dismissCustomProgressDialog();
                if (str2 != null) {
                    overlayActivity.addressText = str2;
                    if (AppSettings3.elevationPurchased) {
                        if (Double.isNaN(overlayActivity.pointElevation)) {
                            if (!((MultiRoleHandler2) overlayActivity.elevationService).isWithinLimit()) {
                                overlayActivity.savePoint();
                                overlayActivity.showErrorDialog(overlayActivity.getString(R.string.elevation_limit_caption));
                                return;
                            }
                            overlayActivity.fetchElevation(overlayActivity.latitude + "," + overlayActivity.longitude);
                            return;
                        }
                        if (AppSettings3.elevationMetric) {
                            overlayActivity.elevationText = FileNameUtils.formatDistance(overlayActivity.pointElevation, "", new StringBuilder());
                            if (overlayActivity.pointElevation < 0.0d) {
                                StringBuilder sb6 = new StringBuilder();
                                overlayActivity.elevationText = FileNameUtils.formatDistance(overlayActivity.pointElevation, "", sb6);
                            }
                        } else {
                            StringBuilder sb7 = new StringBuilder();
                            FileNameUtils.formatDistanceScaled(overlayActivity.pointElevation, 0.30480000376701355d, sb7);
                            overlayActivity.elevationText = sb7.append("").toString();
                            if (overlayActivity.pointElevation < 0.0d) {
                                StringBuilder sb8 = new StringBuilder();
                                FileNameUtils.formatDistanceScaled(overlayActivity.pointElevation, 0.30480000376701355d, sb8);
                                overlayActivity.elevationText = sb8.append("").toString();
                            }
                        }
                        overlayActivity.savePoint();
                        return;
                    }
                    overlayActivity.savePoint();
                    return;
                }
                // Unlike mode 1, a null address here is not retried; the user only sees the
                // geocoding-failed message.
                Toast.makeText(overlayActivity.getApplicationContext(), overlayActivity.getString(R.string.geocoding_failed), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
