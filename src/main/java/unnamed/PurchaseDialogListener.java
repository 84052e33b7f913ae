package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

import java.util.ArrayList;

/**
 * One listener serves every button of a dialog; actionId picks the action and the clicked button
 * index is ignored.
 */
public final class PurchaseDialogListener implements DialogInterface.OnClickListener {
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
        // Ids 0 to 4 and any id outside 0 to 6 each launch one product purchase, then close the
        // dialog.
        switch (actionId) {
            case 0:
                presenter.launchPurchase(presenter.productRemoveAdsYearly);
                dialog.dismiss();
                return;
            case 1:
                presenter.launchPurchase(presenter.productElevation);
                dialog.dismiss();
                return;
            case 2:
                presenter.launchPurchase(presenter.productGeocoding);
                dialog.dismiss();
                return;
            case 3:
                presenter.launchPurchase(presenter.productRemoveAds);
                dialog.dismiss();
                return;
            case 4:
                presenter.launchPurchase(presenter.productContour);
                dialog.dismiss();
                return;
            case 5:
                // Dismissing before the try closes the dialog even when starting WebViewActivity
                // throws; that failure only shows a message.
                dialog.dismiss();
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
                // The lifetime product skips launchPurchase and builds its billing flow from
                // cached details; with no cache entry a toast shows and no flow starts.
                SkuInfo skuDetails = (SkuInfo) presenter.skuDetailsCache.get("remove_ads_lifetime");
                if (skuDetails != null) {
                    MapController mapController = new MapController((byte) 4, false);
                    mapController.skuDetails = skuDetails;
                    // offerToken is set only when both the offer details and their token are
                    // non-null.
                    if (skuDetails.getOfferDetails() != null) {
                        skuDetails.getOfferDetails().getClass();
                        String str = skuDetails.getOfferDetails().offerToken;
                        if (str != null) {
                            mapController.offerToken = str;
                        }
                    }
                    SkuInfo selectedDetails = (SkuInfo) mapController.skuDetails;
                    if (selectedDetails == null) {
                        BillingChecks.checkState("ProductDetails is required for constructing ProductDetailsParams.");
                        return;
                    }
                    Object[] productParams = {new ProductParams(mapController)};
                    ProductListIterator emptyIterator = ProductUtils.EMPTY_ITERATOR;
                    // Rejects a null element in the one-item array before it becomes the product
                    // list.
                    ArrayChecks.checkElementsNotNull(productParams, 1);
                    TagValue productList = ProductUtils.of(productParams, 1);
                    SessionRequest sessionRequest = new SessionRequest((byte) 4, false);
                    ExportFormatRegistry exportFormatRegistry = new ExportFormatRegistry((byte) 6);
                    sessionRequest.registry = exportFormatRegistry;
                    sessionRequest.products = new ArrayList<>(productList);
                    IntentBuilder flowParams = sessionRequest.build();
                    // The context must be an Activity here, or the cast throws ClassCastException.
                    presenter.billingClient.launchBillingFlow((Activity) presenter.context, flowParams);
                } else {
                    Context context = presenter.context;
                    Toast.makeText(context, context.getResources().getString(R.string.something_wrong_with_billing), 0).show();
                }
                // Reached from both branches, so case 6 always closes the dialog unless the early
                // return runs.
                dialog.dismiss();
                return;
            default:
                presenter.launchPurchase(presenter.productDirection);
                dialog.dismiss();
                return;
        }
    }
}
