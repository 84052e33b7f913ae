/*
 * Turns map clicks on markers, polygons and polylines into actions on the elevation-profile
 * screen, and the byte mode picks the behavior. Polygon and polyline clicks take a feature id from
 * the shape's z-index rounded to an int. Shapes whose z-index rounds to zero or below are ignored.
 * Depending on mode, a click shows a direction message, opens an item menu built from a point's
 * database row, or offers a contour or route menu. Otherwise it asks to generate a profile when
 * that is purchased or the demo is unused, and shows the premium dialog when it is not.
 */
package unnamed;

import android.app.AlertDialog;
import android.database.Cursor;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.R;

public final class ElevationProfileClickHandler implements GoogleMap.OnPolygonClickListener, GoogleMap.OnPolylineClickListener, GoogleMap.OnMarkerClickListener {
   /**
    * Marker clicks treat 4 as the point-menu mode. Polyline clicks use 0 for contour, 1 for route
    * and any other value for profile generation.
    */
   public final byte mode;
   public final ElevationProfileActivity activity;

   public ElevationProfileClickHandler(ElevationProfileActivity activity, byte mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final boolean onMarkerClick(Marker marker) {
      ElevationProfileActivity activity = this.activity;
      if (this.mode != 4) {
         if (marker.getTitle() != null) {
            activity.showMessage("Direction: " + marker.getTitle());
         }
      } else {
         if (marker.getTitle() != null) {
            String pointId = marker.getTitle();
            // If several rows match the id, only the last row's column 12 is kept. An empty cursor
            // leaves itemValue null, and that null is still passed to the menu.
            Cursor cursor = activity.pointDatabase.queryCoordinateById(pointId);
            int count = cursor.getCount();
            String itemValue = null;
            if (count != 0) {
               while (cursor.moveToNext()) {
                  itemValue = cursor.getString(12);
               }
            }

            activity.showItemMenu(pointId, itemValue);
         }
      }

      // Returning true consumes the click, so the map does not run its default marker behavior.
      return true;
   }

   @Override
   public final void onPolygonClick(Polygon polygon) {
      ElevationProfileActivity activity = this.activity;
      // The z-index doubles as the feature id: 12.4 rounds to 12 and becomes "12", while 0.4
      // rounds to 0 and is ignored.
      int intValue = Math.round(polygon.getZIndex());
      String featureId = String.valueOf(intValue);
      if (intValue > 0) {
         // Generation is allowed when elevation is purchased or the demo preferences lack the
         // "done" key.
         if (AppSettings3.elevationPurchased || !activity.demoPrefs.contains("done")) {
            activity.askGenerateProfile(featureId);
         } else {
            activity.showPremiumDialog();
         }
      }

   }

   @Override
   public final void onPolylineClick(Polyline polyline) {
      ElevationProfileActivity activity = this.activity;
      switch (this.mode) {
         case 0: {
            int intValue = Math.round(polyline.getZIndex());
            String featureId = String.valueOf(intValue);
            // A finishing activity cannot show a dialog, so the contour menu is skipped in that
            // case.
            if (intValue > 0 && !activity.isFinishing()) {
               AlertDialog.Builder builder = new AlertDialog.Builder(activity);
               String[] items = activity.getResources().getStringArray(R.array.menu_array_contour_click_measure);
               builder.setTitle(activity.getString(R.string.contour));
               builder.setItems(items, new ElevationDialogListener(activity, featureId, (byte)3));
               builder.create().show();
            }
            return;
         }
         case 1: {
            int intValue = Math.round(polyline.getZIndex());
            String featureId = String.valueOf(intValue);
            if (intValue > 0) {
               // As with markers, the last matching row's column 8 wins. It is null when no row
               // matches and is forwarded to the route menu listener.
               Cursor routeCursor = activity.mainDatabase.queryRouteById(featureId);
               int count = routeCursor.getCount();
               String routeValue = null;
               if (count != 0) {
                  while (routeCursor.moveToNext()) {
                     routeValue = routeCursor.getString(8);
                  }
               }

               if (!activity.isFinishing()) {
                  // setItems reports the clicked position to the listener, so the order of these
                  // entries is what it receives.
                  String[] items = new String[]{"Generate Elevation Profile", "Show/Hide Direction Arrow", "Change Line Width", "Delete"};
                  AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                  builder.setTitle(activity.getString(R.string.route));
                  builder.setItems(items, new DialogClickListener5(activity, featureId, routeValue, (byte)0));
                  builder.create().show();
               }
            }
            return;
         }
         default: {
            int intValue = Math.round(polyline.getZIndex());
            String featureId = String.valueOf(intValue);
            if (intValue > 0) {
               if (AppSettings3.elevationPurchased || !activity.demoPrefs.contains("done")) {
                  activity.askGenerateProfile(featureId);
               } else {
                  activity.showPremiumDialog();
               }
            }
            return;
         }
      }
   }
}
