package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.R;

/**
 * OK in the CompassMap offset point dialog (kind 0): a new point is made at the azimuth and
 * distance (metres) typed in, counted from the point (x = longitude, y = latitude), becomes the
 * position and is saved as a point of the active project (MapTask's save step). The azimuth is
 * typed in decimal degrees or, with the second spinner entry, in degrees, minutes and seconds.
 */
public final class OffsetConfirmListener implements DialogInterface.OnClickListener {
    public final CompassMap map;
    public final View view;
    public final double x;
    public final double y;
    public final byte kind;

    public OffsetConfirmListener(CompassMap map, View view, double x, double y, byte kind) {
        this.map = map;
        this.view = view;
        this.x = x;
        this.y = y;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        double azimuth;
        double distance;
        try {
            Spinner mode = view.findViewById(R.id.spinner_azimuth_type_custom_dialog);
            if (mode.getSelectedItemPosition() == 1) {
                double degrees = number(R.id.editText_DD_custom_dialog_find_point);
                double minutes = number(R.id.editTextMm_custom_dialog_find_point);
                double seconds = number(R.id.editTextSs_custom_dialog_find_point);
                azimuth = degrees + minutes / 60.0 + seconds / 3600.0;
            } else {
                azimuth = number(R.id.editText_azimuth_custom_dialog_find_point);
            }
            distance = number(R.id.editText_distance_custom_dialog_find_point);
        } catch (NumberFormatException e) {
            Toast.makeText(map, map.getString(R.string.error_) + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.dismiss();
        LatLng point = SphericalUtil.computeOffset(new LatLng(y, x), distance, azimuth);
        // The offset point becomes the position and is saved as fetchAddress goes on: the address and
        // elevation look-ups when bought, then savePoint.
        map.setPosition(point.latitude, point.longitude);
        map.runOnUiThread(new MapTask(map, (byte) 3));
    }

    /** The number typed in the field with the given id; an empty field counts as 0. */
    private double number(int id) {
        String text = ((EditText) view.findViewById(id)).getText().toString().trim();
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }
}
