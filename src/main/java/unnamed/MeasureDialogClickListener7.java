/*
 * Reacts to a choice in a dialog about one KML feature in the measure activity. kind picks the
 * geometry handled: 0 a point, 1 a polygon, any other value a line string, and i is the chosen
 * item. Item 0 adds the feature's vertices to the activity's current measurement. Item 1 saves a
 * point to the database, or copies a shape and moves it to the last cursor position. Item 2 of a
 * point opens the compass. All state changes go through public fields and methods of the activity,
 * and other choices only close the dialog.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Polygon;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.data.Feature;
import com.google.maps.android.data.kml.KmlPoint;
import com.google.maps.android.data.kml.KmlPolygon;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

import java.util.ArrayList;
import java.util.List;

public final class MeasureDialogClickListener7 implements DialogInterface.OnClickListener {
    /**
     * Must match the feature's geometry: each branch casts getGeometry() to KmlPoint, KmlPolygon
     * or KmlLineString, and a mismatch throws ClassCastException.
     */
    public final byte kind;
    public final measureActivity activity;
    public final Feature kmlItem;

    public MeasureDialogClickListener7(measureActivity measureactivity, Feature kmllayeritem, byte b) {
        this.kind = b;
        this.activity = measureactivity;
        this.kmlItem = kmllayeritem;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                com.google.maps.android.data.Geometry kmlPoint = this.kmlItem.getGeometry();
                BitmapDescriptor markerIcon = measureActivity.markerIcon;
                // Dismissed before any work, so the dialog is already closed if a later step
                // throws.
                dialogInterface.dismiss();
                // Coordinate takes (latitude, longitude) here and in every geometry this listener
                // builds, so x holds latitude and y holds longitude.
                if (i == 0) {
                    LatLng latLng = ((KmlPoint) kmlPoint).getGeometryObject();
                    double d = latLng.latitude;
                    double d2 = latLng.longitude;
                    Coordinate vertex = new Coordinate(d, d2);
                    ((measureActivity) this.activity).addVertex(vertex);
                } else {
                    if (i == 1) {
                        // Name and description are copied or reset to null, so values from an
                        // earlier feature do not carry into this record.
                        if (this.kmlItem.hasProperty("description")) {
                            ((measureActivity) this.activity).pointDescription = this.kmlItem.getProperty("description");
                        } else {
                            ((measureActivity) this.activity).pointDescription = null;
                        }
                        if (this.kmlItem.hasProperty("name")) {
                            ((measureActivity) this.activity).lastStatusText = this.kmlItem.getProperty("name");
                        } else {
                            ((measureActivity) this.activity).lastStatusText = null;
                        }
                        // Saved without elevation: the comma-joined latitude and longitude, then
                        // DMS, UTM, MGRS, the description, a CRS conversion and the name;
                        // resetState is called afterwards.
                        LatLng latLng = ((KmlPoint) kmlPoint).getGeometryObject();
                        double d = latLng.latitude;
                        double d2 = latLng.longitude;
                        String formatted;
                        // AppSettings3.utmLetter picks toUtmWithLetter over toUtm for the UTM
                        // column.
                        if (AppSettings3.utmLetter) {
                            formatted = CoordinateFormatter.toUtmWithLetter(d, d2);
                        } else {
                            formatted = CoordinateFormatter.toUtm(d, d2);
                        }
                        ((measureActivity) this.activity).dbHelper.insertCoordinateNoElev(StringFormatter2.joinCoordinates(d, d2, ","), CoordinateFormatter.toDms(d, d2), formatted, CoordinateFormatter.toMgrs(d, d2), ((measureActivity) this.activity).pointDescription, CoordinateFormatter.convertToCrs(d, d2), ((measureActivity) this.activity).lastStatusText);
                        ((measureActivity) this.activity).resetState();
                    } else if (i == 2) {
                        ((measureActivity) this.activity).isFeatureFromGps = true;
                        ((measureActivity) this.activity).currentFeatureCode = "2";
                        // Marks the measurement as a GPS feature with code "2" and keeps the
                        // point's comma-joined coordinates as its ID before checking for a
                        // compass.
                        measureActivity utmGeomapMeasure = (measureActivity) this.activity;
                        LatLng latLng = ((KmlPoint) kmlPoint).getGeometryObject();
                        utmGeomapMeasure.gpsFeatureID = StringFormatter2.joinCoordinates(latLng.latitude, latLng.longitude, ",");
                        // Devices without the compass sensor feature get an error dialog with the
                        // no_compass text instead of openCompass.
                        if (((measureActivity) this.activity).getPackageManager().hasSystemFeature("android.hardware.sensor.compass")) {
                            utmGeomapMeasure = (measureActivity) this.activity;
                            utmGeomapMeasure.openCompass();
                            return;
                        }
                        utmGeomapMeasure = (measureActivity) this.activity;
                        utmGeomapMeasure.showErrorDialog(((measureActivity) utmGeomapMeasure).getString(R.string.no_compass));
                    }
                }
                return;
            case 1:
                com.google.maps.android.data.Geometry polygonGeometry = this.kmlItem.getGeometry();
                BitmapDescriptor markerIcon2 = measureActivity.markerIcon;
                dialogInterface.dismiss();
                // Starts a new polygon measurement from the outer boundary only. Inner boundaries
                // are ignored, and vertices are added in file order.
                if (i == 0) {
                    ((measureActivity) this.activity).resetState();
                    ((measureActivity) this.activity).geometryType = "POLYGON";
                    ((measureActivity) this.activity).ignoreGps = false;
                    List outerPoints = ((KmlPolygon) polygonGeometry).getOuterBoundaryCoordinates();
                    int count = outerPoints.size();
                    int index = 0;
                    // Example: a closed square listed as 5 points adds 5 vertices, the repeated
                    // corner included.
                    while (index < count) {
                        LatLng vertex = (LatLng) outerPoints.get(index);
                        index++;
                        Coordinate point = new Coordinate(vertex.latitude, vertex.longitude);
                        ((measureActivity) this.activity).addVertex(point);
                    }
                } else if (i == 1) {
                    ((measureActivity) this.activity).resetState();
                    // Copies the polygon. Description and name go to attribute4 and attribute7,
                    // and isDirty and isCopying are set. A JTS polygon is then built, stored as
                    // currentGeometry and moved to the last latitude and longitude, after which
                    // the redo button and a hint toast are shown.
                    KmlPolygon polygon = (KmlPolygon) polygonGeometry;
                    if (this.kmlItem.hasProperty("description")) {
                        ((measureActivity) this.activity).attribute4 = this.kmlItem.getProperty("description");
                    } else {
                        ((measureActivity) this.activity).attribute4 = null;
                    }
                    if (this.kmlItem.hasProperty("name")) {
                        ((measureActivity) this.activity).attribute7 = this.kmlItem.getProperty("name");
                    } else {
                        ((measureActivity) this.activity).attribute7 = null;
                    }
                    ((measureActivity) this.activity).isDirty = true;
                    ((measureActivity) this.activity).isCopying = true;
                    List holes = polygon.getInnerBoundaryCoordinates();
                    List outer = polygon.getOuterBoundaryCoordinates();
                    Polygon shape;
                    // Each inner boundary becomes a hole ring. JTS rejects, with
                    // IllegalArgumentException, a LinearRing that is not closed or has 1 to 3
                    // points. So a hole listed as 3 points fails, while a triangle given as 4
                    // points with the first repeated passes.
                    if (holes.size() > 0) {
                        // One slot per hole, filled in the order getInnerBoundaryCoordinates
                        // returns them.
                        LinearRing[] holeRings = new LinearRing[holes.size()];
                        int size = holes.size();
                        int holeIndex = 0;
                        while (holeIndex < size) {
                            List list = (List) holes.get(holeIndex);
                            Coordinate[] geoPointArr2 = new Coordinate[list.size()];
                            for (int i2 = 0; i2 < list.size(); i2++) {
                                geoPointArr2[i2] = new Coordinate(((LatLng) list.get(i2)).latitude, ((LatLng) list.get(i2)).longitude);
                            }
                            holeRings[holeIndex] = ((measureActivity) this.activity).geometryFactory.createLinearRing(geoPointArr2);
                            holeIndex++;
                        }
                        Coordinate[] geoPointArr3 = new Coordinate[outer.size()];
                        for (int i2 = 0; i2 < outer.size(); i2++) {
                            geoPointArr3[i2] = new Coordinate(((LatLng) outer.get(i2)).latitude, ((LatLng) outer.get(i2)).longitude);
                        }
                        LinearRing shell = ((measureActivity) this.activity).geometryFactory.createLinearRing(geoPointArr3);
                        shape = new Polygon(shell, holeRings, ((measureActivity) this.activity).geometryFactory);
                        ((measureActivity) this.activity).currentGeometry = shape;
                    } else {
                        // Without holes, the shell alone is wrapped by createPolygon, and the same
                        // closed-ring rule applies.
                        Coordinate[] geoPointArr4 = new Coordinate[outer.size()];
                        for (int i3 = 0; i3 < outer.size(); i3++) {
                            geoPointArr4[i3] = new Coordinate(((LatLng) outer.get(i3)).latitude, ((LatLng) outer.get(i3)).longitude);
                        }
                        shape = ((measureActivity) this.activity).geometryFactory.createPolygon(((measureActivity) this.activity).geometryFactory.createLinearRing(geoPointArr4));
                        ((measureActivity) this.activity).currentGeometry = shape;
                    }
                    ((measureActivity) this.activity).moveFeatureByDistance(shape, new LatLng(((measureActivity) this.activity).lastLatitude, ((measureActivity) this.activity).lastLongitude));
                    ((measureActivity) this.activity).redoButton.setVisibility(View.VISIBLE);
                    ToastUtils.showToast((measureActivity) this.activity, R.string.move_cursor_and_click_when_done2, (measureActivity) this.activity, Toast.LENGTH_SHORT);
                }
                return;
            // Every kind other than 0 and 1 lands here and treats the feature as a line string.
            default:
                com.google.maps.android.data.Geometry lineGeometry = this.kmlItem.getGeometry();
                BitmapDescriptor markerIcon3 = measureActivity.markerIcon;
                dialogInterface.dismiss();
                // Starts a new line-string measurement, adding every point in file order as a
                // vertex.
                if (i == 0) {
                    ((measureActivity) this.activity).resetState();
                    ((measureActivity) this.activity).geometryType = "LINESTRING";
                    ((measureActivity) this.activity).ignoreGps = false;
                    ArrayList linePoints = ((com.google.maps.android.data.kml.KmlLineString) lineGeometry).getGeometryObject();
                    int count2 = linePoints.size();
                    int index2 = 0;
                    while (index2 < count2) {
                        LatLng latLng2 = (LatLng) linePoints.get(index2);
                        index2++;
                        measureActivity utmGeomapMeasure2 = (measureActivity) this.activity;
                        double d3 = latLng2.latitude;
                        double d4 = latLng2.longitude;
                        utmGeomapMeasure2.addVertex(new Coordinate(d3, d4));
                    }
                } else if (i == 1) {
                    ((measureActivity) this.activity).resetState();
                    // Copies the line the same way as the polygon branch, without holes.
                    com.google.maps.android.data.kml.KmlLineString lineString = (com.google.maps.android.data.kml.KmlLineString) lineGeometry;
                    if (this.kmlItem.hasProperty("description")) {
                        ((measureActivity) this.activity).attribute4 = this.kmlItem.getProperty("description");
                    } else {
                        ((measureActivity) this.activity).attribute4 = null;
                    }
                    if (this.kmlItem.hasProperty("name")) {
                        ((measureActivity) this.activity).attribute7 = this.kmlItem.getProperty("name");
                    } else {
                        ((measureActivity) this.activity).attribute7 = null;
                    }
                    ((measureActivity) this.activity).isDirty = true;
                    ((measureActivity) this.activity).isCopying = true;
                    // The line built from these points is stored as currentGeometry inside the
                    // moveFeatureByDistance call and then moved to the last cursor latitude and
                    // longitude. JTS needs 0 or at least 2 points for a LineString.
                    ArrayList points = lineString.getGeometryObject();
                    Coordinate[] geoPointArr5 = new Coordinate[points.size()];
                    for (int i2 = 0; i2 < points.size(); i2++) {
                        geoPointArr5[i2] = new Coordinate(((LatLng) points.get(i2)).latitude, ((LatLng) points.get(i2)).longitude);
                    }
                    ((measureActivity) this.activity).moveFeatureByDistance(((measureActivity) this.activity).currentGeometry = ((measureActivity) this.activity).geometryFactory.createLineString(geoPointArr5), new LatLng(((measureActivity) this.activity).lastLatitude, ((measureActivity) this.activity).lastLongitude));
                    ((measureActivity) this.activity).redoButton.setVisibility(View.VISIBLE);
                    ToastUtils.showToast((measureActivity) this.activity, R.string.move_cursor_and_click_when_done2, (measureActivity) this.activity, Toast.LENGTH_SHORT);
                }
                return;
        }
    }
}
