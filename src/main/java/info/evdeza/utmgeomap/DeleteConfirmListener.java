/*
 * Runs the deletion after the user confirms it in the dialog that ActionDialogListener opens,
 * deleting the record by id in the database and, on success, dropping its row from the activity's
 * lists so the adapter redraws without a requery.
 */
package info.evdeza.utmgeomap;

import android.content.DialogInterface;
import android.widget.Toast;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ActionDialogListener dialogListener;

    DeleteConfirmListener(ActionDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A return above zero is taken as success; zero or less shows the failure toast and leaves
        // the lists unchanged.
        if (dialogListener.rowClickListener.activity.database.deleteBufferData(dialogListener.id) > 0) {
            Toast.makeText(dialogListener.rowClickListener.activity, dialogListener.rowClickListener.activity.getString(R.string.data_deleted), Toast.LENGTH_LONG).show();
            // Removing the same position from each list keeps their indices aligned, so remaining
            // rows still pair id, measure, result and note correctly.
            dialogListener.rowClickListener.activity.ids.remove(dialogListener.position);
            dialogListener.rowClickListener.activity.measures.remove(dialogListener.position);
            dialogListener.rowClickListener.activity.results.remove(dialogListener.position);
            dialogListener.rowClickListener.activity.notes.remove(dialogListener.position);
            dialogListener.rowClickListener.activity.adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(dialogListener.rowClickListener.activity, dialogListener.rowClickListener.activity.getString(R.string.delete_failed), Toast.LENGTH_LONG).show();
        }
        // The confirmation dialog is dismissed on both outcomes.
        dialog.dismiss();
    }
}
