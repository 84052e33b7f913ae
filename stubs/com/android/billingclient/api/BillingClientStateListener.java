// Stand-in for Play Billing's com.android.billingclient.api.BillingClientStateListener (not served by
// Maven Central).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
