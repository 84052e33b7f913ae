/*
 * Handles a click in a purchase dialog by acting on the BillingManager according to an action id
 * fixed at construction. Most ids open the subscription choice for one product. One id starts the
 * billing flow for the lifetime product directly, and another opens a premium information page in
 * an in-app web view. Every branch dismisses the dialog: before the page opens for id 5, after the
 * billing attempt for id 6, and after the subscription dialog is requested for the rest.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

import java.util.Collections;

public final class PurchaseDialogListener implements DialogInterface.OnClickListener {
    /**
     * Chooses the branch taken in onClick.
     */
    public final byte actionId;
    public final BillingManager presenter;

    public PurchaseDialogListener(BillingManager presenter, byte actionId) {
        this.actionId = actionId;
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        byte actionId = this.actionId;
        BillingManager presenter = this.presenter;
        // Ids 0 to 4 and any id outside 0 to 6 each open the subscription choice of one product,
        // then close the dialog.
        switch (actionId) {
            case 0:
                presenter.showSubscriptionDialog(presenter.productRemoveAdsYearly);
                dialog.dismiss();
                return;
            case 1:
                presenter.showSubscriptionDialog(presenter.productElevation);
                dialog.dismiss();
                return;
            case 2:
                presenter.showSubscriptionDialog(presenter.productGeocoding);
                dialog.dismiss();
                return;
            case 3:
                presenter.showSubscriptionDialog(presenter.productRemoveAds);
                dialog.dismiss();
                return;
            case 4:
                presenter.showSubscriptionDialog(presenter.productContour);
                dialog.dismiss();
                return;
            case 5:
                dialog.dismiss();
                // Any Exception from building the intent or starting the activity is caught and
                // reported through showMessage with the failed-to-open-browser string.
                try {
                    Intent intent = new Intent(presenter.context, WebViewActivity.class);
                    intent.putExtra("url", "https://app.example/premium.html");
                    presenter.context.startActivity(intent);
                    return;
                } catch (Exception e) {
                    presenter.showMessage(presenter.context.getResources().getString(R.string.failed_to_open_browser));
                    return;
                }
            case 6:
                // The lifetime product skips the subscription choice and builds its billing flow
                // from cached details (with the offer token of its one-time offer); with no cache
                // entry a toast shows and no flow starts.
                ProductDetails skuDetails = (ProductDetails) presenter.skuDetailsCache.get("remove_ads_lifetime");
                if (skuDetails != null) {
                    BillingFlowParams.ProductDetailsParams productParams =
                            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails).build();
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(Collections.singletonList(productParams)).build();
                    // The manager's context must be an Activity here; any other context makes this
                    // cast throw ClassCastException, which this method does not catch.
                    presenter.billingClient.launchBillingFlow((Activity) presenter.context, flowParams);
                } else {
                    Context context = presenter.context;
                    Toast.makeText(context, context.getResources().getString(R.string.something_wrong_with_billing), Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
                return;
            default:
                presenter.showSubscriptionDialog(presenter.productDirection);
                dialog.dismiss();
                return;
        }
    }
}
