package unnamed;

import android.content.DialogInterface;

import info.evdeza.utmgeomap.ContourActivity;

/**
 * The "select file format" list (0 KML, 1 DXF) of the contour smart selector's export by level
 * range. KML writes the saved contours whose level lies between min and max (request code 1177);
 * DXF goes through the screen's coordinate choice (request codes 1174 to 1176).
 */
public final class BufferFormatListener implements DialogInterface.OnClickListener {
    public final ContourActivity activity;
    public final double min;
    public final double max;

    public BufferFormatListener(ContourActivity activity, double min, double max) {
        this.activity = activity;
        this.min = min;
        this.max = max;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            activity.exportMinLevel = min;
            activity.exportMaxLevel = max;
            activity.createDocumentFile(1177, Lists.buildFileName(".kml", new StringBuilder()));
        } else if (which == 1 && !activity.isFinishing()) {
            activity.showExportCrsDialog();
        }
    }
}
