package unnamed;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;

/**
 * Kind 0: the WMS capabilities of the GPS map's WMS dialog arrived (MapBackgroundTask). The layer
 * and style spinners of the dialog are shown and filled; "Show Multiple Layer" and "No Style" are
 * the entries the dialog's OK button (DialogClickHandler2) tests for. A null result was already
 * reported by WmsMapUtils and only closes the progress dialog.
 */
public final class ParsedResultTask implements Runnable {
    public final MapsGpsActivity activity;
    public final WmsCapabilities capabilities;
    public final byte kind;

    public ParsedResultTask(MapsGpsActivity activity, WmsCapabilities capabilities, byte kind) {
        this.activity = activity;
        this.capabilities = capabilities;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MapsGpsActivity activity = this.activity;
        activity.dismissAlert();
        if (capabilities == null) {
            return;
        }
        View view = activity.dialogView;
        int[] shown = {R.id.spinner_WMSLayers, R.id.spinner_WMSCRS, R.id.textWMSAlert, R.id.textLayers, R.id.textCRS,
                R.id.textTransparency, R.id.simpleSeekBarWMS_Dialog, R.id.textWMSStyle, R.id.spinner_WMSStyle};
        for (int id : shown) {
            view.findViewById(id).setVisibility(View.VISIBLE);
        }
        ArrayList<String> layers = new ArrayList<>(capabilities.layerItems);
        layers.add("Show Multiple Layer");
        ArrayAdapter<String> layerAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, layers);
        layerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.layerSpinner = (Spinner) view.findViewById(R.id.spinner_WMSLayers);
        activity.layerSpinner.setAdapter(layerAdapter);
        ArrayList<String> styles = new ArrayList<>();
        for (WmsCapabilities layer : capabilities.getDisplayableLayers()) {
            for (String style : layer.styles) {
                if (!styles.contains(style)) styles.add(style);
            }
        }
        styles.add("No Style");
        ArrayAdapter<String> styleAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, styles);
        styleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.styleSpinner = (Spinner) view.findViewById(R.id.spinner_WMSStyle);
        activity.styleSpinner.setAdapter(styleAdapter);
        // "default" is picked when the server offers it, otherwise no style.
        int position = styleAdapter.getPosition("default");
        activity.styleSpinner.setSelection(position >= 0 ? position : styleAdapter.getPosition("No Style"));
        activity.isWmsRetrieved = true;
    }
}
