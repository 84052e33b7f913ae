/*
 * Runs one of two background jobs chosen by kind, and each job is bracketed by a progress dialog
 * on the owning TINActivity. Kind 0 re-encodes contour rows: encoded polylines from linearDatabase
 * become line geometries whose text form is inserted back, and then clearContourTable runs. Any
 * other kind saves each of the activity's gridPoints into pointDatabase as a "DTM Point" with
 * formatted coordinates and elevation. onPreExecute opens a non-cancelable dialog, and
 * doInBackground does the database work off the UI thread. onPostExecute then dismisses the dialog
 * and either refreshes the activity or shows a failure toast.
 */
package unnamed;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.LineString;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public final class ConvertTask extends AsyncTask {
    /**
     * 0 selects contour re-encoding and every other value selects grid-point saving, in all three
     * callbacks.
     */
    public final byte kind;
    /**
     * Supplies the databases, geometry tools, grid lists and progressDialog, and is refreshed in
     * onPostExecute.
     */
    public final TINActivity activity;

    public ConvertTask(TINActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Both branches build the same dialog and differ only in the message. Nothing is shown while
     * the activity is finishing, and the dialog cannot be cancelled, so it stays up until
     * onPostExecute dismisses it.
     */
    @Override
    public final void onPreExecute() {
        String msg;
        switch (this.kind) {
            case 0: {
                msg = this.activity.getString(R.string.upgrading_contour);
                TINActivity act1 = this.activity;
                if (!act1.isFinishing()) {
                    act1.progressDialog = new ProgressDialog(act1);
                    act1.progressDialog.setMessage(msg);
                    act1.progressDialog.setCancelable(false);
                    act1.progressDialog.show();
                    return;
                }
                return;
            }
            default: {
                msg = this.activity.getString(R.string.converting_dtm_to_points);
                TINActivity act2 = this.activity;
                if (!act2.isFinishing()) {
                    act2.progressDialog = new ProgressDialog(act2);
                    act2.progressDialog.setMessage(msg);
                    act2.progressDialog.setCancelable(false);
                    act2.progressDialog.show();
                    return;
                }
                return;
            }
        }
    }

    /**
     * Both branches return a Boolean, which onPostExecute casts back.
     */
    @Override
    public final Object doInBackground(Object[] objectArr) {
        switch (this.kind) {
            case 0: {
                try {
                    // One coordinate buffer is reused for every row, so it must be cleared after
                    // each row or the next line would also contain the previous row's points.
                    Stack rawPoints = new Stack();
                    Cursor isoCursor = activity.linearDatabase.queryContours();
                    try {
                    while (isoCursor.moveToNext()) {
                        // Column 1 is matched against the literal "Contour". Column 2 holds the
                        // encoded polyline that PolyUtil.decode expands into LatLng points, stored
                        // with latitude as x and longitude as y.
                        if (isoCursor.getString(1).equals("Contour")) {
                            for (LatLng rawPoint : PolyUtil.decode(isoCursor.getString(2))) {
                                rawPoints.add(new Coordinate(rawPoint.latitude, rawPoint.longitude));
                            }
                            // The line is built and then discarded, so this first pass only checks
                            // that every contour row converts. A failure here jumps to the outer
                            // catch before anything has been inserted.
                            new LineString(TINActivity.toSurfaceGeometry(rawPoints), activity.geometryFactory);
                            rawPoints.clear();
                        }
                    }
                    // Rewinds to before the first row so that the second pass's moveToNext starts
                    // again at row 0.
                    isoCursor.moveToPosition(-1);
                    if (isoCursor.getCount() != 0) {
                        while (isoCursor.moveToNext()) {
                            String oldName = isoCursor.getString(1);
                            String rawPoints_str = isoCursor.getString(2);
                            String device = isoCursor.getString(3);
                            String style = isoCursor.getString(4);
                            String mmComments = isoCursor.getString(5);
                            String inputCRS = isoCursor.getString(6);
                            if (oldName.equals("Contour")) {
                                try {
                                    LatLng[] rawPoints_arr = (LatLng[]) PolyUtil.decode(rawPoints_str).toArray(new LatLng[0]);

                                    for (int v = 0; v < rawPoints_arr.length; ++v) {
                                        double lat = rawPoints_arr[v].latitude;
                                        double lon = rawPoints_arr[v].longitude;
                                        Object rawPoint = new Coordinate(lat, lon);
                                        rawPoints.add(rawPoint);
                                    }

                                    GeometryFactory geometryFactory = activity.geometryFactory;
                                    CoordinateSequence contour_sc = TINActivity.toSurfaceGeometry(rawPoints);
                                    LineString contourLine = new LineString(contour_sc, geometryFactory);
                                    // The second pass rebuilds the same line and stores the text
                                    // from cacheHolder.write, carrying columns 3 to 6 over
                                    // unchanged.
                                    String contourWkt = activity.cacheHolder.write(contourLine);
                                    activity.linearDatabase.insertContour(contourWkt, device, style, mmComments, inputCRS);
                                    rawPoints.clear();
                                } catch (Exception localException) {
                                    // every row was converted once above
                                    rawPoints.clear();
                                    continue;
                                }
                            }
                        }
                    }
                    } finally {
                        // Closes the cursor on success and on failure, before clearContourTable
                        // can run.
                        isoCursor.close();
                    }
                } catch (Exception e) {
                    // Any failure, a row that cannot be converted included, returns false, and
                    // clearContourTable is not called.
                    return false;
                }
                // Reached only when both passes finish without an exception.
                activity.linearDatabase.clearContourTable();
                return true;
            }
            default: {
                Boolean result = false;
                ArrayList<Coordinate> inputPoints;
                // x, y and z of each grid point are read as latitude, longitude and altitude in
                // metres.
                inputPoints = activity.gridPoints;
                Iterator<Coordinate> pointIterator = inputPoints.iterator();
                while (pointIterator.hasNext()) {
                    Coordinate point = pointIterator.next();
                    double latitude = point.x;
                    double longitude = point.y;
                    double altitude = point.z;
                    String alt;
                    String alt1;
                    // Metric mode prints metres, and a negative altitude switches the suffix from
                    // asl. to bsl.
                    if (AppSettings3.elevationMetric) {
                        alt = Lists.formatValue(altitude, " m asl.", new StringBuilder());
                        if (altitude < 0) {
                            alt1 = Lists.formatValue(altitude, " m bsl.", new StringBuilder());
                            alt = alt1;
                        }
                    } else {
                        // Converts metres to feet by dividing by 0.3048, so 100 m gives about
                        // 328.08 ft. The bsl. test still uses the metre value, which has the same
                        // sign.
                        double elev2 = altitude / 0.30480000376701355;

                        alt1 = Lists.formatValue(elev2, " ft asl.", new StringBuilder());
                        alt = alt1;
                        if (altitude < 0) {
                            alt1 = Lists.formatValue(elev2, " ft bsl.", new StringBuilder());
                            alt = alt1;
                        }
                    }

                    String coordinate = StringFormatter2.joinCoordinates(latitude, longitude, ",");

                    // alt1 is reused here for the UTM string, with or without the latitude letter
                    // depending on AppSettings3.utmLetter.
                    if (AppSettings3.utmLetter) {
                        alt1 = CoordinateFormatter.toUtmWithLetter(latitude, longitude);
                    } else {
                        alt1 = CoordinateFormatter.toUtm(latitude, longitude);
                    }

                    String dms = CoordinateFormatter.toDms(latitude, longitude);
                    String mgrs = CoordinateFormatter.toMgrs(latitude, longitude);
                    String crs = activity.describeLocation(latitude, longitude);
                    // The arguments are, in order: the decimal pair, DMS, UTM, MGRS, the elevation
                    // text, the location description and the fixed label "DTM Point".
                    result = activity.pointDatabase.insertCoordinateDefault(coordinate, dms, alt1, mgrs, alt, null, crs, null, "DTM Point", null);
                }
                // Holds the value from the last insert. An empty grid list leaves it false, which
                // onPostExecute reports as a failure.
                return result;
            }
        }
    }

    /**
     * Skips all UI work while the activity is finishing; otherwise it first dismisses the dialog
     * opened in onPreExecute.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (this.kind) {
            case 0: {
                Boolean upgraded = (Boolean)result;
                if (!this.activity.isFinishing()) {
                    this.activity.dismissProgressDialog();
                    if (!upgraded) {
                        ToastUtils.showToast(this.activity, R.string.failed, this.activity, Toast.LENGTH_SHORT);
                    } else {
                        // After a successful upgrade the activity fixes projectless rows, reloads
                        // contours and zooms to the data, in that order.
                        this.activity.fixProjectlessRows();
                        this.activity.loadContours();
                        this.activity.zoomToData();
                    }
                }
                return;
            }
            default: {
                Boolean inputPointStatus = (Boolean)result;
                if (!this.activity.isFinishing()) {
                    this.activity.dismissProgressDialog();
                    if (inputPointStatus) {
                        ArrayList<Coordinate> inputList = activity.gridPoints;
                        // Both grid lists are cleared only after a successful save, so a later run
                        // does not save the same points again; on failure they are kept.
                        inputList.clear();
                        this.activity.gridElevations.clear();
                        this.activity.reloadMapLayers();
                    } else {
                        ToastUtils.showToast(this.activity, R.string.failed, this.activity, Toast.LENGTH_SHORT);
                    }
                }
                return;
            }
        }
    }
}
