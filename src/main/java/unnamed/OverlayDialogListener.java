/*
 * Dialog click handler for OverlayActivity whose action byte, fixed at construction, picks what a
 * click does: request location permission, open one of two help pages in WebViewActivity, finish,
 * save the drawing, show the data options dialog, turn the first stacked point into a saved point,
 * merge polygons, or handle a three-item color menu. Apart from the permission case, every branch
 * dismisses the dialog first. The activity's fields are read and written directly, so most
 * branches depend on state the activity set up before showing the dialog.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

public final class OverlayDialogListener implements DialogInterface.OnClickListener {

    public final OverlayActivity activity;
    public final byte action;

    public OverlayDialogListener(OverlayActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OverlayActivity activity = this.activity;
        switch (action) {
            case 0:
                // Request code 4 is the code the activity's permission result callback receives;
                // the dialog is not dismissed here.
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 4);
                return;
            case 1:
                dialog.dismiss();
                Intent intent = new Intent(activity, WebViewActivity.class);
                String url = "https://docs.example/blog/spline_settings.html";
                intent.putExtra("url", url);
                activity.startActivity(intent);
                return;
            case 2:
                dialog.dismiss();
                // Only this help page guards startActivity; a failure shows a toast instead of
                // propagating.
                try {
                    Intent browserIntent = new Intent(activity, WebViewActivity.class);
                    String articleUrl = "https://docs.example/blog/smart_select.html";
                    browserIntent.putExtra("url", articleUrl);
                    activity.startActivity(browserIntent);
                } catch (Exception e) {
                    DialogUtils.showToast(activity, R.string.failed_to_open_browser, activity, Toast.LENGTH_SHORT);
                }
                return;
            case 3:
                dialog.dismiss();
                activity.finish();
                return;
            case 4:
                dialog.dismiss();
                activity.saveDrawing();
                return;
            case 5:
                dialog.dismiss();
                activity.showDataOptionsDialog();
                return;
            case 6:
                dialog.dismiss();
                // Reads the first stacked point, taking its x, y and z as latitude, longitude and
                // elevation.
                Coordinate firstPoint = (Coordinate) activity.pointStack.elementAt(0);
                activity.latitude = firstPoint.x;
                activity.longitude = firstPoint.y;
                activity.pointElevation = firstPoint.z;
                // Every display string is recomputed from the new position so none still shows the
                // previous point.
                activity.latLongText = StringFormatter2.joinCoordinates(activity.latitude, activity.longitude, ",");
                activity.dmsText = CoordinateFormatter.toDms(activity.latitude, activity.longitude);
                // Chooses the UTM form with or without a letter, following AppSettings3.utmLetter.
                if (AppSettings3.utmLetter) {
                    activity.utmText = CoordinateFormatter.toUtmWithLetter(activity.latitude, activity.longitude);
                } else {
                    activity.utmText = CoordinateFormatter.toUtm(activity.latitude, activity.longitude);
                }
                activity.mgrsText = CoordinateFormatter.toMgrs(activity.latitude, activity.longitude);
                activity.crsText = CoordinateFormatter.convertToCrs(activity.latitude, activity.longitude);
                // Address and elevation are cleared so values from the previous point are not
                // kept.
                activity.addressText = null;
                activity.elevationText = null;
                // With a network, a progress dialog is shown and a ReverseGeocodingTask with
                // action 7 runs on backgroundExecutor, and savePoint is not called here; without
                // one, a toast says address and elevation could not be obtained and the point is
                // saved straight away.
                if (CoordinateFormatter.isNetworkAvailable(activity)) {
                    double lat = activity.latitude;
                    double lon = activity.longitude;
                    activity.showCustomProgressDialog(activity.getString(R.string.getting_address));
                    activity.backgroundExecutor.execute(new ReverseGeocodingTask(activity, lat, lon, (byte) 7));
                } else {
                    Toast.makeText(activity, activity.getString(R.string.failed_to_obtain_address_elevation), Toast.LENGTH_SHORT).show();
                    activity.savePoint();
                }
                return;
            case 7:
                dialog.dismiss();
                String id = activity.lastSelectedId;
                // A null lastSelectedId shows an error toast and merges nothing.
                if (id != null) {
                    activity.mergePolygonsInside(id);
                    return;
                } else {
                    Toast.makeText(activity, "Error..", Toast.LENGTH_SHORT).show();
                    return;
                }
            // Same effect as action 5.
            case 8:
                dialog.dismiss();
                activity.showDataOptionsDialog();
                return;
            case 9:
                dialog.dismiss();
                // Here which is the chosen list index: 0 edits the crosshair color, 1 restores the
                // default color, 2 marks the data changed and resets measurements, and any other
                // index does nothing.
                switch (which) {
                    case 0:
                        // The picker opens preset to the current crosshair color split into alpha,
                        // red, green and blue, so 0xFFFF0000 gives 255, 255, 0 and 0.
                        ColorPickerDialog dialogCrosshair = new ColorPickerDialog(activity, Color.alpha(AppSettings3.crosshairColor), Color.red(AppSettings3.crosshairColor), Color.green(AppSettings3.crosshairColor), Color.blue(AppSettings3.crosshairColor));
                        dialogCrosshair.show();
                        // autoClose and the OverlayListener callback with action 15 are set right
                        // after show.
                        dialogCrosshair.autoClose = true;
                        dialogCrosshair.colorCallback = new OverlayListener(activity, (byte) 15);
                        return;
                    case 1:
                        activity.restoreDefaultColor();
                        return;
                    case 2:
                        activity.dataChanged = true;
                        activity.resetMeasurements();
                        return;
                    default:
                        return;
                }
            default:
                // Any action not listed above gets the same three-item menu, but index 0 edits the
                // marker color, and its picker reports through an OverlayListener with action 16.
                dialog.dismiss();
                switch (which) {
                    case 0:
                        ColorPickerDialog dialogMarker = new ColorPickerDialog(activity, Color.alpha(AppSettings3.markerColor), Color.red(AppSettings3.markerColor), Color.green(AppSettings3.markerColor), Color.blue(AppSettings3.markerColor));
                        dialogMarker.show();
                        dialogMarker.autoClose = true;
                        dialogMarker.colorCallback = new OverlayListener(activity, (byte) 16);
                        return;
                    case 1:
                        activity.restoreDefaultColor();
                        return;
                    case 2:
                        activity.dataChanged = true;
                        activity.resetMeasurements();
                        return;
                    default:
                        return;
                }
        }
    }
}
