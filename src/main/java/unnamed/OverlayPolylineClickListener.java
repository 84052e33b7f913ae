/*
 * A dialog click handler for a chosen map feature; mode decides what it does. In mode 0, list item
 * 0 opens a buffer dialog and item 1 starts measuring distance from the stored position to the
 * feature. Any other mode turns on snapping so the user can pick an intersecting polyline. The
 * feature id and activity come from the shared menu object, and every branch writes state directly
 * onto that activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

public final class OverlayPolylineClickListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final MeasureDialogListener5 menu;

    public OverlayPolylineClickListener(MeasureDialogListener5 menu, byte b) {
        this.mode = b;
        this.menu = menu;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte b = this.mode;
        MeasureDialogListener5 menu = this.menu;
        switch (b) {
            case 0:
                // Both values are copied out of menu before the dialog is dismissed.
                String name = menu.featureId;
                OverlayActivity overlayActivity2 = menu.activity;
                dialogInterface.dismiss();
                // i is the index of the tapped item; indexes other than 0 and 1 only dismiss the
                // dialog.
                if (i == 0) {
                    overlayActivity2.showBufferDialog(name);
                    return;
                } else if (i == 1) {
                    // The flags, feature id and visible views are set first; then the distance
                    // measurement is given that id and a LatLng built from the activity's stored
                    // latitude and longitude.
                    overlayActivity2.elevationVisible = true;
                    overlayActivity2.currentMoveID3D = name;
                    overlayActivity2.areaButton.setVisibility(View.VISIBLE);
                    overlayActivity2.infoTextView.setVisibility(View.VISIBLE);
                    overlayActivity2.measureDistanceToFeatures(overlayActivity2.currentMoveID3D, new LatLng(overlayActivity2.latitude, overlayActivity2.longitude));
                    return;
                } else {
                    return;
                }
            default:
                dialogInterface.dismiss();
                OverlayActivity overlayActivity3 = menu.activity;
                String str = menu.featureId;
                // Sets the snapping flag and keeps the feature id in contourLabel; the short toast
                // asks the user to select the intersecting polyline.
                overlayActivity3.snapping = true;
                ToastHelper.showToast(overlayActivity3, R.string.select_intersection_polyline, overlayActivity3, Toast.LENGTH_SHORT);
                overlayActivity3.contourLabel = str;
                return;
        }
    }
}
