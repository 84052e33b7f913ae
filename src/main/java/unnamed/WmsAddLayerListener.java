/*
 * Runs when the user confirms adding WMS layers. It checks that capabilities have been loaded and
 * that at least one layer is checked. It then builds a WmsRequest from the server capabilities and
 * the chosen layers: version, image format, combined layer, title and style strings, an optional
 * bounding box, and a zoom range. Finally it closes the dialog and passes the request to a
 * MapDataLoader2 on the activity's background executor, together with the chosen CRS code, the
 * automatic CRS codes and the opacity.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import info.evdeza.utmgeomap.MapFullscreenActivity;

import java.util.ArrayList;
import java.util.Locale;

public final class WmsAddLayerListener implements View.OnClickListener {
    public final MapFullscreenActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final CheckBox checkBox;
    public final SeekBar opacityBar;
    public final Spinner crsSpinner;
    public final Spinner styleSpinner;
    public final ListView layerList;
    public final WmsCapabilities[] capabilities;
    public final ArrayList layers;
    public final ArrayList crsCodes;
    public final ArrayList styleNames;

    public WmsAddLayerListener(androidx.appcompat.app.AlertDialog dialog, CheckBox checkBox, ListView layerList, SeekBar opacityBar, Spinner crsSpinner, Spinner styleSpinner, MapFullscreenActivity activity, ArrayList layers, ArrayList crsCodes, ArrayList styleNames, WmsCapabilities[] capabilities) {
        this.activity = activity;
        this.capabilities = capabilities;
        this.layerList = layerList;
        this.layers = layers;
        this.crsSpinner = crsSpinner;
        this.styleSpinner = styleSpinner;
        this.crsCodes = crsCodes;
        this.styleNames = styleNames;
        this.checkBox = checkBox;
        this.opacityBar = opacityBar;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // capabilities[0] stays null until the layer list has been fetched, and everything below reads
        // the server info from it.
        if (this.capabilities[0] == null) {
            Toast.makeText(this.activity, "Get the layers first", Toast.LENGTH_SHORT).show();
            return;
        }
        // Matches the list view's checked rows against layers; the result is the set of layers
        // that the request covers.
        ArrayList checkedItems = MapFullscreenActivity.getCheckedItems(this.layerList, this.layers);
        if (checkedItems.isEmpty()) {
            Toast.makeText(this.activity, "Select at least one layer", Toast.LENGTH_SHORT).show();
            return;
        }
        int crsPosition = this.crsSpinner.getSelectedItemPosition();
        int stylePosition = this.styleSpinner.getSelectedItemPosition();
        String styleName = null;
        // Position 0, or any position past the end of crsCodes, yields null.
        String crsCode = (crsPosition <= 0 || crsPosition >= this.crsCodes.size()) ? null : (String) this.crsCodes.get(crsPosition);
        if (stylePosition > 0 && stylePosition < this.styleNames.size()) {
            styleName = (String) this.styleNames.get(stylePosition);
        }
        ArrayList autoCrsCodes = WmsRequest.autoCrsCodes(checkedItems);
        WmsCapabilities wmsLayerInfo = this.capabilities[0];
        if (!checkedItems.isEmpty()) {
            WmsRequest wmsRequest = new WmsRequest();
            wmsRequest.getMapUrl = (String) wmsLayerInfo.onlineUrl;
            // Any version starting with 1.3 is requested as 1.3.0 and every other version as
            // 1.1.1; for example, 1.1.0 becomes 1.1.1.
            wmsRequest.version = ((String) wmsLayerInfo.version).startsWith("1.3") ? "1.3.0" : "1.1.1";
            ArrayList formats = (ArrayList) wmsLayerInfo.formats;
            // Pick the first preferred format the server offers, in order of preference
            String str3 = null;
            search:
            for (String str4 : new String[]{"image/png", "image/png; mode=8bit", "image/png8", "image/gif", "image/jpeg"}) {
                for (int j = 0; j < formats.size(); j++) {
                    String str5 = (String) formats.get(j);
                    if (str5.equalsIgnoreCase(str4)) {
                        str3 = str5;
                        break search;
                    }
                }
            }
            // With no exact match, the first format starting with image/png is used, then the
            // server's first format; if the list is empty, image/png is used.
            if (str3 == null) {
                // Otherwise any PNG variant, else the first offered format
                str3 = "image/png";
                String pngFormat = null;
                for (int j = 0; j < formats.size(); j++) {
                    String str6 = (String) formats.get(j);
                    if (str6.toLowerCase(Locale.ROOT).startsWith("image/png")) {
                        pngFormat = str6;
                        break;
                    }
                }
                if (pngFormat != null) {
                    str3 = pngFormat;
                } else if (!formats.isEmpty()) {
                    str3 = (String) formats.get(0);
                }
            }
            wmsRequest.format = str3;
            // Only formats containing jpeg are marked opaque, so image/gif, for example, is
            // requested as transparent.
            wmsRequest.transparent = !str3.toLowerCase().contains("jpeg");
            StringBuilder sb = new StringBuilder();
            StringBuilder sb2 = new StringBuilder();
            StringBuilder sb3 = new StringBuilder();
            // i tracks the lowest minimum zoom and i2 the highest maximum. The bounds start
            // inverted, so the first valid layer sets them. z stays true only if every layer has a
            // valid box.
            int i = 22;
            double west = 180.0d;
            double south = 90.0d;
            double east = -180.0d;
            double north = -90.0d;
            boolean z = true;
            int i2 = 0;
            for (int i3 = 0; i3 < checkedItems.size(); i3++) {
                WmsLayer outlineNode = (WmsLayer) checkedItems.get(i3);
                if (i3 > 0) {
                    sb.append(',');
                    sb2.append(", ");
                    sb3.append(',');
                }
                sb.append(outlineNode.key);
                sb2.append(outlineNode.title.isEmpty() ? outlineNode.key : outlineNode.title);
                // The style-spinner value is appended only for a single checked layer, so with
                // several layers sb3 holds only the separators.
                if (checkedItems.size() == 1 && styleName != null) {
                    sb3.append(styleName);
                }
                // A layer's box counts only if none of the four values is NaN, minLatitude <
                // minLongitude and maxLatitude < maxLongitude; below they serve as west, south,
                // east and north. One invalid layer clears z, so no bounds are sent.
                if (Double.isNaN(outlineNode.minLatitude) || Double.isNaN(outlineNode.maxLatitude) || Double.isNaN(outlineNode.minLongitude) || Double.isNaN(outlineNode.maxLongitude) || outlineNode.minLatitude >= outlineNode.minLongitude || outlineNode.maxLatitude >= outlineNode.maxLongitude) {
                    z = false;
                } else {
                    west = Math.min(west, outlineNode.minLatitude);
                    south = Math.min(south, outlineNode.maxLatitude);
                    east = Math.max(east, outlineNode.minLongitude);
                    north = Math.max(north, outlineNode.maxLongitude);
                }
                int i4 = 0;
                if (!Double.isNaN(outlineNode.maxElevation) && outlineNode.maxElevation > 0.0d) {
                    // ln 2 turns this into a base-2 log. For example, maxElevation =
                    // 5.590822640287178E08 / 1024 gives log2 = 10, floor 10, minus 1 = 9. A
                    // missing or non-positive value gives 0.
                    i4 = (int) Math.floor(Math.log(5.590822640287178E08 / outlineNode.maxElevation) / 0.6931471805599453) - 1;
                }
                // The same ratio, rounded up plus one; minElevation = 5.590822640287178E08 / 1024
                // gives 11. A missing or non-positive value gives 22.
                int ceil = !Double.isNaN(outlineNode.minElevation) && outlineNode.minElevation > 0.0d ? (int) Math.ceil(Math.log(5.590822640287178E08 / outlineNode.minElevation) / 0.6931471805599453) + 1 : 22;
                int[] iArr = new int[2];
                iArr[0] = Math.max(0, Math.min(22, i4));
                // Both values are clamped to 0..22, and the maximum is raised to at least the
                // minimum.
                iArr[1] = Math.max(iArr[0], Math.min(22, ceil));
                i = Math.min(i, iArr[0]);
                i2 = Math.max(i2, iArr[1]);
            }
            wmsRequest.layers = sb.toString();
            wmsRequest.titles = sb2.toString();
            // A style string made only of commas, as happens with several layers, is sent as
            // empty.
            wmsRequest.styles = sb3.toString().replace(",", "").isEmpty() ? "" : sb3.toString();
            if (z) {
                wmsRequest.boundWest = west;
                wmsRequest.boundSouth = south;
                wmsRequest.boundEast = east;
                wmsRequest.boundNorth = north;
            }
            wmsRequest.minZoom = i;
            // Keeps the zoom range non-empty even if i2 is still 0.
            wmsRequest.maxZoom = Math.max(i, i2);
            wmsRequest.tiled = this.checkBox.isChecked();
            // Opacity is the bar's progress divided by 100; for example, 75 gives 0.75.
            float progress = ((float) this.opacityBar.getProgress()) / 100.0f;
            // The dialog closes before loading starts; the load runs on the background executor,
            // not on the click thread.
            this.dialog.dismiss();
            this.activity.backgroundExecutor.execute(new MapDataLoader2(this.activity, crsCode, autoCrsCodes, wmsRequest, progress));
            return;
        }
        MarginInsetsApplier.throwIllegalArgument("Select at least one layer");
    }
}
