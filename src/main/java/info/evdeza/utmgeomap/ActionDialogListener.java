/*
 * Handles a choice in the per-row action dialog, where which is the index of the tapped entry in
 * the activity's menuItems array: 0 opens the note editor, 1 opens MapsActivity for the record, 2
 * shares its text, 3 copies it and 4 asks before deleting. Each instance holds one row's id, note,
 * measure, result and list position, as captured by RowClickListener at tap time, and it reaches
 * the activity through rowClickListener.
 */
package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.widget.Toast;

class ActionDialogListener implements DialogInterface.OnClickListener {
    final RowClickListener rowClickListener;
    final String id;
    final String note;
    final String measure;
    final String result;
    /**
     * Row index in the activity's parallel lists at tap time; DeleteConfirmListener uses it to
     * remove the deleted row without requerying.
     */
    final int position;

    ActionDialogListener(RowClickListener rowClickListener, String id, String note, String measure, String result, int position) {
        this.rowClickListener = rowClickListener;
        this.id = id;
        this.note = note;
        this.measure = measure;
        this.result = result;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent myIntent;
        // Case numbers follow the order of entries in menuItems, so reordering that array changes
        // which action each entry runs.
        switch (which) {
            case 0:
                rowClickListener.activity.showEditNoteDialog(id, note);
                break;
            case 1:
                // MapsActivity gets ida "Buffer" and the record id, while each coordinate extra
                // (lat, lon, dms, utm, mgrs) is sent as the string "0".
                myIntent = new Intent(rowClickListener.activity, MapsActivity.class);
                myIntent.putExtra("ida", "Buffer");
                myIntent.putExtra("id", id);
                myIntent.putExtra("lat", "0");
                myIntent.putExtra("lon", "0");
                myIntent.putExtra("dms", "0");
                myIntent.putExtra("utm", "0");
                myIntent.putExtra("mgrs", "0");
                rowClickListener.activity.startActivity(myIntent);
                break;
            case 2:
                myIntent = new Intent(android.content.Intent.ACTION_SEND);
                myIntent.setType("text/plain");
                myIntent.putExtra(Intent.EXTRA_SUBJECT, "Buffering");
                // Same text as the copy case: a Measure line, a Result line and a Note line, each
                // value appended as it stands.
                myIntent.putExtra(Intent.EXTRA_TEXT, "Measure: " + measure + "\nResult: " + result + "\nNote: " + note);
                rowClickListener.activity.startActivity(Intent.createChooser(myIntent, rowClickListener.activity.getString(R.string.share_via)));
                break;
            case 3:
                // The older android.text.ClipboardManager; setText replaces the current clip with
                // this plain string.
                ClipboardManager clipboard = (ClipboardManager) rowClickListener.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText("Measure: " + measure + "\nResult: " + result + "\nNote: " + note);
                Toast.makeText(rowClickListener.activity, rowClickListener.activity.getString(R.string.data_clipped_paste_somewhere), Toast.LENGTH_LONG).show();
                break;
            case 4:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(rowClickListener.activity);
                alertDialogBuilder.setTitle(rowClickListener.activity.getString(R.string.confirmation));
                // The id follows the string resource directly, so that resource supplies any
                // spacing before it.
                alertDialogBuilder.setMessage(rowClickListener.activity.getString(R.string.are_you_sure_to_permanently_delete_dat_with_id) + id + "?");
                // Only Yes deletes; DeleteConfirmListener reads id and position back from this
                // listener.
                alertDialogBuilder.setPositiveButton(rowClickListener.activity.getString(R.string.yes), new DeleteConfirmListener(ActionDialogListener.this));
                alertDialogBuilder.setNegativeButton(rowClickListener.activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.create().show();
                break;
        }
    }
}
