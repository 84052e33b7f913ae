package unnamed;

import android.util.Log;

import com.google.android.ump.FormError;

import info.evdeza.utmgeomap.MainActivity;

/**
 * Told once the consent flow of MainActivity has ended, with the error that ended it or null. Ads
 * start when the consent SDK allows them, at most once per activity.
 */
public final class ConsentGatherListener {
    public final MainActivity activity;

    public ConsentGatherListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void consentGatheringComplete(FormError consentError) {
        // A failed consent flow is only logged; the SDK's own answer decides whether ads start.
        if (consentError != null) {
            Log.w("MainActivity", consentError.getErrorCode() + ": " + consentError.getMessage());
        }
        if (activity.consentManager.consentInformation.canRequestAds() && !activity.startupTaskStarted.getAndSet(true)) {
            new Thread(new AdsInitRunnable(activity, (byte) 0)).start();
        }
    }
}
