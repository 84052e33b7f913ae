/*
 * Click handler for three choice dialogs in KMLActivity, picked by kind, and every click first
 * dismisses the dialog. Kind 0 stores the chosen area unit index 0 to 6 in AppSettings3 and under
 * "areaUnitsValue". Kind 1 does the same for distance unit indices 0 to 5 under
 * "newDistanceUnitsValue". Both of these then refresh the activity's measurements. Any other kind
 * changes the map's type or style and saves the chosen index under "mapTypeValue".
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.GoogleMap;

import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.R;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
   public final byte kind;
   public final KMLActivity activity;
   public final SharedPreferences.Editor editor;

   /**
    * Kind 0 handles area units, 1 distance units, and any other value the map type; each branch
    * writes to and applies this editor.
    */
   public SettingsDialogClickListener(KMLActivity activity, SharedPreferences.Editor editor, byte kind) {
      this.kind = kind;
      this.activity = activity;
      this.editor = editor;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      byte kind = this.kind;
      SharedPreferences.Editor editor = this.editor;
      KMLActivity activity = this.activity;
      switch(kind) {
      case 0:
         // Dismissing comes first, so the dialog closes even for an index with no matching case.
         dialog.dismiss();
         switch(which) {
         case 0:
            // The static field is set before refreshMeasurements runs, so any read of it there
            // sees the new unit.
            AppSettings3.areaUnits = 0;
            editor.putInt("areaUnitsValue", 0);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background without blocking the UI thread.
            editor.apply();
            activity.refreshMeasurements();
            return;
         case 1:
            AppSettings3.areaUnits = 1;
            editor.putInt("areaUnitsValue", 1);
            editor.apply();
            activity.refreshMeasurements();
            return;
         case 2:
            AppSettings3.areaUnits = 2;
            editor.putInt("areaUnitsValue", 2);
            editor.apply();
            activity.refreshMeasurements();
            return;
         case 3:
            AppSettings3.areaUnits = 3;
            editor.putInt("areaUnitsValue", 3);
            editor.apply();
            activity.refreshMeasurements();
            return;
         case 4:
            AppSettings3.areaUnits = 4;
            editor.putInt("areaUnitsValue", 4);
            editor.apply();
            activity.refreshMeasurements();
            return;
         case 5:
            AppSettings3.areaUnits = 5;
            editor.putInt("areaUnitsValue", 5);
            editor.apply();
            activity.refreshMeasurements();
            return;
         case 6:
            AppSettings3.areaUnits = 6;
            editor.putInt("areaUnitsValue", 6);
            editor.apply();
            activity.refreshMeasurements();
            return;
         // Indices above 6 only dismiss the dialog; no unit is stored and nothing is refreshed.
         default:
            return;
         }
      case 1:
         dialog.dismiss();
         switch(which) {
         case 0:
            // Distance units are saved under "newDistanceUnitsValue", a different key from the
            // area setting.
            AppSettings3.distanceUnits = 0;
            editor.putInt("newDistanceUnitsValue", 0);
            editor.apply();
            activity.refreshMeasurements();
            return;
         case 1:
            AppSettings3.distanceUnits = 1;
            editor.putInt("newDistanceUnitsValue", 1);
            editor.apply();
            activity.refreshMeasurements();
            return;
         case 2:
            AppSettings3.distanceUnits = 2;
            editor.putInt("newDistanceUnitsValue", 2);
            editor.apply();
            activity.refreshMeasurements();
            return;
         case 3:
            AppSettings3.distanceUnits = 3;
            editor.putInt("newDistanceUnitsValue", 3);
            editor.apply();
            activity.refreshMeasurements();
            return;
         case 4:
            AppSettings3.distanceUnits = 4;
            editor.putInt("newDistanceUnitsValue", 4);
            editor.apply();
            activity.refreshMeasurements();
            return;
         case 5:
            AppSettings3.distanceUnits = 5;
            editor.putInt("newDistanceUnitsValue", 5);
            editor.apply();
            activity.refreshMeasurements();
            return;
         // The distance list only goes up to index 5; 6 or more only dismisses.
         default:
            return;
         }
      default:
         dialog.dismiss();
         switch(which) {
         // The default label comes first here and covers index 0 as well as any unlisted index, so
         // an unexpected choice resets the map to the normal look and saves 0.
         default:
            editor.putInt("mapTypeValue", 0);
            editor.apply();
            // This path writes the preference itself, while the other cases leave the saving to
            // the Lists helpers.
            activity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // Loading the default style replaces any night, retro or dark style left over from an
            // earlier choice.
            activity.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.map_style_default));
            return;
         case 1:
            // Satellite, terrain and hybrid are plain map types, each passed to Lists.applyMapType
            // with its index as the value to save.
            Lists.applyMapType(activity.map, GoogleMap.MAP_TYPE_SATELLITE, editor, "mapTypeValue", 1);
            return;
         case 2:
            Lists.applyMapType(activity.map, GoogleMap.MAP_TYPE_TERRAIN, editor, "mapTypeValue", 2);
            return;
         case 3:
            Lists.applyMapType(activity.map, GoogleMap.MAP_TYPE_HYBRID, editor, "mapTypeValue", 3);
            return;
         case 4:
            // Night, retro and dark are styles over the normal type, so the type is reset first
            // and an earlier satellite, terrain or hybrid choice does not stay in place.
            activity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            Lists.applyMapStyle(activity.map, MapStyleOptions.loadRawResourceStyle(activity, R.raw.map_style_night), editor, "mapTypeValue", 4);
            return;
         case 5:
            activity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            Lists.applyMapStyle(activity.map, MapStyleOptions.loadRawResourceStyle(activity, R.raw.map_style_retro), editor, "mapTypeValue", 5);
            return;
         case 6:
            activity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            Lists.applyMapStyle(activity.map, MapStyleOptions.loadRawResourceStyle(activity, R.raw.map_style_dark), editor, "mapTypeValue", 6);
            return;
         }
      }
   }
}
