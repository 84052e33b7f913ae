/*
 * Runnable whose id picks one job on an OverlayActivity. Id 0 loads ads, and id 1 adds a parsed
 * KML overlay to the map. Id 2 converts the stored contour rows from encoded polylines into WKT
 * line strings, inserts them and then clears the temporary table. Id 3 initialises the ads SDK.
 * Ids 2 and 3 finish by posting follow-up work with runOnUiThread, and any other id closes the
 * progress dialog and looks up an address.
 */
package unnamed;
import com.google.maps.android.PolyUtil;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.impl.CoordinateArraySequence;
import org.locationtech.jts.io.WKTWriter;

import android.database.Cursor;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

import java.util.Stack;

public final class OverlayTask implements Runnable{
    public final byte id;
    public final OverlayActivity client;

    public OverlayTask(OverlayActivity client, byte id){
        this.id = id;
        this.client = client;
    }

    @Override
    public final void run(){
        OverlayActivity client = this.client;
        switch (this.id) {
            case 0:
                client.loadAds();
                return;
            case 1:
                if (client.mapOverlay != null) {
                    try {
                        client.mapOverlay.addLayerToMap();
                        // The camera zooms to the layer only on the first successful load; dirty2
                        // then stays true, so later loads keep the current view.
                        if (!client.dirty2) {
                            client.zoomToKml(client.mapOverlay);
                        }
                        client.dirty2 = true;
                        client.dismissCustomProgressDialog();
                    } catch (Exception e) {
                        // A failure while adding the layer still closes the progress dialog before
                        // the toast is shown.
                        client.dismissCustomProgressDialog();
                        Toast.makeText(client.getApplicationContext(), client.getString(R.string.failed_to_load_kml_2) + e, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null mapOverlay means there is nothing to add, so the dialog closes and an
                    // unsupported-type message is shown.
                    client.dismissCustomProgressDialog();
                    Toast.makeText(client.getApplicationContext(), client.getString(R.string.error_or_unsupported_kml_type), Toast.LENGTH_SHORT).show();
                }
                return;
            case 2:
                boolean flag = false;

                importRows: {
                    // query starts as null so that finally closes a cursor only if one was opened.
                    Cursor query = null;
                    try {
                        Stack points = new Stack();
                        query = client.dbHelper.queryContourTemps();
                        // The first pass decodes every Contour row without keeping the result, so
                        // a row that cannot be decoded throws here and ends the import before any
                        // insert.
                        while (query.moveToNext()) {
                            if (query.getString(1).equals("Contour")) {
                                for (LatLng latLng : PolyUtil.decode(query.getString(2))) {
                                    points.add(new Coordinate(latLng.latitude, latLng.longitude));
                                }
                                new LineString(new CoordinateArraySequence(OverlayActivity.toCoordinateArray(points)), client.geometryFactory);
                                points.clear();
                            }
                        }
                        // Rewinds to before the first row so that the second pass sees every row
                        // again.
                        query.moveToPosition(-1);
                        int count = query.getCount();
                        if (count != 0) {
                            while (query.moveToNext()) {
                                // Columns are read by the fixed indexes 1 to 6; column 0 is not
                                // read.
                                String type = query.getString(1);
                                String encodedPath = query.getString(2);
                                String annotation = query.getString(3);
                                String intervalBTNLines = query.getString(4);
                                String color = query.getString(5);
                                String stringID = query.getString(6);
                                if (type.equals("Contour")) {
                                    try {
                                        // Coordinates are built as (latitude, longitude), so x
                                        // holds latitude and y holds longitude in the written WKT.
                                        LatLng[] wkt2LatLng = PolyUtil.decode(encodedPath).toArray(new LatLng[0]);
                                        for (int i = 0; i < wkt2LatLng.length; i++) {
                                            LatLng latLng = wkt2LatLng[i];
                                            points.add(new Coordinate(latLng.latitude, latLng.longitude));
                                        }

                                        GeometryFactory geometryFactory = client.geometryFactory;
                                        CoordinateSequence sequence = new CoordinateArraySequence(OverlayActivity.toCoordinateArray(points));
                                        LineString lineString = new LineString(sequence, geometryFactory);
                                        WKTWriter writer = new WKTWriter();
                                        String lineStringWKT = writer.write(lineString);

                                        // Each contour is inserted as WKT text, and the remaining
                                        // columns pass through unchanged.
                                        client.dbHelper.insertContour(lineStringWKT, annotation, intervalBTNLines, color, stringID);

                                        points.clear();
                                    } catch (Exception e) {
                                        // A row that fails in this pass is skipped after points is
                                        // cleared, so its coordinates do not join the next line.
                                        points.clear();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, a row that cannot be converted included, skips the
                        // commit and leaves flag false.
                        break importRows;
                    } finally {
                        if (query != null) {
                            query.close();
                        }
                    }

                    // Reached only when both passes and the cursor close finish without an
                    // exception; only then is the temporary table cleared and flag set to true.
                    client.dbHelper.clearContourTempTable();
                    flag = true;
                }

                // The outcome, true or false, is handed to the UI thread through ImportResultTask
                // with id 5.
                client.runOnUiThread(new ImportResultTask(client, flag, (byte) 5));
                return;
            case 3:
                MobileAds.initialize(client, new AdInitializer((byte) 23));
                // After initialize is called, ads are loaded on the UI thread by posting this
                // class again with id 0.
                client.runOnUiThread(new OverlayTask(client, (byte) 0));
                return;
            default:
                // Any id without its own case closes the progress dialog before looking up an
                // address.
                client.dismissCustomProgressDialog();
                client.lookupAddress();
                return;
        }
    }
}
