package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import info.evdeza.utmgeomap.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingPurchaseClickListener implements View.OnClickListener {
    public final BillingManager billingManager;
    public final ProductInfo productInfo;
    public final OfferInfo offerInfo;
    public final androidx.appcompat.app.AlertDialog dialog;

    public BillingPurchaseClickListener(BillingManager billingManager, ProductInfo productInfo, OfferInfo offerInfo, androidx.appcompat.app.AlertDialog alertDialog) {
        this.billingManager = billingManager;
        this.productInfo = productInfo;
        this.offerInfo = offerInfo;
        this.dialog = alertDialog;
    }

    /**
     * A missing product, an empty offer token or any exception all show the same toast. The dialog
     * is dismissed on every path.
     */
    @Override
    public final void onClick(View view) {
        OfferInfo offerInfo = this.offerInfo;
        BillingManager billingManager = this.billingManager;
        ProductInfo productDetails = this.productInfo;
        try {
            if (productDetails == null) {

                // offerInfo is not read on this path, so it may be null here.
                Toast.makeText(billingManager.context, billingManager.context.getResources().getString(R.string.something_wrong_with_billing), Toast.LENGTH_SHORT).show();
            } else {
                String token = offerInfo.token;
                if (token == null || token.isEmpty()) {
                    Toast.makeText(billingManager.context, billingManager.context.getResources().getString(R.string.something_wrong_with_billing), Toast.LENGTH_SHORT).show();
                } else {
                    MapController productDetailsParamsBuilder = new MapController((byte) 4, false);
                    productDetailsParamsBuilder.details =  productDetails;

                    if (productDetails.getOffer() != null) {
                        String offerToken = productDetails.getOffer().token;
                        if (offerToken != null) {
                            productDetailsParamsBuilder.token = offerToken;
                        }
                    }
                    if (TextUtils.isEmpty(token)) {
                        throw new IllegalArgumentException("offerToken can not be empty");
                    }
                    // The token from offerInfo overwrites any token taken from the product's own
                    // offer.
                    productDetailsParamsBuilder.token = token;
                    if ((ProductInfo) productDetailsParamsBuilder.details == null) {
                        throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                    }



                    ProductParams productDetailsParams = new ProductParams(productDetailsParamsBuilder);
                    SessionRequest params = new SessionRequest((byte) 4, false);
                    params.registry = new ExportFormatRegistry((byte) 6);
                    List list = Collections.singletonList(productDetailsParams);


                    params.items = new ArrayList(list);
                    ParseState billingFlowParams = params.build();
                    // The context must be an Activity. A failed cast lands in the catch below.
                    billingManager.billingClient.launchBillingFlow((Activity) billingManager.context, billingFlowParams);
                }
            }
        } catch (Exception e) {
            Toast.makeText(billingManager.context, billingManager.context.getResources().getString(R.string.something_wrong_with_billing), Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
