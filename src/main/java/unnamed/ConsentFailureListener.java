package unnamed;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * Passes the end of the consent flow to the gathering listener: the error of a failed consent
 * update, or the consent form's result once it is dismissed (null when all went well).
 */
public final class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener,
        ConsentForm.OnConsentFormDismissedListener {
    public final byte kind;
    public final ConsentGatherListener listener;

    public ConsentFailureListener(ConsentGatherListener listener, byte kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        listener.consentGatheringComplete(formError);
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        listener.consentGatheringComplete(formError);
    }
}
