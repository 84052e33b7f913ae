package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.MapFullscreenActivity;

/**
 * Delete button of the fullscreen map's smart delete dialog: the points of the active project with
 * the typed name are deleted, and their lines and polygons (route_3d_feature) too when the box is
 * ticked. The map is redrawn only when at least one row was removed.
 */
public final class DeleteByNameClickListener implements DialogInterface.OnClickListener {
    public final MapFullscreenActivity activity;
    public final CheckBox includeLinear;
    public final EditText nameInput;

    public DeleteByNameClickListener(MapFullscreenActivity activity, CheckBox includeLinear, EditText nameInput) {
        this.activity = activity;
        this.includeLinear = includeLinear;
        this.nameInput = nameInput;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        MapFullscreenActivity activity = this.activity;
        boolean deleteLinear = this.includeLinear.isChecked();
        String name = this.nameInput.getText().toString();
        int pointCount = activity.pointDatabase.deleteCoordinateByName(name);
        // Linear data is removed only when the box is ticked; otherwise its count stays 0 and is
        // left out of the message.
        int linearCount = deleteLinear ? activity.database.deleteRoute3dByName(name) : 0;
        if (pointCount + linearCount > 0) {
            if (deleteLinear) {
                Toast.makeText(activity, linearCount + " Linear data and " + pointCount + " Points data deleted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, pointCount + " Points data deleted", Toast.LENGTH_SHORT).show();
            }
            activity.resetMapData();
            return;
        }
        Toast.makeText(activity, "Delete failed: No data found.", Toast.LENGTH_SHORT).show();
    }
}
