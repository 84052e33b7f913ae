package info.evdeza.utmgeomap;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolylineManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import unnamed.AddressLookupTask;
import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.AppSettings3;
import unnamed.AskNameCheckListener;
import unnamed.BroadcastHelper;
import unnamed.CancelListener;
import unnamed.CheckBoxHolder;
import unnamed.CoordinateFormatter;
import unnamed.SurveyDatabaseHelper;
import unnamed.DialogClickHandler2;
import unnamed.DispatchReceiver;
import unnamed.DistanceUtils;
import unnamed.EmptyArrays;
import unnamed.FileNameUtils;
import unnamed.GeometryReader;
import unnamed.LineGeometry;
import unnamed.PointSequence;
import unnamed.ShapeFactory;
import unnamed.StringHelper;
import unnamed.geocoderHelper;
import unnamed.MapDialogClickListener4;
import unnamed.MenuListener;
import unnamed.BaseActivity;
import unnamed.cameraUpdateHelper;
import unnamed.mapViewHelper;
import unnamed.markerOptions;
import unnamed.ScaleDialogOkListener;
import unnamed.FeatureList;
import unnamed.UtmCoordinate;
import unnamed.GeoPoint;

public class CompassMap extends BaseActivity implements OnMapReadyCallback {

    public static int geoidCacheIndex = -1;
    public static int geoidCacheHeight;

    public Button traceButton;
    public double lastDistance;
    public String lastQuery2;
    public AlertDialog progressDialog;

    public final NumberFormat numberFormat;
    public boolean isRecording;
    public DispatchReceiver broadcastReceiver;

    public boolean isBound = false;
    public LocationUpdatesService locationService = null;

    public final MenuListener menuListener = new MenuListener(this, (byte) 1);
    public SurveyDatabaseHelper dbHelper;

    public SurveyDatabaseHelper pointDatabase;

    public mapViewHelper elevationChecker;

    public GoogleMap googleMap;

    public MarkerManager.Collection contourLabels;
    public PolylineManager.Collection circleCollection;
    public Double posLat;
    public Double posLng;
    public NativeAd routeModel;
    public geocoderHelper activeDialog;
    public boolean isGpsEnabled;
    public boolean hasContourData;
    public MarkerManager.Collection areaCollection;
    public boolean isDynamicCursorVoronoi;
    public boolean comboDataFailed;
    public MarkerManager.Collection contourLabelLayer;
    public ArrayList contourPoints;
    public cameraUpdateHelper savedHidden;
    public SharedPreferences preferences;
    public ExecutorService executor;
    public boolean addressFailureShown;
    public boolean autoIncrementEnabled;

    public ShapeFactory crsTransformer;
    public TextView gpsStatusView;
    public TextView elevationText;
    public int pointCount;
    public String altitudeInfo;
    public markerOptions markerOptionsHolder;
    public GeometryReader geometryParser;


    @Override
    public final void onMapReady(GoogleMap e) {
        // Assigned first so the map is in place when initMap runs.
        googleMap = e;
        initMap();

    }

    /**
     * Point naming dialog. The prefix header is shown when either auto-increment or ask-name is
     * on.
     */
    public final void showDataNameOptions() {
        if (!isFinishing()) {
            AlertDialogBuilder b = new AlertDialogBuilder(this, info.evdeza.utmgeomap.R.style.NormalButtonDialogTheme);
            AlertParams p = (AlertParams) b.params;
            final View view = getLayoutInflater().inflate(info.evdeza.utmgeomap.R.layout.dataname_options, null);
            p.view = view;

            // Reread from preferences each time the dialog opens.
            autoIncrementEnabled = preferences.getBoolean("isAutoIncrementValue", false);

            View txtHeader = view.findViewById(info.evdeza.utmgeomap.R.id.editTextPointNamePrefix_header);
            final EditText txtPrefix = (EditText) view.findViewById(info.evdeza.utmgeomap.R.id.editTextPointNamePrefix);
            txtPrefix.setText(AppSettings3.namePrefix);

            final CheckBox autoIncrementCheckBox = (CheckBox) view.findViewById(info.evdeza.utmgeomap.R.id.checkBox_auto_increment);
            autoIncrementCheckBox.setVisibility(View.VISIBLE);
            // The auto-increment choice is hidden while a name is asked for every point.
            if (AppSettings3.askDataName) {
                autoIncrementCheckBox.setVisibility(View.GONE);
            }

            if (autoIncrementEnabled) {
                txtHeader.setVisibility(View.VISIBLE);
            }

            if (autoIncrementEnabled) {
                autoIncrementCheckBox.setChecked(true);
            } else {
                autoIncrementCheckBox.setChecked(false);
            }

            autoIncrementCheckBox.setOnCheckedChangeListener(new CheckBoxHolder(this, txtHeader, (byte) 0));

            final CheckBox askNameCheckBox = (CheckBox) view.findViewById(info.evdeza.utmgeomap.R.id.checkBox_ask_name);

            if (AppSettings3.askDataName) {
                askNameCheckBox.setChecked(true);
                txtHeader.setVisibility(View.VISIBLE);
            } else {
                askNameCheckBox.setChecked(false);
                if (!autoIncrementEnabled) {
                    txtHeader.setVisibility(View.GONE);
                }
            }

            askNameCheckBox.setOnCheckedChangeListener(new AskNameCheckListener(this, txtHeader, autoIncrementCheckBox, (byte) 0));

            p.title = getString(info.evdeza.utmgeomap.R.string.data_name_options);
            b.setPositiveButton(getString(info.evdeza.utmgeomap.R.string.ok), new DialogClickHandler2(this, askNameCheckBox, txtPrefix, autoIncrementCheckBox, (byte) 3));
            b.setNegativeButton(getString(info.evdeza.utmgeomap.R.string.cancel), new CancelListener((byte) 2));
            b.show();
        }

    }

    public final void dismissLoadingDialog() {
        // Exceptions from dismissing are swallowed, so a dialog whose window is already gone does
        // not abort the caller.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Adds a rotated interval label for each saved "Contour" row of the project. Only the first
     * 500 rows are considered, and rows that fail to parse are skipped.
     */
    public final void drawContourLabels() {
        Stack<LatLng> latLngs = new Stack<>();
        Cursor contourCursor = dbHelper.queryContourSavesByProject();

        if (contourCursor.getCount() != 0) {
            int isDrawContourLabel = 0;

            while (contourCursor.moveToNext()) {
                // Every row is counted, including non-contour rows, so the 500 limit applies to
                // rows read, not to labels drawn.
                isDrawContourLabel++;
                // limit for drawing contour labels
                if (isDrawContourLabel <= 500) {
                    String ctype = contourCursor.getString(1);
                    String ccinterval = contourCursor.getString(3);

                    try {
                        // Column 3 holds "value unit". If the unit is missing, cinterval[1] throws
                        // and the catch below drops the row.
                        String[] cinterval = ccinterval.split(" ");

                        double contourInterval = CoordinateFormatter.roundValue(Double.parseDouble(cinterval[0]));

                        if (ctype.equals("Contour")) {
                            LatLng[] points = toLatLngArray(geometryParser.read(contourCursor.getString(2)).getCoordinates());
                            for (LatLng point : points) {
                                latLngs.push(point);

                            }
                            // At least 4 points guarantees that the middle index and the one after
                            // it both exist. With 6 points the label sits between points 3 and 4.
                            if (latLngs.size() >= 4) {
                                int hmMiddle = latLngs.size() / 2;
                                // The label text is the rounded value followed directly by the
                                // unit, with no space between them.
                                addContourLabel(latLngs.get(hmMiddle), latLngs.get(hmMiddle + 1), contourInterval + cinterval[1]);
                            }

                            // Clear latlngs
                            latLngs.clear();
                        }
                    } catch (Exception ignored) {
                    }
                }

            }

        }

    }

    public final void addContourLabel(LatLng p1, LatLng p2, String contourInterval) {

        LatLng labelPoint;
        //Location
        Location lc1 = new Location("");
        lc1.setLatitude(p1.latitude);
        lc1.setLongitude(p1.longitude);
        Location lc2 = new Location("");
        lc2.setLatitude(p2.latitude);
        lc2.setLongitude(p2.longitude);
        // Label angle derived from the bearing between both points
        double sudut_azimuth = ((lc1.bearingTo(lc2) + 270) % 360);

        // keep the label upright
        if (sudut_azimuth < 270) {
            // bearingTo returns -180..180, so adding 270 keeps the sum positive and the remainder
            // in 0..360. The folds turn the angle by 180 so the text does not read upside down.
            // For example, bearing 30 gives 300, which is kept, and bearing 150 gives 60, then
            // 240, then 60.
            double added180toAngle = (sudut_azimuth + 180);
            sudut_azimuth = added180toAngle % 360;
        }
        // Undoes the first fold for start angles below 90. For example, bearing 100 gives 10, the
        // first fold makes it 190, and this step returns it to 10.
        if (sudut_azimuth > 180 && sudut_azimuth < 270) {
            double added180toAngle = (sudut_azimuth - 180);
            sudut_azimuth = (added180toAngle) % 360;
        }

        // label is placed at the center of the segment
        Stack<GeoPoint> recCoordinates = new Stack<>();
        GeoPoint gpsCoordinate;
        gpsCoordinate = new GeoPoint(p1.latitude, p1.longitude);
        recCoordinates.add(gpsCoordinate);
        gpsCoordinate = new GeoPoint(p2.latitude, p2.longitude);
        recCoordinates.add(gpsCoordinate);

        PointSequence coordinateSeq = stackToPath(recCoordinates);
        UtmCoordinate csUTM = new LineGeometry(coordinateSeq, crsTransformer).getCenterPoint();

        // The center's X is the latitude and Y the longitude, matching the order the GeoPoints
        // were built in.
        labelPoint = new LatLng(csUTM.getX(), csUTM.getY());
        MarkerOptions polytext = new MarkerOptions();
        polytext.position(labelPoint);
        polytext.flat(true);
        // Anchors at the icon center so the rotated text turns around the segment midpoint.
        polytext.anchor(0.5f, 0.5f);
        polytext.rotation((float) sudut_azimuth);
        polytext.icon(createLabelIcon(contourInterval));

        contourLabels.addMarker(polytext);

    }

    public final void addRouteLabel(LatLng p1, LatLng p2) {
        // Clears the previous distance label so this layer holds only the latest one.
        areaCollection.clear();

        LatLng labelPoint;
        //Location
        Location lc1 = new Location("");
        lc1.setLatitude(p1.latitude);
        lc1.setLongitude(p1.longitude);
        Location lc2 = new Location("");
        lc2.setLatitude(p2.latitude);
        lc2.setLongitude(p2.longitude);
        // Label angle derived from the bearing between both points
        double sudut_azimuth = ((lc1.bearingTo(lc2) + 270) % 360);

        // keep the label upright
        if (sudut_azimuth < 270) {
            double added180toAngle = (sudut_azimuth + 180);
            sudut_azimuth = added180toAngle % 360;
        }
        if (sudut_azimuth > 180 && sudut_azimuth < 270) {
            double added180toAngle = (sudut_azimuth - 180);
            sudut_azimuth = added180toAngle % 360;
        }

        // label is placed at the center of the segment
        Stack<GeoPoint> recCoordinates = new Stack<>();
        GeoPoint gpsCoordinate;
        gpsCoordinate = new GeoPoint(p1.latitude, p1.longitude);
        recCoordinates.add(gpsCoordinate);
        gpsCoordinate = new GeoPoint(p2.latitude, p2.longitude);
        recCoordinates.add(gpsCoordinate);

        PointSequence coordinateSeq = stackToPath(recCoordinates);

        UtmCoordinate csUTM = new LineGeometry(coordinateSeq, crsTransformer).getCenterPoint();

        labelPoint = new LatLng(csUTM.getX(), csUTM.getY());
        String distancelabel;

        distancelabel = formatDistance(DistanceUtils.computeDistance(p1, p2));

        MarkerOptions polytext = new MarkerOptions();
        polytext.position(labelPoint);
        polytext.flat(true);
        polytext.rotation((float) sudut_azimuth);

        polytext.icon(createLabelIcon(distancelabel));

        areaCollection.addMarker(polytext);

    }

    public final void showExportRouteDialog() {
        if (!isFinishing()) {
            String[] stringArray = getResources().getStringArray(info.evdeza.utmgeomap.R.array.menu_array_export_route_dialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(info.evdeza.utmgeomap.R.string.export_route_data));

            builder.setItems(stringArray, new MapDialogClickListener4(this, (byte) 1));
            builder.create().show();
        }

    }

    public final void showFileDialog() {
        if (!isFinishing()) {
            try {
                geocoderHelper alertDialog = new geocoderHelper(this);
                alertDialog.nativeAd = routeModel;
                this.activeDialog = alertDialog;
                alertDialog.show();
                Window window = activeDialog.getWindow();
                if (window != null) {
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                    window.setLayout(-1, -2);
                } else {
                    Toast.makeText(this, getString(info.evdeza.utmgeomap.R.string.file_successfully_created), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Collects 3D points from saved contours, whose height is the interval value, and from saved
     * points, whose height comes from their label. The points are stored in savedHidden and, when
     * isGpsEnabled, drawn as a red geodesic line. Heights given in feet are converted to meters.
     */
    public final void loadMapData() {

        double latValue, lonValue;
        int geoJsonPolygonsPt = 0;
        // A single contour row is enough. Without one, at least 3 points with a readable height
        // are required.
        hasContourData = false;
        double featureHeight;
        ArrayList<GeoPoint> coords = new ArrayList<GeoPoint>();

        //contour db
        Cursor result2 = dbHelper.queryContourSavesByProject();
        int checkLoadCursorSize2 = result2.getCount();
        if (checkLoadCursorSize2 != 0) {

            hasContourData = true;

            while (result2.moveToNext()) {
                String ctype = result2.getString(1);
                String cutams = result2.getString(2);

                if (ctype.equals("Contour")) {

                    String[] cinterval1 = result2.getString(3).split(" ");
                    if (cinterval1[1].equalsIgnoreCase("ft")) {
                        featureHeight = Double.parseDouble(cinterval1[0]) * 0.30480000376701355;
                    } else {

                        featureHeight = Double.parseDouble(cinterval1[0]);
                    }

                    try {
                        LatLng[] points = toLatLngArray(geometryParser.read(cutams).getCoordinates());
                        for (LatLng point : points) {
                            coords.add(new GeoPoint(point.latitude, point.longitude, featureHeight));

                        }

                    } catch (Exception e) {
                        System.out.println("YYYY C: " + e.toString());
                    }
                }

            }
        }//end if contour

        //point db
        Cursor result = pointDatabase.queryCoordinates();
        int checkLoadCursorSize = result.getCount();
        if (checkLoadCursorSize != 0) {

            while (result.moveToNext()) {
                String coordinate = result.getString(1);
                String coordinateLabel = result.getString(7);
                // A point with no height label is skipped entirely, even when its coordinate is
                // valid.
                if (coordinateLabel != null) {
                    String[] coordinateHeightString = coordinateLabel.split(" ");

                    // only points with a readable height are counted
                    try {
                        if (coordinateHeightString[1].equalsIgnoreCase("ft")) {
                            featureHeight = Double.parseDouble(coordinateHeightString[0]) * 0.30480000376701355;
                        } else {

                            featureHeight = Double.parseDouble(coordinateHeightString[0]);
                        }
                        geoJsonPolygonsPt++;

                    } catch (Exception e) {
                        try {
                            if (coordinateHeightString[1].equalsIgnoreCase("ft")) {
                                featureHeight = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateHeightString[0])) * 0.30480000376701355;
                            } else {

                                featureHeight = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateHeightString[0]));
                            }
                            geoJsonPolygonsPt++;

                        } catch (Exception e2) {
                            // 9999 marks an unreadable height. Such points are still added below
                            // but do not count toward the 3-point minimum.
                            featureHeight = 9999;
                        }

                    }

                    if (coordinate != null) {
                        // The coordinate column holds "lat,lng".
                        String[] centerCoorStatic = coordinate.split(",");


                        try {
                            latValue = Double.parseDouble(centerCoorStatic[0]);
                            lonValue = Double.parseDouble(centerCoorStatic[1]);

                            coords.add(new GeoPoint(latValue, lonValue, featureHeight));


                        } catch (NumberFormatException nfe) {
                            // Retries after CoordinateFormatter.normalizeNumber. If that also
                            // fails, the point is left out without notice.
                            try {
                                String latInStatic = CoordinateFormatter.normalizeNumber(centerCoorStatic[0]);
                                String lonInStatic = CoordinateFormatter.normalizeNumber(centerCoorStatic[1]);
                                latValue = Double.parseDouble(latInStatic);
                                lonValue = Double.parseDouble(lonInStatic);

                                coords.add(new GeoPoint(latValue, lonValue, featureHeight));

                            } catch (NumberFormatException inner) {
                            }
                        }


                    }


                }
            }
        }//end if pointdb
        // A point with a readable height but an unparsable coordinate still counts here.
        if (geoJsonPolygonsPt > 2) {
            hasContourData = true;
        }


        if (hasContourData) {
            savedHidden = new cameraUpdateHelper((byte) 12);
            savedHidden.points = cameraUpdateHelper.copyPoints((GeoPoint[]) coords.toArray(EmptyArrays.GEO_POINTS));
            if (isGpsEnabled) {
                FeatureList fc = savedHidden.createGeometry(crsTransformer).toFeatureList();
                circleCollection.clear();
                GeoPoint[] points = fc.getCoordinates();
                Stack<LatLng> latLngs = new Stack<>();
                for (GeoPoint point : points) {
                    latLngs.add(new LatLng(point.x, point.y));
                }
                if (!latLngs.isEmpty()) {

                    PolylineOptions polyOptions = new PolylineOptions();
                    polyOptions.color(0xffff0000);
                    polyOptions.geodesic(true);
                    polyOptions.width(7.0f);
                    polyOptions.addAll(latLngs);

                    circleCollection.addPolyline(polyOptions);

                    latLngs.clear();
                }

            } else {
                circleCollection.clear();
            }
        } else {
            showErrorDialog(getString(info.evdeza.utmgeomap.R.string.you_dont_have_combo_data));
            comboDataFailed = false;
        }

    }

    /**
     * Turns an ellipsoidal height h in meters at latitude y and longitude x into a height above
     * the geoid, and stores it as text in altitudeInfo. Each grid cell is a signed big-endian
     * 16-bit value in centimeters.
     */
    public final void updateGeoidHeight(double y, double x, double h) throws IOException {
        // Rows are counted from the north pole at 4 rows per degree, so y = 90 gives row 0 and y =
        // -7.25 gives row 389.
        double theta = (90.0 - y) * 4.0;
        InputStream geoidStream = null;
        try {
            // byte offset of the grid cell: 4 cells per degree, 1440 cells per row, 2 bytes per cell
            final int geoidCellIndex = (int) Math.floor(theta) * 1440 + (int) Math.floor((x >= 0.0 ? x : x + 360.0) * 4.0) << 1;
            int geoidGridHeight;
            // One-entry cache shared by every instance through the static fields. A value of -1
            // means nothing is cached yet. Repeated fixes in the same cell skip the asset read.
            if (geoidCacheIndex >= 0 && geoidCellIndex == geoidCacheIndex) {
                geoidGridHeight = geoidCacheHeight;
            } else {
                geoidStream = getAssets().open("WW15MGH.DAC");
                geoidStream.skip(geoidCellIndex);

                final ByteBuffer byteBuffer = ByteBuffer.allocate(2);
                byteBuffer.order(
                        ByteOrder.BIG_ENDIAN
                );
                byteBuffer.put((byte) geoidStream.read());
                byteBuffer.put((byte) geoidStream.read());
                geoidGridHeight = byteBuffer.getShort(0);
                // The cache is written only after both bytes were read, so an IOException leaves
                // the previous entry in place.
                geoidCacheIndex = geoidCellIndex;
                geoidCacheHeight = geoidGridHeight;
            }
            // The grid value is in centimeters, so 1234 lowers h by 12.34 m.
            h -= geoidGridHeight / 100.0;
            if (AppSettings3.elevationMetric) {
                // Scaling by 100 before rounding keeps two decimals: 12.345 m becomes 1235 and
                // prints as "12.35 m asl.". The sign test on the scaled value matches the sign of
                // the height.
                h *= 100;
                altitudeInfo = Math.round(h) / 100.0 + " m asl.";
                if (h < 0) {
                    altitudeInfo = Math.round(h) / 100.0 + " m bsl.";
                }
            } else {
                // Converts meters to feet; the factor is 0.3048 as held in a float.
                h /= 0.30480000376701355;
                h *= 100;
                altitudeInfo = Math.round(h) / 100.0 + " ft asl.";
                if (h < 0) {
                    altitudeInfo = Math.round(h) / 100.0 + " ft bsl.";
                }
            }
        } finally {
            if (geoidStream != null) {
                try {
                    geoidStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * distance is in meters. AppSettings3.distanceUnits 0..5 selects m, km, mi, NM, yd or ft, and
     * any other value returns "0". For example, 1500 with unit 1 is scaled by 0.001 to 1.5 km.
     */
    public final String formatDistance(double distance) {
        int scaleUnit = AppSettings3.distanceUnits;
        switch (scaleUnit) {
            case 0:
                return FileNameUtils.formatTo(distance, numberFormat, new StringBuilder(), " m");
            case 1:
                return StringHelper.concat(new StringBuilder(), FileNameUtils.formatScaled(distance, 0.001, numberFormat), " km");
            case 2:
                return StringHelper.concat(new StringBuilder(), FileNameUtils.formatScaled(distance, 0.000621371192, numberFormat), " mi");
            case 3:
                return StringHelper.concat(new StringBuilder(), FileNameUtils.formatScaled(distance, 0.000539956803, numberFormat), " NM");
            case 4:
                return StringHelper.concat(new StringBuilder(), FileNameUtils.formatScaled(distance, 1.0936133, numberFormat), " yd");
            case 5:
                return StringHelper.concat(new StringBuilder(), FileNameUtils.formatScaled(distance, 3.280839895, numberFormat), " ft");
            default:
                return "0";
        }
    }

    /**
     * Starts or stops GPS tracing depending on isRecording, and switches the button text and icon
     * to match.
     */
    public final void toggleTracking() {
        if (!isRecording) {
            try {
                LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
                boolean isGpsProviderEnabled = locationManager.isProviderEnabled(
                        LocationManager.GPS_PROVIDER);
                if (isGpsProviderEnabled) {
                    if (googleMap != null) {
                        // The receiver and the service binding are set up only when a map is
                        // present.
                        BroadcastHelper.getInstance(this).registerReceiver(broadcastReceiver,
                                new IntentFilter("info.evdeza.utmgeomap.broadcast"));
                        bindService(new Intent(this, LocationUpdatesService.class), menuListener, Context.BIND_AUTO_CREATE);
                    }
                    isRecording = true;
                    gpsStatusView.setVisibility(View.VISIBLE);
                    gpsStatusView.setText(getString(info.evdeza.utmgeomap.R.string.loading_gps_data));
                    elevationText.setVisibility(View.VISIBLE);
                    elevationText.setText(getString(info.evdeza.utmgeomap.R.string.loading_gps_data));

                    traceButton.setText(getString(info.evdeza.utmgeomap.R.string.stop));
                    Drawable img = getResources().getDrawable(info.evdeza.utmgeomap.R.drawable.trace_off_icon);
                    traceButton.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);

                    Location lc = googleMap.getMyLocation();
                    if (lc != null) {
                        double lat = lc.getLatitude();
                        double lng = lc.getLongitude();
                        animateToLocation(lat, lng);
                        isRecording = true;
                    }


                } else {
                    showGpsDialog();
                }
            } catch (NullPointerException nl) {
                // Any NullPointerException in the start path is reported as a GPS error toast.
                FileNameUtils.showToast(this, info.evdeza.utmgeomap.R.string.gps_error_please_try_again, this, 0);
            }

        } else {

            BroadcastHelper.getInstance(this).unregisterReceiver(broadcastReceiver);
            // The service is unbound and stopped only when isBound records a binding.
            if (isBound) {
                unbindService(menuListener);
                locationService.stopUpdates();
                isBound = false;
            }

            isRecording = false;
            gpsStatusView.setVisibility(View.GONE);
            elevationText.setVisibility(View.GONE);
            traceButton.setText(getString(info.evdeza.utmgeomap.R.string.trace));
            Drawable img = getResources().getDrawable(info.evdeza.utmgeomap.R.drawable.trace_on_icon);
            traceButton.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
        }

    }

    /**
     * Premium users get an asynchronous address lookup behind a progress dialog. Everyone else
     * goes on to the elevation lookup or saves the point directly.
     */
    public final void fetchAddress() {
        if (AppSettings3.geocodingPurchased) {
            String coords = posLat + "," + posLng;


            showProgress(getString(info.evdeza.utmgeomap.R.string.getting_premium_address));

            executor.execute(new AddressLookupTask(this, coords, (byte) 5));

        } else {
            // The failure toast is shown only once per activity instance.
            if (!addressFailureShown) {
                FileNameUtils.showToast(this, info.evdeza.utmgeomap.R.string.address_failed, this, 0);
                addressFailureShown = true;
            }

            if (AppSettings3.elevationPurchased) {
                if (elevationChecker.isWithinLimit()) {
                    String coords = posLat + "," + posLng;
                    fetchElevation(coords);
                } else { // if reach elevation limit
                    // The point is still saved when the elevation limit is reached; only the
                    // elevation lookup is skipped.
                    savePoint();
                    showErrorDialog(getString(info.evdeza.utmgeomap.R.string.elevation_limit_caption));
                }
            } else {
                savePoint();
            }

        }

    }


    public final boolean isLowMemory() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        if (!mi.lowMemory) {
            return false;
        } else {
            return true;
        }
    }

    public final void showLayersDialog() {
        if (!isFinishing()) {
            AlertDialogBuilder b = new AlertDialogBuilder(this, info.evdeza.utmgeomap.R.style.NormalButtonDialogTheme);
            AlertParams p = (AlertParams) b.params;
            // Get the layout inflater
            View view = getLayoutInflater().inflate(info.evdeza.utmgeomap.R.layout.custom_dialog_layers, null);
            p.view = view;

            // Each layer defaults to shown when no preference is stored.
            boolean inShowPoint = preferences.getBoolean("isShowPointValue", true);
            boolean inShowDistance = preferences.getBoolean("isShowMeasureNewValue", true);
            boolean inShowContour = preferences.getBoolean("isShowContourValue", true);
            boolean inShowRoute = preferences.getBoolean("isShowRouteValue", true);
            View chkPoint = view.findViewById(info.evdeza.utmgeomap.R.id.checkBox_point);
            if (inShowPoint) {
                ((CheckBox) chkPoint).setChecked(true);
            } else {
                ((CheckBox) chkPoint).setChecked(false);
            }

            View chkMeasure = view.findViewById(info.evdeza.utmgeomap.R.id.checkBox_measure);

            if (inShowDistance) {
                ((CheckBox) chkMeasure).setChecked(true);
            } else {
                ((CheckBox) chkMeasure).setChecked(false);
            }

            View chkContour = view.findViewById(info.evdeza.utmgeomap.R.id.checkBox_contours);

            if (inShowContour) {
                ((CheckBox) chkContour).setChecked(true);
            } else {
                ((CheckBox) chkContour).setChecked(false);
            }

            View chkRoute = view.findViewById(info.evdeza.utmgeomap.R.id.checkBox_routes);
            // The route checkbox is hidden but is still set from preferences and passed to the OK
            // listener.
            chkRoute.setVisibility(View.GONE);
            if (inShowRoute) {
                ((CheckBox) chkRoute).setChecked(true);
            } else {
                ((CheckBox) chkRoute).setChecked(false);
            }

            View chk3dFeatures = view.findViewById(info.evdeza.utmgeomap.R.id.checkBox_3d_features);
            chk3dFeatures.setVisibility(View.GONE);

            p.title = getString(info.evdeza.utmgeomap.R.string.layers);
            b.setPositiveButton(getString(info.evdeza.utmgeomap.R.string.ok),
                    new ScaleDialogOkListener(this, ((CheckBox) chkPoint), ((CheckBox) chkMeasure), ((CheckBox) chkContour), ((CheckBox) chkRoute), (byte) 1));
            b.setNegativeButton(getString(info.evdeza.utmgeomap.R.string.cancel), new CancelListener((byte) 12));
            b.show();
        }


    }

}
