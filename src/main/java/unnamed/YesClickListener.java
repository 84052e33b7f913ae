package unnamed;

import android.content.DialogInterface;

import info.evdeza.utmgeomap.MapsGpsActivity;

/**
 * Kind 4: the "select file format" list (0 KML, 1 DXF) of the record MapsGpsActivity stored in
 * exportFilePath; it chooses the way ExportFormatListener kind 1 does.
 */
public final class YesClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final byte kind;

    public YesClickListener(MapsGpsActivity activity, byte kind) {
        this.target = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 4: {
                MapsGpsActivity activity = (MapsGpsActivity) this.target;
                new ExportFormatListener(activity, activity.exportFilePath, (byte) 1).onClick(dialog, which);
                return;
            }
            default:
                dialog.dismiss();
        }
    }
}
