package unnamed;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import info.evdeza.utmgeomap.R;

/**
 * Click on a button of a GPS view. Kind 2: Save in the GPS info bottom sheet asks for a name and
 * stores the last fix it shows as a point (SaveDialogListener kind 0): its altitude as the elevation
 * and the ellipsoid height, its accuracy as the GPS accuracy.
 */
public final class GpsInfoSaveClickListener implements View.OnClickListener {
    public final Object target;
    public final byte kind;

    public GpsInfoSaveClickListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        GpsInfoFragment fragment = (GpsInfoFragment) target;
        double lat = fragment.lastLatitude;
        double lng = fragment.lastLongitude;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext(), R.style.NormalButtonDialogTheme);
        View dialogView = fragment.getLayoutInflater().inflate(R.layout.update_name, null);
        builder.setView(dialogView);
        EditText nameInput = dialogView.findViewById(R.id.editTextPointName);
        nameInput.setText(AppSettings3.namePrefix);
        builder.setTitle(fragment.getString(R.string.enter_point_name));
        builder.setPositiveButton(fragment.getString(R.string.save), new SaveDialogListener(fragment, nameInput,
                new SurveyDatabaseHelper(fragment.requireContext(), (byte) 1), lat + "," + lng,
                CoordinateFormatter.toDms(lat, lng), CoordinateFormatter.toUtm(lat, lng), CoordinateFormatter.toMgrs(lat, lng),
                String.valueOf(fragment.lastAltitude), CoordinateFormatter.convertToCrs(lat, lng), String.valueOf(fragment.lastAltitude)));
        builder.setNegativeButton(fragment.getString(R.string.cancel), new DismissDialogClickListener((byte) 0));
        builder.show();
    }
}
