/*
 * Click handler for a subscription offer button in a dialog: it starts the Play Billing purchase
 * flow for the held product and offer through the BillingManager's client, shows a billing error
 * toast when the product is missing, the offer token is empty or anything throws, and dismisses
 * the dialog in every case.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import info.evdeza.utmgeomap.R;

import java.util.Collections;
import java.util.List;

public final class BillingPurchaseClickListener implements View.OnClickListener {
    public final BillingManager billingManager;
    public final ProductDetails productInfo;
    public final ProductDetails.SubscriptionOfferDetails offerInfo;
    public final androidx.appcompat.app.AlertDialog dialog;

    public BillingPurchaseClickListener(BillingManager billingManager, ProductDetails productInfo, ProductDetails.SubscriptionOfferDetails offerInfo, androidx.appcompat.app.AlertDialog alertDialog) {
        this.billingManager = billingManager;
        this.productInfo = productInfo;
        this.offerInfo = offerInfo;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        ProductDetails.SubscriptionOfferDetails offerInfo = this.offerInfo;
        BillingManager billingManager = this.billingManager;
        ProductDetails productDetails = this.productInfo;
        try {
            // A null offerInfo or a context that is not an Activity throws further down and is
            // reported by the catch, so the dialog still closes.
            if (productDetails == null) {

                Toast.makeText(billingManager.context, billingManager.context.getResources().getString(R.string.something_wrong_with_billing), Toast.LENGTH_SHORT).show();
            } else {
                String token = offerInfo.getOfferToken();
                if (token == null || token.isEmpty()) {
                    Toast.makeText(billingManager.context, billingManager.context.getResources().getString(R.string.something_wrong_with_billing), Toast.LENGTH_SHORT).show();
                } else {
                    BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails).setOfferToken(token).build();
                    List list = Collections.singletonList(productDetailsParams);
                    // The flow carries exactly one product, paired with this offer's token.
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(list).build();
                    billingManager.billingClient.launchBillingFlow((Activity) billingManager.context, billingFlowParams);
                }
            }
        } catch (Exception e) {
            Toast.makeText(billingManager.context, billingManager.context.getResources().getString(R.string.something_wrong_with_billing), Toast.LENGTH_SHORT).show();
        }
        // Runs after success and after every failure path, since all exceptions are caught above.
        dialog.dismiss();
    }
}
