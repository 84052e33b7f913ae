/*
 * Acts as one shared callback object whose behaviour is chosen by the kind byte and whose target
 * is cast to whatever class that callback expects. Play Billing product-detail responses fill a
 * BillingManager's cache and price fields. Colour picks save a route or contour colour. Search-box
 * text either filters and zooms the overlay map or searches measurement records. Marker clicks on
 * the gridding map open a per-point menu. Both fields are set once by the constructor, and every
 * callback reads them; a target of the wrong class fails with ClassCastException at the first
 * cast.
 */
package unnamed;

import androidx.appcompat.widget.SearchView;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.GriddingActivity;
import org.locationtech.jts.geom.Coordinate;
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

public final class ActionHandler2 implements ColorPickerCallback, ProductDetailsResponseListener, SearchView.OnQueryTextListener, GoogleMap.OnMarkerClickListener {

    // Selects which of the shared callbacks' behaviours applies to this instance.
    public byte kind;
    /**
     * The object each callback acts on: a BillingManager for billing, ScaleDialogOkListener for
     * kind 8, ContourActivity for kind 9, ListRecycleMeasureActivity for kind 19 searches,
     * OverlayActivity for other searches, and GriddingActivity for marker clicks.
     */
    public Object target;

    /**
     * Neither argument is checked here, so a mismatch between kind and target only shows up when a
     * callback casts target.
     */
    public ActionHandler2(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
        // This callback ignores kind and always treats target as a BillingManager.
        BillingManager billingManager = (BillingManager) target;
        // Code 0 is the Play Billing OK response; any other code only logs the debug message to
        // stderr.
        if (billingResult.getResponseCode() == 0) {
            List<ProductDetails> productDetails = queryProductDetailsResult.getProductDetailsList();
            if (productDetails != null && !productDetails.isEmpty()) {
                for (ProductDetails productDetail : productDetails) {
                    // Every returned product is cached by id before its offers are examined, so
                    // products without subscription offers stay in the cache but get no price
                    // field.
                    billingManager.purchaseCache.put(productDetail.getProductId(), productDetail);
                    String productId = productDetail.getProductId();
                    List<ProductDetails.SubscriptionOfferDetails> offers2 = productDetail.getSubscriptionOfferDetails();
                    if (offers2 != null && !offers2.isEmpty()) {
                        // Only the first offer is looked at; if its first pricing-phase list is
                        // empty the product is skipped before any field assignment.
                        ProductDetails.SubscriptionOfferDetails bestOfferReversed = offers2.get(0);
                        if (bestOfferReversed.getPricingPhases().getPricingPhaseList().isEmpty()) {
                            continue;
                        }
                        String bestPrice = bestOfferReversed.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                        // Each of the six recognised ids fills one product field and one price
                        // field on the BillingManager, with the price computed by getPriceRange;
                        // an unrecognised id stays only in purchaseCache.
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
                // A null or empty list is treated the same and only printed to stdout; the
                // BillingManager's existing fields stay unchanged.
                System.out.println("No subscription product details found for the requested product IDs.");
            }
        } else {
            System.err.println("Failed to query subscription product details: " + billingResult.getDebugMessage());
        }
    }

    /**
     * Kind 8: the route colour picked from the compass map's route dialog is saved and the map reloaded.
     * Kind 9: the colour of the contour picked on the contour screen (selectedContourId) is saved.
     */
    @Override
    public final void onColorChosen(int color) {
        switch (kind) {
            case 8: {
                // Builds an "a,r,g,b" string; for example, opaque red 0xFFFF0000 gives
                // "255,255,0,0".
                String rgb = Integer.toString(Color.alpha(color)) + "," + Integer.toString(Color.red(color)) + "," + Integer.toString(Color.green(color)) + "," + Integer.toString(Color.blue(color));
                ScaleDialogOkListener scaleDialogOkListener = (ScaleDialogOkListener) target;
                // The dialog listener's host is the CompassMap, and its secondInput names the
                // route whose colour is saved.
                CompassMap compassMap = (CompassMap) scaleDialogOkListener.host;
                compassMap.dbHelper.updateRouteArgb((String) scaleDialogOkListener.secondInput, rgb);
                Toast.makeText(compassMap, compassMap.getString(R.string.color_updated), Toast.LENGTH_SHORT).show();
                compassMap.reloadMap();
                break;
            }
            case 9:
                // The builder passed in already holds red and green with trailing commas, for
                // example "255,0," for 0xFFFF0000, and FileNameUtils.formatRgb turns it into the
                // stored string.
                String rgbString = FileNameUtils.formatRgb(color, new StringBuilder().append(Color.red(color)).append(",").append(Color.green(color)).append(","));
                ContourActivity contourActivity = (ContourActivity) target;
                // The update reports success as a boolean. On success the controls are refreshed
                // to show the new colour; on failure only an error toast is shown. Kinds other
                // than 8 and 9 fall through the switch and do nothing.
                if (contourActivity.contourDb.updateContourSaveArgb(contourActivity.selectedContourId, rgbString)) {
                    Toast.makeText(contourActivity, contourActivity.getString(R.string.color_updated), Toast.LENGTH_SHORT).show();
                    contourActivity.updateControls();
                    break;
                } else {
                    FileNameUtils.showToast(contourActivity, R.string.failed_to_update_color, contourActivity, Toast.LENGTH_SHORT);
                    break;
                }
        }
    }

    /** The overlay screen's search box (any kind but 19) or the measurement list's (kind 19): typing filters. */
    @Override
    public final boolean onQueryTextChange(String query) {
        onQueryChanged(query);
        return false;
    }

    /** Submitting zooms to what is found. */
    @Override
    public final boolean onQueryTextSubmit(String query) {
        searchAndZoom(query);
        return false;
    }

    /**
     * Lowercases with the default locale. A query equal to "import" or "export" opens the matching
     * dialog, and filtering still runs afterwards. The map's dashMode decides what is filtered: 0
     * for points, 1 for linear data, anything else nothing.
     */
    public final void onQueryChanged(String query) {
        if (kind != 19) {
            OverlayActivity overlayActivity = (OverlayActivity) target;
            String query2 = query.toLowerCase(Locale.getDefault());
            if (query2.equalsIgnoreCase("import")) overlayActivity.showImportDialog();
            if (query2.equalsIgnoreCase("export")) overlayActivity.showExportDialog();
            byte mode = overlayActivity.dashMode;
            if (mode != 0) {
                if (mode == 1) {
                    overlayActivity.loadLinearData(query2);
                }
            } else if (CoordinateFormatter.countPoints(overlayActivity) <= AppSettings3.markerClusterThreshold) {
                overlayActivity.loadFeatures(query2);
            }
        } else {
            String query2 = query.toLowerCase(Locale.getDefault());
            ListRecycleMeasureActivity activity = (ListRecycleMeasureActivity) target;
            activity.searchRecords(query2);
        }
    }
    /**
     * Mode 0 fits the camera to matching points, mode 1 to matching 3D route vertices, and mode 2
     * hands the text to searchLocation. Kind 19 just searches measurement records, as typing does.
     */
    public final void searchAndZoom(String searchText) {
        if (kind != 19) {
            String searchText2 = searchText.toLowerCase(
                    Locale.getDefault());
            OverlayActivity overlayActivity = (OverlayActivity) target;
            byte mode = overlayActivity.dashMode;
            if (mode == 0) {
                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                Cursor cursor;
                // With useFallbackQuery set, useAlternateQuery picks a note search over a name
                // search. Without it, every coordinate is loaded whatever the text. If the search
                // throws, all coordinates are used and an error dialog is shown.
                if (overlayActivity.useFallbackQuery) {
                    try {
                        cursor = !overlayActivity.useAlternateQuery
                                ? overlayActivity.projectDatabase.searchCoordinatesByName(searchText2)
                                : overlayActivity.projectDatabase.searchCoordinatesByNote(searchText2);
                    } catch (Exception e) {
                        cursor = overlayActivity.projectDatabase.queryCoordinates();
                        overlayActivity.showSearchErrorDialog();
                    }
                } else {
                    cursor = overlayActivity.projectDatabase.queryCoordinates();
                }
                int pointCount = 0;
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        if (cursor.getString(1) != null) {
                            // Column 1 holds "lat,lon", for example "45.5,-73.6". If plain parsing
                            // fails, it is retried after normalizeNumber, and rows that fail both
                            // attempts are skipped without being counted.
                            String[] parts = cursor.getString(1).split(",");
                            try {
                                double latitude = Double.parseDouble(parts[0]);
                                double longitude = Double.parseDouble(parts[1]);
                                boundsBuilder.include(new LatLng(latitude, longitude));
                            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                                try {
                                    double latitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(parts[0]));
                                    double longitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(parts[1]));
                                    boundsBuilder.include(new LatLng(latitude, longitude));
                                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e1) {
                                    continue;
                                }
                            }
                            // Only rows actually added to the bounds are counted, so build() below
                            // is never reached with an empty builder, which would throw
                            // IllegalStateException.
                            pointCount++;
                        }
                    }
                }
                // The cursor is closed before the mapController check so that the early return
                // cannot leave it open.
                cursor.close();

                if (overlayActivity.mapController == null) {
                    return;
                }
                if (pointCount > 0) {
                    LatLngBounds bounds = boundsBuilder.build();
                    int widthPixels = overlayActivity.getResources().getDisplayMetrics().widthPixels;
                    // The bounds are fitted to the full display with padding of 12% of the width;
                    // for example, 1080 px gives (int) 129.6 = 129 px.
                    CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, widthPixels,
                            overlayActivity.getResources().getDisplayMetrics().heightPixels,
                            (int) (widthPixels * 0.12));
                    overlayActivity.mapController.animateCamera(update);
                    // Returning here skips the no-data toast at the end.
                    return;
                }
            } else if (mode == 1) {
                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                Cursor cursor;
                if (overlayActivity.useFallbackQuery) {
                    try {
                        cursor = overlayActivity.useAlternateQuery ? overlayActivity.dbHelper.searchRoute3dByNote(searchText2) : overlayActivity.dbHelper.searchRoute3dByName(searchText2);
                    } catch (Exception e) {
                        cursor = overlayActivity.dbHelper.queryRoute3dFeatures();
                        overlayActivity.showSearchErrorDialog();
                    }
                } else {
                    cursor = overlayActivity.dbHelper.queryRoute3dFeatures();
                }
                int featureCount = 0;
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        // Column 2 is WKT read by geometryReader. Every vertex is added with x as
                        // latitude and y as longitude, so featureCount counts vertices rather than
                        // rows. Unparsable geometry skips the row silently.
                        String wktString = cursor.getString(2);
                        try {
                            for (Coordinate coord : overlayActivity.geometryReader.read(wktString).getCoordinates()) {
                                double north = coord.x;
                                double east = coord.y;
                                boundsBuilder.include(new LatLng(north, east));
                                featureCount++;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                cursor.close();

                if (overlayActivity.mapController == null) {
                    return;
                }
                if (featureCount > 0) {
                    LatLngBounds bounds = boundsBuilder.build();
                    int widthPixels = overlayActivity.getResources().getDisplayMetrics().widthPixels;
                    CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, widthPixels,
                            overlayActivity.getResources().getDisplayMetrics().heightPixels,
                            (int) (widthPixels * 0.12));
                    overlayActivity.mapController.animateCamera(update);
                    return;
                }
            } else {
                // Mode 2 and any unknown mode return here without showing the no-data toast.
                if (mode == 2) {
                    overlayActivity.searchLocation(searchText2);
                }
                return;
            }
            // Reached only in modes 0 and 1 when the map exists but no coordinate could be parsed.
            ToastHelper.showToast(overlayActivity, R.string.no_data, overlayActivity, Toast.LENGTH_SHORT);
        } else {
            String lowerCaseQuery = searchText.toLowerCase(Locale.getDefault());
            ListRecycleMeasureActivity listRecycleMeasureActivity = (ListRecycleMeasureActivity) target;
            listRecycleMeasureActivity.searchRecords(lowerCaseQuery);
        }
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Ignores kind and casts target to GriddingActivity; each marker's title is expected to be
        // a point id.
        GriddingActivity saveDtmActivity = (GriddingActivity) target;
        if (marker.getTitle() != null) {
            String pointID = marker.getTitle();
            Cursor cursor = saveDtmActivity.pointDb.queryCoordinateById(pointID);
            String pointName = null;
            // Column 12 of the matching row is the point name; if several rows match, the last one
            // wins.
            if (cursor.getCount() != 0)
                while (cursor.moveToNext()) {
                    pointName = cursor.getString(12);
                }
            cursor.close();
            // Skips the dialog while the activity is finishing, because it would otherwise be
            // shown on a closing window.
            if (!saveDtmActivity.isFinishing()) {
                Resources res = saveDtmActivity.getResources();
                String[] items = res.getStringArray(R.array.menu_array_onclick_dtm);
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(saveDtmActivity);
                // An empty name, a null name, or the literal text "null" falls back to an "ID
                // <id>" title; otherwise the name is appended directly after the point label.
                if (pointName == null || pointName.equals("") || pointName.equals("null")) {
                    helpBuilder.setTitle(saveDtmActivity.getString(R.string.point) + "ID " + pointID);
                } else {
                    helpBuilder.setTitle(saveDtmActivity.getString(R.string.point) + pointName);
                }
                // Menu choices are handled by DialogActionListener3 with kind 7 and the clicked
                // point's id.
                helpBuilder.setItems(items, new DialogActionListener3(saveDtmActivity, pointID, (byte) 7));
                AlertDialog alert = helpBuilder.create();
                alert.show();
            }
        }
        // Returning true consumes every click, including on markers without a title, so the map's
        // default marker behaviour does not run.
        return true;
    }
}
