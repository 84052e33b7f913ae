package unnamed;

import android.content.DialogInterface;

import info.evdeza.utmgeomap.MapsGpsActivity;

/**
 * Kind 4: the "select file format" list (0 KML, 1 DXF) of the smart selector's Export over the polygon
 * MapsGpsActivity stored in exportFilePath (DialogClickHandler3 kind 2): DXF asks for the coordinates of
 * what lies inside or outside it (DialogActionListener2 kind 4); KML writes the polygon as ExportFormatListener
 * kind 1 does.
 */
public final class ExportFormatChoiceListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final byte kind;

    public ExportFormatChoiceListener(MapsGpsActivity activity, byte kind) {
        this.target = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 4: {
                MapsGpsActivity activity = (MapsGpsActivity) this.target;
                if (which == 1) {
                    dialog.dismiss();
                    activity.showExportDxfDialog((byte) 4);
                    return;
                }
                new ExportFormatListener(activity, activity.exportFilePath, (byte) 1).onClick(dialog, which);
                return;
            }
            default:
                dialog.dismiss();
        }
    }
}
