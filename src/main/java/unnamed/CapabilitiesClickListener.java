package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.R;

/**
 * "Get capabilities" in the CompassMap WMS dialog (kind 1). The capabilities of the URL typed in
 * are fetched on the screen's executor; on success the layer names and their styles become the
 * choices of the WMS layer dialog, the URL is remembered and that dialog opens. A failure is told
 * in a toast.
 */
public final class CapabilitiesClickListener implements View.OnClickListener {
    public final CompassMap map;
    public final EditText urlInput;
    public final byte kind;

    public CapabilitiesClickListener(CompassMap map, EditText urlInput, byte kind) {
        this.map = map;
        this.urlInput = urlInput;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final String url = urlInput.getText().toString().trim();
        map.showProgress(map.getString(R.string.wms_getting_capabilities));
        map.executor.execute(() -> {
            WmsCapabilities found = null;
            String failure = null;
            try {
                found = WmsMapUtils.fetchCapabilities(url);
            } catch (Exception e) {
                failure = e.getMessage();
            }
            final WmsCapabilities capabilities = found;
            final String error = failure;
            map.runOnUiThread(() -> {
                map.dismissLoadingDialog();
                if (capabilities == null) {
                    Toast.makeText(map, map.getString(R.string.error_) + error, Toast.LENGTH_LONG).show();
                    return;
                }
                map.contourPoints.clear();
                map.contourPoints.addAll(capabilities.layerItems);
                map.routeList.clear();
                map.routeList.add("No Style");
                for (WmsCapabilities layer : capabilities.getDisplayableLayers()) {
                    for (String style : layer.styles) {
                        if (!map.routeList.contains(style)) map.routeList.add(style);
                    }
                }
                map.isWmsRetrieved = true;
                map.preferences.edit().putString("wmsURLValue", url).apply();
                map.showWmsLayerDialog();
            });
        });
    }
}
