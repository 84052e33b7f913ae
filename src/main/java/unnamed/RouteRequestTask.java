/*
 * Runs a route request for the elevation profile screen off the UI thread and posts the outcome
 * back with runOnUiThread. Mode 0 fetches route info between origin and destination and hands it
 * to LookupResultTask. Any other mode also sends the screen's stacked path points and passes the
 * returned polyline to RouteResultTask. A failure in either mode becomes an ErrorTask, with kind 1
 * for mode 0 and kind 2 otherwise.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.ElevationProfileActivity;

import java.util.Stack;

public final class RouteRequestTask implements Runnable {
   public final byte mode;
   public final ElevationProfileActivity activity;
   public final String origin;
   public final String destination;

   public RouteRequestTask(ElevationProfileActivity activity, String key, String value, byte mode) {
      this.mode = mode;
      this.activity = activity;
      this.origin = key;
      this.destination = value;
   }

   @Override
   public final void run() {
      byte mode = this.mode;
      ElevationProfileActivity activity = this.activity;
      String key = this.origin;
      String value = this.destination;
      switch(mode) {
      case 0:
         try {
            RouteInfo nodes = CommonUtils.fetchRouteInfo(activity.getApplicationContext(), key, value);
            activity.runOnUiThread(new LookupResultTask(activity, nodes, (byte)6));
         } catch (Exception e) {
            activity.runOnUiThread(new ErrorTask(activity, e, (byte)1));
         }
         break;
      default:
         try {
            Stack points = new Stack<>();
            // Each stacked LatLng is copied into a JTS Coordinate, latitude first and longitude
            // second.
            for (LatLng latLng : (Stack<LatLng>)activity.pointStack) {
               points.add(new Coordinate(latLng.latitude, latLng.longitude));
            }

            String route = GeoUtils.fetchRoutePolyline(activity.getApplicationContext(), key, value, points);
            activity.runOnUiThread(new RouteResultTask(activity, route, (byte)2));
         } catch (Exception e) {
            activity.runOnUiThread(new ErrorTask(activity, e, (byte)2));
         }
      }

   }
}
