/*
 * Routes map, search, billing, ad and cluster-marker callbacks to the object passed in as target,
 * casting it to the type each callback expects. The camera-idle callback writes the map centre
 * into a CompassMap and formats it into two labels. Search callbacks lowercase the query and,
 * based on the role byte and the ContourActivity's searchType, either reload lists or fit the
 * camera to the matching points or lines. The purchase callback records lifetime ad removal in
 * AppSettings3 and acknowledges purchases, then starts the subscription and product-details
 * queries. Each callback assumes target has the matching type, so one instance must only be
 * registered for callbacks that fit its target.
 */
package unnamed;
import androidx.appcompat.widget.SearchView;
import org.locationtech.jts.geom.Coordinate;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Toast;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterManager;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

// One class serving several callback roles; the tag passed to the constructor selects the role.
public final class MultiRoleHandler implements GoogleMap.OnCameraIdleListener, SearchView.OnQueryTextListener,
        PurchasesResponseListener, NativeAd.OnNativeAdLoadedListener, ClusterManager.OnClusterItemInfoWindowClickListener<MarkerData> {

    /**
     * Role selector read only by forwardLowercaseQuery and searchAndZoom. Values 8
     * (ContourActivity) and 19 (KMLActivity) are handled there, and any other value makes both
     * methods do nothing.
     */
    public final byte kind;
    /**
     * Receiver of every callback. No callback checks its type before casting, so a mismatch
     * between target and the registered listener throws ClassCastException.
     */
    public final Object target;

    /**
     * The role is stored unchecked. The caller must pair it with a target of the type that role's
     * branches cast to.
     */
    public MultiRoleHandler(Object target, byte role) {
        this.kind = role;
        this.target = target;
    }

    /**
     * Handles the in-app purchase query and then always starts two more queries: subscriptions and
     * product details. These run even when no purchases came back.
     */
    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
        BillingManager manager = (BillingManager) this.target;
        if (purchases.isEmpty()) {
            Log.d("InAppBilling", "No in app purchase found");
        } else {
            for (Purchase purchase : (List<Purchase>) purchases) {
                // State 1 is the billing library's PURCHASED state, so pending purchases are
                // neither credited nor acknowledged.
                if (purchase.getPurchaseState() == 1) {
                    if (purchase.getProducts().contains("remove_ads_lifetime")) {
                        // Both flags are set for the lifetime product. Any other product that is
                        // purchased only gets acknowledged here.
                        AppSettings3.lifetimeAdsRemoved = true;
                        AppSettings3.removeAdsPurchased = true;
                    }
                    if (!purchase.isAcknowledged()) {
                        manager.acknowledgePurchase(purchase);
                    }
                }
            }
        }
        // Also query subscription purchases.
        BillingClient billingClient = manager.billingClient;
        // The subscription results go to a different listener (role 27), not back into this
        // method, so there is no loop of queries.
        PurchasesResponseListener listener = new MultiHandler(manager, (byte) 27);
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), listener);
        List productList = new ArrayList();
        productList.add("remove_ads_1");
        productList.add("elevation_1");
        productList.add("geocoding_1");
        productList.add("direction");
        productList.add("contour");
        productList.add("premium_watermark");
        // Each id becomes a product entry of type "subs". All six ids are sent in one
        // product-details request whose results go to the role 26 listener.
        List productDetailsList = new ArrayList();
        for (Object obj : productList) {
            String str = (String) obj;
            QueryProductDetailsParams.Product.Builder lb = QueryProductDetailsParams.Product.newBuilder();
            lb.setProductId(str);
            lb.setProductType("subs");
            productDetailsList.add(lb.build());
        }
        QueryProductDetailsParams query = QueryProductDetailsParams.newBuilder().setProductList(productDetailsList).build();
        manager.billingClient.queryProductDetailsAsync(query, new ActionHandler2(manager, (byte) 26));
    }

    /**
     * Returning false from both SearchView callbacks tells the SearchView the listener did not
     * fully handle the event, so its default behaviour still runs.
     */
    @Override
    public final boolean onQueryTextChange(String query) {
        forwardLowercaseQuery(query);
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        searchAndZoom(query);
        return false;
    }

    /**
     * Called on every keystroke. For a ContourActivity, searchType 0 reloads the point list and 1
     * reloads the linear-feature list with the lowercased text, using the default locale. Other
     * searchType values leave the lists as they are.
     */
    public final void forwardLowercaseQuery(String query) {
        switch (kind) {
            case 19: {
                query.toLowerCase(Locale.getDefault());
                return;
            }
            case 8: {
                String local = query.toLowerCase(Locale.getDefault());
                ContourActivity holder = (ContourActivity) target;
                switch (holder.searchType) {
                    case 0:
                        holder.loadPoints(local);
                        return;
                    case 1:
                        holder.loadLinearFeatures(local);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Stores the camera target in posLat/posLng, then fills the two labels in the format picked by
     * coordinatesType. refreshPosition runs whether or not coordinates are shown.
     */
    @Override
    public final void onCameraIdle() {
        CompassMap state = (CompassMap) target;
        state.posLat = state.googleMap.getCameraPosition().target.latitude;
        state.posLng = state.googleMap.getCameraPosition().target.longitude;
        if (AppSettings3.showCoordinates) {
            double lat = state.posLat;
            double lng = state.posLng;
            // Values outside 0 to 5 match no case and leave the labels as they were.
            switch (AppSettings3.coordinatesType) {
                case 0: {
                    state.latitudeLabel.setText(String.valueOf(CoordinateFormatter.roundCoordinate(lat)));
                    state.longitudeLabel.setText(String.valueOf(CoordinateFormatter.roundCoordinate(lng)));
                    break;
                }
                case 1: {
                    // Each formatted case splits a formatter string into label text. If the string
                    // has fewer parts than expected, or formatting throws, the exception is
                    // swallowed and the labels keep their previous text.
                    try {
                        String[] parts = CoordinateFormatter.toDms(lat, lng).split(" \\| ");
                        state.latitudeLabel.setText(parts[0]);
                        state.longitudeLabel.setText(parts[1]);
                    } catch (Exception ignored) {
                    }
                    break;
                }
                case 2: {
                    try {
                        String[] parts = CoordinateFormatter.toDdm(lat, lng).split(" \\| ");
                        state.latitudeLabel.setText(parts[0]);
                        state.longitudeLabel.setText(parts[1]);
                    } catch (Exception ignored) {
                    }
                    break;
                }
                case 3: {
                    try {
                        // The space-split UTM output puts parts[2] and parts[0] in the first label
                        // and parts[1] alone in the second. For example, "A B C" shows as "C A"
                        // and "B".
                        String[] parts = CoordinateFormatter.formatUtm(lat, lng).split(" ");
                        state.latitudeLabel.setText(parts[2] + " " + parts[0]);
                        state.longitudeLabel.setText(parts[1]);
                    } catch (Exception ignored) {
                    }
                    break;
                }
                case 4: {
                    try {
                        // The first three MGRS parts go in the first label, with parts 0 and 1
                        // joined without a space. The fourth part goes in the second label.
                        String[] parts = CoordinateFormatter.formatMgrs(lat, lng).split(" ");
                        state.latitudeLabel.setText(parts[0] + parts[1] + " " + parts[2]);
                        state.longitudeLabel.setText(parts[3]);
                    } catch (Exception ignored) {
                    }
                    break;
                }
                case 5: {
                    try {
                        String[] parts = state.transformCoordinates(lat, lng).split(" ");
                        state.latitudeLabel.setText(parts[0]);
                        state.longitudeLabel.setText(parts[1]);
                    } catch (Exception ignored) {
                    }
                    break;
                }
            }
        }
        state.refreshPosition();
    }

    /**
     * On submit, a KMLActivity gets a location search. A ContourActivity either fits the camera
     * around the matching points (searchType 0) or line features (searchType 1), or runs its area
     * search (searchType 2).
     */
    public final void searchAndZoom(String query) {
        switch (kind) {
            case 19: {
                String local = query.toLowerCase(Locale.getDefault());
                KMLActivity activity = (KMLActivity) target;
                activity.searchLocation(local);
                return;
            }
            case 8: {
                String local = query.toLowerCase(Locale.getDefault());
                ContourActivity activity = (ContourActivity) target;
                byte searchType = activity.searchType;
                switch (searchType) {
                    case 0: {
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        Cursor cursor;
                        // The name or note filter applies only when useProjectLayer is set.
                        // Otherwise every stored coordinate is used and the query text is ignored.
                        if (activity.useProjectLayer) {
                            try {
                                if (!activity.searchOption) {
                                    cursor = activity.projectDb.searchCoordinatesByName(local);
                                } else {
                                    cursor = activity.projectDb.searchCoordinatesByNote(local);
                                }
                            } catch (Exception e) {
                                cursor = activity.projectDb.queryCoordinates();
                                activity.showSearchError();
                            }
                        } else {
                            cursor = activity.projectDb.queryCoordinates();
                        }
                        int points = 0;
                        if (cursor.getCount() != 0) {
                            while (cursor.moveToNext()) {
                                if (cursor.getString(1) != null) {
                                    // Coordinates are stored as "lat,lng". A value that fails to
                                    // parse is retried after normalizeNumber. Rows that still
                                    // fail are skipped and not counted.
                                    String[] parts = cursor.getString(1).split(",");
                                    try {
                                        builder.include(new LatLng(Double.parseDouble(parts[0]),
                                                Double.parseDouble(parts[1])));
                                        points++;
                                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                                        try {
                                            builder.include(new LatLng(Double.parseDouble(
                                                    CoordinateFormatter.normalizeNumber(parts[0])),
                                                    Double.parseDouble(
                                                            CoordinateFormatter.normalizeNumber(parts[1]))));
                                            points++;
                                        } catch (NumberFormatException | ArrayIndexOutOfBoundsException ignored) {
                                        }
                                    }
                                }
                            }
                        }
                        // The cursor is closed before the map check, so it is released even when
                        // the map is not ready yet.
                        cursor.close();
                        if (activity.googleMap == null) {
                            return;
                        }
                        // LatLngBounds.Builder.build throws when nothing was included. The points
                        // count guards this and switches to the no-data toast instead.
                        if (points > 0) {
                            LatLngBounds b = builder.build();
                            int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
                            // Padding is 12% of the screen width, cast down to an int. For
                            // example, a 1080 px wide screen gives 1080 × 0.12 = 129.6, so 129 px
                            // of padding.
                            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(b, widthPixels,
                                    activity.getResources().getDisplayMetrics().heightPixels,
                                    (int) (widthPixels * 0.12));
                            activity.googleMap.moveCamera(update);
                            return;
                        }
                        FileNameUtils.showToast(activity, R.string.no_data, activity, Toast.LENGTH_SHORT);
                        return;
                    }
                    case 1: {
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        Cursor cursor;
                        if (activity.useProjectLayer) {
                            try {
                                if (!activity.searchOption) {
                                    cursor = activity.contourDb.searchRoute3dByName(local);
                                } else {
                                    cursor = activity.contourDb.searchRoute3dByNote(local);
                                }
                            } catch (Exception e) {
                                cursor = activity.contourDb.queryRoute3dFeatures();
                                activity.showSearchError();
                            }
                        } else {
                            cursor = activity.contourDb.queryRoute3dFeatures();
                        }
                        int points = 0;
                        if (cursor.getCount() != 0) {
                            while (cursor.moveToNext()) {
                                // Column 2 holds a WKT geometry. Every vertex is added to the
                                // bounds, so a long line with many vertices adds many points to
                                // the count.
                                String wkt = cursor.getString(2);
                                try {
                                    for (Coordinate coord : activity.wktReader.read(wkt).getCoordinates()) {
                                        // The geometry's x is used as latitude and y as longitude,
                                        // so the stored WKT must keep latitude in x for the camera
                                        // to land correctly.
                                        builder.include(new LatLng(coord.x, coord.y));
                                        points++;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        cursor.close();
                        if (activity.googleMap == null) {
                            return;
                        }
                        if (points > 0) {
                            LatLngBounds b = builder.build();
                            int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
                            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(b, widthPixels,
                                    activity.getResources().getDisplayMetrics().heightPixels,
                                    (int) (widthPixels * 0.12));
                            activity.googleMap.moveCamera(update);
                            return;
                        }
                        FileNameUtils.showToast(activity, R.string.no_data, activity, Toast.LENGTH_SHORT);
                        return;
                    }
                    case 2: {
                        // Area search has no camera fitting here. All of its handling is done by
                        // the activity.
                        activity.searchAreas(local);
                        return;
                    }
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Keeps the loaded ad on the MainActivity target. Any ad already held there is replaced.
     */
    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        ((MainActivity) this.target).nativeAd = nativeAd;
    }
    @Override
    public final void onClusterItemInfoWindowClick(MarkerData item) {
        // The item's title is the point's id, as on the plain point markers (OverlayListener).
        String pointId = item.title;
        OverlayActivity activity = (OverlayActivity) this.target;
        Cursor cursor = activity.overlayDb.queryCoordinateById(pointId);
        String note = null;
        String pointName = null;
        // With no rows, pointName (column 12) and note (column 5) stay null and the point menu still opens.
        if (cursor.getCount() != 0) {
            // If several rows share the id, the values from the last row are the ones passed to
            // the dialog.
            while (cursor.moveToNext()) {
                note = cursor.getString(5);
                pointName = cursor.getString(12);
            }
        }
        // The cursor is closed before the dialog opens, so the dialog receives only the two
        // extracted strings.
        cursor.close();
        activity.showPointOptionsDialog(pointId, pointName, note);
    }
}
