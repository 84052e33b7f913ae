// Stand-in for Play Billing's com.android.billingclient.api.PurchasesUpdatedListener (not served by
// Maven Central). purchases is null when the flow ended without a purchase.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
