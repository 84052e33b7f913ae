/*
 * Runs one of several map-screen jobs, picked by a byte action code and fed one string argument.
 * The geocoding, database, capabilities, elevation and address cases hand their results to the
 * activity by posting a follow-up task through runOnUiThread. Cases 0, 4 and the default call
 * dialog and save methods on the activity directly. Case 9 posts a new MapBackgroundTask with
 * action 10, so its result is handled by the default branch on the UI thread. The only state used
 * is the activity's fields and the AppSettings3 flags.
 */
package unnamed;
import com.google.maps.android.PolyUtil;
import org.locationtech.jts.geom.Coordinate;

import android.database.Cursor;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;

public final class MapBackgroundTask implements Runnable {
  /**
   * Picks the switch branch; 0 to 9 have their own cases and any other value, such as the 10
   * posted by case 9, falls to default.
   */
  public final byte action;
  public final MapsGpsActivity activity;
  /**
   * Its meaning depends on the action: message text, address or query, record id, capabilities
   * source, or a "lat,lng" pair.
   */
  public final String value;

  public MapBackgroundTask(MapsGpsActivity activity, String value, byte action) {
    this.action = action;
    this.activity = activity;
    this.value = value;
  }

  @Override
  public final void run() {
    String text = this.value;
    MapsGpsActivity activity = this.activity;
    switch(this.action) {
    case 0:
      activity.dismissAlert();
      activity.showMessageDialog(text);
      return;
    case 1:
      // The coordinates and the original text go to DispatchTask2 with code 22.
      double[] coordinates = GpsLookupTask.geocodeLocation(activity.getApplicationContext(), text);
      activity.runOnUiThread(new DispatchTask2(activity, coordinates, text, (byte)22));
      return;
    case 2:
      // Stays false if the query or the close throws; QueryDoneTask code 13 gets the flag either
      // way.
      boolean markersAdded = false;

      try {
        Cursor shapeCursor = activity.dbHelper.queryRoute3dById(text);
        if (shapeCursor.getCount() != 0) {
          while(shapeCursor.moveToNext()) {
            try {
              // Column 2 holds WKT geometry; its vertices become markers labelled "Vertex".
              String wkt = shapeCursor.getString(2);
              activity.addMarkers(activity.wktReader.read(wkt), "Vertex");
            } catch (Exception e) {
              shapeCursor.close();
            }
          }
        }

        shapeCursor.close();
        // Only set once the whole loop and the close have finished without an exception escaping.
        markersAdded = true;
      } catch (Exception ignored) {
      }

      activity.runOnUiThread(new QueryDoneTask(activity, markersAdded, (byte)13));
      return;
    case 3:
      boolean contoursSaved = false;

      try {
        Cursor featureCursor = activity.shapeDb.queryContourSaveById(text);
        if (featureCursor.getCount() != 0) {
          while(featureCursor.moveToNext()) {
            // Only rows whose column 1 is exactly "Contour" are exported; column 3 is their
            // elevation, which may be null and is then stored as null.
            if (featureCursor.getString(1).equals("Contour")) {
              String contourElevation = featureCursor.getString(3);
              if (contourElevation != null) {
                contourElevation = contourElevation + "";
              }

              String wkt = featureCursor.getString(2);
              // Each vertex becomes its own point row, and all of them share the contour's
              // elevation.
              for (Coordinate point : activity.wktReader.read(wkt).getCoordinates()) {
                double x = point.x;
                double y = point.y;
                String grid = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(x, y) : CoordinateFormatter.toUtm(x, y);
                String formatted = activity.formatCoordinates(x, y);
                // The first argument joins the raw values, so x=1.5 and y=2 give "1.5,2.0".
                activity.pointsDbHelper.insertCoordinateDefault(x + "," + y, CoordinateFormatter.toDms(x, y), grid, CoordinateFormatter.toMgrs(x, y), contourElevation, null, formatted, null, "Contour Vertex", null);
              }
            }
          }
        }

        featureCursor.close();
        contoursSaved = true;
      } catch (Exception ignored) {
      }

      activity.runOnUiThread(new QueryDoneTask(activity, contoursSaved, (byte)12));
      return;
    case 4:
      // Matches the default branch except when text is null: here the address lookup is started
      // again instead of showing a toast.
      activity.dismissAlert();

      if (text != null) {
        activity.address = text;
        // Elevation is fetched only if it was purchased, no animation is running and the checker
        // is within its limit; every other path saves the point without it, and an exceeded limit
        // also shows a dialog.
        if (AppSettings3.elevationPurchased) {
          if (!activity.animating) {
            if (((MultiRoleHandler2) activity.elevationChecker).isWithinLimit()) {
              String position = activity.latitude + "," + activity.longitude;
              activity.fetchElevation(position);
            } else {
              activity.savePoint();
              activity.showMessageDialog(activity.getString(R.string.elevation_limit_caption));
            }
          } else {
            activity.savePoint();
          }
        } else {
          activity.savePoint();
        }
      } else {
        activity.lookupAddress();
      }

      return;
    case 5:
      // The address is normalized before the API lookup, and the result goes to LookupResultTask
      // code 29.
      double[] queryCoordinates = GpsLookupTask.fetchGeocodeFromApi(activity.getApplicationContext(), CoordinateFormatter.normalizeAddress(text));
      activity.runOnUiThread(new LookupResultTask(activity, queryCoordinates, (byte)29));
      return;
    case 6:
      boolean routesSaved = false;

      try {
        Cursor routeCursor = activity.dbHelper.queryRouteById(text);
        if (routeCursor.getCount() != 0) {
          while(routeCursor.moveToNext()) {
            // Column 2 holds an encoded polyline, which PolyUtil decodes into the route's LatLng
            // points.
            ArrayList<LatLng> routePoints = new ArrayList<>(PolyUtil.decode(routeCursor.getString(2)));
            for (LatLng routePoint : routePoints) {
              double latitude = routePoint.latitude;
              double longitude = routePoint.longitude;
              boolean useContourElevation = AppSettings3.elevationFromContours;
              String elevation = null;
              // Elevation comes only from the contour triangulation, and only when both the
              // setting and the activity flag are on; a NaN result leaves it null.
              if (useContourElevation && activity.elevationEnabled) {
                // Latitude is passed as x and longitude as y.
                Coordinate location = new Coordinate(latitude, longitude);
                double height = CoordinateFormatter.interpolateElevation(activity.contourTriangulation, location);
                if (!Double.isNaN(height)) {
                  if (AppSettings3.elevationMetric) {
                    elevation = CoordinateFormatter.roundValue(height) + "";
                    if (height < 0.0D) {
                      elevation = CoordinateFormatter.roundValue(height) + "";
                    }
                  } else {
                    // metres to feet
                    double feet = height / 0.30480000376701355D;
                    // For example, a height of 100 m divided by 0.3048 gives about 328.08 ft
                    // before rounding.
                    elevation = CoordinateFormatter.roundValue(feet) + "";
                    if (height < 0.0D) {
                      elevation = CoordinateFormatter.roundValue(feet) + "";
                    }
                  }
                }
              }

              String grid = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(latitude, longitude) : CoordinateFormatter.toUtm(latitude, longitude);
              String formatted = activity.formatCoordinates(latitude, longitude);
              activity.pointsDbHelper.insertCoordinateDefault(latitude + "," + longitude, CoordinateFormatter.toDms(latitude, longitude), grid, CoordinateFormatter.toMgrs(latitude, longitude), elevation, null, formatted, null, "Route Point", null);
            }
          }
        }

        routeCursor.close();
        routesSaved = true;
      } catch (Exception ignored) {
      }

      activity.runOnUiThread(new QueryDoneTask(activity, routesSaved, (byte)14));
      return;
    case 7:
      try {
        // Success goes to ParsedResultTask code 0; any exception goes to ErrorTask code 6.
        WmsCapabilities parsed = WmsMapUtils.fetchCapabilities(text);
        activity.runOnUiThread(new ParsedResultTask(activity, parsed, (byte)0));
      } catch (Exception e) {
        activity.runOnUiThread(new ErrorTask(activity, e, (byte)6));
      }

      return;
    case 8:
      try {
        // Any exception goes to ErrorTask code 4, and success goes to ValueResultTask code 4.
        double result = ElevationApi.getElevation(activity.getApplicationContext(), text);
        activity.runOnUiThread(new ValueResultTask(activity, result, (byte)4));
      } catch (Exception e) {
        activity.runOnUiThread(new ErrorTask(activity, e, (byte)4));
      }

      return;
    case 9:
      try {
        // "12.5,-3.25" parses to 12.5 and -3.25; text with no comma, or with bad numbers, throws
        // and is reported as ErrorTask code 5.
        String[] latLng = text.split(",");
        String foundAddress = AddressService.lookupAddress(activity.getApplicationContext(), Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
        // The result is handed on as action 10, so the default branch runs; there a null address
        // shows a toast.
        activity.runOnUiThread(new MapBackgroundTask(activity, foundAddress, (byte)10));
      } catch (Exception e) {
        activity.runOnUiThread(new ErrorTask(activity, e, (byte)5));
      }

      return;
    default:
      // Same flow as case 4, except a null address shows a short "geocoding failed" toast.
      activity.dismissAlert();

      if (text != null) {
        activity.address = text;
        if (AppSettings3.elevationPurchased) {
          if (!activity.animating) {
            if (((MultiRoleHandler2) activity.elevationChecker).isWithinLimit()) {
              String position = activity.latitude + "," + activity.longitude;
              activity.fetchElevation(position);
            } else {
              activity.savePoint();
              activity.showMessageDialog(activity.getString(R.string.elevation_limit_caption));
            }
          } else {
            activity.savePoint();
          }
        } else {
          activity.savePoint();
        }
      } else {
        DialogUtils.showToast(activity, R.string.geocoding_failed, activity.getApplicationContext(), Toast.LENGTH_SHORT);
      }

      return;
    }
  }
}
