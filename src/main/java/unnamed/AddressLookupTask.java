package unnamed;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.MgrsActivity;

/**
 * Paid address look-ups. Kinds 0 (MgrsActivity) and 5 (CompassMap) run on the screen's executor:
 * they read "lat,lng" and run the reverse geocoding of ReverseGeocodingTask (kind 5 and 0),
 * which posts the outcome back. Kind 2 is that outcome for MgrsActivity, run on its UI thread:
 * the progress dialog closes and the results show the address.
 */
public final class AddressLookupTask implements Runnable {
    public final byte kind;
    public final BaseActivity activity;
    public final String text;

    public AddressLookupTask(BaseActivity activity, String text, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                MgrsActivity mgrsActivity = (MgrsActivity) this.activity;
                mgrsActivity.dismissProgress();
                mgrsActivity.addressText = this.text;
                mgrsActivity.updateResults();
                return;
            }
            default: {
                // The text is built by the screen from two doubles: "lat,lng".
                String[] parts = this.text.split(",");
                double latitude = Double.parseDouble(parts[0]);
                double longitude = Double.parseDouble(parts[1]);
                new ReverseGeocodingTask(this.activity, latitude, longitude, this.kind == 5 ? (byte) 0 : (byte) 5).run();
                return;
            }
        }
    }
}
