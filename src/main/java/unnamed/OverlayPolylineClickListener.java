package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

public final class OverlayPolylineClickListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final MeasureDialogListener5 overlay;

    public OverlayPolylineClickListener(MeasureDialogListener5 overlayActivity, byte b) {
        this.mode = b;
        this.overlay = overlayActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte b = this.mode;
        MeasureDialogListener5 overlayActivity = this.overlay;
        switch (b) {
            case 0:
                String name = overlayActivity.featureId;
                OverlayActivity overlayActivity2 = overlayActivity.activity;
                dialogInterface.dismiss();
                if (i == 0) {
                    overlayActivity2.showBufferDialog(name);
                    return;
                } else if (i == 1) {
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
                OverlayActivity overlayActivity3 = overlayActivity.activity;
                String str = overlayActivity.featureId;
                overlayActivity3.snapping = true;
                ToastHelper.showToast(overlayActivity3, R.string.select_intersection_polyline, overlayActivity3, Toast.LENGTH_SHORT);
                overlayActivity3.contourLabel = str;
                return;
        }
    }
}
