package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.R;

/**
 * Save button of a text dialog of the contour screen. Kind 1 is the note of the tapped contour
 * (selectedContourId holds its ID): the text is stored in the NOTE column of its contour_save_table row.
 */
public final class DialogTextListener implements DialogInterface.OnClickListener {
    public final ContourActivity activity;
    public final EditText input;
    public final byte kind;

    public DialogTextListener(ContourActivity activity, EditText input, byte kind) {
        this.activity = activity;
        this.input = input;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ContourActivity activity = this.activity;
        switch (kind) {
            case 1: {
                dialog.dismiss();
                String note = input.getText().toString();
                activity.contourDb.getWritableDatabase().update("contour_save_table", DialogUtils.valuesOf("NOTE", note),
                        "ID = ?", new String[]{activity.selectedContourId});
                activity.contourNote = note;
                Lists.showToast(activity, R.string.data_updated, activity, Toast.LENGTH_SHORT);
                return;
            }
            default:
        }
    }
}
