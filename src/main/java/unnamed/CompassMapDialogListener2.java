/*
 * Click handler for three dialogs, chosen by mode. Mode 0 moves a CompassMap's target to a point
 * derived from encodedSnapPoly and sets the target marker. Mode 1 moves the current position to a
 * point derived from encodedSnapPolyPos and calls moveToLocation. Both then redraw the bearing
 * line between position and target. Mode 2, built from a MainActivity, calls createDocument with
 * 1142 or 1144 depending on option. Every branch dismisses the dialog first.
 */
package unnamed;

import com.google.maps.android.PolyUtil;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.MainActivity;

import java.util.ArrayList;

public final class CompassMapDialogListener2 implements DialogInterface.OnClickListener {
  public final byte mode;
  /**
   * Stored as BaseActivity and cast back to CompassMap or MainActivity in onClick, so mode and
   * target type must agree.
   */
  public final BaseActivity target;
  public final boolean option;

  /**
   * The mode comes from the caller, and isPoly is copied into isFeaturePolygon when items 2 or 3
   * snap a point.
   */
  public CompassMapDialogListener2(CompassMap activity, boolean isPoly, byte mode) {
    this.mode = mode;
    this.target = activity;
    option = isPoly;
  }

  /**
   * Always mode 2, and any nonzero boundary selects the 1142 branch.
   */
  public CompassMapDialogListener2(MainActivity dialogs, int boundary) {
    mode = 2;
    target = dialogs;
    option = boundary != 0;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (mode) {
      // This default branch serves mode 2 and any mode other than 0 and 1, and it ignores which.
      default:
        MainActivity mainActivity = (MainActivity) target;
        dialog.dismiss();
        boolean insertLatLngBoundary = option;
        if (insertLatLngBoundary) {
          String defaultName = Lists.buildFileName("", new StringBuilder());
          SharedPreferences sp = MainActivity.pointConvertPrefs;
          mainActivity.createDocument(1142, defaultName);
        } else {
          String defaultName = Lists.buildFileName("", new StringBuilder());
          mainActivity.createDocument(1144, defaultName);
        }
        break;
      case 1:
        CompassMap posMap = (CompassMap) target;
        dialog.dismiss();
        // The value of which is the chosen item: 0 is the first decoded point, 1 is the point from
        // Lists.elementFromEnd with offset 1, 2 is a snapped point, 3 is a snapped point with the
        // route flag, and 4 is the centroid.
        switch (which) {
          case 0:
            // PolyUtil.decode turns the encoded polyline string into LatLng points, and get(0)
            // throws if it decodes to no points.
            ArrayList<LatLng> snapLatLngs = new ArrayList<>(PolyUtil.decode((posMap).encodedSnapPolyPos));
            (posMap).posLat = snapLatLngs.get(0).latitude;
            (posMap).posLng = snapLatLngs.get(0).longitude;
            (posMap).isTargetLinePolyRoute = false;
            (posMap).updateBearingLine((posMap).posLat, (posMap).posLng, (posMap).targetLat, (posMap).targetLng);
            (posMap).moveToLocation((posMap).posLat, (posMap).posLng);
            break;
          case 1:
            ArrayList<LatLng> snapLatLngs2 = new ArrayList<>(PolyUtil.decode((posMap).encodedSnapPolyPos));
            (posMap).posLat = Lists.elementFromEnd(1, snapLatLngs2).latitude;
            (posMap).posLng = Lists.elementFromEnd(1, snapLatLngs2).longitude;
            (posMap).isTargetLinePolyRoute = false;
            (posMap).updateBearingLine((posMap).posLat, (posMap).posLng, (posMap).targetLat, (posMap).targetLng);
            (posMap).moveToLocation((posMap).posLat, (posMap).posLng);
            break;
          // Snapping the position also clears isTargetLinePoly. Item 3 sets the route flag instead
          // of clearing it.
          case 2:
            (posMap).isFeaturePolygon = option;
            (posMap).isTargetLinePoly = false;
            (posMap).isTargetLinePolyRoute = false;
            // The polygon flag must be set first because snapPointToPolyline takes it. The current
            // position is both the input and the result here.
            final double[] pnt2 = WmsMapUtils.snapPointToPolyline(posMap.encodedSnapPolyPos, posMap.posLat, posMap.posLng, posMap.isFeaturePolygon);
            (posMap).posLat = pnt2[0];
            (posMap).posLng = pnt2[1];
            (posMap).updateBearingLine((posMap).posLat, (posMap).posLng, (posMap).targetLat, (posMap).targetLng);
            (posMap).moveToLocation((posMap).posLat, (posMap).posLng);
            break;
          case 3:
            (posMap).isFeaturePolygon = option;
            (posMap).isTargetLinePoly = false;
            (posMap).isTargetLinePolyRoute = true;
            final double[] pnt = WmsMapUtils.snapPointToPolyline(posMap.encodedSnapPolyPos, posMap.posLat, posMap.posLng, posMap.isFeaturePolygon);
            (posMap).posLat = pnt[0];
            (posMap).posLng = pnt[1];
            (posMap).updateBearingLine((posMap).posLat, (posMap).posLng, (posMap).targetLat, (posMap).targetLng);
            (posMap).moveToLocation((posMap).posLat, (posMap).posLng);
            break;
          case 4:
            (posMap).isTargetLinePolyRoute = false;
            // The centroid item leaves isFeaturePolygon and isTargetLinePoly untouched.
            final double[] trgt = CoordinateFormatter.getCentroid(posMap.encodedSnapPolyPos);
            (posMap).posLat = trgt[0];
            (posMap).posLng = trgt[1];
            (posMap).updateBearingLine((posMap).posLat, (posMap).posLng, (posMap).targetLat, (posMap).targetLng);
            (posMap).moveToLocation((posMap).posLat, (posMap).posLng);

        }
        break;
      case 0:
        CompassMap trgMap = (CompassMap) target;
        dialog.dismiss();
        // Same item order as the position dialog, but the results go to targetLat, targetLng and
        // the target marker.
        switch (which) {
          case 0:
            trgMap.isTargetLinePoly = false;
            ArrayList<LatLng> snapLatLngs = new ArrayList<>(PolyUtil.decode((trgMap).encodedSnapPoly));
            (trgMap).targetLat = snapLatLngs.get(0).latitude;
            (trgMap).targetLng = snapLatLngs.get(0).longitude;
            (trgMap).updateBearingLine((trgMap).posLat, (trgMap).posLng, (trgMap).targetLat, (trgMap).targetLng);
            (trgMap).setTargetMarker((trgMap).targetLat, (trgMap).targetLng);
            break;
          case 1:
            trgMap.isTargetLinePoly = false;
            ArrayList<LatLng> snapLatLngs2 = new ArrayList<>(PolyUtil.decode((trgMap).encodedSnapPoly));
            (trgMap).targetLat = Lists.elementFromEnd(1, snapLatLngs2).latitude;
            (trgMap).targetLng = Lists.elementFromEnd(1, snapLatLngs2).longitude;
            (trgMap).updateBearingLine((trgMap).posLat, (trgMap).posLng, (trgMap).targetLat, (trgMap).targetLng);
            (trgMap).setTargetMarker((trgMap).targetLat, (trgMap).targetLng);
            break;
          case 2:
            (trgMap).isFeaturePolygon = option;
            (trgMap).isTargetLinePoly = false;
            // Snapping uses the current position as its reference point and changes only the
            // target.
            final double[] pnt = WmsMapUtils.snapPointToPolyline(trgMap.encodedSnapPoly, trgMap.posLat, trgMap.posLng, trgMap.isFeaturePolygon);
            (trgMap).targetLat = pnt[0];
            (trgMap).targetLng = pnt[1];
            (trgMap).updateBearingLine((trgMap).posLat, (trgMap).posLng, (trgMap).targetLat, (trgMap).targetLng);
            (trgMap).setTargetMarker((trgMap).targetLat, (trgMap).targetLng);
            break;
          case 3:
            (trgMap).isFeaturePolygon = option;
            (trgMap).isTargetLinePoly = true;
            final double[] parsed = WmsMapUtils.snapPointToPolyline(trgMap.encodedSnapPoly, trgMap.posLat, trgMap.posLng, trgMap.isFeaturePolygon);
            (trgMap).targetLat = parsed[0];
            (trgMap).targetLng = parsed[1];
            (trgMap).updateBearingLine((trgMap).posLat, (trgMap).posLng, (trgMap).targetLat, (trgMap).targetLng);
            (trgMap).setTargetMarker((trgMap).targetLat, (trgMap).targetLng);
            break;
          case 4:
            (trgMap).isTargetLinePoly = false;
            final double[] trgt = CoordinateFormatter.getCentroid(trgMap.encodedSnapPoly);
            (trgMap).targetLat = trgt[0];
            (trgMap).targetLng = trgt[1];
            (trgMap).updateBearingLine((trgMap).posLat, (trgMap).posLng, (trgMap).targetLat, (trgMap).targetLng);
            (trgMap).setTargetMarker((trgMap).targetLat, (trgMap).targetLng);
            break;
        }
        break;
    }

  }
}
