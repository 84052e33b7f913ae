package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.ListMeasure3DActivity;
import info.evdeza.utmgeomap.R;

/**
 * Save button of the lines and polygons list's edit dialogs: kind 0 saves the typed note, kind 1 the
 * typed name of the feature with this id, then the list is reloaded.
 */
public final class SaveEditListener implements DialogInterface.OnClickListener {
    public final ListMeasure3DActivity activity;
    public final EditText input;
    public final String id;
    public final byte kind;

    public SaveEditListener(ListMeasure3DActivity activity, EditText input, String id, byte kind) {
        this.activity = activity;
        this.input = input;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String text = input.getText().toString();
        if (kind == 0) {
            activity.database.updateRoute3dNote(id, text);
        } else {
            activity.database.updateRoute3dName(id, text);
        }
        Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        activity.reloadData();
    }
}
