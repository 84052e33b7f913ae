package unnamed;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Runs when the consent information is up to date: the consent form is loaded and shown if the SDK
 * says one is required, and the gathering listener is told when it closes.
 */
public final class ConsentSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final byte kind;
    public final Activity activity;
    public final ConsentGatherListener listener;

    public ConsentSuccessListener(Activity activity, ConsentGatherListener listener, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentFailureListener(listener, kind));
    }
}
