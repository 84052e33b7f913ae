package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import info.evdeza.utmgeomap.MapFullscreenActivity;

/**
 * Save button of a dialog with one text field on the fullscreen map. Kind 1: the shapefile
 * export, whose field holds the EPSG code used when the coordinate type is "other EPSG code".
 */
public final class EditTextDialogListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final MapFullscreenActivity activity;
    public final EditText editText;

    public EditTextDialogListener(MapFullscreenActivity activity, EditText editText, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1:
                dialog.dismiss();
                // polygonSymbolType 0 (latitude/longitude) and 1 (UTM) export at once; 2 first takes the
                // typed EPSG code. Request code 79 is the shapefile zip, as on the other screens.
                switch (activity.polygonSymbolType) {
                    case 0:
                    case 1:
                        activity.createDocument(79, CoordinateFormatter.timestampName() + "_shp.zip");
                        break;
                    case 2:
                        try {
                            activity.polygonCrs = editText.getText().toString();
                            activity.createDocument(79, CoordinateFormatter.timestampName() + "_shp.zip");
                        } catch (Exception e) {
                            activity.showMessageDialog("Error: check your input data");
                        }
                        break;
                }
                break;
        }
    }
}
