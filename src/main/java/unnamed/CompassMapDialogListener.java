/*
 * Handles the positive button of two map dialogs, chosen by the mode byte. Mode 0 applies a WMS
 * server URL and a layer and style choice to the map; every other value saves the current position
 * under a typed name. Both paths first dismiss the dialog and read the EditText. They then write
 * state onto the CompassMap and call reloadMap on success, and report failures with short toasts.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;

public final class CompassMapDialogListener implements DialogInterface.OnClickListener {
    /**
     * Dialog text field: the WMS base URL in mode 0, the point name otherwise.
     */
    public final EditText input;
    public final CompassMap map;
    /**
     * 0 selects the WMS branch; any other value falls through to the save branch.
     */
    public final byte mode;

    public CompassMapDialogListener(CompassMap compassMap, EditText editText, byte mode) {
        this.mode = mode;
        this.map = compassMap;
        this.input = editText;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte b = this.mode;
        CompassMap compassMap = this.map;
        EditText editText = this.input;
        switch (b) {
            case 0:
                dialogInterface.dismiss();
                String url = editText.getText().toString();
                ArrayList arrayList = compassMap.selectedLayers;
                // Both spinner selections are stored before the empty-selection check, so they
                // persist even when the toast path is taken.
                compassMap.wmsStyleName = compassMap.formatSpinner.getSelectedItem().toString();
                compassMap.wmsLayerName = compassMap.layerSpinner.getSelectedItem().toString();
                // The "Show Multiple Layer" entry switches from the single spinner layer to the
                // list of selected layers.
                if (compassMap.layerSpinner.getSelectedItem().toString().equals("Show Multiple Layer")) {
                    if (arrayList.size() > 0) {
                        String layers = "";
                        // Every element except the last goes through ToastUtils.concat with a ","
                        // argument. The last is appended bare, so no separator follows the final
                        // layer name.
                        for (int i2 = 0; i2 < arrayList.size(); i2++) {
                            if (i2 == arrayList.size() - 1) {
                                StringBuilder sb = new StringBuilder(layers);
                                sb.append((String) arrayList.get(i2));
                                layers = sb.toString();
                            } else {
                                layers = ToastUtils.concat(new StringBuilder(layers), (String) arrayList.get(i2), ",");
                            }
                        }
                        // "No Style" turns the global style flag off and leaves styles unset. Any
                        // other entry sets the flag and sends that entry as the style name.
                        if (compassMap.wmsStyleName.equals("No Style")) {
                            AppSettings3.wmsUseStyles = false;
                            WmsLayerSource locationHelper = new WmsLayerSource();
                            locationHelper.baseUrl = url;
                            locationHelper.layers = layers;
                            // The map's last query value becomes the layer source's crs.
                            locationHelper.crs = compassMap.lastQuery;
                            compassMap.wmsLayerSource = locationHelper;
                        } else {
                            AppSettings3.wmsUseStyles = true;
                            WmsLayerSource locationHelper2 = new WmsLayerSource();
                            locationHelper2.baseUrl = url;
                            locationHelper2.layers = layers;
                            locationHelper2.crs = compassMap.lastQuery;
                            locationHelper2.styles = compassMap.wmsStyleName;
                            compassMap.wmsLayerSource = locationHelper2;
                        }
                        compassMap.reloadMap();
                    } else {
                        // Nothing is reloaded when no layers were selected.
                        Lists.showToast(compassMap, R.string.no_layers_selected, compassMap, Toast.LENGTH_SHORT);
                    }
                } else {
                    if (compassMap.wmsStyleName.equals("No Style")) {
                        AppSettings3.wmsUseStyles = false;
                        WmsLayerSource locationHelper3 = new WmsLayerSource();
                        locationHelper3.baseUrl = url;
                        locationHelper3.layers = compassMap.wmsLayerName;
                        locationHelper3.crs = compassMap.lastQuery;
                        compassMap.wmsLayerSource = locationHelper3;
                    } else {
                        AppSettings3.wmsUseStyles = true;
                        WmsLayerSource locationHelper4 = new WmsLayerSource();
                        locationHelper4.baseUrl = url;
                        locationHelper4.layers = compassMap.wmsLayerName;
                        locationHelper4.crs = compassMap.lastQuery;
                        locationHelper4.styles = compassMap.wmsStyleName;
                        compassMap.wmsLayerSource = locationHelper4;
                    }
                    compassMap.reloadMap();
                }
                return;
            default:
                dialogInterface.dismiss();
                // The name is used as typed; an empty string is passed on unchanged.
                String name = editText.getText().toString();
                boolean saved;
                // The four variants differ only in the fifth, eighth and tenth arguments. With the
                // elevation purchase, the elevation-lookup text goes in the fifth slot; without
                // it, the altitude info does. Accuracy and altitude are passed only while
                // recording and are null otherwise. For example, purchased but not recording sends
                // elevationLookupText, null, name, null.
                if (AppSettings3.elevationPurchased) {
                    if (compassMap.isRecording) {
                        SurveyDatabaseHelper surveyDatabaseHelper = compassMap.pointDatabase;
                        saved = surveyDatabaseHelper.insertCoordinateDefault(compassMap.latLongText, compassMap.dmsText, compassMap.utmText, compassMap.addressText, compassMap.elevationLookupText, compassMap.lngText, compassMap.crsText, compassMap.accuracyValue, name, compassMap.altitudeText);
                    } else {
                        SurveyDatabaseHelper surveyDatabaseHelper2 = compassMap.pointDatabase;
                        saved = surveyDatabaseHelper2.insertCoordinateDefault(compassMap.latLongText, compassMap.dmsText, compassMap.utmText, compassMap.addressText, compassMap.elevationLookupText, compassMap.lngText, compassMap.crsText, null, name, null);
                    }
                } else if (compassMap.isRecording) {
                    SurveyDatabaseHelper surveyDatabaseHelper3 = compassMap.pointDatabase;
                    saved = surveyDatabaseHelper3.insertCoordinateDefault(compassMap.latLongText, compassMap.dmsText, compassMap.utmText, compassMap.addressText, compassMap.altitudeInfo, compassMap.lngText, compassMap.crsText, compassMap.accuracyValue, name, compassMap.altitudeText);
                } else {
                    SurveyDatabaseHelper surveyDatabaseHelper4 = compassMap.pointDatabase;
                    // Not purchased and not recording stores no elevation, accuracy or altitude at
                    // all.
                    saved = surveyDatabaseHelper4.insertCoordinateDefault(compassMap.latLongText, compassMap.dmsText, compassMap.utmText, compassMap.addressText, null, compassMap.lngText, compassMap.crsText, null, name, null);
                }
                // A false result from the insert leaves the map unchanged and shows the save
                // error.
                if (saved) {
                    compassMap.reloadMap();
                } else {
                    Lists.showToast(compassMap, R.string.error_saving_data, compassMap, Toast.LENGTH_SHORT);
                }
                return;
        }
    }
}
