// Stand-in for Play Billing's com.android.billingclient.api.ProductDetailsResponseListener (not served
// by Maven Central), in its Billing 8 form that gets a QueryProductDetailsResult.
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult);
}
