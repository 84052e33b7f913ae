/*
 * Wraps the Play Billing client and the app's premium-purchase dialogs. startConnection stores the
 * Context, builds the BillingClient with this object as its purchase listener and starts the
 * connection. It must run before the other methods, because they read context and billingClient.
 * The dialog methods put the price strings held in the price fields into their text and pass the
 * user's choice to listener objects tagged with a byte code. onPurchasesUpdated turns completed
 * purchases into static flags on AppSettings3, shows a toast and acknowledges them, and
 * showPremiumListDialog reads those same flags to hide items the user already owns.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import info.evdeza.utmgeomap.R;

import java.util.HashMap;
import java.util.List;

/**
 * Handles in-app purchases and shows the premium purchase dialogs.
 */
public final class BillingManager implements PurchasesUpdatedListener {
    /**
     * Created by startConnection; acknowledgePurchase dereferences it without a check, while
     * endConnection tolerates null.
     */
    public BillingClient billingClient;
    public final HashMap purchaseCache = new HashMap<>();
    /**
     * Set by startConnection and used for every dialog, toast and resource string; none of those
     * paths checks it for null.
     */
    public Context context;
    public boolean broadcastResult;
    /**
     * The price labels are inserted into dialog text as they stand; string concatenation renders a
     * null field as the word null.
     */
    public String priceRemoveAds;
    public String priceRemoveAdsYearly;
    public String priceElevation;
    public String priceGeocoding;
    public String priceDirection;
    public String priceContour;
    public String priceWatermark;
    public final HashMap skuDetailsCache = new HashMap<>();
    public ProductDetails productRemoveAds;
    public ProductDetails productRemoveAdsYearly;
    public ProductDetails productElevation;
    public ProductDetails productGeocoding;
    public ProductDetails productDirection;
    public ProductDetails productContour;

    /**
     * Returns the formatted price of the cheapest subscription offer, or a low-to-high range when
     * offers differ. Each offer is judged only by the first phase of its pricing-phase list.
     */
    public static String getPriceRange(ProductDetails product) {
        List subscriptionOffers = product.getSubscriptionOfferDetails();
        String lowestSymPriceStr = "";
        String highestSymPriceStr = "";
        // A product with no subscription offers, whether the list is null or empty, yields an
        // empty string rather than a price.
        if (subscriptionOffers == null || subscriptionOffers.isEmpty()) return "";

        // Sentinels at the extremes make the first offer set both the lowest and the highest
        // entry.
        double lowestPriceMicroAmount = Double.MAX_VALUE;
        double highestPriceMicroAmount = -Double.MAX_VALUE;
        int index = 0;

        for (int size = subscriptionOffers.size(); index < size; ++index) {
            Object offer = subscriptionOffers.get(index);
            List priceInfoList=((ProductDetails.SubscriptionOfferDetails)offer).getPricingPhases().getPricingPhaseList();
            // Assumes every offer has at least one pricing phase; get(0) on an empty list would
            // throw.
            Object phase = priceInfoList.get(0);
            // Dividing micros by 1,000,000 turns 2,990,000 into 2.99. Only this number is
            // compared, while the returned text stays the store's formatted string.
            double currentMicroAmount = ((ProductDetails.PricingPhase)phase).getPriceAmountMicros() / 1000000.0;
            String currentSymPriceStr = ((ProductDetails.PricingPhase)phase).getFormattedPrice();

            // The comparisons are strict, so an offer whose price equals the current extreme does
            // not replace it, and the earlier offer's string is kept.
            if (currentMicroAmount < lowestPriceMicroAmount) {
                lowestPriceMicroAmount = currentMicroAmount;
                lowestSymPriceStr = currentSymPriceStr;
            }
            if (currentMicroAmount > highestPriceMicroAmount) {
                highestPriceMicroAmount = currentMicroAmount;
                highestSymPriceStr = currentSymPriceStr;
            }
        }

        // Example: offers at 2,990,000 and 24,990,000 micros give the first offer's formatted
        // price, then " - ", then the second's. A single offer, or offers with identical formatted
        // prices, give just that one string.
        return lowestSymPriceStr.equals(highestSymPriceStr) ? lowestSymPriceStr : DialogUtils.concat(lowestSymPriceStr, " - ", highestSymPriceStr);
    }

    /**
     * Marks a purchase as acknowledged using its token. The call is asynchronous, and its result
     * code is only logged under the InAppBilling tag.
     */
    public final void acknowledgePurchase(Purchase purchase) {
        String token = purchase.getPurchaseToken();
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
        AcknowledgePurchaseResponseListener listener = billingResult -> Log.d("InAppBilling", "Acknowledged: " + billingResult.getResponseCode());
        BillingClient client = this.billingClient;
        // Needs billingClient from startConnection; before that the field is null.
        client.acknowledgePurchase(params, listener);
    }

    /**
     * Modal message with a single OK button that just closes it; used for pending and unknown
     * purchase states and for the missing-product error.
     */
    public final void showMessage(String message) {
        Context context = this.context;
        AlertDialog.Builder dialog=new AlertDialog.Builder(context);
        dialog.setMessage(message);
        dialog.setPositiveButton("OK", null);
        dialog.create().show();
    }

    public final void endConnection() {
        BillingClient client=this.billingClient;
        // Guards against endConnection being called when startConnection never ran.
        if(client!=null){
            client.endConnection();
        }
    }

    /**
     * Builds the remove-ads confirmation from string resources and priceRemoveAds: a price line, a
     * blank line, then the caption. Continue goes to PurchaseDialogListener with code 6 and Cancel
     * to CancelClickListener6.
     */
    public final void showRemoveAdsDialog() {
        AlertDialog.Builder dialog=new AlertDialog.Builder(this.context);
        dialog.setTitle(this.context.getResources().getString(R.string.remove_ads_forever));
        String message=this.context.getResources().getString(R.string.price)+": "+this.priceRemoveAds+"\n\n"+this.context.getResources().getString(R.string.remove_ads_forever_content_1);
        dialog.setMessage(message);
        dialog.setPositiveButton(this.context.getResources().getString(R.string.continue_), new PurchaseDialogListener(this,(byte)6));
        dialog.setNegativeButton(this.context.getResources().getString(R.string.cancel), new CancelClickListener6((byte)0));
        dialog.create().show();
    }

    /**
     * Same pattern as showRemoveAdsDialog, with PurchaseDialogListener code 0 and
     * DismissDialogClickListener code 24. The other single-item dialogs below differ only in
     * strings, price field and codes.
     */
    public final void showElevationDialog() {
        AlertDialog.Builder dialog=new AlertDialog.Builder(this.context);
        dialog.setTitle(this.context.getResources().getString(R.string.buy_elevation));
        String message=this.context.getResources().getString(R.string.price)+": "+this.priceElevation+"\n\n"+this.context.getResources().getString(R.string.buy_elevation_caption_new_dialog);
        dialog.setMessage(message);
        dialog.setPositiveButton(this.context.getResources().getString(R.string.continue_), new PurchaseDialogListener(this,(byte)0));
        dialog.setNegativeButton(this.context.getResources().getString(R.string.cancel), new DismissDialogClickListener((byte)24));
        dialog.create().show();
    }

    public final void showGeocodingDialog() {
        AlertDialog.Builder dialog=new AlertDialog.Builder(this.context);
        dialog.setTitle(this.context.getResources().getString(R.string.buy_geocoding));
        String message=this.context.getResources().getString(R.string.price)+": "+this.priceGeocoding+"\n\n"+this.context.getResources().getString(R.string.buy_geocoding_caption_new_dialog);
        dialog.setMessage(message);
        dialog.setPositiveButton(this.context.getResources().getString(R.string.continue_), new PurchaseDialogListener(this,(byte)3));
        dialog.setNegativeButton(this.context.getResources().getString(R.string.cancel), new DismissDialogClickListener((byte)27));
        dialog.create().show();
    }

    public final void showDirectionDialog() {
        AlertDialog.Builder dialog=new AlertDialog.Builder(this.context);
        dialog.setTitle(this.context.getResources().getString(R.string.buy_direction));
        String message=this.context.getResources().getString(R.string.price)+": "+this.priceDirection+"\n\n"+this.context.getResources().getString(R.string.buy_direction_caption_new);
        dialog.setMessage(message);
        dialog.setPositiveButton(this.context.getResources().getString(R.string.continue_), new PurchaseDialogListener(this,(byte)2));
        dialog.setNegativeButton(this.context.getResources().getString(R.string.cancel), new DismissDialogClickListener((byte)26));
        dialog.create().show();
    }

    public final void showContourDialog() {
        AlertDialog.Builder dialog=new AlertDialog.Builder(this.context);
        dialog.setTitle(this.context.getResources().getString(R.string.buy_contour_generator));
        String message=this.context.getResources().getString(R.string.price)+": "+this.priceContour+"\n\n"+this.context.getResources().getString(R.string.buy_contour_generator_caption_new_dialog);
        dialog.setMessage(message);
        dialog.setPositiveButton(this.context.getResources().getString(R.string.continue_), new PurchaseDialogListener(this, (byte) 1));
        dialog.setNegativeButton(this.context.getResources().getString(R.string.cancel), new DismissDialogClickListener((byte)25));
        dialog.create().show();
    }

    /**
     * Lists every subscription offer of a product as a row with a name, description, price and
     * subscribe button inside one Material dialog.
     */
    public final void showSubscriptionDialog(ProductDetails details) {
        // A null product shows an error message instead of an empty dialog.
        if (details == null) {
            showMessage("Error: billing product is not found.");
            return;
        }

        // The themed inflater is kept and reused for each row, so the rows and the outer layout
        // share the dialog style.
        LayoutInflater dialogInflater = LayoutInflater.from(new ContextThemeWrapper(context, R.style.MyMaterial3Dialog));
        View dialogView = dialogInflater.inflate(R.layout.dialog_subscription, null);

        LinearLayout layoutSubscriptions = dialogView.findViewById(R.id.layoutSubscriptions);
        TextView tvTerms = dialogView.findViewById(R.id.tvTerms);
        TextView tvManage = dialogView.findViewById(R.id.tvManage);
        // One listener class serves both links; the byte 0 or 1 tells them apart.
        tvTerms.setOnClickListener(new SubscriptionLinkClickListener(this, (byte) 0));
        tvManage.setOnClickListener(new SubscriptionLinkClickListener(this, (byte) 1));
        // OR-ing keeps the existing paint flags and only adds underlining.
        tvTerms.setPaintFlags(tvTerms.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        tvManage.setPaintFlags(tvManage.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);

        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        tvTitle.setText(details.getTitle());

        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context, 0);
        dialogBuilder.setView(dialogView);
        // The dialog is created before the rows exist because each row's subscribe listener is
        // handed this dialog instance.
        androidx.appcompat.app.AlertDialog dialog = dialogBuilder.create();

        List subscriptionOffers = details.getSubscriptionOfferDetails();
        // With no offers the dialog still opens, showing only the title and the two links.
        if(subscriptionOffers!=null && !subscriptionOffers.isEmpty()){
            int size=subscriptionOffers.size();
            for (int i = 0; i < size; i++) {
                ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails)subscriptionOffers.get(i);
                // Passing the container with attachToRoot false gives the row the container's
                // layout params without adding it; addView below adds it.
                View itemView = dialogInflater.inflate(R.layout.item_subscription, layoutSubscriptions, false);

                TextView tvName = itemView.findViewById(R.id.tvName);
                TextView tvDesc = itemView.findViewById(R.id.tvDescription);
                TextView tvPrice = itemView.findViewById(R.id.tvPrice);
                Button btnSubscribe = itemView.findViewById(R.id.btnSubscribe);

                String productId=offer.getBasePlanId();
                // The row price is the first pricing phase of the offer, as in getPriceRange.
                String priceText=offer.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();

                // Known base plan ids get localized names and captions; any other id is shown raw
                // with the product's own description.
                if(productId.equals("p1m")){
                    tvName.setText(context.getString(R.string.one_month));
                    tvDesc.setText(context.getString(R.string.one_month_caption));
                }else if(productId.equals("p3m")){
                    tvName.setText(context.getString(R.string.three_months));
                    tvDesc.setText(context.getString(R.string.three_month_caption));
                }else if(productId.equals("p1y")){
                    tvName.setText(context.getString(R.string.one_year));
                    tvDesc.setText(context.getString(R.string.one_year_caption));
                }else{
                    tvName.setText(productId);
                    tvDesc.setText(details.getDescription());
                }

                tvPrice.setText( priceText);

                // The listener receives the product, this row's offer and the dialog, so each
                // button carries its own offer.
                btnSubscribe.setOnClickListener(new BillingPurchaseClickListener(this, details, offer, dialog));
                layoutSubscriptions.addView(itemView);
            }
        }

        dialog.show();
    }

    /**
     * Receives purchase results from the BillingClient this object was registered on in
     * startConnection. Response code 0 is BillingClient OK; purchase states 1, 2 and 0 are
     * PURCHASED, PENDING and UNSPECIFIED_STATE.
     */
    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();

        // An OK result with a null list is not treated as success: it falls to the else branch and
        // is logged as Other code0.
        if (responseCode == 0 && !(purchases == null)) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == 1) {
                    // getProducts is a list, so contains matches whole ids: remove_ads does not
                    // match remove_ads_1. A purchase that lists several ids runs each matching
                    // block and shows one toast per match.
                    if (purchase.getProducts().contains("remove_ads")) {
                        AppSettings3.removeAdsPurchased = true;
                        Context ctx = this.context;
                        Toast toast = Toast.makeText(ctx, ctx.getResources().getString(R.string.transaction_success_thanks_for_being_premium_user), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    if (purchase.getProducts().contains("remove_ads_1")) {
                        AppSettings3.removeAdsPurchased = true;
                        Context ctx = this.context;
                        Toast toast = Toast.makeText(ctx, ctx.getResources().getString(R.string.transaction_success_thanks_for_being_premium_user), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    // Lifetime ad removal sets both flags, and showPremiumListDialog checks both
                    // when hiding the ad-removal rows.
                    if (purchase.getProducts().contains("remove_ads_lifetime")) {
                        AppSettings3.lifetimeAdsRemoved = true;
                        AppSettings3.removeAdsPurchased = true;
                        Context ctx = this.context;
                        Toast toast = Toast.makeText(ctx, ctx.getResources().getString(R.string.transaction_success_thanks_for_being_premium_user), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    if (purchase.getProducts().contains("elevation")) {
                        AppSettings3.elevationPurchased = true;
                        Context ctx = this.context;
                        Toast toast = Toast.makeText(ctx, ctx.getResources().getString(R.string.transaction_success_thanks_for_being_premium_user), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    if (purchase.getProducts().contains("elevation_1")) {
                        AppSettings3.elevationPurchased = true;
                        Context ctx = this.context;
                        Toast toast = Toast.makeText(ctx, ctx.getResources().getString(R.string.transaction_success_thanks_for_being_premium_user), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    if (purchase.getProducts().contains("geocoding")) {
                        AppSettings3.geocodingPurchased = true;
                        Context ctx = this.context;
                        Toast toast = Toast.makeText(ctx, ctx.getResources().getString(R.string.transaction_success_thanks_for_being_premium_user), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    if (purchase.getProducts().contains("geocoding_1")) {
                        AppSettings3.geocodingPurchased = true;
                        Context ctx = this.context;
                        Toast toast = Toast.makeText(ctx, ctx.getResources().getString(R.string.transaction_success_thanks_for_being_premium_user), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    if (purchase.getProducts().contains("direction")) {
                        AppSettings3.directionPurchased = true;
                        Context ctx = this.context;
                        Toast toast = Toast.makeText(ctx, ctx.getResources().getString(R.string.transaction_success_thanks_for_being_premium_user), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    if (purchase.getProducts().contains("contour")) {
                        AppSettings3.contourPurchased = true;
                        Context ctx = this.context;
                        Toast toast = Toast.makeText(ctx, ctx.getResources().getString(R.string.transaction_success_thanks_for_being_premium_user), Toast.LENGTH_SHORT);
                        toast.show();
                    }

                    if (purchase.getProducts().contains("premium_watermark")) {
                        AppSettings3.watermarkPurchased = true;
                        Context ctx = this.context;
                        Toast toast = Toast.makeText(ctx, ctx.getResources().getString(R.string.transaction_success_thanks_for_being_premium_user), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    // Only completed purchases that are not yet acknowledged are sent to
                    // acknowledgePurchase; pending and unknown states are not acknowledged.
                    if (!purchase.isAcknowledged()) {
                        this.acknowledgePurchase(purchase);
                    }
                }
                if (purchase.getPurchaseState() == 2) {
                    this.showMessage(this.context.getResources().getString(R.string.payment_pending));
                }
                if (purchase.getPurchaseState() == 0) {
                    this.showMessage(this.context.getResources().getString(R.string.payment_unknown));
                }
            }
        } else {
            // Code 1 is USER_CANCELED: it is logged only, with no UI.
            if (responseCode == 1) {
                Log.d("InAppBilling", "User Canceled" + billingResult.getResponseCode());
                return;
            }

            // Code 7 is ITEM_ALREADY_OWNED; it shows a toast but sets no AppSettings3 flag.
            if (responseCode == 7) {
                Context ctx = this.context;
                Toast toast = Toast.makeText(ctx, ctx.getResources().getString(R.string.you_are_already_have_this), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                Log.d("InAppBilling", "Other code" + billingResult.getResponseCode());
            }
        }
    }

    /**
     * Builds the full premium list from a custom layout. Each row gets its price and a
     * PremiumItemClickListener with codes 0 to 6, and a row is hidden with GONE when the matching
     * AppSettings3 flag is set.
     */
    public final void showPremiumListDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this.context);
        View dialogView = LayoutInflater.from(this.context).inflate(R.layout.custom_dialog_premium_list_new, null);
        builder.setView(dialogView);
        builder.setTitle(this.context.getResources().getString(R.string.select_premium));
        if (AppSettings3.lifetimeAdsRemoved) {
            dialogView.findViewById(R.id.row_1).setVisibility(View.GONE);
        }

        // The price and listener are set even when the row is hidden; GONE only takes the row out
        // of the layout.
        TextView priceText = (TextView)dialogView.findViewById(R.id.textViewRemoveAdsForeverPriceValue);
        priceText.setText(this.priceRemoveAds);
        ((Button)dialogView.findViewById(R.id.buttonRemoveAdsForever)).setOnClickListener(new PremiumItemClickListener(this,(byte)0));

        // row_2 is hidden when either ad-removal flag is set, while row_1 above depends only on
        // lifetimeAdsRemoved.
        if (AppSettings3.lifetimeAdsRemoved || AppSettings3.removeAdsPurchased) {
            dialogView.findViewById(R.id.row_2).setVisibility(View.GONE);
        }

        priceText = (TextView)dialogView.findViewById(R.id.textViewRemoveAdsYearlyPriceValue);
        priceText.setText(this.priceRemoveAdsYearly);
        ((Button)dialogView.findViewById(R.id.buttonRemoveAdsYearly)).setOnClickListener(new PremiumItemClickListener(this, (byte) 1));

        if (AppSettings3.contourPurchased) {
            dialogView.findViewById(R.id.row_6).setVisibility(View.GONE);
        }

        priceText = (TextView)dialogView.findViewById(R.id.textViewContourPriceValue);
        priceText.setText(this.priceContour);
        ((Button)dialogView.findViewById(R.id.buttonContour)).setOnClickListener(new PremiumItemClickListener(this, (byte) 2));

        if (AppSettings3.elevationPurchased) {
            dialogView.findViewById(R.id.row_3).setVisibility(View.GONE);
        }

        priceText = (TextView)dialogView.findViewById(R.id.textViewElevationPriceValue);
        priceText.setText(this.priceElevation);
        ((Button)dialogView.findViewById(R.id.buttonElevation)).setOnClickListener(new PremiumItemClickListener(this,(byte)3));

        if (AppSettings3.geocodingPurchased) {
            dialogView.findViewById(R.id.row_4).setVisibility(View.GONE);
        }

        priceText = (TextView)dialogView.findViewById(R.id.textViewGeocodingPriceValue);
        priceText.setText(this.priceGeocoding);
        ((Button)dialogView.findViewById(R.id.buttonGeocoding)).setOnClickListener(new PremiumItemClickListener(this, (byte) 4));

        if (AppSettings3.directionPurchased) {
            dialogView.findViewById(R.id.row_5).setVisibility(View.GONE);
        }

        priceText = (TextView)dialogView.findViewById(R.id.textViewDirectionPriceValue);
        priceText.setText(this.priceDirection);
        ((Button)dialogView.findViewById(R.id.buttonDirection)).setOnClickListener(new PremiumItemClickListener(this, (byte) 5));

        if (AppSettings3.watermarkPurchased) {
            dialogView.findViewById(R.id.row_6).setVisibility(View.GONE);
        }

        priceText = (TextView)dialogView.findViewById(R.id.textViewWatermarkPriceValue);
        priceText.setText(this.priceWatermark);
        ((Button)dialogView.findViewById(R.id.buttonWatermark)).setOnClickListener(new PremiumItemClickListener(this, (byte) 6));

        // Close and Help are dialog buttons, with DismissDialogClickListener code 29 and
        // PurchaseDialogListener code 5.
        builder.setPositiveButton(this.context.getResources().getString(R.string.close), new DismissDialogClickListener((byte)29));
        builder.setNeutralButton(this.context.getResources().getString(R.string.help), new PurchaseDialogListener(this,(byte)5));
        // AlertDialog.Builder.show creates the dialog and shows it in one step.
        builder.show();
    }

    /**
     * Must run before any other method here: it stores the Context and flag, creates the
     * BillingClient with this object as PurchasesUpdatedListener and starts connecting.
     */
    public final void startConnection(Context context, boolean broadcastResult) {
        this.context = context;
        this.broadcastResult = broadcastResult;

        // Pending purchases are enabled for one-time products, which is what lets
        // onPurchasesUpdated receive purchase state 2.
        BillingClient client = BillingClient.newBuilder(context).setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        this.billingClient = client;
        // startConnection returns at once; the setup result is delivered later to
        // ConnectionCallback with code 25.
        client.startConnection(new ConnectionCallback(this, (byte)25));
    }
}
