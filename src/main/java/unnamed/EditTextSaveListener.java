/*
 * Writes the edited text into the route database when Save is pressed, then refreshes the
 * measurements, closes the dialog and shows a short confirmation toast.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

/**
 * Save of the route edit dialogs on OverlayActivity (RouteDialogClickListener): kind 2 stores the
 * text as the route's name, kind 3 as its note.
 */
public final class EditTextSaveListener implements DialogInterface.OnClickListener {
    public final OverlayActivity activity;
    public final EditText input;
    public final String routeId;
    public final byte kind;

    public EditTextSaveListener(OverlayActivity activity, EditText input, String routeId, byte kind) {
        this.activity = activity;
        this.input = input;
        this.routeId = routeId;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The text is stored as typed, untrimmed; an empty field saves an empty string.
        String value = input.getText().toString();
        switch (kind) {
            case 2:
                activity.dbHelper.updateRouteName(routeId, value);
                break;
            // Every kind other than 2 lands here, so any other kind also saves the text as the
            // note.
            default:
                activity.dbHelper.updateRouteNote(routeId, value);
                break;
        }
        activity.resetMeasurements();
        dialog.dismiss();
        Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
    }
}
