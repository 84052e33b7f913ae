// Stand-in for Google's User Messaging Platform (UMP) com.google.android.ump.ConsentForm (not served
// by Maven Central). No form is ever needed, so only its dismissed-listener is used.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** formError is null when the form closed normally or was not needed. */
        void onConsentFormDismissed(FormError formError);
    }
}
