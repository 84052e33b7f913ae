/*
 * Routes Google Maps marker, polygon and polyline clicks on the contour screen to the
 * ContourActivity, and the fixed mode byte picks how each click is handled. Polygons and polylines
 * carry a database row id in their z-index, which is rounded back into a string id to look up the
 * row in contourDb. For saved contours, the row's elevation, project name, color and width are
 * copied into the activity's fields before a menu opens, so the activity holds that state for the
 * menu. Polygon WKT is parsed with the activity's wktReader, either to compute area and perimeter
 * or to hand the geometry to a delete listener. onProgress posts export progress onto the UI
 * thread.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.maps.android.SphericalUtil;

import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.R;

import java.util.Stack;

public final class ContourActionListener implements
    ExportProgressListener,
    GoogleMap.OnMarkerClickListener,
    GoogleMap.OnPolygonClickListener,
    GoogleMap.OnPolylineClickListener {

  /**
   * Chooses the branch in each click callback: polygons test 0 and 2, markers test 1 and 3,
   * polylines test 5, and any other value takes the default branch.
   */
  public final byte mode;
  public final ContourActivity activity;

  public ContourActionListener(ContourActivity activity, byte mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public void onProgress(int idxMap) {
    // Progress may be reported off the UI thread, so the update is posted through runOnUiThread;
    // the 0 byte is passed as given to ProgressUpdater.
    activity.runOnUiThread(new ProgressUpdater(activity, idxMap, (byte) 0));
  }

  @Override
  public void onPolygonClick(Polygon clickedPolygon) {
    switch (mode) {
      case 0:
        // The z-index holds the contour row id, so Math.round turns a z-index of 17.0f into 17 and
        // the lookup uses "17".
        String contourId = String.valueOf(Math.round(clickedPolygon.getZIndex()));
        // Stored even when no row matches, so the activity keeps this id as its selection either
        // way.
        activity.selectedContourId = contourId;

        Cursor polygon = activity.contourDb.queryContourSaveById(contourId);
        if (polygon.getCount() != 0) {
          while (polygon.moveToNext()) {
            // Columns 3 to 6 hold elevation, project name, color text and width; column 2 holds
            // the geometry as WKT.
            activity.selectedContourElevation = polygon.getString(3);
            activity.contourProjectName = polygon.getString(4);
            activity.colorText = polygon.getString(5);
            activity.selectedContourWidth = polygon.getString(6);
            String polygonWKT = polygon.getString(2);

            Stack<LatLng> listLatLng = new Stack<>();

            try {
              Geometry poly = activity.wktReader.read(polygonWKT);
              for (Coordinate point : poly.getCoordinates()) {
                // Each coordinate's x becomes the latitude and y the longitude, so the stored WKT
                // is read as latitude first.
                listLatLng.add(new LatLng(point.x, point.y));
              }

              // SphericalUtil gives the area in square metres and the length in metres along the
              // sphere; both are stored on the activity before showPolygonMenu is called.
              activity.contourArea = SphericalUtil.computeArea(listLatLng);
              activity.contourPerimeter = SphericalUtil.computeLength(listLatLng);

              // Runs once per matching row, so two rows with the same id would open the menu
              // twice.
              activity.showPolygonMenu();

            } catch (Exception e) {
              // Rows with unreadable geometry are skipped
            }
          }
        }


        break;
      case 2:
        String featureId = String.valueOf(Math.round(clickedPolygon.getZIndex()));
        Cursor polygonDB = activity.contourDb.queryRoute3dById(featureId);
        if (polygonDB.getCount() != 0) {
          // Declared outside the loop, so if a later row fails to parse, the geometry from the
          // previous row is used again.
          Geometry poly = null;
          while (polygonDB.moveToNext()) {
            try {
              String polygonWKT = polygonDB.getString(2);
              poly = activity.wktReader.read(polygonWKT);
            } catch (Exception e) {
            }

            if (poly != null) {
              if (poly.isValid()) {
                // Skips the dialog while the activity is finishing, because showing a dialog on a
                // finishing activity can fail.
                if (!activity.isFinishing()) {
                  String[] polygonMenu = activity.getResources().getStringArray(R.array.menu_array_contour_click_existing_polygon);
                  AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                  builder.setTitle(activity.getString(R.string.polygon_tools));
                  // DeleteByNameListener receives the parsed geometry, the feature id and the 3
                  // byte for handling the chosen menu item.
                  builder.setItems(polygonMenu, new DeleteByNameListener(activity, poly, featureId, (byte) 3));
                  AlertDialog dialog = builder.create();
                  dialog.show();
                }
              } else {
                activity.showMessage(activity.getString(R.string.invalid_polygon_geometry_2));
              }

            } else {
              // Reached when no row has parsed yet, so poly is still null.
              Toast.makeText(activity, "Error.", Toast.LENGTH_SHORT).show();
            }
          }
        }

        break;
      default:
        String polygonId = String.valueOf(Math.round(clickedPolygon.getZIndex()));

        // The default mode reads temporary contours straight from contour_temp_table by id, and
        // binds the id as a query argument.
        SQLiteDatabase db = activity.contourDb.getWritableDatabase();
        Cursor polygonTemp = db.rawQuery("select * from contour_temp_table where id = ?", new String[]{polygonId});
        if (polygonTemp.getCount() != 0) {
          while (polygonTemp.moveToNext()) {
            polygonTemp.getString(3);
            String polygonWKT1 = polygonTemp.getString(2);

            Stack<LatLng> listLatLng = new Stack<>();

            try {
              Geometry poly = activity.wktReader.read(polygonWKT1);
              for (Coordinate point : poly.getCoordinates()) {
                listLatLng.add(new LatLng(point.x, point.y));
              }

              SphericalUtil.computeArea(listLatLng);
              SphericalUtil.computeLength(listLatLng);

              // Unlike mode 0, nothing from the row is stored on the activity before the menu
              // opens.
              activity.showPolygonMenu();

            } catch (Exception e) {
              // Rows with unreadable geometry are skipped
            }
          }
        }


        break;
    }
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    switch (mode) {
      case 1:
        // Mode 1 markers are fixed vertices, so a click only shows a message.
        activity.showMessage("Static Vertex");
        break;
      case 3:
        if (marker.getTitle() != null) {
          String markerId = marker.getTitle();
          String remark = null;

          // The marker title holds the point's id in projectDb, and column 12 holds its remark; if
          // several rows match, the last one's remark is used, and with none the remark stays
          // null.
          Cursor point = activity.projectDb.queryCoordinateById(markerId);
          if (point.getCount() != 0) {
            while (point.moveToNext()) {
              remark = point.getString(12);
            }
          }

          activity.showPointOptions(markerId, remark);
        }
        break;
      default:
        if (marker.getTitle() != null) {
          String markerId = marker.getTitle();
          if (!activity.isFinishing()) {
            String[] menuContour = activity.getResources().getStringArray(R.array.menu_array_contour_vertex_click);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.edit_vertex));
            // The vertex id from the title goes to ContourDialogClickListener together with the 0
            // byte.
            builder.setItems(menuContour, new ContourDialogClickListener(activity, markerId, (byte) 0));
            AlertDialog dialog = builder.create();
            dialog.show();
          }
        }

        break;
    }
    // Returning true consumes the click, so the map skips its default marker behaviour, such as
    // centering the camera and opening the info window.
    return true;
  }

  @Override
  public void onPolylineClick(Polyline line) {
    switch (mode) {
      case 5:
        SQLiteDatabase db = activity.contourDb.getWritableDatabase();
        // Mode 5 polylines are temporary contours; each row that matches the rounded z-index shows
        // its elevation from column 3.
        Cursor polygonTemp = db.rawQuery("select * from contour_temp_table where id = ?", new String[]{String.valueOf(Math.round(line.getZIndex()))});
        if (polygonTemp.getCount() != 0) {
          while (polygonTemp.moveToNext()) {
            activity.showMessage(activity.getString(R.string.elevation_) + polygonTemp.getString(3));
          }
        }

        break;
      default:
        // Any other mode treats the polyline as a saved contour and loads the same fields as a
        // mode 0 polygon click before opening the contour menu.
        String contourId = String.valueOf(Math.round(line.getZIndex()));
        activity.selectedContourId = contourId;

        Cursor polygon = activity.contourDb.queryContourSaveById(contourId);
        if (polygon.getCount() != 0) {
          while (polygon.moveToNext()) {
            activity.selectedContourElevation = polygon.getString(3);
            activity.contourProjectName = polygon.getString(4);
            activity.colorText = polygon.getString(5);
            activity.selectedContourWidth = polygon.getString(6);
            if (!activity.isFinishing()) {
              String[] contourMenu = activity.getResources().getStringArray(R.array.menu_array_contour_click);
              AlertDialog.Builder builder = new AlertDialog.Builder(activity);
              builder.setTitle(activity.getString(R.string.contour_tools));
              builder.setItems(contourMenu, new ContourDialogListener2(activity, (byte) 11));
              AlertDialog dialog = builder.create();
              dialog.show();
            }
          }
        }

        break;
    }
  }
}
