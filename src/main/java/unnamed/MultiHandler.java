/*
 * Groups several map, billing and dialog callbacks in one class whose behaviour depends on the
 * payload it was built with. Each callback casts the payload to the one type it needs: a compass
 * map, a KML import task, a billing manager, a WMS layer source, or an overlay, contour or
 * gridding screen. An instance must therefore only be registered for callbacks that match its
 * payload, or the cast throws ClassCastException. The callbacks read from the payload and then
 * either write results back into its public fields or the static flags of AppSettings3, or show a
 * dialog on it. Only onConfirm reads the type byte, and only type 8 does anything there.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.location.Location;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.Tile;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.data.Feature;
import com.google.maps.android.data.Layer;
import com.google.maps.android.data.kml.KmlLineString;
import com.google.maps.android.data.kml.KmlPolygon;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.LocationUpdatesService;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

public class MultiHandler implements com.google.android.gms.maps.model.TileProvider, ClusterManager.OnClusterItemInfoWindowClickListener<MarkerData>, Layer.OnFeatureClickListener, PurchasesResponseListener,
        GoogleMap.OnPolylineClickListener {
    // Web Mercator extent (metres) on each side of the origin
    public static final double[] WORLD_BOUNDS = {-2.003750834789244E07, 2.003750834789244E07};
    /**
     * Untyped target object that each callback casts to its own expected type; apart from it and
     * the type byte, the class holds no state.
     */
    public final Object payload;
    /**
     * Selector read only by onConfirm; every other callback ignores it.
     */
    public final byte type;

    /**
     * Stores both values as given without checking them, so a mismatched payload only shows up
     * later as a ClassCastException in a callback.
     */
    public MultiHandler(Object obj, byte b) {
        this.type = b;
        this.payload = obj;
    }

    @Override
    public final void onClusterItemInfoWindowClick(MarkerData markerData) {
        String name = markerData.title;
        CompassMap compassMap = (CompassMap) this.payload;
        // The compass map titles its points with their id (CompassMap.loadMarkers, reloadMap).
        Cursor cursor = compassMap.pointDatabase.queryCoordinateById(name);
        // Both stay null when no row matches the id, and the point dialog is still shown with
        // them.
        String description = null;
        String photo = null;
        // Reads every matching row, so if an id is duplicated the last row's column 5 and column
        // 12 values win; the getCount test only skips the loop on an empty result.
        while (cursor.getCount() != 0 && cursor.moveToNext()) {
            description = cursor.getString(5);
            photo = cursor.getString(12);
        }
        cursor.close();
        compassMap.showPointDialog(name, description, photo);
    }

    @Override
    public final void onFeatureClick(Feature kmlLayerItem) {
        ImportTask importTask = (ImportTask) this.payload;
        KMLActivity kMLActivity = (KMLActivity) importTask.target;
        // Clears any shape in progress first, so the clicked feature replaces the current points
        // rather than extending them, even when its geometry type turns out to be unsupported.
        kMLActivity.resetDrawing();
        try {
            com.google.maps.android.data.Geometry feature = kmlLayerItem.getGeometry();
            // Type strings are compared exactly; any type other than Polygon, LineString or Point
            // leaves the drawing reset and does nothing else.
            if (feature.getGeometryType().equals("Polygon")) {
                // A missing name or description is written as null, so a value from an earlier
                // feature cannot remain.
                if (kmlLayerItem.hasProperty("name")) {
                    kMLActivity.projectName = kmlLayerItem.getProperty("name");
                } else {
                    kMLActivity.projectName = null;
                }
                if (kmlLayerItem.hasProperty("description")) {
                    kMLActivity.dataNote = kmlLayerItem.getProperty("description");
                } else {
                    kMLActivity.dataNote = null;
                }
                kMLActivity.measureMode = "Area";
                KmlPolygon polygon = (KmlPolygon) feature;
                // Inner rings are only reported, never loaded, so the measured area is that of the
                // outer boundary with the holes included.
                if (polygon.getInnerBoundaryCoordinates().size() > 0) {
                    kMLActivity.showMessage(kMLActivity.getString(R.string.polygon_contains_hole_will_be_ignored));
                }
                List outline = polygon.getOuterBoundaryCoordinates();
                int size = outline.size();
                for (int i = 0; i < size; i++) {
                    // Points are pushed in boundary order, and redrawShapes renders the whole
                    // stack once after the loop rather than once per point.
                    kMLActivity.pointStack.push((LatLng) outline.get(i));
                }
                kMLActivity.redrawShapes();
            }
            if (feature.getGeometryType().equals("LineString")) {
                if (kmlLayerItem.hasProperty("name")) {
                    kMLActivity.projectName = kmlLayerItem.getProperty("name");
                } else {
                    kMLActivity.projectName = null;
                }
                if (kmlLayerItem.hasProperty("description")) {
                    kMLActivity.dataNote = kmlLayerItem.getProperty("description");
                } else {
                    kMLActivity.dataNote = null;
                }
                kMLActivity.measureMode = "Distance";
                ArrayList points = ((KmlLineString) feature).getGeometryObject();
                int size = points.size();
                for (int i = 0; i < size; i++) {
                    kMLActivity.pointStack.push((LatLng) points.get(i));
                }
                kMLActivity.redrawShapes();
            }
            // The finishing check keeps a dialog from being attached to an activity that is
            // closing.
            if (feature.getGeometryType().equals("Point") && !kMLActivity.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(kMLActivity);
                builder.setTitle(kMLActivity.getString(R.string.confirmation));
                builder.setMessage(kMLActivity.getString(R.string.copy_this_kml_point_as_measure_data));
                // The confirm handler receives this instance and the clicked feature, along with
                // its own selector byte 8.
                builder.setPositiveButton(kMLActivity.getString(R.string.yes), new DialogActionListener3(this, kmlLayerItem, (byte) 8));
                builder.setNegativeButton(kMLActivity.getString(R.string.cancel), new DismissDialogClickListener((byte) 15));
                builder.create().show();
            }
        } catch (Exception unused) {
            Toast.makeText(kMLActivity, kMLActivity.getString(R.string.error_or_unsupported_kml_type), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        BillingManager billingManager = (BillingManager) this.payload;
        // The billing result code is not examined, so only the list decides. With an empty list no
        // flag changes and, if broadcastResult is set, the current ad-removal flag is broadcast.
        if (list.isEmpty()) {
            Log.d("InAppBilling", "No subscription found");
            if (billingManager.broadcastResult) {
                Intent intent = new Intent("info.evdeza.utmgeomap.broadcast_premium");
                intent.putExtra("info.evdeza.utmgeomap.premium", AppSettings3.removeAdsPurchased);
                LocalBroadcastManager.getInstance(billingManager.context).sendBroadcast(intent);
                return;
            }
        } else {
            for (Purchase purchase : (List<Purchase>) list) {
                // Only purchased (state 1) purchases grant features or get acknowledged.
                if (purchase.getPurchaseState() == 1) {
                    if (purchase.getProducts().contains("remove_ads")) {
                        AppSettings3.removeAdsPurchased = true;
                    }
                    if (purchase.getProducts().contains("remove_ads_1")) {
                        AppSettings3.removeAdsPurchased = true;
                    }
                    if (purchase.getProducts().contains("elevation")) {
                        AppSettings3.elevationPurchased = true;
                    }
                    if (purchase.getProducts().contains("elevation_1")) {
                        AppSettings3.elevationPurchased = true;
                    }
                    if (purchase.getProducts().contains("geocoding")) {
                        AppSettings3.geocodingPurchased = true;
                    }
                    if (purchase.getProducts().contains("geocoding_1")) {
                        AppSettings3.geocodingPurchased = true;
                    }
                    if (purchase.getProducts().contains("direction")) {
                        AppSettings3.directionPurchased = true;
                    }
                    if (purchase.getProducts().contains("contour")) {
                        AppSettings3.contourPurchased = true;
                    }
                    if (purchase.getProducts().contains("premium_watermark")) {
                        AppSettings3.watermarkPurchased = true;
                    }
                    // Acknowledgement is requested only for purchased items that are not yet
                    // acknowledged; purchases in other states are skipped completely.
                    if (!purchase.isAcknowledged()) {
                        billingManager.acknowledgePurchase(purchase);
                    }
                }
            }
            // The broadcast comes after the loop, so receivers see the ad-removal flag as updated
            // by every purchase in the list.
            if (billingManager.broadcastResult) {
                Intent intent = new Intent("info.evdeza.utmgeomap.broadcast_premium");
                intent.putExtra("info.evdeza.utmgeomap.premium", AppSettings3.removeAdsPurchased);
                LocalBroadcastManager.getInstance(billingManager.context).sendBroadcast(intent);
            }
        }
    }

    @Override
    public final Tile getTile(int x, int y, int zoom) {
        URL url;
        // Only the URL construction is synchronized; the network read below runs outside the lock,
        // so several tiles can download at the same time.
        synchronized (this) {
            // Tile edge in metres: the full Web Mercator width (twice the WORLD_BOUNDS extent)
            // halved at each zoom level, so it is about 40075016.69 at zoom 0 and about
            // 20037508.34 at zoom 1.
            double tileSize = 4.007501669578488E07 / Math.pow(2.0, zoom);
            double[] worldBounds = WORLD_BOUNDS;
            double minX = worldBounds[0];
            double maxY = worldBounds[1];
            // Holds minX, maxX, minY, maxY, with y counting down from the top edge. For zoom 1, x
            // 0, y 0 this gives minX -20037508.34, maxX 0, minY 0 and maxY 20037508.34, the
            // north-west quarter.
            double[] bbox = {x * tileSize + minX, (x + 1) * tileSize + minX, maxY - (y + 1) * tileSize, maxY - y * tileSize};
            WmsLayerSource helper = (WmsLayerSource) this.payload;
            String query;
            if (AppSettings3.wmsUseStyles) {
                Object[] args = new Object[7];
                // Reordered into the WMS BBOX order minX, minY, maxX, maxY.
                args[0] = bbox[0];
                args[1] = bbox[2];
                args[2] = bbox[1];
                args[3] = bbox[3];
                args[4] = helper.crs;
                args[5] = helper.layers;
                args[6] = helper.styles;
                // Locale.US keeps a decimal point in the coordinates whatever the device locale
                // is; %f prints six decimal places.
                query = helper.baseUrl + String.format(Locale.US, "?SERVICE=WMS&REQUEST=GetMap&VERSION=1.3.0&FORMAT=image/png&WIDTH=256&HEIGHT=256&TRANSPARENT=true&BBOX=%f,%f,%f,%f&CRS=%s&LAYERS=%s&STYLES=%s", args);
            } else {
                Object[] args = new Object[7];
                args[0] = bbox[0];
                args[1] = bbox[2];
                args[2] = bbox[1];
                args[3] = bbox[3];
                args[4] = helper.crs;
                args[5] = helper.layers;
                args[6] = helper.styles;
                // Same request without the STYLES parameter; String.format ignores the unused
                // seventh argument.
                query = helper.baseUrl + String.format(Locale.US, "?SERVICE=WMS&REQUEST=GetMap&VERSION=1.3.0&FORMAT=image/png&WIDTH=256&HEIGHT=256&TRANSPARENT=true&BBOX=%f,%f,%f,%f&CRS=%s&LAYERS=%s", args);
            }
            try {
                url = new URL(query);
            } catch (MalformedURLException e) {
                // A malformed base URL escapes as an AssertionError rather than returning a null
                // tile.
                throw new AssertionError(e);
            }
        }
        try (InputStream inputStream = url.openConnection().getInputStream()) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Objects.requireNonNull(inputStream, "from must not be null.");
            // Copies the response in 4096-byte chunks until the end of the stream, and hands the
            // bytes unchecked to a 256 by 256 tile.
            byte[] chunk = new byte[4096];
            while (true) {
                int read = inputStream.read(chunk);
                if (read == -1) {
                    return new Tile(256, 256, byteArrayOutputStream.toByteArray());
                }
                byteArrayOutputStream.write(chunk, 0, read);
            }
        } catch (IOException ex) {
            // Any I/O failure during connecting or reading yields a null tile instead of an
            // exception.
            return null;
        }
    }
    public final void showClusterDialog() {
        OverlayActivity payload = (OverlayActivity) this.payload;
        int mode = OverlayActivity.DEFAULT_MODE;
        // Returns before touching preferences or inflating views when the activity is closing.
        if (payload.isFinishing()) {
            return;
        }
        // Only the OK handler receives this editor, so the Cancel button has no way to write
        // preferences.
        SharedPreferences.Editor edit = payload.preferences.edit();
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(payload, R.style.NormalButtonDialogTheme);
        View inflate = payload.getLayoutInflater().inflate(R.layout.custom_dialog_cluster_threshold, null);
        dialogBuilder.setView(inflate);
        dialogBuilder.setTitle(payload.getString(R.string.point_clustering));
        ((TextView) inflate.findViewById(R.id.text_header_cluster_threshold_dialog))
            .setText(payload.getText(R.string.this_is_clustering_point));
        ((TextView) inflate.findViewById(R.id.text_number_of_points_cluster))
            .setText(payload.getString(R.string.number_of_points) + " " + CoordinateFormatter.countPoints(payload));
        EditText editText = (EditText) inflate.findViewById(R.id.editText_cluster_threshold);

        // The dialog fields start from the current AppSettings3 values, not from a fresh read of
        // stored preferences.
        editText.setText(String.valueOf(AppSettings3.markerClusterThreshold));
        CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkBox_pont_cluster_animation);

        checkBox.setChecked(AppSettings3.markerClusterAnimation);
        // The OK handler gets the activity, both input views and the editor, so it reads the
        // values the user entered only when the button is pressed.
        dialogBuilder.setPositiveButton(payload.getString(R.string.ok), new DialogClickHandler2(payload, editText, checkBox, edit, (byte) 22));

        dialogBuilder
            .setNegativeButton(payload.getString(R.string.cancel),
            new CancelClickListener6((byte) 13));
        dialogBuilder.show();
    }

    /**
     * Type 8: the contour screen's generate button; the visible map area becomes the contour area.
     * Each type-8 branch breaks.
     */
    public final void onConfirm() {
        // Only type 8 has a branch, so any other type makes this call a no-op.
        switch (this.type) {
            case 8:
                ContourActivity contourActivity = (ContourActivity) this.payload;
                // While a generation is running, the premium dialog is shown instead of starting
                // another one.
                if (!contourActivity.generating) {
                    if (CoordinateFormatter.isNetworkAvailable(contourActivity)) {
                        // The corners of the visible region become the contour area. These fields
                        // are written before the purchase check, so they change even when only the
                        // premium dialog follows.
                        LatLngBounds latLngBounds = contourActivity.googleMap.getProjection().getVisibleRegion().latLngBounds;
                        LatLng northeast = latLngBounds.northeast;
                        double north = northeast.latitude;
                        LatLng southwest = latLngBounds.southwest;
                        double west = southwest.longitude;
                        double south = southwest.latitude;
                        double east = northeast.longitude;
                        contourActivity.minLat = south;
                        contourActivity.minLng = west;
                        contourActivity.maxLat = north;
                        contourActivity.maxLng = east;
                        if (!AppSettings3.contourPurchased) {
                            // Without the contour purchase, a done key in demoPrefs routes to the
                            // premium dialog, and its absence lets the generate dialog open.
                            if (contourActivity.demoPrefs.contains("done")) {
                                contourActivity.showPremiumDialog();
                                break;
                            } else {
                                contourActivity.showGenerateDialog();
                                break;
                            }
                        } else {
                            contourActivity.showGenerateDialog();
                            break;
                        }
                    } else {
                        // Without a network connection only a short toast appears, and the contour
                        // bounds keep their previous values.
                        Toast.makeText(contourActivity.getApplicationContext(), contourActivity.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        break;
                    }
                } else {
                    contourActivity.showPremiumDialog();
                    break;
                }
        }
    }

    @Override
    public final void onPolylineClick(Polyline polyline) {
        // The polyline's z-index carries the saved contour's id, and rounding turns a value such
        // as 12.0 into the text 12 so it matches that id.
        String value = String.valueOf(Math.round(polyline.getZIndex()));
        GriddingActivity activity = (GriddingActivity) this.payload;
        Cursor cursor = activity.contourDb.queryContourSaveById(value);
        // Shows one message per matching row, with column 3 as the elevation; when no row matches,
        // no message appears.
        while (cursor.getCount() != 0 && cursor.moveToNext()) {
            String string = cursor.getString(3);
            activity.showTitledMessage(activity.getString(R.string.contour), activity.getString(R.string.elevation_) + string);
        }
        cursor.close();
    }
}
