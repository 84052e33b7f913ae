// Stand-in for Play Billing's com.android.billingclient.api.BillingResult (Play Billing is not served
// by Maven Central): a response code (BillingClient.BillingResponseCode) and a debug message.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
