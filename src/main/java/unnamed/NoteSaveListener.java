package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.MarkerDetailActivity;
import info.evdeza.utmgeomap.R;

/**
 * Save button of the point detail's text dialogs: kind 0 stores the note, kind 1 the address, of
 * the point id, and shows it on the screen.
 */
public final class NoteSaveListener implements DialogInterface.OnClickListener {
    public final MarkerDetailActivity activity;
    public final EditText input;
    public final String id;
    public final byte kind;

    public NoteSaveListener(MarkerDetailActivity activity, EditText input, String id, byte kind) {
        this.activity = activity;
        this.input = input;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String text = input.getText().toString();
        if (kind == 0) {
            activity.databaseHelper.updateCoordinateNote(id, text);
            activity.note = text;
            activity.noteText.setText(text);
            Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
        } else {
            activity.pendingAddress = text;
            activity.updateAddress();
        }
        dialog.dismiss();
    }
}
