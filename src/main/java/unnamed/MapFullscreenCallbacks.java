/*
 * Reacts to taps on map shapes, markers and KML features by reading record details from the
 * activity's databases and opening option dialogs whose listeners carry the clicked id. Drawn
 * shapes hold their record id in the z-index, which the polygon and polyline handlers turn back
 * into a string id. While the activity's intersectionFailed flag is true, a tapped area or line
 * instead supplies a geometry to intersect with outputGeometry; the handler plots the points,
 * clears the flag and resets the map. It also stores a chosen hull fill colour and shows export
 * progress on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.maps.android.data.Feature;
import com.google.maps.android.data.Layer;

import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.R;

/**
 * Map click and colour callbacks for {@link MapFullscreenActivity}; {@code kind} selects which
 * handler runs.
 */
public final class MapFullscreenCallbacks implements GoogleMap.OnMarkerClickListener, GoogleMap.OnPolygonClickListener, ColorPickerCallback, GoogleMap.OnPolylineClickListener, Layer.OnFeatureClickListener, ExportProgressListener {
  
  /** The activity. */
  public final MapFullscreenActivity activity;
  
  /**
   * Chooses the branch: onPolygonClick uses 2, 6, 7 and 12, onMarkerClick uses 0 and 4, and
   * onPolylineClick uses 1, 3 and 5. Any other value falls to each default. The radius, colour
   * and KML callbacks ignore it.
   */
  public final byte kind;
  
  /**
   * Instantiates a new map fullscreen callbacks.
   *
   * @param activity the activity
   * @param kind the handler selector
   */
  public MapFullscreenCallbacks(MapFullscreenActivity activity, byte kind) {
    this.kind = kind;
    this.activity = activity;    
  }

  /**
   * Handles a click on a drawn area feature; its value holds the record id.
   *
   * @param polygon the clicked feature
   */
  @Override
  public final void onPolygonClick(Polygon polygon) {
    switch (this.kind) {
      case ((byte) 2):
        // menu_array_on_measure_click_mapfullscreen_act_1
        int id = Math.round(polygon.getZIndex());
        String checkedId = String.valueOf(id);
        String remark = null;
        // Ids of zero or below skip the lookup, so remark stays null and the dialog gets the plain
        // title.
        if (id > 0) {
          // Set Remark
          Cursor remarks = activity.database.queryRoute3dById(checkedId);
          if (remarks.getCount() != 0) {
            // If several rows match, the last row's column 7 wins.
            while (remarks.moveToNext()) {
              remark = remarks.getString(7);
            }
          }
          remarks.close();
        }

        // Validity is checked before either branch, so an invalid area neither feeds the
        // intersection nor opens the menu.
        if (CoordinateFormatter.isValidPolygon(activity, String.valueOf(id)) == true) {
          // While intersectionFailed is true, the click intersects activity.outputGeometry with
          // this record's geometry instead of showing the menu.
          if (activity.intersectionFailed == true) {
            Cursor cursor = activity.database.queryRoute3dById(checkedId);
            if (cursor.getCount() != 0) {
              while (cursor.moveToNext()) {
                try {
                  String wkt = cursor.getString(2);
                  // Column 2 text is parsed by geometryParser into bufferGeometry.
                  activity.bufferGeometry = activity.geometryParser.read(wkt);
                } catch (Exception ignored) {
                  // An unparsable geometry keeps the previous one
                }
                // Both geometries must be present, and each matching row plots its own
                // intersection points.
                if (activity.outputGeometry != null && activity.bufferGeometry != null) {
                  activity.addCoordinateMarkers(activity.outputGeometry.intersection(
                      activity.bufferGeometry), "Intersection Point");
                }
              }
            }
            cursor.close();
            // The flag is cleared and the map reset even when no row matched or parsing failed, so
            // one click always ends this mode.
            activity.intersectionFailed = false;
            activity.resetMapData();
          } else {
            // Show Polygon Menu
            if (!activity.isFinishing()) {
              String[] items = activity.getResources().getStringArray(R.array.menu_array_on_measure_click_mapfullscreen_act_1);
              final AlertDialog.Builder builderpolygon = new AlertDialog.Builder(activity);
              // The remark goes in the title only when it is non-empty and not the literal text
              // "null"; for remark "Plot A", setDialogTitle gets the poly string plus " (Plot A"
              // and the closing ")" separately.
              if (remark != null && !remark.equals("") && !remark.equals("null")) {
                Lists.setDialogTitle(new StringBuilder().append(activity.getString(R.string.poly)).append(" (").append(remark), ")",
                    builderpolygon);
              } else {
                builderpolygon.setTitle(activity.getString(R.string.poly));
              }
              // The listener gets the id as a string and kind 2 to act on this record.
              builderpolygon.setItems(items, new MapMenuClickListener(activity, checkedId, (byte) 2));
              final AlertDialog alert = builderpolygon.create();
              alert.show();
            }
          }
        } else {
          // Ids that fail CoordinateFormatter.isValidPolygon only get an error message.
          activity.showMessageDialog(activity.getString(R.string.invalid_polygon_geometry_2));
        }
        break;
      case ((byte) 6):
        // menu_array_on_buffer_click
        // Show Buffer Menu
        if (!activity.isFinishing()) {
          AlertDialog.Builder builderbuffer = new AlertDialog.Builder(activity);
          final String[] menuarraybufferclick = activity.getResources().getStringArray(R.array.menu_array_on_buffer_click);
          builderbuffer.setTitle(activity.getString(R.string.options));
          // Same buffer menu as case 7; only the listener kind differs (14 here, 13 there), and
          // that kind decides what the items do.
          builderbuffer.setItems(menuarraybufferclick, new MapActionDialogListener(activity, (byte) 14));
          AlertDialog alert = builderbuffer.create();
          alert.show();
        }
        break;
      case ((byte) 7):
        // menu_array_on_buffer_click
        // Show Buffer Menu
        if (!activity.isFinishing()) {
          AlertDialog.Builder builderbuffer = new AlertDialog.Builder(activity);
          final String[] menuarraybufferclick = activity.getResources().getStringArray(R.array.menu_array_on_buffer_click);
          builderbuffer.setTitle(activity.getString(R.string.options));
          builderbuffer.setItems(menuarraybufferclick, new MapActionDialogListener(activity, (byte) 13));
          AlertDialog alert = builderbuffer.create();
          alert.show();
        }
        break;
      case ((byte) 12):
        // menu_array_on_CH_click
        if (!activity.isFinishing()) {
          AlertDialog.Builder builderchmarker = new AlertDialog.Builder(activity);
          final String[] menuarraychclick = activity.getResources().getStringArray(R.array.menu_array_on_CH_click);
          builderchmarker.setTitle(activity.getString(R.string.options));
          // Listener kind 9 handles this menu's items.
          builderchmarker.setItems(menuarraychclick, new MapActionDialogListener(activity, (byte) 9));
          AlertDialog alert = builderchmarker.create();
          alert.show();
        }
        break;
      default:
        // menu_array_on_voronoi_click
        if (!activity.isFinishing()) {
          AlertDialog.Builder builderchmarker = new AlertDialog.Builder(activity);
          final String[] menuarraychclick = activity.getResources().getStringArray(R.array.menu_array_on_voronoi_click);
          builderchmarker.setTitle(activity.getString(R.string.options));
          builderchmarker.setItems(menuarraychclick, new MapActionDialogListener(activity, (byte) 18));
          AlertDialog alert = builderchmarker.create();
          alert.show();
        }
        break;
    }
  }

  /**
   * Handles a click on a marker.
   *
   * @param marker the clicked marker
   * @return always true
   */
  @Override
  public final boolean onMarkerClick(Marker marker) {
    switch (this.kind) {
      case ((byte) 0):
        // The marker title serves as the point record id for pointDatabase.
        final String markerId = marker.getTitle();

        Cursor remarks = activity.pointDatabase.queryCoordinateById(markerId);
        String markerLabel = null;
        String markerTitle = null;

        if (remarks.getCount() != 0) {
          // The last matching row wins; with no row, label and title stay null and go to
          // showMarkerMenu as null.
          while (remarks.moveToNext()) {
            markerLabel = remarks.getString(5);
            markerTitle = remarks.getString(12);
          }
        }
        remarks.close();

        activity.showMarkerMenu(markerId, markerLabel, markerTitle);
        break;
      case ((byte) 4):
        // Case 4 and the default differ only in the prefix: the direction_ string resource here,
        // fixed English text below; a null title shows nothing.
        if (null != marker.getTitle()) {
          final String searchDirection = marker.getTitle();
          activity.showMessageDialog(activity.getString(R.string.direction_) + searchDirection);
        }
        break;
      default:
        if (null != marker.getTitle()) {
          final String searchDirection = marker.getTitle();
          activity.showMessageDialog("Direction: " + searchDirection);
        }
        break;
    }
    // Returning true consumes the click, so the map does not run its default marker behaviour such
    // as opening the info window or moving the camera.
    return true;
  }

  @Override
  public final void onProgress(int value) {
    Activity host = this.activity;
    // runOnUiThread runs the update at once on the UI thread or queues it from any other thread;
    // value 42 shows the export string, a space and "42%".
    host.runOnUiThread(() -> activity.showProgressDialog(activity.getString(R.string.export) + " " + value + "%"));
  }

  @Override
  public final void onPolylineClick(Polyline line) {
    String checkedid;
    switch (this.kind) {
      case ((byte) 1):
        // Contour lines keep their id in the z-index; ids of zero or below open nothing.
        final int idpolygoninverse = Math.round(line.getZIndex());
        checkedid = String.valueOf(idpolygoninverse);
        if (idpolygoninverse > 0) {
          if (!activity.isFinishing()) {
            AlertDialog.Builder buildercontour = new AlertDialog.Builder(activity);
            String[] items = activity.getResources().getStringArray(R.array.menu_array_contour_click_mapfullscreen);
            buildercontour.setTitle(activity.getString(R.string.contour));
            // Listener kind 1 receives the contour id.
            buildercontour.setItems(items, new MapMenuClickListener(activity, checkedid, (byte) 1));
            AlertDialog alert = buildercontour.create();
            alert.show();
          }
        }
        break;
      case ((byte) 3):
        final int idlineinverse = Math.round(line.getZIndex());
        checkedid = String.valueOf(idlineinverse);
        String remarkparcelline = null;
        // As in the polygon case, the remark is looked up only for positive ids.
        if (idlineinverse > 0) {
          Cursor remarks = activity.database.queryRoute3dById(checkedid);
          if (remarks.getCount() != 0) {
            while (remarks.moveToNext()) {
              remarkparcelline = remarks.getString(7);
            }
          }
          remarks.close();
        }

        // Unlike the polygon case, no validity check comes before this branch, so any tapped line
        // can supply the intersection geometry.
        if (activity.intersectionFailed == true) {
          Cursor cursor = activity.database.queryRoute3dById(checkedid);
          if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
              try {
                String wkt = cursor.getString(2);
                activity.bufferGeometry = activity.geometryParser.read(wkt);
              } catch (Exception ignored) {
                // An unparsable geometry keeps the previous one
              }
              if (activity.outputGeometry != null && activity.bufferGeometry != null) {
                activity.addCoordinateMarkers(activity.outputGeometry.intersection(
                    activity.bufferGeometry), "Intersection Point");
              }
            }
          }
          cursor.close();
          // The flag is cleared and the map reset whatever the rows held.
          activity.intersectionFailed = false;
          activity.resetMapData();
        } else {
          // Show Line Menu
          if (!activity.isFinishing()) {
            final String[] menuline = activity.getResources().getStringArray(R.array.menu_array_on_measure_click_mapfullscreen_act_2);
            final AlertDialog.Builder builderline = new AlertDialog.Builder(activity);

            // The same remark rule as for areas: empty text and the literal "null" give the plain
            // line title.
            if (remarkparcelline != null && !remarkparcelline.equals("") && !remarkparcelline.equals("null")) {
              Lists.setDialogTitle(new StringBuilder().append(activity.getString(R.string.line)).append(" (").append(remarkparcelline), ")",
                  builderline);
            } else {
              builderline.setTitle(activity.getString(R.string.line));
            }
            builderline.setItems(menuline, new MapMenuClickListener(activity, checkedid, (byte) 3));
            final AlertDialog alert = builderline.create();
            alert.show();
          }
        }
      break;      
      case ((byte) 5):
        float zIndex = line.getZIndex();
        // This case truncates with an int cast rather than rounding, so 7.9f gives "7" where the
        // other cases give "8".
        String idLine = String.valueOf((int) zIndex);
        if (zIndex > 0) {
          // Query Route Options
          final String idLineQuery = idLine;
          final MapFullscreenActivity activity2 = this.activity;
          final AlertDialog.Builder builderline = new AlertDialog.Builder(activity2);

          Cursor remarks = activity2.database.queryRouteById(idLineQuery);

          String routeNameId = null;
          String routeName = null;
          String routeRemark = null;
          if (remarks.getCount() != 0) {
            while (remarks.moveToNext()) {
              // Columns 4, 7 and 8 fill routeNameId, routeName and routeRemark; the last matching
              // row wins, and with no row all three stay null.
              routeNameId = remarks.getString(4);
              routeName = remarks.getString(7);
              routeRemark = remarks.getString(8);
            }
          }
          remarks.close();

          // Show Route Menu
          if (!activity2.isFinishing()) {
            final String[] menuline = activity2.getResources().getStringArray(R.array.menu_array_route_click_point);

            // Only a null routeName gives the plain title; unlike the remark checks, empty or
            // "null" text is still appended.
            if (routeName == null) {
              builderline.setTitle(activity2.getString(R.string.route));
            } else {
              Lists.setDialogTitle(new StringBuilder().append(activity2.getString(R.string.route)).append(" (").append(routeName), ")",
                  builderline);
            }
            // All three route values go to the listener, even when they are null.
            builderline.setItems(menuline, new RouteMenuClickListener2(activity2, idLineQuery, routeNameId, routeName, routeRemark, (byte) 0));
            final AlertDialog alert = builderline.create();
            alert.show();
          }
        }
        break;
      default:
        // Show TIN Menu
        if (!activity.isFinishing()) {
          AlertDialog.Builder buildertincreator = new AlertDialog.Builder(activity);
          final String[] menuarraytinclick = activity.getResources().getStringArray(R.array.menu_array_on_tin_click);
          buildertincreator.setTitle(activity.getString(R.string.options));
          buildertincreator.setItems(menuarraytinclick, new MapActionDialogListener(activity, (byte) 2));
          AlertDialog alert = buildertincreator.create();
          alert.show();
        }
        break;
    }
  }

  @Override
  public final void onColorChosen(int color) {
    // Alpha, red, green and blue land in hullColorAlpha, hullColorRed, hullColorGreen and hullColorBlue, in
    // that order.
    activity.hullColorAlpha = Color.alpha(color);
    activity.hullColorRed = Color.red(color);
    activity.hullColorGreen = Color.green(color);
    activity.hullColorBlue = Color.blue(color);
    // The preference holds "a,r,g,b" in decimal, e.g. 0x80FF0000 is stored as "128,255,0,0".
    final String alphaValue = Color.alpha(color) + "," + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color);
    final SharedPreferences.Editor localEditor = activity.preferences.edit();
    localEditor.putString("chFillColorValue", alphaValue);
    // apply saves in the background; the fields set above already hold the colour for the map
    // reset that follows.
    localEditor.apply();
    activity.resetMapData();
  }

  @Override
  public final void onFeatureClick(Feature item) {
    String name;
    com.google.maps.android.data.Geometry feature = item.getGeometry();
    // Three separate type checks; any geometry type other than Point, Polygon or LineString opens
    // nothing.
    if (feature.getGeometryType().equals("Point") && !activity.isFinishing()) {
      AlertDialog.Builder buildermarker = new AlertDialog.Builder(activity);
      final String[] itemsmarker = activity.getResources().getStringArray(R.array.menu_array_kml_point_click);
      // A feature without a "name" property adds the text "null" to the title.
      name = item.getProperty("name");
      buildermarker.setTitle(activity.getString(R.string.kml_layer_) + name);
      buildermarker.setItems(itemsmarker, new MapMarkerDialogListener(activity, item, (byte) 1));
      AlertDialog alert = buildermarker.create();
      alert.show();
    }
    if (feature.getGeometryType().equals("Polygon") && !activity.isFinishing()) {
      AlertDialog.Builder buildermarker = new AlertDialog.Builder(activity);
      final String[] itemspolygone = activity.getResources().getStringArray(R.array.menu_array_kml_polygon_click);
      name = item.getProperty("name");
      buildermarker.setTitle(activity.getString(R.string.kml_layer_) + name);
      buildermarker.setItems(itemspolygone, new MapMarkerDialogListener(activity, item, (byte) 2));
      AlertDialog alert = buildermarker.create();
      alert.show();
    }
    if (feature.getGeometryType().equals("LineString") && !activity.isFinishing()) {
      AlertDialog.Builder buildermarker = new AlertDialog.Builder(activity);
      final String[] itemsline = activity.getResources().getStringArray(R.array.menu_array_kml_polyline_click);
      name = item.getProperty("name");
      buildermarker.setTitle(activity.getString(R.string.kml_layer_) + name);
      buildermarker.setItems(itemsline, new MapMarkerDialogListener(activity, item, (byte) 0));
      AlertDialog alrt2 = buildermarker.create();
      alrt2.show();
    }
  }
}
