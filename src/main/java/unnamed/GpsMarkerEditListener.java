package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;

/**
 * Save button of the GPS map's marker edit dialogs: kind 1 stores the typed name, kind 0 the note
 * and kind 2 the elevation of the point with id markerId, then the markers are redrawn. An empty
 * name or elevation only shows a toast and saves nothing; an empty note clears the note.
 */
public final class GpsMarkerEditListener implements DialogInterface.OnClickListener {
    public final MapsGpsActivity activity;
    public final EditText editText;
    public final String markerId;
    public final byte kind;

    public GpsMarkerEditListener(MapsGpsActivity activity, EditText editText, String markerId, byte kind) {
        this.activity = activity;
        this.editText = editText;
        this.markerId = markerId;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        String value = editText.getText().toString();
        switch (kind) {
            case 1:
                if (value.isEmpty()) {
                    ToastUtils.showToast(activity, R.string.input_name_is_empty, activity, Toast.LENGTH_SHORT);
                    return;
                }
                activity.db.updateCoordinateName(markerId, value);
                break;
            case 0:
                activity.db.updateCoordinateNote(markerId, value);
                break;
            case 2:
                if (value.isEmpty()) {
                    ToastUtils.showToast(activity, R.string.elevation_is_empty, activity, Toast.LENGTH_SHORT);
                    return;
                }
                activity.db.updateCoordinateElev(markerId, value);
                break;
            default:
                return;
        }
        ToastUtils.showToast(activity, R.string.data_updated, activity, Toast.LENGTH_SHORT);
        activity.refreshMap();
    }
}
