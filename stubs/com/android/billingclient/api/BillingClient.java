// Stand-in for Play Billing's com.android.billingclient.api.BillingClient (Play Billing is not served
// by Maven Central), in its Billing 8 form. It answers as a Play Store account that owns nothing:
// the connection succeeds; every purchase query answers OK with no purchase; every product query
// answers ITEM_UNAVAILABLE with no product; a purchase flow ends with the user cancelling
// (onPurchasesUpdated with USER_CANCELED and no purchase). Every answer comes on the main thread.
//
// Test hook: ownedProductIds is empty unless test code fills it. A product id put there is returned
// by queryPurchasesAsync, for either product type, as purchased and acknowledged. App code never
// writes it, so the app always runs unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BillingClient {
    /** Test code only: the product ids the stand-in reports as owned. */
    public static final List<String> ownedProductIds = new CopyOnWriteArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean connected;

    BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        connected = false;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!connected) {
            mainHandler.post(() -> listener.onQueryPurchasesResponse(
                    new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected."), new ArrayList<>()));
            return;
        }
        List<Purchase> purchases = new ArrayList<>();
        for (String productId : ownedProductIds) {
            purchases.add(new Purchase(productId, "test-token-" + productId));
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        int code = connected ? BillingResponseCode.ITEM_UNAVAILABLE : BillingResponseCode.SERVICE_DISCONNECTED;
        mainHandler.post(() -> listener.onProductDetailsResponse(
                new BillingResult(code, "No product details found."), new QueryProductDetailsResult(new ArrayList<>())));
    }

    /** The flow starts (OK is returned) and then ends with the user cancelling it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
        }
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled."), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code = connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(code, "")));
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pendingPurchasesParams;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams pendingPurchasesParams) {
            this.pendingPurchasesParams = pendingPurchasesParams;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (pendingPurchasesParams == null || !pendingPurchasesParams.oneTimeProducts) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            return new BillingClient(listener);
        }
    }
}
