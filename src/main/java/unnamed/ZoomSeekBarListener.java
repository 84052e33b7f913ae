package unnamed;

import android.widget.SeekBar;

import androidx.camera.core.Camera;

import info.evdeza.utmgeomap.CameraActivity;
import info.evdeza.utmgeomap.CameraGeneralActivity;
import info.evdeza.utmgeomap.MeasureDetail3DActivity;
import info.evdeza.utmgeomap.RouteDetailActivity;
import info.evdeza.utmgeomap.TargetCompassMap;

/**
 * Seek bars of several screens, told apart by kind: 0 CameraActivity and 1 CameraGeneralActivity
 * (camera zoom, 0 to 100 as the linear zoom), 7 MeasureDetail3DActivity and 8 RouteDetailActivity
 * (line width), 9 TargetCompassMap (map zoom level).
 */
public final class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final Object target;
    public final byte kind;

    public ZoomSeekBarListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (kind) {
            case 0:
            case 1: {
                // Only the user's moves zoom; the observer sets the bar from the camera's own zoom.
                if (!fromUser) return;
                Camera camera = kind == 0 ? ((CameraActivity) target).camera : ((CameraGeneralActivity) target).cameraControl;
                if (camera != null) {
                    camera.getCameraControl().setLinearZoom(progress / 100f);
                }
                return;
            }
            case 7:
                ((MeasureDetail3DActivity) target).lineWidth = progress;
                return;
            case 8:
                ((RouteDetailActivity) target).lineWidth = progress;
                return;
            default:
                ((TargetCompassMap) target).zoomLevel = progress;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    /** A route's or feature's line width is stored when the thumb is let go, so one move writes the database once. */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (kind) {
            case 7: {
                MeasureDetail3DActivity feature = (MeasureDetail3DActivity) target;
                feature.measureDb.getWritableDatabase().update("route_3d_feature",
                        DialogUtils.valuesOf("WIDTH", String.valueOf(feature.lineWidth)), "ID = ?", new String[]{feature.measureId});
                return;
            }
            case 8: {
                RouteDetailActivity route = (RouteDetailActivity) target;
                route.databaseHelper.updateRouteWidth(route.routeId, String.valueOf(route.lineWidth));
                return;
            }
            default:
        }
    }
}
