package unnamed;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Told when BillingManager's connection to the billing service is ready (kind 25). Once it is, the
 * one-time purchases are queried; their listener (MultiRoleHandler) goes on to the subscriptions
 * and their details. The details of the one-time product remove_ads_lifetime are queried too, for
 * its price and for its purchase flow: their answer comes to a kind 24 ConnectionCallback, which
 * keeps them in skuDetailsCache.
 */
public final class ConnectionCallback implements BillingClientStateListener, ProductDetailsResponseListener {
    public final byte kind;
    public final BillingManager manager;

    public ConnectionCallback(BillingManager manager, byte kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() != 0) {
            Log.d("InAppBilling", "Billing setup failed: " + billingResult.getResponseCode());
            return;
        }
        BillingClient billingClient = manager.billingClient;
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                new MultiRoleHandler(manager, (byte) 24));
        List productList = new ArrayList();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId("remove_ads_lifetime").setProductType("inapp").build());
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(productList).build(),
                new ConnectionCallback(manager, (byte) 24));
    }

    @Override
    public final void onBillingServiceDisconnected() {
        Log.d("InAppBilling", "Billing service disconnected");
    }

    /**
     * Kind 24: the details of the one-time products. Every product is cached; the price of
     * remove_ads_lifetime is kept for the purchase dialog.
     */
    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result) {
        if (billingResult.getResponseCode() != 0) {
            Log.d("InAppBilling", "Failed to query product details: " + billingResult.getDebugMessage());
            return;
        }
        List<ProductDetails> details = result.getProductDetailsList();
        if (details == null || details.isEmpty()) {
            Log.d("InAppBilling", "No product details found for the requested SKUs.");
            return;
        }
        for (ProductDetails info : details) {
            manager.skuDetailsCache.put(info.getProductId(), info);
            if (info.getOneTimePurchaseOfferDetails() != null && "remove_ads_lifetime".equals(info.getProductId())) {
                manager.priceRemoveAds = info.getOneTimePurchaseOfferDetails().getFormattedPrice();
            }
        }
    }
}
