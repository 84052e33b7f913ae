// Stand-in for Play Billing's com.android.billingclient.api.AcknowledgePurchaseResponseListener (not
// served by Maven Central).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
