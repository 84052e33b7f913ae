/*
 * One Runnable type that selects its work by the kind byte, with value carrying that kind's input.
 * Kinds 0, 1, 4, 5, 6, 8 and the default do lookups or database work and hand their results back
 * through the activity's runOnUiThread. Kinds 2, 3 and 7 close the progress dialog and act on the
 * activity directly. Kind 1 chains into kind 2: it looks up an address for a "lat,lng" string and
 * posts kind 2 with the result. Kind 2 stores the address and either asks for elevation or saves
 * the point. The activity's address, lastLatitude, lastLongitude, gpsEnabled, database and
 * pointDatabase are the state these branches share.
 */
package unnamed;
import com.google.maps.android.PolyUtil;
import org.locationtech.jts.geom.Coordinate;

import android.database.Cursor;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;

public final class MapTaskRunnable implements Runnable {
    public final MapFullscreenActivity activity;
    /**
     * Meaning depends on kind: a "lat,lng" pair for 1, a record id for 5, 8 and the default, an
     * address or null for 2 and 7, message text for 3.
     */
    public final String value;
    public final byte kind;

    public MapTaskRunnable(final MapFullscreenActivity mapFullscreenActivity, final String s, byte kind) {
        this.kind = kind;
        this.activity = mapFullscreenActivity;
        this.value = s;
    }


    @Override
    public void run() {
        final MapFullscreenActivity obj = activity;
        final String s = value;
        switch (kind) {
            case 0:
                try {
                    final double elevation = ElevationApi.getElevation(obj.getApplicationContext(), s);
                    obj.runOnUiThread(new DoubleResultTask(obj, elevation, (byte) 3));
                } catch (final Exception ex) {
                    // Any failure in the elevation lookup, network or parsing, is shown through
                    // ShowErrorRunnable kind 0 instead of a result.
                    obj.runOnUiThread(new ShowErrorRunnable(obj, ex, (byte) 0));
                }
                return;

            case 1:
                try {
                    // "40.1,-3.5" splits into 40.1 and -3.5; text without a comma or with a bad
                    // number throws and is reported through error kind 1.
                    final String[] latLng = s.split(",");
                    final String address = AddressService.lookupAddress(obj.getApplicationContext(), Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
                    // The looked-up address, possibly null, comes back to this class as kind 2.
                    obj.runOnUiThread(new MapTaskRunnable(obj, address, (byte) 2));
                } catch (final Exception ex) {
                    obj.runOnUiThread(new ShowErrorRunnable(obj, ex, (byte) 1));
                }
                return;

            case 2:
                // The dialog is dismissed first so it closes on every outcome below.
                obj.dismissDynamicModeDialog();
                if (s != null) {
                    obj.address = s;
                    // Elevation is only sought when elevation is purchased and GPS is off; with
                    // GPS on, or without the purchase, the point is saved at once.
                    if (AppSettings3.elevationPurchased) {
                        if (!obj.gpsEnabled) {
                            // Past the service limit the point is still saved, just without
                            // elevation, and the user is told why.
                            if (obj.elevationService.isWithinLimit()) {
                                obj.fetchElevation(obj.lastLatitude + "," + obj.lastLongitude);
                            } else {
                                obj.savePoint();
                                obj.showMessageDialog(obj.getString(R.string.elevation_limit_caption));
                            }
                        } else {
                            obj.savePoint();
                        }
                    } else {
                        // save coordinate without elevation
                        obj.savePoint();
                    }
                } else {
                    // A null address saves nothing and only shows a short toast.
                    DialogUtils.showToast(obj, R.string.geocoding_failed, obj.getApplicationContext(), Toast.LENGTH_SHORT);
                }
                return;

            case 3:
                obj.dismissDynamicModeDialog();
                obj.showMessageDialog(s);
                return;

            case 4:
                final double[] coordinates = ToolkitUtils.geocodeLocation(obj.getApplicationContext(), s);
                // The geocoded coordinates go to the UI thread together with the original query
                // text.
                obj.runOnUiThread(new DispatchTask2(obj, coordinates, s, (byte) 20));
                break;

            case 5: {
                // Stays false unless the whole loop and the cursor close finish; any exception
                // leaves it false for the UI.
                boolean success = false;
                try {
                    final Cursor cursor = obj.database.queryContourSaveById(s);
                    // An empty cursor skips the loop but still counts as success.
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            // Column 1 holds the record type, column 2 the geometry text and
                            // column 3 an elevation shared by every vertex of that contour.
                            if (cursor.getString(1).equals("Contour")) {
                                String elevation = cursor.getString(3);
                                if (elevation != null) {
                                    elevation += "";
                                }
                                for (final Coordinate geoPoint : obj.geometryParser.read(cursor.getString(2)).getCoordinates()) {
                                    // x is taken as latitude and y as longitude, so the stored
                                    // geometry must keep that order.
                                    final double lat = geoPoint.x;
                                    final double lon = geoPoint.y;
                                    String utm;
                                    // The utmLetter setting picks the UTM form that includes the
                                    // latitude band letter.
                                    if (AppSettings3.utmLetter) {
                                        utm = CoordinateFormatter.toUtmWithLetter(lat, lon);
                                    } else {
                                        utm = CoordinateFormatter.toUtm(lat, lon);
                                    }
                                    final String projected = obj.formatProjectedCoordinates(lat, lon);
                                    final String latLngText = lat + "," + lon;
                                    final String dms = CoordinateFormatter.toDms(lat, lon);
                                    final String mgrs = CoordinateFormatter.toMgrs(lat, lon);
                                    // Each vertex becomes its own saved point labelled "Contour
                                    // Vertex".
                                    obj.pointDatabase.insertCoordinateDefault(latLngText, dms, utm, mgrs,
                                            elevation, null, projected, null, "Contour Vertex", null);
                                }
                            }
                        }
                    }
                    cursor.close();
                    success = true;
                } catch (final Exception ignored) {
                }
                obj.runOnUiThread(new ShowBooleanRunnable(obj, success, (byte) 15));
                return;
            }

            case 6:
                // The address is normalized before the API lookup; the coordinates come back as
                // kind 22.
                final double[] apiCoordinates = ToolkitUtils.fetchGeocodeFromApi(obj.getApplicationContext(), CoordinateFormatter.normalizeAddress(s));
                obj.runOnUiThread(new LookupResultTask(obj, apiCoordinates, (byte) 22));
                return;

            // Same as kind 2 except that a null address starts a new address lookup instead of
            // showing a toast.
            case 7:
                obj.dismissDynamicModeDialog();
                if (s != null) {
                    obj.address = s;
                    if (AppSettings3.elevationPurchased) {
                        if (!obj.gpsEnabled) {
                            if (obj.elevationService.isWithinLimit()) {
                                obj.fetchElevation(obj.lastLatitude + "," + obj.lastLongitude);
                            } else {
                                obj.savePoint();
                                obj.showMessageDialog(obj.getString(R.string.elevation_limit_caption));
                            }
                        } else {
                            obj.savePoint();
                        }
                    } else {
                        // save coordinate without elevation
                        obj.savePoint();
                    }
                } else {
                    obj.fetchAddress();
                }
                return;

            case 8: {
                boolean success = false;
                try {
                    final Cursor cursor = obj.database.queryRouteById(s);
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            // Column 2 holds an encoded polyline that PolyUtil.decode turns into a
                            // LatLng list.
                            final ArrayList points = new ArrayList(PolyUtil.decode(cursor.getString(2)));
                            final int size = points.size();
                            for (int i = 0; i < size; i++) {
                                final LatLng latLng = (LatLng) points.get(i);
                                final double latitude = latLng.latitude;
                                final double longitude = latLng.longitude;
                                String elevation = null;
                                // Elevation is only filled from the terrain model when that
                                // setting is on and a model is loaded; a NaN result, such as a
                                // point outside the model, leaves it null.
                                if (AppSettings3.elevationFromContours && obj.hasElevationModel) {
                                    final double modelElevation = CoordinateFormatter.interpolateElevation(obj.elevationModel, new Coordinate(latitude, longitude));
                                    if (!Double.isNaN(modelElevation)) {
                                        if (AppSettings3.elevationMetric) {
                                            elevation = CoordinateFormatter.roundValue(modelElevation) + "";
                                            if (modelElevation < 0.0) {
                                                elevation = CoordinateFormatter.roundValue(modelElevation) + "";
                                            }
                                        } else {
                                            // meters to feet
                                            final double feet = modelElevation / 0.30480000376701355;
                                            elevation = CoordinateFormatter.roundValue(feet) + "";
                                            if (modelElevation < 0.0) {
                                                elevation = CoordinateFormatter.roundValue(feet) + "";
                                            }
                                        }
                                    }
                                }
                                String utm;
                                if (AppSettings3.utmLetter) {
                                    utm = CoordinateFormatter.toUtmWithLetter(latitude, longitude);
                                } else {
                                    utm = CoordinateFormatter.toUtm(latitude, longitude);
                                }
                                final String projected = obj.formatProjectedCoordinates(latitude, longitude);
                                final String latLngText = latitude + "," + longitude;
                                final String dms = CoordinateFormatter.toDms(latitude, longitude);
                                final String mgrs = CoordinateFormatter.toMgrs(latitude, longitude);
                                // Each route vertex is saved as a separate point labelled "Route
                                // Point".
                                obj.pointDatabase.insertCoordinateDefault(latLngText, dms, utm, mgrs, elevation, null, projected, null, "Route Point", null);
                            }
                        }
                    }
                    cursor.close();
                    success = true;
                } catch (final Exception ignored) {
                }
                obj.runOnUiThread(new ShowBooleanRunnable(obj, success, (byte) 1));
                return;
            }
            // Covers kind 9 and above as well as negative bytes.
            default: {
                boolean success = false;
                try {
                    final Cursor cursor = obj.database.queryRoute3dById(s);
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            try {
                                // A row whose geometry fails to parse is skipped without failing
                                // the whole load.
                                obj.addCoordinateMarkers(obj.geometryParser.read(cursor.getString(2)), "Vertex");
                            } catch (final Exception ignored) {
                            }
                        }
                    }
                    cursor.close();
                    success = true;
                } catch (final Exception ignored) {
                }
                obj.runOnUiThread(new ShowBooleanRunnable(obj, success, (byte) 0));
            }
        }
    }
}
