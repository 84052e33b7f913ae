package unnamed;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Told when BillingManager's connection to the billing service is ready (kind 25). Once it is, the
 * one-time purchases are queried; their listener (MultiRoleHandler) goes on to the subscriptions
 * and their details. The details of the one-time product remove_ads_lifetime are queried too, for
 * its price and for its purchase flow (TypedDelegate keeps them in skuDetailsCache).
 */
public final class ConnectionCallback implements BillingClientStateListener {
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
                new TypedDelegate(manager, (byte) 24));
    }

    @Override
    public final void onBillingServiceDisconnected() {
        Log.d("InAppBilling", "Billing service disconnected");
    }
}
