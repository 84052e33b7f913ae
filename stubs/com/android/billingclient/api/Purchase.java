// Stand-in for Play Billing's com.android.billingclient.api.Purchase (not served by Maven Central).
// The stand-in BillingClient only makes one for a product id that a test has put in
// BillingClient.ownedProductIds: purchased and already acknowledged.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class Purchase {
    private final List<String> products;
    private final String purchaseToken;

    Purchase(String productId, String purchaseToken) {
        this.products = new ArrayList<>();
        this.products.add(productId);
        this.purchaseToken = purchaseToken;
    }

    /** Purchase.PurchaseState: 0 unspecified, 1 purchased, 2 pending. */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return true;
    }

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
