/*
 * One handler type plays several roles, chosen by the byte kind, with payload holding the object
 * that role acts on. Each callback casts payload to the type its role expects, so a handler built
 * with a mismatched kind and payload fails with ClassCastException when called. Query text is
 * lower-cased in the default locale before any search, and every kind other than 19 and 20 is
 * treated as a MapsGpsActivity. On that map, a submitted search reads the matching database rows,
 * gathers their coordinates into bounds and moves the camera to fit them. The request limit keeps
 * a month key and a counter in SharedPreferences.
 */
package unnamed;

import java.util.Objects;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.util.Rational;
import android.widget.Toast;

import org.locationtech.jts.geom.Coordinate;

import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.ListCRSActivityKt;
import info.evdeza.utmgeomap.ListRoute;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Search box of the CRS list (kind 19) and of the route list (kind 20), the drag listener of the
 * compass map's target marker (kind 7), the camera-move listener of the KML map (kind 17), and the
 * monthly request limit of the elevation lookups.
 */
public final class MultiRoleHandler2 implements SearchView.OnQueryTextListener,
    GoogleMap.OnMarkerDragListener, GoogleMap.OnCameraMoveListener {
   /**
    * The search methods branch on 19 and 20 and send every other value, including the 3 set by the
    * preferences constructor, to MapsGpsActivity.
    */
   public final byte kind;
   /**
    * Holds either the SharedPreferences of the request limit or the activity or map that the
    * role's callbacks cast it to.
    */
   public Object payload;

   /**
    * Builds the request-limit role, keeping the application context's private api_limit_prefs
    * store instead of the activity itself.
    */
   public MultiRoleHandler2(BaseActivity activity) {
      this.kind = 3;
      this.payload = activity.getApplicationContext().getSharedPreferences("api_limit_prefs", Context.MODE_PRIVATE);
   }

   public MultiRoleHandler2(Object payload, byte kind) {
      this.kind = kind;
      this.payload = payload;
   }

   /**
    * At the start of a drag, only shows a short hint toast on the compass map; the target changes
    * when the drag ends.
    */
   @Override
   public final void onMarkerDragStart(Marker marker) {
      CompassMap map = (CompassMap) this.payload;
      ToastUtils.showToast(map, R.string.drag_marker, map, Toast.LENGTH_SHORT);
   }

   /**
    * Both text callbacks return false, which lets the SearchView also run its default handling.
    */
   @Override
   public final boolean onQueryTextChange(String query) {
      onQueryChanged(query);
      return false;
   }

   @Override
   public final boolean onQueryTextSubmit(String query) {
      onSearch(query);
      return false;
   }

   public final void onQueryChanged(String query) {
      switch (this.kind) {
         case 19:
            {
               String lowerCase = query.toLowerCase(Locale.getDefault());
               ListCRSActivityKt activity = (ListCRSActivityKt) this.payload;
               activity.searchCrs(lowerCase);
               return;
            }
         case 20:
            {
               String lowerCase = query.toLowerCase(Locale.getDefault());
               ListRoute activity = (ListRoute) this.payload;
               activity.searchRoutes(lowerCase);
               return;
            }
         default:
            {
               MapsGpsActivity activity = (MapsGpsActivity) this.payload;
               String lowerCase = query.toLowerCase(Locale.getDefault());
               // The import and export keywords open their menus but do not end the method, so the
               // keyword is also used as filter text below.
               if (lowerCase.equalsIgnoreCase("import")) {
                  activity.showImportMenu();
               }
               if (lowerCase.equalsIgnoreCase("export")) {
                  activity.showExportDialog();
               }
               // Unit mode 0 reloads point markers and mode 1 reloads line data as the user types;
               // any other mode does nothing until the query is submitted.
               byte mode = activity.unitMode;
               if (mode != 0) {
                  if (mode == 1) {
                     activity.loadLinearData(lowerCase);
                  }
               } else if (CoordinateFormatter.countPoints(activity) <= AppSettings3.markerClusterThreshold) {
                  activity.loadMarkers(lowerCase);
               }
               return;
            }
      }
   }

   public final void onSearch(String query) {
      switch (this.kind) {
         case 19:
            {
               String lowerCase = query.toLowerCase(Locale.getDefault());
               ListCRSActivityKt activity = (ListCRSActivityKt) this.payload;
               activity.searchCrs(lowerCase);
               return;
            }
         case 20:
            {
               String lowerCase = query.toLowerCase(Locale.getDefault());
               ListRoute activity = (ListRoute) this.payload;
               activity.searchRoutes(lowerCase);
               return;
            }
         default:
            {
               String lowerCase = query.toLowerCase(Locale.getDefault());
               MapsGpsActivity activity = (MapsGpsActivity) this.payload;
               // Mode 2 passes the text to searchLocation and modes above 2 do nothing; mode 1
               // fits the camera to route geometries and mode 0 to stored point coordinates.
               byte mode = activity.unitMode;
               if (mode != 0) {
                  if (mode != 1) {
                     if (mode == 2) {
                        activity.searchLocation(lowerCase);
                     }
                     return;
                  }
                  LatLngBounds.Builder builder = new LatLngBounds.Builder();
                  Cursor cursor;
                  // Without useSearchQuery every route row is loaded whatever the text; with it,
                  // isFiltered chooses a search by note over a search by name.
                  if (activity.useSearchQuery) {
                     try {
                        boolean filtered = activity.isFiltered;
                        SurveyDatabaseHelper database = activity.database;
                        if (!filtered) {
                           cursor = database.searchRoute3dByName(lowerCase);
                        } else {
                           cursor = database.searchRoute3dByNote(lowerCase);
                        }
                     } catch (Exception e) {
                        // A failing query falls back to all features and reports the error, so the
                        // camera still has something to fit.
                        cursor = activity.database.queryRoute3dFeatures();
                        activity.showSearchError();
                     }
                  } else {
                     cursor = activity.database.queryRoute3dFeatures();
                  }
                  int count;
                  if (cursor.getCount() != 0) {
                     count = 0;
                     while (cursor.moveToNext()) {
                        // Column 2 is read as WKT and every vertex of each geometry is counted and
                        // included, with the coordinate's x used as latitude and y as longitude.
                        String wkt = cursor.getString(2);
                        try {
                           for (Coordinate point : activity.wktReader.read(wkt).getCoordinates()) {
                              double latitude = point.x;
                              double pointLongitude = point.y;
                              builder.include(new LatLng(latitude, pointLongitude));
                              count++;
                           }
                        } catch (Exception e) {
                           // rows whose geometry cannot be read are skipped
                        }
                     }
                  } else {
                     count = 0;
                  }
                  // The cursor is closed before the map check, so it is released even when no map
                  // is ready.
                  cursor.close();
                  if (activity.googleMap == null) {
                     return;
                  }
                  // With no readable vertex the method falls through to the no-data toast below.
                  if (count > 0) {
                     LatLngBounds bounds = builder.build();
                     int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
                     // Bounds are fitted to the full display size with padding of 12% of its
                     // width; for example, a width of 1080 px gives 129 px, since 129.6 is
                     // truncated.
                     CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, widthPixels, activity.getResources().getDisplayMetrics().heightPixels,
                           (int) (widthPixels * 0.12));
                     activity.googleMap.moveCamera(update);
                     return;
                  }
               } else {
                  LatLngBounds.Builder builder = new LatLngBounds.Builder();
                  Cursor cursor;
                  if (activity.useSearchQuery) {
                     try {
                        boolean filtered = activity.isFiltered;
                        SurveyDatabaseHelper dbHelper = activity.dbHelper;
                        if (!filtered) {
                           cursor = dbHelper.searchCoordinatesByName(lowerCase);
                        } else {
                           cursor = dbHelper.searchCoordinatesByNote(lowerCase);
                        }
                     } catch (Exception e) {
                        cursor = activity.dbHelper.queryCoordinates();
                        activity.showSearchError();
                     }
                  } else {
                     cursor = activity.dbHelper.queryCoordinates();
                  }
                  int count;
                  if (cursor.getCount() != 0) {
                     count = 0;
                     while (cursor.moveToNext()) {
                        // Column 1 holds a comma-separated latitude and longitude; null rows are
                        // skipped and not counted.
                        if (cursor.getString(1) != null) {
                           String[] parts = cursor.getString(1).split(",");
                           try {
                              // A plain parse is tried first; if that fails, each part is
                              // normalized by normalizeNumber and parsed again, and a row with
                              // fewer than two parts fails both attempts.
                              double parseDouble = Double.parseDouble(parts[0]);
                              double parseDouble1 = Double.parseDouble(parts[1]);
                              builder.include(new LatLng(parseDouble, parseDouble1));
                           } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                              // fall back to converting the stored text to decimal degrees
                              try {
                                 double parseDouble = Double.parseDouble(CoordinateFormatter.normalizeNumber(parts[0]));
                                 double parseDouble1 = Double.parseDouble(CoordinateFormatter.normalizeNumber(parts[1]));
                                 builder.include(new LatLng(parseDouble, parseDouble1));
                              } catch (NumberFormatException | ArrayIndexOutOfBoundsException e1) {
                                 // Skipping here leaves count unchanged, so only rows that reached
                                 // the builder are counted.
                                 continue;
                              }
                           }
                           count++;
                        }
                     }
                  } else {
                     count = 0;
                  }
                  cursor.close();
                  if (activity.googleMap == null) {
                     return;
                  }
                  if (count > 0) {
                     LatLngBounds bounds = builder.build();
                     int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
                     CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, widthPixels, activity.getResources().getDisplayMetrics().heightPixels,
                           (int) (widthPixels * 0.12));
                     activity.googleMap.moveCamera(update);
                     return;
                  }
               }
               // Reached by modes 0 and 1 only when no coordinate was included and the map exists.
               DialogUtils.showToast(activity, R.string.no_data, activity, Toast.LENGTH_SHORT);
               return;
            }
      }
   }

   /**
    * The key joins the year with the zero-based month index, so the first month of a year ends in
    * -0; when no key is stored yet, or it names another month, the new key is saved and the
    * counter reset to 0.
    */
   public final void resetMonthlyCountIfNeeded() {
      Calendar instance = Calendar.getInstance();
      String monthKey = instance.get(1) + "-" + instance.get(2);
      SharedPreferences preferences = (SharedPreferences) this.payload;
      if (!monthKey.equals(preferences.getString("month_key", ""))) {
         preferences.edit().putString("month_key", monthKey).putInt("request_count", 0).apply();
      }
   }

   // Allows at most 900 requests per calendar month
   public final synchronized boolean isWithinLimit() {
      // The reset runs before reading, so the first call in a new month counts from 0; being
      // synchronized, this handler's checks and increments cannot interleave between threads.
      this.resetMonthlyCountIfNeeded();
      int count = ((SharedPreferences) this.payload).getInt("request_count", 0);
      // A stored 899 is allowed and becomes 900; the next call is refused and nothing is written,
      // so the counter never passes 900.
      if (count >= 900) {
         return false;
      }
      ((SharedPreferences) this.payload).edit().putInt("request_count", count + 1).apply();
      return true;
   }

   /**
    * Clears both target-line flags so the target becomes the single dropped point, then redraws
    * the marker and the bearing line from the current position to it.
    */
   @Override
   public final void onMarkerDragEnd(Marker marker) {
      CompassMap map = (CompassMap) this.payload;
      map.isTargetLinePoly = false;
      map.isTargetLinePolyRoute = false;
      map.targetLat = marker.getPosition().latitude;
      map.targetLng = marker.getPosition().longitude;
      map.setTargetMarker(map.targetLat, map.targetLng);
      map.updateBearingLine(map.posLat, map.posLng, map.targetLat, map.targetLng);
   }

   /**
    * Nothing is updated while dragging; all changes happen in onMarkerDragEnd.
    */
   @Override
   public final void onMarkerDrag(Marker marker) {
   }


   // Kind 17: the KML map writes the camera target into its coordinate texts while it moves
   @Override
   public final void onCameraMove() {
      // The camera target is stored even when coordinates are hidden; the longitude is also kept
      // in a local that the formatters below reuse.
      KMLActivity activity = (KMLActivity) this.payload;
      activity.storedLatitude = activity.map.getCameraPosition().target.latitude;
      double longitude = activity.map.getCameraPosition().target.longitude;
      activity.storedLongitude = longitude;
      if (AppSettings3.showCoordinates) {
         int format = AppSettings3.coordinatesType;
         // Format 0 writes rounded decimals, 1 degrees-minutes-seconds, 2 degrees-decimal-minutes,
         // 3 UTM, 4 MGRS and 5 the activity's own formatter; any other value leaves both texts as
         // they were.
         if (format != 0) {
            // on a formatting failure the previous text is kept
            if (format == 1) {
               try {
                  // Both the DMS and DDM texts are split on a pipe surrounded by spaces, and the
                  // two halves go to the latitude and longitude fields.
                  String[] parts = CoordinateFormatter.toDms(activity.storedLatitude, longitude).split(" \\| ");
                  activity.latitudeText.setText(parts[0]);
                  activity.longitudeText.setText(parts[1]);
                  return;
               } catch (Exception e) {
               }
            } else if (format != 2) {
               if (format != 3) {
                  if (format != 4) {
                     if (format == 5) {
                        try {
                           String[] parts = activity.formatCoordinates(activity.storedLatitude, longitude).split(" ");
                           activity.latitudeText.setText(parts[0]);
                           activity.longitudeText.setText(parts[1]);
                           return;
                        } catch (Exception e) {
                        }
                     }
                  } else {
                     try {
                        String[] parts = CoordinateFormatter.formatMgrs(activity.storedLatitude, longitude).split(" ");
                        // The MGRS text is split on spaces: the first two tokens are joined
                        // directly, followed by a space and the third, in the latitude field, and
                        // the fourth token fills the longitude field.
                        activity.latitudeText.setText(parts[0] + parts[1] + " " + parts[2]);
                        activity.longitudeText.setText(parts[3]);
                        return;
                     } catch (Exception e) {
                     }
                  }
               } else {
                  try {
                     String[] parts = CoordinateFormatter.formatUtm(activity.storedLatitude, longitude).split(" ");
                     // From three UTM tokens, the latitude field shows the third then the first,
                     // separated by a space, and the longitude field shows the second.
                     activity.latitudeText.setText(parts[2] + " " + parts[0]);
                     activity.longitudeText.setText(parts[1]);
                     return;
                  } catch (Exception e) {
                  }
               }
            } else {
               try {
                  String[] parts = CoordinateFormatter.toDdm(activity.storedLatitude, longitude).split(" \\| ");
                  activity.latitudeText.setText(parts[0]);
                  activity.longitudeText.setText(parts[1]);
                  return;
               } catch (Exception e) {
               }
            }
         } else {
            // Format 0 rounds the stored latitude and longitude with roundCoordinate and shows
            // them as plain numbers.
            activity.latitudeText.setText(String.valueOf(CoordinateFormatter.roundCoordinate(activity.storedLatitude)));
            activity.longitudeText.setText(String.valueOf(CoordinateFormatter.roundCoordinate(activity.storedLongitude)));
         }
      }
   }
}
