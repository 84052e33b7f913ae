/*
 * Runs one of several CompassMap jobs chosen by the action byte. Action 0 initializes Mobile Ads
 * on the calling thread and then posts action 2 to the UI thread, which loads ads. Action 1
 * rewrites stored contours as WKT and reports whether it finished to the UI thread through
 * MapRefreshTask. Any other action dismisses the loading dialog and fetches an address.
 */
package unnamed;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.io.WKTWriter;

import android.database.Cursor;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import info.evdeza.utmgeomap.CompassMap;

import java.util.Stack;

public final class MapTask implements Runnable {
  public final byte action;
  public final CompassMap compassMap;
  
  public MapTask(CompassMap compassMap, byte action) {
    this.action = action;
    this.compassMap = compassMap;
  }
  
  @Override
  public final void run() {
    switch (action) {
      case 0: {
        MobileAds.initialize(compassMap, new AdInitializer((byte) 3));
        compassMap.runOnUiThread(new MapTask(compassMap, (byte) 2));
        return;
      }
      case 1: {
        boolean success = false;
        update: {
          Cursor cursor = null;
          try {
            Stack<Coordinate> stack = new Stack<>();
            // Rows are read by column index: 1 is the name, 2 the encoded polyline, and 3 to 6 the
            // description, visibility, icon and folder name.
            cursor = compassMap.dbHelper.queryContours();
            // The first pass builds and discards a LineString per Contour row, so any row that
            // fails to decode or build throws to the outer catch and aborts the job before
            // anything is inserted or cleared.
            while (cursor.moveToNext()) {
              if (cursor.getString(1).equals("Contour")) {
                for (LatLng point : PolyUtil.decode(cursor.getString(2))) {
                  // Latitude goes into the Coordinate's x and longitude into its y; the second
                  // pass uses the same order.
                  stack.add(new Coordinate(point.latitude, point.longitude));
                }
                new LineString(CompassMap.stackToPath(stack), compassMap.geometryFactory);
                stack.clear();
              }
            }
            // Rewinds to before the first row so the second loop visits every row again.
            cursor.moveToPosition(-1);
            if (cursor.getCount() != 0) {
              while (cursor.moveToNext()) {
                String name = cursor.getString(1);
                String coordinates = cursor.getString(2);
                String description = cursor.getString(3);
                String visibility = cursor.getString(4);
                String icon = cursor.getString(5);
                String foldername = cursor.getString(6);
                
                if (name.equals("Contour")) {
                  try {
                    LatLng[] gPoints = (LatLng[]) PolyUtil.decode(coordinates).toArray(new LatLng[0]);
                    
                    for (int i = 0; i < gPoints.length; i++) {
                      Coordinate point = new Coordinate(gPoints[i].latitude, gPoints[i].longitude);
                      stack.add(point);
                    }
                    
                    CoordinateSequence coordinatePath = CompassMap.stackToPath(stack);
                    
                    LineString line = new LineString(coordinatePath, compassMap.geometryFactory);
                    
                    WKTWriter wktWriter = new WKTWriter();
                    String wkt = wktWriter.write(line);
                    
                    compassMap.dbHelper.insertContour(wkt, description, visibility, icon, foldername);
                    stack.clear();
                  } catch (Exception e) {
                    stack.clear();
                  }
                }
              }
            }
            cursor.close();
          } catch (Exception e) {
            if (cursor != null) cursor.close();
            // Leaves success false and skips clearContourTable, so the old rows stay in place.
            break update;
          }
          compassMap.dbHelper.clearContourTable();
          success = true;
        }
        
        compassMap.runOnUiThread(new MapRefreshTask(compassMap, success, (byte) 0));
        return;
      }
      case 2: {
        compassMap.loadAds();
        return;
      }
      default: {
        compassMap.dismissLoadingDialog();
        compassMap.fetchAddress();
        return;
      }
    }
  }
}
