package unnamed;
import com.google.maps.android.PolyUtil;
import org.locationtech.jts.geom.Coordinate;

import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;

public final class MapTaskRunnable implements Runnable {
    public final MapFullscreenActivity activity;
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
                    obj.runOnUiThread(new ShowErrorRunnable(obj, ex, (byte) 0));
                }
                return;

            case 1:
                try {
                    final String[] latLng = s.split(",");
                    final String address = AddressService.lookupAddress(obj.getApplicationContext(), Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
                    obj.runOnUiThread(new MapTaskRunnable(obj, address, (byte) 2));
                } catch (final Exception ex) {
                    obj.runOnUiThread(new ShowErrorRunnable(obj, ex, (byte) 1));
                }
                return;

            case 2:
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
                    DialogUtils.showToast(obj, R.string.geocoding_failed, obj.getApplicationContext(), 0);
                }
                return;

            case 3:
                obj.dismissDynamicModeDialog();
                obj.showMessageDialog(s);
                return;

            case 4:
                final double[] desc = ToolkitUtils.geocodeLocation(obj.getApplicationContext(), s);
                obj.runOnUiThread(new DispatchTask2(obj, desc, s, (byte) 20));
                break;

            case 5: {
                boolean success = false;
                try {
                    final Cursor cursor = obj.database.queryContourSaveById(s);
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            if (cursor.getString(1).equals("Contour")) {
                                String plotId = cursor.getString(3);
                                if (plotId != null) {
                                    plotId += "";
                                }
                                for (final Coordinate geoPoint : obj.geometryParser.read(cursor.getString(2)).getCoordinates()) {
                                    final double lat = geoPoint.x;
                                    final double lon = geoPoint.y;
                                    String dmsValue;
                                    if (AppSettings3.utmLetter) {
                                        dmsValue = CoordinateFormatter.toUtmWithLetter(lat, lon);
                                    } else {
                                        dmsValue = CoordinateFormatter.toUtm(lat, lon);
                                    }
                                    final String fmtXY = obj.formatProjectedCoordinates(lat, lon);
                                    final String pointId = lat + "," + lon;
                                    final String pointSource = CoordinateFormatter.toDms(lat, lon);
                                    final String ddString = CoordinateFormatter.toMgrs(lat, lon);
                                    obj.pointDatabase.insertCoordinateDefault(pointId, pointSource, dmsValue, ddString,
                                            plotId, null, fmtXY, null, "Contour Vertex", null);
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
                final double[] desc2 = ToolkitUtils.fetchGeocodeFromApi(obj.getApplicationContext(), CoordinateFormatter.normalizeAddress(s));
                obj.runOnUiThread(new ElevationListTask(obj, desc2, (byte) 22));
                return;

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
                            final ArrayList points = new ArrayList(PolyUtil.decode(cursor.getString(2)));
                            final int size = points.size();
                            for (int i = 0; i < size; i++) {
                                final LatLng latLng = (LatLng) points.get(i);
                                final double latitude = latLng.latitude;
                                final double longitude = latLng.longitude;
                                String elevation = null;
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
                                String dmsValue2;
                                if (AppSettings3.utmLetter) {
                                    dmsValue2 = CoordinateFormatter.toUtmWithLetter(latitude, longitude);
                                } else {
                                    dmsValue2 = CoordinateFormatter.toUtm(latitude, longitude);
                                }
                                final String fmtXY2 = obj.formatProjectedCoordinates(latitude, longitude);
                                final String pointId2 = latitude + "," + longitude;
                                final String pointSource2 = CoordinateFormatter.toDms(latitude, longitude);
                                final String ddString2 = CoordinateFormatter.toMgrs(latitude, longitude);
                                obj.pointDatabase.insertCoordinateDefault(pointId2, pointSource2, dmsValue2, ddString2, elevation, null, fmtXY2, null, "Route Point", null);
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
            default: {
                boolean success = false;
                try {
                    final Cursor cursor = obj.database.queryRoute3dById(s);
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            try {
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
