package unnamed;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.impl.CoordinateArraySequence;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;

public final class BufferDialogClickListener implements DialogInterface.OnClickListener {
    public final OverlayActivity activity;
    public final EditText input;
    public final ArrayList points;
    public final boolean projected;

    public BufferDialogClickListener(OverlayActivity overlayActivity, EditText editText, ArrayList arrayList, boolean bl) {
        this.activity = overlayActivity;
        this.input = editText;
        this.points = arrayList;
        this.projected = bl;
    }

    @Override
    public final void onClick(DialogInterface dialog, int n) {
        dialog.dismiss();
        EditText input = this.input;
        int length = input.getText().length();
        OverlayActivity overlayActivity = this.activity;
        if (length == 0) {
            DialogUtils.showToast(overlayActivity, R.string.buffer_length_is_empty, overlayActivity, 0);
            return;
        }
        double bufferLength = Double.parseDouble(input.getText().toString());
        overlayActivity.clearDrawing();
        ArrayList<Coordinate> arrayList = new ArrayList<>();
        // Buffer length in degrees, used when the points span several UTM zones
        double bufferDegrees = bufferLength / 111319.49079327357;
        int previousZone = 999;
        int index = 0;
        int zoneChanges = 0;
        ArrayList points;
        while (true) {
            points = this.points;
            if (index >= points.size()) break;
            int zone = Integer.parseInt(Configurations.toUtmString(((LatLng) points.get(index)).latitude, ((LatLng) points.get(index)).longitude).split(" ")[0]);
            overlayActivity.utmZone = zone;
            if (index > 0 && previousZone != zone) {
                ++zoneChanges;
            }
            ++index;
            previousZone = zone;
        }
        boolean multiZone = zoneChanges > 0;
        for (int i = 0; i < points.size(); ++i) {
            if (multiZone) {
                arrayList.add(new Coordinate(((LatLng) points.get(i)).latitude, ((LatLng) points.get(i)).longitude));
            } else {
                String[] arrstring = Configurations.toUtmString(((LatLng) points.get(i)).latitude, ((LatLng) points.get(i)).longitude).split(" ");
                overlayActivity.utmZone = Integer.parseInt(arrstring[0]);
                if (arrstring[1].equals("")) {
                    overlayActivity.editing2 = true;
                } else {
                    overlayActivity.editing2 = false;
                }
                double easting = Double.parseDouble(arrstring[2].replaceAll("", ""));
                double northing = Double.parseDouble(arrstring[3].replaceAll("", ""));
                arrayList.add(new Coordinate(easting, northing));
            }
        }
        if (this.projected) {
            if (!Configurations.isClosedRing(arrayList)) {
                arrayList.add(arrayList.get(0));
            }
            PolygonShape polygon = overlayActivity.geometryFactory.createPolygon(new CoordinateArraySequence(OverlayActivity.toCoordinateArray(arrayList)));
            if (multiZone) {
                overlayActivity.addGeometryCopy(Builder.solveWithTolerance(polygon, bufferDegrees), "Buffer Polygon", false);
                Toast.makeText(overlayActivity.getApplicationContext(), overlayActivity.getString(R.string.failed_to_do_map_projection_buffer), 0).show();
            } else {
                overlayActivity.addGeometryCopy(Builder.solveWithTolerance(polygon, bufferLength), "Buffer Polygon", true);
            }
        } else {
            GeometryFactory geometryFactory = overlayActivity.geometryFactory;
            ContourGrid line = Lists.createLine(geometryFactory, new CoordinateArraySequence(OverlayActivity.toCoordinateArray(arrayList)), geometryFactory);
            if (multiZone) {
                int style = AppSettings3.bufferCapStyle;
                overlayActivity.addGeometryCopy(style != 1 ? style != 2 ? Builder.solveWithMode(line, bufferDegrees, 3) : Builder.solveWithMode(line, bufferDegrees, 2) : Builder.solveWithTolerance(line, bufferDegrees), "Buffer Polygon", false);
                Toast.makeText(overlayActivity.getApplicationContext(), overlayActivity.getString(R.string.failed_to_do_map_projection_buffer), 0).show();
            } else {
                int style = AppSettings3.bufferCapStyle;
                overlayActivity.addGeometryCopy(style != 1 ? style != 2 ? Builder.solveWithMode(line, bufferLength, 3) : Builder.solveWithMode(line, bufferLength, 2) : Builder.solveWithTolerance(line, bufferLength), "Buffer Polygon", true);
            }
        }
        overlayActivity.resetMeasurements();
    }
}
