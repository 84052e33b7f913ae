package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import info.evdeza.utmgeomap.MapsGpsActivity;

/**
 * OK button of the GPS map's import dialogs (MenuClickListener3): kind 0 the DXF import, kind 1
 * the shapefile import. The coordinate type, kept in utmMode by SpinnerSelectionListener, decides
 * which input is read (1 the UTM zone and hemisphere, 2 the EPSG code) before the file picker
 * opens with request 119 (DXF) or 120 (shapefile).
 */
public final class ImportDialogListener implements DialogInterface.OnClickListener {
    public final MapsGpsActivity activity;
    public final EditText zoneInput;
    public final CheckBox northBox;
    public final EditText epsgInput;
    public final byte kind;

    public ImportDialogListener(MapsGpsActivity activity, EditText zoneInput, CheckBox northBox, EditText epsgInput, byte kind) {
        this.activity = activity;
        this.zoneInput = zoneInput;
        this.northBox = northBox;
        this.epsgInput = epsgInput;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        int requestCode = kind == 0 ? 119 : 120;
        try {
            switch (activity.utmMode) {
                case 1:
                    activity.lastUtmZone = Integer.parseInt(zoneInput.getText().toString());
                    activity.isNorthernHemisphere = northBox.isChecked();
                    break;
                case 2:
                    activity.crsCode = epsgInput.getText().toString();
                    break;
                default:
                    break;
            }
            activity.openDocumentForResult(requestCode);
        } catch (Exception e) {
            activity.showMessageDialog("Error: check your input data");
        }
    }
}
