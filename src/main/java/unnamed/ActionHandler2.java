package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.util.Log;
import android.util.Rational;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.ListRecycleMeasureActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * One object serves many callback interfaces. Each method casts target to the one type it expects,
 * so calling a method on an instance built with a different kind fails with ClassCastException.
 */
public final class ActionHandler2 implements ColorPickerCallback, ProductDetailsResponseListener {

    // Selects which of the shared callbacks' behaviours applies to this instance.
    public byte kind;
    public Object target;

    public ActionHandler2(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
        BillingManager billingManager = (BillingManager) target;
        if (billingResult.getResponseCode() == 0) {
            List<ProductDetails> productDetails = queryProductDetailsResult.getProductDetailsList();
            if (productDetails != null && !productDetails.isEmpty()) {
                for (ProductDetails productDetail : productDetails) {
                    billingManager.purchaseCache.put(productDetail.getProductId(), productDetail);
                    String productId = productDetail.getProductId();
                    List<ProductDetails.SubscriptionOfferDetails> offers2 = productDetail.getSubscriptionOfferDetails();
                    // Only the first offer's first pricing phase is looked at. A product with no
                    // phases is skipped after it has been cached.
                    if (offers2 != null && !offers2.isEmpty()) {
                        ProductDetails.SubscriptionOfferDetails bestOfferReversed = offers2.get(0);
                        if (bestOfferReversed.getPricingPhases().getPricingPhaseList().isEmpty()) {
                            continue;
                        }
                        String bestPrice = bestOfferReversed.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                        if ("remove_ads_1".equals(productId)) {
                            billingManager.productDirection = productDetail;
                            billingManager.priceRemoveAdsYearly = BillingManager.getPriceRange(productDetail);
                        } else if ("elevation_1".equals(productId)) {
                            billingManager.productRemoveAdsYearly = productDetail;
                            billingManager.priceElevation = BillingManager.getPriceRange(productDetail);
                        } else if ("geocoding_1".equals(productId)) {
                            billingManager.productRemoveAds = productDetail;
                            billingManager.priceGeocoding = BillingManager.getPriceRange(productDetail);
                        } else if ("direction".equals(productId)) {
                            billingManager.productGeocoding = productDetail;
                            billingManager.priceDirection = BillingManager.getPriceRange(productDetail);
                        } else if ("contour".equals(productId)) {
                            billingManager.productElevation = productDetail;
                            billingManager.priceContour = BillingManager.getPriceRange(productDetail);
                        } else if ("premium_watermark".equals(productId)) {
                            billingManager.productContour = productDetail;
                            billingManager.priceWatermark = BillingManager.getPriceRange(productDetail);
                        }
                    }
                }
            } else {
                System.out.println("No subscription product details found for the requested product IDs.");
            }
        } else {
            System.err.println("Failed to query subscription product details: " + billingResult.getDebugMessage());
        }
    }

    /**
     * Kind 8: the route colour picked from the compass map's route dialog is saved and the map reloaded.
     * Kind 9: the colour of the contour picked on the contour screen (wmsVersion) is saved.
     */
    @Override
    public final void onColorChosen(int color) {
        switch (kind) {
            case 8: {
                // Stored as alpha, red, green, blue in decimal; opaque red becomes 255,255,0,0.
                String rgb = Integer.toString(Color.alpha(color)) + "," + Integer.toString(Color.red(color)) + "," + Integer.toString(Color.green(color)) + "," + Integer.toString(Color.blue(color));
                ScaleDialogOkListener scaleDialogOkListener = (ScaleDialogOkListener) target;
                CompassMap compassMap = (CompassMap) scaleDialogOkListener.host;
                compassMap.dbHelper.updateRouteArgb((String) scaleDialogOkListener.secondInput, rgb);
                Toast.makeText(compassMap, compassMap.getString(R.string.color_updated), Toast.LENGTH_SHORT).show();
                compassMap.reloadMap();
                break;
            }
            case 9:
                String rgbString = FileNameUtils.formatRgb(color, new StringBuilder().append(Color.red(color)).append(",").append(Color.green(color)).append(","));
                ContourActivity daftarSuaraActivity = (ContourActivity) target;
                if (daftarSuaraActivity.contourDb.updateContourSaveArgb(daftarSuaraActivity.wmsVersion, rgbString)) {
                    Toast.makeText(daftarSuaraActivity, daftarSuaraActivity.getString(R.string.color_updated), Toast.LENGTH_SHORT).show();
                    daftarSuaraActivity.updateControls();
                    break;
                } else {
                    FileNameUtils.showToast(daftarSuaraActivity, R.string.failed_to_update_color, daftarSuaraActivity, 0);
                    break;
                }
        }
    }

}
