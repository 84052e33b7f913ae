package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.LinearRing;

import android.content.DialogInterface;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MeasureDialogClickListener7 implements DialogInterface.OnClickListener {
    public final byte switching_field;
    public final measureActivity activity;
    public final KmlLayerItem kmlItem;

    public MeasureDialogClickListener7(measureActivity measureactivity, KmlLayerItem kmllayeritem, byte b) {
        this.switching_field = b;
        this.activity = measureactivity;
        this.kmlItem = kmllayeritem;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.switching_field) {
            case 0:
                KmlPoint kmlPoint = (KmlPoint) this.kmlItem.geometry;
                MapIcon markerIcon = measureActivity.markerIcon;
                dialogInterface.dismiss();
                if (i == 0) {
                    LatLng latLng = (LatLng) ((ValueWrapper) kmlPoint).value;
                    double d = latLng.latitude;
                    double d2 = latLng.longitude;
                    Coordinate addVertex = new Coordinate(d, d2);
                    ((measureActivity) this.activity).addVertex(addVertex);
                } else {
                    if (i == 1) {
                        Map obj = (HashMap) this.kmlItem.properties;
                        if (obj.containsKey("description")) {
                            ((measureActivity) this.activity).pointDescription = this.kmlItem.getProperty("description");
                        } else {
                            ((measureActivity) this.activity).pointDescription = null;
                        }
                        if (obj.containsKey("name")) {
                            ((measureActivity) this.activity).lastStatusText = this.kmlItem.getProperty("name");
                        } else {
                            ((measureActivity) this.activity).lastStatusText = null;
                        }
                        LatLng latLng = (LatLng) ((ValueWrapper) kmlPoint).value;
                        double d = latLng.latitude;
                        double d2 = latLng.longitude;
                        String formatted;
                        if (AppSettings3.useDmsFormat) {
                            formatted = CoordinateFormatter.formatDms(d, d2);
                        } else {
                            formatted = CoordinateFormatter.formatDecimal(d, d2);
                        }
                        ((measureActivity) this.activity).dbHelper.insertPoint(StringFormatter2.formatPair(d, d2, ","), CoordinateFormatter.formatUtm(d, d2), formatted, CoordinateFormatter.formatMgrs(d, d2), ((measureActivity) this.activity).pointDescription, CoordinateFormatter.formatGrid(d, d2), ((measureActivity) this.activity).lastStatusText);
                        ((measureActivity) this.activity).resetState();
                    } else if (i == 2) {
                        ((measureActivity) this.activity).isFeatureFromGps = true;
                        ((measureActivity) this.activity).currentFeatureCode = "2";
                        measureActivity utmGeomapMeasure = (measureActivity) this.activity;
                        LatLng latLng = (LatLng) ((ValueWrapper) kmlPoint).value;
                        utmGeomapMeasure.gpsFeatureID = StringFormatter2.formatPair(latLng.latitude, latLng.longitude, ",");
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
                KmlPoint polygonGeometry = (KmlPoint) this.kmlItem.geometry;
                MapIcon markerIcon2 = measureActivity.markerIcon;
                dialogInterface.dismiss();
                if (i == 0) {
                    ((measureActivity) this.activity).resetState();
                    ((measureActivity) this.activity).geometryType = "POLYGON";
                    ((measureActivity) this.activity).ignoreGps = false;
                    ArrayList outerPoints = ((KmlPolygon) polygonGeometry).outerBoundary;
                    int count = outerPoints.size();
                    int index = 0;
                    while (index < count) {
                        LatLng vertex = (LatLng) outerPoints.get(index);
                        index++;
                        Coordinate addVertex3 = new Coordinate(vertex.latitude, vertex.longitude);
                        ((measureActivity) this.activity).addVertex(addVertex3);
                    }
                } else if (i == 1) {
                    ((measureActivity) this.activity).resetState();
                    HashMap hashMap = (HashMap) this.kmlItem.properties;
                    KmlPolygon polygon = (KmlPolygon) polygonGeometry;
                    if (hashMap.containsKey("description")) {
                        ((measureActivity) this.activity).attribute4 = this.kmlItem.getProperty("description");
                    } else {
                        ((measureActivity) this.activity).attribute4 = null;
                    }
                    if (hashMap.containsKey("name")) {
                        ((measureActivity) this.activity).attribute7 = this.kmlItem.getProperty("name");
                    } else {
                        ((measureActivity) this.activity).attribute7 = null;
                    }
                    ((measureActivity) this.activity).isDirty = true;
                    ((measureActivity) this.activity).awaitingSave = true;
                    ArrayList holes = polygon.innerBoundaries;
                    ArrayList outer = polygon.outerBoundary;
                    PolygonShape shape;
                    if (holes.size() > 0) {
                        LinearRing[] holeRings = new LinearRing[holes.size()];
                        int size = holes.size();
                        int holeIndex = 0;
                        while (holeIndex < size) {
                            List list = (List) holes.get(holeIndex);
                            Coordinate[] geoPointArr2 = new Coordinate[list.size()];
                            for (int i2 = 0; i2 < list.size(); i2++) {
                                geoPointArr2[i2] = new Coordinate(((LatLng) list.get(i2)).latitude, ((LatLng) list.get(i2)).longitude);
                            }
                            holeRings[holeIndex] = ((measureActivity) this.activity).geometryFactory.createRing(geoPointArr2);
                            holeIndex++;
                        }
                        Coordinate[] geoPointArr3 = new Coordinate[outer.size()];
                        for (int i2 = 0; i2 < outer.size(); i2++) {
                            geoPointArr3[i2] = new Coordinate(((LatLng) outer.get(i2)).latitude, ((LatLng) outer.get(i2)).longitude);
                        }
                        LinearRing e = ((measureActivity) this.activity).geometryFactory.createRing(geoPointArr3);
                        shape = new PolygonShape(e, holeRings, ((measureActivity) this.activity).geometryFactory);
                        ((measureActivity) this.activity).currentGeometry = shape;
                    } else {
                        Coordinate[] geoPointArr4 = new Coordinate[outer.size()];
                        for (int i3 = 0; i3 < outer.size(); i3++) {
                            geoPointArr4[i3] = new Coordinate(((LatLng) outer.get(i3)).latitude, ((LatLng) outer.get(i3)).longitude);
                        }
                        shape = ((measureActivity) this.activity).geometryFactory.createPolygon(((measureActivity) this.activity).geometryFactory.createRing(geoPointArr4));
                        ((measureActivity) this.activity).currentGeometry = shape;
                    }
                    ((measureActivity) this.activity).moveFeatureByDistance(shape, new LatLng(((measureActivity) this.activity).lastDistance3, ((measureActivity) this.activity).lastLongitude));
                    ((measureActivity) this.activity).redoButton.setVisibility(0);
                    ToastUtils.showToast((measureActivity) this.activity, R.string.move_cursor_and_click_when_done2, (measureActivity) this.activity, 0);
                }
                return;
            default:
                KmlPoint lineGeometry = (KmlPoint) this.kmlItem.geometry;
                MapIcon markerIcon3 = measureActivity.markerIcon;
                dialogInterface.dismiss();
                if (i == 0) {
                    ((measureActivity) this.activity).resetState();
                    ((measureActivity) this.activity).geometryType = "LINESTRING";
                    ((measureActivity) this.activity).ignoreGps = false;
                    ArrayList linePoints = ((KmlLineString) lineGeometry).getPoints();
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
                    HashMap hashMap2 = (HashMap) this.kmlItem.properties;
                    KmlLineString lineString = (KmlLineString) lineGeometry;
                    if (hashMap2.containsKey("description")) {
                        ((measureActivity) this.activity).attribute4 = this.kmlItem.getProperty("description");
                    } else {
                        ((measureActivity) this.activity).attribute4 = null;
                    }
                    if (hashMap2.containsKey("name")) {
                        ((measureActivity) this.activity).attribute7 = this.kmlItem.getProperty("name");
                    } else {
                        ((measureActivity) this.activity).attribute7 = null;
                    }
                    ((measureActivity) this.activity).isDirty = true;
                    ((measureActivity) this.activity).awaitingSave = true;
                    ArrayList points = lineString.getPoints();
                    Coordinate[] geoPointArr5 = new Coordinate[points.size()];
                    for (int i2 = 0; i2 < points.size(); i2++) {
                        geoPointArr5[i2] = new Coordinate(((LatLng) points.get(i2)).latitude, ((LatLng) points.get(i2)).longitude);
                    }
                    ((measureActivity) this.activity).moveFeatureByDistance(((measureActivity) this.activity).currentGeometry = ((measureActivity) this.activity).geometryFactory.createLine(geoPointArr5), new LatLng(((measureActivity) this.activity).lastDistance3, ((measureActivity) this.activity).lastLongitude));
                    ((measureActivity) this.activity).redoButton.setVisibility(0);
                    ToastUtils.showToast((measureActivity) this.activity, R.string.move_cursor_and_click_when_done2, (measureActivity) this.activity, 0);
                }
                return;
        }
    }
}
