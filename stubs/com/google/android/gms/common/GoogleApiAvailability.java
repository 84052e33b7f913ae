// Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability
// (play-services-base is not served on Maven Central). It answers as a device without Google Play
// services does: the services are missing, and the error dialog says so.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** Tells whether Google Play services can be used on this device. */
public class GoogleApiAvailability {

    /** The Play services version the app was built against. */
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;

    /** ConnectionResult.SERVICE_MISSING: Google Play services is not installed. */
    private static final int SERVICE_MISSING = 1;

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** SERVICE_MISSING (1): no machine here has Google Play services. */
    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return SERVICE_MISSING;
    }

    /** A dialog telling the user that Google Play services is missing, unavailable or out of date. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode,
            DialogInterface.OnCancelListener cancelListener) {
        String message = errorCode == SERVICE_MISSING
                ? "This app needs Google Play services, which is missing from your device."
                : "This app needs Google Play services, which is not available (error " + errorCode + ").";
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnCancelListener(cancelListener)
                .create();
    }
}
