/*
 * Carries work to an OLCToLatlong screen as a Runnable. Kind 1 creates a second instance with kind
 * 2, so ad setup takes two hops.
 */
package unnamed;

import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

import info.evdeza.utmgeomap.OLCToLatlong;
import info.evdeza.utmgeomap.R;

/**
 * kind picks the action: 0 handles a geocoding failure, 1 starts ad setup, 2 sets up ads, and any
 * other value shows the premium address request.
 */
public final class LatlongTask implements Runnable {

    public final byte kind;

    public final OLCToLatlong activity;

    public LatlongTask(OLCToLatlong activity, byte id) {
        this.kind = id;
        this.activity = activity;
    }

    @Override
    public final void run() {
        byte id = this.kind;
        OLCToLatlong activity = this.activity;
        switch (id) {
            case 0:
                {
                    int noFlags = OLCToLatlong.NO_FLAGS;
                    activity.dismissProgress();
                    Toast.makeText(activity, activity.getString(R.string.geocoding_failed), Toast.LENGTH_SHORT).show();
                    // The address is cleared before showResults, so the last coordinates are shown
                    // without an old address.
                    activity.addressText = "";
                    activity.showResults(activity.latitude, activity.longitude);
                    return;
                }
            case 1:
                {
                    int noFlags = OLCToLatlong.NO_FLAGS;
                    // setupAds is queued on the UI thread right after initialize is called. It
                    // does not wait for the AdInitializer callback.
                    MobileAds.initialize(activity, new AdInitializer((byte) 22));
                    activity.runOnUiThread(new LatlongTask(activity, (byte) 2));
                    return;
                }
            case 2:
                {
                    int noFlags = OLCToLatlong.NO_FLAGS;
                    activity.setupAds();
                    return;
                }
            default:
                {
                    int noFlags = OLCToLatlong.NO_FLAGS;
                    // Progress is dismissed first, then the premium address request takes over.
                    activity.dismissProgress();
                    activity.requestPremiumAddress();
                    return;
                }
        }
    }
}
