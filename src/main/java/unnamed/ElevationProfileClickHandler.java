package unnamed;

import com.google.android.gms.maps.model.BitmapDescriptor;
import android.app.AlertDialog;
import android.database.Cursor;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.R;

public final class ElevationProfileClickHandler implements GoogleMap.OnPolygonClickListener, GoogleMap.OnPolylineClickListener, GoogleMap.OnMarkerClickListener {
   public final byte mode;
   public final ElevationProfileActivity activity;

   public ElevationProfileClickHandler(ElevationProfileActivity activity, byte mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final boolean onMarkerClick(Marker editStep) {
      ElevationProfileActivity activity = this.activity;
      if (this.mode != 4) {
         BitmapDescriptor markerIcon = ElevationProfileActivity.markerIcon;
         if (editStep.getTitle() != null) {
            activity.showMessage("Direction: " + editStep.getTitle());
         }
      } else {
         BitmapDescriptor markerIcon = ElevationProfileActivity.markerIcon;
         if (editStep.getTitle() != null) {
            String itemType = editStep.getTitle();
            Cursor cursor = activity.pointDatabase.queryCoordinateById(itemType);
            int count = cursor.getCount();
            String itemValue = null;
            if (count != 0) {
               while (cursor.moveToNext()) {
                  itemValue = cursor.getString(12);
               }
            }

            activity.showItemMenu(itemType, itemValue);
         }
      }

      return true;
   }

   @Override
   public final void onPolygonClick(Polygon elevationEvent) {
      ElevationProfileActivity activity = this.activity;
      BitmapDescriptor markerIcon = ElevationProfileActivity.markerIcon;
      int intValue = Math.round(elevationEvent.getZIndex());
      String valueType = String.valueOf(intValue);
      if (intValue > 0) {
         if (AppSettings3.elevationPurchased || !activity.demoPrefs.contains("done")) {
            activity.askGenerateProfile(valueType);
         } else {
            activity.showPremiumDialog();
         }
      }

   }

   @Override
   public final void onPolylineClick(Polyline checkpoint) {
      ElevationProfileActivity activity = this.activity;
      switch (this.mode) {
         case 0: {
            BitmapDescriptor markerIcon = ElevationProfileActivity.markerIcon;
            int intValue = Math.round(checkpoint.getZIndex());
            String valueType = String.valueOf(intValue);
            if (intValue > 0 && !activity.isFinishing()) {
               AlertDialog.Builder builder = new AlertDialog.Builder(activity);
               String[] items = activity.getResources().getStringArray(R.array.menu_array_contour_click_measure);
               builder.setTitle(activity.getString(R.string.contour));
               builder.setItems(items, new ElevationDialogListener(activity, valueType, (byte)3));
               builder.create().show();
            }
            return;
         }
         case 1: {
            BitmapDescriptor markerIcon = ElevationProfileActivity.markerIcon;
            int intValue = Math.round(checkpoint.getZIndex());
            String valueType = String.valueOf(intValue);
            if (intValue > 0) {
               Cursor contour = activity.mainDatabase.queryRouteById(valueType);
               int count = contour.getCount();
               String routeValue = null;
               if (count != 0) {
                  while (contour.moveToNext()) {
                     routeValue = contour.getString(8);
                  }
               }

               if (!activity.isFinishing()) {
                  String[] items = new String[]{"Generate Elevation Profile", "Show/Hide Direction Arrow", "Change Line Width", "Delete"};
                  AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                  builder.setTitle(activity.getString(R.string.route));
                  builder.setItems(items, new DialogClickListener5(activity, valueType, routeValue, (byte)0));
                  builder.create().show();
               }
            }
            return;
         }
         default: {
            BitmapDescriptor markerIcon = ElevationProfileActivity.markerIcon;
            int intValue = Math.round(checkpoint.getZIndex());
            String valueType = String.valueOf(intValue);
            if (intValue > 0) {
               if (AppSettings3.elevationPurchased || !activity.demoPrefs.contains("done")) {
                  activity.askGenerateProfile(valueType);
               } else {
                  activity.showPremiumDialog();
               }
            }
            return;
         }
      }
   }
}
